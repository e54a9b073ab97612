/*
 * Binds the single title view of a SettingsVH row by id, throwing if the view is missing or is not
 * a TextView. unbind nulls it again, and a second unbind call throws IllegalStateException.
 */
package rider.ui.adapter;

import android.view.View;
import android.widget.TextView;

import au.com.shebah.rider.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class SettingsAdapter$SettingsVH_ViewBinding implements Unbinder {
  private SettingsAdapter.SettingsVH target;

  public SettingsAdapter$SettingsVH_ViewBinding(SettingsAdapter.SettingsVH target, View source) {
    this.target = target;

    target.titleTV = Utils.findRequiredViewAsType(source, R.id.is_tv_title, "field 'titleTV'", TextView.class);
  }

  @Override
  public void unbind() {
    SettingsAdapter.SettingsVH target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTV = null;
  }
}
