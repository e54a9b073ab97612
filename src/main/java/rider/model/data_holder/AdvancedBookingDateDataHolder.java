/*
 * Pairs a display label with the Date it stands for; the constructor sets both and they are only
 * read afterwards.
 */
package rider.model.data_holder;

import java.util.Date;

public class AdvancedBookingDateDataHolder {
    private final String displayValue;
    private final Date date;

    public AdvancedBookingDateDataHolder(String displayValue, Date date) {
        this.displayValue = displayValue;
        this.date = date;
    }

    public String getDisplayValue() {
        return displayValue;
    }

    public Date getDate() {
        return date;
    }
}
