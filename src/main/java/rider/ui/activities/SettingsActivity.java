/*
 * Settings screen that shows options, the app version and a logout button. A non-scrolling
 * RecyclerView lists the options through SettingsAdapter, seeded with the notification state
 * passed in the launching intent. Switch toggles go to SettingsPresenter. On success or failure
 * the presenter calls back and the activity rebinds adapter row 0. Logout disables the button,
 * shows a spinner and asks the presenter to log out. Either presenter callback then clears local
 * session and promo state and restarts StartActivity in a fresh task.
 */
package rider.ui.activities;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ProgressBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import au.com.shebah.rider.R;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import javax.inject.Inject;

import rider.mvp.presenter.BasePresenter;
import rider.mvp.presenter.SettingsPresenter;
import rider.mvp.view.SettingsView;
import rider.ui.adapter.SettingsAdapter;
import rider.ui.widgets.CustomLinearLayoutManager;
import rider.utils.AnalyticsUtils;
import rider.utils.DeviceUtils;
import rider.utils.ErrorUtils;
import rider.utils.PromoUtils;
import rider.utils.SessionUtils;
import rider.utils.ShebahApp;

public class SettingsActivity extends BaseActivity implements SettingsView, SettingsAdapter.OnSettingsOptionListener {
    /**
     * Joined after the application label in setUpVersion: label, space, "v", then the hard-coded
     * version string.
     */
    private static final String VERSION_ABBREVIATION = "v";
    private static final String SPACE = " ";

    /**
     * Extra under which callers pass the current notification setting; a missing extra reads as
     * false.
     */
    public static final String NOTIFICATIONS_ENABLED_EXTRA_KEY = "NOTIFICATIONS_ENABLED_EXTRA_KEY";

    @Inject
    SettingsPresenter mPresenter;

    @BindView(R.id.as_rv_options)
    RecyclerView mOptionRV;

    @BindView(R.id.as_tv_version)
    TextView mVersionTV;

    @BindView(R.id.as_btn_logout)
    TextView mLogoutTV;

    @BindView(R.id.as_pb_logout)
    ProgressBar mLogoutPB;

    @BindView(R.id.as_switch)
    Switch mSwitch;

    private SettingsAdapter mSettingsAdapter;

    /**
     * Read from the intent once and handed to the adapter at setup; later changes are stored only
     * in the adapter.
     */
    private boolean mAreNotificationsEnabled;

    @Override
    protected void injectAppComponent() {
        ShebahApp.getAppComponent().inject(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        ButterKnife.bind(this);
        // The presenter gets its view only after binding, so its callbacks find the bound views in
        // place.
        mPresenter.setView(this);

        mAreNotificationsEnabled = getIntent().getBooleanExtra(
                NOTIFICATIONS_ENABLED_EXTRA_KEY,
                false
        );

        // setUpOptionsRV reads mAreNotificationsEnabled, so the intent extra must be read first.
        setUpToolbar();
        setUpVersion();
        setUpOptionsRV();
        setUpLogoutProgress();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected BasePresenter getPresenter() {
        return mPresenter;
    }

    @Override
    public void onSettingsClick(SettingsAdapter.SettingsOption settingsOption) {
        // Options not listed in the switch do nothing.
        switch (settingsOption) {
            case ABOUT_SHEBAH:
                startWebViewActivity("http://company.example/app-about/");
                break;
            case SEND_FEEDBACK:
                startNextActivity(SendFeedbackActivity.class);
                break;
            case LEGAL:
                startNextActivity(LegalActivity.class);
                break;
            case LICENCES:
                startNextActivity(LicencesActivity.class);
                break;
        }
    }

    @Override
    public void onEnableNotificationsSwitchChecked(boolean isChecked) {
        // The adapter is not updated here; its stored value changes only once the presenter
        // reports success.
        mPresenter.performUserSettingsUpdate(isChecked);
    }

    @Override
    public void onSettingsUpdatedSuccessfully(boolean areNotificationsEnabled) {
        mSettingsAdapter.setAreNotificationsEnabled(areNotificationsEnabled);
        // Rebinds position 0, the notification row, so the switch shows the confirmed value.
        mSettingsAdapter.notifyItemChanged(0);
    }

    /**
     * The adapter still holds the saved value, so rebinding the notification row puts the switch
     * back.
     */
    @Override
    public void onSettingsUpdateFailed(String message) {
        mSettingsAdapter.notifyItemChanged(0);
        ErrorUtils.showError(findViewById(android.R.id.content),
                message != null ? message : getString(R.string.something_went_wrong));
    }

    @Override
    public void onLogoutSuccess() {
        hideLoading();
        doLogout();
    }

    @Override
    public void onLogoutError(String error) {
        // Local logout proceeds even when the server call reports an error, and the error text is
        // not shown.
        hideLoading();
        doLogout();
    }

    private void setUpToolbar() {
        if (getSupportActionBar() == null) return;

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back_white);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setTitle(R.string.settings);
    }

    private void setUpVersion() {
        final String appName = getString(
                getApplicationInfo().labelRes
        );
        mVersionTV.setText(
                appName +
                        SPACE +
                        VERSION_ABBREVIATION +
                        "3.3.7"
        );
        // The switch in the version area is always hidden on this screen.
        mSwitch.setVisibility(View.GONE);

    }

    private static void onSetUpVersionCheckChanged(CompoundButton buttonView, boolean isChecked) {
        DeviceUtils.saveIsLocal(isChecked);
        Log.d("devlocal", "setUpVersion: " + DeviceUtils.isLocal());

    }

    private void setUpOptionsRV() {
        final CustomLinearLayoutManager linearLayoutManager = new CustomLinearLayoutManager(this);
        // Scrolling is turned off on the layout manager; the activity registers itself as the
        // adapter's option listener.
        linearLayoutManager.setIsScrollEnabled(false);
        mSettingsAdapter = new SettingsAdapter(this);
        mSettingsAdapter.setAreNotificationsEnabled(
                mAreNotificationsEnabled
        );
        mOptionRV.setLayoutManager(linearLayoutManager);
        mOptionRV.setAdapter(mSettingsAdapter);
    }

    private void setUpLogoutProgress() {
        mLogoutPB.getIndeterminateDrawable().setColorFilter(
                Color.WHITE,
                android.graphics.PorterDuff.Mode.SRC_IN
        );
    }

    private void doLogout() {
        // Clears the session, overwrites the promo strings with a single space, resets the promo
        // and pop-up flags, and only then opens the landing screen.
        SessionUtils.clearSession();
        PromoUtils.saveOriginalPrice(" ");
        PromoUtils.saveSelectedCouponCode(" ");
        PromoUtils.saveSelectedCouponName(" ");
        PromoUtils.cleanPromotion();
        PromoUtils.saveIsShownPopUpWindow(false);
        PromoUtils.saveInsertPromoCode(false);
        DeviceUtils.saveIsTheEditProfilePopUp(false);
        startLandingScreen();
    }


    private void startLandingScreen() {
        final Intent intent = new Intent(
                this,
                StartActivity.class
        );
        // NEW_TASK together with CLEAR_TASK removes this activity and everything beneath it, so
        // Back cannot return to signed-in screens.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    private void startWebViewActivity(String url) {
        final Intent intent = new Intent(
                this,
                WebViewActivity.class
        );
        intent.putExtra(
                "URL_EXTRA_KEY",
                url
        );
        startActivity(intent);
    }

    private void startNextActivity(Class nextActivity) {
        final Intent intent = new Intent(
                this,
                nextActivity
        );
        startActivity(intent);
    }

    private void showLoading() {
        // Disabling the button blocks a second logout request while the first is pending;
        // hideLoading re-enables it.
        mLogoutTV.setEnabled(false);
        mLogoutPB.setVisibility(View.VISIBLE);
    }

    private void hideLoading() {
        mLogoutPB.setVisibility(View.GONE);
        mLogoutTV.setEnabled(true);
    }

    @OnClick(R.id.as_btn_logout)
    void onLogoutClick() {
        AnalyticsUtils.sendEvent(
                this,
                new AnalyticsUtils.AnalyticsEventBuilder(
                        "Logout button pressed"
                ).build()
        );
        showLoading();
        mPresenter.logOut();
    }

}
