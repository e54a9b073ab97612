/*
 * Carries no data; its type alone signals that upcoming trips changed.
 */
package rider.model.event;

public class UpcomingTripsUpdateEvent {
}
