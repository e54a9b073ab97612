/*
 * Carries one update record with an action code, a status code, a rider reference, a timestamp
 * string and an id. Gson reads it from JSON and it moves between Android components as a
 * Parcelable. The two int codes are written first and the three strings after, and the Parcel
 * constructor must read them back in that same order.
 */
package rider.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class RouteUpdate implements Parcelable {

    /**
     * Stays 0 when the JSON has no action key, because Gson leaves unset fields at the defaults
     * left by the no-arg constructor; status behaves the same way.
     */
    @SerializedName("action")
    private int action;
    @SerializedName("status")
    private int status;
    @SerializedName("rider")
    private String rider;
    /**
     * Kept as the raw string from JSON; nothing here parses it.
     */
    @SerializedName("ts")
    private String ts;
    @SerializedName("_id")
    private String id;

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getRider() {
        return rider;
    }

    public void setRider(String rider) {
        this.rider = rider;
    }

    public String getTs() {
        return ts;
    }

    public void setTs(String ts) {
        this.ts = ts;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public RouteUpdate() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.action);
        dest.writeInt(this.status);
        dest.writeString(this.rider);
        dest.writeString(this.ts);
        dest.writeString(this.id);
    }

    /**
     * Mirrors writeToParcel: two ints, then three strings, each of which may be null.
     */
    protected RouteUpdate(Parcel in) {
        this.action = in.readInt();
        this.status = in.readInt();
        this.rider = in.readString();
        this.ts = in.readString();
        this.id = in.readString();
    }

    public static final Creator<RouteUpdate> CREATOR = new Creator<RouteUpdate>() {
        @Override
        public RouteUpdate createFromParcel(Parcel source) {
            return new RouteUpdate(source);
        }

        @Override
        public RouteUpdate[] newArray(int size) {
            return new RouteUpdate[size];
        }
    };
}
