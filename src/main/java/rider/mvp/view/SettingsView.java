/*
 * Callbacks for saving settings, receiving the allowNotifications flag on success, and for logging
 * out.
 */
package rider.mvp.view;

public interface SettingsView extends BaseView {

    void onSettingsUpdatedSuccessfully(boolean allowNotifications);

    void onSettingsUpdateFailed(String message);

    void onLogoutError(String message);

    void onLogoutSuccess();
}
