/*
 * Holds a driver's coordinates and bearing, filled by Gson or built directly, and parcels them as
 * a double array followed by a float.
 */
package rider.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.Arrays;

/**
 * Driver position and bearing. "geo" holds longitude first, then latitude, as in LocationHolder.
 */
public class DriverLocation implements Parcelable {

    @SerializedName("geo")
    private double[] geo;
    @SerializedName("orientation")
    private float orientation;

    /**
     * The array is stored by reference, so later changes the caller makes to it show up here and
     * through getGeo.
     */
    public DriverLocation(double[] geo, float orientation) {
        this.geo = geo;
        this.orientation = orientation;
    }

    /**
     * For geo {10.0, 50.0}, index 0 is longitude 10.0 and index 1 is latitude 50.0.
     */
    public double[] getGeo() {
        return geo;
    }

    public float getOrientation() {
        return orientation;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeDoubleArray writes the length first, and a null array is marked so that
        // createDoubleArray returns null again.
        dest.writeDoubleArray(this.geo);
        dest.writeFloat(this.orientation);
    }

    protected DriverLocation(Parcel in) {
        this.geo = in.createDoubleArray();
        this.orientation = in.readFloat();
    }

    public static final Creator<DriverLocation> CREATOR = new Creator<DriverLocation>() {
        @Override
        public DriverLocation createFromParcel(Parcel source) {
            return new DriverLocation(source);
        }

        @Override
        public DriverLocation[] newArray(int size) {
            return new DriverLocation[size];
        }
    };

    @Override
    public String toString() {
        return "DriverLocation{" +
                "geo=" + Arrays.toString(geo) +
                ", orientation=" + orientation +
                '}';
    }
}
