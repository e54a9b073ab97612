/*
 * Maps each booking state to its integer code and back; the codes are not contiguous, so lookup
 * scans all constants rather than indexing by ordinal.
 */
package rider.model.enums;

/** Types of booking states. */
public enum BookingStatus {
    NEW(1),
    ASSIGNED(2),
    ACCEPTED(3),
    CANCELLED(4),
    IN_TRANSIT(5),
    COMPLETED(6),
    ADVANCED(7),
    SPLIT(35);

    private final int status;

    BookingStatus(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }

    public static BookingStatus getByValue(int value) {
        for (BookingStatus item : BookingStatus.values()) {
            if (item.getStatus() == value) return item;
        }
        // An unknown code such as 8 gives null, so callers must check before use.
        return null;
    }
}
