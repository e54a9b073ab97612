package rider.model

/**
 * One title/value row of a booking's facilities and metadata, shown by BookingExtraInfoAdapter
 * and TripInfoDialog.
 */
class BookingExtraInfo(var name: String? = null, var value: String? = null)
