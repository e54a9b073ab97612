/*
 * Wraps one Booking and exposes the constructor argument as a read-only booking property.
 */
package rider.model.event

import rider.model.responses.Booking

class GetSplitBookingEvent(mBooking: Booking) {
    val booking: Booking = mBooking
}
