/*
 * Lists the rider's saved cards and gift cards in two non-scrolling lists under one back-arrow
 * toolbar. On each view creation it shows the spinner and asks the presenter for both lists.
 * Results come back through the PaymentsView callbacks, each of which returns early if the view is
 * not set up; showCards or showGiftCards then replace the adapter contents and toggle the matching
 * empty text. Tapping a row swaps in a details fragment, and the add rows launch activities whose
 * returned lists go through the same show methods. Only the card callbacks hide the spinner.
 */
package rider.ui.fragment.home.profile;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import au.com.shebah.rider.R;

import butterknife.BindView;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;
import javax.inject.Inject;

import rider.model.Card;
import rider.model.GiftCard;
import rider.mvp.presenter.BasePresenter;
import rider.mvp.presenter.PaymentsPresenter;
import rider.mvp.view.PaymentsView;
import rider.ui.activities.AddGiftCardActivity;
import rider.ui.activities.AddNewCardActivity;
import rider.ui.adapter.GiftCardAdapter;
import rider.ui.adapter.PaymentMethodAdapter;
import rider.ui.widgets.CustomLinearLayoutManager;
import rider.utils.DeviceUtils;
import rider.utils.ShebahApp;
import rider.utils.SpannableTextUtils;
import rider.utils.ToastUtils;

/**
 * The rider's payment methods: saved cards and gift cards. A card opens CardDetailsFragment (with
 * delete), a gift card opens GiftCardDetailsFragment. The add rows open AddNewCardActivity and
 * AddGiftCardActivity for result; their returned lists replace the shown ones.
 */
public class PaymentsFragment extends BaseProfileFragment implements PaymentsView,
        PaymentMethodAdapter.OnPaymentMethodClickListener, GiftCardAdapter.OnGiftCardClickListener {

    /**
     * These request codes tell the results of the two add activities apart in onActivityResult.
     */
    private static final int ADD_NEW_CARD_REQUEST_CODE = 545;
    private static final int ADD_GIFT_CARD_REQUEST_CODE = 546;

    @Inject
    PaymentsPresenter mPresenter;

    @BindView(R.id.fpm_toolbar)
    Toolbar mToolbar;
    @BindView(R.id.fpm_cards_rv)
    RecyclerView mCardsRV;
    @BindView(R.id.fpm_cards_empty_tv)
    TextView mCardsEmptyTV;
    @BindView(R.id.fpm_gift_cards_rv)
    RecyclerView mGiftCardsRV;
    @BindView(R.id.fpm_gift_cards_empty_tv)
    TextView mGiftCardsEmptyTV;
    @BindView(R.id.fpm_loading_pb)
    ProgressBar mLoadingPB;

    /**
     * Created in setUpLists and replaced on every view creation. Null until the first
     * onViewCreated, which the callbacks and onActivityResult check for.
     */
    private PaymentMethodAdapter mCardsAdapter;
    private GiftCardAdapter mGiftCardsAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The super call turns on the options menu; its returned view is replaced by this layout.
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.screen_payments, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setUpToolbar();
        setUpLists();

        // Runs again each time this page comes back from a details page, so a deleted card is
        // gone from the list.
        mLoadingPB.setVisibility(View.VISIBLE);
        mPresenter.getCards();
        mPresenter.getGiftCards();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            moveBack();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores cancelled results, results without data, and results that arrive before
        // setUpLists has run. The single adapter check covers both lists, because setUpLists
        // creates both adapters together.
        if (resultCode != Activity.RESULT_OK || data == null || mCardsAdapter == null) {
            return;
        }
        if (requestCode == ADD_NEW_CARD_REQUEST_CODE) {
            // A missing extra gives null, which showCards turns into an empty list with the empty
            // text shown.
            List<Card> cards = data.getParcelableArrayListExtra(AddNewCardActivity.ADDED_CARD_EXTRA_KEY);
            showCards(cards);
        } else if (requestCode == ADD_GIFT_CARD_REQUEST_CODE) {
            List<GiftCard> giftCards = data.getParcelableArrayListExtra(AddGiftCardActivity.ADDED_GIFT_CARD_EXTRA_KEY);
            showGiftCards(giftCards);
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

    private void setUpToolbar() {
        mToolbar.setNavigationIcon(R.drawable.ic_back_gray);
        mToolbar.setTitle(SpannableTextUtils.getColoredTitleSpannableString(
                R.string.screen_payments_title, R.color.app_gray));
        setToolbarAsActionBar(mToolbar);
        setToolbarHomeButtonEnabled();
    }

    /**
     * Both lists sit in one scrolling page, so they do not scroll themselves.
     */
    private void setUpLists() {
        CustomLinearLayoutManager cardsLayoutManager = new CustomLinearLayoutManager(getActivity());
        cardsLayoutManager.setIsScrollEnabled(false);
        // Both adapters start with an empty list and this fragment as the click listener; the
        // presenter results fill them later.
        mCardsAdapter = new PaymentMethodAdapter(new ArrayList<>(), this);
        mCardsRV.setLayoutManager(cardsLayoutManager);
        mCardsRV.setAdapter(mCardsAdapter);

        CustomLinearLayoutManager giftCardsLayoutManager = new CustomLinearLayoutManager(getActivity());
        giftCardsLayoutManager.setIsScrollEnabled(false);
        // The gift card adapter also takes a context from requireContext, which throws if the
        // fragment is not attached.
        mGiftCardsAdapter = new GiftCardAdapter(new ArrayList<>(), requireContext(), this);
        mGiftCardsRV.setLayoutManager(giftCardsLayoutManager);
        mGiftCardsRV.setAdapter(mGiftCardsAdapter);
    }

    private void showCards(List<Card> cards) {
        // A null list is treated as empty, so a failed load shows no rows and shows the empty
        // text.
        List<Card> shown = cards != null ? cards : new ArrayList<>();
        mCardsAdapter.updateCards(shown);
        mCardsEmptyTV.setVisibility(shown.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void showGiftCards(List<GiftCard> giftCards) {
        List<GiftCard> shown = giftCards != null ? giftCards : new ArrayList<>();
        mGiftCardsAdapter.updateGiftCards(shown);
        mGiftCardsEmptyTV.setVisibility(shown.isEmpty() ? View.VISIBLE : View.GONE);
        // Same flag the profile page keeps: the ride screens mention gift card payment with it.
        DeviceUtils.saveIsUsingGiftCard(!shown.isEmpty());
    }

    @OnClick(R.id.fpm_add_card_tv)
    void onAddCardClicked() {
        // The view-type extra selects AddNewCardActivity's payment-method variant. Its answer
        // comes back under ADD_NEW_CARD_REQUEST_CODE.
        Intent intent = new Intent(getActivity(), AddNewCardActivity.class);
        intent.putExtra(AddNewCardActivity.VIEW_TYPE_KEY, AddNewCardActivity.VIEW_TYPE_PAYMENT_METHOD);
        startActivityForResult(intent, ADD_NEW_CARD_REQUEST_CODE);
    }

    @OnClick(R.id.fpm_add_gift_card_tv)
    void onAddGiftCardClicked() {
        startActivityForResult(new Intent(getActivity(), AddGiftCardActivity.class), ADD_GIFT_CARD_REQUEST_CODE);
    }

    @Override
    public void onPaymentMethodClick(Card card) {
        switchFragment(CardDetailsFragment.newInstance(card, true));
    }

    @Override
    public void onGiftCardCardClicked(GiftCard giftCard) {
        switchFragment(GiftCardDetailsFragment.newInstance(giftCard));
    }

    // region PaymentsView

    @Override
    public void onUsersCardsLoadFailure(String message) {
        // Returns when the progress bar is not bound, for example when an answer arrives while no
        // view is set up.
        if (mLoadingPB == null) {
            return;
        }
        mLoadingPB.setVisibility(View.GONE);
        // A failure empties the card list and shows the empty text through the same path as a real
        // empty result.
        showCards(null);
        // The server's message is shown (a rider without a payment account gets one too).
        if (!TextUtils.isEmpty(message)) {
            ToastUtils.showError(getActivity(), message);
        }
    }

    @Override
    public void onUsersCardsLoadSuccess(List<? extends Card> cards) {
        if (mCardsAdapter == null) {
            return;
        }
        // The copy turns List<? extends Card> into the List<Card> that showCards takes. Hiding the
        // spinner is left to onUsersCardsLoadComplete.
        showCards(new ArrayList<>(cards));
    }

    @Override
    public void onUsersCardsLoadComplete() {
        // Hides the spinner once the card load is done, whatever state the gift card load is in.
        if (mLoadingPB != null) {
            mLoadingPB.setVisibility(View.GONE);
        }
    }

    @Override
    public void onGiftCardsLoadSuccess(List<GiftCard> giftCards) {
        if (mGiftCardsAdapter == null) {
            return;
        }
        // Goes through showGiftCards, so a success also updates the stored gift-card flag. A null
        // list counts as empty and sets the flag to false.
        showGiftCards(giftCards);
    }

    @Override
    public void onGiftCardsLoadFailure(String message) {
        if (mGiftCardsAdapter == null) {
            return;
        }
        // Unlike a success, a failure empties the list without touching the stored gift-card flag,
        // and it leaves the spinner as it is.
        mGiftCardsAdapter.updateGiftCards(new ArrayList<>());
        mGiftCardsEmptyTV.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(message)) {
            ToastUtils.showError(getActivity(), message);
        }
    }

    // endregion
}
