package rider.model;

import com.google.gson.annotations.SerializedName;

/**
 * The route's overview polyline: "points" holds the encoded polyline string.
 */
public class OverviewPolyLine {

    @SerializedName("points")
    private String points;

    public String getPoints() {
        return points;
    }
}
