/*
 * Holds an invited rider's id and name as Gson reads them from JSON, and carries them across
 * components as a Parcelable. The three strings cannot be changed after parsing. They are written
 * and read in the order id, first name, last name.
 */
package rider.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * A rider invited to split the fare (an entry of the booking's "invitedRiders"). The id is the
 * one sent back as invitedUserId when the invite is removed.
 */
public class ChildBookings implements Parcelable {

    /**
     * Bound to the JSON key "_id", not "id"; changing the annotation would leave this field null.
     */
    @SerializedName("_id")
    private String id;
    @SerializedName("firstName")
    private String firstName;
    @SerializedName("lastName")
    private String lastName;

    public ChildBookings() {
    }

    public String getId() {
        return id;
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

    /**
     * Must stay in step with the Parcel constructor's read order; a null name comes back as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.firstName);
        dest.writeString(this.lastName);
    }

    protected ChildBookings(Parcel in) {
        this.id = in.readString();
        this.firstName = in.readString();
        this.lastName = in.readString();
    }

    public static final Creator<ChildBookings> CREATOR = new Creator<ChildBookings>() {
        @Override
        public ChildBookings createFromParcel(Parcel source) {
            return new ChildBookings(source);
        }

        @Override
        public ChildBookings[] newArray(int size) {
            return new ChildBookings[size];
        }
    };

    @Override
    public String toString() {
        return "ChildBookings{" +
                "id='" + id + '\'' +
                ", firstName='" + firstName + '\'' +
                ", lastName='" + lastName + '\'' +
                '}';
    }
}
