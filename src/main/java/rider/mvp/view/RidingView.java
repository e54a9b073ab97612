/*
 * Callbacks for an active ride: booking lists and details, pickup ETA, route directions, nearby
 * drivers and an unsupported-area notice, with failure methods taking a message.
 */
package rider.mvp.view;

import java.util.List;

import rider.model.DirectionResults;
import rider.model.Driver;
import rider.model.responses.Booking;
import rider.model.responses.PickupEtaResponse;

public interface RidingView extends BaseView {

    void onError(String message);

    void onGetBookingsSuccessful(List<Booking> bookings);

    void onGetBookingDetailsSuccessful(Booking booking);

    void onGetBookingDetailsFailed(String errorMessage);

    void onUpdateEtaFailed(String errorMessage);

    void updateEta(PickupEtaResponse.DurationHolder duration, 
                   PickupEtaResponse.DistanceHolder distance);

    /**
     * Pickup and destination routes go to separate draw methods but share one failure callback,
     * onGetDirectionsFailed.
     */
    void drawPickupDirection(DirectionResults directions);

    void drawDestinationDirection(DirectionResults directions);

    void onGetDirectionsFailed(String errorMessage);

    void onGetNearbyDriversSucceeded(List<Driver> drivers);

    void onGetNearbyDriversFailed(String errorMessage);

    void onAreaNotSupported(String error);
}
