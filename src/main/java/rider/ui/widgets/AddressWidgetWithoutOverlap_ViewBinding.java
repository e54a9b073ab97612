/*
 * Connects AddressWidgetWithoutOverlap's annotated fields and click methods to views found under a
 * root view, and undoes all of it in unbind. Each lookup throws, with the given field and method
 * text in the message, when the id is missing or the view has the wrong type. Views that receive a
 * click listener are also kept in private fields so unbind can detach them; views bound only as
 * fields, such as the separators and the pickup left icon, need no such reference. The card and
 * the text field for each address share one handler.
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

public class AddressWidgetWithoutOverlap_ViewBinding implements Unbinder {
  /**
   * Null after unbind; that null is what makes a second unbind call fail.
   */
  private AddressWidgetWithoutOverlap target;

  private View destinationCardView;

  private View destinationEditView;

  private View pickupAddressCardView;

  private View pickupAddressEditView;

  private View pickupAddressRightIconView;

  private View destinationLeftIconView;

  private View destinationRightIconView;

  @UiThread
  public AddressWidgetWithoutOverlap_ViewBinding(AddressWidgetWithoutOverlap target) {
    // Uses the widget itself as the root to search, so the ids must belong to its own inflated
    // children.
    this(target, target);
  }

  @UiThread
  public AddressWidgetWithoutOverlap_ViewBinding(final AddressWidgetWithoutOverlap target,
      View source) {
    this.target = target;

    View view;
    // The description text is used only for the exception message when the id cannot be found.
    view = Utils.findRequiredView(source, R.id.wa_destination_cv, "field 'mDestinationCV' and method 'onDestinationCardClicked'");
    target.mDestinationCV = Utils.castView(view, R.id.wa_destination_cv, "field 'mDestinationCV'", CardView.class);
    destinationCardView = view;
    // DebouncingOnClickListener drops a click that comes too soon after another, so a quick double
    // tap runs the handler only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDestinationCardClicked();
      }
    });
    // The text field calls the same handler as its card, so tapping either one opens destination
    // editing.
    view = Utils.findRequiredView(source, R.id.wa_destination_et, "field 'mDestinationET' and method 'onDestinationCardClicked'");
    target.mDestinationET = Utils.castView(view, R.id.wa_destination_et, "field 'mDestinationET'", EditText.class);
    destinationEditView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDestinationCardClicked();
      }
    });
    // The pickup card and field are wired like the destination pair but call onPickupCardClicked.
    view = Utils.findRequiredView(source, R.id.wa_pickup_address_cv, "field 'mPickupAddressCV' and method 'onPickupCardClicked'");
    target.mPickupAddressCV = Utils.castView(view, R.id.wa_pickup_address_cv, "field 'mPickupAddressCV'", CardView.class);
    pickupAddressCardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPickupCardClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.wa_pickup_address_et, "field 'mPickupAddressET' and method 'onPickupCardClicked'");
    target.mPickupAddressET = Utils.castView(view, R.id.wa_pickup_address_et, "field 'mPickupAddressET'", EditText.class);
    pickupAddressEditView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPickupCardClicked();
      }
    });
    // Views without a click handler are only assigned; nothing has to be detached from them later.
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
    // Tapping the destination left icon calls onDestinationLeftIconClicked.
    view = Utils.findRequiredView(source, R.id.wa_destination_left_icon_iv, "field 'mDestinationLeftIconIV' and method 'onDestinationLeftIconClicked'");
    target.mDestinationLeftIconIV = Utils.castView(view, R.id.wa_destination_left_icon_iv, "field 'mDestinationLeftIconIV'", ImageView.class);
    destinationLeftIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDestinationLeftIconClicked();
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
    AddressWidgetWithoutOverlap target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before anything else, so a repeat call stops at the check above.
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

    // Each stored view loses its listener before its reference is dropped, so old handlers cannot
    // call into the widget any longer.
    destinationCardView.setOnClickListener(null);
    destinationCardView = null;
    destinationEditView.setOnClickListener(null);
    destinationEditView = null;
    pickupAddressCardView.setOnClickListener(null);
    pickupAddressCardView = null;
    pickupAddressEditView.setOnClickListener(null);
    pickupAddressEditView = null;
    pickupAddressRightIconView.setOnClickListener(null);
    pickupAddressRightIconView = null;
    destinationLeftIconView.setOnClickListener(null);
    destinationLeftIconView = null;
    destinationRightIconView.setOnClickListener(null);
    destinationRightIconView = null;
  }
}
