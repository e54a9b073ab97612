/*
 * Event with no fields, where receiving an instance is itself the signal.
 */
package rider.model.event

class CardAddedEvent
