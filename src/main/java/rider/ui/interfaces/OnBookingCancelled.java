package rider.ui.interfaces;

/**
 * Callback to notify that the booking is cancelled.
 */

public interface OnBookingCancelled {
    /**
     * Takes no arguments; implementers must already know which booking ended.
     */
    void onBookingCancelled();
}
