/*
 * Holds one requested facility's id, amount and title; Gson writes it into request JSON, and the
 * same object travels through Intents. There are no getters, so its fields leave the object only
 * through Gson, the parcel and toString. The parcel order is id, amount, title.
 */
package rider.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A facility line of fare-estimate and booking requests ("facilitiesList"). It is both Parcelable
 * and Serializable: the list is put into an Intent through the Serializable overload and read
 * back with getParcelableArrayList.
 */
public class FacilityRequest implements Parcelable, Serializable {

    /**
     * A fixed serialVersionUID stops Java serialization from computing a new one each time the
     * class shape changes.
     */
    private static final long serialVersionUID = 1L;

    @SerializedName("id")
    private String id;
    @SerializedName("amount")
    private int amount;
    @SerializedName("title")
    private String title;

    /**
     * All three values are stored as given, with no checks.
     */
    public FacilityRequest(String id, int amount, String title) {
        this.id = id;
        this.amount = amount;
        this.title = title;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Must match the Parcel constructor's read order; reading the int as a string would shift
     * every field after it.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeInt(this.amount);
        dest.writeString(this.title);
    }

    protected FacilityRequest(Parcel in) {
        this.id = in.readString();
        this.amount = in.readInt();
        this.title = in.readString();
    }

    public static final Creator<FacilityRequest> CREATOR = new Creator<FacilityRequest>() {
        @Override
        public FacilityRequest createFromParcel(Parcel source) {
            return new FacilityRequest(source);
        }

        @Override
        public FacilityRequest[] newArray(int size) {
            return new FacilityRequest[size];
        }
    };

    @Override
    public String toString() {
        return "FacilityRequest{" +
                "id='" + id + '\'' +
                ", amount=" + amount +
                ", title='" + title + '\'' +
                '}';
    }
}
