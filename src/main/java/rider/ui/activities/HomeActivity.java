/*
 * Runs the rider home screen: a pager behind a bottom bar, a booking-in-progress overlay fragment,
 * and a split-fare invitation card. It is driven by an injected HomePresenter, Otto bus events and
 * notification intents. onCreate binds views, registers on the bus, wires the presenter, builds
 * the pager and overlay, then inspects the launching intent; onNewIntent repeats those checks for
 * later intents. onResume checks location and notification settings, sends the push token and
 * reloads upcoming trips. Presenter callbacks and bus events swap the pager's booking, show or
 * hide the overlay, fill the invitation card and raise dialogs; mBookingId and isAccepted link the
 * card to its accept or decline result.
 */
package rider.ui.activities;

import android.Manifest;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import au.com.shebah.rider.R;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.appsflyer.AppsFlyerLib;
import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.FirebaseMessaging;
import com.roughike.bottombar.BottomBar;
import com.roughike.bottombar.BottomBarTab;
import com.squareup.otto.Subscribe;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import javax.inject.Inject;

import rider.model.RiderNotification;
import rider.model.enums.BookingStatus;
import rider.model.event.BookingCanceledSecondEvent;
import rider.model.event.BookingPlacedEvent;
import rider.model.event.DriverCancelledAdvanceBookingEvent;
import rider.model.event.DriverCancelledEvent;
import rider.model.event.GetSplitBookingEvent;
import rider.model.event.OnUpcomingTripsRefresh;
import rider.model.event.RiderNotificationEvent;
import rider.model.event.SplitFareInviteEvent;
import rider.model.event.UpcomingTripsUpdateEvent;
import rider.model.responses.Booking;
import rider.mvp.presenter.BasePresenter;
import rider.mvp.presenter.HomePresenter;
import rider.mvp.view.HomeView;
import rider.ui.adapter.HomeScreenPagerAdapter;
import rider.ui.fragment.BookingInProgressFragment;
import rider.ui.interfaces.OnBookingCancelled;
import rider.utils.AnalyticsUtils;
import rider.utils.BusManager;
import rider.utils.DeviceUtils;
import rider.utils.DialogHelper;
import rider.utils.ErrorUtils;
import rider.utils.FcmTokenHelper;
import rider.utils.ImageLoadingUtils;
import rider.utils.LocationSettingsUtils;
import rider.utils.NotificationsSettingsUtils;
import rider.utils.SessionUtils;
import rider.utils.ShebahApp;
import rider.utils.UIUtils;
import rider.utils.VersionUtils;

import timber.log.Timber;

/**
 * Serves as the presenter's HomeView and as the listener the booking-in-progress fragment reports
 * to, so presenter results and fragment state changes both land in this class.
 */
public class HomeActivity extends BaseActivity implements HomeView, BookingInProgressFragment.BookingStatusListener {

    /**
     * Request codes for the two settings screens; onActivityResult compares against them to decide
     * whether a cancelled result should trigger back navigation.
     */
    private static final int ENABLE_NOTIFICATIONS_REQUEST_CODE = 132;
    private static final int ENABLE_LOCATION_REQUEST_CODE = 142;
    /**
     * The same key is read two ways: as a parcelable Booking in onCreate, and as a booking ID
     * string in onNewIntent.
     */
    public static final String BOOKING_IN_PROGRESS_EXTRA_KEY = "BOOKING_IN_PROGRESS_EXTRA_KEY";
    /**
     * A rider notification dialog is shown only when the message extra is non-empty; the title may
     * be absent and is passed on as null.
     */
    public static final String RIDER_NOTIFICATION_TITLE_KEY = "RIDER_NOTIFICATION_TITLE_KEY";
    public static final String RIDER_NOTIFICATION_MESSAGE_KEY = "RIDER_NOTIFICATION_MESSAGE_KEY";
    /**
     * Non-empty value means a driver cancelled; it is shown as an orange banner and triggers an
     * upcoming-trips reload.
     */
    public static final String BOOKING_CANCELLED_MESSAGE_EXTRA_KEY = "BOOKING_CANCELLED_MESSAGE_EXTRA_KEY";
    public static final String INVITE_USER_NOTIFICATION = "INVITE_USER_NOTIFICATION";
    /**
     * Only the exact string "true" triggers an upcoming-trips reload; any other value, or no
     * value, is ignored.
     */
    public static final String INVITE_USER_ACCEPTED = "INVITE_USER_ACCEPTED";
    public static final String INVITE_USER_NAME = "INVITE_USER_NAME";
    /**
     * Split amount in cents as a decimal string; divided by 100 for display.
     */
    public static final String INVITE_USER_RIDER_AMOUNT = "INVITE_USER_RIDER_AMOUNT";
    /**
     * Used as a pager page index by the tab listener and as a bottom-bar tab index by
     * switchToProfileFragment; PROFILE_FRAGMENT_POSITION - 1, i.e. 0, is used elsewhere to select
     * the first tab.
     */
    private static final int PROFILE_FRAGMENT_POSITION = 1;
    private HomeScreenPagerAdapter mPagerAdapter;
    private BookingInProgressFragment mBookingInProgressFragment;
    /**
     * Result code of the most recent activity result; onResume uses it so that a notifications
     * screen answered with RESULT_CODE_NO_THANKS is not relaunched on every resume.
     */
    private int mLastResultCode;
    /**
     * Filled by injectAppComponent, and must be present before onCreate calls setView on it.
     */
    @Inject
    HomePresenter mPresenter;
    @BindView(R.id.ah_vp)
    ViewPager mFragmentsVP;
    @BindView(R.id.ah_bb_navigation)
    BottomBar mNavigationBB;
    @BindView(R.id.ah_panel)
    RelativeLayout mPanel;
    // invited user split fare notification view
    @BindView(R.id.relative_image_layout)
    RelativeLayout mImageView;
    // main rider name
    @BindView(R.id.main_rider_tv)
    TextView mMainRiderTV;
    // split fare number
    @BindView(R.id.split_fare_tv)
    TextView mSplitFareTV;
    // accept button
    @BindView(R.id.accept_btn)
    Button mAcceptBtn;
    //decline button
    @BindView(R.id.decline_btn)
    Button mDeclineBtn;
    /**
     * Each button has its own spinner, so isAccepted decides which spinner the presenter callbacks
     * hide.
     */
    @BindView(R.id.accept_pb)
    ProgressBar mLoading;
    @BindView(R.id.decline_pb)
    ProgressBar mDeclineLoading;
    /**
     * Created in onCreate and used later by sendFirebaseDeviceToken, which runs from onResume.
     */
    private FcmTokenHelper mFcmTokenHelper;
    // booking info
    @BindView(R.id.invite_user_notification_ll)
    LinearLayout mNotificationView;
    /**
     * The driver and car views below are filled by showSplitFarePopUpWindow once full details for
     * a split booking arrive.
     */
    @BindView(R.id.notification_car_tv)
    TextView mCarTV;
    @BindView(R.id.notification_rating_tv)
    TextView mDriverRatingTV;
    @BindView(R.id.notification_driver_name_tv)
    TextView mDriverNameTV;
    @BindView(R.id.notification_driver_pic_iv)
    ImageView mDriverPicIV;
    @BindView(R.id.notification_car_pic_iv)
    ImageView mCarPicIV;
    private final boolean mIsInvitedUser = false;
    // the booking id of invited user
    private String mBookingId = "";
    // if the invited user accepted or decline split offer
    private boolean isAccepted = false;
    /**
     * Log tag derived from the class name.
     */
    private static final String TAG = HomeActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Timber.d("onCreate");
        Log.d("robinadvanced","onCreate: ");
        // The layout must be set before ButterKnife.bind and before the layout-declared overlay
        // fragment is looked up.
        setContentView(R.layout.activity_home);
        // Initialises Firebase before onResume asks FirebaseMessaging for a token.
        FirebaseApp.initializeApp(this);
        ButterKnife.bind(this);
        // Registering here makes every @Subscribe method below live until onDestroy unregisters.
        BusManager.getBus().register(this);

        // The view is attached before setup and intent handling, because those steps can call
        // presenter methods such as loadUpcomingTrips.
        mPresenter.setView(this);

        mFcmTokenHelper = new FcmTokenHelper();

        setUpBottomNavigation();
        setUpViewPager();
        setUpBookingInProgressFragment();
        // Intent checks run last because they show dialogs and banners over the views built above.
        setUpProgressBar();
        // intent from notification view
        if (getIntent() != null) {
            // handle rider notifications
            checkForRiderNotification(getIntent());
            // handle driver cancellation in a booking
            checkForCancellation(getIntent());
            // upcoming trip notification
            checkForRefreshUpcomingTripNotification(getIntent());
        }
    }

    /**
     * Reloads upcoming trips when an invite-accepted notification opened or re-entered the screen.
     */
    private void checkForRefreshUpcomingTripNotification(Intent intent) {
        String accepted = intent.getStringExtra(INVITE_USER_ACCEPTED);
        if (!TextUtils.isEmpty(accepted)) {
            if (accepted.equals("true")) {
                Log.d("robinss", "refresh the upcoming triplist");
                mPresenter.loadUpcomingTrips();
            }
        }
    }

    /**
     * Shows a dialog for a rider notification carried in the intent; an empty or missing message
     * means nothing is shown.
     */
    private void checkForRiderNotification(Intent intent) {
        // notification title and message
        String title = intent.getStringExtra(RIDER_NOTIFICATION_TITLE_KEY);
        String message = intent.getStringExtra(RIDER_NOTIFICATION_MESSAGE_KEY);
        if (!TextUtils.isEmpty(message)) {
            showRiderNotification(title, message);
        }
    }

    /**
     * Fills and shows the split-fare invitation card from intent extras, keyed on a non-empty
     * inviter name, and asks the presenter for full booking details. The booking ID is stored in
     * mBookingId for the accept and decline buttons.
     */
    private void checkForUserSplitFareInvitation(Intent intent) {
        if (intent == null) {
            return;
        }
        Log.d("robinsf", "checkForUserSplitFareInvitation");
        String inviteName = intent.getStringExtra(INVITE_USER_NAME);
        if (!TextUtils.isEmpty(inviteName)) {
            // booking info from notification
            mBookingId = intent.getStringExtra(INVITE_USER_NOTIFICATION);
            // get full booking details from api
            mPresenter.getBookingInfoForInvitedUser(mBookingId);
            // show first notification view
            mImageView.setVisibility(View.VISIBLE);
            mNotificationView.setVisibility(View.VISIBLE);
            // main rider name from notification
            String mainRiderName = intent.getStringExtra(INVITE_USER_NAME);
            // check if its null or empty
            if (mainRiderName != null && !mainRiderName.isEmpty()) {
                mMainRiderTV.setText(getString(R.string.split_fare_with) + " " + mainRiderName + "?");
            }
            // split fare amount
            Double dividedAmount = Double.parseDouble(intent.getStringExtra(INVITE_USER_RIDER_AMOUNT) == null ? "0" : Objects.requireNonNull(intent.getStringExtra(INVITE_USER_RIDER_AMOUNT)));
            // Converts cents to dollars, e.g. "1250" becomes 1250.0 / 100.0 = 12.5, formatted as
            // "$12.50".
            String dividedAmountStr = String.format("$%.2f", dividedAmount / 100.0);
            mSplitFareTV.setText(dividedAmountStr);
        }
    }

    /**
     * Shows a non-dismissable dialog; pressing OK removes the notification from session storage
     * and shows the next stored one, so the stored queue is worked through one dialog at a time.
     */
    private void showRiderNotification(String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton(getString(R.string.ok), (dialog, which) -> {
            // The notification is deleted before displayNotifications runs; otherwise that call
            // would show the same notification again.
            SessionUtils.deleteRiderNotification(title, message);
            dialog.dismiss();
            displayNotifications();
        });
        // Back and outside taps are blocked, so the OK button is the only way to clear the
        // notification and move the queue forward.
        builder.setCancelable(false);

        AlertDialog alertDialog = builder.create();
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
    }

    /**
     * Decides at startup whether the overlay is visible. A launching booking with ASSIGNED status
     * shows it and starts polling. Otherwise the overlay is hidden, polling stops, a
     * version-upgrade dialog may appear, and stored rider notifications are shown.
     */
    private void setUpBookingInProgressFragment() {
        // The fragment is declared in the layout, so this lookup depends on setContentView having
        // run.
        mBookingInProgressFragment = (BookingInProgressFragment) getSupportFragmentManager().findFragmentById(R.id.ah_booking_in_progress_fragment);
        Log.d("robinhome","setUpBookingInProgressFragment: set listener in homeactivity");
        mBookingInProgressFragment.setListener(this);

        Booking bookingInProgress = getIntent().getParcelableExtra(BOOKING_IN_PROGRESS_EXTRA_KEY);
        Log.d("robinhome","setUpBookingInProgressFragment: " + (bookingInProgress == null ? "NA" : "Not Null"));
        if(bookingInProgress != null)
            Log.d("robinhome","setUpBookingInProgressFragment: " +bookingInProgress.getStatus());
        // Only an ASSIGNED booking counts as in progress here; any other status, or no extra,
        // takes the else branch.
        if (bookingInProgress != null && bookingInProgress.getStatus() == BookingStatus.ASSIGNED.getStatus() ) {
            Log.d("robinhome","setUpBookingInProgressFragment: yes");
            showFragment(mBookingInProgressFragment);
            mBookingInProgressFragment.setBooking(bookingInProgress);
            mBookingInProgressFragment.startPulling();
            // Lowers the bottom bar's elevation while the overlay is showing.
            setBottomBarEnabled(false);
        } else {
            Log.d("robinhome","setUpBookingInProgressFragment: no");
            // The upgrade prompt and the stored notifications appear only when no booking is in
            // progress.
            if (VersionUtils.isUpgradeNeeded()) {
                DialogHelper.showUpgradeVersionDialog(this, this::onUpgradeVersion);
            }
            hideFragment(mBookingInProgressFragment);
            mBookingInProgressFragment.stopPulling();
            setBottomBarEnabled(true);
            displayNotifications();
        }
    }

    private void setUpProgressBar() {
        // Tints only the accept spinner white.
        mLoading.getIndeterminateDrawable().setColorFilter(Color.WHITE,
                PorterDuff.Mode.SRC_IN);
    }

    /**
     * Disables both buttons while the accept request runs, so a second tap cannot send another
     * request.
     */
    private void showLoading() {
        mAcceptBtn.setEnabled(false);
        mDeclineBtn.setEnabled(false);
        mLoading.setVisibility(View.VISIBLE);
    }

    private void hideLoading() {
        mAcceptBtn.setEnabled(true);
        mDeclineBtn.setEnabled(true);
        mLoading.setVisibility(View.GONE);
    }

    /**
     * Same as showLoading, but shows the decline button's spinner.
     */
    private void showDeclineLoading() {
        mAcceptBtn.setEnabled(false);
        mDeclineBtn.setEnabled(false);
        mDeclineLoading.setVisibility(View.VISIBLE);
    }

    private void hideDeclineLoading() {
        mAcceptBtn.setEnabled(true);
        mDeclineBtn.setEnabled(true);
        mDeclineLoading.setVisibility(View.GONE);
    }

    /**
     * Opens the store app's handler for a fixed package listing, then finishes this activity so
     * the user does not come back to the outdated screen.
     */
    private void onUpgradeVersion() {
        Intent intent = getPackageManager().getLaunchIntentForPackage("com.android.vending");
        intent.setComponent(new ComponentName("com.android.vending",
                "com.google.android.finsky.activities.LaunchUrlHandlerActivity"));
        intent.setData(Uri.parse("market://details?id=" + "com.example.rider"));
        startActivity(intent);
        finish();
    }

    /**
     * getIntent() keeps returning the launching intent, so the new intent is passed explicitly to
     * each check.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        Timber.d("onNewIntent");
        super.onNewIntent(intent);
        Log.d("robinadvanced","onNewIntent: ");
        if (intent != null) {
            checkForRiderNotification(intent);
            checkForCancellation(intent);
            checkForRefreshUpcomingTripNotification(intent);
            // Here the in-progress key is read as a booking ID string, which triggers a details
            // fetch handled by onGetBookingDetailsSuccessful.
            handleTripNotification(intent.getStringExtra(BOOKING_IN_PROGRESS_EXTRA_KEY));
        }
    }

    /**
     * An empty or missing ID is ignored; otherwise the presenter fetches the booking and answers
     * through the details callbacks.
     */
    private void handleTripNotification(String bookingId) {
        if (TextUtils.isEmpty(bookingId)) {
            return;
        }
        Log.d("robinml", "handleTripNotification: ");
        mPresenter.getBookingDetails(bookingId);
    }

    /**
     * Routes fetched booking details by status. SPLIT fills the driver and car card. Any other
     * status rebuilds the pager around the booking, and ADVANCED also shows the booked-ride
     * dialog.
     */
    @Override
    public void onGetBookingDetailsSuccessful(Booking booking) {
        if (booking == null) {
            return;
        }
        if (booking.getStatus() == BookingStatus.SPLIT.getStatus()) {
            Log.d("robinsf", "split show 358");
            showSplitFarePopUpWindow(booking);
        } else {
            Log.d("robinsf", "split not show 361  " + booking.getStatus() + "  bookingid: " + booking.getId());
            setUpViewPagerWithBooking(booking);
            Log.d("robinhome", "onGetBookingDetailsSuccessful: " + booking);
            // check advancedbooking
            if (booking.getStatus() == BookingStatus.ADVANCED.getStatus()) {
                showTheAdvancedBookingDialog(booking);
            }
        }
    }

    /**
     * Bus path into the invitation card: it takes the booking ID and the inviter's first name from
     * the event's booking, requests full details, and shows the fare estimate.
     */
    @Subscribe
    public void onGetSplitBookingByRiderMapPresenter(GetSplitBookingEvent event) {
        if (event != null) {
            Log.d("robinsf", "onGetSplitBookingByRiderMapPresenter");
            mBookingId = event.getBooking().getId();
            // get full booking details from api
            mPresenter.getBookingInfoForInvitedUser(mBookingId);
            // show first notification view
            mImageView.setVisibility(View.VISIBLE);
            mNotificationView.setVisibility(View.VISIBLE);
            // main rider name from the booking
            if (event.getBooking().getMainBooking() != null && event.getBooking().getMainBooking().getRider() != null) {
                String mainRiderName = event.getBooking().getMainBooking().getRider().getFirstName();
                // check if its null or empty
                if (mainRiderName != null && !mainRiderName.isEmpty()) {
                    mMainRiderTV.setText(getString(R.string.split_fare_with) + " " + mainRiderName + "?");
                }
            }
            // split fare amount
            String dividedAmountStr = String.format("$%.2f", event.getBooking().getFareEstimate() / 100.0);
            mSplitFareTV.setText(dividedAmountStr);
        }
    }

    @Override
    public void onGetBookingDetailsFailed(String error) {
        // The error banner needs the panel view; if it is not bound, the failure passes silently.
        if (mPanel != null) {
            ErrorUtils.showError(mPanel, "Loading booking failed " + error);
        }
    }

    // if user try to accept trip
    @Override
    public void onUserAcceptSplitSuccessful(Booking booking) {
        // Presenter result for both accept and decline: hides the invitation card, refreshes
        // upcoming trips and stops whichever spinner isAccepted points to.
        Log.d("robinsf", "onUserAcceptSplitSuccessful");
        mImageView.setVisibility(View.GONE);
        mNotificationView.setVisibility(View.GONE);
        mPresenter.loadUpcomingTrips();

        if (isAccepted) {
            hideLoading();
        } else {
            hideDeclineLoading();
        }
        if (booking == null) {
            return;
        }
        // update main page
        mNavigationBB.selectTabAtPosition(HomeActivity.PROFILE_FRAGMENT_POSITION - 1);
        // Only an accepted, non-advanced booking replaces the pager content; an advanced booking
        // gets the dialog below instead.
        if (isAccepted && !booking.isAdvanced()) {
            setUpViewPagerWithBooking(booking);
        }
        if (booking.getStatus() == BookingStatus.ADVANCED.getStatus()) {
            showTheAdvancedBookingDialog(booking);
        }
    }

    /**
     * On failure, stops the active spinner, shows the error if there is one, and hides the
     * invitation card, so the user cannot retry from it.
     */
    @Override
    public void onUserAcceptSplitFailed(String error) {
        Log.d("robinsf", "onUserAcceptSplitFailed");
        if (isAccepted) {
            hideLoading();
        } else {
            hideDeclineLoading();
        }
        if (error != null){
            ErrorUtils.showError(findViewById(android.R.id.content), error);
        }
        // hide two layout
        mImageView.setVisibility(View.GONE);
        mNotificationView.setVisibility(View.GONE);
    }

    /**
     * Handles a driver-cancellation message from the intent: reloads trips and shows the message
     * as an orange banner.
     */
    private void checkForCancellation(Intent intent) {
        String bookingCancelledMessage = intent.getStringExtra(BOOKING_CANCELLED_MESSAGE_EXTRA_KEY);
        if (!TextUtils.isEmpty(bookingCancelledMessage)) {
            handleUpcomingTripsUpdate();
            handleDriverCancelledAdvancedBooking(bookingCancelledMessage);
        }
    }

    /**
     * Shows the cancellation message only when it is non-empty.
     */
    @Subscribe
    public void onDriverCancelledEvent(DriverCancelledEvent event) {
        if (event != null) {
            if (event.getMessage() != null && !event.getMessage().isEmpty()) {
                ErrorUtils.showErrorOrange(mPanel, event.getMessage());
            }
        }
    }

    /**
     * Runs on every return to the screen, so the token check, settings gates and trip reload all
     * repeat.
     */
    @Override
    protected void onResume() {
        super.onResume();
        sendFirebaseDeviceToken();
        // With location off, the enable-location screen is opened and nothing else in onResume
        // runs until the user returns.
        if (!LocationSettingsUtils.isLocationEnabled()) {
            startEnableLocationScreen();
            return;
        }
        if (NotificationsSettingsUtils.areNotificationsEnabled()) {
            Log.d("robinpermission", "onResume1: ");
            mPresenter.performUserSettingsUpdate(true);
        } else if (mLastResultCode != EnableNotificationsActivity.RESULT_CODE_NO_THANKS) {
            Log.d("robinpermission", "onResume2: ");
            startEnableNotificationsScreen();
        }
        // Contacts access is requested again on each resume while it is denied.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_DENIED) {
            requestPermission();
        }
        mPresenter.loadUpcomingTrips();
        // Marks that a booking is loading; onDestroy clears the flag.
        DeviceUtils.saveIsLoadingBooking(true);
    }


    /**
     * Requests contacts access only when the platform says no rationale is needed, which covers
     * both the first request and a permanent denial; in the second case the platform answers as
     * denied without a prompt.
     */
    private void requestPermission() {
        if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_CONTACTS)) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_CONTACTS}, 79);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    /**
     * Unregisters from the bus and detaches the pager adapter before super.onDestroy, so no bus
     * event or pager page reaches a destroyed activity.
     */
    @Override
    protected void onDestroy() {
        DeviceUtils.saveIsLoadingBooking(false);
        BusManager.getBus().unregister(this);
        AnalyticsUtils.flush(this);
        if (onBookingCancelledListener != null) {
            onBookingCancelledListener = null;
        }
        if (mFragmentsVP != null) {
            mFragmentsVP.setAdapter(null);
        }
        super.onDestroy();
    }

    /**
     * The result code is stored before onResume runs again. A cancelled settings screen leads to
     * onBackPressed, which only exits if back is pressed a second time within two seconds.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mLastResultCode = resultCode;
        if ((requestCode == ENABLE_NOTIFICATIONS_REQUEST_CODE || requestCode == ENABLE_LOCATION_REQUEST_CODE) && resultCode == RESULT_CANCELED) {
            onBackPressed();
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

    /**
     * Shows the fragment with slide animations. Any exception from the transaction, such as a
     * commit after state is saved, is printed and ignored.
     */
    private void showFragment(Fragment fragment) {
        try {
            getSupportFragmentManager().beginTransaction()
                    .setCustomAnimations(android.R.anim.slide_in_left, android.R.anim.slide_out_right)
                    .show(fragment)
                    .commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hides the fragment; exceptions are printed and ignored, as in showFragment.
     */
    private void hideFragment(Fragment fragment) {
        try {

            getSupportFragmentManager().beginTransaction()
                    .setCustomAnimations(android.R.anim.slide_in_left, android.R.anim.slide_out_right)
                    .hide(fragment)
                    .commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Last non-empty token received from FirebaseMessaging in sendFirebaseDeviceToken.
     */
    String currentToken = "";

    /**
     * Fetches the current push token asynchronously and sends it to the server only when the
     * helper says it differs from the stored one. The stored token is read before the request, so
     * the comparison uses its value from that moment.
     */
    private void sendFirebaseDeviceToken() {
        String savedToken = SessionUtils.getFirebaseDeviceToken();
        // Logs only whether a stored token exists, not the token itself.
        System.out.println("savedToken : " + (TextUtils.isEmpty(savedToken) ? "empty" : "present"));
        FirebaseMessaging.getInstance().getToken()
                .addOnSuccessListener(token -> {
                    if (!TextUtils.isEmpty(token)) {
                        currentToken = token;
                        if (mFcmTokenHelper.shouldBeNewTokenSent(savedToken, currentToken)) {
                            mFcmTokenHelper.sendRegistrationToServer(currentToken);
                        }
                    } else {
                        Log.w(TAG, "token should not be null...");
                    }
                })
                .addOnFailureListener(e -> {
                }).addOnCanceledListener(() -> {
        });
    }

    /**
     * Builds the pager from the launching intent's parcelable booking, which may be null.
     */
    private void setUpViewPager() {
        Log.d("robinml", "setUpViewPager: ");
        mPagerAdapter = new HomeScreenPagerAdapter(getSupportFragmentManager(),
                getIntent().getParcelableExtra(BOOKING_IN_PROGRESS_EXTRA_KEY));
        mFragmentsVP.setAdapter(mPagerAdapter);
        // Keeps two pages on each side in memory, so switching tabs does not rebuild the
        // fragments.
        mFragmentsVP.setOffscreenPageLimit(2);
        // The listener consumes every touch, which stops swiping; pages change only through the
        // bottom bar.
        mFragmentsVP.setOnTouchListener((v, event) -> true);
    }

    /**
     * Replaces the adapter with one built around the given booking, with the same page limit and
     * swipe blocking as setUpViewPager.
     */
    private void setUpViewPagerWithBooking(Booking booking) {
        Log.d("robinml", "setUpViewPager: with booking");
        mPagerAdapter = new HomeScreenPagerAdapter(getSupportFragmentManager(),
                booking);
        mFragmentsVP.setAdapter(mPagerAdapter);
        mFragmentsVP.setOffscreenPageLimit(2);
        mFragmentsVP.setOnTouchListener((v, event) -> true);
    }

    /**
     * Maps bottom-bar tabs to pager pages; setGravity centres every tab's content vertically.
     */
    private void setUpBottomNavigation() {
        mNavigationBB.setOnTabSelectListener(tabId -> {
            // Any tab other than profile shows the map page.
            int position = HomeScreenPagerAdapter.MAP_FRAGMENT_POSITION;

            switch (tabId) {
                case R.id.nav_tab_profile: {
                    position = PROFILE_FRAGMENT_POSITION;
                    break;
                }
                // The riding tab refreshes upcoming trips and stays on the map page.
                case R.id.nav_tab_riding: {
                    mPresenter.loadUpcomingTrips();
                    break;
                }
            }
            mFragmentsVP.setCurrentItem(position);
        });
        for (int i = 0; i < mNavigationBB.getTabCount(); i++) {
            mNavigationBB.getTabAtPosition(i).setGravity(Gravity.CENTER_VERTICAL);
        }
    }

    /**
     * Selects the tab at index PROFILE_FRAGMENT_POSITION; the tab listener then picks the page. A
     * null bar or a failed selection is ignored.
     */
    public void switchToProfileFragment() {
        if (mNavigationBB == null) {
            return;
        }
        try {
            mNavigationBB.selectTabAtPosition(PROFILE_FRAGMENT_POSITION);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void startEnableNotificationsScreen() {
        startActivityForResult(new Intent(this, EnableNotificationsActivity.class), ENABLE_NOTIFICATIONS_REQUEST_CODE);
    }

    private void startEnableLocationScreen() {
        startActivityForResult(new Intent(this, EnableLocationActivity.class), ENABLE_LOCATION_REQUEST_CODE);
    }

    /**
     * Only elevation changes (5 when enabled, 0 when not), and only on Lollipop or later, where
     * setElevation is available.
     */
    private void setBottomBarEnabled(boolean isEnabled) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mNavigationBB.setElevation(isEnabled ? 5 : 0);
        }
    }

    /**
     * Shows any rider notification posted on the bus while this activity is registered.
     */
    @Subscribe
    public void onRiderNotification(RiderNotificationEvent riderNotificationEvent) {
        showRiderNotification(riderNotificationEvent.getTitle(), riderNotificationEvent.getMessage());
    }

    /**
     * Bus path into the invitation card using the event's name, booking ID and fare estimate; an
     * empty inviter name means nothing is shown.
     */
    @Subscribe
    public void onSplitFareNotification(SplitFareInviteEvent splitFareInviteEvent) {
        Log.d("robinsf", "onSplitFareNotification");
        if (splitFareInviteEvent != null) {
            // main rider's name
            String mainRiderName = splitFareInviteEvent.getMainRiderName();
            if (!mainRiderName.isEmpty()) {
                mBookingId = splitFareInviteEvent.getBookingId();
                // get full booking details from api
                mPresenter.getBookingInfoForInvitedUser(mBookingId);
                // show first notification view
                mImageView.setVisibility(View.VISIBLE);
                mNotificationView.setVisibility(View.VISIBLE);
                // reset the main rider name
                mMainRiderTV.setText(getString(R.string.split_fare_with) + " " + mainRiderName + "?");
                // reset the split fare amount
                String dividedAmountStr = String.format("$%.2f", splitFareInviteEvent.getFareEstimation() / 100.0);
                mSplitFareTV.setText(dividedAmountStr);
            }
        }
    }

    /**
     * Fills the driver and car section of the invitation card for a split booking.
     */
    private void showSplitFarePopUpWindow(Booking booking) {
        if (booking == null) {
            return;
        }
        Log.d("robinhome", booking.toString());
        // get the car info
        String carInfo = booking.getCar() != null
                ? String.format("%s %s %s (%s)", booking.getCar().getColour(),
                booking.getCar().getMake(), booking.getCar().getModel(),
                booking.getCar().getNumberPlate()) : getString(R.string.no_car_info);
        mCarTV.setText(carInfo);
        if (booking.getDriver().getDriverStats() != null) {
            // "#.0" keeps one decimal digit, e.g. 4.66 becomes "4.7", and 0.5 becomes ".5" with no
            // leading zero.
            mDriverRatingTV.setText(new DecimalFormat("#.0").format(booking.getDriver().getDriverStats().getAverageRating()));
            mDriverRatingTV.setVisibility(View.VISIBLE);
        } else {
            mDriverRatingTV.setVisibility(View.GONE);
        }
        // Shows the first name plus the last name's initial and a dot; an empty last name leaves
        // only the first name and a trailing space.
        mDriverNameTV.setText(String.format("%s %s", booking.getDriver().getFirstName(), booking.getDriver().getLastName().isEmpty() ? "" : booking.getDriver().getLastName().charAt(0) + "."));
        ImageLoadingUtils.loadProfilePictureById(mDriverPicIV, booking.getDriver().getProfile().getPictureUploadId());
        if (booking.getCar() != null) {
            // The car photo is loaded only when a car exists; otherwise the image view keeps
            // whatever it showed before.
            ImageLoadingUtils.loadPictureByUploadId(mCarPicIV, booking.getCar().getPictureUploadId(), R.drawable.car_avatar_placeholder);
        }
    }

    /**
     * Set by registerOnBookingCancelledListener; onBookingCanceled and onBookingCancelledSecond
     * call it directly.
     */
    OnBookingCancelled onBookingCancelledListener;

    /**
     * Shows only the first stored notification; the rest follow one by one as each dialog's OK
     * deletes the one before.
     */
    private void displayNotifications() {
        List<RiderNotification> riderNotifications = SessionUtils.getRiderNotifications();
        if (!riderNotifications.isEmpty()) {
            RiderNotification riderNotification = riderNotifications.get(0);
            showRiderNotification(riderNotification.getTitle(), riderNotification.getMessage());
        }
    }

    /**
     * A newly placed booking shows the overlay, selects the first tab, lowers the bottom bar and
     * starts polling with the placed booking.
     */
    @Subscribe
    public void onBookingPlaced(BookingPlacedEvent bookingPlaced) {
        showFragment(mBookingInProgressFragment);
        mNavigationBB.selectTabAtPosition(HomeActivity.PROFILE_FRAGMENT_POSITION - 1);
        setBottomBarEnabled(false);
        mBookingInProgressFragment.setBooking(bookingPlaced.getBooking());
        mBookingInProgressFragment.startPulling();
    }

    /**
     * Shows the cancellation banner, then posts UpcomingTripsUpdateEvent, which
     * onUpcomingTripsUpdate turns into a trip reload.
     */
    @Subscribe
    public void onDriverCancelledAdvanceBooking(DriverCancelledAdvanceBookingEvent event) {
        if (mPanel != null) {
            ErrorUtils.showErrorOrange(mPanel, event.getMessage());
        }
        BusManager.getBus().post(new UpcomingTripsUpdateEvent());
    }

    /**
     * Intent-driven counterpart of onDriverCancelledAdvanceBooking; it reloads trips directly
     * instead of through the bus.
     */
    public void handleDriverCancelledAdvancedBooking(String message) {
        if (mPanel != null) {
            ErrorUtils.showErrorOrange(mPanel, message);
        }
        handleUpcomingTripsUpdate();
    }

    /**
     * Fragment callback: hides the overlay, restores the bottom bar and forwards to the registered
     * cancellation listener.
     */
    @Override
    public void onBookingCanceled() {
        hideFragment(mBookingInProgressFragment);
        setBottomBarEnabled(true);
        onBookingCancelledListener.onBookingCancelled();
    }

    /**
     * Bus counterpart of onBookingCanceled with the same three steps.
     */
    @Subscribe
    public void onBookingCancelledSecond(BookingCanceledSecondEvent cancelledSecondEvent) {
        hideFragment(mBookingInProgressFragment);
        setBottomBarEnabled(true);
        onBookingCancelledListener.onBookingCancelled();
    }

    /**
     * Hides the overlay and fetches full details, which then rebuild the pager or show the
     * advanced dialog.
     */
    @Override
    public void onBookingConfirmed(Booking booking) {
        if (booking == null) {
            return;
        }
        Log.d("robinml", "onBookingConfirmed: " + booking);
        hideFragment(mBookingInProgressFragment);
        setBottomBarEnabled(true);
        mPresenter.getBookingDetails(booking.getId());
    }

    /**
     * Shows the booked-ride dialog for ADVANCED bookings only, after refreshing trips and
     * selecting the first tab. The fare-hold setting, a preferred driver mismatch and
     * authorisation choose the title and message, and the preferred-driver outcome is logged as an
     * analytics event.
     */
    private void showTheAdvancedBookingDialog(Booking booking) {
        if (booking.getStatus() == BookingStatus.ADVANCED.getStatus()) {
            mPresenter.loadUpcomingTrips();
            mNavigationBB.selectTabAtPosition(HomeActivity.PROFILE_FRAGMENT_POSITION - 1);
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            LayoutInflater inflater = getLayoutInflater();
            View dialoglayout = inflater.inflate(R.layout.custom_dialog, null);
            TextView ok = dialoglayout.findViewById(R.id.cd_ok);
            TextView desc = dialoglayout.findViewById(R.id.cd_desc);
            TextView titleTV = dialoglayout.findViewById(R.id.cd_title);
            String msg = "";
            String title = "";
            // With fare hold off, every advanced booking gets the older message and the standard
            // title.
            if (SessionUtils.isEnableAdvanceBookingFareHold()) {
                // Mismatch case: a preferred driver was requested but the assigned driver differs
                // or has no ID.
                if (checkPreferDriver(booking) && !checkIsThePreferDriver(booking)) {
                    if (booking.isAuthorised()) {
                        msg = UIUtils.getString(R.string.advance_booking_accepted_message_authorised_no_prefer);
                    } else {
                        // The unauthorised message inserts the minimum payment-authorisation hours
                        // from the session.
                        msg = UIUtils.getString(R.string.advance_booking_accepted_message_no_prefer, SessionUtils.getMinPaymentAuthorisationHours());
                    }
                    title = UIUtils.getString(R.string.your_ride_has_been_booked_no_prefer);
                    sendMixPanelEventForPreferredNotAccepted(booking.getPreferredDriver());
                } else {
                    if (booking.isAuthorised()) {
                        msg = UIUtils.getString(R.string.advance_booking_accepted_message_authorised);
                    } else {
                        msg = UIUtils.getString(R.string.advance_booking_accepted_message, SessionUtils.getMinPaymentAuthorisationHours());
                    }
                    title = UIUtils.getString(R.string.your_ride_has_been_booked);
                }
                // The accepted event fires only when the preferred driver is the assigned one;
                // with no preferred driver, neither event fires.
                if(checkPreferDriver(booking) && checkIsThePreferDriver(booking)){
                    sendMixPanelEventForPreferredAccepted(booking.getPreferredDriver());
                }

            } else {
                msg = UIUtils.getString(R.string.advance_booking_accepted_message_old);
                title = UIUtils.getString(R.string.your_ride_has_been_booked);
            }
            desc.setText(msg);
            titleTV.setText(title);
            builder.setView(dialoglayout);
            AlertDialog dialog = builder.create();
            Log.d(TAG, "showRideConfirmationScreen: ");
            // The dialog is closed through the custom OK text view, wired below.
            if(dialog!=null && !dialog.isShowing()){
                dialog.show();
            }
            ok.setOnClickListener(view -> dialog.dismiss());
        }
    }

    /**
     * True only when a non-empty preferred driver ID is set.
     */
    private boolean checkPreferDriver(Booking booking) {
        if (booking == null) {
            return false;
        }
        if (booking.getPreferredDriver() != null && !booking.getPreferredDriver().isEmpty()) {
            return true;
        }
        return false;
    }

    /**
     * True only when both the preferred ID and the assigned driver's ID are non-empty and equal.
     */
    private boolean checkIsThePreferDriver(Booking booking) {
        if (booking == null) {
            return false;
        }
        if (booking.getPreferredDriver() != null && !booking.getPreferredDriver().isEmpty()) {
            if (booking.getDriver() != null && !booking.getDriver().getId().isEmpty()) {
                return booking.getPreferredDriver().equals(booking.getDriver().getId());
            }
        }
        return false;
    }

    /**
     * Logs an analytics event with the preferred driver's ID.
     */
    private void sendMixPanelEventForPreferredAccepted(String preferDriverId) {
        // Send mix panel event
        Log.d(TAG, "sendMixPanelEventForPreferredAccepted: ");
        AnalyticsUtils.sendEvent(HomeActivity.this, new AnalyticsUtils.AnalyticsEventBuilder("Accepted by preferred driver")
                .addProperty("PreferredDriverID", preferDriverId)
                .build());
    }

    private void sendMixPanelEventForPreferredNotAccepted(String preferDriverId) {
        // Send mix panel event
        Log.d(TAG, "sendMixPanelEventForPreferredNotAccepted: ");
        AnalyticsUtils.sendEvent(HomeActivity.this, new AnalyticsUtils.AnalyticsEventBuilder("Not accepted by preferred driver")
                .addProperty("PreferredDriverID", preferDriverId)
                .build());
    }

    /**
     * Fragment callback for a finished ride: hides the overlay and restores the bottom bar.
     */
    @Override
    public void onBookingCompleted() {
        hideFragment(mBookingInProgressFragment);
        setBottomBarEnabled(true);
    }

    /**
     * Shows the count as a badge on the profile tab, removes the badge at zero, then tells other
     * subscribers that trips were refreshed.
     */
    @Override
    public void onUpcomingTripsLoadSuccess(int upcomingTripsCount) {
        BottomBarTab profileTab = mNavigationBB.getTabWithId(R.id.nav_tab_profile);
        if (upcomingTripsCount > 0) {
            profileTab.setBadgeCount(upcomingTripsCount);
        } else {
            profileTab.removeBadge();
        }
        BusManager.getBus().post(new OnUpcomingTripsRefresh());
    }

    /**
     * Lets other components ask for a trip reload through the bus.
     */
    @Subscribe
    public void onUpcomingTripsUpdate(UpcomingTripsUpdateEvent event) {
        mPresenter.loadUpcomingTrips();
    }

    /**
     * Reload that does nothing if the presenter has not been injected.
     */
    private void handleUpcomingTripsUpdate() {
        if (mPresenter != null) {
            mPresenter.loadUpcomingTrips();
        }
    }

    /**
     * Marks the action as accept, so the presenter callbacks stop the accept spinner, logs
     * analytics, then sends the acceptance for mBookingId.
     */
    @OnClick(R.id.accept_btn)
    void onAcceptButtonClicked() {
        isAccepted = true;
        showLoading();
        // Send mix panel event
        AnalyticsUtils.sendEvent(HomeActivity.this, new AnalyticsUtils.AnalyticsEventBuilder("Split invitation accept button clicked")
                .addProperty("InvitedBookingId", mBookingId)
                .build());

        try {
            // The attribution call is wrapped so that any exception from it cannot stop the
            // request below.
            Map<String, Object> map = new HashMap<>();
            map.put("InvitedBookingId", mBookingId);
            AppsFlyerLib.getInstance().trackEvent(HomeActivity.this, "Split invitation accept button clicked", map);
        } catch (Exception e) {
            e.printStackTrace();
        }

        mPresenter.userAcceptSplitFare(mBookingId, isAccepted);
    }

    /**
     * Marks the action as decline and sends it through the same presenter call with false.
     */
    @OnClick(R.id.decline_btn)
    void onDeclineButtonClicked() {
        isAccepted = false;
        showDeclineLoading();
        mPresenter.userAcceptSplitFare(mBookingId, isAccepted);
    }

    /**
     * Set by the first back press; cleared two seconds later by a delayed task.
     */
    boolean doubleBackToExitPressedOnce = false;

    /**
     * Exits only when back is pressed a second time within two seconds; the first press shows a
     * hint toast and arms the flag.
     */
    @Override
    public void onBackPressed() {
        if (doubleBackToExitPressedOnce) {
            super.onBackPressed();
            return;
        }

        this.doubleBackToExitPressedOnce = true;
        Toast.makeText(this, UIUtils.getString(R.string.tap_to_exit), Toast.LENGTH_SHORT).show();

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                doubleBackToExitPressedOnce = false;
            }
        }, 2000);
    }

    /**
     * Stores the single listener that is notified when a booking is cancelled; a later call
     * replaces the earlier listener.
     */
    public void registerOnBookingCancelledListener(OnBookingCancelled onBookingCancelledListener) {
        this.onBookingCancelledListener = onBookingCancelledListener;
    }
}
