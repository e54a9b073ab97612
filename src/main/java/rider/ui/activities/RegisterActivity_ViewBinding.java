/*
 * ButterKnife binding for RegisterActivity. The constructor finds the pager, root layout and
 * loading overlay by id in the given view (the window's decor view by default) and assigns them to
 * the activity's fields. A view that is missing or of the wrong type makes binding fail. unbind
 * nulls those fields and may run only once.
 */
package rider.ui.activities;

import android.view.View;
import android.widget.FrameLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewpager.widget.ViewPager;

import au.com.shebah.rider.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class RegisterActivity_ViewBinding implements Unbinder {
  private RegisterActivity target;

  public RegisterActivity_ViewBinding(RegisterActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public RegisterActivity_ViewBinding(RegisterActivity target, View source) {
    this.target = target;

    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.ar_vp, "field 'mViewPager'", ViewPager.class);
    target.mRootCL = Utils.findRequiredViewAsType(source, R.id.ar_roor_cl, "field 'mRootCL'", CoordinatorLayout.class);
    target.mLoadingFl = Utils.findRequiredViewAsType(source, R.id.lsl_fl, "field 'mLoadingFl'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    RegisterActivity target = this.target;
    // Binding clears target on the first unbind, so a second call throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.mRootCL = null;
    target.mLoadingFl = null;
  }
}
