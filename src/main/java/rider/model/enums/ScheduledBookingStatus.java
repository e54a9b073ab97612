/*
 * Maps the four scheduled-booking states to codes 1 to 4 and back; getByValue scans the constants
 * and returns null for any other code, such as 0.
 */
package rider.model.enums;

public enum ScheduledBookingStatus {
    NEW(1),
    PROCESSING(2),
    CANCELLED(3),
    COMPLETED(4);

    private final int status;

    ScheduledBookingStatus(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }

    public static ScheduledBookingStatus getByValue(int value) {
        for (ScheduledBookingStatus item : ScheduledBookingStatus.values()) {
            if (item.getStatus() == value) return item;
        }
        return null;
    }
}
