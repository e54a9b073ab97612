package rider.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import timber.log.Timber;

/**
 * Checks the installed app version against the minimum the server asks for.
 */
public class VersionUtils {

    /**
     * True when the installed versionName is lower than the minimum saved by
     * DeviceUtils.saveMinVersion. Versions compare part by part as numbers ("3.10" > "3.9"), a
     * missing part counting as 0. Without a saved minimum or a readable installed version, no
     * upgrade is asked for.
     */
    public static boolean isUpgradeNeeded() {
        String minVersion = DeviceUtils.getMinVersion();
        String installedVersion = getInstalledVersionName();
        if (isBlank(minVersion) || isBlank(installedVersion)) {
            return false;
        }
        return compareVersions(installedVersion, minVersion) < 0;
    }

    private static String getInstalledVersionName() {
        Context context = ShebahApp.getInstance().getApplicationContext();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Timber.w(e, "Own package not found");
            return null;
        }
    }

    private static int compareVersions(String first, String second) {
        String[] firstParts = first.trim().split("\\.");
        String[] secondParts = second.trim().split("\\.");
        int length = Math.max(firstParts.length, secondParts.length);
        for (int i = 0; i < length; i++) {
            long a = i < firstParts.length ? leadingNumber(firstParts[i]) : 0;
            long b = i < secondParts.length ? leadingNumber(secondParts[i]) : 0;
            if (a != b) {
                return a < b ? -1 : 1;
            }
        }
        return 0;
    }

    /**
     * The digits a part starts with: "7" for "7-beta", 0 for none.
     */
    private static long leadingNumber(String part) {
        int end = 0;
        while (end < part.length() && end < 18 && Character.isDigit(part.charAt(end))) {
            end++;
        }
        return end == 0 ? 0 : Long.parseLong(part.substring(0, end));
    }

    private static boolean isBlank(String text) {
        return text == null || text.trim().isEmpty();
    }
}
