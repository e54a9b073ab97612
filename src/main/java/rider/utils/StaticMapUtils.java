/*
 * Builds a Google Static Maps request URL centred on a coordinate. Zoom, image size, map type and
 * format are fixed, and the key is read from string resources.
 */
package rider.utils;

import au.com.shebah.rider.R;

public class StaticMapUtils {

    private static final String STATIC_MAP_URL = "http://maps.google.com/maps/api/staticmap?center=";
    private static final String ZOOM_KEY = "&zoom=";
    private static final String ZOOM_VALUE = "18";
    private static final String SIZE_KEY = "&size=";
    /**
     * Width by height in pixels.
     */
    private static final String SIZE_VALUE = "786x786";
    private static final String MAP_TYPE_KEY = "&maptype=";
    private static final String MAP_TYPE_VALUE = "roadmap";
    private static final String FORMAT_KEY = "&format=";
    private static final String FORMAT_VALUE = "jpg";
    private static final String API_KEY_KEY = "&apiKey=";
    private static final String SENSOR_KEY = "&sensor=";
    private static final String SENSOR_VALUE = "true";
    private static final String DELIMITER = ",";

    public static String getStaticMapUrl(double latitude, double longitude) {
        String googleMapsKey = UIUtils.getString(R.string.google_maps_key);

        // The doubles are appended with Java's default string conversion. For example, -33.8688
        // and 151.2093 become center=-33.8688,151.2093, followed by the fixed parameters in this
        // order.
        return STATIC_MAP_URL
                + latitude + DELIMITER
                + longitude
                + ZOOM_KEY + ZOOM_VALUE
                + SIZE_KEY + SIZE_VALUE
                + MAP_TYPE_KEY + MAP_TYPE_VALUE
                + FORMAT_KEY + FORMAT_VALUE
                + API_KEY_KEY + googleMapsKey
                + SENSOR_KEY + SENSOR_VALUE;
    }

}
