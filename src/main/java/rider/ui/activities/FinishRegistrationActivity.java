/*
 * Screen that completes registration by collecting a postcode and a card. onSaveClicked checks the
 * postcode and card form, shows loading, hands the postcode to the presenter, and then asks Stripe
 * for a card token asynchronously. The token id goes to the presenter's addCard. The presenter
 * answers through onCardAddedSuccessfully or onAddCardFailed, and both clear the loading state. A
 * Stripe token error goes into the same failure path.
 */
package rider.ui.activities;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;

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

import javax.inject.Inject;

import rider.mvp.presenter.BasePresenter;
import rider.mvp.presenter.FinishRegistrationPresenter;
import rider.mvp.view.FinishRegistrationView;
import rider.utils.ErrorUtils;
import rider.utils.ShebahApp;
import rider.utils.SpannableTextUtils;
import rider.utils.UIUtils;

/**
 * Finishes a registration that has no payment card yet: the rider enters a postcode and a card.
 * The postcode is saved (its outcome is not reported), then the card becomes a payment token that
 * is added through the presenter. On success HomeActivity opens on a cleared task. It takes no
 * extras and returns no result.
 */
public class FinishRegistrationActivity extends BaseActivity implements FinishRegistrationView {

    /**
     * Same minimum as the registration and edit-profile forms.
     */
    private static final int MIN_POST_CODE_LENGTH = 4;

    /**
     * Injected through injectAppComponent. getPresenter hands it to the base class.
     */
    @Inject
    FinishRegistrationPresenter mPresenter;

    /**
     * Anchor view for every error message on this screen.
     */
    @BindView(R.id.afr_root_ll)
    LinearLayout mRootLL;

    @BindView(R.id.afr_toolbar)
    Toolbar mToolbar;

    @BindView(R.id.afr_post_et)
    EditText mPostCodeET;

    @BindView(R.id.afr_credit_card_form)
    CreditCardForm mCreditCardForm;

    @BindView(R.id.afr_save_btn)
    Button mSaveBtn;

    /**
     * Spinner shown while a save is in flight.
     */
    @BindView(R.id.afr_save_pb)
    ProgressBar mSavePB;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen_finish_registration);
        ButterKnife.bind(this);

        mToolbar.setTitle(SpannableTextUtils.getColoredTitleSpannableString(
                R.string.screen_finish_registration_title, R.color.app_gray));
        // SRC_IN keeps the spinner drawable's shape and replaces its colour with white.
        mSavePB.getIndeterminateDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
    }

    @Override
    protected BasePresenter getPresenter() {
        return mPresenter;
    }

    @Override
    protected void injectAppComponent() {
        ShebahApp.getAppComponent().inject(this);
    }

    /**
     * Disabling the button blocks a second save, and so a second token request, while one is
     * pending.
     */
    private void showLoading() {
        mSaveBtn.setEnabled(false);
        mSavePB.setVisibility(View.VISIBLE);
    }

    private void hideLoading() {
        mSaveBtn.setEnabled(true);
        mSavePB.setVisibility(View.GONE);
    }

    @OnClick(R.id.afr_save_btn)
    void onSaveClicked() {
        // The input is trimmed, so edge spaces don't count: " 123 " becomes "123", which has
        // length 3, is below 4, and is rejected.
        final String postCode = mPostCodeET.getText().toString().trim();
        if (postCode.length() < MIN_POST_CODE_LENGTH) {
            ErrorUtils.showError(mRootLL, getString(R.string.post_empty_error));
            return;
        }
        // The card is only checked once the postcode passes, so only the first failing field's
        // message shows.
        if (!mCreditCardForm.isCreditCardValid()) {
            ErrorUtils.showError(mRootLL, getString(R.string.screen_card_invalid_error));
            return;
        }
        UIUtils.hideKeyboard(this);
        showLoading();

        // This is fired without waiting; the card flow goes on whatever happens to it.
        mPresenter.updatePostalCode(postCode);

        CreditCard creditCard = mCreditCardForm.getCreditCard();
        Card card = new Card(creditCard.getCardNumber(), creditCard.getExpMonth(),
                creditCard.getExpYear(), creditCard.getSecurityCode());
        // The token is created asynchronously with the publishable key from resources. Loading
        // stays on until one of the callbacks below ends it.
        new Stripe(this, getString(R.string.screen_stripe_publishable_key))
                .createToken(card, new TokenCallback() {
                    @Override
                    public void onError(Exception error) {
                        // This reuses the presenter failure path, so a null message falls back to
                        // the generic add-card text.
                        onAddCardFailed(error.getMessage());
                    }

                    @Override
                    public void onSuccess(Token token) {
                        // The screen may already be closing by the time the token arrives; if so,
                        // no card is added.
                        if (isFinishing()) {
                            return;
                        }
                        // The flag reaches the server as the card's business flag; this screen
                        // adds a personal card.
                        mPresenter.addCard(token.getId(), false);
                    }
                });
    }

    @Override
    public void onCardAddedSuccessfully() {
        hideLoading();
        // The clear-task flags remove this screen and the rest of its task, so back from home does
        // not return here.
        Intent intent = new Intent(this, HomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    public void onAddCardFailed(String errorMessage) {
        hideLoading();
        // A null message from the presenter or Stripe falls back to the generic add-card failure
        // text.
        ErrorUtils.showError(mRootLL, errorMessage != null ? errorMessage : getString(R.string.add_card_failure));
    }
}
