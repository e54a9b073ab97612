package rider.model.event

/** Event to notify upcoming trips need to be refreshed.
 */
class OnUpcomingTripsRefresh
