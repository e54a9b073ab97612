/*
 * Connects SettingsActivity's five annotated fields to views in its layout. It routes taps on the
 * logout view to onLogoutClick through a debouncing click listener. unbind nulls every field and
 * detaches the listener, and a second call throws.
 */
package rider.ui.activities;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import au.com.shebah.rider.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class SettingsActivity_ViewBinding implements Unbinder {
  private SettingsActivity target;

  private View logoutBtnView;

  public SettingsActivity_ViewBinding(SettingsActivity target) {
    // Searches from the decor view, the window root, so every view in the content layout can be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  public SettingsActivity_ViewBinding(final SettingsActivity target, View source) {
    this.target = target;

    View view;
    target.mOptionRV = Utils.findRequiredViewAsType(source, R.id.as_rv_options, "field 'mOptionRV'", RecyclerView.class);
    target.mVersionTV = Utils.findRequiredViewAsType(source, R.id.as_tv_version, "field 'mVersionTV'", TextView.class);
    // One lookup serves both the field and the click handler; the quoted text names both in the
    // error raised if the id is missing.
    view = Utils.findRequiredView(source, R.id.as_btn_logout, "field 'mLogoutTV' and method 'onLogoutClick'");
    target.mLogoutTV = Utils.castView(view, R.id.as_btn_logout, "field 'mLogoutTV'", TextView.class);
    // Kept so unbind can remove the click listener.
    logoutBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLogoutClick();
      }
    });
    target.mLogoutPB = Utils.findRequiredViewAsType(source, R.id.as_pb_logout, "field 'mLogoutPB'", ProgressBar.class);
    // The switch is bound even though the activity hides it, so its id must still exist in the
    // layout.
    target.mSwitch = Utils.findRequiredViewAsType(source, R.id.as_switch, "field 'mSwitch'", Switch.class);
  }

  @Override
  public void unbind() {
    SettingsActivity target = this.target;
    // Guards against a second unbind, which would otherwise dereference nulled state.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mOptionRV = null;
    target.mVersionTV = null;
    target.mLogoutTV = null;
    target.mLogoutPB = null;
    target.mSwitch = null;

    // Detaching the listener releases the anonymous class's hold on the activity.
    logoutBtnView.setOnClickListener(null);
    logoutBtnView = null;
  }
}
