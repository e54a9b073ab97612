/*
 * Fills the four view fields of CouponAdapter.ViewHolder by id from one coupon row, each lookup
 * required and type-checked, and nulls them again on unbind. No click listeners are attached here,
 * because CouponAdapter sets the panel's click during binding. A second unbind throws because the
 * target is already cleared.
 */
package rider.ui.adapter;

import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;

import au.com.shebah.rider.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class CouponAdapter$ViewHolder_ViewBinding implements Unbinder {
  private CouponAdapter.ViewHolder target;

  @UiThread
  public CouponAdapter$ViewHolder_ViewBinding(CouponAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup fails if the id is absent or the view is not of the given class. The quoted text
    // names the field in that error.
    target.mCheckRb = Utils.findRequiredViewAsType(source, R.id.item_coupon_check_rb, "field 'mCheckRb'", RadioButton.class);
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.item_coupon_title_tv, "field 'mTitleTv'", TextView.class);
    target.mCodeTv = Utils.findRequiredViewAsType(source, R.id.item_coupon_code_tv, "field 'mCodeTv'", TextView.class);
    target.mCouponPanel = Utils.findRequiredViewAsType(source, R.id.item_coupon_panel_cv, "field 'mCouponPanel'", CardView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CouponAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCheckRb = null;
    target.mTitleTv = null;
    target.mCodeTv = null;
    target.mCouponPanel = null;
  }
}
