/*
 * Looks up the ConnectivityManager from the app context and reports whether the active network is
 * connected; a missing manager counts as offline.
 */
package rider.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Connectivity check.
 */
public class NetworkUtils {

    /**
     * True when the device has an active, connected network.
     */
    @SuppressWarnings("deprecation")
    public static boolean hasInternetConnection() {
        ConnectivityManager manager = (ConnectivityManager) UIUtils.getAppContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        // The deprecated NetworkInfo API causes the suppression above. isConnected means a link is
        // up, not that any server can be reached.
        NetworkInfo activeNetwork = manager.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected();
    }
}
