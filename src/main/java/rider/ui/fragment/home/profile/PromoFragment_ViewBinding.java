/*
 * Binds PromoFragment's views and click handlers in the ButterKnife style. The constructor looks
 * up every annotated view by id and assigns it to the fragment's package-private fields. It also
 * attaches debouncing listeners that forward taps on the apply, switch and add views to the
 * fragment's handler methods. unbind reverses all of this, nulling every field and detaching the
 * listeners, and can succeed only once per binding.
 */
package rider.ui.fragment.home.profile;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import au.com.shebah.rider.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class PromoFragment_ViewBinding implements Unbinder {
  private PromoFragment target;

  /**
   * Kept only so that unbind can detach the listener from each of the three clickable views.
   */
  private View applyCodeClickView;
  private View switchPanelClickView;
  private View addPromoClickView;

  public PromoFragment_ViewBinding(PromoFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws an exception naming the field when the id is absent or the
    // view has another type. A broken layout therefore fails at bind time rather than as a later
    // null pointer.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.fpo_toolbar, "field 'mToolbar'", Toolbar.class);
    target.mEnterCode = Utils.findRequiredViewAsType(source, R.id.fpo_edittext_et, "field 'mEnterCode'", EditText.class);
    target.mCouponUnavailableTv = Utils.findRequiredViewAsType(source, R.id.fpo_coupon_unavailable_tv, "field 'mCouponUnavailableTv'", TextView.class);
    target.mCouponRv = Utils.findRequiredViewAsType(source, R.id.fpo_promo_coupon_rv, "field 'mCouponRv'", RecyclerView.class);
    target.mGiveawayUnavailableTv = Utils.findRequiredViewAsType(source, R.id.fpo_giveaways_unavailable_tv, "field 'mGiveawayUnavailableTv'", TextView.class);
    target.mGiveawayRv = Utils.findRequiredViewAsType(source, R.id.fpo_promo_giveaway_rv, "field 'mGiveawayRv'", RecyclerView.class);
    target.mPromoDataLoadingRl = Utils.findRequiredViewAsType(source, R.id.fpo_promo_data_loading_rl, "field 'mPromoDataLoadingRl'", RelativeLayout.class);
    // A view that is both a field and a click target is found once, then cast for the field and
    // reused for the listener.
    view = Utils.findRequiredView(source, R.id.fpo_redeem_apply_code_tv, "field 'applyCodeTv' and method 'onAppliedButtonClicked'");
    target.applyCodeTv = Utils.castView(view, R.id.fpo_redeem_apply_code_tv, "field 'applyCodeTv'", Button.class);
    applyCodeClickView = view;
    // DebouncingOnClickListener drops a tap that arrives before the previous one has been handled,
    // so a quick double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The anonymous listener captures the constructor's target parameter, not the field.
        // Clearing this.target in unbind therefore does not stop it; removing the listener does.
        target.onAppliedButtonClicked();
      }
    });
    target.mPromoPanel = Utils.findRequiredViewAsType(source, R.id.fpo_promo_panel_rl, "field 'mPromoPanel'", RelativeLayout.class);
    target.insertPromoPanel = Utils.findRequiredViewAsType(source, R.id.fpo_edittext_panel_rl, "field 'insertPromoPanel'", LinearLayout.class);
    target.selectPromoPanel = Utils.findRequiredViewAsType(source, R.id.fpo_select_list_panel_rl, "field 'selectPromoPanel'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.fpo_switch_btn_tv, "field 'switchPanelBtn' and method 'onSwitchPanelClicked'");
    target.switchPanelBtn = Utils.castView(view, R.id.fpo_switch_btn_tv, "field 'switchPanelBtn'", TextView.class);
    switchPanelClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSwitchPanelClicked();
      }
    });
    target.insertedCodeTv = Utils.findRequiredViewAsType(source, R.id.fpo_insert_code_text_tv, "field 'insertedCodeTv'", TextView.class);
    target.validPb = Utils.findRequiredViewAsType(source, R.id.fpo_valid_pb, "field 'validPb'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.fpo_add_promo_code_btn, "field 'addPromoBtn' and method 'onAddPromocodeClicked'");
    target.addPromoBtn = Utils.castView(view, R.id.fpo_add_promo_code_btn, "field 'addPromoBtn'", Button.class);
    addPromoClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddPromocodeClicked();
      }
    });
  }

  @Override
  public void unbind() {
    PromoFragment target = this.target;
    // A second unbind throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mEnterCode = null;
    target.mCouponUnavailableTv = null;
    target.mCouponRv = null;
    target.mGiveawayUnavailableTv = null;
    target.mGiveawayRv = null;
    target.mPromoDataLoadingRl = null;
    target.applyCodeTv = null;
    target.mPromoPanel = null;
    target.insertPromoPanel = null;
    target.selectPromoPanel = null;
    target.switchPanelBtn = null;
    target.insertedCodeTv = null;
    target.validPb = null;
    target.addPromoBtn = null;

    // Detaching the listeners drops the references to the fragment that the views hold through the
    // anonymous listener classes.
    applyCodeClickView.setOnClickListener(null);
    applyCodeClickView = null;
    switchPanelClickView.setOnClickListener(null);
    switchPanelClickView = null;
    addPromoClickView.setOnClickListener(null);
    addPromoClickView = null;
  }
}
