/*
 * Event with one mutable flag, isStart, which is set when the event is constructed.
 */
package rider.model.event

class StartPullingEvent(var isStart: Boolean)
