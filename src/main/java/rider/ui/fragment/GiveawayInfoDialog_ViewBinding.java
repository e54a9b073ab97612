/*
 * Connects GiveawayInfoDialog's annotated fields to views in an inflated layout and attaches click
 * listeners that forward to the dialog's handler methods. The constructor finds each required view
 * by id and casts it to the field's type. For each clickable view it also keeps its own reference,
 * so unbind can detach the listener later. unbind clears every view field on the dialog and every
 * listener, and it may run only once.
 */
package rider.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;

import au.com.shebah.rider.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class GiveawayInfoDialog_ViewBinding implements Unbinder {
  /**
   * The target is held until unbind; null afterwards marks the bindings as cleared.
   */
  private GiveawayInfoDialog target;

  /**
   * This and the other view fields keep each clickable view so unbind can remove its listener
   * after the dialog's own fields are set to null.
   */
  private View view7f090385;

  private View view7f090383;

  private View view7f090389;

  private View view7f090387;

  private View view7f090388;

  private View view7f09038a;

  @UiThread
  public GiveawayInfoDialog_ViewBinding(final GiveawayInfoDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from the layout or the view has a
    // different type, so the layout ids and field types must match.
    target.couponPanelRl = Utils.findRequiredViewAsType(source, R.id.gid_coupon_panel_rl, "field 'couponPanelRl'", RelativeLayout.class);
    target.mImageIv = Utils.findRequiredViewAsType(source, R.id.gid_coupon_image_iv, "field 'mImageIv'", ImageView.class);
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.gid_coupon_title_tv, "field 'mTitleTv'", TextView.class);
    target.mDescTv = Utils.findRequiredViewAsType(source, R.id.gid_coupon_desc_tv, "field 'mDescTv'", TextView.class);
    // For clickable views the lookup and the cast are separate steps, so the same view object can
    // be stored here and also given a listener.
    view = Utils.findRequiredView(source, R.id.gid_giveaway_exit_iv, "field 'mExitBtn' and method 'onExitBtnClicked'");
    target.mExitBtn = Utils.castView(view, R.id.gid_giveaway_exit_iv, "field 'mExitBtn'", ImageView.class);
    view7f090385 = view;
    // DebouncingOnClickListener filters out rapid repeat clicks, so a quick double tap on exit
    // calls dismiss once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onExitBtnClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.gid_coupon_termscons_tv, "field 'couponTermsConsTv' and method 'onCouponTermsConsBtnClicked'");
    target.couponTermsConsTv = Utils.castView(view, R.id.gid_coupon_termscons_tv, "field 'couponTermsConsTv'", TextView.class);
    view7f090383 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCouponTermsConsBtnClicked();
      }
    });
    target.giveawayPanelCv = Utils.findRequiredViewAsType(source, R.id.gid_giveaway_panel_cv, "field 'giveawayPanelCv'", CardView.class);
    // The image, the description and the terms link all forward to onGiveawayTermsConsBtnClicked,
    // matching the shared handler on the dialog.
    view = Utils.findRequiredView(source, R.id.gid_giveaway_second_image_iv, "field 'giveawayImageIv' and method 'onGiveawayTermsConsBtnClicked'");
    target.giveawayImageIv = Utils.castView(view, R.id.gid_giveaway_second_image_iv, "field 'giveawayImageIv'", ImageView.class);
    view7f090389 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGiveawayTermsConsBtnClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.gid_giveaway_second_desc_tv, "field 'giveawayDescTv' and method 'onGiveawayTermsConsBtnClicked'");
    target.giveawayDescTv = Utils.castView(view, R.id.gid_giveaway_second_desc_tv, "field 'giveawayDescTv'", TextView.class);
    view7f090387 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGiveawayTermsConsBtnClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.gid_giveaway_second_exit_iv, "field 'mSecondExitBtn' and method 'onSecondExitBtnClicked'");
    target.mSecondExitBtn = Utils.castView(view, R.id.gid_giveaway_second_exit_iv, "field 'mSecondExitBtn'", ImageView.class);
    view7f090388 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSecondExitBtnClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.gid_giveaway_termscons_tv, "field 'giveawayTermsConsTv' and method 'onGiveawayTermsConsBtnClicked'");
    target.giveawayTermsConsTv = Utils.castView(view, R.id.gid_giveaway_termscons_tv, "field 'giveawayTermsConsTv'", TextView.class);
    view7f09038a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGiveawayTermsConsBtnClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    GiveawayInfoDialog target = this.target;
    // A second call throws, because target was set to null by the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Setting the dialog's fields to null releases its references to the views.
    target.couponPanelRl = null;
    target.mImageIv = null;
    target.mTitleTv = null;
    target.mDescTv = null;
    target.mExitBtn = null;
    target.couponTermsConsTv = null;
    target.giveawayPanelCv = null;
    target.giveawayImageIv = null;
    target.giveawayDescTv = null;
    target.mSecondExitBtn = null;
    target.giveawayTermsConsTv = null;

    // Each listener is removed so the views no longer reference the anonymous classes that hold
    // the dialog.
    view7f090385.setOnClickListener(null);
    view7f090385 = null;
    view7f090383.setOnClickListener(null);
    view7f090383 = null;
    view7f090389.setOnClickListener(null);
    view7f090389 = null;
    view7f090387.setOnClickListener(null);
    view7f090387 = null;
    view7f090388.setOnClickListener(null);
    view7f090388 = null;
    view7f09038a.setOnClickListener(null);
    view7f09038a = null;
  }
}
