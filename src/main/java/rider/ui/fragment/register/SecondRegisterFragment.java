/*
 * Holds the code field for the phone-confirmation step and talks to its host activity in both
 * directions. The host gets the fragment on attach and pushes in the phone number and the verified
 * state; the fragment calls back to resend the code or to submit it from the keyboard. Values
 * pushed before the view exists are stored and shown in onViewCreated, and the layout is inflated
 * once and reused. Most methods that touch views check mCodeET or mPhoneNumberTV first and do
 * nothing when the views are not bound.
 */
package rider.ui.fragment.register;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import au.com.shebah.rider.R;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

/**
 * Second registration step: the confirmation code sent to the rider's phone. The host sends the
 * code with the sign-up and reports back a wrong code or a successful verification.
 */
public class SecondRegisterFragment extends Fragment implements SecondFragmentInterface {

    @BindView(R.id.fsrs_phone_number_tv)
    TextView mPhoneNumberTV;
    @BindView(R.id.fsrs_code_et)
    EditText mCodeET;
    @BindView(R.id.fsrs_resend_tv)
    TextView mResendTV;
    @BindView(R.id.fsrs_verified_tv)
    TextView mVerifiedTV;

    /**
     * Set from the host activity in onAttach. The cast throws ClassCastException if the host does
     * not implement the listener.
     */
    private SecondFragmentListener mSecondFragmentListener;
    private View mView;
    /**
     * Kept because the host may set the number or the verified state before the view exists.
     */
    private String mPhoneNumber;
    /**
     * Only ever set to true. Once it is set, every later view creation shows the locked state.
     */
    private boolean mIsVerified;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated once and reused, so the typed code survives a view re-creation.
        if (mView == null) {
            mView = inflater.inflate(R.layout.screen_second_register, container, false);
        }
        return mView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, mView);
        // The keyboard's done action submits the code, like the toolbar's next item.
        mCodeET.setOnEditorActionListener((v, actionId, event) -> {
            // Without a listener the action is not consumed, so the keyboard handles it as usual.
            if (actionId == EditorInfo.IME_ACTION_DONE && mSecondFragmentListener != null) {
                mSecondFragmentListener.onConfirmationCodeEntered();
                return true;
            }
            return false;
        });
        // Shows any number or verified state the host set before the view was bound.
        showPhoneNumber();
        showVerifiedState();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The host activity must implement SecondFragmentListener.
        mSecondFragmentListener = (SecondFragmentListener) getActivity();
        mSecondFragmentListener.setSecondFragment(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Deregisters, so the host stops calling into a detached fragment.
        mSecondFragmentListener.setSecondFragment(null);
    }

    @Override
    public boolean validateRegisterInfo() {
        // The code is trimmed first, so an input of only spaces counts as empty and fails.
        return !TextUtils.isEmpty(getConfirmationCode());
    }

    @Override
    public String getError() {
        if (!validateRegisterInfo()) {
            return getString(R.string.screen_confirmation_code_empty_error);
        }
        // An empty string means there is no error.
        return "";
    }

    @Override
    public String getConfirmationCode() {
        // With no bound view the code reads as "", which fails validation.
        return mCodeET != null ? mCodeET.getText().toString().trim() : "";
    }

    @Override
    public void setPhoneNumber(String phoneNumber) {
        mPhoneNumber = phoneNumber;
        showPhoneNumber();
    }

    @Override
    public void onWrongConfirmationCodeEntered() {
        // Before the view is bound, the wrong-code message is dropped.
        if (mCodeET != null) {
            mCodeET.setError(getString(R.string.screen_wrong_confirmation_code_error));
            mCodeET.requestFocus();
        }
    }

    @Override
    public void setIsVerified() {
        mIsVerified = true;
        showVerifiedState();
    }

    private void showPhoneNumber() {
        if (mPhoneNumberTV == null || mPhoneNumber == null) {
            return;
        }
        mPhoneNumberTV.setText(getString(R.string.screen_confirmation_code_sent_to, mPhoneNumber));
    }

    /**
     * Once verified, the code is locked and cannot be resent.
     */
    private void showVerifiedState() {
        if (mCodeET == null) {
            return;
        }
        mCodeET.setEnabled(!mIsVerified);
        mResendTV.setVisibility(mIsVerified ? View.GONE : View.VISIBLE);
        mVerifiedTV.setVisibility(mIsVerified ? View.VISIBLE : View.GONE);
    }

    @OnClick(R.id.fsrs_resend_tv)
    void onResendClicked() {
        mCodeET.setError(null);
        mCodeET.setText("");
        // The field is cleared even when no listener is set, but then no resend is requested.
        if (mSecondFragmentListener != null) {
            mSecondFragmentListener.resendVerificationCode();
        }
    }

    public interface SecondFragmentListener {
        void setSecondFragment(SecondFragmentInterface secondFragment);

        void resendVerificationCode();

        void onConfirmationCodeEntered();
    }
}
