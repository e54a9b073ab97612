/*
 * Wires the dialog's three views to its fields and handlers. The constructor looks up each
 * required view, casts it into the target's field, keeps the raw view and attaches a listener that
 * calls the matching dialog method. unbind reverses all of this and may be called only once.
 */
package rider.ui.fragment.register;

import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatCheckBox;

import au.com.shebah.rider.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class FemaleConfirmationDialog_ViewBinding implements Unbinder {
  private FemaleConfirmationDialog target;

  /**
   * Raw views are kept so unbind can remove their listeners after the target's fields have been
   * cleared.
   */
  private View closeIvView;

  private View checkboxCbView;

  private View doneBtnView;

  public FemaleConfirmationDialog_ViewBinding(final FemaleConfirmationDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the layout, naming the field and method in
    // its message.
    view = Utils.findRequiredView(source, R.id.dfc_close_iv, "field 'mCloseIV' and method 'onCloseClicked'");
    target.mCloseIV = Utils.castView(view, R.id.dfc_close_iv, "field 'mCloseIV'", ImageView.class);
    closeIvView = view;
    // Debounced click listener, so a quick double tap does not run the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onCloseClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.dfc_checkbox_cb, "field 'mIAmFemaleCheckbox' and method 'onConfirmationChanged'");
    target.mIAmFemaleCheckbox = Utils.castView(view, R.id.dfc_checkbox_cb, "field 'mIAmFemaleCheckbox'", AppCompatCheckBox.class);
    checkboxCbView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The isChecked argument is dropped; the dialog reads the checkbox state itself.
        target.onConfirmationChanged();
      }
    });
    view = Utils.findRequiredView(source, R.id.dfc_done_btn, "field 'mDoneBtn' and method 'onDoneClicked'");
    target.mDoneBtn = Utils.castView(view, R.id.dfc_done_btn, "field 'mDoneBtn'", Button.class);
    doneBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onDoneClicked();
      }
    });
  }

  @Override
  public void unbind() {
    FemaleConfirmationDialog target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so the binding no longer references the dialog.
    this.target = null;

    target.mCloseIV = null;
    target.mIAmFemaleCheckbox = null;
    target.mDoneBtn = null;

    closeIvView.setOnClickListener(null);
    closeIvView = null;
    ((CompoundButton) checkboxCbView).setOnCheckedChangeListener(null);
    checkboxCbView = null;
    doneBtnView.setOnClickListener(null);
    doneBtnView = null;
  }
}
