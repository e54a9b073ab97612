/*
 * Fills the icon, title and panel fields of GiveawayAdapter.ViewHolder by id from one giveaway
 * row, each lookup required and type-checked. unbind sets those fields back to null. No click is
 * bound here, because GiveawayAdapter attaches it to the panel. Calling unbind twice throws
 * IllegalStateException.
 */
package rider.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;

import au.com.shebah.rider.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class GiveawayAdapter$ViewHolder_ViewBinding implements Unbinder {
  private GiveawayAdapter.ViewHolder target;

  @UiThread
  public GiveawayAdapter$ViewHolder_ViewBinding(GiveawayAdapter.ViewHolder target, View source) {
    this.target = target;

    target.mIconIv = Utils.findRequiredViewAsType(source, R.id.item_giveaway_icon_iv, "field 'mIconIv'", ImageView.class);
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.item_giveaway_title_tv, "field 'mTitleTv'", TextView.class);
    target.mPanelCv = Utils.findRequiredViewAsType(source, R.id.item_giveaway_panel_cv, "field 'mPanelCv'", CardView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GiveawayAdapter.ViewHolder target = this.target;
    // The target is cleared before the fields, so a repeated call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIconIv = null;
    target.mTitleTv = null;
    target.mPanelCv = null;
  }
}
