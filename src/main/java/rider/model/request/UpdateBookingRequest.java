/*
 * Booking update body that can carry a cancel flag, a review, a report and a tip; with no
 * constructor, the review and report stay null and the flag and tip start at false and 0 until
 * set.
 */
package rider.model.request;

import com.google.gson.annotations.SerializedName;

import rider.model.BookingReport;
import rider.model.BookingReview;

public class UpdateBookingRequest {
    @SerializedName("init_cancel")
    private boolean initCancel;

    @SerializedName("review")
    private BookingReview review;

    @SerializedName("report")
    private BookingReport report;

    @SerializedName("tipAmount")
    private double tipAmount;

    public boolean isInitCancel() {
        return initCancel;
    }

    public void setInitCancel(boolean initCancel) {
        this.initCancel = initCancel;
    }

    public BookingReview getReview() {
        return review;
    }

    public void setReview(BookingReview review) {
        this.review = review;
    }

    public BookingReport getReport() {
        return report;
    }

    public void setReport(BookingReport report) {
        this.report = report;
    }

    public double getTipAmount() {
        return tipAmount;
    }

    /**
     * Setter for tipAmount, which is sent under "tipAmount".
     */
    public void setTipAmound(double tipAmound) {
        this.tipAmount = tipAmound;
    }
}
