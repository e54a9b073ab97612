/*
 * Holds one customer id read from the JSON key customerId, parcelled as a single string so it can
 * travel between Android components.
 */
package rider.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Stripe implements Parcelable {

    @SerializedName("customerId")
    private String customerId;

    public Stripe() {

    }

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This is the only value in the parcel; the Parcel constructor reads it back with
        // readString, and a null id survives the round trip.
        dest.writeString(this.customerId);
    }

    protected Stripe(Parcel in) {
        this.customerId = in.readString();
    }

    public static final Parcelable.Creator<Stripe> CREATOR = new Parcelable.Creator<Stripe>() {
        @Override
        public Stripe createFromParcel(Parcel source) {
            return new Stripe(source);
        }

        @Override
        public Stripe[] newArray(int size) {
            return new Stripe[size];
        }
    };
}
