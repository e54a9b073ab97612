package rider.model.event;

/**
 * A rider notification received while the app is in the foreground.
 */
public class RiderNotificationEvent {

    private final String title;
    private final String message;

    public RiderNotificationEvent(String title, String message) {
        this.title = title;
        this.message = message;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }
}
