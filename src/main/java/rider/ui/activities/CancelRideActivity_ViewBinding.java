/*
 * Binds the cancel screen's views for ButterKnife: four views go straight into
 * CancelRideActivity's fields, and the two buttons also get click listeners, confirm to
 * onConfirmClicked and keep to onKeepClicked, while unbind undoes both in one pass. A lookup that
 * finds no view, or one of the wrong type, throws with the quoted text naming the field.
 */
package rider.ui.activities;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import au.com.shebah.rider.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class CancelRideActivity_ViewBinding implements Unbinder {
  private CancelRideActivity target;

  private View confirmBtnView;

  private View keepBtnView;

  public CancelRideActivity_ViewBinding(CancelRideActivity target) {
    // Uses the decor view as the lookup root, which needs the layout already set.
    this(target, target.getWindow().getDecorView());
  }

  public CancelRideActivity_ViewBinding(final CancelRideActivity target, View source) {
    this.target = target;

    // Reused for each button: found as a plain View, cast into the field, then given its listener.
    View view;
    target.mRootLL = Utils.findRequiredViewAsType(source, R.id.acr_root_ll, "field 'mRootLL'", LinearLayout.class);
    target.mTitleTV = Utils.findRequiredViewAsType(source, R.id.acr_title_tv, "field 'mTitleTV'", TextView.class);
    target.mFeeTV = Utils.findRequiredViewAsType(source, R.id.acr_fee_tv, "field 'mFeeTV'", TextView.class);
    target.mLoadingPB = Utils.findRequiredViewAsType(source, R.id.acr_loading_pb, "field 'mLoadingPB'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.acr_confirm_btn, "field 'mConfirmBtn' and method 'onConfirmClicked'");
    target.mConfirmBtn = Utils.castView(view, R.id.acr_confirm_btn, "field 'mConfirmBtn'", Button.class);
    confirmBtnView = view;
    // Debounced, so rapid repeat taps are dropped before reaching onConfirmClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onConfirmClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.acr_keep_btn, "field 'mKeepBtn' and method 'onKeepClicked'");
    target.mKeepBtn = Utils.castView(view, R.id.acr_keep_btn, "field 'mKeepBtn'", Button.class);
    keepBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onKeepClicked();
      }
    });
  }

  @Override
  public void unbind() {
    CancelRideActivity target = this.target;
    // A second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRootLL = null;
    target.mTitleTV = null;
    target.mFeeTV = null;
    target.mLoadingPB = null;
    target.mConfirmBtn = null;
    target.mKeepBtn = null;

    // The saved views, not the nulled fields, are used to drop both listeners and their hold on
    // the activity.
    confirmBtnView.setOnClickListener(null);
    confirmBtnView = null;
    keepBtnView.setOnClickListener(null);
    keepBtnView = null;
  }
}
