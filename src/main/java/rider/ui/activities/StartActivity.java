/*
 * Entry screen for a logged-out user, offering Facebook login, email registration, sign-in,
 * password reset and terms. A logged-in user goes straight to home in a cleared task. Facebook
 * login goes through LoginManager and a CallbackManager, which must receive onActivityResult. The
 * access token it yields goes to the presenter, which answers through onLoginSuccessful or
 * onLoginFailed. Sign-in opens LoginActivity for a result, and this screen finishes when that
 * activity returns RESULT_OK.
 */
package rider.ui.activities;

import android.annotation.SuppressLint;
import android.app.ActivityOptions;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import au.com.shebah.rider.R;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.List;

import javax.inject.Inject;

import rider.model.responses.LoginResponse;
import rider.mvp.presenter.BasePresenter;
import rider.mvp.presenter.StartScreenPresenter;
import rider.mvp.view.StartScreenView;
import rider.utils.AnalyticsUtils;
import rider.utils.ErrorUtils;
import rider.utils.SessionUtils;
import rider.utils.ShebahApp;
import rider.utils.ToastUtils;

public class StartActivity extends ToolbarActivity implements StartScreenView {

    /**
     * Request code used to recognise LoginActivity's result in onActivityResult.
     */
    private static final int REQUEST_CODE_LOGIN = 312;
    /**
     * Extra that carries the drawable resource id for the login screen background; it is set only
     * on API 21 and above.
     */
    public static final String BACKGROUND_DRAWABLE_ID_KEY = "BACKGROUND_DRAWABLE_ID_KEY";
    public static final String KEY_HASH = "KeyHash:";
    /**
     * Read permissions asked for on each Facebook login.
     */
    private static final List<String> FACEBOOK_LOGIN_PERMISSIONS = Arrays.asList("public_profile ", "email");
    @BindView(R.id.as_root_rl) RelativeLayout mRootRL;
    @BindView(R.id.as_facebook_login_btn) Button mFacebookLoginBtn;
    @BindView(R.id.as_facebook_pb) ProgressBar mFacebookPB;
    @BindView(R.id.as_background_iv) ImageView mBackgroundIV;

    @Inject StartScreenPresenter mPresenter;

    private CallbackManager mCallbackManager;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A logged-in user skips the layout, binding and Facebook setup entirely, so the view
        // fields and mCallbackManager stay null.
        if (SessionUtils.isUserLoggedIn()) {
            startHomeScreen();
        } else {
            setContentView(R.layout.activity_start);
            mPresenter.setView(this);
            // setContentView must come before binding so the views exist. Binding must come before
            // setUpFacebookProgress, which uses mFacebookPB.
            ButterKnife.bind(this);
            setUpToolbar();
            setUpFacebook();
            setUpFacebookProgress();
            generateKeyHash();
        }
    }

    private void generateKeyHash() {
        try {
            // Logs a Base64 SHA digest of each signing certificate of the named package under the
            // KeyHash: tag. Lookup and algorithm failures are ignored, so startup goes on.
            @SuppressLint("PackageManagerGetSignatures") PackageInfo info = getPackageManager().getPackageInfo(
                    "au.com.shebah.rider",
                    PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                Log.d(KEY_HASH, Base64.encodeToString(md.digest(), Base64.DEFAULT));
            }
        } catch (PackageManager.NameNotFoundException e) {

        } catch (NoSuchAlgorithmException ignored) {

        }
    }

    @Override
    protected void injectAppComponent() {
        ShebahApp.getAppComponent().inject(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed on so the Facebook login result reaches the callback registered
        // in setUpFacebook; the check for our own request code comes after.
        mCallbackManager.onActivityResult(requestCode, resultCode, data);
        // A successful sign-in in LoginActivity closes this screen as well.
        if (requestCode == REQUEST_CODE_LOGIN && resultCode == RESULT_OK) {
            finish();
        }
    }

    @Override
    protected void setUpToolbar() {
        super.setUpToolbar();
        getSupportActionBar().setDisplayShowTitleEnabled(false);
    }

    @Override
    protected BasePresenter getPresenter() {
        return mPresenter;
    }

    private void setUpFacebookProgress() {
        // SRC_IN tints the spinner white while keeping its shape.
        mFacebookPB.getIndeterminateDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
    }

    private void setUpFacebook() {
        // The SDK is initialised before the callback manager is created and registered.
        FacebookSdk.sdkInitialize(getApplicationContext());
        mCallbackManager = CallbackManager.Factory.create();

        LoginManager.getInstance().registerCallback(mCallbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        // The button stays disabled until the presenter replies; both
                        // onLoginSuccessful and onLoginFailed re-enable it.
                        showFacebookLoading();
                        mPresenter.performLogin(loginResult.getAccessToken().getToken());
                    }

                    @Override
                    public void onCancel() {
                        ErrorUtils.showError(mRootRL, "cancel");
                    }

                    @Override
                    public void onError(FacebookException exception) {
                        ToastUtils.showError(StartActivity.this, exception.getMessage());
                    }
                });
    }

    private void showFacebookLoading() {
        mFacebookLoginBtn.setEnabled(false);
        mFacebookPB.setVisibility(View.VISIBLE);
    }

    private void hideFacebookLoading() {
        mFacebookLoginBtn.setEnabled(true);
        mFacebookPB.setVisibility(View.GONE);
    }

    private void startHomeScreen() {
        Intent intent = new Intent(this, HomeActivity.class);
        // Clearing the task means Back can't return to this screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    @OnClick(R.id.as_terms_and_conditions_text)
    void onTermsAndConditionsClicked() {
        startActivity(new Intent(this, LegalActivity.class));
    }

    @OnClick(R.id.as_email_register_btn)
    void onEmailRegisterClicked() {
        AnalyticsUtils.sendEvent(this,
                new AnalyticsUtils.AnalyticsEventBuilder("Register with email button pressed").build());
        startActivity(new Intent(this, ChooseGenderActivity.class));
    }

    @OnClick(R.id.as_sing_in_text)
    void onSignInClicked() {
        Intent intent = new Intent(this, LoginActivity.class);
        // On Lollipop and later, the background image moves to the login screen as a shared
        // element named "bg", and its drawable id goes along as an extra. Older versions start the
        // same activity with neither.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            intent.putExtra(BACKGROUND_DRAWABLE_ID_KEY, R.drawable.get_started_bg);
            startActivityForResult(intent, REQUEST_CODE_LOGIN,
                    ActivityOptions.makeSceneTransitionAnimation(this, mBackgroundIV, "bg").toBundle());
        } else {
            startActivityForResult(intent, REQUEST_CODE_LOGIN);
        }
    }

    @OnClick(R.id.as_facebook_login_btn)
    void onFacebookLoginClicked() {
        AnalyticsUtils.sendEvent(this,
                new AnalyticsUtils.AnalyticsEventBuilder("Login with Facebook button pressed").build());
        // Logging out first drops any cached Facebook session, so each click starts a new login
        // request.
        LoginManager.getInstance().logOut();
        LoginManager.getInstance().logInWithReadPermissions(this, FACEBOOK_LOGIN_PERMISSIONS);
    }

    @OnClick(R.id.as_forgot_password_tv)
    void onOnForgotPasswordClicked() {
        startActivity(new Intent(this, ForgotPasswordActivity.class));
    }

    @Override
    public void onLoginSuccessful(LoginResponse loginResponse) {
        hideFacebookLoading();
        // When sign-up is still required, the Facebook profile is saved and registration continues
        // at gender choice. This screen stays underneath in that case.
        if (loginResponse.isSignUpRequired()) {
            SessionUtils.saveUserDataFromFacebook(loginResponse.getUser());
            startActivity(new Intent(this, ChooseGenderActivity.class));
        } else {
            startHomeScreen();
        }
    }

    @Override
    public void onLoginFailed(String error) {
        hideFacebookLoading();
        ErrorUtils.showError(mRootRL, error);
    }
}
