/*
 * Shows a confirmed ride: the driver, the car, the pickup and destination addresses, the payment
 * card or gift card, and the split-fare and additional-rider panels. It also keeps polling the
 * presenter while the ride is active. The host calls setBooking, which fills the views, records
 * mCurrentStatus and starts the Handler loops that refresh the booking and the pickup or
 * destination ETA. Presenter callbacks and bus events send status changes through
 * onBookingStatusChanged, which tells the host listener and stops or restarts polling. Polling and
 * bus registration are stopped in onPause and resumed in onResume while mIsPulling is set.
 */
package rider.ui.fragment.home.ride_screen;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import au.com.shebah.rider.R;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.appsflyer.AppsFlyerLib;
import com.jakewharton.rxbinding.view.RxView;
import com.squareup.otto.Subscribe;

import java.text.DecimalFormat;
import java.util.List;

import javax.annotation.Nullable;
import javax.inject.Inject;

import rider.model.ChildBookings;
import rider.model.GiftCard;
import rider.model.data_holder.LocationHolder;
import rider.model.enums.BookingStatus;
import rider.model.event.BookingCompletedEvent;
import rider.model.event.BookingInTransitEvent;
import rider.model.event.DriverCancelledEvent;
import rider.model.responses.Booking;
import rider.model.responses.PickupEtaResponse;
import rider.mvp.presenter.BasePresenter;
import rider.mvp.presenter.RideConfirmationPresenter;
import rider.mvp.view.RideConfirmationView;
import rider.ui.activities.CancelRideActivity;
import rider.ui.activities.InviteSplitFareUserActivity;
import rider.ui.adapter.AdditionalRiderAdapter;
import rider.ui.adapter.AdditionalRiderTouchHelper;
import rider.ui.fragment.BaseFragment;
import rider.ui.interfaces.MeasurableMapFragment;
import rider.utils.AnalyticsUtils;
import rider.utils.BusManager;
import rider.utils.CardUtils;
import rider.utils.DateUtils;
import rider.utils.ImageLoadingUtils;
import rider.utils.PermissionsUtils;
import rider.utils.PullingHelper;
import rider.utils.SessionUtils;
import rider.utils.ShebahApp;
import rider.utils.ToastUtils;
import rider.utils.UIUtils;

import rx.Observable;

/**
 * Works as the presenter's view, gives the map its bottom-panel height, and receives swipe
 * callbacks from the additional-rider list.
 */
public class RideConfirmationFragment extends BaseFragment implements RideConfirmationView,
        MeasurableMapFragment, AdditionalRiderTouchHelper.RecyclerItemTouchHelperListener {

    private static final String TAG = "RideConfirmationFragment";
    /**
     * One minute, in milliseconds, between ETA requests; booking refreshes use
     * PullingHelper.getPullingDelay() instead.
     */
    private static final int ETA_PULLING_DELAY = 60000;
    /**
     * Matched in onActivityResult against the cancel screen that onCancelClicked starts.
     */
    private static final int CANCEL_BOOKING_REQUEST_CODE = 124;
    /**
     * Used as a URI scheme through Uri.fromParts, while TEL_ACTION is a prefix joined directly to
     * the phone number.
     */
    private static final String SMS_ACTION = "sms";
    private static final String TEL_ACTION = "tel:";
    public static final String SMS_BODY = "sms_body";

    /**
     * True once polling should run (set by setBooking and onBookingInTransit, cleared on cancel or
     * completion); onResume reads it to restart the loops that onPause stopped.
     */
    private boolean mIsPulling = false;
    /**
     * Set when the cancel screen returns RESULT_OK; the next onResume reports CANCELLED and clears
     * it.
     */
    private boolean mPerformCancel = false;
    private Booking mBooking;
    /**
     * Last known status; null until a booking is parsed or a status event arrives, and both ETA
     * checks return false while it is null.
     */
    private BookingStatus mCurrentStatus;
    /**
     * Share URL from the presenter; stays null until onGetShareRideUrlSucceeded, and the invite
     * button shows an error while it is null.
     */
    private String mShareMessage;


    @Inject
    RideConfirmationPresenter mPresenter;

    /**
     * Created in onViewCreated; every polling runnable is posted here so that stopPullingHandler
     * can remove them all at once.
     */
    private Handler mPullingHandler;
    /**
     * Built only in onAdditionalRiderClicked when the booking has a child list; the swipe, undo
     * and refresh paths all use this instance.
     */
    private AdditionalRiderAdapter mRiderAdapter;

    @BindView(R.id.frc_recycler_view_additional_riders)
    RecyclerView mAdditionalRiderRV;

    @BindView(R.id.frc_additional_rider_srl)
    SwipeRefreshLayout mAdditionalRiderSwipeRefreshLayout;

    @BindView(R.id.frc_message_tv)
    TextView mMessageTV;

    @BindView(R.id.frc_call_tv)
    TextView mCallTV;

    @BindView(R.id.frc_invite_tv)
    TextView mInviteTV;

    @BindView(R.id.frc_payment_top_navigation_fl)
    FrameLayout mPaymentTopNavigation;

    @BindView(R.id.iut_split_fare_fl)
    FrameLayout mSplitFare;

    @BindView(R.id.frc_cancel_tv)
    TextView mCancelTV;

    @BindView(R.id.frc_additional_riders_fl)
    FrameLayout mAdditionalRiders;

    @BindView(R.id.frc_car_pic_iv)
    ImageView mCarPicIV;

    @BindView(R.id.frc_card_number_tv)
    TextView mCardNumberTV;

    @BindView(R.id.frc_card_type_iv)
    ImageView mCardTypeIV;

    @BindView(R.id.frc_car_tv)
    TextView mCarTV;

    @BindView(R.id.frc_accreditation_tv)
    TextView mAccreditationTV;

    @BindView(R.id.frc_card_type_tv)
    TextView mCardTypeTV;

    @BindView(R.id.frc_driver_pic_iv)
    ImageView mDriverPicIV;

    @BindView(R.id.frc_driver_name_tv)
    TextView mDriverNameTV;

    @BindView(R.id.frc_rating_tv)
    TextView mDriverRatingTV;

    @BindView(R.id.frc_address_separator_iv)
    ImageView mAddressSeparatorIV;

    @BindView(R.id.frc_pickup_location_tv)
    TextView mPickupAddressTV;

    @BindView(R.id.frc_pickup_only_tv)
    TextView mPickupAddressOnlyTV;

    @BindView(R.id.frc_bottom_detail_ll)
    LinearLayout mBottomDetailsLL;

    @BindView(R.id.frc_destination_location_tv)
    TextView mDestinationAddressTV;

    @BindView(R.id.frc_payment_view_ll)
    LinearLayout mPamentOptionView;

    @BindView(R.id.frc_additional_rider_ll)
    LinearLayout mAdditionalRiderView;

    @BindView(R.id.frc_pickup_destination_addresses_rl)
    RelativeLayout mPickupDestinationAddressesRL;

    @BindView(R.id.frc_giftcard_ineligible_tv)
    TextView mGiftCardIneligible;

    @BindView(R.id.relative_image_layout)
    RelativeLayout mPofileImageView;

    @BindView(R.id.paymentLoadingPanelLL)
    LinearLayout paymentLoadingPanel;

    @BindView(R.id.paymentPanelLL)
    LinearLayout paymentPanel;

    /**
     * Host callbacks, supplied through setListener.
     */
    private RideConfirmationListener mListener;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_ride_confirmation, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views must be bound before anything below touches them, and the handler must exist
        // before any polling can be posted.
        ButterKnife.bind(this, view);
        setUpPullingHandler();
        // The payment panel stays hidden behind the loading panel until one of the gift-card
        // callbacks picks the card UI.
        showPaymentLoadingPanel();
        mPresenter.getGiftCards();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only records the result; the cancelled status is applied later in onResume.
        if (requestCode == CANCEL_BOOKING_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            mPerformCancel = true;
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
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // An empty result array means the request was interrupted, so reading index 0 must be
        // avoided.
        if (grantResults.length == 0) {
            return;
        }

        // Only the call permission is handled here; granting it places the call that the click had
        // asked for.
        if (requestCode == PermissionsUtils.CALL_PERMISSION_REQUEST_CODE) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                performCall();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registration lasts from onResume to onPause, so bus status events are received only
        // while the fragment is in the foreground.
        BusManager.getBus().register(this);
        // A pending cancel takes priority: reporting CANCELLED stops polling and clears
        // mIsPulling, so the loops are not restarted.
        if (mPerformCancel) {
            onBookingStatusChanged(BookingStatus.CANCELLED);
            mPerformCancel = false;
        } else if (mIsPulling) {
            startPullingHandler();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        BusManager.getBus().unregister(this);
        stopPullingHandler();
    }

    private void setUpPullingHandler() {
        mPullingHandler = new Handler();
    }

    /**
     * Runs at most one ETA loop (pickup before transit, destination during transit) plus the
     * booking-refresh loop. Each ETA runnable re-posts itself only while its condition still
     * holds, so the pickup loop ends once the status is IN_TRANSIT. The refresh loop re-posts
     * until stopPullingHandler runs.
     */
    private void startPullingHandler() {
        // Clearing first keeps repeated calls from setBooking, onBookingInTransit and onResume
        // from stacking duplicate loops on the handler.
        stopPullingHandler();
        if (etaNeedsUpdate()) {
            // Requests once right away, then every 60000 ms: at 0 s, 60 s, 120 s and so on, while
            // the status is not IN_TRANSIT.
            updateEta();
            mPullingHandler.postDelayed(new Runnable() {
                @Override
                public void run() {

                    if (etaNeedsUpdate()) {
                        Log.d("dbgeta", "run: update eta");
                        updateEta();
                        mPullingHandler.postDelayed(this, ETA_PULLING_DELAY);
                    }
                }
            }, ETA_PULLING_DELAY);
        } else if (etaNeedsUpdateForDestination()){
            updateEtaForDestination();
            mPullingHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(etaNeedsUpdateForDestination()){
                        Log.d("dbgeta", "run: update eta for destination");
                        updateEtaForDestination();
                        mPullingHandler.postDelayed(this,ETA_PULLING_DELAY);
                    }
                }
            },ETA_PULLING_DELAY);
        }

        // The booking refresh runs whichever ETA branch was taken; PullingHelper.getPullingDelay()
        // is read again on every re-post.
        updateBooking();
        mPullingHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                updateBooking();
                mPullingHandler.postDelayed(this, PullingHelper.getPullingDelay());
            }
        }, PullingHelper.getPullingDelay());
    }

    /**
     * Does nothing until a booking is set; the results arrive in onGetBookingDetailsSuccessful or
     * onGetBookingDetailsFailed.
     */
    private void updateBooking() {
        if (mBooking == null) {
            return;
        }
        mPresenter.updateBooking(mBooking.getId());
    }

    /**
     * Needs a non-null driver location, which callers check through etaNeedsUpdate first; the
     * result comes back through updateEta(duration, distance).
     */
    private void updateEta() {
        LocationHolder driverLH = new LocationHolder(mBooking.getDriver().getDriverLocation().getGeo());
        mPresenter.updateEta(driverLH, mBooking.getStartLocation());
    }

    /**
     * Same request as updateEta, but measured to the booking's end location for an in-transit
     * ride.
     */
    private void updateEtaForDestination() {
        Log.d(TAG, "updateEtaForDestination: ");
        LocationHolder driverLH = new LocationHolder(mBooking.getDriver().getDriverLocation().getGeo());
        mPresenter.updateEta(driverLH, mBooking.getEndLocation());
    }

    /**
     * True only when the status is known, is not IN_TRANSIT (the comparison uses the numeric
     * status value), and the driver has reported a location.
     */
    private boolean etaNeedsUpdate() {
        if (mCurrentStatus == null) {
            return false;
        }
        return mCurrentStatus.getStatus() != BookingStatus.IN_TRANSIT.getStatus() && mBooking.getDriver().getDriverLocation() != null;
    }

    /**
     * The in-transit mirror of etaNeedsUpdate; it also returns false while no booking is set.
     */
    private boolean etaNeedsUpdateForDestination(){
        if(mBooking == null){
            return false;
        }

        if(mCurrentStatus == null){
            return false;
        }
        return mCurrentStatus.getStatus() == BookingStatus.IN_TRANSIT.getStatus() && mBooking.getDriver().getDriverLocation() != null;
    }

    private void stopPullingHandler() {
        Log.d(TAG, "stopPullingHandler:  stop !!!");
        // A null token removes every pending runnable and message on this handler, which ends the
        // ETA loop and the refresh loop together.
        mPullingHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Entry point from the host. The share URL is requested first, then the views are filled and
     * the status is set, and only after that is polling started.
     */
    public void setBooking(Booking booking) {
        mBooking = booking;
        getShareRideUrl(booking.getId());

        setUpViewsForBooking(booking);
        startPullingHandler();

        // Requests a pickup ETA whenever the driver location is known and the booking is not in
        // transit. The ETA loops depend on mCurrentStatus, which is set by setUpViewsForBooking above.
        if(mBooking.getDriver().getDriverLocation() != null
                && mBooking.getStatus() != BookingStatus.IN_TRANSIT.getStatus()) {
            LocationHolder driverLH = new LocationHolder(mBooking.getDriver().getDriverLocation().getGeo());
            mPresenter.updateEta(driverLH, mBooking.getStartLocation());
        }

        // Lets onResume restart polling after a pause.
        mIsPulling = true;
    }

    private void getShareRideUrl(String bookingId) {
        mPresenter.getShareRideUrl(bookingId);
    }

    /**
     * Fills every booking view and sets mCurrentStatus, then applies the accepted or in-transit
     * button layout and finally the rules for the booking type.
     */
    private void setUpViewsForBooking(Booking booking) {
        Log.d("dbgrefresh", "setUpViewsForBooking: CONFIRMATION");
        mBooking = booking;

        // A missing end location switches setUpAddresses to the layout that shows only the pickup.
        String destinationAddress = null;
        if (booking.getEndLocation() != null) {
            destinationAddress = booking.getEndLocation().getAddress();
        }

        String pickupAddress = null;
        if (booking.getStartLocation() != null){
            pickupAddress = booking.getStartLocation().getAddress();
        }

        setUpAddresses(pickupAddress, destinationAddress);

        String carDescription;
        if(booking.getCar() != null) {
            // Produces colour, make, model and plate in brackets, for example "White M X (ABC1)".
            carDescription = String.format("%s %s %s (%s)",
                    booking.getCar().getColour(),
                    booking.getCar().getMake(),
                    booking.getCar().getModel(),
                    booking.getCar().getNumberPlate());
        } else {
            carDescription = getString(R.string.no_car_info);
        }

        mCarTV.setText(carDescription);

        // The accreditation line is shown only when the authority number is present and not empty;
        // otherwise the view is hidden.
        if(booking.getDriver().getAccreditationNo() != null &&
        booking.getDriver().getAccreditationNo().getAuthorityNo() != null&&
        !booking.getDriver().getAccreditationNo().getAuthorityNo().isEmpty()) {
            String driverAccreditationNumber = UIUtils.getString(R.string.your_driver_accredit_no)
                    + " " + booking.getDriver().getAccreditationNo().getAuthorityNo();
            mAccreditationTV.setText(driverAccreditationNumber);
        }
        else {
            mAccreditationTV.setVisibility(View.GONE);
        }

        if (booking.getDriver().getDriverStats() != null) {
            // "#.0" always prints one decimal place with an optional integer part, so 4.567 gives
            // "4.6" and 0.5 gives ".5".
            mDriverRatingTV.setText(new DecimalFormat("#.0").format(booking.getDriver().getDriverStats().getAverageRating()));
        } else {
            mDriverRatingTV.setVisibility(View.GONE);
        }

        // Shows the first name and the last initial with a dot, so a last name "Xyz" becomes "X.";
        // an empty last name leaves only the first name and a trailing space.
        mDriverNameTV.setText(String.format("%s %s",
                booking.getDriver().getFirstName(),
                booking.getDriver().getLastName().isEmpty() ? ""
                        : booking.getDriver().getLastName().charAt(0) + "."));

        ImageLoadingUtils.loadProfilePictureById(mDriverPicIV, booking.getDriver().getProfile().getPictureUploadId());
        // The car picture loads only when a car is attached, with a placeholder drawable.
        if (booking.getCar() != null) {
            ImageLoadingUtils.loadPictureByUploadId(mCarPicIV, booking.getCar().getPictureUploadId(), R.drawable.car_avatar_placeholder);
        }

        Log.d(TAG, "setUpViewsForBooking: " +booking.getStatus());
        // An unmapped status value throws; catching it lets view setup go on and leaves
        // mCurrentStatus at its previous value.
        try {
            mCurrentStatus = BookingStatus.getByValue(booking.getStatus());
        } catch (Exception ex){
            ex.printStackTrace();
        }

        // In transit, the call, message and cancel buttons are hidden and polling is started; any
        // other status shows them again.
        if (booking.getStatus() == BookingStatus.IN_TRANSIT.getStatus()) {
            onBookingInTransit();
        } else {
            onBookingAccepted();
        }

        // Runs last so that a split booking hides cancel even though onBookingAccepted has just
        // shown it.
        setUpPageBasedOnBookingType(booking);
    }

    private void setUpPageBasedOnBookingType(Booking booking) {
        if(booking == null){
            return;
        }

        if(booking.getType() == null){
            return;
        }

        // The type is trimmed and compared with a string resource; a null booking or type leaves
        // the visibility unchanged.
        if(booking.getType().trim()
                .equals(UIUtils.getString(R.string.split))){
            mCancelTV.setVisibility(View.GONE);
            mSplitFare.setVisibility(View.GONE);
        }
        else{
            mCancelTV.setVisibility(View.VISIBLE);
            mSplitFare.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Toggles between two layouts: a single pickup line, or a pickup and destination pair when a
     * destination exists.
     */
    private void setUpAddresses(String pickupAddress, String destinationAddress) {
        if (destinationAddress == null) {
            mPickupDestinationAddressesRL.setVisibility(View.GONE);
            mPickupAddressOnlyTV.setVisibility(View.VISIBLE);
            mPickupAddressOnlyTV.setText(pickupAddress);
        } else {
            mPickupAddressOnlyTV.setVisibility(View.GONE);
            mPickupDestinationAddressesRL.setVisibility(View.VISIBLE);
            mDestinationAddressTV.setText(destinationAddress);
            mPickupAddressTV.setText(pickupAddress);
        }
    }

    @Override
    public void onError(String message) {
        ToastUtils.showError(getActivity(), message);
    }

    /**
     * Clearing mIsPulling keeps onResume from restarting the loops after the ride is cancelled.
     */
    public void onBookingCanceled() {
        mIsPulling = false;
        stopPullingHandler();
    }

    public void setListener(RideConfirmationListener listener) {
        mListener = listener;
    }

    @Override
    public void onGetBookingDetailsFailed(String errorMessage) {
        Log.d(TAG, "onGetBookingDetailsFailed: " + errorMessage);
        ToastUtils.showError(getActivity(), errorMessage);
    }

    @Override
    public void onGetBookingDetailsSuccessful(Booking booking) {
        // Ends any pull-to-refresh spinner on each refresh result.
        mAdditionalRiderSwipeRefreshLayout.setRefreshing(false);
        // A null booking from a refresh is treated as a cancellation.
        if (booking == null) {
            stopPullingHandler();
            onBookingStatusChanged(BookingStatus.CANCELLED);
            return;
        }
        mBooking = booking;
        Log.d(TAG, "onGetBookingDetailsSuccessful: " + mBooking.getStatus() + " ---- " + mCurrentStatus);
        BookingStatus status = BookingStatus.getByValue(booking.getStatus());
        // The status listener is only reached when the refreshed status differs from the current
        // one, so an unchanged status does not repeat the transition.
        if (status != mCurrentStatus) {
            onBookingStatusChanged(status);
        }
        // Sends the driver's geo array and orientation to the host on every refresh that carries a
        // location.
        if (mListener != null && booking.getDriver().getDriverLocation() != null) {
            mListener.onDriverLocationChanged(booking.getDriver().getDriverLocation().getGeo(), booking
                    .getDriver().getDriverLocation().getOrientation());
        }
        refreshTheSplitFarePanel();
    }

    /**
     * The additional-riders entry is visible only while the payment view is open and the booking
     * has at least one child booking.
     */
    private void refreshTheSplitFarePanel(){
        Log.d("dbgadditional","refresh the panel");
        if (mPamentOptionView.getVisibility() == View.VISIBLE) {
            if (mBooking.getChildBookings() != null && mBooking.getChildBookings().size() > 0) {
                mAdditionalRiders.setVisibility(View.VISIBLE);
            } else {
                mAdditionalRiders.setVisibility(View.GONE);
            }
        } else {
            mAdditionalRiders.setVisibility(View.GONE);
        }
    }

    @Override
    public void onGetShareRideUrlFailed(String errorMessage) {
        Log.d(TAG, "onGetShareRideUrlFailed: " + errorMessage);
        ToastUtils.showError(getActivity(), errorMessage);
    }

    @Override
    public void onGetShareRideUrlSucceeded(String url) {
        // Kept as the SMS body for onInviteFriendsClicked.
        mShareMessage = url;
    }

    @Override
    public void onUpdateEtaFailed(String message) {
        Log.d(TAG, "onUpdateEtaFailed: " + message);
    }

    @Override
    public void updateEta(PickupEtaResponse.DurationHolder duration, PickupEtaResponse.DistanceHolder distance) {
        // The two conditions are complements, so each result goes to exactly one listener method:
        // pickup ETA before transit, destination ETA during transit.
        if (mCurrentStatus.getStatus() != BookingStatus.IN_TRANSIT.getStatus()) {
            mListener.acceptedBookingEtaUpdated(duration, distance);
        } else if (mCurrentStatus.getStatus() == BookingStatus.IN_TRANSIT.getStatus()){
            mListener.intransitBookingEtaUpdated(duration, distance);
        }
    }

    @Override
    public void onDeleteInvitedUserSucceeded(String message) {
        Log.d("dbgdel",mBooking.getChildBookings().toString());
    }

    @Override
    public void onDeleteInvitedUserFailed(String message) {
        Log.e("deleteInvited",message);
        ToastUtils.showError(getActivity(),message);
    }

    @Override
    public void onGetGiftCardSucceeded(List<GiftCard> giftCardList) {
        // Only the first gift card is shown; a null or empty list falls back to the saved credit
        // card.
        if(giftCardList == null || giftCardList.isEmpty()) {
            setCardUIForCreditCard();
        } else {
            setCardUIForGiftCard(giftCardList.get(0));
        }
    }

    @Override
    public void onGetGiftCardFailed(String message) {
        // On failure the error is shown, then the saved credit card is used so that the loading
        // panel is cleared.
        ToastUtils.showError(getActivity(), message);
        setCardUIForCreditCard();
    }

    /**
     * Fills the card row from the last card saved in the session: the last-four prefix plus the
     * stored digits, a business or personal label, and a grey-background type icon.
     */
    private void setCardUIForCreditCard() {
        hidePaymentLoadingPanel();
        Log.d("dbggc","show credit card page");
        mCardNumberTV.setText(String.format("%s%s",
                UIUtils.getString(R.string.card_last4_format),
                SessionUtils.getLastSelectedCard()));
        mCardTypeTV.setText(SessionUtils.getLastSelectedCardIsBusiness() ?
                R.string.card_type_business : R.string.card_type_personal);

        mCardTypeIV.setImageResource(CardUtils.getCardTypeImage(
                SessionUtils.getLastSelectedCardType(),
                CardUtils.CardIconType.GRAY_BG));

        Log.d("dbgcard",
                "Card: " + SessionUtils.getLastSelectedCard() + " type: " + SessionUtils.getLastSelectedCardType());
        mGiftCardIneligible.setVisibility(View.GONE);
    }

    /**
     * Every path hides the loading panel; a null card falls back to the credit card, otherwise the
     * balance is shown together with the ineligibility notice.
     */
    private void setCardUIForGiftCard(GiftCard giftCard) {
        hidePaymentLoadingPanel();
        if (giftCard == null) {
            setCardUIForCreditCard();
            return;
        }
        Log.d("dbggc","show gift card page");
        mCardNumberTV.setText(convertThePrice(giftCard.getGiftCardAmount()));
        mCardTypeIV.setImageResource(R.drawable.ic_gift_card_1);
        mCardTypeTV.setText(UIUtils.getString(R.string.gift_card_without_quot));
        mGiftCardIneligible.setVisibility(View.VISIBLE);
    }

    /**
     * The loading panel and the payment panel are always shown as opposites.
     */
    private void showPaymentLoadingPanel(){
        paymentLoadingPanel.setVisibility(View.VISIBLE);
        paymentPanel.setVisibility(View.GONE);
    }

    private void hidePaymentLoadingPanel(){
        paymentLoadingPanel.setVisibility(View.GONE);
        paymentPanel.setVisibility(View.VISIBLE);
    }


    /**
     * Returns "N/A" for a negative amount or when formatting throws; otherwise, for example, 1250
     * cents becomes 12.5 and goes into the dollar_format string.
     */
    private String convertThePrice(int giftCardAmount) {

        if(giftCardAmount < 0){
            return "N/A";
        }
        try{
            // convert from cents to dollars
            float priceInDollars = (float) giftCardAmount / 100;

            return String.format(getString(R.string.dollar_format),priceInDollars);
        }
        catch (Exception ex){
            ex.printStackTrace();
            return "N/A";
        }
    }

    /**
     * Central status transition for polling results, bus events and returns from the cancel
     * screen. The listener is told only when the status differs from mCurrentStatus, but the
     * switch runs every time. Statuses other than the three listed only update mCurrentStatus.
     */
    private void onBookingStatusChanged(BookingStatus status) {
        Log.d(TAG, "onBookingStatusChanged: " + status.getStatus());
        if (mListener != null && mCurrentStatus != status) {
            mListener.onBookingStatusChanged(status);
        }
        // Assigned before the switch so that startPullingHandler, reached through
        // onBookingInTransit, already sees IN_TRANSIT and starts the destination ETA loop.
        mCurrentStatus = status;
        switch (status) {
            case CANCELLED:
                onBookingCanceled();
                break;
            case IN_TRANSIT:
                onBookingInTransit();
                break;
            case COMPLETED:
                onBookingCompleted();
                break;
        }
    }

    /**
     * Weight 1 makes the invite button share the action row with the cancel, call and message
     * buttons.
     */
    private void onBookingAccepted() {
        mCancelTV.setVisibility(View.VISIBLE);
        mCallTV.setVisibility(View.VISIBLE);
        mMessageTV.setVisibility(View.VISIBLE);

        LinearLayout.LayoutParams btnParams = (LinearLayout.LayoutParams) mInviteTV.getLayoutParams();
        btnParams.weight = 1.0f;
        mInviteTV.setLayoutParams(btnParams);
    }

    private void onBookingInTransit() {
        mCancelTV.setVisibility(View.GONE);
        mCallTV.setVisibility(View.GONE);
        mMessageTV.setVisibility(View.GONE);
        startPullingHandler();
        mIsPulling = true;

        // With the other buttons hidden, a weight taken from an integer resource lets the invite
        // button fill the row.
        LinearLayout.LayoutParams btnParams = (LinearLayout.LayoutParams) mInviteTV.getLayoutParams();
        btnParams.weight = UIUtils.getResources().getInteger(R.integer.ride_confirmation_belt_actions_count);
        mInviteTV.setLayoutParams(btnParams);
    }

    /**
     * Stops every loop and clears mIsPulling so that onResume does not restart polling.
     */
    private void onBookingCompleted() {
        mIsPulling = false;
        stopPullingHandler();
    }

    /**
     * Reached only after the call permission is confirmed or granted; any exception, including no
     * app to handle the call, shows a toast instead.
     */
    private void performCall() {
        try {
            startActivity(new Intent(Intent.ACTION_CALL,
                    Uri.parse(TEL_ACTION + mBooking.getDriver().getPhoneNumber())));
        } catch (Exception ex) {
            ToastUtils.showError(getActivity(), getString(R.string.no_application_to_handle_calling_found));
        }
    }
    private void setUpSwipeRefreshLayout(){

        // A refresh only redraws the rows already in the adapter, so mRiderAdapter must exist
        // before a refresh fires.
        mAdditionalRiderSwipeRefreshLayout.setOnRefreshListener(() -> mRiderAdapter.notifyDataSetChanged());
    }

    private void undoItemSwipe(int position){
        // Rebinding the row brings a swiped-away item back into view.
        mRiderAdapter.notifyItemChanged(position);
    }

    /**
     * Bus handlers below are received only between onResume and onPause, and each sends its status
     * through onBookingStatusChanged.
     */
    @Subscribe
    public void onDriverCancelledBooking(DriverCancelledEvent event) {
        onBookingStatusChanged(BookingStatus.CANCELLED);
    }

    @Subscribe
    public void onBookingInTransit(BookingInTransitEvent event) {
        Log.d(TAG, "onBookingInTransit: Event !!!!");
        onBookingStatusChanged(BookingStatus.IN_TRANSIT);
    }

    @Subscribe
    public void onBookingCompleted(BookingCompletedEvent event) {
        onBookingStatusChanged(BookingStatus.COMPLETED);
    }

    @OnClick(R.id.frc_cancel_tv)
    void onCancelClicked() {
        AnalyticsUtils.AnalyticsEventBuilder builder = new AnalyticsUtils
                .AnalyticsEventBuilder("Cancel journey button pressed");
        builder.addProperty("DateTime", DateUtils.getCurrentTime());
        // Records the start location as element 1 and then element 0 of its array, joined by a
        // comma.
        builder.addProperty("Location", mBooking.getStartLocation().getLocation()[1] + "," + mBooking.getStartLocation().getLocation()[0]);
        AnalyticsUtils.sendEvent(getActivity(), builder.build());

        Intent intent = new Intent(getActivity(), CancelRideActivity.class);
        intent.putExtra("BOOKING_ID_EXTRA_KEY", mBooking.getId());
        intent.putExtra("BOOKING_IS_DELIVERY",mBooking.isDelivery());
        // A RESULT_OK reply sets mPerformCancel through onActivityResult.
        startActivityForResult(intent, CANCEL_BOOKING_REQUEST_CODE);
    }

    @OnClick(R.id.frc_call_tv)
    void onCallClicked() {
        // Without the permission this click only asks for it; the call then depends on
        // onRequestPermissionsResult.
        if (PermissionsUtils.hasPhonePermissions(getActivity())) {
            performCall();
        } else {
            PermissionsUtils.requestCallPermissions(getActivity());
        }
    }

    @OnClick(R.id.frc_invite_tv)
    void onInviteFriendsClicked() {
        if (mShareMessage == null) {
            ToastUtils.showError(getActivity(), getString(R.string.problem_obtaining_share_url));
            return;
        }

        // Opens an SMS composer with no recipient and the share URL as the body.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.fromParts(SMS_ACTION, "", null));
        intent.putExtra(SMS_BODY, mShareMessage);
        getActivity().startActivity(intent);
    }

    @OnClick(R.id.frc_message_tv)
    void onMessageClicked() {
        String number = "";
        // A null driver number leaves the recipient empty, so the SMS app still opens.
        if (mBooking.getDriver().getPhoneNumber() != null) {
            number = mBooking.getDriver().getPhoneNumber();
        }

        getActivity().startActivity(new Intent(Intent.ACTION_VIEW, Uri.fromParts(SMS_ACTION, number, null)));
    }

    @OnClick(2131297070)
    void onViewClicked() {
        // Opens the payment view in place of the bottom details and profile pictures, and shows
        // the additional-riders entry only when child bookings exist.
        mBottomDetailsLL.setVisibility(View.GONE);
        mPofileImageView.setVisibility(View.GONE);
        mPamentOptionView.setVisibility(View.VISIBLE);

        if(mBooking.getChildBookings() == null
                || mBooking.getChildBookings().size() <= 0){
            mAdditionalRiders.setVisibility(View.GONE);
        }
        else {
            mAdditionalRiders.setVisibility(View.VISIBLE);
        }

        AnalyticsUtils.sendEvent(getActivity(), new AnalyticsUtils
                .AnalyticsEventBuilder("Split button clicked")
                .build());

        // Exceptions from the attribution tracking call are caught so that the click handling
        // still completes.
        try {
            AppsFlyerLib.getInstance().trackEvent(getActivity(), "Split button clicked", null);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @OnClick(R.id.frc_payment_top_navigation_fl)
    void onTopNavigationClicked(){
        // Reverses onViewClicked by bringing back the bottom details and profile pictures.
        mPamentOptionView.setVisibility(View.GONE);
        mBottomDetailsLL.setVisibility(View.VISIBLE);
        mPofileImageView.setVisibility(View.VISIBLE);
    }

    @OnClick(2131297053)
    void onAdditionalRiderTopNavigationClicked(){
        // Returns from the rider list to the payment view.
        mAdditionalRiderView.setVisibility(View.GONE);
        mPamentOptionView.setVisibility(View.VISIBLE);
    }

    @OnClick(2131297050)
    void onAdditionalRiderClicked(){
        // The adapter is rebuilt from the current child bookings each time the list opens; a null
        // child list leaves the list view shown but empty.
        mAdditionalRiderView.setVisibility(View.VISIBLE);
        mPamentOptionView.setVisibility(View.GONE);

        if(mBooking.getChildBookings() == null){
            return;
        }

        mRiderAdapter = new AdditionalRiderAdapter(getActivity(), mBooking.getChildBookings());
        mAdditionalRiderRV.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdditionalRiderRV.setAdapter(mRiderAdapter);

        // Drag directions 0 and swipe direction LEFT: rows can only be swiped left, which triggers
        // onSwiped.
        AdditionalRiderTouchHelper itemTouchHelperCallback = new AdditionalRiderTouchHelper(0, ItemTouchHelper.LEFT,this);
        new ItemTouchHelper(itemTouchHelperCallback).attachToRecyclerView(mAdditionalRiderRV);
    }

    @OnClick(R.id.iut_split_fare_fl)
    void onSplitFareClicked(){
        Intent intent = new Intent(getActivity(), InviteSplitFareUserActivity.class);
        intent.putExtra("bookingId",mBooking.getId());
        // Sends the current number of invitees, or 0 when the booking has no child list.
        intent.putExtra("invitedUserCount",
                mBooking.getChildBookings() == null? 0 : mBooking.getChildBookings().size() );
        getActivity().startActivity(intent);

    }

    public Booking getBooking() {
        return mBooking;
    }

    @Override
    public Observable<Integer> getBottomViewHeight() {
        // Emits the first positive height of the bottom details after a layout change and then
        // completes, because of first().
        return RxView.layoutChanges(mBottomDetailsLL).map(v -> mBottomDetailsLL.getHeight())
                .filter(integer -> mBottomDetailsLL.getHeight() > 0)
                .first();
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction, int position) {
        // Asks for confirmation before removing a rider. On Yes, the delete is sent to the
        // presenter and the local list is updated at once, without waiting for the result. No, or
        // dismissing the dialog, puts the swiped row back.
        if(viewHolder instanceof AdditionalRiderAdapter.RiderHolder){
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
            alertDialog.setTitle("");
            alertDialog.setMessage(R.string.delete_additional_rider);

            alertDialog.setPositiveButton("Yes", (dialog, which) -> {
                ChildBookings mRider = mRiderAdapter.getUserAtPosition(position);
                if(mRider == null || mBooking.getChildBookings() == null){
                    return;
                }
                mPresenter.deleteInvitedUser(mBooking.getId(),mRider.getId());
                // The row is removed from the booking's own list and then copied into the adapter,
                // so the list and the adapter stay in step.
                mBooking.getChildBookings().remove(position);
                mRiderAdapter.clearAdditionalRiders();
                mRiderAdapter.addAdditionalRiders(mBooking.getChildBookings());
                if(mBooking.getChildBookings() != null)
                Log.d("dbgdel1",mBooking.getChildBookings().toString());
            });

            alertDialog.setNegativeButton("No", (dialog, which) -> undoItemSwipe(position));
            alertDialog.setOnCancelListener(dialog -> undoItemSwipe(position)).show();
        }
    }

    @Override
    public boolean move(RecyclerView.ViewHolder viewHolder, int position) {
        // Dragging is disabled by the drag directions set in onAdditionalRiderClicked.
        return true;
    }


    /**
     * Implemented by the host to follow status changes, driver position and the pickup or
     * destination ETA.
     */
    public interface RideConfirmationListener {
        void onDriverLocationChanged(double[] mLocation, float mOrientation);

        void onBookingStatusChanged(BookingStatus status);

        void acceptedBookingEtaUpdated(PickupEtaResponse.DurationHolder duration, PickupEtaResponse.DistanceHolder distance);

        void intransitBookingEtaUpdated(PickupEtaResponse.DurationHolder duration, PickupEtaResponse.DistanceHolder distance);
    }
}
