/*
 * Connects HomeActivity's view fields to views looked up by id in a source view. These include the
 * bottom navigation bar, the view pager, the panel layouts, the driver and car details of the
 * invite notification, and its accept and decline controls. The decline and accept buttons are
 * also wired to the activity's click handlers. The one-argument constructor uses the window's
 * decor view as the source. Every lookup is required, so a layout without one of these ids or with
 * a different view type fails at bind time with the quoted field name. unbind nulls all sixteen
 * fields and detaches both listeners, and it can run only once.
 */
package rider.ui.activities;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import au.com.shebah.rider.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.roughike.bottombar.BottomBar;

public class HomeActivity_ViewBinding implements Unbinder {
  private HomeActivity target;

  /**
   * Holds the decline button so that unbind can remove its listener.
   */
  private View view2131296817;

  /**
   * Holds the accept button so that unbind can remove its listener.
   */
  private View view2131296328;

  public HomeActivity_ViewBinding(HomeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public HomeActivity_ViewBinding(final HomeActivity target, View source) {
    this.target = target;

    View view;
    // The bottom navigation bar comes from the roughike BottomBar library, and the pages come from
    // an androidx ViewPager.
    target.mNavigationBB = Utils.findRequiredViewAsType(source, R.id.ah_bb_navigation, "field 'mNavigationBB'", BottomBar.class);
    target.mFragmentsVP = Utils.findRequiredViewAsType(source, R.id.ah_vp, "field 'mFragmentsVP'", ViewPager.class);
    target.mPanel = Utils.findRequiredViewAsType(source, R.id.ah_panel, "field 'mPanel'", RelativeLayout.class);
    target.mImageView = Utils.findRequiredViewAsType(source, R.id.relative_image_layout, "field 'mImageView'", RelativeLayout.class);
    // From here to the split-fare text, the fields are the parts of the invite notification: its
    // container, the driver and car pictures, and the name, car, rating, main rider and split fare
    // texts.
    target.mNotificationView = Utils.findRequiredViewAsType(source, R.id.invite_user_notification_ll, "field 'mNotificationView'", LinearLayout.class);
    target.mDriverPicIV = Utils.findRequiredViewAsType(source, R.id.notification_driver_pic_iv, "field 'mDriverPicIV'", ImageView.class);
    target.mCarPicIV = Utils.findRequiredViewAsType(source, R.id.notification_car_pic_iv, "field 'mCarPicIV'", ImageView.class);
    target.mDriverNameTV = Utils.findRequiredViewAsType(source, R.id.notification_driver_name_tv, "field 'mDriverNameTV'", TextView.class);
    target.mCarTV = Utils.findRequiredViewAsType(source, R.id.notification_car_tv, "field 'mCarTV'", TextView.class);
    target.mDriverRatingTV = Utils.findRequiredViewAsType(source, R.id.notification_rating_tv, "field 'mDriverRatingTV'", TextView.class);
    target.mMainRiderTV = Utils.findRequiredViewAsType(source, R.id.main_rider_tv, "field 'mMainRiderTV'", TextView.class);
    target.mSplitFareTV = Utils.findRequiredViewAsType(source, R.id.split_fare_tv, "field 'mSplitFareTV'", TextView.class);
    // The decline button is both a field and a click target, so it is looked up once, cast, and
    // stored for unbinding.
    view = Utils.findRequiredView(source, R.id.decline_btn, "field 'mDeclineBtn' and method 'onDeclineButtonClicked'");
    target.mDeclineBtn = Utils.castView(view, R.id.decline_btn, "field 'mDeclineBtn'", Button.class);
    view2131296817 = view;
    // The debouncing listener filters out rapid repeat taps before onDeclineButtonClicked runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDeclineButtonClicked();
      }
    });
    // The accept button follows the same pattern and routes taps to onAcceptButtonClicked.
    view = Utils.findRequiredView(source, R.id.accept_btn, "field 'mAcceptBtn' and method 'onAcceptButtonClicked'");
    target.mAcceptBtn = Utils.castView(view, R.id.accept_btn, "field 'mAcceptBtn'", Button.class);
    view2131296328 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAcceptButtonClicked();
      }
    });
    // There are separate progress bars for accept and decline, so each action can show its own
    // loading state.
    target.mLoading = Utils.findRequiredViewAsType(source, R.id.accept_pb, "field 'mLoading'", ProgressBar.class);
    target.mDeclineLoading = Utils.findRequiredViewAsType(source, R.id.decline_pb, "field 'mDeclineLoading'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    HomeActivity target = this.target;
    // target is cleared before the fields are released, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNavigationBB = null;
    target.mFragmentsVP = null;
    target.mPanel = null;
    target.mImageView = null;
    target.mNotificationView = null;
    target.mDriverPicIV = null;
    target.mCarPicIV = null;
    target.mDriverNameTV = null;
    target.mCarTV = null;
    target.mDriverRatingTV = null;
    target.mMainRiderTV = null;
    target.mSplitFareTV = null;
    target.mDeclineBtn = null;
    target.mAcceptBtn = null;
    target.mLoading = null;
    target.mDeclineLoading = null;

    // Detaching the listeners releases the anonymous classes that still hold the activity.
    view2131296817.setOnClickListener(null);
    view2131296817 = null;
    view2131296328.setOnClickListener(null);
    view2131296328 = null;
  }
}
