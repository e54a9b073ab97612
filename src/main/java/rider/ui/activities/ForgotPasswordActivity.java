/*
 * Password reset screen. The rider's email is trimmed and checked locally, then the send button is
 * disabled, a spinner shows, and the presenter sends the reset request. The presenter answers
 * through onForgotPasswordSucceeded, which shows a long toast and closes the screen, or
 * onForgotPasswordFailed, which turns the form back on and shows the message.
 */
package rider.ui.activities;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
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

import rider.mvp.presenter.BasePresenter;
import rider.mvp.presenter.ForgotPasswordPresenter;
import rider.mvp.view.ForgotPasswordView;
import rider.utils.EmailUtils;
import rider.utils.ErrorUtils;
import rider.utils.ShebahApp;
import rider.utils.SpannableTextUtils;
import rider.utils.ToastUtils;
import rider.utils.UIUtils;

/**
 * Password reset by email. Opened with a plain startActivity from the start and login screens; it
 * takes no extras and returns no result.
 */
public class ForgotPasswordActivity extends BaseActivity implements ForgotPasswordView {

    /**
     * Returned by validateEmail when the email passes. Otherwise it returns a string resource id.
     */
    private static final int NO_ERROR = -1;

    /**
     * Injected in injectAppComponent and given to the base class through getPresenter.
     */
    @Inject
    ForgotPasswordPresenter mPresenter;

    /**
     * Anchor view for the error messages.
     */
    @BindView(R.id.afp_root_ll)
    LinearLayout mRootLL;

    @BindView(R.id.afp_toolbar)
    Toolbar mToolbar;

    @BindView(R.id.afp_email_et)
    EditText mEmailET;

    @BindView(R.id.afp_send_btn)
    Button mSendBtn;

    @BindView(R.id.afp_send_pb)
    ProgressBar mSendPB;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen_forgot_password);
        ButterKnife.bind(this);

        setUpToolbar();
        // SRC_IN recolours the spinner white while keeping its shape.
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
                R.string.screen_forgot_password_title, R.color.app_gray));
        // The back arrow behaves exactly like the system back.
        mToolbar.setNavigationOnClickListener(v -> onBackPressed());
    }

    /**
     * Same checks and messages as the login screen: empty email, then the email format.
     */
    private int validateEmail(String email) {
        // The input is trimmed before this check, so "   " becomes empty and gets the empty
        // message, not the format message.
        if (email.isEmpty()) {
            return R.string.email_empty_error;
        }
        if (!EmailUtils.isValidEmail(email)) {
            return R.string.invalid_email_address_error;
        }
        return NO_ERROR;
    }

    /**
     * The disabled button stops a second reset request while one is pending.
     */
    private void showLoading() {
        mSendBtn.setEnabled(false);
        mSendPB.setVisibility(View.VISIBLE);
    }

    private void hideLoading() {
        mSendBtn.setEnabled(true);
        mSendPB.setVisibility(View.GONE);
    }

    @OnClick(R.id.afp_send_btn)
    void onSendClicked() {
        final String email = mEmailET.getText().toString().trim();
        int error = validateEmail(email);
        // error holds a string resource id here, so the resource-id form of showError is used.
        if (error != NO_ERROR) {
            ErrorUtils.showError(mRootLL, error);
            return;
        }
        UIUtils.hideKeyboard(this);
        showLoading();
        mPresenter.onForgotPassword(email);
    }

    @Override
    public void onForgotPasswordSucceeded() {
        hideLoading();
        // The toast is shown before finish, and it stays visible after the screen closes.
        ToastUtils.showLongMessage(this, getString(R.string.screen_forgot_password_success));
        finish();
    }

    @Override
    public void onForgotPasswordFailed(String message) {
        hideLoading();
        // A null message falls back to the generic error text.
        ErrorUtils.showError(mRootLL, message != null ? message : getString(R.string.something_went_wrong));
    }
}
