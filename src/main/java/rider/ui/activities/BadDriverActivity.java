/*
 * Sending a report goes from onSendClicked, which trims the text and starts loading, to the
 * presenter's submitReport with the stored booking id, and the presenter replies through
 * onStatusChangedSuccessfully or onStatusChangeFailed, each of which ends loading. BaseActivity
 * has injected and attached the presenter before this class's onCreate body, so even the early
 * exit for a missing id leaves it attached until onDestroy detaches it.
 */
package rider.ui.activities;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;

import au.com.shebah.rider.R;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import javax.inject.Inject;

import rider.model.responses.Booking;
import rider.mvp.presenter.BadDriverPresenter;
import rider.mvp.presenter.BasePresenter;
import rider.mvp.view.BadDriverView;
import rider.utils.ErrorUtils;
import rider.utils.ShebahApp;
import rider.utils.SpannableTextUtils;
import rider.utils.ToastUtils;
import rider.utils.UIUtils;

/**
 * Lets the rider report a driver with free text. The report is stored on the booking, so the
 * screen needs the booking id in BOOKING_ID_EXTRA_KEY (String); without it the screen closes at
 * once with RESULT_CANCELED. Finishes with RESULT_OK once the report is sent.
 */
public class BadDriverActivity extends BaseActivity implements BadDriverView {

    public static final String BOOKING_ID_EXTRA_KEY = "BOOKING_ID_EXTRA_KEY";

    @Inject
    BadDriverPresenter mPresenter;

    @BindView(R.id.abd_root_ll)
    LinearLayout mRootLL;

    @BindView(R.id.abd_toolbar)
    Toolbar mToolbar;

    @BindView(R.id.abd_report_et)
    EditText mReportET;

    @BindView(R.id.abd_send_btn)
    Button mSendBtn;

    @BindView(R.id.abd_send_pb)
    ProgressBar mSendPB;

    /**
     * Set once in onCreate; past that check it is never null or empty.
     */
    private String mBookingId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen_bad_driver);
        ButterKnife.bind(this);

        mBookingId = getIntent().getStringExtra(BOOKING_ID_EXTRA_KEY);
        // TextUtils.isEmpty treats a missing extra (null) the same as an empty one.
        if (TextUtils.isEmpty(mBookingId)) {
            setResult(RESULT_CANCELED);
            finish();
            // Returning skips the toolbar and spinner setup, which a closing screen does not need.
            return;
        }

        setUpToolbar();
        mSendPB.getIndeterminateDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
    }

    @Override
    protected BasePresenter getPresenter() {
        return mPresenter;
    }

    @Override
    protected void injectAppComponent() {
        ShebahApp.getAppComponent().inject(this);
    }

    private void setUpToolbar() {
        mToolbar.setNavigationIcon(R.drawable.ic_back_gray);
        mToolbar.setTitle(SpannableTextUtils.getColoredTitleSpannableString(
                R.string.screen_bad_driver_title, R.color.app_gray));
        mToolbar.setNavigationOnClickListener(v -> onBackPressed());
    }

    private void showLoading() {
        mSendBtn.setEnabled(false);
        mSendPB.setVisibility(View.VISIBLE);
    }

    private void hideLoading() {
        mSendBtn.setEnabled(true);
        mSendPB.setVisibility(View.GONE);
    }

    @OnClick(R.id.abd_send_btn)
    void onSendClicked() {
        // Trimming first means a report of only spaces, such as "   ", counts as empty.
        final String report = mReportET.getText().toString().trim();
        if (report.isEmpty()) {
            ErrorUtils.showError(mRootLL, getString(R.string.screen_bad_driver_report_empty_error));
            return;
        }
        UIUtils.hideKeyboard(this);
        // Disables send until the presenter answers, so one tap sends one report.
        showLoading();
        mPresenter.submitReport(mBookingId, report);
    }

    @Override
    public void onStatusChangedSuccessfully() {
        hideLoading();
        // The toast outlives finish, so the rider still sees the confirmation after the screen
        // closes.
        ToastUtils.showLongMessage(this, getString(R.string.screen_bad_driver_report_sent));
        // RESULT_OK tells the caller the report was stored.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onStatusChangeFailed(String errorMessage) {
        hideLoading();
        // A null message falls back to the generic something_went_wrong text, and hideLoading has
        // enabled send again so the rider can retry.
        ErrorUtils.showError(mRootLL, errorMessage != null ? errorMessage : getString(R.string.something_went_wrong));
    }

    /**
     * Part of the view contract, but BadDriverPresenter never calls it.
     */
    @Override
    public void onRiderDropOffSucceeded(Booking booking) {
        hideLoading();
    }

    /**
     * Part of the view contract, but BadDriverPresenter never calls it.
     */
    @Override
    public void onRiderDropOffFailed(String errorMessage) {
        // Routes to the same error path, so it gets the same fallback text and re-enabled button.
        onStatusChangeFailed(errorMessage);
    }
}
