/*
 * Shows the end-of-trip screen for the booking passed in the launching intent: fare, driver, a
 * star rating, a comment box and tip choices, then sends the review through the injected
 * presenter. onCreate draws the screen at once when the booking is already completed; otherwise it
 * shows a loading cover and waits for onGetBookingDetailsSuccessful or onGetBookingDetailsFailed.
 * The tip amounts, the custom tip and the split flag live in fields that the switch listeners, the
 * custom tip result and the done button read and write. Rating the ride switches the layout to
 * feedback mode. The done button either just closes a split rider's screen or submits the rating,
 * comment and tip, and the screen closes on success.
 */
package rider.ui.activities;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import au.com.shebah.rider.R;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.appsflyer.AppsFlyerLib;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import rider.model.enums.BookingStatus;
import rider.model.enums.RideRatingEnum;
import rider.model.responses.Booking;
import rider.mvp.presenter.BasePresenter;
import rider.mvp.presenter.TripCompletePresenter;
import rider.mvp.view.TripCompleteView;
import rider.ui.fragment.home.ride.EntryGiveawayFragment;
import rider.utils.AnalyticsUtils;
import rider.utils.DeviceUtils;
import rider.utils.ErrorUtils;
import rider.utils.ImageLoadingUtils;
import rider.utils.SessionUtils;
import rider.utils.ShebahApp;
import rider.utils.TextUtils;
import rider.utils.ToastUtils;
import rider.utils.UIUtils;

public class TripCompleteActivity extends BaseActivity implements TripCompleteView {

    private static final String TAG = "TripCompleteActivity";

    /**
     * Intent extra key under which the Booking parcelable must be supplied; onCreate finishes at
     * once without it.
     */
    public static final String BOOKING_EXTRA_KEY = "BOOKING_EXTRA_KEY";
    //-------------view-------------
    @BindView(R.id.atc_rl)
    RelativeLayout mAtcRl;
    @BindView(R.id.atc_top_trip_iv)
    ImageView mTopTripIV;
    @BindView(R.id.atc_trip_complete_tv)
    TextView mTripCompleteTV;
    @BindView(R.id.atc_driver_photo_iv)
    ImageView mDriverPhotoIv;
    @BindView(R.id.atc_total_price_tv)
    TextView mTotalPriceTV;
    @BindView(R.id.atc_rb_rating)
    RatingBar mRatingBar;
    @BindView(R.id.atc_bottom_rate_ride_text_tv)
    TextView mRateYourRideTV;
    @BindView(R.id.atc_price_ll)
    LinearLayout mPriceLL;
    @BindView(R.id.atc_price_tv)
    TextView mPriceTV;
    @BindView(R.id.atc_charging_info_tv)
    TextView mChargingInfoTV;
    @BindView(R.id.atc_done_btn)
    Button mDoneBtn;
    @BindView(R.id.atc_done_pb)
    ProgressBar mDonePB;
    @BindView(R.id.atc_comment_et)
    EditText mCommentET;
    @BindView(R.id.atc_feedback_ll)
    LinearLayout mFeedbackLL;
    @BindView(R.id.atc_bottom_ll)
    LinearLayout mBottomLL;
    @BindView(R.id.atc_loading_fl)
    FrameLayout mLoadingFL;
    @BindView(R.id.atc_split_fare_price)
    LinearLayout mSplitFareTotalPriceLL;
    @BindView(R.id.atc_cover)
    RelativeLayout mCover;
    @BindView(R.id.atc_bottom_panel)
    FrameLayout bottomPanel;
    @BindView(R.id.atc_tip_panel)
    RelativeLayout tipPanel;
    @BindView(R.id.atc_select_panel)
    RelativeLayout tipSelectPanel;
    @BindView(R.id.atc_tip_confirm_panel)
    LinearLayout tipConfirmPanel;
    @BindView(R.id.atc_tip_btn)
    TextView tipCusBtn;
    @BindView(R.id.atc_tip_1)
    Switch tip1;
    @BindView(R.id.atc_tip_2)
    Switch tip2;
    @BindView(R.id.atc_tip_3)
    Switch tip3;
    @BindView(R.id.atc_tip_confirm_amount)
    TextView tipConfirmAmount;
    @BindView(R.id.atc_tip_confirm_exit)
    ImageView tipConfirmExit;
    @BindView(R.id.atc_giftcard_ineligible_tip_warning_tv)
    TextView giftcardTipWarning;
    //------------data-------------
    @Inject
    TripCompletePresenter mPresenter;
    /**
     * Booking taken from the intent; onDoneClicked reads its id, and it is not replaced when the
     * presenter returns fresh details.
     */
    private Booking mBooking;
    private DecimalFormat mPricePrecision;
    private EntryGiveawayFragment entryGiveawayFragment;
    private final boolean showTipPanel = true;
    /**
     * Fallback amounts for the three tip switches, used until the presenter's tip list arrives and
     * restored when it fails or cannot be parsed.
     */
    private static final int DEFAULT_TIP1_AMOUNT = 3;
    private static final int DEFAULT_TIP2_AMOUNT = 5;
    private static final int DEFAULT_TIP3_AMOUNT = 10;
    /**
     * Ties the custom tip screen's result back to this activity in onActivityResult.
     */
    public static final int CUSTOM_TIP_REQUEST_CODE = 222;
    /**
     * Trip kinds returned by checkTheTripType, which maps the booking type and split flag onto
     * them.
     */
    private static final int NORMAL_TRIP = 0;
    private static final int SPLIT_MAIN = 1;
    private static final int SPLIT_INVITED = 2;
    /**
     * Set only in setUpViews for a booking whose type matches the split string; when true, the
     * done button closes the screen without submitting anything.
     */
    private boolean isSplitTrip = false;
    /**
     * Custom tip from CustomTipActivity; any positive value overrides the switches in
     * getTheTipAmount, and 0 means no custom tip.
     */
    private double customTip = 0;
    private int tip1amount = DEFAULT_TIP1_AMOUNT;
    private int tip2amount = DEFAULT_TIP2_AMOUNT;
    private int tip3amount = DEFAULT_TIP3_AMOUNT;
    /**
     * Filled by getTheTipAmount right before each submit.
     */
    double tipAmount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing booking leaves nothing to show, so the screen closes before any layout is set,
        // and the return keeps the rest of onCreate from using null.
        Booking booking = getIntent().getParcelableExtra(BOOKING_EXTRA_KEY);
        if (booking == null) {
            finish();
            return;
        }
        mPricePrecision = new DecimalFormat(getString(R.string.trip_details_decimal_format));
        mBooking = booking;

        // The layout must be set before ButterKnife.bind so the bound view fields exist; every
        // step below touches them.
        setContentView(R.layout.activity_trip_complete);
        ButterKnife.bind(this);

        // A completed booking already carries its final totals and is drawn directly; otherwise
        // the loading frame stays up and setUpViews runs later from the details callback.
        if (booking.getStatus() == BookingStatus.COMPLETED.getStatus()) {
            hideLoading();
            setUpViews(booking);
        } else {
            showLoading();
            mPresenter.getBookingDetails(booking.getId());
        }

        // The tip switches and tip list request are set up in both branches, so the tip labels may
        // be filled before or after the booking details arrive.
        setUpTipSwitch();
        mPresenter.getTipList();
        entryGiveawayFragment = new EntryGiveawayFragment();
        // A success comes back through onGetAvailableGiveawaySuccessful, which shows the entry
        // message on the root layout.
        mPresenter.showEntryGiveawaySucceeded();
    }

    @Override
    protected BasePresenter getPresenter() {
        return mPresenter;
    }

    @Override
    protected void injectAppComponent() {
        ShebahApp.getAppComponent().inject(this);
    }

    @Override
    protected void onResume() {
        // Hides the cover raised before launching the custom tip screen, once this activity is
        // back in front; the null check guards against unbound views.
        super.onResume();
        if (mCover != null) {
            mCover.setVisibility(View.GONE);
        }
    }

    /**
     * Fills the screen from a booking, either straight from onCreate or from the details callback.
     * Driver, profile and totals are dereferenced without checks, so the booking must carry them.
     */
    private void setUpViews(Booking booking) {
        if (booking == null) {
            return;
        }

        setUpSubmitProgress();
        setUpRaringBar();
        setUpCommentEditText();

        int tripType = checkTheTripType(booking);

        mTripCompleteTV.setText(
                String.format(getString(R.string.your_rider_is_complete_formatter), booking.getDriver().getFirstName()));

        ImageLoadingUtils.loadProfilePictureById(mDriverPhotoIv, booking.getDriver().getProfile().getPictureUploadId());

        mRateYourRideTV.setText(
                String.format(getString(R.string.rate_your_ride_with_formatter), booking.getDriver().getFirstName()));

        String riderPrice = TextUtils.formatAmount(booking.getTotals().getPrice());
        mPriceTV.setText(riderPrice);

        // Both split kinds show the whole trip's total in the upper row and this rider's share in
        // the price row.
        if (tripType == SPLIT_MAIN || tripType == SPLIT_INVITED) {
            // can apply to both main credit card and invited credit card
            // there will be total fee for the price details
            // total price <- main + invited
            // price -> main or invited
            mTripCompleteTV.append("\n\n" + getString(R.string.your_split_fare_cost));
            mSplitFareTotalPriceLL.setVisibility(View.VISIBLE);
            String totalPrice = TextUtils.formatAmount(booking.getTotals().getTotalPrice());
            mTotalPriceTV.setText(totalPrice);
            // The layout choice here keys only on the type string, so any booking whose type
            // matches the split string gets the split rider layout, whether checkTheTripType
            // called it SPLIT_INVITED or SPLIT_MAIN.
            if (booking.getType() != null && booking.getType().trim().equals(UIUtils.getString(R.string.split))) {
                isSplitTrip = true;
                setUpReviewPageForSplitRider();
            } else {
                isSplitTrip = false;
                setUpReViewPageForMainRider();
            }
        } else {
            Log.d("chadsf", "booking get child booking null");
            // can apply to only main credit card
            // paid total amount on the booking object
            //if total is from a gift card, show the gift card amount to be paid from the gift card on top
            //and total amount paid underneath it
            if (booking.getTotals().getGiftCardAmount() > 0) {
                //set the visibility
                mSplitFareTotalPriceLL.setVisibility(View.VISIBLE);
                mTripCompleteTV.append("\n\n" + getString(R.string.gift_card_payment));
                //set the price
                String totalPrice = TextUtils.formatAmount(booking.getTotals().getPrice());
                mTotalPriceTV.setText(totalPrice);
                //set gift card price
                String giftCardPrice = TextUtils.formatAmount(booking.getTotals().getGiftCardAmount());
                mPriceTV.setText(giftCardPrice);
            } else {
                mSplitFareTotalPriceLL.setVisibility(View.GONE);
            }
        }
        // Reports the purchase to AppsFlyer with the formatted price string as revenue and a fixed
        // AUD currency. Any exception is only printed, so tracking never stops the screen from
        // being set up.
        try{
            Map<String, Object> eventValues = new HashMap<>();
            eventValues.put("af_revenue", riderPrice);
            eventValues.put("af_currency", "AUD");
            AppsFlyerLib.getInstance().trackEvent(this, "af_purchase", eventValues);
        }catch (Exception e){
            e.printStackTrace();
        }

        //set up charging info
        String cardNumber = SessionUtils.getLastSelectedCard();
        String email = SessionUtils.getUser().getEmail();
        mChargingInfoTV.setText(String.format(getString(R.string.card_number_and_invoice_email_formatter), cardNumber, email));

        ImageLoadingUtils.loadMapPicture(mTopTripIV, booking.getId());

        setUpGiftCardTipWarning();

        Log.d("chadsf",booking.getTotals().toString());
    }

    /**
     * Driven by a device-level gift card flag rather than by the booking's gift card amount.
     */
    private void setUpGiftCardTipWarning(){
        if (DeviceUtils.isUsingGiftCard()){
            giftcardTipWarning.setVisibility(View.VISIBLE);
        }else {
            giftcardTipWarning.setVisibility(View.GONE);
        }
    }

    /**
     * Keeps the three switches mutually exclusive: checking one unchecks the other two and turns
     * its text white.
     */
    private void setUpTipSwitch() {
        tip1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    onTip1Checked();
                } else {
                    onTip1Unchecked();
                }
            }
        });
        tip2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    onTip2Checked();
                } else {
                    onTip2Unchecked();
                }
            }
        });
        tip3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    onTip3Checked();
                } else {
                    onTip3Unchecked();
                }
            }
        });
    }

    /**
     * A positive custom tip replaces the switch row and custom button with a confirmation row
     * showing the amount through dollar_format; zero restores the choice row. The switches keep
     * their state, but getTheTipAmount lets the custom tip win anyway.
     */
    private void setUpCustomTipPanel() {
        if (customTip > 0) {
            tipSelectPanel.setVisibility(View.GONE);
            tipCusBtn.setVisibility(View.GONE);
            tipConfirmPanel.setVisibility(View.VISIBLE);
            tipConfirmAmount.setText(String.format(getString(R.string.dollar_format), customTip));
        } else {
            tipCusBtn.setVisibility(View.VISIBLE);
            tipSelectPanel.setVisibility(View.VISIBLE);
            tipConfirmPanel.setVisibility(View.GONE);
        }
    }

    /**
     * Calling setChecked inside the listener re-enters the listeners. Re-checking tip1 does
     * nothing because it is already checked, and unchecking tip2 or tip3 only greys their text, so
     * the chain stops after one level. The same holds for tip2 and tip3.
     */
    private void onTip1Checked() {
        tip1.setChecked(true);
        tip2.setChecked(false);
        tip3.setChecked(false);
        tip1.setTextColor(UIUtils.getColor(R.color.white));
        tip2.setTextColor(UIUtils.getColor(R.color.app_gray));
        tip3.setTextColor(UIUtils.getColor(R.color.app_gray));

    }

    /**
     * Only recolours the text, so after this no switch may be checked and the tip falls to 0
     * unless a custom tip is set.
     */
    private void onTip1Unchecked() {
        tip1.setTextColor(UIUtils.getColor(R.color.app_gray));
    }

    private void onTip2Checked() {
        tip1.setChecked(false);
        tip2.setChecked(true);
        tip3.setChecked(false);
        tip2.setTextColor(UIUtils.getColor(R.color.white));
        tip1.setTextColor(UIUtils.getColor(R.color.app_gray));
        tip3.setTextColor(UIUtils.getColor(R.color.app_gray));
    }

    private void onTip2Unchecked() {
        tip2.setTextColor(UIUtils.getColor(R.color.app_gray));
    }

    private void onTip3Checked() {
        tip1.setChecked(false);
        tip2.setChecked(false);
        tip3.setChecked(true);
        tip3.setTextColor(UIUtils.getColor(R.color.white));
        tip1.setTextColor(UIUtils.getColor(R.color.app_gray));
        tip2.setTextColor(UIUtils.getColor(R.color.app_gray));
    }

    private void onTip3Unchecked() {
        tip3.setTextColor(UIUtils.getColor(R.color.app_gray));
    }

    /**
     * Lets the comment box scroll its own text inside a scrolling parent. While a finger is down,
     * the parent is told not to intercept the touch, and on release it may intercept again.
     * Returning false keeps the normal edit-text handling.
     */
    private void setUpCommentEditText() {
        mCommentET.setMovementMethod(ScrollingMovementMethod.getInstance());
        mCommentET.setScrollBarStyle(View.SCROLLBARS_INSIDE_INSET);
        mCommentET.setOnTouchListener((v, event) -> {
            v.getParent().requestDisallowInterceptTouchEvent(true);
            if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
                v.getParent().requestDisallowInterceptTouchEvent(false);
            }
            return false;
        });
    }

    /**
     * Any rating change, including one not made by the user, switches to the feedback layout; the
     * float rating is truncated, so 3.5 becomes 3.
     */
    private void setUpRaringBar() {
        mRatingBar.setOnRatingBarChangeListener((ratingBar, rating, fromUser) -> showGreatRideScreen((int) rating));
    }

    /**
     * Sends the rating to analytics and swaps the price layout for feedback: the rating-based
     * message and hint, the comment box, the tip panel and the bottom panel are shown, and the
     * price rows and charging info are hidden.
     */
    private void showGreatRideScreen(int rating) {

        AnalyticsUtils.sendEvent(this, new AnalyticsUtils.AnalyticsEventBuilder("Rate driver button pressed").addProperty("Rated", rating).build());
        Log.d(TAG, "showGreatRideScreen: " + rating + "");
        mTripCompleteTV.setText(RideRatingEnum.getMessageByRating(rating));
        mCommentET.setHint(RideRatingEnum.getHintByRating(rating));
        mSplitFareTotalPriceLL.setVisibility(View.GONE);
        mFeedbackLL.setVisibility(View.VISIBLE);
        tipPanel.setVisibility(View.VISIBLE);
        bottomPanel.setVisibility(View.VISIBLE);
        mPriceLL.setVisibility(View.GONE);
        mChargingInfoTV.setVisibility(View.GONE);
        mRateYourRideTV.setVisibility(View.GONE);
        mBottomLL.setBackgroundColor(UIUtils.getColor(R.color.white));

    }

    /**
     * Read-only layout for a split rider. With the rating bar hidden, showGreatRideScreen cannot
     * be reached, so the bottom panel is shown straight away rather than after a rating.
     */
    private void setUpReviewPageForSplitRider() {
        mRatingBar.setVisibility(View.GONE);
        mSplitFareTotalPriceLL.setVisibility(View.VISIBLE);
        bottomPanel.setVisibility(View.VISIBLE);
        mBottomLL.setBackgroundColor(UIUtils.getColor(R.color.white));
        mChargingInfoTV.setVisibility(View.GONE);
        mRateYourRideTV.setVisibility(View.GONE);
        mPriceLL.setVisibility(View.VISIBLE);
        mTripCompleteTV.setVisibility(View.VISIBLE);
    }

    /**
     * The main rider sees only the rating bar here; the feedback and tip panels appear once a
     * rating is given.
     */
    private void setUpReViewPageForMainRider() {
        mRatingBar.setVisibility(View.VISIBLE);
    }

    /**
     * Tints the submit spinner white.
     */
    private void setUpSubmitProgress() {
        mDonePB.getIndeterminateDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
    }

    /**
     * Disabling the done button stops repeat taps from sending a second review while one is
     * pending; both submit callbacks re-enable it.
     */
    private void showSubmitLoading() {
        mDoneBtn.setEnabled(false);
        mDonePB.setVisibility(View.VISIBLE);
    }

    private void hideSubmitLoading() {
        mDoneBtn.setEnabled(true);
        mDonePB.setVisibility(View.GONE);
    }

    /**
     * Full-screen loading frame shown while the booking details are fetched.
     */
    private void showLoading() {
        mLoadingFL.setVisibility(View.VISIBLE);
    }

    private void hideLoading() {
        mLoadingFL.setVisibility(View.GONE);
    }

    @OnClick(R.id.atc_done_btn)
    void onDoneClicked() {
        // The result of the submit comes back through onSubmitReviewSucceeded or
        // onSubmitReviewFailed.
        if (isSplitTrip) {
            finish();
        } else {
            showSubmitLoading();
            getTheTipAmount();
            // The tip sent is the amount worked out just above, and the rating is truncated to an
            // int.
            mPresenter.onSubmitClicked(mBooking.getId(), (int) mRatingBar.getRating(), mCommentET.getText().toString(), tipAmount);
        }
    }

    /**
     * A custom tip wins, then the first checked switch. With neither the tip is 0.
     */
    private void getTheTipAmount() {
        // For example, a custom tip of 7.5 with tip2 checked gives 7.5, while no custom tip with
        // tip3 checked gives tip3amount, 10 by default.
        if (customTip > 0) {
            tipAmount = customTip;
        } else if (tip1.isChecked()) {
            tipAmount = tip1amount;
        } else if (tip2.isChecked()) {
            tipAmount = tip2amount;
        } else if (tip3.isChecked()) {
            tipAmount = tip3amount;
        } else {
            tipAmount = 0;
        }
        Log.d("chadtip", "final tip" + tipAmount);
    }

    /**
     * The screen stays open and the button is re-enabled, so the user can retry with the same
     * rating, comment and tip.
     */
    @Override
    public void onSubmitReviewFailed(String errorMessage) {
        Log.e(TAG, errorMessage);
        hideSubmitLoading();
        ToastUtils.showError(this, errorMessage);
    }

    @Override
    public void onSubmitReviewSucceeded() {
        hideSubmitLoading();
        finish();
    }

    /**
     * Nothing can be drawn without details, so the screen closes and the error is shown.
     */
    @Override
    public void onGetBookingDetailsFailed(String errorMessage) {
        finish();
        ToastUtils.showError(this, errorMessage);
    }

    @Override
    public void onGetBookingDetailsSuccessful(Booking booking) {
        hideLoading();
        setUpViews(booking);
    }

    @Override
    public void onGetAvailableGiveawaySuccessful(String key) {
        ErrorUtils.showEntrySucceed(mAtcRl, key);
    }

    /**
     * Expects at least three integer strings; the first three become the switch amounts and
     * labels. A short list or a non-integer entry throws, and the fallback then resets all three,
     * so ["2", "4", "x"] ends as 3, 5 and 10.
     */
    @Override
    public void onGetTipListSuccessful(List<String> tipList) {
        try {
            tip1amount = Integer.parseInt(tipList.get(0));
            tip2amount = Integer.parseInt(tipList.get(1));
            tip3amount = Integer.parseInt(tipList.get(2));
            tip1.setText(getString(R.string.dollar) + tipList.get(0));
            tip2.setText(getString(R.string.dollar) + tipList.get(1));
            tip3.setText(getString(R.string.dollar) + tipList.get(2));
        } catch (Exception e) {
            e.printStackTrace();
            onGetTipListFailed();
        }
    }

    @Override
    public void onGetTipListFailed() {
        tip1amount = DEFAULT_TIP1_AMOUNT;
        tip2amount = DEFAULT_TIP2_AMOUNT;
        tip3amount = DEFAULT_TIP3_AMOUNT;

        tip1.setText(getString(R.string.dollar) + tip1amount);
        tip2.setText(getString(R.string.dollar) + tip2amount);
        tip3.setText(getString(R.string.dollar) + tip3amount);
    }

    /**
     * The cover hides this screen behind the custom tip activity until onResume removes it on
     * return.
     */
    @OnClick(R.id.atc_tip_btn)
    void onCustomTipBtnClicked() {
        mCover.setVisibility(View.VISIBLE);
        Intent intent = new Intent(this, CustomTipActivity.class);
        startActivityForResult(intent, CUSTOM_TIP_REQUEST_CODE);
    }

    /**
     * Clears the custom tip and all three switches, so the tip is 0 unless a switch is checked
     * again.
     */
    @OnClick(R.id.atc_tip_confirm_exit)
    void onCustomTipExitBtnClicked() {
        tipSelectPanel.setVisibility(View.VISIBLE);
        tipConfirmPanel.setVisibility(View.GONE);
        tipCusBtn.setVisibility(View.VISIBLE);
        customTip = 0;
        tip1.setChecked(false);
        tip2.setChecked(false);
        tip3.setChecked(false);
    }

    /**
     * Only an OK result counts, so a cancel keeps the previous custom tip. A missing
     * TIP_RESULT_KEY reads as 0, which restores the switch row.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CUSTOM_TIP_REQUEST_CODE && resultCode == RESULT_OK) {
            customTip = data.getDoubleExtra("TIP_RESULT_KEY", 0);
            setUpCustomTipPanel();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * No type and no split flag gives NORMAL_TRIP. A type equal to the split string with no split
     * flag gives SPLIT_INVITED. Every other mix, including a split flag with no type or another
     * type without the flag, gives SPLIT_MAIN.
     */
    private int checkTheTripType(Booking booking) {
        if (booking.getType() == null && !booking.isSplitFare()) {
            return NORMAL_TRIP;
        } else if (booking.getType() != null &&
                booking.getType().trim().equals(UIUtils.getString(R.string.split)) && !booking.isSplitFare()) {

            return SPLIT_INVITED;
        } else {
            return SPLIT_MAIN;
        }
    }
}
