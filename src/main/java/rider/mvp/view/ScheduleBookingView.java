/*
 * Callbacks for scheduling: the whole PickupFareEstimateResponse for the estimate and the
 * preferred-driver list, each with a failure message.
 */
package rider.mvp.view;

import java.util.List;

import rider.model.PreferredDriver;
import rider.model.responses.PickupFareEstimateResponse;

public interface ScheduleBookingView extends BaseView {
    void updateEstimate(PickupFareEstimateResponse body);

    void onUpdateEstimateFailed(String message);

    void onPreferDriversLoadSuccess(List<PreferredDriver> preferredDrivers);

    void onPreferDriversLoadFailure(String message);
}
