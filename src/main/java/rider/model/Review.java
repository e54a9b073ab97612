/*
 * Holds one trip review, with a rating and a rider id, as Gson reads them, and parcels them as a
 * float followed by a string. writeToParcel and the Parcel constructor must keep that
 * float-then-string order, or the reads misalign.
 */
package rider.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * A trip review ("driverReview" / "riderReview" of a booking), parcelled with the booking.
 */
public class Review implements Parcelable {

    /**
     * Stored as a float, so a fractional rating such as 4.5 keeps its fraction; a missing key
     * gives 0.0f.
     */
    @SerializedName("rating")
    private float rating;
    @SerializedName("riderId")
    private String riderId;

    public Review() {
    }

    public float getRating() {
        return rating;
    }

    public String getRiderId() {
        return riderId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeFloat(this.rating);
        dest.writeString(this.riderId);
    }

    /**
     * Reached only through CREATOR; the float must be read before the string, as writeToParcel
     * wrote it.
     */
    protected Review(Parcel in) {
        this.rating = in.readFloat();
        this.riderId = in.readString();
    }

    public static final Creator<Review> CREATOR = new Creator<Review>() {
        @Override
        public Review createFromParcel(Parcel source) {
            return new Review(source);
        }

        @Override
        public Review[] newArray(int size) {
            return new Review[size];
        }
    };

    @Override
    public String toString() {
        return "Review{" +
                "rating=" + rating +
                ", riderId='" + riderId + '\'' +
                '}';
    }
}
