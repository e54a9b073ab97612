package rider.utils;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.PolyUtil;

import java.util.ArrayList;
import java.util.List;

import rider.model.DirectionResults;
import rider.model.OverviewPolyLine;
import rider.model.Route;

/**
 * Route geometry from a directions result.
 */
public class DirectionUtils {

    /**
     * The points of the first route's overview polyline (Google's encoded polyline format),
     * decoded. Empty when the result has no route or no polyline.
     */
    public static List<LatLng> getPolyline(DirectionResults results) {
        if (results == null || results.getRoutes() == null || results.getRoutes().isEmpty()) {
            return new ArrayList<>();
        }
        Route route = results.getRoutes().get(0);
        OverviewPolyLine overview = route == null ? null : route.getOverviewPolyLine();
        if (overview == null || overview.getPoints() == null || overview.getPoints().isEmpty()) {
            return new ArrayList<>();
        }
        return new ArrayList<>(PolyUtil.decode(overview.getPoints()));
    }
}
