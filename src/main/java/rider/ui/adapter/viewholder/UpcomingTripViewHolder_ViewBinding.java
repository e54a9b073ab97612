/*
 * Connects UpcomingTripViewHolder's view fields to the child views of a row layout, and later
 * clears them. The constructor looks up each id in the source view and assigns the result to the
 * matching field. unbind nulls the same fields and may run only once. Utils.findRequiredViewAsType
 * throws if an id is missing from the layout or the view has a different class, and the quoted
 * field name goes into that error message.
 */
package rider.ui.adapter.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import au.com.shebah.rider.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class UpcomingTripViewHolder_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; a null value marks the bindings as already cleared.
   */
  private UpcomingTripViewHolder target;

  public UpcomingTripViewHolder_ViewBinding(UpcomingTripViewHolder target, View source) {
    this.target = target;

    // Each lookup searches the source view's hierarchy by id, so a layout change that drops or
    // renames any of these ids makes construction fail for the whole row instead of leaving one
    // field null.
    target.viewForeground = Utils.findRequiredViewAsType(source, R.id.iut_foreground_rl, "field 'viewForeground'", RelativeLayout.class);
    target.nameTV = Utils.findRequiredViewAsType(source, R.id.iut_tv_name, "field 'nameTV'", TextView.class);
    target.dateTV = Utils.findRequiredViewAsType(source, R.id.iut_tv_date, "field 'dateTV'", TextView.class);
    target.pickupTV = Utils.findRequiredViewAsType(source, R.id.iut_tv_pickup_location, "field 'pickupTV'", TextView.class);
    target.dropOffTV = Utils.findRequiredViewAsType(source, R.id.iut_tv_dropoff_location, "field 'dropOffTV'", TextView.class);
    target.callIV = Utils.findRequiredViewAsType(source, R.id.iut_tv_call, "field 'callIV'", TextView.class);
    target.insufficientFundsTV = Utils.findRequiredViewAsType(source, R.id.iut_tv_insufficient_funds, "field 'insufficientFundsTV'", TextView.class);
    target.carDetailsTV = Utils.findRequiredViewAsType(source, R.id.iut_tv_car_details, "field 'carDetailsTV'", TextView.class);
    target.mInviteUserOneView = Utils.findRequiredViewAsType(source, R.id.invite_user_one, "field 'mInviteUserOneView'", LinearLayout.class);
    target.mInviteUserTwoView = Utils.findRequiredViewAsType(source, R.id.invite_user_two, "field 'mInviteUserTwoView'", LinearLayout.class);
    target.mInviteUserThreeView = Utils.findRequiredViewAsType(source, R.id.invite_user_three, "field 'mInviteUserThreeView'", LinearLayout.class);
    target.mNameOne = Utils.findRequiredViewAsType(source, R.id.iut_invite_user_name_one, "field 'mNameOne'", TextView.class);
    target.mNameTwo = Utils.findRequiredViewAsType(source, R.id.iut_invite_user_name_two, "field 'mNameTwo'", TextView.class);
    target.mNamethree = Utils.findRequiredViewAsType(source, R.id.iut_invite_user_name_three, "field 'mNamethree'", TextView.class);
    target.mInviteUserDeleteOne = Utils.findRequiredViewAsType(source, R.id.invite_user_delete_one, "field 'mInviteUserDeleteOne'", ImageView.class);
    target.mInviteUserDeleteTwo = Utils.findRequiredViewAsType(source, R.id.invite_user_delete_two, "field 'mInviteUserDeleteTwo'", ImageView.class);
    target.mInviteUserDeleteThree = Utils.findRequiredViewAsType(source, R.id.invite_user_delete_three, "field 'mInviteUserDeleteThree'", ImageView.class);
    target.mSplitFareFL = Utils.findRequiredViewAsType(source, R.id.iut_split_fare_fl, "field 'mSplitFareFL'", RelativeLayout.class);
    target.tripInfoBtn = Utils.findRequiredViewAsType(source, R.id.iut_tripinfo_iv, "field 'tripInfoBtn'", TextView.class);
    target.dropName = Utils.findRequiredViewAsType(source, R.id.iut_drop_name, "field 'dropName'", TextView.class);
    target.warningTv = Utils.findRequiredViewAsType(source, R.id.invite_giftcard_for_split, "field 'warningTv'", TextView.class);
  }

  @Override
  public void unbind() {
    UpcomingTripViewHolder target = this.target;
    // A second unbind fails here rather than silently nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so this object stops referring to the holder once unbinding
    // starts.
    this.target = null;

    // From here on, every getter on the holder returns null, so no code may touch the row's views
    // after it has been unbound.
    target.viewForeground = null;
    target.nameTV = null;
    target.dateTV = null;
    target.pickupTV = null;
    target.dropOffTV = null;
    target.callIV = null;
    target.insufficientFundsTV = null;
    target.carDetailsTV = null;
    target.mInviteUserOneView = null;
    target.mInviteUserTwoView = null;
    target.mInviteUserThreeView = null;
    target.mNameOne = null;
    target.mNameTwo = null;
    target.mNamethree = null;
    target.mInviteUserDeleteOne = null;
    target.mInviteUserDeleteTwo = null;
    target.mInviteUserDeleteThree = null;
    target.mSplitFareFL = null;
    target.tripInfoBtn = null;
    target.dropName = null;
    target.warningTv = null;
  }
}
