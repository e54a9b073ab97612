/*
 * Binds BookingInProgressFragment's cancel button, address widget, progress bar and panel from the
 * inflated view, and routes cancel taps to onCancelClicked. unbind undoes all of this and may run
 * only once.
 */
package rider.ui.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import au.com.shebah.rider.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import rider.ui.widgets.ProgressAddressWidget;

public class BookingInProgressFragment_ViewBinding implements Unbinder {
  private BookingInProgressFragment target;

  /**
   * Keeps the cancel button so unbind can detach its click listener after the fragment's field has
   * been cleared.
   */
  private View view2131296938;

  public BookingInProgressFragment_ViewBinding(final BookingInProgressFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.fbip_cancel_btn, "field 'mCancelBtn' and method 'onCancelClicked'");
    target.mCancelBtn = Utils.castView(view, R.id.fbip_cancel_btn, "field 'mCancelBtn'", Button.class);
    view2131296938 = view;
    // DebouncingOnClickListener drops repeated taps that arrive in quick succession, so a fast
    // double tap reaches onCancelClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCancelClicked();
      }
    });
    target.mAdderssWidget = Utils.findRequiredViewAsType(source, R.id.fbip_address_paw, "field 'mAdderssWidget'", ProgressAddressWidget.class);
    target.mLoadingPB = Utils.findRequiredViewAsType(source, R.id.fbip_loading_pb, "field 'mLoadingPB'", ProgressBar.class);
    target.mPanel = Utils.findRequiredViewAsType(source, R.id.fbip_panel_rl, "field 'mPanel'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    BookingInProgressFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCancelBtn = null;
    target.mAdderssWidget = null;
    target.mLoadingPB = null;
    target.mPanel = null;

    // Removing the listener drops the anonymous class's reference to the fragment.
    view2131296938.setOnClickListener(null);
    view2131296938 = null;
  }
}
