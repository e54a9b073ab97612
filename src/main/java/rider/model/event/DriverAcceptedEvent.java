/*
 * Carries only the booking id as a string, set once at construction.
 */
package rider.model.event;

public class DriverAcceptedEvent {

    private final String bookingId;

    public DriverAcceptedEvent(String bookingId) {
        this.bookingId = bookingId;
    }

    public String getBookingId() {
        return bookingId;
    }
}
