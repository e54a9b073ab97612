/*
 * ButterKnife binding for EnableNotificationsActivity. The constructor resolves the root layout
 * into the activity's field and wires two buttons: enable goes to onEnableClicked and no-thanks
 * goes to onNoThanksClicked. Both views are kept so that unbind can detach their listeners and
 * clear everything once.
 */
package rider.ui.activities;

import android.view.View;
import android.widget.LinearLayout;

import au.com.shebah.rider.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class EnableNotificationsActivity_ViewBinding implements Unbinder {
  private EnableNotificationsActivity target;

  private View enableBtnView;

  private View noThanksBtnView;

  public EnableNotificationsActivity_ViewBinding(EnableNotificationsActivity target) {
    // The decor view is searched, so this only works after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  public EnableNotificationsActivity_ViewBinding(final EnableNotificationsActivity target, View source) {
    this.target = target;

    View view;
    target.mRootLL = Utils.findRequiredViewAsType(source, R.id.aen_root_ll, "field 'mRootLL'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.aen_enable_btn, "method 'onEnableClicked'");
    enableBtnView = view;
    // The debouncing listener swallows a click that arrives too soon after an earlier one, so a
    // double tap does not start two settings or permission requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEnableClicked();
      }
    });
    // The same local variable is reused, so each button's view is copied into its own field before
    // the variable is overwritten.
    view = Utils.findRequiredView(source, R.id.aen_no_thanks_btn, "method 'onNoThanksClicked'");
    noThanksBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNoThanksClicked();
      }
    });
  }

  @Override
  public void unbind() {
    EnableNotificationsActivity target = this.target;
    // Guards against a second unbind after target was cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRootLL = null;

    // Detaching the listeners releases the activity from both buttons.
    enableBtnView.setOnClickListener(null);
    enableBtnView = null;
    noThanksBtnView.setOnClickListener(null);
    noThanksBtnView = null;
  }
}
