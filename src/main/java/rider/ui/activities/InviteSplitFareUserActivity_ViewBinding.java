/*
 * Connects an InviteSplitFareUserActivity to its layout. The constructor looks up each required
 * view by id, stores it in the activity's fields, and attaches debounced click listeners to the
 * cancel and select buttons that call back into the activity. unbind reverses this once, clearing
 * the fields and listeners. The target field doubles as the marker that bindings are still live.
 */
package rider.ui.activities;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import au.com.shebah.rider.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class InviteSplitFareUserActivity_ViewBinding implements Unbinder {
  private InviteSplitFareUserActivity target;

  /**
   * Kept so unbind can detach the cancel listener even after the activity's own mCancelBtn field
   * has been nulled.
   */
  private View cancelBtnView;

  private View selectBtnView;

  public InviteSplitFareUserActivity_ViewBinding(InviteSplitFareUserActivity target) {
    // The search root is the window's decor view, so every id must already be in the activity's
    // window hierarchy.
    this(target, target.getWindow().getDecorView());
  }

  public InviteSplitFareUserActivity_ViewBinding(final InviteSplitFareUserActivity target,
      View source) {
    this.target = target;

    View view;
    // Each findRequired call throws if the id is missing or the view has another type; the quoted
    // string names the field in that error.
    target.mRoot = Utils.findRequiredViewAsType(source, R.id.root_rl, "field 'mRoot'", RelativeLayout.class);
    target.mContactRv = Utils.findRequiredViewAsType(source, R.id.contact_rv, "field 'mContactRv'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.cancel_btn, "field 'mCancelBtn' and method 'cancelClicked'");
    target.mCancelBtn = Utils.castView(view, R.id.cancel_btn, "field 'mCancelBtn'", Button.class);
    cancelBtnView = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks, so a fast double tap does not run
    // cancelClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancelClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.select_btn, "field 'mSelectBtn' and method 'selectClicked'");
    target.mSelectBtn = Utils.castView(view, R.id.select_btn, "field 'mSelectBtn'", Button.class);
    selectBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectClicked();
      }
    });
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.spiu_toolbar, "field 'mToolbar'", Toolbar.class);
    target.mLoading = Utils.findRequiredViewAsType(source, R.id.accept_pb, "field 'mLoading'", ProgressBar.class);
    target.loadingPanel = Utils.findRequiredViewAsType(source, R.id.spiu_loading_panel_rl, "field 'loadingPanel'", RelativeLayout.class);
    target.mSearchView = Utils.findRequiredViewAsType(source, R.id.mSearchView, "field 'mSearchView'", SearchView.class);
    target.mSharedWith = Utils.findRequiredViewAsType(source, R.id.mSharedWith, "field 'mSharedWith'", TextView.class);
  }

  @Override
  public void unbind() {
    InviteSplitFareUserActivity target = this.target;
    // A second unbind throws rather than passing silently, because target is the only record of
    // whether bindings are live.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRoot = null;
    target.mContactRv = null;
    target.mCancelBtn = null;
    target.mSelectBtn = null;
    target.mToolbar = null;
    target.mLoading = null;
    target.loadingPanel = null;
    target.mSearchView = null;
    target.mSharedWith = null;

    // Detaching the listeners stops the views from holding anonymous classes that reference the
    // activity.
    cancelBtnView.setOnClickListener(null);
    cancelBtnView = null;
    selectBtnView.setOnClickListener(null);
    selectBtnView = null;
  }
}
