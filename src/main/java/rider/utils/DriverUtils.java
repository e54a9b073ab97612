package rider.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

/**
 * Remembers the preferred driver chosen for an advance booking, in "driver_preferences".
 */
public class DriverUtils {

    private static final String DRIVER_PREFERENCES = "driver_preferences";
    private static final String SELECTED_DRIVER_ID_KEY = "SELECTED_DRIVER_ID_KEY";

    private static SharedPreferences getDriverPreferences() {
        return ShebahApp.getInstance().getApplicationContext().getSharedPreferences(DRIVER_PREFERENCES, Context.MODE_PRIVATE);
    }

    /**
     * Saves the driver id; null or "" clears the choice.
     */
    public static void saveSelectedDriver(String driverId) {
        if (TextUtils.isEmpty(driverId)) {
            getDriverPreferences().edit().remove(SELECTED_DRIVER_ID_KEY).apply();
        } else {
            getDriverPreferences().edit().putString(SELECTED_DRIVER_ID_KEY, driverId).apply();
        }
    }
}
