/*
 * Connects the address widget's view fields to child views found by id in a source view, and
 * clears them again in unbind. The one-argument constructor uses the widget itself as the source.
 * Unbind works once: it nulls the stored target, so a second call finds nothing and throws
 * IllegalStateException.
 */
package rider.ui.widgets;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import au.com.shebah.rider.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ProgressAddressWidget_ViewBinding implements Unbinder {
  private ProgressAddressWidget target;

  public ProgressAddressWidget_ViewBinding(ProgressAddressWidget target) {
    this(target, target);
  }

  public ProgressAddressWidget_ViewBinding(ProgressAddressWidget target, View source) {
    this.target = target;

    // The progress indicator is bound as a plain View with no type check, while the other fields
    // are cast to TextView, ImageView or RelativeLayout. Each quoted string names the field in the
    // error raised when that id is missing from the source.
    target.mProgressIndicatorV = Utils.findRequiredView(source, R.id.wpa_progress_indicator_iv, "field 'mProgressIndicatorV'");
    target.mPickupAddressTV = Utils.findRequiredViewAsType(source, R.id.wpa_pickup_location_tv, "field 'mPickupAddressTV'", TextView.class);
    target.mDestinationAddressTV = Utils.findRequiredViewAsType(source, R.id.wpa_destination_location_tv, "field 'mDestinationAddressTV'", TextView.class);
    target.mPickupAddressOnlyTV = Utils.findRequiredViewAsType(source, R.id.wpa_pickup_only_tv, "field 'mPickupAddressOnlyTV'", TextView.class);
    target.mAddressSeparatorIV = Utils.findRequiredViewAsType(source, R.id.wpa_address_separator_iv, "field 'mAddressSeparatorIV'", ImageView.class);
    target.mPickupDestinationAddressesRL = Utils.findRequiredViewAsType(source, R.id.wpa_pickup_destination_addresses_rl, "field 'mPickupDestinationAddressesRL'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    ProgressAddressWidget target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is dropped before its fields are nulled, so any later unbind call fails
    // fast instead of clearing an already cleared widget.
    this.target = null;

    target.mProgressIndicatorV = null;
    target.mPickupAddressTV = null;
    target.mDestinationAddressTV = null;
    target.mPickupAddressOnlyTV = null;
    target.mAddressSeparatorIV = null;
    target.mPickupDestinationAddressesRL = null;
  }
}
