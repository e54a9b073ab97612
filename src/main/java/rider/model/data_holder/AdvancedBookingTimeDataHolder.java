/*
 * Pairs a display label with a time range bounded by leftRange and rightRange. The constructor
 * sets all three and they are only read afterwards, with no check on the order of the two Dates.
 */
package rider.model.data_holder;

import java.util.Date;

public class AdvancedBookingTimeDataHolder {
    private final String displayValue;
    private final Date leftRange;
    private final Date rightRange;

    public AdvancedBookingTimeDataHolder(String displayValue, Date leftRange, Date rightRange) {
        this.displayValue = displayValue;
        this.leftRange = leftRange;
        this.rightRange = rightRange;
    }

    public String getDisplayValue() {
        return displayValue;
    }

    public Date getLeftRange() {
        return leftRange;
    }

    public Date getRightRange() {
        return rightRange;
    }
}
