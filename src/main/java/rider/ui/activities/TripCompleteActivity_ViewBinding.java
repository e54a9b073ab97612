/*
 * Connects the trip-complete screen's layout to TripCompleteActivity. The constructor finds each
 * view by resource id under a root view, casts it to the field's type and stores it on the
 * activity. It also attaches debounced click handlers to the done button, the custom-tip exit icon
 * and the custom-tip button. Those three views are kept in this object's own fields so that unbind
 * can later detach their listeners. Create one binding after the activity's content view is set,
 * and call unbind once; a second call throws.
 */
package rider.ui.activities;

import android.view.View;
import android.widget.Button;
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

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class TripCompleteActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound; unbind sets it to null, and a null value marks the bindings as
   * already cleared.
   */
  private TripCompleteActivity target;

  /**
   * Keeps the done button so unbind can remove its listener; the next two fields do the same for
   * the tip exit icon and the custom-tip button.
   */
  private View view2131820791;

  private View view2131820903;

  private View view2131820928;

  /**
   * Searches from the window's decor view, so every id below must already exist in the activity's
   * inflated layout.
   */
  public TripCompleteActivity_ViewBinding(TripCompleteActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup passes a description string that Butterknife uses in the exception it throws when
   * a view is missing or of the wrong type.
   */
  public TripCompleteActivity_ViewBinding(final TripCompleteActivity target, View source) {
    this.target = target;

    // Reused for the three views that need both a field assignment and a click listener.
    View view;
    target.mRatingBar = Utils.findRequiredViewAsType(source, R.id.atc_rb_rating, "field 'mRatingBar'", RatingBar.class);
    target.mFeedbackLL = Utils.findRequiredViewAsType(source, R.id.atc_feedback_ll, "field 'mFeedbackLL'", LinearLayout.class);
    target.mCommentET = Utils.findRequiredViewAsType(source, R.id.atc_comment_et, "field 'mCommentET'", EditText.class);
    target.mDonePB = Utils.findRequiredViewAsType(source, R.id.atc_done_pb, "field 'mDonePB'", ProgressBar.class);
    // Looked up as a plain View first so the same reference can be cast into the field and also
    // receive the listener; the description names both the field and the handler method.
    view = Utils.findRequiredView(source, R.id.atc_done_btn, "field 'mDoneBtn' and method 'onDoneClicked'");
    target.mDoneBtn = Utils.castView(view, R.id.atc_done_btn, "field 'mDoneBtn'", Button.class);
    view2131820791 = view;
    // Butterknife's debouncing listener swallows taps that arrive before its reset runs on the
    // main thread, so a quick double tap calls onDoneClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDoneClicked();
      }
    });
    target.mTripCompleteTV = Utils.findRequiredViewAsType(source, R.id.atc_trip_complete_tv, "field 'mTripCompleteTV'", TextView.class);
    target.mPriceLL = Utils.findRequiredViewAsType(source, R.id.atc_price_ll, "field 'mPriceLL'", LinearLayout.class);
    target.mBottomLL = Utils.findRequiredViewAsType(source, R.id.atc_bottom_ll, "field 'mBottomLL'", LinearLayout.class);
    target.mDriverPhotoIv = Utils.findRequiredViewAsType(source, R.id.atc_driver_photo_iv, "field 'mDriverPhotoIv'", ImageView.class);
    target.mRateYourRideTV = Utils.findRequiredViewAsType(source, R.id.atc_bottom_rate_ride_text_tv, "field 'mRateYourRideTV'", TextView.class);
    target.mPriceTV = Utils.findRequiredViewAsType(source, R.id.atc_price_tv, "field 'mPriceTV'", TextView.class);
    target.mChargingInfoTV = Utils.findRequiredViewAsType(source, R.id.atc_charging_info_tv, "field 'mChargingInfoTV'", TextView.class);
    target.mTopTripIV = Utils.findRequiredViewAsType(source, R.id.atc_top_trip_iv, "field 'mTopTripIV'", ImageView.class);
    target.mLoadingFL = Utils.findRequiredViewAsType(source, R.id.atc_loading_fl, "field 'mLoadingFL'", FrameLayout.class);
    target.mSplitFareTotalPriceLL = Utils.findRequiredViewAsType(source, R.id.atc_split_fare_price, "field 'mSplitFareTotalPriceLL'", LinearLayout.class);
    target.mTotalPriceTV = Utils.findRequiredViewAsType(source, R.id.atc_total_price_tv, "field 'mTotalPriceTV'", TextView.class);
    target.mAtcRl = Utils.findRequiredViewAsType(source, R.id.atc_rl, "field 'mAtcRl'", RelativeLayout.class);
    // The three tip choices are separate Switch views, each bound to its own field.
    target.tip1 = Utils.findRequiredViewAsType(source, R.id.atc_tip_1, "field 'tip1'", Switch.class);
    target.tip2 = Utils.findRequiredViewAsType(source, R.id.atc_tip_2, "field 'tip2'", Switch.class);
    target.tip3 = Utils.findRequiredViewAsType(source, R.id.atc_tip_3, "field 'tip3'", Switch.class);
    target.tipSelectPanel = Utils.findRequiredViewAsType(source, R.id.atc_select_panel, "field 'tipSelectPanel'", RelativeLayout.class);
    target.tipConfirmPanel = Utils.findRequiredViewAsType(source, R.id.atc_tip_confirm_panel, "field 'tipConfirmPanel'", LinearLayout.class);
    target.tipConfirmAmount = Utils.findRequiredViewAsType(source, R.id.atc_tip_confirm_amount, "field 'tipConfirmAmount'", TextView.class);
    // Same lookup, cast and listener pattern as the done button, here calling
    // onCustomTipExitBtnClicked.
    view = Utils.findRequiredView(source, R.id.atc_tip_confirm_exit, "field 'tipConfirmExit' and method 'onCustomTipExitBtnClicked'");
    target.tipConfirmExit = Utils.castView(view, R.id.atc_tip_confirm_exit, "field 'tipConfirmExit'", ImageView.class);
    view2131820903 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCustomTipExitBtnClicked();
      }
    });
    // Bound as a TextView, though it is wired to onCustomTipBtnClicked like a button.
    view = Utils.findRequiredView(source, R.id.atc_tip_btn, "field 'tipCusBtn' and method 'onCustomTipBtnClicked'");
    target.tipCusBtn = Utils.castView(view, R.id.atc_tip_btn, "field 'tipCusBtn'", TextView.class);
    view2131820928 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCustomTipBtnClicked();
      }
    });
    target.mCover = Utils.findRequiredViewAsType(source, R.id.atc_cover, "field 'mCover'", RelativeLayout.class);
    target.tipPanel = Utils.findRequiredViewAsType(source, R.id.atc_tip_panel, "field 'tipPanel'", RelativeLayout.class);
    target.bottomPanel = Utils.findRequiredViewAsType(source, R.id.atc_bottom_panel, "field 'bottomPanel'", FrameLayout.class);
    target.giftcardTipWarning = Utils.findRequiredViewAsType(source, R.id.atc_giftcard_ineligible_tip_warning_tv, "field 'giftcardTipWarning'", TextView.class);
  }

  @Override
  public void unbind() {
    TripCompleteActivity target = this.target;
    // Guards against a second unbind, which would otherwise dereference the null target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference before the field resets means any later unbind call reaches the guard
    // above.
    this.target = null;

    // Drops the activity's references to every bound view, including the three that also have
    // listeners.
    target.mRatingBar = null;
    target.mFeedbackLL = null;
    target.mCommentET = null;
    target.mDonePB = null;
    target.mDoneBtn = null;
    target.mTripCompleteTV = null;
    target.mPriceLL = null;
    target.mBottomLL = null;
    target.mDriverPhotoIv = null;
    target.mRateYourRideTV = null;
    target.mPriceTV = null;
    target.mChargingInfoTV = null;
    target.mTopTripIV = null;
    target.mLoadingFL = null;
    target.mSplitFareTotalPriceLL = null;
    target.mTotalPriceTV = null;
    target.mAtcRl = null;
    target.tip1 = null;
    target.tip2 = null;
    target.tip3 = null;
    target.tipSelectPanel = null;
    target.tipConfirmPanel = null;
    target.tipConfirmAmount = null;
    target.tipConfirmExit = null;
    target.tipCusBtn = null;
    target.mCover = null;
    target.tipPanel = null;
    target.bottomPanel = null;
    target.giftcardTipWarning = null;

    // The anonymous listeners capture the activity, so removing them stops these views from
    // keeping the activity reachable.
    view2131820791.setOnClickListener(null);
    view2131820791 = null;
    view2131820903.setOnClickListener(null);
    view2131820903 = null;
    view2131820928.setOnClickListener(null);
    view2131820928 = null;
  }
}
