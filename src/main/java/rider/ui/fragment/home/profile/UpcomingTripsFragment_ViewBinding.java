/*
 * Looks up the fragment's five views by id in the inflated layout and assigns them to its fields,
 * then clears them again in unbind. Each lookup through findRequiredViewAsType fails if the view
 * is missing or has the wrong type, and the message names the field.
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

public class UpcomingTripsFragment_ViewBinding implements Unbinder {
  private UpcomingTripsFragment target;

  public UpcomingTripsFragment_ViewBinding(UpcomingTripsFragment target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.fut_toolbar, "field 'mToolbar'", Toolbar.class);
    target.mTripsRV = Utils.findRequiredViewAsType(source, R.id.fut_rv_trips, "field 'mTripsRV'", RecyclerView.class);
    target.mLoadingRL = Utils.findRequiredViewAsType(source, R.id.fut_loading_rl, "field 'mLoadingRL'", RelativeLayout.class);
    target.mTripsSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.fut_srl_trips, "field 'mTripsSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mEmptyTV = Utils.findRequiredViewAsType(source, R.id.fut_empty_tv, "field 'mEmptyTV'", TextView.class);
  }

  @Override
  public void unbind() {
    UpcomingTripsFragment target = this.target;
    // target is nulled on the first unbind, so a second call throws instead of clearing the fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing each field means the fragment holds no references to its views after unbinding.
    target.mToolbar = null;
    target.mTripsRV = null;
    target.mLoadingRL = null;
    target.mTripsSwipeRefreshLayout = null;
    target.mEmptyTV = null;
  }
}
