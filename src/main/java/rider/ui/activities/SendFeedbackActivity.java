/*
 * Collects free-text feedback and hands it to an email app. The send button's handler rejects
 * empty text with an error shown on the container layout, shows a spinner, then calls sendEmail.
 * sendEmail appends a block of device, app and signed-in user details to the text and opens a
 * chooser limited to mailto-capable apps. When the chooser flow returns through onActivityResult
 * the screen closes, whatever the result code. The screen has no presenter and no injected
 * dependencies, so both base-class hooks are empty.
 */
package rider.ui.activities;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import au.com.shebah.rider.R;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import rider.model.User;
import rider.mvp.presenter.BasePresenter;
import rider.utils.ErrorUtils;
import rider.utils.SessionUtils;

public class SendFeedbackActivity extends BaseActivity {

    /**
     * Anchor view for the error message shown when the feedback text is empty.
     */
    @BindView(R.id.asf_container_rl)
    RelativeLayout mContainerRL;

    @BindView(R.id.asf_feedback_et)
    EditText mFeedbackET;

    @BindView(R.id.asf_send_btn)
    Button mSendBtn;

    /**
     * Tinted white at setup and made visible once the email hand-off starts.
     */
    @BindView(R.id.asf_send_pb)
    ProgressBar mLoadingPB;


    @Override
    protected void injectAppComponent() {

    }

    @Override
    protected BasePresenter getPresenter() {
        // Returns null because this screen has no presenter.
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_feedback);
        // Binding must follow setContentView because the views are looked up in the inflated
        // layout; setUpLoadingPB dereferences the bound spinner, so it runs after.
        ButterKnife.bind(this);

        setUpActionbar();
        setUpLoadingPB();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any return from the chooser started in sendEmail closes the screen, whether the mail was
        // sent or cancelled.
        finish();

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

    private void setUpActionbar() {
        // Skips setup when the theme supplies no action bar, avoiding null dereferences below.
        if (getSupportActionBar() == null) return;

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back_white);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setTitle(R.string.send_feedback);
    }

    private void setUpLoadingPB() {
        // SRC_IN keeps the spinner's shape but replaces its colour with white.
        mLoadingPB.getIndeterminateDrawable().setColorFilter(
                Color.WHITE,
                android.graphics.PorterDuff.Mode.SRC_IN
        );
    }

    private void showLoading() {
        mLoadingPB.setVisibility(View.VISIBLE);

    }

    private void sendEmail(String body) {
        // The body becomes the user's text, two blank lines, the delimiter, then one labelled line
        // per detail. For example, "Great app" yields "Great app\n\n\n" + delimiter + "\n" + OS
        // line and so on, ending with the email line and no trailing newline.
        final String delimiter = getString(R.string.aditional_info_delimiter);
        final String deviceOS = getString(R.string.device_os_formatter, Build.VERSION.RELEASE);
        final String deviceModel = getString(R.string.device_model_formatter,
                Build.MANUFACTURER,
                Build.MODEL);
        final String appVersion = getString(R.string.app_version_formatter, getAppVersion());
        final String appType = getString(R.string.app_type_formatter, getString(R.string.rider));
        // The signed-in user's first name, last name and email are read from the session and
        // formatted into the details block.
        final User user = SessionUtils.getUser();
        final String userFirstName = getString(R.string.user_first_name_formatter, user.getFirstName());
        final String userLastName = getString(R.string.user_last_name_formatter, user.getLastName());
        final String userEmailAddress = getString(R.string.user_email_address_formatter, user.getEmail());


        final String additionalInformation = body + "\n\n\n" +
                delimiter + "\n" +
                deviceOS + "\n" +
                deviceModel + "\n" +
                appVersion + "\n" +
                appType + "\n" +
                userFirstName + "\n" +
                userLastName + "\n" +
                userEmailAddress;


        String uriText = "mailto:" + "passengersupport@company.example";


        Uri uri = Uri.parse(uriText);

        // ACTION_SENDTO with a mailto URI narrows the chooser to apps that handle mailto links.
        Intent sendIntent = new Intent(Intent.ACTION_SENDTO);
        sendIntent.setData(uri);
        sendIntent.putExtra(
                Intent.EXTRA_SUBJECT,
                getString(R.string.feedback)
        );
        sendIntent.putExtra(
                Intent.EXTRA_TEXT,
                additionalInformation
        );
        // Started for result with request code 0 so that onActivityResult runs when the user comes
        // back, which then finishes the screen.
        startActivityForResult(
                Intent.createChooser(
                        sendIntent,
                        getString(R.string.email_sending_chooser_title)
                ),
                0
        );
    }

    /**
     * Reads versionName for this app's own package. On NameNotFoundException it prints the stack
     * trace and returns an empty string, so the version line is still formatted, just with nothing
     * after the label.
     */
    private String getAppVersion() {
        PackageManager pm = getPackageManager();
        try {
            PackageInfo info = pm.getPackageInfo(
                    getPackageName(),
                    0
            );
            return info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }

    @OnClick(R.id.asf_send_btn)
    void onSendClicked() {
        String emailBody = mFeedbackET.getText().toString();
        // TextUtils.isEmpty does not trim, so whitespace-only text passes this check and is sent.
        if (TextUtils.isEmpty(emailBody)) {
            ErrorUtils.showError(mContainerRL,
                    getString(R.string.feedback_empty_error)
            );
            return;
        }

        // The spinner stays visible until the screen finishes on return from the chooser.
        showLoading();

        sendEmail(emailBody);
    }
}
