/*
 * Holds one title/value pair that Gson fills from JSON and that moves between components as a
 * Parcelable. Either string may be null, and the parcel writes and reads them in the same order.
 */
package rider.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * One title/value entry of a booking's "metadata" list, read from JSON and parcelled with the
 * booking.
 */
public class BookingMetaData implements Parcelable {

    @SerializedName("title")
    private String title;
    @SerializedName("value")
    private String value;

    public BookingMetaData() {
    }

    public String getTitle() {
        return title;
    }

    public String getValue() {
        return value;
    }

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order here, title then value, must match the Parcel constructor; swapping one side swaps
     * the two strings when the object is rebuilt.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeString(this.value);
    }

    protected BookingMetaData(Parcel in) {
        this.title = in.readString();
        this.value = in.readString();
    }

    public static final Creator<BookingMetaData> CREATOR = new Creator<BookingMetaData>() {
        @Override
        public BookingMetaData createFromParcel(Parcel source) {
            return new BookingMetaData(source);
        }

        @Override
        public BookingMetaData[] newArray(int size) {
            return new BookingMetaData[size];
        }
    };

    @Override
    public String toString() {
        return "BookingMetaData{" +
                "title='" + title + '\'' +
                ", value='" + value + '\'' +
                '}';
    }
}
