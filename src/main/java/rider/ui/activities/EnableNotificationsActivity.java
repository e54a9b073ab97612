package rider.ui.activities;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import au.com.shebah.rider.R;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import javax.inject.Inject;

import rider.mvp.presenter.BasePresenter;
import rider.mvp.presenter.EnableNotificationsPresenter;
import rider.mvp.view.EnableNotificationsView;
import rider.utils.ErrorUtils;
import rider.utils.NotificationsSettingsUtils;
import rider.utils.ShebahApp;

/**
 * Asks the rider to allow push notifications. HomeActivity opens it for result while the system
 * blocks the app's notifications. It takes no extras. Results:
 * RESULT_OK once notifications are allowed (the push setting is sent as true);
 * RESULT_CODE_NO_THANKS when the rider declines (the push setting is sent as false, and
 * HomeActivity does not ask again);
 * RESULT_CANCELED on back, which HomeActivity treats as a back press.
 */
public class EnableNotificationsActivity extends BaseActivity implements EnableNotificationsView {

    /**
     * A result code distinct from RESULT_OK and RESULT_CANCELED.
     */
    public static final int RESULT_CODE_NO_THANKS = RESULT_FIRST_USER;

    private static final int NOTIFICATIONS_PERMISSION_REQUEST_CODE = 133;

    @Inject
    EnableNotificationsPresenter mPresenter;

    @BindView(R.id.aen_root_ll)
    LinearLayout mRootLL;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen_enable_notifications);
        ButterKnife.bind(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Also covers the return from the system notification settings.
        if (NotificationsSettingsUtils.areNotificationsEnabled()) {
            finishWithNotificationsEnabled();
        }
    }

    @Override
    protected BasePresenter getPresenter() {
        return mPresenter;
    }

    @Override
    protected void injectAppComponent() {
        ShebahApp.getAppComponent().inject(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != NOTIFICATIONS_PERMISSION_REQUEST_CODE) {
            return;
        }
        if (NotificationsSettingsUtils.areNotificationsEnabled()) {
            finishWithNotificationsEnabled();
        } else if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
            // Denied (or no longer askable): only the system settings can turn them on now.
            openNotificationSettings();
        }
    }

    @OnClick(R.id.aen_enable_btn)
    void onEnableClicked() {
        // From Android 13 the app must hold POST_NOTIFICATIONS; ask for it first.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                && ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.POST_NOTIFICATIONS},
                    NOTIFICATIONS_PERMISSION_REQUEST_CODE);
        } else {
            openNotificationSettings();
        }
    }

    @OnClick(R.id.aen_no_thanks_btn)
    void onNoThanksClicked() {
        mPresenter.performUserSettingsUpdate(false);
        setResult(RESULT_CODE_NO_THANKS);
        finish();
    }

    private void finishWithNotificationsEnabled() {
        // The permission result and the following onResume may both get here.
        if (isFinishing()) {
            return;
        }
        mPresenter.performUserSettingsUpdate(true);
        setResult(RESULT_OK);
        finish();
    }

    private void openNotificationSettings() {
        Intent intent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, getPackageName());
        } else {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", getPackageName(), null));
        }
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ErrorUtils.showError(mRootLL, getString(R.string.screen_enable_notifications_no_settings));
        }
    }
}
