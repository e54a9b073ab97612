/*
 * Binds the same layout ids to AddressWidget's fields, but only five views get click handlers: the
 * destination card and text field, the pickup clear icon, and the destination left and right
 * icons. The pickup card and text field are bound as plain fields, so tapping them calls nothing
 * through this binding, and the destination left icon calls the widget's onArrowBackPressed.
 * unbind nulls every field and detaches just those five listeners.
 */
package rider.ui.widgets;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;

import au.com.shebah.rider.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class AddressWidget_ViewBinding implements Unbinder {
  /**
   * Null after unbind, so a second unbind call throws.
   */
  private AddressWidget target;

  private View destinationCardView;

  private View destinationEditView;

  private View pickupAddressRightIconView;

  private View destinationLeftIconView;

  private View destinationRightIconView;

  @UiThread
  public AddressWidget_ViewBinding(AddressWidget target) {
    // The widget itself is the root searched for every id.
    this(target, target);
  }

  @UiThread
  public AddressWidget_ViewBinding(final AddressWidget target, View source) {
    this.target = target;

    View view;
    // The destination card and its text field share onDestinationCardClicked, each through its own
    // debouncing listener.
    view = Utils.findRequiredView(source, R.id.wa_destination_cv, "field 'mDestinationCV' and method 'onDestinationCardClicked'");
    target.mDestinationCV = Utils.castView(view, R.id.wa_destination_cv, "field 'mDestinationCV'", CardView.class);
    destinationCardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDestinationCardClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.wa_destination_et, "field 'mDestinationET' and method 'onDestinationCardClicked'");
    target.mDestinationET = Utils.castView(view, R.id.wa_destination_et, "field 'mDestinationET'", EditText.class);
    destinationEditView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDestinationCardClicked();
      }
    });
    // Looked up and cast in one step with no listener attached, so no view reference is kept for
    // unbind.
    target.mPickupAddressCV = Utils.findRequiredViewAsType(source, R.id.wa_pickup_address_cv, "field 'mPickupAddressCV'", CardView.class);
    target.mPickupAddressET = Utils.findRequiredViewAsType(source, R.id.wa_pickup_address_et, "field 'mPickupAddressET'", EditText.class);
    target.mSeparatorV = Utils.findRequiredView(source, R.id.wa_separator_v, "field 'mSeparatorV'");
    target.mVerticalSeparatorV = Utils.findRequiredView(source, R.id.wa_vertical_separator_v, "field 'mVerticalSeparatorV'");
    target.mPickupAddressLeftIconIV = Utils.findRequiredViewAsType(source, R.id.wa_pickup_address_left_icon_iv, "field 'mPickupAddressLeftIconIV'", ImageView.class);
    // Tapping the pickup clear icon calls onPickupAddressRightIconClicked.
    view = Utils.findRequiredView(source, R.id.wa_pickup_address_right_icon_iv, "field 'mPickupAddressRightIconIV' and method 'onPickupAddressRightIconClicked'");
    target.mPickupAddressRightIconIV = Utils.castView(view, R.id.wa_pickup_address_right_icon_iv, "field 'mPickupAddressRightIconIV'", ImageView.class);
    pickupAddressRightIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPickupAddressRightIconClicked();
      }
    });
    // The left icon's handler is the widget's onArrowBackPressed.
    view = Utils.findRequiredView(source, R.id.wa_destination_left_icon_iv, "field 'mDestinationLeftIconIV' and method 'onArrowBackPressed'");
    target.mDestinationLeftIconIV = Utils.castView(view, R.id.wa_destination_left_icon_iv, "field 'mDestinationLeftIconIV'", ImageView.class);
    destinationLeftIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onArrowBackPressed();
      }
    });
    // Tapping the destination clear icon calls onDestinationRightIconClicked.
    view = Utils.findRequiredView(source, R.id.wa_destination_right_icon_iv, "field 'mDestinationRightIconIV' and method 'onDestinationRightIconClicked'");
    target.mDestinationRightIconIV = Utils.castView(view, R.id.wa_destination_right_icon_iv, "field 'mDestinationRightIconIV'", ImageView.class);
    destinationRightIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDestinationRightIconClicked();
      }
    });
  }

  @Override
  public void unbind() {
    AddressWidget target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first makes a repeat call fail at the check above before any views are
    // touched.
    this.target = null;

    target.mDestinationCV = null;
    target.mDestinationET = null;
    target.mPickupAddressCV = null;
    target.mPickupAddressET = null;
    target.mSeparatorV = null;
    target.mVerticalSeparatorV = null;
    target.mPickupAddressLeftIconIV = null;
    target.mPickupAddressRightIconIV = null;
    target.mDestinationLeftIconIV = null;
    target.mDestinationRightIconIV = null;

    // Only views that were given a listener are detached here; the field-only views were already
    // nulled above.
    destinationCardView.setOnClickListener(null);
    destinationCardView = null;
    destinationEditView.setOnClickListener(null);
    destinationEditView = null;
    pickupAddressRightIconView.setOnClickListener(null);
    pickupAddressRightIconView = null;
    destinationLeftIconView.setOnClickListener(null);
    destinationLeftIconView = null;
    destinationRightIconView.setOnClickListener(null);
    destinationRightIconView = null;
  }
}
