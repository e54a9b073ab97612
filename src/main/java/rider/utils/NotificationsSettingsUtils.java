package rider.utils;

import androidx.core.app.NotificationManagerCompat;

/**
 * Whether the system lets the app show notifications.
 */
public class NotificationsSettingsUtils {

    /**
     * False when the user blocked the app's notifications (or, from Android 13, has not granted
     * the notification permission).
     */
    public static boolean areNotificationsEnabled() {
        return NotificationManagerCompat.from(UIUtils.getAppContext()).areNotificationsEnabled();
    }
}
