/*
 * Wires the title and notification switch of a SettingsSwitchVH row and forwards the switch's
 * checked changes to the holder's onSwitchChecked. The switch is also kept in view7f0903e7. unbind
 * nulls the holder's fields, then uses that reference to remove the listener before dropping it.
 */
package rider.ui.adapter;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import au.com.shebah.rider.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class SettingsAdapter$SettingsSwitchVH_ViewBinding implements Unbinder {
  private SettingsAdapter.SettingsSwitchVH target;

  private View view7f0903e7;

  public SettingsAdapter$SettingsSwitchVH_ViewBinding(final SettingsAdapter.SettingsSwitchVH target,
      View source) {
    this.target = target;

    View view;
    target.titleTV = Utils.findRequiredViewAsType(source, R.id.iss_tv_title, "field 'titleTV'", TextView.class);
    // Looked up as a plain View first, so one reference serves both the typed field cast and the
    // listener registration.
    view = Utils.findRequiredView(source, R.id.iss_sc_switch, "field 'switchSC' and method 'onSwitchChecked'");
    target.switchSC = Utils.castView(view, R.id.iss_sc_switch, "field 'switchSC'", SwitchCompat.class);
    view7f0903e7 = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean checked) {
        // Every change is forwarded, including ones made by setChecked during binding; the holder
        // filters them.
        target.onSwitchChecked(button, checked);
      }
    });
  }

  @Override
  public void unbind() {
    SettingsAdapter.SettingsSwitchVH target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTV = null;
    target.switchSC = null;

    ((CompoundButton) view7f0903e7).setOnCheckedChangeListener(null);
    view7f0903e7 = null;
  }
}
