/*
 * Wires the views of one payment-method row into a PaymentMethodVH and releases them again. The
 * constructor looks up each view by id in the row layout and stores it in the holder field of the
 * same name. unbind clears this binder's target and nulls every field, so the holder stops
 * referencing the row's views.
 */
package rider.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import au.com.shebah.rider.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class PaymentMethodAdapter$PaymentMethodVH_ViewBinding implements Unbinder {
  private PaymentMethodAdapter.PaymentMethodVH target;

  public PaymentMethodAdapter$PaymentMethodVH_ViewBinding(PaymentMethodAdapter.PaymentMethodVH target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is absent from source or the view has another type, so a layout
    // mismatch surfaces as soon as the holder is created rather than on first use.
    target.headerRL = Utils.findRequiredViewAsType(source, R.id.ipm_rl_header, "field 'headerRL'", RelativeLayout.class);
    target.cardTypeIV = Utils.findRequiredViewAsType(source, R.id.ipm_iv_card_type, "field 'cardTypeIV'", ImageView.class);
    target.titleTV = Utils.findRequiredViewAsType(source, R.id.ipm_tv_title, "field 'titleTV'", TextView.class);
    target.bracketsTitleTV = Utils.findRequiredViewAsType(source, R.id.ipm_tv_brackets_title, "field 'bracketsTitleTV'", TextView.class);
    target.cardNumberTV = Utils.findRequiredViewAsType(source, R.id.ipm_tv_from, "field 'cardNumberTV'", TextView.class);
    target.checkmarkIV = Utils.findRequiredViewAsType(source, R.id.ipm_iv_checkmark, "field 'checkmarkIV'", ImageView.class);
  }

  @Override
  public void unbind() {
    PaymentMethodAdapter.PaymentMethodVH target = this.target;
    // Clearing target before nulling the fields makes a second unbind call fail here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headerRL = null;
    target.cardTypeIV = null;
    target.titleTV = null;
    target.bracketsTitleTV = null;
    target.cardNumberTV = null;
    target.checkmarkIV = null;
  }
}
