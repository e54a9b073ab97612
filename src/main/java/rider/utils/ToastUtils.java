/*
 * Shows a message as a toast in the given context. The two methods differ only in display
 * duration.
 */
package rider.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {
    public static void showError(Context context, String errorMessage) {
        Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT).show();
    }

    public static void showLongMessage(Context context, String errorMessage) {
        Toast.makeText(context, errorMessage, Toast.LENGTH_LONG).show();
    }
}
