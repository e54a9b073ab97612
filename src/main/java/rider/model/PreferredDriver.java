/*
 * Holds one entry of the preferred-driver list, filled by Gson from the JSON keys named in each
 * annotation. It has no setters and no Parcelable support, so it is used only as an in-memory
 * object after parsing.
 */
package rider.model;

import com.google.gson.annotations.SerializedName;

/**
 * A driver the rider can prefer for an advance booking. The photos are upload ids.
 */
public class PreferredDriver {

    @SerializedName("id")
    private String id;
    @SerializedName("firstName")
    private String firstName;
    @SerializedName("lastName")
    private String lastName;
    /**
     * A missing rating reads as 0.0, which looks the same as a real zero rating.
     */
    @SerializedName("rating")
    private double rating;
    @SerializedName("driverPhoto")
    private String driverPhoto;
    @SerializedName("carPhoto")
    private String carPhoto;
    /**
     * The JSON keys are exactly "carmake" and "carmode". A field may be renamed, but the
     * annotation value must still match the server's key.
     */
    @SerializedName("carmake")
    private String carmake;
    @SerializedName("carmode")
    private String carmode;
    @SerializedName("plateNumber")
    private String plateNumber;

    public String getId() {
        return id;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public double getRating() {
        return rating;
    }

    public String getDriverPhoto() {
        return driverPhoto;
    }

    public String getCarPhoto() {
        return carPhoto;
    }

    public String getCarmake() {
        return carmake;
    }

    public String getCarmode() {
        return carmode;
    }

    public String getPlateNumber() {
        return plateNumber;
    }
}
