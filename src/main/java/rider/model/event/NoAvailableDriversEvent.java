/*
 * Carries no data; its type alone signals that no drivers were available.
 */
package rider.model.event;

public class NoAvailableDriversEvent {
}
