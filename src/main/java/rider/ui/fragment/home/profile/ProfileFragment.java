/*
 * Shows the rider's profile screen: the name, the avatar, a count of upcoming trips, a count of
 * promotions, and cards that open trips, payments, promos, support and sign-up pages.
 * onViewCreated asks the presenter to load user data, upcoming trips, promotions and gift cards,
 * and the presenter answers through the ProfileView callbacks below. Those callbacks fill the
 * views and store flags through DeviceUtils, PromoUtils and SessionUtils. Avatar changes go
 * through UserPhotoHelper, which gets this fragment's permission and activity results and returns
 * a bitmap to preview and a file to upload. The last good avatar bitmap is kept so that a failed
 * upload can put it back.
 */
package rider.ui.fragment.home.profile;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;

import au.com.shebah.rider.R;

import butterknife.BindView;
import butterknife.OnClick;

import com.appsflyer.AppsFlyerLib;

import java.io.File;
import java.util.List;
import java.util.Objects;

import javax.annotation.Nullable;
import javax.inject.Inject;

import rider.model.Card;
import rider.model.GiftCard;
import rider.model.Profile;
import rider.model.Promotion;
import rider.model.User;
import rider.model.responses.UserDataResponse;
import rider.mvp.presenter.BasePresenter;
import rider.mvp.presenter.ProfilePresenter;
import rider.mvp.view.ProfileView;
import rider.ui.activities.HomeActivity;
import rider.ui.activities.LegalActivity;
import rider.ui.activities.SettingsActivity;
import rider.ui.adapter.PaymentMethodAdapter;
import rider.ui.fragment.GiveawayInfoDialog;
import rider.ui.fragment.register.FirstFragmentInterface;
import rider.utils.AnalyticsUtils;
import rider.utils.BusManager;
import rider.utils.DeviceUtils;
import rider.utils.ImageLoadingUtils;
import rider.utils.LogUtils;
import rider.utils.PromoUtils;
import rider.utils.SessionUtils;
import rider.utils.ShebahApp;
import rider.utils.SpannableTextUtils;
import rider.utils.ToastUtils;
import rider.utils.UIUtils;
import rider.utils.UserPhotoHelper;

public class ProfileFragment extends BaseProfileFragment implements ProfileView, UserPhotoHelper.AddUserPhotoListener,
        GiveawayInfoDialog.DialogClickListener {
    /**
     * Built from getClass(), the runtime class, so a subclass logs under its own tag.
     */
    private final String TAG = LogUtils.makeLogTag(getClass());
    private static final String SPACE_CHARACTER = " ";

    private static final int ADD_NEW_CARD_REQUEST_CODE = 543;

    @BindView(R.id.fp_toolbar)
    Toolbar mToolbar;
    @BindView(R.id.fp_rl_user_data_loading)
    RelativeLayout mUserDataLoadingRL;
    @BindView(R.id.fp_iv_avatar)
    ImageView mAvatarIV;
    @BindView(R.id.fp_tv_name)
    TextView mNameTV;
    @BindView(R.id.fp_upcoming_trips_tv)
    TextView mUpcomingTripsTV;
    @BindView(R.id.fp_cv_promos_tv)
    TextView mPromosNumberTv;
    @BindView(R.id.fp_tv_edit_profile)
    TextView mEditProfileBtn;
    @BindView(R.id.fp_cv_promos_progress_pb)
    ProgressBar mPromoProgressBar;

    /**
     * Filled by injectAppComponent through the app component; it drives every load and reports
     * back through the ProfileView methods.
     */
    @Inject
    ProfilePresenter mPresenter;

    private PaymentMethodAdapter mCardsAdapter;
    private List<Card> mCardList;
    /**
     * The last avatar bitmap known to be good. It is captured in onViewCreated and after each
     * successful upload, and onPictureUploadFailure restores it.
     */
    private Bitmap mOlderPictureBitmap;

    /**
     * The promo screen opened from this fragment, kept so that a later promotion load can refresh
     * it; onStop clears it.
     */
    private PromoFragment mPromofragment;
    /**
     * Built from the latest user-data response and handed to the edit screen; it is null until the
     * first successful load.
     */
    private User mUser;
    /**
     * Comes from the profile data and is passed to the settings screen; it stays false until
     * profile data has loaded.
     */
    private boolean mAreNotificationsEnabled;
    private UserPhotoHelper mUserPhotoHelper;
    private FirstFragmentInterface mFirstFragmentInterface;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_profile, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mUserPhotoHelper = new UserPhotoHelper(getActivity(), this);

        mToolbar.setTitle(SpannableTextUtils.getColoredTitleSpannableString(R.string.profile, R.color.app_gray));
        setToolbarAsActionBar(mToolbar);
        // The edit button stays non-clickable until user data arrives, because onEditProfileClick
        // passes mUser, which is still null at this point; onUserDataLoadSuccess turns it back on.
        mEditProfileBtn.setClickable(false);
        loadContent();

        // Captures the avatar's initial drawable as the fallback, but only when it is a bitmap.
        initOlderPictureBitmap();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_settings, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the settings item is handled here; super is still called and its result returned
        // for every item.
        if (item.getItemId() == R.id.ms_settings) {
            startSettingsScreen();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The helper decides from the request code whether the result belongs to its photo flow.
        mUserPhotoHelper.onRequestPermissionsResult(requestCode, grantResults);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mUserPhotoHelper.onActivityResult(requestCode, resultCode, data);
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
    public void onUserDataLoadSuccess(UserDataResponse userDataResponse) {
        // The spinner is hidden and editing is enabled before the data is applied. The
        // date-of-birth/postcode check runs only while the popup flag is unset, and
        // onDobAndPostCodeEmpty sets that flag, so after the prompt has shown once, later loads
        // skip the check.
        hideLoading(mUserDataLoadingRL);
        mEditProfileBtn.setClickable(true);
        setUpUserData(userDataResponse);
        if (!DeviceUtils.isTheEditProfilePopUp()) {
            mPresenter.checkTheUserHasDobAndPostCode(userDataResponse);
        }
    }

    @Override
    public void onUserDataLoadFailure(String error) {
        // On failure the edit button stays non-clickable, since mUser was never built.
        hideLoading(mUserDataLoadingRL);
        ToastUtils.showError(getActivity(), error);
    }

    @Override
    public void onPictureUploadSuccess() {
        // After a successful upload, the picture now showing (set by onBitmapReady) becomes the
        // new fallback.
        initOlderPictureBitmap();
    }

    @Override
    public void onPictureUploadFailure() {
        // Reverts to the saved bitmap; if none was ever captured, the unsent preview stays on
        // screen.
        if (mOlderPictureBitmap != null) {
            mAvatarIV.setImageBitmap(mOlderPictureBitmap);
        }
    }

    @Override
    public void startActivityForResultFromHelper(Intent intent, int request) {
        startActivityForResult(intent, request);
    }

    @Override
    public void requestExternalStoragePermissions(int requestCode) {
        // The outcome arrives in onRequestPermissionsResult, which forwards it to the helper.
        String[] permissions = new String[] {Manifest.permission.READ_EXTERNAL_STORAGE};
        requestPermissions(permissions, 123);
    }

    @Override
    public void onBitmapReady(Bitmap bitmap) {
        // The preview is shown before the upload finishes; the upload result decides whether it
        // stays.
        mAvatarIV.setImageBitmap(bitmap);
    }

    @Override
    public void onIntentDecoded(File file) {
        // The upload outcome comes back through onPictureUploadSuccess or onPictureUploadFailure.
        mPresenter.uploadPhoto(file);
    }

    private void loadContent() {
        // Spinners are shown first so that they are visible before any callback can hide them. The
        // four requests are independent, and their callbacks may arrive in any order.
        showLoading(mUserDataLoadingRL);
        showLoadAndHideNumForPromotion();
        mPresenter.loadUserData();
        loadUpcomingTripsCount();
        loadPromotions();
        mPresenter.getGiftcards();
    }

    public void loadPromotions() {
        // Cached promotions are cleared before the fetch, so the count and the first promo reflect
        // only the new response.
        PromoUtils.cleanPromotion();
        mPresenter.getPromotions();
    }

    public void loadUpcomingTripsCount() {
        // The count stays hidden until onUpcomingTripsLoadSuccess makes it visible.
        mUpcomingTripsTV.setVisibility(View.GONE);
        mPresenter.loadUpcomingTrips();
    }

    private void setUpUserData(UserDataResponse userDataResponse) {
        Log.d(TAG, "setUpUserData: ");
        // mUser is built before the early returns below, so the edit screen gets names and contact
        // fields even when the response has no profile section.
        convertUserDataResponseToUser(userDataResponse);
        String firstName = userDataResponse.getFirstName();
        String lastName = userDataResponse.getLastName();
        // For example, first name "A" and last name "B" show as "A B".
        mNameTV.setText(firstName + SPACE_CHARACTER + lastName);
        UserDataResponse.ProfileDataResponse profileDataResponse = userDataResponse.getProfileDataResponse();
        // Without profile data, the avatar, the notification flag and the saved card id keep their
        // previous values.
        if (profileDataResponse == null) {
            return;
        }
        ImageLoadingUtils.loadProfilePictureById(mAvatarIV, profileDataResponse.getPictureUploadId());
        mAreNotificationsEnabled = profileDataResponse.isAllowPushNotifications();

        UserDataResponse.UserHistory userHistory = userDataResponse.getUserHistory();
        if (userHistory == null) {
            return;
        }
        // Reached only when both the profile data and the user history are present.
        SessionUtils.putLastSelectedCardId(userHistory.getLastCardId());
    }

    @Override
    public void onUpcomingTripsLoadSuccess(int count) {
        mUpcomingTripsTV.setVisibility(View.VISIBLE);
        // Appending "" turns the int into text. Passing an int straight to setText would treat it
        // as a string resource id. For example, 3 becomes "3".
        mUpcomingTripsTV.setText(count + "");
    }

    @Override
    public void onGetPromotionFailed(String message) {
        Log.d(TAG, "onGetPromotionFailed: " + message);
        // Even on failure the spinner is swapped for whatever count PromoUtils currently reports.
        showPromoNums();
    }

    @Override
    public void onGetPromotionSucceeded() {
        Log.d(TAG, "onGetPromotionFailed: succeeded");
        showPromoNums();
        // Refreshes the promo screen if it is open.
        updatePromotionPageContent();

        // The giveaway dialog appears only while PromoUtils says it has not been shown;
        // showGiveawayInfoDialog sets that flag.
        if (PromoUtils.getFirstPromo() != null && !PromoUtils.isShownPopUpWindow()) {
            showGiveawayInfoDialog(PromoUtils.getFirstPromo());
        }

        // Runs whether or not the dialog was shown.
        PromoUtils.autoApplyTheFirstCouponCode();
    }

    @Override
    public void onSnackBarButtonClicked() {
        // Acts only when hosted by HomeActivity. It switches to the profile tab first, so the edit
        // screen opens from there, and then logs the same event name to both analytics calls.
        if (getActivity() instanceof HomeActivity) {
            ((HomeActivity) getActivity()).switchToProfileFragment();
            onEditProfileClick();

            final String SCREEN_NAME_NOTIFY_TEXT = "edit_profile_popup";
            AnalyticsUtils.sendEvent(getContext(), new AnalyticsUtils.AnalyticsEventBuilder(SCREEN_NAME_NOTIFY_TEXT).build());
            sendFirebaseEventEditWithPop();
        }
    }

    @Override
    public void onDobAndPostCodeEmpty() {
        // Objects.requireNonNull throws if the fragment is no longer attached to an activity.
        // Saving the flag afterwards makes onUserDataLoadSuccess skip the check from then on.
        mPresenter.showErrorWithButton(Objects.requireNonNull(getActivity()).findViewById(android.R.id.content),
                getString(R.string.complete_profile));
        DeviceUtils.saveIsTheEditProfilePopUp(true);
    }

    @Override
    public void onGiftCardsLoadSuccess(List<GiftCard> giftCards) {
        // Null or empty gives false; a list with one gift card gives true.
        boolean availableGiftCards = ((giftCards != null) && !giftCards.isEmpty());
        DeviceUtils.saveIsUsingGiftCard(availableGiftCards);
    }

    @Override
    public void onGiftCardsLoadFailure(String error) {
        // A failed load is treated the same as having no gift cards.
        DeviceUtils.saveIsUsingGiftCard(false);
    }

    @Override
    public void onCouponTermsAndConsClicked() {

    }

    @Override
    public void onGiveawayTermsAndConsClicked() {

    }

    private void startSettingsScreen() {
        Intent intent = new Intent(getActivity(), SettingsActivity.class);
        // Passes the flag from the last profile load, or false if profile data never arrived.
        intent.putExtra("NOTIFICATIONS_ENABLED_EXTRA_KEY", mAreNotificationsEnabled);
        startActivity(intent);
    }

    private void initOlderPictureBitmap() {
        Drawable mAvatarDrawable = mAvatarIV.getDrawable();
        // Any drawable that is not a bitmap leaves the earlier fallback in place.
        if (mAvatarDrawable instanceof BitmapDrawable) {
            mOlderPictureBitmap = ((BitmapDrawable) mAvatarDrawable).getBitmap();
        }
    }

    private void showLoading(View v) {
        if (v != null) {
            v.setVisibility(View.VISIBLE);
        }
    }

    private void hideLoading(View v) {
        if (v != null) {
            v.setVisibility(View.GONE);
        }
    }

    private void showPromoNums() {
        // The counterpart of showLoadAndHideNumForPromotion: it replaces the spinner with the
        // count from PromoUtils.
        int number = PromoUtils.showPromoNumber();
        mPromosNumberTv.setText(String.valueOf(number));
        mPromosNumberTv.setVisibility(View.VISIBLE);
        mPromoProgressBar.setVisibility(View.GONE);
    }

    @OnClick(R.id.fp_tv_edit_profile)
    void onEditProfileClick() {
        // A new editor is created on each tap and gets the mUser from the most recent load.
        EditProfileFragment editProfileFragment = new EditProfileFragment();
        editProfileFragment.setUser(mUser);
        switchFragment(editProfileFragment);
    }

    @OnClick(R.id.fp_cv_past_trips)
    void onPastTripsClick() {
        switchFragment(new PastTripsFragment());
    }

    @OnClick(R.id.fp_cv_upcoming_trips)
    void onUpcomingTripsClick() {
        switchFragment(new UpcomingTripsFragment());
    }

    @OnClick(R.id.fp_cv_contact_support)
    void onContactSupportClick() {
        // If no app can open the URL, startActivity throws; the catch only prints the trace, so
        // the tap does nothing.
        try {
            Intent defaultMessagingIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.support_url)));
            startActivity(defaultMessagingIntent);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @OnClick(R.id.fp_cv_drive_shebah)
    void onDriveShebahClicked() {
        // The outer try covers the launch and the first analytics event, so a failed launch sends
        // neither event. The inner try keeps a failure in the attribution call from being treated
        // as a failed launch.
        try {
            Intent SignUpIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.signup_url)));
            startActivity(SignUpIntent);
            AnalyticsUtils.sendEvent(getActivity(), new AnalyticsUtils.AnalyticsEventBuilder("Want to driver with shebah").build());
            try {
                AppsFlyerLib.getInstance().trackEvent(getActivity(), "Want to driver with shebah", null);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @OnClick(R.id.fp_cv_payment)
    void onPaymentClicked() {
        switchFragment(new PaymentsFragment());
    }

    @OnClick(R.id.fp_cv_promo)
    void onPromoClicked() {
        // The reference is kept so that updatePromotionPageContent can reload this screen after
        // promotions are fetched.
        mPromofragment = new PromoFragment();
        switchFragment(mPromofragment);
    }

    private void showGiveawayInfoDialog(Promotion promotion) {
        if (promotion == null) {
            return;
        }
        // This fragment is passed as the click listener for the dialog's terms links.
        DialogFragment giveawayInfoDialogFragment = new GiveawayInfoDialog(
                this, getView(), promotion);
        giveawayInfoDialogFragment.show(getActivity().getSupportFragmentManager(), "");
        giveawayInfoDialogFragment.setStyle(DialogFragment.STYLE_NO_FRAME, R.style.btm_dialog);
        // Saving the flag after showing the dialog keeps onGetPromotionSucceeded from opening it
        // again.
        PromoUtils.saveIsShownPopUpWindow(true);
    }

    public void showLegalActivity() {
        startActivity(new Intent(getContext(), LegalActivity.class));
    }

    public void showPromotionDetailsPage() {
        startActivity(new Intent("android.intent.action.VIEW",
                Uri.parse(UIUtils.getString(R.string.promotion_details_page))));
    }

    private void showLoadAndHideNumForPromotion() {
        mPromosNumberTv.setVisibility(View.GONE);
        mPromoProgressBar.setVisibility(View.VISIBLE);
    }

    public void updatePromotionPageContent() {
        // Does nothing when the promo screen was never opened here, or after onStop has dropped
        // the reference.
        if (mPromofragment == null) {
            return;
        }
        mPromofragment.loadContent();
    }

    @Override
    public void onStop() {
        super.onStop();
        // After a stop, promotion refreshes no longer reach the old promo screen until the promo
        // card is tapped again.
        if (mPromofragment != null) {
            mPromofragment = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The fragment is registered only while resumed, so bus events reach it only in the
        // foreground; every register must be matched by the unregister in onPause.
        BusManager.getBus().register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        BusManager.getBus().unregister(this);
    }

    private void convertUserDataResponseToUser(UserDataResponse userDataResponse) {
        // Names are copied as they are. A null email, phone or date of birth becomes an empty
        // string. The Profile keeps its defaults when the response has no profile section. The
        // picture upload id is stored as the profile's picture URL.
        mUser = new User();
        mUser.setFirstName(userDataResponse.getFirstName());
        mUser.setLastName(userDataResponse.getLastName());
        mUser.setEmail(userDataResponse.getEmail() == null ? "" : userDataResponse.getEmail());
        mUser.setPhone(userDataResponse.getPhone() == null ? "" : userDataResponse.getPhone());
        mUser.setDob(userDataResponse.getDob() != null ? userDataResponse.getDob() : "");

        Profile profile = new Profile();
        if (userDataResponse.getProfileDataResponse() != null) {
            profile.setAllowPushNotifications(userDataResponse.getProfileDataResponse().isAllowPushNotifications());
            profile.setEmailConfirmed(userDataResponse.getProfileDataResponse().isEmailConfirmed());
            profile.setPhoneConfirmed(userDataResponse.getProfileDataResponse().isPhoneConfirmed());
            profile.setPictureUrl(userDataResponse.getProfileDataResponse().getPictureUploadId());
            profile.setPostalCode(userDataResponse.getProfileDataResponse().getPostCode());
        }
        Log.d("editprofile","convertUserDataResponseToUser: " + profile.toString());
        mUser.setProfile(profile);
    }

    private void sendFirebaseEventEditWithPop() {
        final String SCREEN_NAME_NOTIFY_TEXT = "edit_profile_popup";
        AnalyticsUtils.sendFirebaseAnalyticsLogEvent(getContext(), SCREEN_NAME_NOTIFY_TEXT);
    }
}
