/*
 * Carries no data, so the class type alone is the whole message.
 */
package rider.model.event

class BookingCanceledSecondEvent
