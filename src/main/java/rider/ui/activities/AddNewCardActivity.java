/*
 * Saving runs in three steps: onSaveClicked checks the form and turns the typed card into a Stripe
 * token, the token's id goes to the presenter's addCard, and the presenter answers through
 * onCardAddedSuccessfully or onAddCardFailed. showLoading and hideLoading bracket that round trip,
 * holding the save button disabled between them. BaseActivity injects and attaches the presenter
 * before this class's onCreate body runs, and mViewType, read once there, only picks the toolbar
 * title.
 */
package rider.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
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
import com.stripe.android.model.Token;

import java.util.ArrayList;

import javax.inject.Inject;

import rider.model.Card;
import rider.model.event.CardAddedEvent;
import rider.mvp.presenter.AddNewCardPresenter;
import rider.mvp.presenter.BasePresenter;
import rider.mvp.view.AddNewCardView;
import rider.utils.BusManager;
import rider.utils.ErrorUtils;
import rider.utils.ShebahApp;
import rider.utils.SpannableTextUtils;
import rider.utils.UIUtils;

/**
 * Adds a payment card: the entered card becomes a payment token, which is saved through the
 * presenter. Started for result with the int extra VIEW_TYPE_KEY (callers pass
 * VIEW_TYPE_PAYMENT_METHOD, which titles the screen as adding a payment method). On success it
 * posts CardAddedEvent and finishes with RESULT_OK and the rider's full card list (new card first)
 * under ADDED_CARD_EXTRA_KEY. Back finishes with RESULT_CANCELED.
 */
public class AddNewCardActivity extends BaseActivity implements AddNewCardView {

    /**
     * Intent keys shared with callers, which read the result list back under ADDED_CARD_EXTRA_KEY.
     */
    public static final String VIEW_TYPE_KEY = "VIEW_TYPE_KEY";
    public static final String ADDED_CARD_EXTRA_KEY = "ADDED_CARD_EXTRA_KEY";
    /**
     * The view type every caller passes.
     */
    public static final int VIEW_TYPE_PAYMENT_METHOD = 1;

    @Inject
    AddNewCardPresenter mPresenter;

    @BindView(R.id.aanc_root_ll)
    LinearLayout mRootLL;

    @BindView(R.id.aanc_toolbar)
    Toolbar mToolbar;

    @BindView(R.id.aanc_credit_card_form)
    CreditCardForm mCreditCardForm;

    @BindView(R.id.aanc_save_btn)
    Button mSaveBtn;

    @BindView(R.id.aanc_save_pb)
    ProgressBar mSavePB;

    private int mViewType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen_add_new_card);
        ButterKnife.bind(this);

        // A missing extra falls back to VIEW_TYPE_PAYMENT_METHOD, so the default title is
        // add_payment_method.
        mViewType = getIntent().getIntExtra(VIEW_TYPE_KEY, VIEW_TYPE_PAYMENT_METHOD);

        setUpToolbar();
        // SRC_IN keeps the spinner's shape and paints it white.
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

    private void setUpToolbar() {
        // Any other value, for example 2, gets add_your_credit_card instead.
        int titleRes = mViewType == VIEW_TYPE_PAYMENT_METHOD
                ? R.string.add_payment_method : R.string.add_your_credit_card;
        mToolbar.setNavigationIcon(R.drawable.ic_back_gray);
        mToolbar.setTitle(SpannableTextUtils.getColoredTitleSpannableString(titleRes, R.color.app_gray));
        mToolbar.setNavigationOnClickListener(v -> onBackPressed());
    }

    private void showLoading() {
        // Disabling the button keeps a second tap from starting a second token request while one
        // is pending.
        mSaveBtn.setEnabled(false);
        mSavePB.setVisibility(View.VISIBLE);
    }

    private void hideLoading() {
        mSaveBtn.setEnabled(true);
        mSavePB.setVisibility(View.GONE);
    }

    @OnClick(R.id.aanc_save_btn)
    void onSaveClicked() {
        // An invalid form returns here before the keyboard is hidden or loading starts, so nothing
        // needs undoing.
        if (!mCreditCardForm.isCreditCardValid()) {
            ErrorUtils.showError(mRootLL, getString(R.string.screen_card_invalid_error));
            return;
        }
        UIUtils.hideKeyboard(this);
        showLoading();

        CreditCard creditCard = mCreditCardForm.getCreditCard();
        // Fully qualified because rider.model.Card is imported under the same simple name.
        com.stripe.android.model.Card card = new com.stripe.android.model.Card(
                creditCard.getCardNumber(), creditCard.getExpMonth(),
                creditCard.getExpYear(), creditCard.getSecurityCode());
        new Stripe(this, getString(R.string.screen_stripe_publishable_key))
                .createToken(card, new TokenCallback() {
                    @Override
                    public void onError(Exception error) {
                        // A null message falls through to the add_card_failure text in
                        // onAddCardFailed.
                        onAddCardFailed(error.getMessage());
                    }

                    @Override
                    public void onSuccess(Token token) {
                        // The token can arrive after the screen has started closing, and this
                        // check keeps the presenter from being asked to save the card then.
                        if (isFinishing()) {
                            return;
                        }
                        // Not a Google Pay token: the card was typed in.
                        mPresenter.addCard(token.getId(), false);
                    }
                });
    }

    @Override
    public void onCardAddedSuccessfully(ArrayList<Card> cards) {
        hideLoading();
        // Screens that load cards themselves (the ride request panel) reload them on this event.
        BusManager.getBus().post(new CardAddedEvent());

        Intent resultIntent = new Intent();
        // Card must be Parcelable to travel in the result intent.
        resultIntent.putParcelableArrayListExtra(ADDED_CARD_EXTRA_KEY, cards);
        setResult(Activity.RESULT_OK, resultIntent);
        // The result is set before finish so the caller receives RESULT_OK together with the list.
        finish();
    }

    @Override
    public void onAddCardFailed(String error) {
        hideLoading();
        // A null error falls back to the generic add_card_failure text, and the save button is
        // enabled again for a retry.
        ErrorUtils.showError(mRootLL, error != null ? error : getString(R.string.add_card_failure));
    }
}
