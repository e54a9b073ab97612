/*
 * Binds a ContactsAdapter.ContactHolder's three view fields to views found by id in one contact
 * row, and sends clicks on the row container to the holder's viewOnClicked. unbind undoes both
 * steps. It must run only after the constructor, and only once, because a second call finds the
 * target already cleared and throws.
 */
package rider.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import au.com.shebah.rider.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ContactsAdapter$ContactHolder_ViewBinding implements Unbinder {
  private ContactsAdapter.ContactHolder target;

  /**
   * Kept so that unbind can remove the click listener from the same view it was attached to.
   */
  private View view7f0903ef;

  @UiThread
  public ContactsAdapter$ContactHolder_ViewBinding(final ContactsAdapter.ContactHolder target,
      View source) {
    this.target = target;

    View view;
    target.selectRb = Utils.findRequiredViewAsType(source, R.id.item_contact_check_rb, "field 'selectRb'", ImageView.class);
    target.nameTv = Utils.findRequiredViewAsType(source, R.id.item_contact_name_tv, "field 'nameTv'", TextView.class);
    // One lookup serves both the field and the click handler, so the error text names both
    // bindings that depend on this view.
    view = Utils.findRequiredView(source, R.id.item_contact_ll, "field 'mContactLl' and method 'viewOnClicked'");
    target.mContactLl = Utils.castView(view, R.id.item_contact_ll, "field 'mContactLl'", LinearLayout.class);
    view7f0903ef = view;
    // The debouncing listener passes accepted clicks to doClick, which forwards them to the
    // holder.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.viewOnClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ContactsAdapter.ContactHolder target = this.target;
    // The target is read first and cleared before the fields are nulled, so a repeated unbind
    // stops here instead of touching a released holder.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.selectRb = null;
    target.nameTv = null;
    target.mContactLl = null;

    view7f0903ef.setOnClickListener(null);
    view7f0903ef = null;
  }
}
