/*
 * Carries the accepted Booking, fixed at construction and exposed read-only through its getter.
 */
package rider.model.event;

import rider.model.responses.Booking;

public class BookingAcceptedEvent {

    private final Booking booking;

    public BookingAcceptedEvent(Booking booking) {
        this.booking = booking;
    }

    public Booking getBooking() {
        return booking;
    }
}
