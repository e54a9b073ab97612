/*
 * Shows the details of one giveaway promotion: a title, a description and an optional image, a
 * link that opens a terms page, and a button that closes the screen. onCreate inflates the layout,
 * binds the views and creates the terms fragment once. onStart then reads the promotion from the
 * launching intent, fills the views and logs an analytics event, so the views are refilled each
 * time the screen becomes visible. The terms fragment replaces the contents of the container
 * layout and goes on the back stack, so pressing Back returns to the details.
 */
package rider.ui.activities;

import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import au.com.shebah.rider.R;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;

import rider.model.Promotion;
import rider.ui.fragment.home.profile.GiveawayTermsAndConsFragment;
import rider.utils.AnalyticsUtils;
import rider.utils.TextUtils;

public class GiveawayDetailNewActivity extends AppCompatActivity{


    @BindView(R.id.cgd_giveaway_desc_tv)
    TextView giveawayDesc;
    @BindView(R.id.cgd_giveaway_title_tv)
    TextView giveawayTitle;
    @BindView(R.id.cgd_giveaway_tandc_tv)
    TextView giveawaytandc;
    @BindView(R.id.cgd_continue_btn)
    Button continueBtn;
    @BindView(R.id.cgd_continer_rl)
    RelativeLayout continer;
    @BindView(R.id.cgd_giveaway_image_iv)
    ImageView giveawayImage;




    private Promotion giveaway;
    private GiveawayTermsAndConsFragment giveawayTermsAndConsFragment;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_giveaway_detail_new);

        ButterKnife.bind(this);




        // Portrait is requested on every API level except Android O (26), where the requested
        // orientation is left unchanged.
        if ( android.os.Build.VERSION.SDK_INT != Build.VERSION_CODES.O)
            setRequestedOrientation( ActivityInfo.SCREEN_ORIENTATION_PORTRAIT );
        // The fragment is created here once, and every tap on the terms link reuses this same
        // instance.
        setUpTermsAndConsFragment();

    }




    @Override
    protected void onStart() {
        super.onStart();

        Bundle bundle = getIntent().getExtras();
        // The promotion is read here, before setUpUI, so it is set every time the views are
        // filled. The extras must hold a Promotion under this key, or the calls in setUpUI have
        // nothing to read.
        giveaway = bundle.getParcelable("PROMOTION_TO_ACTIVITY");

        setUpUI();

        AnalyticsUtils.sendEvent(
                this,
                new AnalyticsUtils.AnalyticsEventBuilder("Check giveaway info")
                        .build()
        );
    }

    private void setUpUI() {
        // An empty description or title shows "N/A". A title gets a "#" prefix, so a title of
        // "Summer" is shown as "#Summer".
        giveawayDesc.setText(TextUtils.isEmpty(giveaway.getDesc()) ? "N/A" : giveaway.getDesc());
        giveawayTitle.setText(TextUtils.isEmpty(giveaway.getTitle()) ? "N/A" : "#" + giveaway.getTitle());

        // A URL that is blank after trimming hides the image. Otherwise Glide loads the URL into
        // the view and shows the placeholder drawable until the image arrives.
        if(giveaway.getUrl().trim().equals("")) {

            giveawayImage.setVisibility(View.GONE);

        }
        else
        {

            giveawayImage.setVisibility(View.VISIBLE);
            Glide
                    .with(getApplicationContext())
                    .load(giveaway.getUrl())
                    .placeholder(R.drawable.placeholder)
                    .into(giveawayImage);

        }
    }

    @OnClick(R.id.cgd_giveaway_tandc_tv)
    void onTermsAndConsClicked() {

        showFragment(giveawayTermsAndConsFragment);
    }

    /**
     * Continue only closes this screen.
     */
    @OnClick(R.id.cgd_continue_btn)
    void onContinueBtnClicked()
    {
        finish();
    }


    private void setUpTermsAndConsFragment() {
        giveawayTermsAndConsFragment = new GiveawayTermsAndConsFragment();
    }



    /**
     * Replaces whatever the container layout currently holds with the given fragment. Because the
     * transaction is added to the back stack, Back pops the fragment and shows the details again.
     */
    private void showFragment(Fragment fragment) {

        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.cgd_continer_rl, fragment)
                .setCustomAnimations(
                        android.R.anim.slide_in_left,
                        android.R.anim.slide_out_right)
                .addToBackStack(null)
                .commit();
    }

}
