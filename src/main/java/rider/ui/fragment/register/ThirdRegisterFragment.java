/*
 * Holds the card form, a business-or-personal choice, and a save button with its own spinner. The
 * host gets the fragment on attach. Tapping save only notifies the host, which decides when to
 * call getStripeToken, and a token then goes back through the listener. The layout is inflated
 * once and reused, and most methods check that a view is bound before reading it.
 */
package rider.ui.fragment.register;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.fragment.app.Fragment;

import au.com.shebah.rider.R;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.devmarvel.creditcardentry.library.CreditCard;
import com.devmarvel.creditcardentry.library.CreditCardForm;
import com.stripe.android.Stripe;
import com.stripe.android.TokenCallback;
import com.stripe.android.model.Card;
import com.stripe.android.model.Token;

import rider.utils.ErrorUtils;

/**
 * Third registration step: the first payment card. The host validates the step, then asks for a
 * payment token, which comes back through ThirdFragmentListener.onStripeTokenObtained. The card
 * number, expiry and CVV are all entered in the card form.
 */
public class ThirdRegisterFragment extends Fragment implements ThirdFragmentInterface {

    @BindView(R.id.ftrs_container_sv)
    ScrollView mContainerSV;
    @BindView(R.id.ftrs_credit_card_form)
    CreditCardForm mCreditCardForm;
    @BindView(R.id.ftrs_cvv_et)
    EditText mCvvEt;
    @BindView(R.id.ftrs_mm_yy_et)
    EditText mDateYearET;
    @BindView(R.id.ftrs_bussiness_rb)
    AppCompatRadioButton mBusinessRB;
    @BindView(R.id.ftrs_personal_rb)
    AppCompatRadioButton mPersonalRB;
    @BindView(R.id.ftrs_save_creditcard_pb)
    ProgressBar saveCardPB;
    @BindView(R.id.ftrs_save_creditcard_fl)
    FrameLayout saveContainerFL;

    /**
     * Set in onAttach and registered with the host. It is never cleared, so onDetach can still
     * deregister through it.
     */
    private ThirdFragmentListener mThirdFragmentListener;
    private View mView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated once and reused, so the entered card survives a view re-creation.
        if (mView == null) {
            mView = inflater.inflate(R.layout.screen_third_register, container, false);
        }
        return mView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, mView);
        // Tints the save spinner's indeterminate drawable white with SRC_IN, which keeps the
        // drawable's shape and replaces its colours.
        saveCardPB.getIndeterminateDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The host activity must implement ThirdFragmentListener.
        mThirdFragmentListener = (ThirdFragmentListener) getActivity();
        mThirdFragmentListener.setThirdFragment(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mThirdFragmentListener.setThirdFragment(null);
    }

    @Override
    public boolean validateRegisterInfo() {
        // Validity is whatever the card form reports; an unbound form counts as invalid.
        return mCreditCardForm != null && mCreditCardForm.isCreditCardValid();
    }

    @Override
    public String getError() {
        if (!validateRegisterInfo()) {
            return getString(R.string.screen_card_invalid_error);
        }
        return "";
    }

    @Override
    public boolean isBusinessCard() {
        // Only the business button is read. When it is unchecked, or the view is unbound, this
        // returns false.
        return mBusinessRB != null && mBusinessRB.isChecked();
    }

    @Override
    public void showLoading() {
        // Both loading methods do nothing while the view is unbound, so the host may call them
        // before or after the view exists.
        if (saveCardPB != null) {
            saveCardPB.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideLoading() {
        if (saveCardPB != null) {
            saveCardPB.setVisibility(View.GONE);
        }
    }

    /**
     * Turns the entered card into a payment token. The answer arrives on the main thread after
     * this returns; a refused card is shown here, because the listener only takes a token.
     */
    @Override
    public void getStripeToken() {
        CreditCard creditCard = mCreditCardForm.getCreditCard();
        // The month and year go in exactly as the card form returns them, with the security code
        // as the CVC.
        Card card = new Card(creditCard.getCardNumber(), creditCard.getExpMonth(),
                creditCard.getExpYear(), creditCard.getSecurityCode());
        // A Stripe client is built for each request from the key in resources. requireContext
        // throws if the fragment is detached when this is called.
        new Stripe(requireContext(), getString(R.string.screen_stripe_publishable_key))
                .createToken(card, new TokenCallback() {
                    @Override
                    public void onError(Exception error) {
                        // Only the error path hides the spinner here; on success the host decides
                        // when to call hideLoading.
                        hideLoading();
                        // The error is shown only if the view still exists when the answer
                        // arrives.
                        if (mContainerSV != null) {
                            ErrorUtils.showError(mContainerSV, error.getMessage());
                        }
                    }

                    @Override
                    public void onSuccess(Token token) {
                        // A token that arrives with no listener set is dropped.
                        if (mThirdFragmentListener != null) {
                            mThirdFragmentListener.onStripeTokenObtained(token);
                        }
                    }
                });
    }

    @OnClick(R.id.ftrs_save_creditcard_btn)
    void onSaveCard() {
        // The host validates the step and then calls getStripeToken.
        if (mThirdFragmentListener != null) {
            mThirdFragmentListener.onSaveCard();
        }
    }

    /**
     * Implemented by the host activity. It receives this fragment on attach and null on detach,
     * the save tap, and the finished token.
     */
    public interface ThirdFragmentListener {
        void setThirdFragment(ThirdFragmentInterface thirdFragment);

        void onStripeTokenObtained(Token token);

        void onSaveCard();
    }
}
