/*
 * Holds a place chosen for a trip: its coordinates, address, place id, state, suburb and postcode.
 * Gson reads it from or writes it to JSON, and it passes between Android components as a
 * Parcelable. The coordinates are kept as a two-item array in longitude, latitude order under the
 * JSON key geo, whatever order the constructors take them in. Setters allow any field to change
 * after construction.
 */
package rider.model.data_holder;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.annotations.SerializedName;

import java.util.Arrays;

public class LocationHolder implements Parcelable {
    @SerializedName("geo")
    private double[] location;
    @SerializedName("address")
    private String address;
    @SerializedName("placeId")
    private String placeId;
    @SerializedName("state")
    private String state;
    @SerializedName("suburb")
    private String suburb;
    @SerializedName("postcode")
    private String postcode;

    /**
     * Takes latitude before longitude but stores them the other way round, so lat -33.87 and lon
     * 151.21 give location {151.21, -33.87}. Suburb and postcode stay null.
     */
    public LocationHolder(double lat, double lon, String address, String placeId, String state) {
        this.location = new double[2];
        this.state = state;
        this.location[0] = lon;
        this.location[1] = lat;
        this.address = address;
        this.placeId = placeId;
    }

    public LocationHolder(LatLng latLng, String address, String placeId, String state) {
        this.location = new double[2];
        this.state = state;
        this.location[0] = latLng.longitude;
        this.location[1] = latLng.latitude;
        this.address = address;
        this.placeId = placeId;
    }

    /**
     * This is the only constructor that fills suburb and postcode. It reads latLng at once, so a
     * null latLng throws a NullPointerException.
     */
    public LocationHolder(LatLng latLng, String address, String placeId, String suburb,
        String state, String postcode) {
        this.location = new double[2];
        this.state = state;
        this.suburb = suburb;
        this.postcode = postcode;
        this.location[0] = latLng.longitude;
        this.location[1] = latLng.latitude;
        this.address = address;
        this.placeId = placeId;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    /**
     * Keeps the given array itself rather than a copy, so later changes by the caller show here.
     * All text fields stay null.
     */
    public LocationHolder(double[] location) {
        this.location = location;
    }

    /**
     * Returns the stored array directly, so edits made by a caller change this holder's
     * coordinates.
     */
    public double[] getLocation() {
        return location;
    }

    public void setLocation(double[] location) {
        this.location = location;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPlaceId() {
        return placeId;
    }

    public void setPlaceId(String placeId) {
        this.placeId = placeId;
    }

    public String getPostcode() {
        return postcode;
    }

    public void setPostcode(String postcode) {
        this.postcode = postcode;
    }

    public String getSuburb() {
        return suburb;
    }

    public void setSuburb(String suburb) {
        this.suburb = suburb;
    }

    @Override public int describeContents() {
        return 0;
    }

    @Override public void writeToParcel(Parcel dest, int flags) {
        // writeDoubleArray also records the length, so createDoubleArray in the Parcel constructor
        // rebuilds the array at its size. The strings that follow must keep this order in both
        // places.
        dest.writeDoubleArray(this.location);
        dest.writeString(this.address);
        dest.writeString(this.placeId);
        dest.writeString(this.state);
        dest.writeString(this.suburb);
        dest.writeString(this.postcode);
    }

    protected LocationHolder(Parcel in) {
        this.location = in.createDoubleArray();
        this.address = in.readString();
        this.placeId = in.readString();
        this.state = in.readString();
        this.suburb = in.readString();
        this.postcode = in.readString();
    }

    public static final Creator<LocationHolder> CREATOR = new Creator<LocationHolder>() {
        @Override public LocationHolder createFromParcel(Parcel source) {
            return new LocationHolder(source);
        }

        @Override public LocationHolder[] newArray(int size) {
            return new LocationHolder[size];
        }
    };

    @Override
    public String toString() {
        return "LocationHolder{" +
                "location=" + Arrays.toString(location) +
                ", address='" + address + '\'' +
                ", placeId='" + placeId + '\'' +
                ", state='" + state + '\'' +
                ", postcode='" + postcode + '\'' +
                ", suburb='" + suburb + '\'' +
                '}';
    }
}
