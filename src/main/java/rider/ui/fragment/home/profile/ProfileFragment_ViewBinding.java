/*
 * Connects ProfileFragment to its inflated layout. The constructor looks up each required view in
 * the source, stores it in the fragment's fields, and attaches click listeners that call the
 * fragment's handler methods. Every clicked view is also kept here, so that unbind can detach its
 * listener and null each reference. unbind may run only once; target is nulled on the first call,
 * and any later call throws.
 */
package rider.ui.fragment.home.profile;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import au.com.shebah.rider.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ProfileFragment_ViewBinding implements Unbinder {
  /**
   * The bound fragment; set to null by unbind, which marks the bindings as cleared.
   */
  private ProfileFragment target;

  /**
   * Each of these fields holds one clicked view, so that unbind can remove its listener.
   */
  private View view7f0902ec;

  private View view7f0902e1;

  private View view7f0902e6;

  private View view7f0902df;

  private View view7f0902e0;

  private View view7f0902e2;

  private View view7f0902e3;

  @UiThread
  public ProfileFragment_ViewBinding(final ProfileFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has the wrong type; the
    // quoted text names the field in that error.
    target.mUserDataLoadingRL = Utils.findRequiredViewAsType(source, R.id.fp_rl_user_data_loading, "field 'mUserDataLoadingRL'", RelativeLayout.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.fp_toolbar, "field 'mToolbar'", Toolbar.class);
    target.mAvatarIV = Utils.findRequiredViewAsType(source, R.id.fp_iv_avatar, "field 'mAvatarIV'", ImageView.class);
    target.mNameTV = Utils.findRequiredViewAsType(source, R.id.fp_tv_name, "field 'mNameTV'", TextView.class);
    target.mUpcomingTripsTV = Utils.findRequiredViewAsType(source, R.id.fp_upcoming_trips_tv, "field 'mUpcomingTripsTV'", TextView.class);
    target.mPromosNumberTv = Utils.findRequiredViewAsType(source, R.id.fp_cv_promos_tv, "field 'mPromosNumberTv'", TextView.class);
    // The edit-profile view is both a field and a click target, so it is found once, then cast for
    // the field and reused for the listener.
    view = Utils.findRequiredView(source, R.id.fp_tv_edit_profile, "field 'mEditProfileBtn' and method 'onEditProfileClick'");
    target.mEditProfileBtn = Utils.castView(view, R.id.fp_tv_edit_profile, "field 'mEditProfileBtn'", TextView.class);
    view7f0902ec = view;
    // The debouncing listener ignores a click that comes while an earlier one is still being
    // handled, so a double tap opens only one screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEditProfileClick();
      }
    });
    target.mPromoProgressBar = Utils.findRequiredViewAsType(source, R.id.fp_cv_promos_progress_pb, "field 'mPromoProgressBar'", ProgressBar.class);
    // The trip, support, sign-up, payment and promo cards have no field, only a click handler.
    view = Utils.findRequiredView(source, R.id.fp_cv_past_trips, "method 'onPastTripsClick'");
    view7f0902e1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPastTripsClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.fp_cv_upcoming_trips, "method 'onUpcomingTripsClick'");
    view7f0902e6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUpcomingTripsClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.fp_cv_contact_support, "method 'onContactSupportClick'");
    view7f0902df = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onContactSupportClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.fp_cv_drive_shebah, "method 'onDriveShebahClicked'");
    view7f0902e0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDriveShebahClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.fp_cv_payment, "method 'onPaymentClicked'");
    view7f0902e2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPaymentClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.fp_cv_promo, "method 'onPromoClicked'");
    view7f0902e3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPromoClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ProfileFragment target = this.target;
    // Guards against a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mUserDataLoadingRL = null;
    target.mToolbar = null;
    target.mAvatarIV = null;
    target.mNameTV = null;
    target.mUpcomingTripsTV = null;
    target.mPromosNumberTv = null;
    target.mEditProfileBtn = null;
    target.mPromoProgressBar = null;

    // Removing the listeners drops the anonymous classes that hold the fragment, so the views no
    // longer keep it reachable.
    view7f0902ec.setOnClickListener(null);
    view7f0902ec = null;
    view7f0902e1.setOnClickListener(null);
    view7f0902e1 = null;
    view7f0902e6.setOnClickListener(null);
    view7f0902e6 = null;
    view7f0902df.setOnClickListener(null);
    view7f0902df = null;
    view7f0902e0.setOnClickListener(null);
    view7f0902e0 = null;
    view7f0902e2.setOnClickListener(null);
    view7f0902e2 = null;
    view7f0902e3.setOnClickListener(null);
    view7f0902e3 = null;
  }
}
