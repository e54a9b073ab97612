/*
 * Shows the welcome screen and logs an analytics event when it is created. The continue button
 * opens StartActivity with a slide animation. No injection or presenter is used. The activity does
 * not finish itself, so pressing back in StartActivity returns here.
 */
package rider.ui.activities;

import android.content.Intent;
import android.os.Bundle;

import au.com.shebah.rider.R;

import butterknife.ButterKnife;
import butterknife.OnClick;

import rider.mvp.presenter.BasePresenter;
import rider.mvp.view.BaseView;
import rider.utils.AnalyticsUtils;

public class OnBoardingActivity extends CalligraphyActivity {

    @Override
    protected void injectAppComponent() {

    }

    @Override
    protected BasePresenter<BaseView> getPresenter() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_onboarding);
        ButterKnife.bind(this);
        // Sent from onCreate, so each re-creation, such as after rotation, logs the event again.
        AnalyticsUtils.sendEvent(this, new AnalyticsUtils.AnalyticsEventBuilder("Welcome to Shebah").build());
    }

    @OnClick(R.id.aob_continue_btn)
    void onContinueClicked() {
        Intent intent = new Intent(this, StartActivity.class);
        startActivity(intent);
        // Applies the slide animation to this transition, not to later ones.
        overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }
}
