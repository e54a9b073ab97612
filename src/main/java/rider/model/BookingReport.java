package rider.model;

import com.google.gson.annotations.SerializedName;

/**
 * A driver report sent inside UpdateBookingRequest as {"report": {"other": ...}}.
 */
public class BookingReport {

    @SerializedName("other")
    private String other;

    public BookingReport(String other) {
        this.other = other;
    }
}
