/*
 * Connects a ThirdRegisterFragment to its layout: the constructor looks up each view by id in the
 * given root, stores it in the matching fragment field, and makes the save-card button call
 * onSaveCard. unbind reverses this by clearing those fields and the listener. It may run only once
 * per binding.
 */
package rider.ui.fragment.register;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;

import androidx.appcompat.widget.AppCompatRadioButton;

import au.com.shebah.rider.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.devmarvel.creditcardentry.library.CreditCardForm;

public class ThirdRegisterFragment_ViewBinding implements Unbinder {
    /**
     * Non-null only while bound; unbind checks it to detect a repeated call.
     */
    private ThirdRegisterFragment target;

    /**
     * Kept so unbind can remove the click listener it set.
     */
    private View saveCardBtn;

    public ThirdRegisterFragment_ViewBinding(final ThirdRegisterFragment target, View view) {
        this.target = target;

        // Throws if the id is missing or the view is not of the given class; the quoted text names
        // the field in that error.
        target.mContainerSV = Utils.findRequiredViewAsType(view, R.id.ftrs_container_sv, "field 'mContainerSV'", ScrollView.class);
        target.mCreditCardForm = Utils.findRequiredViewAsType(view, R.id.ftrs_credit_card_form, "field 'mCreditCardForm'", CreditCardForm.class);
        target.mCvvEt = Utils.findRequiredViewAsType(view, R.id.ftrs_cvv_et, "field 'mCvvEt'", EditText.class);
        target.mDateYearET = Utils.findRequiredViewAsType(view, R.id.ftrs_mm_yy_et, "field 'mDateYearET'", EditText.class);
        target.mBusinessRB = Utils.findRequiredViewAsType(view, R.id.ftrs_bussiness_rb, "field 'mBusinessRB'", AppCompatRadioButton.class);
        target.mPersonalRB = Utils.findRequiredViewAsType(view, R.id.ftrs_personal_rb, "field 'mPersonalRB'", AppCompatRadioButton.class);
        target.saveCardPB = Utils.findRequiredViewAsType(view, R.id.ftrs_save_creditcard_pb, "field 'saveCardPB'", ProgressBar.class);
        target.saveContainerFL = Utils.findRequiredViewAsType(view, R.id.ftrs_save_creditcard_fl, "field 'saveContainerFL'", FrameLayout.class);

        // The parameter is reused, so from here view is the button, not the root layout.
        view = Utils.findRequiredView(view, R.id.ftrs_save_creditcard_btn, "method 'onSaveCard'");
        saveCardBtn = view;
        // The debouncing listener ignores rapid repeated taps, so one burst of taps triggers only
        // one save.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onSaveCard();
            }
        });
    }

    @Override
    public void unbind() {
        ThirdRegisterFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields, so a second unbind call fails at the check above.
        this.target = null;

        target.mContainerSV = null;
        target.mCreditCardForm = null;
        target.mCvvEt = null;
        target.mDateYearET = null;
        target.mBusinessRB = null;
        target.mPersonalRB = null;
        target.saveCardPB = null;
        target.saveContainerFL = null;

        // Detaching the listener drops its captured reference to the fragment.
        saveCardBtn.setOnClickListener(null);
        saveCardBtn = null;
    }
}
