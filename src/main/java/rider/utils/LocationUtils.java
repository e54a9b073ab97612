package rider.utils;

import android.location.Location;

import rider.model.data_holder.LocationHolder;

/**
 * Distances between places.
 */
public class LocationUtils {

    /**
     * Distance in metres along the earth's surface. A place without coordinates is infinitely far
     * away. LocationHolder keeps its coordinates as [longitude, latitude].
     */
    public static double distanceBetween(LocationHolder first, LocationHolder second) {
        if (first == null || second == null) {
            return Double.POSITIVE_INFINITY;
        }
        double[] a = first.getLocation();
        double[] b = second.getLocation();
        if (a == null || b == null || a.length < 2 || b.length < 2) {
            return Double.POSITIVE_INFINITY;
        }
        float[] results = new float[1];
        Location.distanceBetween(a[1], a[0], b[1], b[0], results);
        return results[0];
    }
}
