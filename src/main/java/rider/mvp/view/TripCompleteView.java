/*
 * Callbacks after a trip: booking details, a tip list of strings, review submission and an
 * available giveaway; onGetTipListFailed carries no message and the giveaway has no failure
 * method.
 */
package rider.mvp.view;

import java.util.List;

import rider.model.responses.Booking;

public interface TripCompleteView extends BaseView {

    void onGetBookingDetailsSuccessful(Booking booking);

    void onGetBookingDetailsFailed(String errorMessage);

    void onGetTipListSuccessful(List<String> tips);

    void onGetTipListFailed();

    void onSubmitReviewFailed(String errorMessage);

    void onSubmitReviewSucceeded();

    void onGetAvailableGiveawaySuccessful(String s);
}
