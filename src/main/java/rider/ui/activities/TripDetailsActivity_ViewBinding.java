/*
 * Connects each view field of TripDetailsActivity to the view with its id in the layout, and later
 * breaks those links. The constructor looks up every field by id under a source view and casts it
 * to the field's type, stopping with an error that names the field if a view is missing or of the
 * wrong type. unbind reverses this by clearing every field and the stored activity, so a binding
 * can be released only once.
 */
package rider.ui.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import au.com.shebah.rider.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class TripDetailsActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound; it becomes null once unbind has run.
   */
  private TripDetailsActivity target;

  public TripDetailsActivity_ViewBinding(TripDetailsActivity target) {
    // Uses the window's decor view as the search root, so the layout must already be set, as
    // onCreate does before binding.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Takes the search root explicitly; the one-argument constructor delegates here with the decor
   * view.
   */
  public TripDetailsActivity_ViewBinding(TripDetailsActivity target, View source) {
    this.target = target;

    // Each lookup names its field, so a failure message says which binding broke; all 26 views are
    // required and none is optional.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.atd_toolbar, "field 'mToolbar'", Toolbar.class);
    target.mMapIV = Utils.findRequiredViewAsType(source, R.id.atd_iv_map, "field 'mMapIV'", ImageView.class);
    target.mAvatarIV = Utils.findRequiredViewAsType(source, R.id.atd_iv_avatar, "field 'mAvatarIV'", ImageView.class);
    target.mNameTV = Utils.findRequiredViewAsType(source, R.id.atd_tv_name, "field 'mNameTV'", TextView.class);
    target.mTimeTV = Utils.findRequiredViewAsType(source, R.id.atd_tv_time, "field 'mTimeTV'", TextView.class);
    target.mOriginAddressTV = Utils.findRequiredViewAsType(source, R.id.atd_tv_origin_address, "field 'mOriginAddressTV'", TextView.class);
    target.mDestinationAddressTV = Utils.findRequiredViewAsType(source, R.id.atd_tv_destination_address, "field 'mDestinationAddressTV'", TextView.class);
    target.mRatingRB = Utils.findRequiredViewAsType(source, R.id.atd_rb_rating, "field 'mRatingRB'", RatingBar.class);
    target.mTripCostTV = Utils.findRequiredViewAsType(source, R.id.atd_tv_trip_cost, "field 'mTripCostTV'", TextView.class);
    target.mRatingNotAvailableTV = Utils.findRequiredViewAsType(source, R.id.atd_tv_rating_not_available, "field 'mRatingNotAvailableTV'", TextView.class);
    target.mCardtypeIV = Utils.findRequiredViewAsType(source, R.id.atd_iv_cardtype, "field 'mCardtypeIV'", ImageView.class);
    target.mCardNumberTV = Utils.findRequiredViewAsType(source, R.id.atd_tv_card_number, "field 'mCardNumberTV'", TextView.class);
    target.mTotalChargeTV = Utils.findRequiredViewAsType(source, R.id.atd_tv_total_charge, "field 'mTotalChargeTV'", TextView.class);
    target.mCardContainerRl = Utils.findRequiredViewAsType(source, R.id.atd_rl_card_container, "field 'mCardContainerRl'", RelativeLayout.class);
    target.mCardLoadingPB = Utils.findRequiredViewAsType(source, R.id.atd_pb_card_loading, "field 'mCardLoadingPB'", ProgressBar.class);
    target.mNoCardInfoTV = Utils.findRequiredViewAsType(source, R.id.atd_tv_no_card_info, "field 'mNoCardInfoTV'", TextView.class);
    target.mFeesRV = Utils.findRequiredViewAsType(source, R.id.atd_fees_rv, "field 'mFeesRV'", RecyclerView.class);
    target.extraRV = Utils.findRequiredViewAsType(source, R.id.atd_trip_info_rv, "field 'extraRV'", RecyclerView.class);
    target.noFacilityTv = Utils.findRequiredViewAsType(source, R.id.atd_no_facility_tv, "field 'noFacilityTv'", TextView.class);
    target.customisedPanel = Utils.findRequiredViewAsType(source, R.id.atd_cutomised_panel, "field 'customisedPanel'", LinearLayout.class);
    target.dropPanel = Utils.findRequiredViewAsType(source, R.id.atd_drop_panel, "field 'dropPanel'", LinearLayout.class);
    target.dropDetails = Utils.findRequiredViewAsType(source, R.id.atd_drop_details_tv, "field 'dropDetails'", TextView.class);
    target.mAccompanyingRide = Utils.findRequiredViewAsType(source, R.id.atd_accompanying_rider_tv, "field 'mAccompanyingRide'", TextView.class);
    target.creditCardPanel = Utils.findRequiredViewAsType(source, R.id.atd_credit_card_panel_rl, "field 'creditCardPanel'", RelativeLayout.class);
    target.giftcardPanel = Utils.findRequiredViewAsType(source, R.id.atd_giftcard_panel_rl, "field 'giftcardPanel'", RelativeLayout.class);
    target.giftcardAmount = Utils.findRequiredViewAsType(source, R.id.atd_giftcard_amount_tv, "field 'giftcardAmount'", TextView.class);
  }

  @Override
  public void unbind() {
    TripDetailsActivity target = this.target;
    // A second unbind finds target already null and throws, so each binding must be released
    // exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The activity reference is cleared before the fields, marking this binding as spent.
    this.target = null;

    // Every field set in the constructor is nulled here, so the activity's setUp methods must not
    // run after unbind.
    target.mToolbar = null;
    target.mMapIV = null;
    target.mAvatarIV = null;
    target.mNameTV = null;
    target.mTimeTV = null;
    target.mOriginAddressTV = null;
    target.mDestinationAddressTV = null;
    target.mRatingRB = null;
    target.mTripCostTV = null;
    target.mRatingNotAvailableTV = null;
    target.mCardtypeIV = null;
    target.mCardNumberTV = null;
    target.mTotalChargeTV = null;
    target.mCardContainerRl = null;
    target.mCardLoadingPB = null;
    target.mNoCardInfoTV = null;
    target.mFeesRV = null;
    target.extraRV = null;
    target.noFacilityTv = null;
    target.customisedPanel = null;
    target.dropPanel = null;
    target.dropDetails = null;
    target.mAccompanyingRide = null;
    target.creditCardPanel = null;
    target.giftcardPanel = null;
    target.giftcardAmount = null;
  }
}
