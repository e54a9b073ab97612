/*
 * Carries a Booking that was found already completed; the reference is set once at construction.
 */
package rider.model.event;

import rider.model.responses.Booking;

public class BookingAlreadyCompletedEvent {

    private final Booking booking;

    public BookingAlreadyCompletedEvent(Booking booking) {
        this.booking = booking;
    }

    public Booking getBooking() {
        return booking;
    }
}
