/*
 * Gets the system LocationManager from the app context and asks LocationManagerCompat whether
 * location is on; a missing manager counts as off.
 */
package rider.utils;

import android.content.Context;
import android.location.LocationManager;

import androidx.core.location.LocationManagerCompat;

/**
 * Whether location services are switched on for the device.
 */
public class LocationSettingsUtils {

    public static boolean isLocationEnabled() {
        LocationManager manager = (LocationManager) UIUtils.getAppContext()
                .getSystemService(Context.LOCATION_SERVICE);
        return manager != null && LocationManagerCompat.isLocationEnabled(manager);
    }
}
