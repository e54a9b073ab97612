/*
 * Callbacks for a confirmed ride: gift cards, a share-ride URL, booking details, pickup ETA and
 * removal of an invited user, each with a failure method taking a message, plus a general onError.
 */
package rider.mvp.view;

import java.util.List;

import rider.model.GiftCard;
import rider.model.responses.Booking;
import rider.model.responses.PickupEtaResponse;

public interface RideConfirmationView extends BaseView {

    void onError(String message);

    void onGetGiftCardSucceeded(List<GiftCard> giftCardList);

    void onGetGiftCardFailed(String s);

    void onGetShareRideUrlSucceeded(String url);

    void onGetShareRideUrlFailed(String message);

    void onGetBookingDetailsSuccessful(Booking booking);

    void onGetBookingDetailsFailed(String errorMessage);

    void onUpdateEtaFailed(String errorMessage);

    /**
     * Duration and distance arrive as the PickupEtaResponse holder types rather than plain
     * numbers.
     */
    void updateEta(PickupEtaResponse.DurationHolder duration, 
                   PickupEtaResponse.DistanceHolder distance);

    void onDeleteInvitedUserSucceeded(String mUserIds);

    void onDeleteInvitedUserFailed(String errorMessage);
}
