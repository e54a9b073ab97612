/*
 * ButterKnife binding for FinishRegistrationActivity. The constructor looks up the root layout,
 * toolbar, postcode field, card form, save button and spinner, writes each into the activity's
 * matching field, and sends save clicks to onSaveClicked. unbind clears those fields and the
 * listener, and a second call throws.
 */
package rider.ui.activities;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;

import au.com.shebah.rider.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.devmarvel.creditcardentry.library.CreditCardForm;

public class FinishRegistrationActivity_ViewBinding implements Unbinder {
  private FinishRegistrationActivity target;

  private View saveBtnView;

  public FinishRegistrationActivity_ViewBinding(FinishRegistrationActivity target) {
    // The decor view is the search root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public FinishRegistrationActivity_ViewBinding(final FinishRegistrationActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup fails if the id is missing or the view has the wrong type; the quoted text
    // names the field in that error.
    target.mRootLL = Utils.findRequiredViewAsType(source, R.id.afr_root_ll, "field 'mRootLL'", LinearLayout.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.afr_toolbar, "field 'mToolbar'", Toolbar.class);
    target.mPostCodeET = Utils.findRequiredViewAsType(source, R.id.afr_post_et, "field 'mPostCodeET'", EditText.class);
    target.mCreditCardForm = Utils.findRequiredViewAsType(source, R.id.afr_credit_card_form, "field 'mCreditCardForm'", CreditCardForm.class);
    // The save button is looked up once for two uses: its cast serves the field, and the raw view
    // holds the listener.
    view = Utils.findRequiredView(source, R.id.afr_save_btn, "field 'mSaveBtn' and method 'onSaveClicked'");
    target.mSaveBtn = Utils.castView(view, R.id.afr_save_btn, "field 'mSaveBtn'", Button.class);
    saveBtnView = view;
    // Debouncing ignores a quick second tap, which would otherwise start a second save before
    // loading disables the button.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSaveClicked();
      }
    });
    // The spinner is bound after the listener is set. A click can only arrive later on the main
    // thread, so the order has no effect.
    target.mSavePB = Utils.findRequiredViewAsType(source, R.id.afr_save_pb, "field 'mSavePB'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    FinishRegistrationActivity target = this.target;
    // Throwing here marks a repeated unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRootLL = null;
    target.mToolbar = null;
    target.mPostCodeET = null;
    target.mCreditCardForm = null;
    target.mSaveBtn = null;
    target.mSavePB = null;

    // The listener captured target, so removing it releases the activity from the button.
    saveBtnView.setOnClickListener(null);
    saveBtnView = null;
  }
}
