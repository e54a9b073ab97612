/*
 * Callbacks for past trips: the first load of bookings, a later load of more bookings, or a
 * failure message.
 */
package rider.mvp.view;

import java.util.List;

import rider.model.responses.Booking;

public interface PastTripView extends BaseView {

    void onTripsLoadingSuccess(List<Booking> bookings);

    void onTripsLoadingFailure(String message);

    void onMoreTripsLoadingSuccess(List<Booking> bookings);
}
