/*
 * Callbacks for cancelling a ride: the InitCancelBookingResponse from the first request, then
 * final success or a failure message.
 */
package rider.mvp.view;

import rider.model.responses.InitCancelBookingResponse;

public interface CancelRideView extends BaseView {

    void onInitCancelRideSuccess(InitCancelBookingResponse initCancelBookingResponse);

    void onCancelRideFailure(String message);

    void onCancelRideSuccess();
}
