/*
 * Shows the rider's saved credit cards and returns the chosen one to the caller. onCreate binds
 * views, sets up the toolbar, shows a loading view and asks the presenter to load cards. The
 * presenter answers through onGetCardsSuccessful or onGetCardsFailure. The add-payment card opens
 * AddNewCardActivity, and its result replaces the list shown. Tapping a card finishes with
 * RESULT_OK, the card's id and the current card list as extras.
 */
package rider.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import au.com.shebah.rider.R;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.ArrayList;

import javax.inject.Inject;

import rider.model.Card;
import rider.mvp.presenter.BasePresenter;
import rider.mvp.presenter.SelectCardPresenter;
import rider.mvp.view.SelectCardView;
import rider.ui.adapter.PaymentMethodAdapter;
import rider.utils.ShebahApp;
import rider.utils.SpannableTextUtils;
import rider.utils.ToastUtils;
import rider.utils.UIUtils;

public class SelectCardActivity extends BaseActivity implements SelectCardView, PaymentMethodAdapter.OnPaymentMethodClickListener {
    /**
     * Request code that onActivityResult matches to tell the add-card result apart from other
     * results.
     */
    private static final int ADD_NEW_CARD_REQUEST_CODE = 545;
    /**
     * Extra keys for the result intent built in onPaymentMethodClick; the caller reads the card
     * list and the chosen card id under these names.
     */
    public static final String CARD_LIST_EXTRA_KEY = "CARD_LIST_EXTRA_KEY";
    public static final String CARD_ID_EXTRA_KEY = "CARD_ID_EXTRA_KEY";
    @Inject
    SelectCardPresenter mPresenter;
    @BindView(R.id.asc_toolbar)
    Toolbar mToolbar;
    @BindView(R.id.asc_rv_payment_methods)
    RecyclerView mCardsRV;
    @BindView(R.id.asc_rl_loading)
    RelativeLayout mLoadingRL;
    @BindView(R.id.cardNumberTV)
    TextView mCardNumberTV;
    @BindView(R.id.icon)
    ImageView mAddCardIV;
    @BindView(R.id.addCardTV)
    TextView mAddCardTV;
    @BindView(R.id.asc_cv_add_payment)
    CardView mAddCardCV;
    /**
     * Null until cards are first shown; onActivityResult uses that to choose between building the
     * list and updating it.
     */
    private PaymentMethodAdapter mCardsAdapter;
    /**
     * Replaced wholesale by the presenter's list or by the list returned from AddNewCardActivity,
     * and handed back in the result intent.
     */
    private ArrayList<Card> mCardList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_card);
        // Binding must come before setUpToolbar and loadContent, since both use bound view fields.
        ButterKnife.bind(this);

        setUpToolbar();

        loadContent();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // All three checks must hold; a cancelled add, another request code or missing data leaves
        // the current list untouched.
        if (requestCode == ADD_NEW_CARD_REQUEST_CODE && resultCode == Activity.RESULT_OK && data != null) {
            // The returned list replaces the whole list rather than having one card appended to
            // it.
            mCardList = data.getParcelableArrayListExtra("ADDED_CARD_EXTRA_KEY");
            if (mCardsAdapter == null) {
                // Card list has not been set up yet
                setUpCards();
            } else {
                mCardsAdapter.updateCards(mCardList);
            }
        }
    }

    @Override
    protected BasePresenter getPresenter() {
        return mPresenter;
    }

    @Override
    protected void injectAppComponent() {
        ShebahApp.getAppComponent().inject(this);
    }

    @Override
    public void onGetCardsFailure(String errorMsg) {
        onFailure(errorMsg);
    }

    @Override
    public void onGetCardsSuccessful(ArrayList<Card> cardList) {
        // If this arrives after a card was added, the presenter's list replaces that one and
        // setUpCards builds a fresh adapter.
        mCardList = cardList;
        hideLoading();
        setUpCards();
    }

    @Override
    public void onPaymentMethodClick(Card card) {
        Intent resultIntent = new Intent();
        resultIntent.putExtra(CARD_ID_EXTRA_KEY, card.getId());
        // The full list goes back with the id, so the caller also receives cards added on this
        // screen.
        resultIntent.putParcelableArrayListExtra(CARD_LIST_EXTRA_KEY, mCardList);
        setResult(Activity.RESULT_OK, resultIntent);
        finish();
    }

    private void setUpToolbar() {
        mToolbar.setNavigationIcon(R.drawable.ic_back_gray);
        setSupportActionBar(mToolbar);
        // getSupportActionBar is non-null here only because setSupportActionBar ran just before.
        getSupportActionBar().setTitle(SpannableTextUtils.getColoredTitleSpannableString(
                R.string.select_credit_card, R.color.app_gray));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
    }

    private void loadContent() {
        // Load available credit cards
        showLoading();
        mPresenter.loadCards();
    }

    private void setUpCards() {
        setUpAddNewCardViews();
        setUpCardsRV();
    }

    private void setUpCardsRV() {
        // Each call builds a new adapter around the current list, replacing any previous one; this
        // activity receives its card clicks.
        mCardsAdapter = new PaymentMethodAdapter(mCardList, this);
        mCardsRV.setLayoutManager(new LinearLayoutManager(this));
        mCardsRV.setAdapter(mCardsAdapter);
    }

    private void setUpAddNewCardViews() {
        mAddCardCV.setVisibility(View.VISIBLE);
        mAddCardTV.setText(R.string.add_payment_method);
        mCardNumberTV.setTextColor(UIUtils.getColor(R.color.app_lighter_gray));
        mCardNumberTV.setText(R.string.add_your_credit_card);
        mAddCardIV.setImageResource(R.drawable.empty_cardicon);
    }

    private void onFailure(String errorMsg) {
        hideLoading();
        // A null or empty message hides the loading view without showing a toast.
        if (!TextUtils.isEmpty(errorMsg)) {
            ToastUtils.showError(this, errorMsg);
        }
    }

    /**
     * Shows the loading view
     */
    private void showLoading() {
        mLoadingRL.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the loading view
     */
    private void hideLoading() {
        mLoadingRL.setVisibility(View.GONE);
    }

    /**
     * Starts the AddNewCardActivity for a result
     */
    @OnClick(R.id.asc_cv_add_payment)
    void onAddPaymentClick() {
        Intent intent = new Intent(this, AddNewCardActivity.class);
        intent.putExtra(AddNewCardActivity.VIEW_TYPE_KEY, AddNewCardActivity.VIEW_TYPE_PAYMENT_METHOD);
        startActivityForResult(intent, ADD_NEW_CARD_REQUEST_CODE);
    }
}
