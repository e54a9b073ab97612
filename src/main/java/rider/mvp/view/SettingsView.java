package rider.mvp.view;

public interface SettingsView extends BaseView {

    void onSettingsUpdatedSuccessfully(boolean isConfirmed);

    void onLogoutError(String message);

    void onLogoutSuccess();
}
