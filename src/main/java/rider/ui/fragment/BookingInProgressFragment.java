/*
 * Shows a booking that is waiting for a driver, lets the rider cancel it, and polls the presenter
 * for booking updates until the booking is confirmed, completed or cancelled. Callers set the
 * booking with setBooking after the view exists, then call startPulling. A Handler then asks for
 * the booking details again every PullingHelper.getPullingDelay() milliseconds. Results come back
 * through the BookingInProgressView callbacks and through Otto bus events; each end state informs
 * the BookingStatusListener, stops polling and posts bus events. Polling and bus delivery are
 * suspended from onPause until the next onResume.
 */
package rider.ui.fragment;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import au.com.shebah.rider.R;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.appsflyer.AppsFlyerLib;
import com.squareup.otto.Subscribe;

import javax.inject.Inject;

import rider.model.enums.BookingStatus;
import rider.model.event.BookingAlreadyCompletedEvent;
import rider.model.event.BookingCanceledEvent;
import rider.model.event.BookingCanceledSecondEvent;
import rider.model.event.DriverAcceptedEvent;
import rider.model.event.InsufficientFundsEvent;
import rider.model.event.NoAvailableDriversEvent;
import rider.model.event.StartPullingEvent;
import rider.model.responses.Booking;
import rider.mvp.presenter.BasePresenter;
import rider.mvp.presenter.BookingInProgressPresenter;
import rider.mvp.view.BookingInProgressView;
import rider.ui.widgets.ProgressAddressWidget;
import rider.utils.AnalyticsUtils;
import rider.utils.BusManager;
import rider.utils.ErrorUtils;
import rider.utils.PullingHelper;
import rider.utils.ShebahApp;
import rider.utils.ToastUtils;

public class BookingInProgressFragment extends BaseFragment implements BookingInProgressView {
    private static final String TAG = BaseFragment.class.getSimpleName();

    @BindView(R.id.fbip_panel_rl)
    RelativeLayout mPanel;

    @BindView(R.id.fbip_cancel_btn)
    Button mCancelBtn;

    @BindView(R.id.fbip_loading_pb)
    ProgressBar mLoadingPB;

    @BindView(R.id.fbip_address_paw)
    ProgressAddressWidget mAdderssWidget;

    /**
     * Set by injectAppComponent, which BaseFragment.onAttach runs before it hands this fragment to
     * the presenter through setView.
     */
    @Inject
    BookingInProgressPresenter mPresenter;

    /**
     * May be null; when a booking is cancelled, a BookingCanceledSecondEvent on the bus stands in
     * for the listener call.
     */
    private BookingStatusListener mListener;

    private Booking mBooking;

    /**
     * Created in onViewCreated, so the start and stop helpers must not run before the view exists.
     */
    private Handler mPullingHandler;

    /**
     * Remembers that polling was requested, so onResume can restart it after onPause removed the
     * scheduled runs.
     */
    private boolean mIsPulling;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_booking_in_progress, container, false);
    }

    @Override
    protected void injectAppComponent() {
        ShebahApp.getAppComponent().inject(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        setUpProgressColor();
        setUpPullingHandler();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Otto delivers the @Subscribe events below only while this fragment is registered, so
        // driver, funds and availability events are missed while it is paused; this registration
        // pairs with the unregister in onPause.
        BusManager.getBus().register(this);
        if (mIsPulling) {
            startPullingHandler();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        BusManager.getBus().unregister(this);
        stopPullingHandler();
    }

    @Override
    protected BasePresenter getPresenter() {
        return mPresenter;
    }

    private void setUpPullingHandler() {
        mPullingHandler = new Handler();
    }

    @Override
    public void onError(String error) {
        Log.e(TAG, error);
    }

    private void setUpProgressColor() {
        mLoadingPB.getIndeterminateDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
    }

    private void showLoading() {
        mCancelBtn.setEnabled(false);
        mLoadingPB.setVisibility(View.VISIBLE);
    }

    private void hideLoading() {
        mCancelBtn.setEnabled(true);
        mLoadingPB.setVisibility(View.GONE);
    }

    @OnClick(R.id.fbip_cancel_btn)
    void onCancelClicked() {
        // The event name depends on whether the booking is an advance booking, so mBooking must
        // already be set through setBooking.
        AnalyticsUtils.sendEvent(getActivity(),
                new AnalyticsUtils.AnalyticsEventBuilder(mBooking.isAdvanceBooking()
                        ? "Cancel advanced booking request button pressed"
                        : "Cancel booking request button pressed").build());

        // Tracking failures are caught and printed, so they never stop the cancel request below.
        try {
            AppsFlyerLib.getInstance().trackEvent(getActivity(),
                    mBooking.isAdvanceBooking()
                            ? "Cancel advanced booking request button pressed"
                            : "Cancel booking request button pressed",
                    null);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The cancel button stays disabled until onCancelBookingFailed or onCancelBookingSucceeded
        // re-enables it, which blocks duplicate cancel requests.
        showLoading();
        mPresenter.cancelBooking(mBooking.getId());
        mCancelBtn.setEnabled(false);
    }

    private void startPullingHandler() {
        // Asks for details at once; the runnable then re-posts itself after each run. With a delay
        // of 5000, requests go out at 0, 5000 and 10000 ms, and so on until the handler's
        // callbacks are removed.
        mPresenter.updateBooking(mBooking.getId());
        mPullingHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPresenter.updateBooking(mBooking.getId());
                mPullingHandler.postDelayed(this, PullingHelper.getPullingDelay());
            }
        }, PullingHelper.getPullingDelay());
    }

    private void stopPullingHandler() {
        // Passing null removes every pending runnable and message on this handler, which ends the
        // self-rescheduling chain.
        mPullingHandler.removeCallbacksAndMessages(null);
    }

    public void setBooking(Booking booking) {
        mBooking = booking;
        // The start location must be non-null; a missing end location is shown as an empty
        // address.
        String startAddress = mBooking.getStartLocation().getAddress();
        String endAddress = mBooking.getEndLocation() != null
                ? mBooking.getEndLocation().getAddress() : "";
        // Uses the bound widget, so setBooking must be called after onViewCreated.
        mAdderssWidget.setUpAddresses(startAddress, endAddress);
        mAdderssWidget.showProgress();
    }

    /**
     * Start checking for updates for current booking
     */
    public void startPulling() {
        // Without a booking there is no id to poll, so nothing starts and mIsPulling stays false.
        if (mBooking == null) {
            return;
        }
        mIsPulling = true;
        // StartPullingEvent tells other subscribers that polling began (true) or ended (false).
        BusManager.getBus().post(new StartPullingEvent(true));
        startPullingHandler();
    }

    /**
     * Stop checking for updates for current booking
     */
    public void stopPulling() {
        BusManager.getBus().post(new StartPullingEvent(false));
        stopPullingHandler();
        // Cleared last, so a later onResume does not restart polling.
        mIsPulling = false;
    }

    @Override
    public void onCancelBookingFailed(String errorMessage) {
        hideLoading();
        ToastUtils.showError(getActivity(),errorMessage);
        mCancelBtn.setEnabled(true);
    }

    @Override
    public void onCancelBookingSucceeded() {
        hideLoading();
        onBookingWasCanceled();
    }

    @Subscribe
    public void onNoAvailableDrivers(NoAvailableDriversEvent event) {
        ErrorUtils.showError(mPanel, getString(R.string.no_cars_available_message));
        onBookingWasCanceled();
    }

    @Subscribe
    public void onInsufficientFundsEvent(InsufficientFundsEvent event) {
        ToastUtils.showError(getActivity(),event.getMessage());
        onBookingWasCanceled();
    }

    @Subscribe
    public void onBookingAcceptedEvent(DriverAcceptedEvent event) {
        Log.d("bookingdebug", "onBookingAcceptedEvent: event");
        // An accepted event is ignored if the booking is already ASSIGNED. Otherwise the listener,
        // if set, gets mBooking as is.
        if (mBooking != null && mBooking.getStatus() == BookingStatus.ASSIGNED.getStatus()) {
            return;
        }
        if (mListener != null) {
            mListener.onBookingConfirmed(mBooking);
        }
        // Polling stops for every accepted event that reaches this point, whether or not a
        // listener was notified.
        stopPulling();
    }

    @Override
    public void onGetBookingDetailsFailed(String errorMessage) {
        // A failed poll is only logged; the next scheduled run tries again.
        Log.e(TAG, errorMessage);
    }

    @Override
    public void onGetBookingDetailsSuccessful(Booking booking) {
        // Advanced bookings are treated as confirmed, like accepted and in-transit ones
        if (booking.getStatus() == BookingStatus.ACCEPTED.getStatus()
                || booking.getStatus() == BookingStatus.IN_TRANSIT.getStatus()
                || booking.getStatus() == BookingStatus.ADVANCED.getStatus()) {
            if (mListener != null) {
                Log.d("bookingdebug", "onGetBookingDetailsSuccessful: mListener");
                mListener.onBookingConfirmed(booking);
            }
            // Confirmed states end polling even when no listener is set.
            stopPulling();
        } else if (booking.getStatus() == BookingStatus.NEW.getStatus()) {
            // Still waiting for a driver, keep pulling
        } else if (booking.getStatus() == BookingStatus.CANCELLED.getStatus()) {
            ErrorUtils.showError(mPanel, getString(R.string.no_cars_available_message));
            onBookingWasCanceled();
        } else if (booking.getStatus() == BookingStatus.COMPLETED.getStatus()) {
            if (mListener != null) {
                mListener.onBookingCompleted();
            }
            // A completed booking is announced on the bus with the freshly polled booking as well
            // as to the listener. Statuses that match no branch change nothing, so polling
            // continues for them.
            BusManager.getBus().post(new BookingAlreadyCompletedEvent(booking));
            stopPulling();
        }
    }

    /**
     * Shared end path for a user cancellation, no available drivers, insufficient funds, and a
     * CANCELLED status found by polling.
     */
    private void onBookingWasCanceled() {
        mCancelBtn.setEnabled(true);
        if (mListener != null) {
            mListener.onBookingCanceled();
        } else {
            BusManager.getBus().post(new BookingCanceledSecondEvent());
        }
        stopPulling();
        mAdderssWidget.hideProgress();
        // BookingCanceledEvent is posted in every case, after polling has stopped and the widget's
        // progress has been hidden.
        BusManager.getBus().post(new BookingCanceledEvent());
    }

    public void setListener(BookingStatusListener listener) {
        mListener = listener;
    }

    /**
     * onBookingConfirmed receives the polled booking, or mBooking as is when confirmation comes
     * from a DriverAcceptedEvent.
     */
    public interface BookingStatusListener {
        void onBookingConfirmed(Booking booking);

        void onBookingCanceled();

        void onBookingCompleted();
    }
}
