/*
 * ButterKnife binding for EnableLocationActivity. The constructor looks up the root layout and the
 * enable button in a view tree, stores the root in the activity's field, and routes button clicks
 * to onEnableClicked. unbind undoes this once.
 */
package rider.ui.activities;

import android.view.View;
import android.widget.LinearLayout;

import au.com.shebah.rider.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class EnableLocationActivity_ViewBinding implements Unbinder {
  private EnableLocationActivity target;

  private View enableBtnView;

  public EnableLocationActivity_ViewBinding(EnableLocationActivity target) {
    // The window's decor view is the search root, so the activity must have set its content view
    // first.
    this(target, target.getWindow().getDecorView());
  }

  public EnableLocationActivity_ViewBinding(final EnableLocationActivity target, View source) {
    this.target = target;

    View view;
    target.mRootLL = Utils.findRequiredViewAsType(source, R.id.ael_root_ll, "field 'mRootLL'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ael_enable_btn, "method 'onEnableClicked'");
    enableBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEnableClicked();
      }
    });
  }

  @Override
  public void unbind() {
    EnableLocationActivity target = this.target;
    // A second unbind fails here instead of touching views that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRootLL = null;

    // Removing the listener drops the button's reference to the activity.
    enableBtnView.setOnClickListener(null);
    enableBtnView = null;
  }
}
