package rider.model;

import com.google.gson.annotations.SerializedName;

/**
 * The rider's review, sent inside UpdateBookingRequest as {"review": {"rating", "comment"}}.
 */
public class BookingReview {

    @SerializedName("rating")
    private int rating;
    @SerializedName("comment")
    private String comment;

    public BookingReview(int rating, String comment) {
        this.rating = rating;
        this.comment = comment;
    }
}
