package rider.utils;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

import au.com.shebah.rider.R;

/**
 * The app's standard information dialogs. Nothing is shown for a null or finishing activity.
 */
public class DialogHelper {

    /**
     * Tells a newly registered rider to add a card before booking.
     */
    public static void showAddCreditCardInfoDialog(Activity activity) {
        if (!canShow(activity)) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle(R.string.add_your_credit_card)
                .setMessage(R.string.add_credit_card_info_message)
                .setPositiveButton(R.string.ok, (dialog, which) -> dialog.dismiss())
                .show();
    }

    /**
     * Tells the rider the chosen pickup is outside the service area.
     */
    public static void showLocationNotSupportedDialog(Activity activity) {
        if (!canShow(activity)) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setMessage(R.string.location_not_supported_message)
                .setPositiveButton(R.string.ok, (dialog, which) -> dialog.dismiss())
                .show();
    }

    /**
     * Blocks the app until it is upgraded: the dialog cannot be dismissed, and its only button
     * runs onUpgrade (which opens the store).
     */
    public static void showUpgradeVersionDialog(Activity activity, Runnable onUpgrade) {
        if (!canShow(activity)) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle(R.string.upgrade_version_title)
                .setMessage(R.string.upgrade_version_message)
                .setCancelable(false)
                .setPositiveButton(R.string.upgrade, (dialog, which) -> {
                    if (onUpgrade != null) {
                        onUpgrade.run();
                    }
                })
                .show();
    }

    private static boolean canShow(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }
}
