package rider.ui.activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.widget.LinearLayout;

import au.com.shebah.rider.R;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import javax.inject.Inject;

import rider.mvp.presenter.BasePresenter;
import rider.mvp.presenter.EnableLocationPresenter;
import rider.mvp.view.EnableLocationView;
import rider.utils.ErrorUtils;
import rider.utils.LocationSettingsUtils;
import rider.utils.ShebahApp;

/**
 * Asks the rider to turn location services on. HomeActivity opens it for result while location is
 * off. The button opens the system location settings; when the rider comes back with location on,
 * the screen finishes with RESULT_OK. Back finishes with RESULT_CANCELED, which HomeActivity
 * treats as a back press. It takes no extras.
 */
public class EnableLocationActivity extends BaseActivity implements EnableLocationView {

    @Inject
    EnableLocationPresenter mPresenter;

    @BindView(R.id.ael_root_ll)
    LinearLayout mRootLL;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen_enable_location);
        ButterKnife.bind(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Also covers the return from the system settings screen.
        if (LocationSettingsUtils.isLocationEnabled()) {
            setResult(RESULT_OK);
            finish();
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

    @OnClick(R.id.ael_enable_btn)
    void onEnableClicked() {
        try {
            startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
        } catch (ActivityNotFoundException e) {
            ErrorUtils.showError(mRootLL, getString(R.string.screen_enable_location_no_settings));
        }
    }
}
