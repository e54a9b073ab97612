/*
 * Callbacks for startup: app configuration, bookings, booking details and cards each report
 * success or failure; onGetBookingsFailed and onAppConfigLoadFailed carry no message, while card
 * failure adds an error code.
 */
package rider.mvp.view;

import java.util.List;

import rider.model.Card;
import rider.model.responses.Booking;

public interface SplashScreenView extends BaseView {

    void onAppConfigLoaded();

    void onAppConfigLoadFailed();

    void onError(String errorMessage);

    void onGetBookingsSuccessful(List<Booking> bookings);

    void onGetBookingDetailsSuccessful(Booking booking);

    void onGetBookingDetailsFailed(String errorMessage);

    void onGetBookingsFailed();

    void onGetCardsSucceeded(List<Card> cards);

    void onGetCardsFailed(String errorMessage, String errorCode);
}
