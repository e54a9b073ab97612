/*
 * Supplies the polling delay, a fixed 5000 kept in a static field, and logs each value it hands
 * out.
 */
package rider.utils;

import android.util.Log;

public class PullingHelper {
    public static final String TAG = "PullingHelper";

    public static int getPullingDelay() {
        int pickedNextDelay = PULLING_DELAY;
        Log.d(TAG, "getPullingDelay: " + pickedNextDelay);
        return pickedNextDelay;

    }

    private static int PULLING_DELAY = 5000;
}
