package rider.mvp.view;

public interface SettingsView extends BaseView {

    void onSettingsUpdatedSuccessfully(boolean allowNotifications);

    void onLogoutError(String message);

    void onLogoutSuccess();
}
