/*
 * Shows one saved payment card's brand icon, last four digits, expiry and business or personal
 * type, and lets the user delete it after confirming. newInstance packs the card and a
 * delete-permission flag into the arguments, and onViewCreated reads them back. A delete goes from
 * the confirmation dialog to the presenter, then to one of two view callbacks. On success the
 * fragment posts CardDeletedEvent on the bus and goes back. On failure it shows the delete button
 * again along with the message. The fragment is registered on the bus only between onResume and
 * onPause.
 */
package rider.ui.fragment.home.profile;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import au.com.shebah.rider.R;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;

import javax.inject.Inject;

import rider.model.Card;
import rider.model.event.CardDeletedEvent;
import rider.mvp.presenter.BasePresenter;
import rider.mvp.presenter.CardDetailsPresenter;
import rider.mvp.view.CardDetailsView;
import rider.utils.BusManager;
import rider.utils.CardUtils;
import rider.utils.DateUtils;
import rider.utils.ShebahApp;
import rider.utils.SpannableTextUtils;
import rider.utils.ToastUtils;

public class CardDetailsFragment extends BaseProfileFragment implements CardDetailsView {

    /**
     * Bundle keys written by newInstance and read in onViewCreated; both sides must use the same
     * constants.
     */
    private static final String CARD_ARG_KEY = "CARD_ARG_KEY";
    private static final String CAN_DELETE_CARD_KEY = "CAN_DELETE_CARD_KEY";

    /**
     * Filled in through injectAppComponent and handed to the base class through getPresenter.
     */
    @Inject
    CardDetailsPresenter mPresenter;

    @BindView(R.id.fyc_toolbar) Toolbar mToolbar;
    @BindView(R.id.fyc_card_type_tv) TextView mCardTypeTV;
    @BindView(R.id.fyc_card_icon_iv) ImageView mCardIconIV;
    @BindView(R.id.fyc_date_tv) TextView mExpirationDateTV;
    @BindView(R.id.fyc_card_number_tv) TextView mCardNumberTV;
    @BindView(R.id.fyc_delete_tv) TextView mDeleteTV;
    @BindView(R.id.fyc_loading_pb) ProgressBar mLoadingPB;

    /**
     * Stays null when there are no arguments. setUpContent then leaves the card views unfilled,
     * and the delete button stays hidden because canDeleteCard keeps its false default.
     */
    private Card mCard;

    public static CardDetailsFragment newInstance(Card card, boolean canDeleteCard) {
        Bundle args = new Bundle();
        args.putParcelable(CARD_ARG_KEY, card);
        args.putBoolean(CAN_DELETE_CARD_KEY, canDeleteCard);
        CardDetailsFragment fragment = new CardDetailsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The super call is made only to set the options-menu flag; its returned view is discarded
        // in favour of this layout.
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_card_details, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        boolean canDeleteCard = false;
        Bundle args = getArguments();
        if(args != null) {
            mCard = args.getParcelable(CARD_ARG_KEY);
            canDeleteCard = args.getBoolean(CAN_DELETE_CARD_KEY);
        }
        // The three setup calls below run after super.onViewCreated, because that call binds the
        // views they use.
        mDeleteTV.setVisibility(canDeleteCard ? View.VISIBLE : View.GONE);
        setUpToolbar();
        setUpContent();
        setUpLoadingPB();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with unregister in onPause, so the bus holds this fragment only while it is
        // resumed.
        BusManager.getBus().register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        BusManager.getBus().unregister(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Once the toolbar is the action bar, its navigation icon reports android.R.id.home, which
        // returns through the container.
        if(item.getItemId() == android.R.id.home) {
            moveBack();
        }
        return super.onOptionsItemSelected(item);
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
    public void onDeleteCardSuccess() {
        hideLoading();
        ToastUtils.showError(getActivity(), getString(R.string.card_deleted_message));
        // The event is posted before moveBack so subscribers learn the card is gone while this
        // screen is closing.
        BusManager.getBus().post(new CardDeletedEvent());
        moveBack();
    }

    @Override
    public void onDeleteCardFailure(String message) {
        hideLoading();
        // Shows the button again after it was hidden when the delete was confirmed, so the user
        // can retry.
        mDeleteTV.setVisibility(View.VISIBLE);
        ToastUtils.showError(getActivity(), message);
    }

    private void setUpToolbar() {
        mToolbar.setNavigationIcon(R.drawable.ic_back_gray);
        mToolbar.setTitle(SpannableTextUtils.getColoredTitleSpannableString(R.string.your_card, R.color.app_gray));
        setToolbarAsActionBar(mToolbar);
        setToolbarHomeButtonEnabled();
    }

    private void setUpContent() {
        if(mCard == null) {
            return;
        }
        String cardNumber = getString(R.string.card_number_formatter, mCard.getLast4());
        // Builds the month name from DateUtils, then a comma and a space, then the expiry year.
        String expiration = DateUtils.getMonthNameByMonthNumber(mCard.getExpMonth()) + ", " + mCard.getExpYear();
        // The DETAILS icon type selects the brand artwork used on this screen.
        int cardTypeImageResId = CardUtils.getCardTypeImage(mCard.getBrand(), CardUtils.CardIconType.DETAILS);
        mCardNumberTV.setText(cardNumber);
        mExpirationDateTV.setText(expiration);
        mCardIconIV.setImageResource(cardTypeImageResId);
        mCardTypeTV.setText(mCard.isBusiness() ? R.string.business : R.string.personal);
    }

    private void setUpLoadingPB() {
        // SRC_IN tints the spinner's indeterminate drawable solid red while keeping its shape.
        mLoadingPB.getIndeterminateDrawable().setColorFilter(Color.RED, PorterDuff.Mode.SRC_IN);
    }

    @OnClick(R.id.fyc_delete_tv)
    void onDeleteClicked() {
        // Only the positive button has a callback here; choosing no runs no code of this fragment.
        new MaterialDialog.Builder(getActivity())
                .title(R.string.delete_card_confirmation_message)
                .positiveText(R.string.yes)
                .negativeText(R.string.no)
                .titleGravity(GravityEnum.CENTER)
                .onPositive((dialog, which) -> {
                    // The delete button is hidden before the request goes out, so a second delete
                    // cannot start until a callback shows the button again.
                    showLoading();
                    mDeleteTV.setVisibility(View.GONE);
                    deleteCard();
                })
                .show();
    }

    private void deleteCard() {
        mPresenter.deleteCard(mCard.getId());
    }

    private void showLoading() {
        mLoadingPB.setVisibility(View.VISIBLE);
    }

    private void hideLoading() {
        mLoadingPB.setVisibility(View.GONE);
    }
}
