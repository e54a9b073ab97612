/*
 * Holds a rider's first and last name as Gson reads them, and parcels them as two strings in
 * firstName, lastName order. Because both values are strings, swapping the order on only one side
 * would not fail but would silently exchange the names.
 */
package rider.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * The main rider of a split booking ("mainBooking.rider"), parcelled with it.
 */
public class Rider implements Parcelable {

    /**
     * Missing keys leave these fields null, and toString then prints the text null for them.
     */
    @SerializedName("firstName")
    private String firstName;
    @SerializedName("lastName")
    private String lastName;

    public Rider() {
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.firstName);
        dest.writeString(this.lastName);
    }

    /**
     * Reached only through CREATOR; the reads mirror writeToParcel one for one.
     */
    protected Rider(Parcel in) {
        this.firstName = in.readString();
        this.lastName = in.readString();
    }

    public static final Creator<Rider> CREATOR = new Creator<Rider>() {
        @Override
        public Rider createFromParcel(Parcel source) {
            return new Rider(source);
        }

        @Override
        public Rider[] newArray(int size) {
            return new Rider[size];
        }
    };

    @Override
    public String toString() {
        return "Rider{" +
                "firstName='" + firstName + '\'' +
                ", lastName='" + lastName + '\'' +
                '}';
    }
}
