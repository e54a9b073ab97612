/*
 * Looks up each view by id in the given root and stores it directly in the fragment's
 * package-visible fields, failing at construction if any id is missing or has the wrong type. The
 * privacy-policy and add-photo views are fields and click targets at once, so each is looked up
 * once, cast, and also kept here so unbind can detach its listener.
 */
package rider.ui.fragment.register;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import au.com.shebah.rider.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Binds the registration step 1 views and its two click handlers; unbind reverses this so the
 * fragment keeps no views after teardown.
 */
public class FirstRegisterFragment_ViewBinding implements Unbinder {
  private FirstRegisterFragment target;

  private View privacyPolicyBtnView;

  private View addPhotoView;

  public FirstRegisterFragment_ViewBinding(final FirstRegisterFragment target, View source) {
    this.target = target;

    View view;
    // Each text field is found by id and typed as EditText. A missing view or wrong type throws
    // here, so the layout ids and these lookups must stay in step.
    target.mFirstNameET = Utils.findRequiredViewAsType(source, R.id.ffrs_first_name_et, "field 'mFirstNameET'", EditText.class);
    target.mLastNameET = Utils.findRequiredViewAsType(source, R.id.ffrs_last_name_et, "field 'mLastNameET'", EditText.class);
    target.mPhoneNumbersET = Utils.findRequiredViewAsType(source, R.id.ffrs_phone_number_et, "field 'mPhoneNumbersET'", EditText.class);
    target.mEmailAddressET = Utils.findRequiredViewAsType(source, R.id.ffrs_email_et, "field 'mEmailAddressET'", EditText.class);
    target.mPasswordET = Utils.findRequiredViewAsType(source, R.id.ffrs_password_et, "field 'mPasswordET'", EditText.class);
    target.mDobET = Utils.findRequiredViewAsType(source, R.id.ffrs_dob_et, "field 'mDobET'", EditText.class);
    // The description names both the field and the method, so the error for a missing view points
    // at each.
    view = Utils.findRequiredView(source, R.id.ffrs_privacy_policy_btn, "field 'mPPBTN' and method 'onPrivacyPolicyClicked'");
    // castView only checks the type of the view already found, so one lookup serves both the field
    // and the click target.
    target.mPPBTN = Utils.castView(view, R.id.ffrs_privacy_policy_btn, "field 'mPPBTN'", TextView.class);
    privacyPolicyBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPrivacyPolicyClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.add_photo_iv, "field 'mAddPhotoIV' and method 'onAddPhotoClicked'");
    target.mAddPhotoIV = Utils.castView(view, R.id.add_photo_iv, "field 'mAddPhotoIV'", ImageView.class);
    addPhotoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddPhotoClicked();
      }
    });
    // These two fields are bound after the click targets. The order does not matter, because each
    // lookup is independent.
    target.mPostCodeET = Utils.findRequiredViewAsType(source, R.id.ffrs_post_et, "field 'mPostCodeET'", EditText.class);
    target.mCheckBox = Utils.findRequiredViewAsType(source, R.id.ffrs_checkbox_cb, "field 'mCheckBox'", CheckBox.class);
  }

  @Override
  public void unbind() {
    FirstRegisterFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFirstNameET = null;
    target.mLastNameET = null;
    target.mPhoneNumbersET = null;
    target.mEmailAddressET = null;
    target.mPasswordET = null;
    target.mDobET = null;
    target.mPPBTN = null;
    target.mAddPhotoIV = null;
    target.mPostCodeET = null;
    target.mCheckBox = null;

    // Clearing the listeners frees the anonymous classes that hold target, so the views no longer
    // reach the fragment.
    privacyPolicyBtnView.setOnClickListener(null);
    privacyPolicyBtnView = null;
    addPhotoView.setOnClickListener(null);
    addPhotoView = null;
  }
}
