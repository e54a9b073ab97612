/*
 * An address card that shows either the pickup address alone or the pickup and destination
 * addresses together, plus a progress indicator that sweeps back and forth across it while
 * loading. showProgress makes the indicator visible and attaches a new repeating translate
 * animation; hideProgress hides it, resets its rotation and cancels the animation. The indicator
 * turns 180 degrees at each repeat, so its facing alternates as the sweep changes direction.
 */
package rider.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import au.com.shebah.rider.R;

import butterknife.BindView;
import butterknife.ButterKnife;

/**
 * Address widget with an animated loading indicator
 */
public class ProgressAddressWidget extends FrameLayout {

    /**
     * Milliseconds for one sweep in one direction.
     */
    public static final int ANIMATION_DURATION = 1500;

    @BindView(R.id.wpa_pickup_location_tv)
    TextView mPickupAddressTV;
    @BindView(R.id.wpa_destination_location_tv)
    TextView mDestinationAddressTV;
    @BindView(R.id.wpa_pickup_only_tv)
    TextView mPickupAddressOnlyTV;
    @BindView(R.id.wpa_address_separator_iv)
    ImageView mAddressSeparatorIV;
    @BindView(R.id.wpa_progress_indicator_iv)
    View mProgressIndicatorV;
    @BindView(R.id.wpa_pickup_destination_addresses_rl)
    RelativeLayout mPickupDestinationAddressesRL;
    private Animation mAnimation;

    public ProgressAddressWidget(Context context) {
        super(context);
        initView(context);
    }

    public ProgressAddressWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ProgressAddressWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public ProgressAddressWidget(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.widget_progress_address, this, true);
        ButterKnife.bind(this);
    }

    public void showProgress() {
        mProgressIndicatorV.setVisibility(VISIBLE);
        beginAnimatingProgress();
    }

    public void hideProgress() {
        mProgressIndicatorV.setVisibility(GONE);
        // Resetting the rotation means the next showProgress starts with the indicator at 0
        // degrees.
        mProgressIndicatorV.setRotation(0f);
        cancelAnimation();
    }

    private void cancelAnimation() {
        if (mAnimation != null) {
            mAnimation.cancel();
        }
    }

    public void setUpAddresses(String pickupAddress, String destinationAddress) {
        // A null or empty destination switches to the single-line pickup view; otherwise both
        // addresses appear in the two-line group.
        if (destinationAddress == null || destinationAddress.isEmpty()) {
            mPickupDestinationAddressesRL.setVisibility(GONE);
            mPickupAddressOnlyTV.setVisibility(VISIBLE);
            mPickupAddressOnlyTV.setText(pickupAddress);
        } else {
            mPickupAddressOnlyTV.setVisibility(GONE);
            mPickupDestinationAddressesRL.setVisibility(VISIBLE);
            mDestinationAddressTV.setText(destinationAddress);
            mPickupAddressTV.setText(pickupAddress);
        }
    }

    private void beginAnimatingProgress() {
        // X moves from -0.2 to 1.2 times the parent's width while Y stays fixed, so the sweep
        // starts left of the parent's left edge and ends right of its right edge; with a 500 px
        // parent the offset runs from -100 px to 600 px.
        mAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, (float) -0.2,
                Animation.RELATIVE_TO_PARENT, (float) 1.2,
                Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0
        );
        mAnimation.setDuration(ANIMATION_DURATION);
        // The animation repeats without end in REVERSE mode, so every repeat runs the sweep
        // backwards; only cancel stops it.
        mAnimation.setRepeatCount(Animation.INFINITE);
        mAnimation.setRepeatMode(Animation.REVERSE);
        mAnimation.setInterpolator(new LinearInterpolator());
        mAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) { }

            @Override
            public void onAnimationEnd(Animation animation) { }

            @Override
            public void onAnimationRepeat(Animation animation) {
                // Each reversal flips the rotation between 0 and 180 degrees; exact float
                // comparison holds because this class only ever sets those two values.
                if (mProgressIndicatorV.getRotation() == 0f) {
                    mProgressIndicatorV.setRotation(180f);
                } else {
                    mProgressIndicatorV.setRotation(0f);
                }
            }
        });
        // setAnimation attaches the animation without invalidating the view; with no start time
        // set, the animation begins on the first frame drawn after this.
        mProgressIndicatorV.setAnimation(mAnimation);
    }
}
