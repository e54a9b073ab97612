package rider.model.request;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.annotations.SerializedName;

import rider.model.BoundingBox;

/**
 * Wraps a BoundingBox sent under "bbox"; the four constructors each build or accept that box, from
 * corner arrays, LatLng corners or four raw coordinates, always passing north-east before
 * south-west.
 */
public class NearbyDriversRequest {

    @SerializedName("bbox")
    private final BoundingBox boundingBox;

    public NearbyDriversRequest(BoundingBox boundingBox) {
        this.boundingBox = boundingBox;
    }

    public NearbyDriversRequest(double[] northEast, double[] southWest) {
        this.boundingBox = new BoundingBox(northEast, southWest);
    }

    public NearbyDriversRequest(LatLng northEast, LatLng southWest) {
        this.boundingBox = new BoundingBox(northEast, southWest);
    }

    /**
     * Passes the raw values in the given order, lat1 and lng1 then lat2 and lng2, straight to
     * BoundingBox.
     */
    public NearbyDriversRequest(double lat1, double lng1, double lat2, double lng2) {
        this.boundingBox = new BoundingBox(lat1, lng1, lat2, lng2);
    }
}
