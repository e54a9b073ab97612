/*
 * Decides where the app goes on launch. It logs an app_open event and loads the app configuration
 * through the presenter. A logged-in user then has saved promo and edit-profile state reset, and
 * either the booking named in a notification is fetched or the cards and bookings requests run in
 * parallel. Results come back through the SplashScreenView callbacks, which share mBookingsLoaded,
 * mCardVerified and mCurrentBooking, so the callback that finishes second is the one that
 * navigates. The booking status picks the screen: in-progress bookings open home with the booking
 * attached, a completed unrated trip adds the trip-complete screen over home, and other cases open
 * home after the upgrade check. A logged-out user, or a failed configuration load, goes to
 * onboarding after a short delay.
 */
package rider.ui.activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;

import au.com.shebah.rider.R;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

import javax.inject.Inject;

import rider.model.Card;
import rider.model.enums.BookingStatus;
import rider.model.responses.Booking;
import rider.mvp.presenter.BasePresenter;
import rider.mvp.presenter.SplashScreenPresenter;
import rider.mvp.view.SplashScreenView;
import rider.utils.AnalyticsUtils;
import rider.utils.DeviceUtils;
import rider.utils.DialogHelper;
import rider.utils.NetworkUtils;
import rider.utils.PromoUtils;
import rider.utils.SessionUtils;
import rider.utils.ShebahApp;
import rider.utils.ToastUtils;
import rider.utils.UIUtils;
import rider.utils.VersionUtils;

public class SplashActivity extends BaseActivity implements SplashScreenView {

    private static final String TAG = SplashActivity.class.getSimpleName();
    /**
     * Delay in milliseconds before startHandler opens onboarding.
     */
    final private int SPLASH_DURATION = 300;
    @BindView(R.id.as_loading_pb) ProgressBar mLoadingPB;

    /**
     * Starts each request; its answers arrive through the SplashScreenView callbacks in this
     * class.
     */
    @Inject SplashScreenPresenter mPresenter;

    /**
     * Set when the bookings list arrives. With mCardVerified it holds navigation back until both
     * the cards and the bookings requests have answered.
     */
    private boolean mBookingsLoaded;
    /**
     * Set only when onGetCardsSucceeded receives a non-null list; while it stays false,
     * onGetBookingsSuccessful returns without navigating.
     */
    private boolean mCardVerified;
    /**
     * First booking from getBookings, or null when that list is null or empty; read by whichever
     * success callback completes last.
     */
    private Booking mCurrentBooking;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        ButterKnife.bind(this);
        sendFirebaseEvent();
        boolean isConnectionActive = NetworkUtils.hasInternetConnection();
        // A logged-in user with no connection gets an error toast and no request, so nothing moves
        // past this screen. A logged-out user goes on to the config request even when offline.
        if (SessionUtils.isUserLoggedIn() && !isConnectionActive){
            ToastUtils.showError(this,getString(R.string.no_internet_connection_error));
            hideLoading();
        } else {
            Log.d("robinsession","before app configuration");
            mPresenter.getAppConfiguration();
        }
    }

    @Override
    public void onAppConfigLoaded() {
        Log.d("robinsession","onAppConfigLoaded: ");
        // For a logged-in user, facility loading starts and stored promo and edit-profile values
        // are overwritten, so nothing from an earlier run carries into this launch.
        if (SessionUtils.isUserLoggedIn()) {
            mPresenter.loadFacilities();
            PromoUtils.saveOriginalPrice(" ");
            PromoUtils.saveSelectedCouponCode(" ");
            PromoUtils.saveSelectedCouponName(" ");
            PromoUtils.cleanPromotion();
            PromoUtils.saveIsShownPopUpWindow(false);
            PromoUtils.saveInsertPromoCode(false);
            DeviceUtils.saveIsTheEditProfilePopUp(false);
            DeviceUtils.saveIsClickEdit(false);
        }
        // A launch carrying a non-empty notificationType fetches just that booking, and the cards
        // and bookings pair is not requested. bookingId is passed on even when null, and the
        // answer lands in onGetBookingDetailsSuccessful or onGetBookingDetailsFailed.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("notificationType"))){
            String bookingId = getIntent().getStringExtra("bookingId");
            Log.d("robinsession",bookingId==null?"bookingid is null":bookingId);
            showLoading();
            mPresenter.getBookingDetails(bookingId);
        } else {
            startNextScreen();
        }
    }

    @Override
    public void onAppConfigLoadFailed() {
        // The session is cleared before onboarding, so the next launch starts logged out.
        SessionUtils.clearSession();
        startHandler();
    }

    private void startHandler() {
        // A Handler built with no arguments uses the calling thread's looper (the main thread
        // here), so the onboarding activity starts on the UI thread 300 ms later.
        Handler handler = new Handler();
        handler.postDelayed(this::startOnBoardingActivity, SPLASH_DURATION);
    }


    private void startNextScreen() {
        // Both requests start together. For example, if bookings answer first, mBookingsLoaded
        // becomes true but mCardVerified is still false, so that callback returns; the later cards
        // callback then finds both flags set and navigates.
        if (SessionUtils.isUserLoggedIn()) {
            Log.d("robinsession","startNextScreen: 1 ");
            showLoading();
            mPresenter.getCards();
            mPresenter.getBookings();
        } else {
            Log.d("robinsession","startNextScreen: 2 ");
            startHandler();
        }
    }

    private void startOnBoardingActivity() {
        startActivity(OnBoardingActivity.class);
    }

    private void startHomeActivity() {
        // When an upgrade is needed, home is not opened; the dialog's action calls
        // onUpgradeVersion instead.
        if (VersionUtils.isUpgradeNeeded()) {
            DialogHelper.showUpgradeVersionDialog(this, this::onUpgradeVersion);
        } else {
            startActivity(HomeActivity.class);
        }
    }

    /**
     * Finishing here keeps Back from returning to the splash. overridePendingTransition is called
     * after startActivity and finish so the platform slide animations replace the default
     * transition.
     */
    private void startActivity(Class activityClass) {
        Intent intent = new Intent(this, activityClass);
        startActivity(intent);
        finish();
        overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }

    @Override
    protected BasePresenter getPresenter() {
        return mPresenter;
    }

    @Override
    protected void injectAppComponent() {
        ShebahApp.getAppComponent().inject(this);
    }

    private void showLoading() {
        mLoadingPB.setVisibility(View.VISIBLE);
    }

    private void hideLoading() {
        mLoadingPB.setVisibility(View.GONE);
    }

    @Override
    public void onGetBookingDetailsFailed(String message) {
        Log.d(TAG, "onGetBookingDetailsFailed: " + message);
        // If the notification's booking can't be loaded, the user falls back to home.
        startHomeActivity();
    }

    @Override
    public void onGetBookingDetailsSuccessful(Booking booking) {
        startNextScreen(booking);
    }

    @Override
    public void onGetCardsFailed(String message, String error) {
        Log.d(TAG, "onGetCardsFailed: " + message);
        // The error code "MissingStripeCustomerId" sends the user to finish registration. Any
        // other code closes the splash without opening another screen.
        if(error.equals("MissingStripeCustomerId")) {
            startFinishRegistrationActivity();
        } else {
            finish();
        }
    }

    @Override
    public void onGetCardsSucceeded(List<Card> cards) {
        // Navigation continues only if bookings have already arrived; otherwise
        // onGetBookingsSuccessful does it once they do.
        if(cards != null) {
            mCardVerified = true;
        }
        if (!mBookingsLoaded) {
            return;
        }
        if (mCurrentBooking != null) {
            startNextScreen(mCurrentBooking);
        } else {
            startHomeActivity();
        }
    }

    private void startFinishRegistrationActivity() {
        Intent intent = new Intent(this, FinishRegistrationActivity.class);
        // NEW_TASK with CLEAR_TASK discards the current task, so registration becomes its root.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    public void onError(String message) {
        Log.e(getClass().getSimpleName(), message);
    }

    @Override
    public void onGetBookingsSuccessful(List<Booking> bookings) {
        mBookingsLoaded = true;
        // Only index 0 is used; the code applies no sorting or status filter before taking it.
        if (bookings!=null && bookings.size()>0) {
            mCurrentBooking = bookings.get(0);
        }
        if (!mCardVerified) {
            return;
        }

        if (mCurrentBooking != null) {
            startNextScreen(mCurrentBooking);
        } else {
            startHomeActivity();
        }
    }

    private void startNextScreen(Booking booking) {
        // getByValue can return null for an unrecognised status. That case, and any status the
        // switch doesn't list, falls through to home without the trip-complete screen.
        BookingStatus bookingStatus = BookingStatus.getByValue(booking.getStatus());

        boolean needShowTripCompleteScreen = false;
        if (bookingStatus != null) {
            Log.d("robinhome", "startNextScreen: " + bookingStatus.getStatus());
            switch (bookingStatus) {
                case ACCEPTED:
                case IN_TRANSIT:
                    startBookingAcceptedScreen(booking);
                    return;
                case NEW:
                case ASSIGNED:
                    startBookingInProgressScreen(booking);
                    return;
                case COMPLETED:
                    // A completed trip needs rating when it has no rider review, or when the
                    // review's rider id is null or empty.
                    needShowTripCompleteScreen = shouldStartRateDriverScreen(booking);
                    break;
            }
        }

        // Home is started first, so the trip-complete screen started below opens on top of it.
        startHomeActivity();

        // Skipped for split bookings; a booking without a type is a normal trip. It is started
        // after home so it opens on top of it.
        if (needShowTripCompleteScreen && (booking.getType()==null || !booking.getType().trim().equals(UIUtils.getString(R.string.split)))) {
            startRateDriverScreen(booking);
        }

    }

    private void startRateDriverScreen(Booking booking) {
        if (booking == null) {
            return;
        }
       Log.d("robinbooking",booking.toString());
        Intent intent = new Intent(this, TripCompleteActivity.class);
        // The whole booking travels as an intent extra under BOOKING_EXTRA_KEY, and the splash
        // stays unfinished here; home, started just before, already left the splash.
        intent.putExtra("BOOKING_EXTRA_KEY",booking);
        startActivity(intent);
    }

    private boolean shouldStartRateDriverScreen(Booking booking) {
        return  (booking.getRiderReview() == null || booking.getRiderReview().getRiderId() == null || booking.getRiderReview().getRiderId().isEmpty());
    }

    private void startBookingInProgressScreen(Booking booking) {
        Intent intent = new Intent(this, HomeActivity.class);
        // The cleared task removes the splash, so this path does not call finish.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("BOOKING_IN_PROGRESS_EXTRA_KEY", booking);
        startActivity(intent);
    }

    private void startBookingAcceptedScreen(Booking booking) {
        Intent intent = new Intent(this, HomeActivity.class);
        // Opens home the same way as startBookingInProgressScreen, with the booking under the same
        // extra key.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("BOOKING_IN_PROGRESS_EXTRA_KEY", booking);
        startActivity(intent);
    }

    @Override
    public void onGetBookingsFailed() {
        // When the bookings list fails, the cards result is no longer waited for and home opens
        // directly.
        startHomeActivity();
    }

    private void onUpgradeVersion() {
        String appPackageName = getPackageName();
        // The market: URI opens the store app. If no activity can handle it,
        // ActivityNotFoundException triggers the web page instead. The splash finishes either way.
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
        }
        finish();
    }


    private void sendFirebaseEvent(){
        // Sent once per onCreate, before the connection check.
        AnalyticsUtils.sendFirebaseAnalyticsLogEvent(this,"app_open");
    }
}
