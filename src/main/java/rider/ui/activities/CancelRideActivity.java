package rider.ui.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import au.com.shebah.rider.R;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import javax.inject.Inject;

import rider.model.responses.InitCancelBookingResponse;
import rider.mvp.presenter.BasePresenter;
import rider.mvp.presenter.CancelRidePresenter;
import rider.mvp.view.CancelRideView;
import rider.utils.ErrorUtils;
import rider.utils.ShebahApp;

/**
 * Two-step cancel of the current booking. It asks for the cancellation quote, shows the fee and
 * cancels only after the rider confirms. Extras: BOOKING_ID_EXTRA_KEY (String, required) and
 * BOOKING_IS_DELIVERY (boolean). Finishes with RESULT_OK once the booking is cancelled, and with
 * RESULT_CANCELED when the rider keeps the booking or no booking id was given.
 */
public class CancelRideActivity extends BaseActivity implements CancelRideView {

    public static final String BOOKING_ID_EXTRA_KEY = "BOOKING_ID_EXTRA_KEY";
    public static final String BOOKING_IS_DELIVERY_EXTRA_KEY = "BOOKING_IS_DELIVERY";

    @Inject
    CancelRidePresenter mPresenter;

    @BindView(R.id.acr_root_ll)
    LinearLayout mRootLL;

    @BindView(R.id.acr_title_tv)
    TextView mTitleTV;

    @BindView(R.id.acr_fee_tv)
    TextView mFeeTV;

    @BindView(R.id.acr_loading_pb)
    ProgressBar mLoadingPB;

    @BindView(R.id.acr_confirm_btn)
    Button mConfirmBtn;

    @BindView(R.id.acr_keep_btn)
    Button mKeepBtn;

    private String mBookingId;
    private boolean mIsDelivery;
    /**
     * The quote from the first step. Null until it arrives, and the confirm button stays disabled
     * until then. A refused cancel drops it, since its token may be spent or expired.
     */
    private InitCancelBookingResponse mCancelQuote;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen_cancel_ride);
        ButterKnife.bind(this);

        mBookingId = getIntent().getStringExtra(BOOKING_ID_EXTRA_KEY);
        mIsDelivery = getIntent().getBooleanExtra(BOOKING_IS_DELIVERY_EXTRA_KEY, false);

        mTitleTV.setText(mIsDelivery ? R.string.screen_cancel_delivery_title : R.string.screen_cancel_ride_title);

        if (TextUtils.isEmpty(mBookingId)) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        requestQuote();
    }

    @Override
    protected BasePresenter getPresenter() {
        return mPresenter;
    }

    @Override
    protected void injectAppComponent() {
        ShebahApp.getAppComponent().inject(this);
    }

    private void requestQuote() {
        mCancelQuote = null;
        showLoading();
        mFeeTV.setText(R.string.screen_cancel_ride_loading_fee);
        mPresenter.initCancelRide(mBookingId);
    }

    private void showLoading() {
        mLoadingPB.setVisibility(View.VISIBLE);
        mConfirmBtn.setEnabled(false);
    }

    private void hideLoading() {
        mLoadingPB.setVisibility(View.GONE);
        mConfirmBtn.setEnabled(true);
    }

    /**
     * The fee comes in cents.
     */
    private String formatFee(int feeInCents) {
        if (feeInCents <= 0) {
            return getString(R.string.screen_cancel_ride_no_fee);
        }
        String amount = getString(R.string.dollar_format, feeInCents / 100F);
        return getString(R.string.screen_cancel_ride_fee, amount);
    }

    @OnClick(R.id.acr_confirm_btn)
    void onConfirmClicked() {
        if (mCancelQuote == null) {
            // The quote failed or the cancel with it was refused, so confirming asks for a new one.
            requestQuote();
            return;
        }
        showLoading();
        mKeepBtn.setEnabled(false);
        mPresenter.finishCancelRide(mBookingId, mCancelQuote);
    }

    @OnClick(R.id.acr_keep_btn)
    void onKeepClicked() {
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    public void onInitCancelRideSuccess(InitCancelBookingResponse initCancelBookingResponse) {
        hideLoading();
        mCancelQuote = initCancelBookingResponse;
        if (initCancelBookingResponse == null) {
            mFeeTV.setText(R.string.something_went_wrong);
            return;
        }
        mFeeTV.setText(formatFee(initCancelBookingResponse.getCancellationFee()));
    }

    @Override
    public void onCancelRideFailure(String message) {
        mCancelQuote = null;
        hideLoading();
        mKeepBtn.setEnabled(true);
        mFeeTV.setText(R.string.something_went_wrong);
        ErrorUtils.showError(mRootLL, message != null ? message : getString(R.string.something_went_wrong));
    }

    @Override
    public void onCancelRideSuccess() {
        setResult(RESULT_OK);
        finish();
    }
}
