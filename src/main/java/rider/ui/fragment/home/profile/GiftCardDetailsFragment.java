/*
 * Reads a GiftCard from the fragment arguments and fills five text views with it, after setting up
 * a back-arrow toolbar. newInstance is the only writer of the argument and onViewCreated the only
 * reader, so the fragment must be built through newInstance for anything to show. Amounts are
 * formatted from cents, and missing text becomes the not-available string. The presenter is
 * injected and handed to the base class; this class does not call it directly.
 */
package rider.ui.fragment.home.profile;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import au.com.shebah.rider.R;

import butterknife.BindView;

import javax.annotation.Nullable;
import javax.inject.Inject;

import rider.model.GiftCard;
import rider.mvp.presenter.BasePresenter;
import rider.mvp.presenter.GiftCardDetailsPresenter;
import rider.mvp.view.GiftCardDetailsView;
import rider.utils.ShebahApp;
import rider.utils.SpannableTextUtils;

/**
 * Shows one gift card passed in the arguments (see newInstance): code, remaining credit, original
 * value, status and expiry. Read-only.
 */
public class GiftCardDetailsFragment extends BaseProfileFragment implements GiftCardDetailsView {

    /**
     * Bundle key shared by newInstance and onViewCreated. Fragment arguments outlive a re-created
     * fragment, so the card is read back from here rather than held in a field.
     */
    private static final String GIFT_CARD_ARG_KEY = "GIFT_CARD_ARG_KEY";

    @Inject
    GiftCardDetailsPresenter mPresenter;

    @BindView(R.id.fgcd_toolbar)
    Toolbar mToolbar;
    @BindView(R.id.fgcd_code_tv)
    TextView mCodeTV;
    @BindView(R.id.fgcd_remaining_tv)
    TextView mRemainingTV;
    @BindView(R.id.fgcd_original_tv)
    TextView mOriginalTV;
    @BindView(R.id.fgcd_status_tv)
    TextView mStatusTV;
    @BindView(R.id.fgcd_expiry_tv)
    TextView mExpiryTV;

    /**
     * putParcelable needs GiftCard to be Parcelable. A null card is stored as it is and later
     * leaves the views untouched.
     */
    public static GiftCardDetailsFragment newInstance(GiftCard giftCard) {
        Bundle args = new Bundle();
        args.putParcelable(GIFT_CARD_ARG_KEY, giftCard);
        GiftCardDetailsFragment fragment = new GiftCardDetailsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The super call turns on the options menu; its returned view is replaced by this layout.
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.screen_gift_card_details, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setUpToolbar();
        // With no arguments, or no card under the key, giftCard stays null and setUpContent
        // returns early.
        GiftCard giftCard = null;
        Bundle args = getArguments();
        if (args != null) {
            giftCard = args.getParcelable(GIFT_CARD_ARG_KEY);
        }
        setUpContent(giftCard);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's navigation icon arrives as android.R.id.home once
        // setToolbarHomeButtonEnabled has run. The item is still passed to super, and super's
        // result is returned.
        if (item.getItemId() == android.R.id.home) {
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

    private void setUpToolbar() {
        mToolbar.setNavigationIcon(R.drawable.ic_back_gray);
        mToolbar.setTitle(SpannableTextUtils.getColoredTitleSpannableString(
                R.string.screen_gift_card_details_title, R.color.app_gray));
        setToolbarAsActionBar(mToolbar);
        setToolbarHomeButtonEnabled();
    }

    private void setUpContent(GiftCard giftCard) {
        // With no card, the text views keep whatever the layout puts in them.
        if (giftCard == null) {
            return;
        }
        mCodeTV.setText(getString(R.string.screen_gift_card_code_format, String.valueOf(giftCard.getGiftCardCode())));
        mRemainingTV.setText(getString(R.string.screen_gift_card_remaining_format, formatAmount(giftCard.getGiftCardAmount())));
        mOriginalTV.setText(getString(R.string.screen_gift_card_original_format, formatAmount(giftCard.getGiftCardOriginalValue())));
        mStatusTV.setText(getString(R.string.screen_gift_card_status_format, orNotAvailable(giftCard.getStatus())));
        mExpiryTV.setText(getString(R.string.screen_gift_card_expiry_format, orNotAvailable(giftCard.getExpiryDate())));
    }

    /**
     * Amounts come in cents.
     */
    private String formatAmount(int amountInCents) {
        // Only a negative amount is shown as not available; zero is a real value. For example,
        // 1250 becomes 12.5F for dollar_format, and -1 gives the not-available string.
        if (amountInCents < 0) {
            return getString(R.string.not_available);
        }
        return getString(R.string.dollar_format, amountInCents / 100F);
    }

    private String orNotAvailable(String value) {
        // TextUtils.isEmpty treats null and "" alike, so both show the not-available string.
        return TextUtils.isEmpty(value) ? getString(R.string.not_available) : value;
    }
}
