/*
 * Callbacks for the profile screen: user data, gift cards, promotions and picture upload each have
 * a success and a failure method, while the upcoming-booking count and the parameterless
 * onSnackBarButtonClicked and onDobAndPostCodeEmpty have no failure counterpart.
 */
package rider.mvp.view;

import java.util.List;

import rider.model.GiftCard;
import rider.model.responses.UserDataResponse;

public interface ProfileView extends BaseView {

    void onPictureUploadSuccess();

    void onPictureUploadFailure();

    void onSnackBarButtonClicked();

    void onDobAndPostCodeEmpty();

    void onUserDataLoadSuccess(UserDataResponse user);

    void onUserDataLoadFailure(String message);

    void onUpcomingTripsLoadSuccess(int bookingsCount);

    void onGiftCardsLoadSuccess(List<GiftCard> giftCards);

    void onGiftCardsLoadFailure(String message);

    void onGetPromotionSucceeded();

    void onGetPromotionFailed(String errorMessage);
}
