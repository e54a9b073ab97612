/*
 * Callbacks for a booking in progress: cancel outcome, fetched booking details, and a general
 * error-message channel.
 */
package rider.mvp.view;

import rider.model.responses.Booking;

public interface BookingInProgressView extends BaseView {

    void onError(String errorMessage);

    void onCancelBookingSucceeded();

    void onCancelBookingFailed(String errorMessage);

    void onGetBookingDetailsSuccessful(Booking booking);

    void onGetBookingDetailsFailed(String errorMessage);

}
