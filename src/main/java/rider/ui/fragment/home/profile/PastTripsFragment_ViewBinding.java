/*
 * Connects PastTripsFragment's view fields to the inflated layout by looking up each id in the
 * source view. unbind releases those references again, and it can run only once per binding.
 */
package rider.ui.fragment.home.profile;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import au.com.shebah.rider.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class PastTripsFragment_ViewBinding implements Unbinder {
  private PastTripsFragment target;

  public PastTripsFragment_ViewBinding(PastTripsFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing or the view has another type; the
    // quoted field name appears in that error.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.fpt_toolbar, "field 'mToolbar'", Toolbar.class);
    target.mTripsRV = Utils.findRequiredViewAsType(source, R.id.fpt_rv_trips, "field 'mTripsRV'", RecyclerView.class);
    target.mTripsSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.fpt_srl_trips, "field 'mTripsSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mLoadingRL = Utils.findRequiredViewAsType(source, R.id.fpt_loading_rl, "field 'mLoadingRL'", RelativeLayout.class);
    target.mEmptyTV = Utils.findRequiredViewAsType(source, R.id.fpt_empty_tv, "field 'mEmptyTV'", TextView.class);
  }

  @Override
  public void unbind() {
    PastTripsFragment target = this.target;
    // A second unbind call fails here, because the target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before its fields are, so the binding no longer holds the fragment.
    this.target = null;

    target.mToolbar = null;
    target.mTripsRV = null;
    target.mTripsSwipeRefreshLayout = null;
    target.mLoadingRL = null;
    target.mEmptyTV = null;
  }
}
