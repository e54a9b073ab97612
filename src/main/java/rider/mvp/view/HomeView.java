/*
 * Callbacks for the home screen: a count of upcoming bookings, fetched booking details, and the
 * outcome of accepting a split fare, whose success returns a Booking.
 */
package rider.mvp.view;

import rider.model.responses.Booking;

public interface HomeView extends BaseView {

    void onUpcomingTripsLoadSuccess(int bookingsCount);

    void onGetBookingDetailsSuccessful(Booking booking);

    void onGetBookingDetailsFailed(String errorMessage);

    void onUserAcceptSplitSuccessful(Booking body);

    void onUserAcceptSplitFailed(String message);
}
