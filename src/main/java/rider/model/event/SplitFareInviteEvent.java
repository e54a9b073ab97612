/*
 * Bundles a split-fare invitation's booking id, the main rider's name and the fare estimation as
 * an int; all three are final and set together in the constructor, then read through plain
 * getters.
 */
package rider.model.event;

public class SplitFareInviteEvent {

    private final String bookingId;
    private final String mainRiderName;
    private final int fareEstimation;

    public SplitFareInviteEvent(String bookingId, String mainRiderName, int fareEstimation) {
        this.bookingId = bookingId;
        this.mainRiderName = mainRiderName;
        this.fareEstimation = fareEstimation;
    }

    public String getBookingId() {
        return bookingId;
    }

    public String getMainRiderName() {
        return mainRiderName;
    }

    public int getFareEstimation() {
        return fareEstimation;
    }
}
