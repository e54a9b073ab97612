/*
 * Carries the newly placed Booking, fixed at construction and read through its getter.
 */
package rider.model.event;

import rider.model.responses.Booking;

public class BookingPlacedEvent {

    private final Booking booking;

    public BookingPlacedEvent(Booking booking) {
        this.booking = booking;
    }

    public Booking getBooking() {
        return booking;
    }
}
