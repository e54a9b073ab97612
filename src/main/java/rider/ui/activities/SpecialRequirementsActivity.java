/*
 * Lets the rider type special requirements and returns the text to the calling activity. OK sets
 * RESULT_OK with the text under SPECIAL_REQUIREMENT_KEY and finishes, but only when the trimmed
 * text is non-empty. The back image and system Back leave without setting a result. The screen
 * slides in and fades out when finishing.
 */
package rider.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import au.com.shebah.rider.R;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import rider.mvp.presenter.BasePresenter;
import rider.mvp.view.BaseView;

public class SpecialRequirementsActivity extends BaseActivity {

    @BindView(R.id.asr_special_text_et)
    EditText mTextET;

    @BindView(R.id.asr_ok_btn_tv)
    TextView mOkBtn;

    @BindView(R.id.asr_back_iv)
    ImageView mBackBtn;


    /**
     * Result extra key. The stored value is the text as typed, not trimmed.
     */
    public static final String SPECIAL_REQUIREMENT_KEY = "SPECIAL_REQUIREMENT_KEY";

    @Override
    protected void injectAppComponent() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_special_requirements);
        // Applies the slide animation to this activity's entrance.
        overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        ButterKnife.bind(this);

    }

    @OnClick(R.id.asr_back_iv)
    void onBackClicked() {
        onBackPressed();
    }

    @OnClick(R.id.asr_ok_btn_tv)
    void onOkClicked() {
        // Blank or whitespace-only text makes OK do nothing, with no message. The untrimmed text
        // is returned, so "  wheelchair " comes back with its spaces.
        if (mTextET.getText() != null && !mTextET.getText().toString().trim().isEmpty()) {
            final Intent resultIntent = new Intent();
            resultIntent.putExtra(SPECIAL_REQUIREMENT_KEY, mTextET.getText().toString());
            setResult(Activity.RESULT_OK, resultIntent);
            finish();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Swaps in the fade only when the activity is really finishing, not when another screen
        // merely covers it.
        if (isFinishing()) {
            overridePendingTransition(
                    android.R.anim.fade_in,
                    android.R.anim.fade_out
            );
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected BasePresenter<BaseView> getPresenter() {
        return null;
    }
}
