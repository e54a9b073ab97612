/*
 * Holds one facility entry of a booking as Gson reads it from the "name" and "seats" keys, and
 * carries it between Android components as a Parcelable. Gson fills the fields after the
 * no-argument constructor runs. On the parcel path, name is written before seats and the protected
 * constructor reads them back in the same order, so the two methods must change together.
 */
package rider.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * A facility line of a booking ("facilitiesList": {"name", "seats"}), parcelled with the booking.
 */
public class FacilityResponse implements Parcelable {

    @SerializedName("name")
    private String name;
    @SerializedName("seats")
    private int seats;

    /**
     * Leaves name null and seats 0 until Gson or the Parcel constructor fills them.
     */
    public FacilityResponse() {
    }

    public String getName() {
        return name;
    }

    public int getSeats() {
        return seats;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel stores values by position, not by name, so this order must match the reads in the
        // Parcel constructor; a new field goes at the same place on both sides.
        dest.writeString(this.name);
        dest.writeInt(this.seats);
    }

    /**
     * Reached only through CREATOR; a null name survives the round trip because Parcel.writeString
     * and readString both handle null.
     */
    protected FacilityResponse(Parcel in) {
        this.name = in.readString();
        this.seats = in.readInt();
    }

    public static final Creator<FacilityResponse> CREATOR = new Creator<FacilityResponse>() {
        @Override
        public FacilityResponse createFromParcel(Parcel source) {
            return new FacilityResponse(source);
        }

        @Override
        public FacilityResponse[] newArray(int size) {
            return new FacilityResponse[size];
        }
    };

    @Override
    public String toString() {
        return "FacilityResponse{" +
                "name='" + name + '\'' +
                ", seats=" + seats +
                '}';
    }
}
