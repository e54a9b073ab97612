package rider.model;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.annotations.SerializedName;

/**
 * Map bounds for the nearby-drivers query, sent as {"ne": [lng, lat], "sw": [lng, lat]}, the same
 * longitude-first order as LocationHolder's "geo".
 */
public class BoundingBox {

    @SerializedName("ne")
    private final double[] northEast;
    @SerializedName("sw")
    private final double[] southWest;

    /**
     * Both arrays are kept as given and must already be [lng, lat].
     */
    public BoundingBox(double[] northEast, double[] southWest) {
        this.northEast = northEast;
        this.southWest = southWest;
    }

    public BoundingBox(LatLng northEast, LatLng southWest) {
        this(northEast.latitude, northEast.longitude, southWest.latitude, southWest.longitude);
    }

    /**
     * The first corner is the north-east one, the second the south-west one.
     */
    public BoundingBox(double lat1, double lng1, double lat2, double lng2) {
        this.northEast = new double[]{lng1, lat1};
        this.southWest = new double[]{lng2, lat2};
    }
}
