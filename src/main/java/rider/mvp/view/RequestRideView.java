/*
 * Callbacks for requesting a ride: an estimate passed as int hour and minute with string second
 * and pickup date, a separate integer price, the user's cards, and placing the booking, each with
 * a message-bearing failure.
 */
package rider.mvp.view;

import java.util.List;

import rider.model.Card;
import rider.model.responses.Booking;

public interface RequestRideView extends BaseView {

    void updateEstimate(int hour, int minute, String second, String pickupDate);

    void updateEstimatePrice(int estimatedPrice);

    void onUpdateEstimateFailed(String errorMessage);

    void onGetCardsSucceeded(List<Card> cards);

    void onGetCardsFailed(String errorMessage);

    void onPlaceBookingSucceeded(Booking booking);

    void onPlaceBookingFailed(String errorMessage);
}
