package rider.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Directions result in the Google Directions JSON shape: {"routes": [...], "status"}.
 */
public class DirectionResults {

    @SerializedName("routes")
    private List<Route> routes;

    public List<Route> getRoutes() {
        return routes;
    }
}
