/*
 * Callbacks that UpcomingTripsPresenter drives: trip list load, booking cancel and invited-user
 * removal. Cancel failure receives the list position and Booking the presenter was given; cancel
 * success receives only the booking id.
 */
package rider.mvp.view;

import java.util.List;

import rider.model.responses.Booking;

public interface UpcomingTripView extends BaseView {

    void onTripsLoadingFailure(String errorMessage);

    void onTripsLoadingSuccess(List<Booking> tripList);

    void onMoreTripsLoadingSuccess(List<Booking> tripList);

    void onCancelBookingFailed(int position, Booking booking, String error);

    void onCancelBookingSucceeded(String bookingId);

    void onDeleteInvitedUserSucceeded(String s);

    void onDeleteInvitedUserFailed(String error);
}
