/*
 * Callbacks for a status change and a rider drop-off; drop-off success carries a Booking.
 */
package rider.mvp.view;

import rider.model.responses.Booking;

public interface BadDriverView extends BaseView {
    void onStatusChangedSuccessfully();

    void onStatusChangeFailed(String errorMessage);

    void onRiderDropOffSucceeded(Booking booking);

    void onRiderDropOffFailed(String errorMessage);
}
