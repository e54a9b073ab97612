/*
 * Carries nothing, and only its type tells receivers what happened.
 */
package rider.model.event

class CardDeletedEvent()
