/*
 * A map pin view inflated from its own layout. A top section shows either a minute count for the
 * pickup estimate or a spinner, and a label asks the rider to set the pickup location. mIsEdnabled
 * records whether the pin is in its normal state or in the disabled one, where the minute section
 * is hidden and the label carries text supplied by the caller; showProgress and hideProgress check
 * it to decide whether to hide the label while loading. Drag callbacks squeeze the top section,
 * hidePin and showPin scale the whole widget, and taps on the top section reach the
 * MapPinListener.
 */
package rider.ui.widgets;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import au.com.shebah.rider.R;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import rider.utils.AnimationUtils;
import rider.utils.UIUtils;

public class MapPinWidget extends FrameLayout {

    private static final int ANIMATION_DURATION = 200;

    /**
     * These fields are package-private so that the MapPinWidget_ViewBinding class can assign them
     * during ButterKnife.bind.
     */
    @BindView(R.id.wmp_bottom_pin_iv)
    ImageView mBottomPinIV;
    @BindView(R.id.wmp_min_count_tv)
    TextView mMinCountTV;
    @BindView(R.id.wmp_min_text_tv)
    TextView mMinTextTV;
    @BindView(R.id.wmp_pb)
    ProgressBar mProgressPB;
    @BindView(R.id.wmp_top_rl)
    RelativeLayout mTopRL;
    @BindView(R.id.wmp_mins_white_bg)
    View mMinsWhiteBG;
    @BindView(R.id.wmp_mins_fl)
    FrameLayout mMinsFL;
    @BindView(R.id.wmp_set_pickup_location_tv)
    TextView mPickupLocationTV;

    private MapPinListener mListener;

    private int mEstimate;

    private boolean mIsEdnabled = true;

    public MapPinWidget(Context context) {
        super(context);
        initView(context);
    }

    public MapPinWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MapPinWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public MapPinWidget(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.widget_map_pin, this, true);
        // The views stay null until bind returns, so setUpProgress has to come after it.
        ButterKnife.bind(this);
        setUpProgress();
    }

    private void setUpProgress() {
        mProgressPB.getIndeterminateDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
    }

    public int getEstimate() {
        return mEstimate;
    }

    public void setEstimate(int estimate) {
        // seconds rounded up to whole minutes
        mEstimate = (int) Math.ceil(estimate / 60.0);
        mMinCountTV.setText(String.valueOf(mEstimate));
    }

    public void disablePin(String textForPickupLocationTV) {
        // The label is made visible only when the pin was already disabled; on the first disable
        // its visibility is left as it is.
        if (!mIsEdnabled) {
            mPickupLocationTV.setVisibility(View.VISIBLE);
        }
        mIsEdnabled = false;
        mMinsWhiteBG.setVisibility(View.GONE);
        mProgressPB.setVisibility(View.GONE);
        mMinsFL.setVisibility(View.GONE);
        mPickupLocationTV.setText(textForPickupLocationTV);
        // The padding is cleared here and set back from a dimension resource in enablePin.
        mPickupLocationTV.setPadding(0, 0, 0, 0);
    }

    public void enablePin() {
        if (!mIsEdnabled) {
            mPickupLocationTV.setVisibility(View.VISIBLE);
        }
        mIsEdnabled = true;
        mMinsWhiteBG.setVisibility(View.VISIBLE);
        mMinsFL.setVisibility(View.VISIBLE);
        mPickupLocationTV.setText(R.string.set_pickup_location);
        int padding = UIUtils.getDimension(R.dimen.set_pickup_location_padding_left);
        mPickupLocationTV.setPadding(padding, 0, 0, 0);
    }

    private void showMinsText() {
        mMinsWhiteBG.setVisibility(View.VISIBLE);
        mMinCountTV.setTextColor(UIUtils.getColor(R.color.colorAccent));
        mMinTextTV.setTextColor(UIUtils.getColor(R.color.colorAccent));
    }

    private void hideMinsText() {
        mMinsWhiteBG.setVisibility(View.GONE);
        mMinCountTV.setTextColor(UIUtils.getColor(R.color.white));
        mMinTextTV.setTextColor(UIUtils.getColor(R.color.white));
    }

    public void showProgress() {
        // In the disabled state the spinner takes the label's place, so the label is hidden while
        // loading and hideProgress shows it again.
        if (!mIsEdnabled) {
            mPickupLocationTV.setVisibility(View.GONE);
        }
        mProgressPB.setVisibility(View.VISIBLE);
        // While the spinner shows, the minute text turns white and its white background is
        // removed; showMinsText reverses both.
        hideMinsText();
    }

    public void hideProgress() {
        if (!mIsEdnabled) {
            mPickupLocationTV.setVisibility(View.VISIBLE);
        }
        mProgressPB.setVisibility(View.GONE);
        mMinCountTV.setVisibility(View.VISIBLE);
        showMinsText();
    }

    public void onDragStarted() {
        // A ViewPropertyAnimator starts by itself; scaling X to 0 collapses the top section while
        // the map is being dragged.
        mTopRL.animate().scaleX(0).setDuration(ANIMATION_DURATION);
    }

    public void onDragEnded() {
        mTopRL.animate().scaleX(1).setDuration(ANIMATION_DURATION);
    }

    /**
     * The binding class wires this method through a debouncing click listener.
     */
    @OnClick(R.id.wmp_top_rl)
    void onSetPickupLocationClicked() {
        if (mListener != null) {
            mListener.onSetPickupLocationClicked();
        }
    }

    public void setListener(MapPinListener listener) {
        this.mListener = listener;
    }

    public void hidePin() {
        AnimationUtils.animateViewScale(this, 0f, ANIMATION_DURATION);
    }

    public void showPin() {
        // A pin hidden in the middle of a drag would keep a collapsed top section, so the section
        // is reset to full width before the pin scales back in.
        if (mTopRL.getScaleX() == 0f) {
            mTopRL.setScaleX(1f);
        }
        AnimationUtils.animateViewScale(this, 1f, ANIMATION_DURATION);
    }

    public interface MapPinListener {

        void onSetPickupLocationClicked();
    }
}
