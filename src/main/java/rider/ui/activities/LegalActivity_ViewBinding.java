/*
 * Assigns LegalActivity's toolbar, tab layout and view pager from the view tree by id, and clears
 * them on unbind. There are no click listeners, so unbind only nulls fields, and the nulled target
 * makes a second unbind throw.
 */
package rider.ui.activities;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import au.com.shebah.rider.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;

public class LegalActivity_ViewBinding implements Unbinder {
  private LegalActivity target;

  public LegalActivity_ViewBinding(LegalActivity target) {
    // The lookup runs from the decor view, so setContentView must already have run, as it does in
    // LegalActivity.onCreate.
    this(target, target.getWindow().getDecorView());
  }

  public LegalActivity_ViewBinding(LegalActivity target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.al_toolbar, "field 'mToolbar'", Toolbar.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.al_tab_layout, "field 'mTabLayout'", TabLayout.class);
    target.mContentVP = Utils.findRequiredViewAsType(source, R.id.al_content_vp, "field 'mContentVP'", ViewPager.class);
  }

  @Override
  public void unbind() {
    LegalActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mTabLayout = null;
    target.mContentVP = null;
  }
}
