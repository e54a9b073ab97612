package rider.utils;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import au.com.shebah.rider.R;

/**
 * Runtime-permission checks and requests. A null activity has no permissions.
 */
public class PermissionsUtils {

    /**
     * Request code of the call permission request; screens place the call when it comes back
     * granted.
     */
    public static final int CALL_PERMISSION_REQUEST_CODE = 125;

    public static boolean hasLocationPermissions(Activity activity) {
        return isGranted(activity, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    public static boolean hasPhonePermissions(Activity activity) {
        return isGranted(activity, Manifest.permission.CALL_PHONE);
    }

    public static void requestCallPermissions(Activity activity) {
        if (activity == null) {
            return;
        }
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CALL_PHONE},
                CALL_PERMISSION_REQUEST_CODE);
    }

    public static boolean hasCameraPermission(Activity activity) {
        return isGranted(activity, Manifest.permission.CAMERA);
    }

    /**
     * From Android 13 the gallery needs READ_MEDIA_IMAGES instead of READ_EXTERNAL_STORAGE.
     */
    public static boolean hasReadExternalStoragePermission(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return isGranted(activity, Manifest.permission.READ_MEDIA_IMAGES);
        }
        return isGranted(activity, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /**
     * Explains why a permission is needed; the OK button runs onOkClicked, which asks for it.
     */
    public static void showInfoDialog(Activity activity, @StringRes int message,
                                      DialogInterface.OnClickListener onOkClicked) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton(R.string.ok, onOkClicked)
                .show();
    }

    private static boolean isGranted(Activity activity, String permission) {
        return activity != null
                && ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }
}
