/*
 * Lets a rider sign in with an email and a password. A tap on the login button validates the
 * fields locally; only if they pass does it disable the button, show a spinner, and hand the
 * credentials to the injected LoginPresenter. The presenter replies through the LoginView
 * callbacks. On success the activity asks the presenter to update settings and opens HomeActivity
 * as a fresh task; on failure it re-enables the button and shows the message. A switch toggles
 * whether the password is masked.
 */
package rider.ui.activities;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.Switch;

import au.com.shebah.rider.R;

import butterknife.BindView;
import butterknife.OnClick;

import javax.inject.Inject;

import rider.mvp.presenter.BasePresenter;
import rider.mvp.presenter.LoginPresenter;
import rider.mvp.view.LoginView;
import rider.utils.EmailUtils;
import rider.utils.ErrorUtils;
import rider.utils.ShebahApp;

public class LoginActivity extends ToolbarActivity implements LoginView {

    /**
     * Sentinel for validateFields; -1 cannot clash with a string resource id, since resource ids
     * are positive.
     */
    public static final int NO_ERROR = -1;

    @Inject
    LoginPresenter mPresenter;

    @BindView(R.id.al_login_btn)
    Button mLoginBtn;

    @BindView(R.id.al_login_pb)
    ProgressBar mLoginPB;

    @BindView(R.id.al_root_sv)
    ScrollView mRootSV;

    @BindView(R.id.al_email_et)
    EditText mEmailET;

    @BindView(R.id.al_password_et)
    EditText mPasswordET;

    @BindView(R.id.al_password_switch)
    Switch mPwSwitch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // mPresenter must already be injected here, because it is used right after super.onCreate.
        mPresenter.setView(this);
        setUpLoginProgress();
        // Masks the password at start; the switch listener below turns masking on and off.
        mPasswordET.setTransformationMethod(new PasswordTransformationMethod());
        mPwSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if (isChecked) {
                    // A null transformation shows the password as typed.
                    mPasswordET.setTransformationMethod(null);
                } else {
                    mPasswordET.setTransformationMethod(new PasswordTransformationMethod());
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        supportFinishAfterTransition();
    }

    @Override
    protected void setUpToolbar() {
        super.setUpToolbar();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.back);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
    }

    @Override
    protected BasePresenter getPresenter() {
        return mPresenter;
    }

    @Override
    protected void injectAppComponent() {
        ShebahApp.getAppComponent().inject(this);
    }

    private void startHomeScreen() {
        Intent intent = new Intent(this, HomeActivity.class);
        // NEW_TASK together with CLEAR_TASK removes every activity in the task, so back from the
        // home screen does not return to login.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        // The result is set before finish so that a caller which started this for a result
        // receives RESULT_OK.
        setResult(RESULT_OK);
        finish();
    }

    private void setUpLoginProgress() {
        // Tints the indeterminate spinner white; SRC_IN keeps its shape and replaces only its
        // colour.
        mLoginPB.getIndeterminateDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
    }

    private void showLoginLoading() {
        mLoginBtn.setEnabled(false);
        mLoginPB.setVisibility(View.VISIBLE);
    }

    private void hideLoginLoading() {
        mLoginBtn.setEnabled(true);
        mLoginPB.setVisibility(View.GONE);
    }

    /**
     * Returns the string resource id of the first failed check, in the order empty email,
     * malformed email, empty password; otherwise NO_ERROR. For example, an empty email returns
     * email_empty_error without the password being checked.
     */
    private int validateFields() {
        final String email = mEmailET.getText().toString();
        final String password = mPasswordET.getText().toString();

        if (email.isEmpty()) {
            return R.string.email_empty_error;
        }
        if (!EmailUtils.isValidEmail(email)) {
            return R.string.invalid_email_address_error;
        }
        if (password.isEmpty()) {
            return R.string.password_empty_error;
        }
        return NO_ERROR;
    }

    private void doLogin() {
        final String email = mEmailET.getText().toString();
        final String password = mPasswordET.getText().toString();
        showLoginLoading();
        // The loading state stays until the presenter calls onLoginSuccessful or onLoginFailed,
        // and the disabled button blocks a second submit meanwhile.
        mPresenter.performLogin(email, password);
    }

    @OnClick(R.id.al_forgot_password_tv)
    void onForgotPasswordClicked() {
        Intent intent = new Intent(this, ForgotPasswordActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.al_login_btn)
    void onLoginClicked() {
        int error = validateFields();
        if (error != NO_ERROR) {
            // Validation errors leave the loading state untouched, since nothing has been sent
            // yet.
            ErrorUtils.showError(mRootSV, error);
            return;
        }
        doLogin();
    }

    @Override
    public void onLoginSuccessful() {
        hideLoginLoading();
        // The settings update is started before the activity leaves for the home screen and
        // finishes.
        mPresenter.updateSettings();
        startHomeScreen();
    }

    @Override
    public void onLoginFailed(String error) {
        hideLoginLoading();
        // The failure message arrives as a String, unlike the resource ids used for validation
        // errors.
        ErrorUtils.showError(mRootSV, error);
    }

}
