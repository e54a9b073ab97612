/*
 * Binds the four views of the confirmation step into the fragment's fields, wires the resend text
 * to onResendClicked, and undoes all of this in unbind. It throws at construction if a view is
 * missing or has the wrong type, and on a second unbind.
 */
package rider.ui.fragment.register;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import au.com.shebah.rider.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class SecondRegisterFragment_ViewBinding implements Unbinder {
  private SecondRegisterFragment target;

  private View resendView;

  public SecondRegisterFragment_ViewBinding(final SecondRegisterFragment target, View source) {
    this.target = target;

    View view;
    target.mPhoneNumberTV = Utils.findRequiredViewAsType(source, R.id.fsrs_phone_number_tv, "field 'mPhoneNumberTV'", TextView.class);
    target.mCodeET = Utils.findRequiredViewAsType(source, R.id.fsrs_code_et, "field 'mCodeET'", EditText.class);
    view = Utils.findRequiredView(source, R.id.fsrs_resend_tv, "field 'mResendTV' and method 'onResendClicked'");
    // The resend view is both a field and a click target, so it is looked up once and then cast.
    target.mResendTV = Utils.castView(view, R.id.fsrs_resend_tv, "field 'mResendTV'", TextView.class);
    resendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onResendClicked();
      }
    });
    target.mVerifiedTV = Utils.findRequiredViewAsType(source, R.id.fsrs_verified_tv, "field 'mVerifiedTV'", TextView.class);
  }

  @Override
  public void unbind() {
    SecondRegisterFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPhoneNumberTV = null;
    target.mCodeET = null;
    target.mResendTV = null;
    target.mVerifiedTV = null;

    // The listener is cleared through the kept view, because the fragment's mResendTV is already
    // null at this point.
    resendView.setOnClickListener(null);
    resendView = null;
  }
}
