/*
 * Copies the six views the details fragment uses from a root view into its fields. unbind clears
 * them again, so the fragment holds no views after its view is gone. The constructor fails if any
 * id is missing or belongs to a view of another type.
 */
package rider.ui.fragment.home.profile;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import au.com.shebah.rider.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class GiftCardDetailsFragment_ViewBinding implements Unbinder {
  private GiftCardDetailsFragment target;

  public GiftCardDetailsFragment_ViewBinding(GiftCardDetailsFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is absent or the view is not of the given class.
    // The quoted text names the field in that error.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.fgcd_toolbar, "field 'mToolbar'", Toolbar.class);
    target.mCodeTV = Utils.findRequiredViewAsType(source, R.id.fgcd_code_tv, "field 'mCodeTV'", TextView.class);
    target.mRemainingTV = Utils.findRequiredViewAsType(source, R.id.fgcd_remaining_tv, "field 'mRemainingTV'", TextView.class);
    target.mOriginalTV = Utils.findRequiredViewAsType(source, R.id.fgcd_original_tv, "field 'mOriginalTV'", TextView.class);
    target.mStatusTV = Utils.findRequiredViewAsType(source, R.id.fgcd_status_tv, "field 'mStatusTV'", TextView.class);
    target.mExpiryTV = Utils.findRequiredViewAsType(source, R.id.fgcd_expiry_tv, "field 'mExpiryTV'", TextView.class);
  }

  @Override
  public void unbind() {
    GiftCardDetailsFragment target = this.target;
    // A second unbind throws, because target is cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mCodeTV = null;
    target.mRemainingTV = null;
    target.mOriginalTV = null;
    target.mStatusTV = null;
    target.mExpiryTV = null;
  }
}
