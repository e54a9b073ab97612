/*
 * Looks up the tab layout, view pager and toolbar by id in the fragment's view and assigns them to
 * its fields. unbind clears them and throws if called a second time.
 */
package rider.ui.fragment.home.profile;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import au.com.shebah.rider.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;

public class GiveawayTermsAndConsFragment_ViewBinding implements Unbinder {
  private GiveawayTermsAndConsFragment target;

  public GiveawayTermsAndConsFragment_ViewBinding(GiveawayTermsAndConsFragment target,
      View source) {
    this.target = target;

    // Each lookup throws when the id is missing or the view has another type.
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.fgtc_tablayout, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.fgtc_viewpager, "field 'viewPager'", ViewPager.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.fgtc_toolbar, "field 'mToolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    GiveawayTermsAndConsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
    target.viewPager = null;
    target.mToolbar = null;
  }
}
