/*
 * Carries a single message string for a driver cancellation, set at construction.
 */
package rider.model.event;

public class DriverCancelledEvent {

    private final String mMessage;

    public DriverCancelledEvent(String mMessage) {
        this.mMessage = mMessage;
    }

    public String getMessage() {
        return mMessage;
    }
}
