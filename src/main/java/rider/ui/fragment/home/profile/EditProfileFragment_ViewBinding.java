/*
 * Connects the fragment's annotated fields and click handlers to views in its layout, and undoes
 * that on unbind. The constructor looks up each id in the source view, casts the view to the
 * field's type and assigns it. The photo view and the privacy view also get click listeners that
 * call the fragment's handlers. unbind clears every field and listener and refuses a second call.
 */
package rider.ui.fragment.home.profile;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import au.com.shebah.rider.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class EditProfileFragment_ViewBinding implements Unbinder {
  private EditProfileFragment target;

  /**
   * Kept so unbind can remove the click listeners set on these views.
   */
  private View addPhotoView;

  private View privacyPolicyView;

  public EditProfileFragment_ViewBinding(EditProfileFragment target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.fep_toolbar, "field 'mToolbar'", Toolbar.class);
    View view;
    // Required lookups throw when the id is absent from the layout, so a layout that drops a view
    // fails at bind time instead of leaving a null field.
    view = Utils.findRequiredView(source, R.id.fep_add_photo_iv, "field 'mAddPhotoIV' and method 'onAddPhotoClicked'");
    target.mAddPhotoIV = Utils.castView(view, R.id.fep_add_photo_iv, "field 'mAddPhotoIV'", ImageView.class);
    addPhotoView = view;
    // The debouncing listener drops taps that follow too closely, so a double tap runs
    // onAddPhotoClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddPhotoClicked();
      }
    });
    target.mPostCodeET = Utils.findRequiredViewAsType(source, R.id.fep_post_et, "field 'mPostCodeET'", EditText.class);
    target.mDobET = Utils.findRequiredViewAsType(source, R.id.fep_dob_et, "field 'mDobET'", EditText.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.fep_loading_pb, "field 'mProgressBar'", ProgressBar.class);
    target.mRoot = Utils.findRequiredViewAsType(source, R.id.fep_rl, "field 'mRoot'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.fep_privacy_policy_btn, "field 'mPPBTN' and method 'onPrivacyPolicyClicked'");
    target.mPPBTN = Utils.castView(view, R.id.fep_privacy_policy_btn, "field 'mPPBTN'", TextView.class);
    privacyPolicyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPrivacyPolicyClicked();
      }
    });
  }

  @Override
  public void unbind() {
    EditProfileFragment target = this.target;
    // target is set to null on the first unbind, so a null here marks a repeated call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mAddPhotoIV = null;
    target.mPostCodeET = null;
    target.mDobET = null;
    target.mProgressBar = null;
    target.mRoot = null;
    target.mPPBTN = null;

    addPhotoView.setOnClickListener(null);
    addPhotoView = null;
    privacyPolicyView.setOnClickListener(null);
    privacyPolicyView = null;
  }
}
