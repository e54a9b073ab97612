/*
 * Describes a booking set for a later start, with ids, a card id, a start time, a status code,
 * timestamps, a list of facility names and a start location. Gson loads it from JSON and it
 * travels between Android components as a Parcelable. It has only getters, so its values come from
 * JSON or from a parcel. The start location is parcelled as a nested object, so its own write and
 * read order matter too.
 */
package rider.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import rider.model.data_holder.LocationHolder;

public class ScheduledBooking implements Parcelable {

    @SerializedName("_id")
    private String id;
    @SerializedName("rider")
    private String rider;
    @SerializedName("stripeCardId")
    private String stripeCardId;
    @SerializedName("startDatetime")
    private String startDatetime;
    @SerializedName("status")
    private int status;
    @SerializedName("createdTs")
    private String createdTs;
    @SerializedName("updatedTs")
    private String updatedTs;
    /**
     * May be null if the JSON lacks facilities; writeStringList and createStringArrayList carry a
     * null list through as null.
     */
    @SerializedName("facilities")
    private List<String> facilities;
    @SerializedName("startLoc")
    private LocationHolder startLoc;

    public ScheduledBooking() {

    }

    /**
     * Must read in the write order of writeToParcel below: four strings, an int, two strings, the
     * list, then the location.
     */
    protected ScheduledBooking(Parcel in) {
        this.id = in.readString();
        this.rider = in.readString();
        this.stripeCardId = in.readString();
        this.startDatetime = in.readString();
        this.status = in.readInt();
        this.createdTs = in.readString();
        this.updatedTs = in.readString();
        // Builds a new ArrayList, using the count that writeStringList stored to know how many
        // strings to read.
        this.facilities = in.createStringArrayList();
        // writeParcelable records the class name before the object, and this class loader lets
        // readParcelable find LocationHolder when rebuilding it; a null startLoc comes back as
        // null.
        this.startLoc = in.readParcelable(LocationHolder.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.rider);
        dest.writeString(this.stripeCardId);
        dest.writeString(this.startDatetime);
        dest.writeInt(this.status);
        dest.writeString(this.createdTs);
        dest.writeString(this.updatedTs);
        dest.writeStringList(this.facilities);
        dest.writeParcelable(this.startLoc, flags);
    }

    public static final Parcelable.Creator<ScheduledBooking> CREATOR = new Parcelable.Creator<ScheduledBooking>() {
        @Override
        public ScheduledBooking createFromParcel(Parcel source) {
            return new ScheduledBooking(source);
        }

        @Override
        public ScheduledBooking[] newArray(int size) {
            return new ScheduledBooking[size];
        }
    };

    public String getId() {
        return id;
    }

    public String getRider() {
        return rider;
    }

    public String getStripeCardId() {
        return stripeCardId;
    }

    public String getStartDatetime() {
        return startDatetime;
    }

    public int getStatus() {
        return status;
    }

    public String getCreatedTs() {
        return createdTs;
    }

    public String getUpdatedTs() {
        return updatedTs;
    }

    public List<String> getFacilities() {
        return facilities;
    }

    public LocationHolder getStartLoc() {
        return startLoc;
    }
}
