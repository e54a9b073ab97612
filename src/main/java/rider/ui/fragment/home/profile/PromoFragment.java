/*
 * Shows the rider's available coupons and giveaways and lets them apply a coupon, either by
 * picking one from a list or by typing a code that the presenter checks. onViewCreated wires up
 * both lists and asks the injected presenter to load data. Results come back through the PromoView
 * callbacks, which fill the adapters, toggle the unavailable labels and hide the loading overlay.
 * The applied code, its name and which panel is showing are kept in PromoUtils and read back in
 * onStart. A successful apply, or a switch back to the list panel, posts a CouponAppliedEvent on
 * the shared bus.
 */
package rider.ui.fragment.home.profile;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import au.com.shebah.rider.R;

import butterknife.BindView;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;
import javax.inject.Inject;

import rider.model.Promotion;
import rider.model.event.CouponAppliedEvent;
import rider.mvp.presenter.BasePresenter;
import rider.mvp.presenter.PromoPresenter;
import rider.mvp.view.PromoView;
import rider.ui.activities.GiveawayDetailNewActivity;
import rider.ui.adapter.CouponAdapter;
import rider.ui.adapter.GiveawayAdapter;
import rider.utils.BusManager;
import rider.utils.ErrorUtils;
import rider.utils.PromoUtils;
import rider.utils.ShebahApp;
import rider.utils.SpannableTextUtils;
import rider.utils.UIUtils;

public class PromoFragment extends BaseProfileFragment implements PromoView, GiveawayAdapter.OnGiveawayClickListener, CouponAdapter.OnCouponSelected {
    /**
     * Intent extra key under which onGiveawayClicked passes the chosen Promotion to the giveaway
     * detail screen.
     */
    public static final String PROMOTION_TO_ACTIVITY = "PROMOTION_TO_ACTIVITY";
    private static final String TAG = PromoFragment.class.getSimpleName();

    @BindView(R.id.fpo_toolbar)
    Toolbar mToolbar;
    @BindView(R.id.fpo_edittext_et)
    EditText mEnterCode;

    @BindView(R.id.fpo_coupon_unavailable_tv)
    TextView mCouponUnavailableTv;
    @BindView(R.id.fpo_promo_coupon_rv)
    RecyclerView mCouponRv;


    @BindView(R.id.fpo_giveaways_unavailable_tv)
    TextView mGiveawayUnavailableTv;
    @BindView(R.id.fpo_promo_giveaway_rv)
    RecyclerView mGiveawayRv;

    @BindView(R.id.fpo_promo_data_loading_rl)
    RelativeLayout mPromoDataLoadingRl;

    @BindView(R.id.fpo_redeem_apply_code_tv)
    Button applyCodeTv;

    @BindView(R.id.fpo_promo_panel_rl)
    RelativeLayout mPromoPanel;

    @BindView(R.id.fpo_edittext_panel_rl)
    LinearLayout insertPromoPanel;
    @BindView(R.id.fpo_select_list_panel_rl)
    RelativeLayout selectPromoPanel;
    @BindView(R.id.fpo_switch_btn_tv)
    TextView switchPanelBtn;
    /**
     * True while the list panel is shown. Only onStart and onSwitchPanelClicked change it, and its
     * inverse is saved through PromoUtils.saveInsertPromoCode.
     */
    private boolean isInListPanel = true;
    @BindView(R.id.fpo_insert_code_text_tv)
    TextView insertedCodeTv;
    @BindView(R.id.fpo_valid_pb)
    ProgressBar validPb;
    @BindView(R.id.fpo_add_promo_code_btn)
    Button addPromoBtn;
    // ----------------------------------------------
    // presenter object
    @Inject
    PromoPresenter mPresenter;

    // ----------------------------------------------
    // local variables
    private Context mContext;

    private GiveawayAdapter mGiveawayAdapter;
    private CouponAdapter mCouponAdapter;
    /**
     * Starts empty in onViewCreated, so it is never null once the view exists. It is replaced
     * wholesale by the list from onPromotionCouponListAvailable.
     */
    private List<Promotion> couponList;
    /**
     * Coupon last tapped in the list. It is null until onCouponSelected runs, and it is written to
     * PromoUtils only when the apply button is pressed.
     */
    private Promotion mCoupon;
    private int mCouponSelectedPosition;

    // ----------------------------------------------
    // override default functions

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Needed so the toolbar's home (back) item reaches onOptionsItemSelected.
        setHasOptionsMenu(true);
        return inflater.inflate(R.layout.fragment_promo, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        couponList = new ArrayList<>();

        setUpToolbar();
        setCouponRV();
        setGiveawayRV();
        setUpRequestRideProgress();
        // Runs last so both adapters exist before any presenter callback calls addCoupon or
        // addGiveaway.
        loadContent();
    }

    @Override
    public void onStart() {
        super.onStart();

        // Restores whichever panel was last left showing; the flag is written at the end of
        // onSwitchPanelClicked.
        if (PromoUtils.isInsertPromoCode()) {
            selectPromoPanel.setVisibility(View.GONE);
            insertPromoPanel.setVisibility(View.VISIBLE);
            switchPanelBtn.setText(getString(R.string.select_from_list));
            isInListPanel = false;
        } else {
            selectPromoPanel.setVisibility(View.VISIBLE);
            insertPromoPanel.setVisibility(View.GONE);
            switchPanelBtn.setText(getString(R.string.insert_manually));
            isInListPanel = true;
        }

        // A code cleared by onSwitchPanelClicked is stored as a single space, which trims to
        // empty, so no applied label is shown for it.
        if (PromoUtils.getSelectedCouponCode() != null && !PromoUtils.getSelectedCouponCode().trim().isEmpty()) {
            insertedCodeTv.setText(getString(R.string.applied_code) + " " + PromoUtils.getSelectedCouponCode().trim());
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with the unregister in onPause, so the fragment is on the bus only while resumed
        // and is never registered twice.
        BusManager.getBus().register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        BusManager.getBus().unregister(this);
    }

    private void setUpToolbar() {
        mToolbar.setNavigationIcon(R.drawable.ic_back_gray);
        mToolbar.setTitle(SpannableTextUtils.getColoredTitleSpannableString(R.string.promo_codes_title, R.color.app_gray));
        setToolbarAsActionBar(mToolbar);
        setToolbarHomeButtonEnabled();
    }


    private void setUpRequestRideProgress() {
        // -1 is the ARGB int 0xFFFFFFFF, so the spinner is tinted opaque white.
        validPb.getIndeterminateDrawable().setColorFilter(-1,
                PorterDuff.Mode.SRC_IN);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the home item triggers moveBack, but every item, home included, is still passed to
        // the superclass.
        if (item.getItemId() == android.R.id.home) {
            moveBack();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Shows the overlay and then makes four presenter requests. The lists and error labels are
     * updated later through the PromoView callbacks, not through return values.
     */
    public void loadContent() {
        Log.d("ProfileFragment", "Promotion refresh!");
        // onLoadingPromotionSucceeded and onLoadingPromotionFailed hide this overlay.
        showLoading(mPromoDataLoadingRl);
        mPresenter.getAvailablePromotion();
        mPresenter.getAvailableGiveawayAndCoupon();
        mPresenter.showAvailableCoupon();
        mPresenter.showAvailableGiveaway();

    }

    public void setGiveawayRV() {
        mGiveawayAdapter = new GiveawayAdapter(this);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        mGiveawayRv.setLayoutManager(manager);
        mGiveawayRv.setAdapter(mGiveawayAdapter);
    }

    public void setCouponRV() {
        mCouponAdapter = new CouponAdapter(this);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        mCouponRv.setLayoutManager(manager);
        mCouponRv.setAdapter(mCouponAdapter);
    }

    private void showLoading(RelativeLayout loadingLayout) {
        loadingLayout.setVisibility(View.VISIBLE);
    }

    private void hideLoading(RelativeLayout loadingLayout) {
        loadingLayout.setVisibility(View.GONE);
    }

    /**
     * The add button is hidden while a code is being checked, so it cannot be tapped again until
     * hideValidPb runs in either validation callback.
     */
    private void showValidPb() {
        validPb.setVisibility(View.VISIBLE);
        addPromoBtn.setVisibility(View.GONE);
    }

    private void hideValidPb() {
        validPb.setVisibility(View.GONE);
        addPromoBtn.setVisibility(View.VISIBLE);
    }

    @Override
    protected BasePresenter getPresenter() {
        return mPresenter;
    }


    @Override
    protected void injectAppComponent() {
        // Fills mPresenter through the application's Dagger component, as done by
        // PromoFragment_MembersInjector.
        ShebahApp.getAppComponent().inject(this);
    }

    @Override
    public void onLoadingPromotionSucceeded() {
        hideLoading(mPromoDataLoadingRl);
    }

    @Override
    public void onLoadingPromotionFailed(String error) {
        Log.d(TAG, "onLoadingPromotionFailed: " + error);
        hideLoading(mPromoDataLoadingRl);
    }

    @Override
    public void onGetPromotionGiveawayFailed(String error) {
        Log.d(TAG, "onGetPromotionGiveawayFailed: " + error);
        // Only the label is shown on failure; whatever the giveaway adapter already holds is left
        // in place.
        mGiveawayUnavailableTv.setVisibility(View.VISIBLE);
    }

    @Override
    public void onGetPromotionCouponsFailed(String error) {
        Log.d(TAG, "onGetPromotionCouponsFailed: " + error);
        mCouponUnavailableTv.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPromotionGiveawayAvailable(List<Promotion> promotion) {
        mGiveawayUnavailableTv.setVisibility(View.GONE);
        mGiveawayAdapter.addGiveaway(promotion);
    }

    @Override
    public void onPromotionCouponListAvailable(List<Promotion> promotion) {
        mCouponUnavailableTv.setVisibility(View.GONE);
        couponList = promotion;

        mCouponAdapter.addCoupon(promotion);
        // The apply button is made visible here, once a coupon list has arrived.
        applyCodeTv.setVisibility(View.VISIBLE);
    }

    @Override
    public void onGiveawayClicked(Promotion promo) {
        // A null item is ignored instead of opening the detail screen with no extra.
        if (promo == null) {
            return;
        }
        Intent intent = new Intent(getContext(), GiveawayDetailNewActivity.class);
        // This putExtra overload accepts the Promotion only because Promotion is Serializable or
        // Parcelable.
        intent.putExtra(PROMOTION_TO_ACTIVITY, promo);
        startActivity(intent);
    }

    @Override
    public void onCouponSelected(Promotion promo, int position) {
        // The selection is only remembered here; nothing is saved or posted until
        // onAppliedButtonClicked.
        mCoupon = promo;
        mCouponSelectedPosition = position;
    }

    // ----------------------------------------------
    // on click listeners

    @OnClick(R.id.fpo_redeem_apply_code_tv)
    void onAppliedButtonClicked() {
        // There are three outcomes. With no list choice and no saved code, the not-selected error
        // is shown. With no new choice but a saved code, or a choice equal to the saved code, the
        // already-applied notice is shown. Otherwise the choice is saved and announced. Example:
        // choosing code "SAVE10" while " save10" is saved matches after trimming and ignoring
        // case, so nothing is re-saved.
        if (mCoupon == null && PromoUtils.getSelectedCouponCode().trim().equals("")) {
            ErrorUtils.showError(mPromoPanel, UIUtils.getString(R.string.coupon_not_selected));
        } else {
            if (mCoupon == null) {
                ErrorUtils.showErrorOrange(mPromoPanel, UIUtils.getString(R.string.coupon_already_applied));
            } else {
                if (mCoupon.getCode().trim().equalsIgnoreCase(PromoUtils.getSelectedCouponCode().trim())) {
                    ErrorUtils.showErrorOrange(mPromoPanel, UIUtils.getString(R.string.coupon_already_applied));
                } else {
                    PromoUtils.saveSelectedCouponCode(mCoupon.getCode());
                    PromoUtils.saveSelectedCouponName(mCoupon.getTitle());
                    PromoUtils.showNotifyWhenAppliedCodeBtnClicked(mPromoPanel, UIUtils.getString(R.string.coupon_applied_next_trip));
                    // Listeners are told the coupon changed only after both the code and the name
                    // are stored.
                    BusManager.getBus().post(new CouponAppliedEvent());
                }
            }
        }
    }

    @OnClick(R.id.fpo_add_promo_code_btn)
    void onAddPromocodeClicked() {
        // The text is trimmed, so a code made only of spaces counts as empty.
        if (mEnterCode.getText() == null || mEnterCode.getText().toString().trim().isEmpty()) {
            UIUtils.hideKeyboard(getActivity());
            ErrorUtils.showErrorOrange(mPromoPanel, UIUtils.getString(R.string.coupon_not_inserted));
        } else {
            // A code equal to the one already saved skips the server check and only refreshes the
            // applied label.
            if (mEnterCode.getText().toString().trim().equals(PromoUtils.getSelectedCouponCode())) {
                insertedCodeTv.setText(getString(R.string.applied_code) + " " + mEnterCode.getText().toString().trim());
                ErrorUtils.showErrorOrange(mPromoPanel, UIUtils.getString(R.string.coupon_already_applied));
            } else {
                showValidPb();
                mPresenter.checkIsValidPromoCode(mEnterCode.getText().toString().trim());
            }
            // The keyboard is hidden on both paths, whether or not a check was started.
            UIUtils.hideKeyboard(getActivity());
        }
    }

    @Override
    public void onValidPromoCodeSucceeded(String serverCoupon, String promotionValid) {
        // Runs first, so the add button comes back whatever the server answered.
        hideValidPb();
        // A null status shows the generic error, while a non-null status that does not match shows
        // the invalid-code message.
        if (promotionValid != null) {
            // The status is trimmed and upper-cased before being compared with the valid string
            // resource. For example, " valid " is accepted when that resource reads "VALID", and
            // nothing matches if the resource contains lower-case letters.
            if (promotionValid.trim().toUpperCase().equals(UIUtils.getString(R.string.valid))) {
                // set applied promo code
                String promoCode = "";
                // The label prefers the code echoed by the server and falls back to the typed text
                // when the server sends none.
                if (serverCoupon == null) {
                    promoCode = mEnterCode.getText().toString().trim();
                } else {
                    promoCode = serverCoupon;
                }
                insertedCodeTv.setText(getString(R.string.applied_code) + " " + promoCode);
                // save promo code  > insert manually
                PromoUtils.saveSelectedCouponCode(mEnterCode.getText().toString().trim());
                PromoUtils.saveSelectedCouponName("");
                // show notify
                PromoUtils.showNotifyWhenAppliedCodeBtnClicked(mPromoPanel, UIUtils.getString(R.string.coupon_applied_next_trip));
                BusManager.getBus().post(new CouponAppliedEvent());
            } else {
                ErrorUtils.showErrorOrange(mPromoPanel, UIUtils.getString(R.string.coupon_invalid));
            }
        } else {
            ErrorUtils.showErrorOrange(mPromoPanel, UIUtils.getString(R.string.coupon_error));
        }
    }

    @Override
    public void onValidPromoCodeFailed(String error) {
        hideValidPb();
        // Network or server failures show the same generic message as a null status in
        // onValidPromoCodeSucceeded.
        ErrorUtils.showErrorOrange(mPromoPanel, UIUtils.getString(R.string.coupon_error));
    }


    @OnClick(R.id.fpo_switch_btn_tv)
    void onSwitchPanelClicked() {
        // Going to the manual panel only changes the views and the label. Going back to the list
        // clears the saved code and name, auto-applies the first coupon and posts an event so
        // listeners pick up the change.
        if (isInListPanel) {
            selectPromoPanel.setVisibility(View.GONE);
            insertPromoPanel.setVisibility(View.VISIBLE);
            switchPanelBtn.setText(getString(R.string.select_from_list));
            if (PromoUtils.getSelectedCouponCode() != null && !PromoUtils.getSelectedCouponCode().trim().isEmpty()) {
                insertedCodeTv.setText(getString(R.string.applied_code) + " " + PromoUtils.getSelectedCouponCode().trim());
            } else {
                insertedCodeTv.setText(" ");
            }

            isInListPanel = false;
        } else {
            UIUtils.hideKeyboard(getActivity());
            // clear promo code
            PromoUtils.saveSelectedCouponCode(" ");
            PromoUtils.saveSelectedCouponName(" ");
            // Called after the clear, so the auto-applied code is not overwritten by the blank
            // just saved.
            PromoUtils.autoApplyTheFirstCouponCode();

            selectPromoPanel.setVisibility(View.VISIBLE);
            insertPromoPanel.setVisibility(View.GONE);
            switchPanelBtn.setText(getString(R.string.insert_manually));
            isInListPanel = true;
            BusManager.getBus().post(new CouponAppliedEvent());
        }
        // remember whether the manual insert panel is shown
        PromoUtils.saveInsertPromoCode(!isInListPanel);
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.d(TAG, "onStop: ");
    }
}
