package rider.utils;

import android.util.Log;

/**
 * Log tags and debug logging that is silent in production builds.
 */
public class LogUtils {

    private static final String LOG_PREFIX = "shb_";
    /**
     * Log tags longer than 23 characters are rejected before Android 7.0.
     */
    private static final int MAX_LOG_TAG_LENGTH = 23;

    public static String makeLogTag(Class<?> cls) {
        String tag = LOG_PREFIX + cls.getSimpleName();
        return tag.length() > MAX_LOG_TAG_LENGTH ? tag.substring(0, MAX_LOG_TAG_LENGTH) : tag;
    }

    public static void LOGD(String tag, String message) {
        if (!FlavorsHelper.isProductionBuild()) {
            Log.d(tag, message);
        }
    }
}
