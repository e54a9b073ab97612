/*
 * Runs a three-page sign-up wizard in a ViewPager that moves only when code calls setCurrentItem:
 * the pages are the details page, the confirmation-code page and the card page. Next on the
 * details page asks the presenter for a phone confirmation code. Next on the code page calls
 * signUp. The presenter answers through the RegisterView callbacks, which advance the page on
 * success and show an error otherwise. Each page fragment registers itself through a set*Fragment
 * callback and is held as an interface, while the details data lives in mUserInfoDataHolder, which
 * survives recreation. On the card page, Skip opens HomeActivity directly; saving a card first
 * gets a Stripe token and calls addCard.
 */
package rider.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import au.com.shebah.rider.R;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.stripe.android.model.Token;

import java.io.File;

import javax.inject.Inject;

import rider.model.User;
import rider.model.data_holder.UserInfoDataHolder;
import rider.mvp.presenter.BasePresenter;
import rider.mvp.presenter.RegisterPresenter;
import rider.mvp.view.RegisterView;
import rider.ui.adapter.RegisterScreenPagerAdapter;
import rider.ui.fragment.register.FemaleConfirmationDialog;
import rider.ui.fragment.register.FirstFragmentInterface;
import rider.ui.fragment.register.FirstRegisterFragment;
import rider.ui.fragment.register.SecondFragmentInterface;
import rider.ui.fragment.register.SecondRegisterFragment;
import rider.ui.fragment.register.ThirdFragmentInterface;
import rider.ui.fragment.register.ThirdRegisterFragment;
import rider.utils.AnalyticsUtils;
import rider.utils.DialogHelper;
import rider.utils.ErrorUtils;
import rider.utils.SessionUtils;
import rider.utils.ShebahApp;
import rider.utils.SpannableTextUtils;
import rider.utils.UIUtils;

/**
 * Activity used to guide the user through 3 steps to complete the registering process.
 */
public class RegisterActivity extends BaseActivity implements RegisterView,
        FirstRegisterFragment.FirstFragmentListener, SecondRegisterFragment.SecondFragmentListener,
        ThirdRegisterFragment.ThirdFragmentListener {

    // Constants
    public static final String USER_EXTRA_KEY = "USER_EXTRA_KEY";
    /**
     * Bundle key under which mUserInfoDataHolder is written in onSaveInstanceState and read back
     * in onCreate.
     */
    private static final String USER_INFO_KEY = "USER_INFO_KEY";


    // Views
    @BindView(R.id.ar_vp)
    ViewPager mViewPager;
    @BindView(R.id.ar_roor_cl)
    CoordinatorLayout mRootCL;
    @BindView(R.id.lsl_fl)
    FrameLayout mLoadingFl;

    // Injections
    @Inject
    RegisterPresenter mPresenter;

    // Member Variables
    private PagerAdapter mPagerAdapter;
    /**
     * Each page fragment fills in its field through setFirstFragment, setSecondFragment or
     * setThirdFragment. The fields stay null until then, which is why the step methods return
     * early when they are null.
     */
    private FirstFragmentInterface mFirstFragmentInterface;
    private SecondFragmentInterface mSecondFragmentInterface;
    private ThirdFragmentInterface mThirdFragmentInterface;
    /**
     * Holds the data from the details page. It is null on a fresh launch until Next on the details
     * page first runs updateUserRegistrationInfo, and after that it is read again from the first
     * fragment on every such Next.
     */
    private UserInfoDataHolder mUserInfoDataHolder;
    /**
     * Stops onFinishClicked from starting again while a card request is running. onSaveCard sets
     * it, and both card callbacks clear it.
     */
    private boolean mIsLoading;
    private boolean mSexConfirmed = false;
    /**
     * Set once signUp succeeds, so a later Next on the code page only moves to the card page
     * instead of signing up again.
     */
    private boolean mPhoneConfirmed = false;
    /**
     * Set when the presenter reports that the code was sent. After that, Next on the details page
     * only changes the page and does not request another code.
     */
    private boolean mConfirmationCodeReceived = false;
    /**
     * Starts as the Facebook user data from SessionUtils, which may be null. It pre-fills the
     * first page and supplies the Facebook id for signUp, and the user returned by a successful
     * sign-up replaces it.
     */
    private User mUser;
    /**
     * Picture chosen on a page through onPictureChosen. It is uploaded only after sign-up
     * succeeds, and only if it is not null.
     */
    private File mFile;
    /**
     * Read from the "save_is_male" intent extra, defaulting to false. updateUserRegistrationInfo
     * writes it into the holder each time, so it overrides any gender the holder carried.
     */
    private boolean isMale = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_register);

        // On recreation this restores the details data. The pages themselves are rebuilt by the
        // adapter.
        if (savedInstanceState != null) {
            mUserInfoDataHolder = savedInstanceState.getParcelable(USER_INFO_KEY);
        }

        // save user data if exist to be pre-populated in the register form
        mUser = SessionUtils.getUserDataFromFacebook();
        isMale = getIntent().getBooleanExtra("save_is_male", false);
        // bind presenter then ButterKnife
        mPresenter.setView(this);
        ButterKnife.bind(this);

        // The pager must be set up before the action bar, because setUpActionbar reads its first
        // title from mPagerAdapter.
        setUpViewPager();
        setUpActionbar();

        AnalyticsUtils.sendEvent(this, new AnalyticsUtils.AnalyticsEventBuilder(
                "Register Step 1 - Basic Details").build());
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putParcelable(USER_INFO_KEY, mUserInfoDataHolder);
        super.onSaveInstanceState(outState);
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
    public void onBackPressed() {
        // Back steps one page backward: card page to code page, code page to details page. Only on
        // the details page does it fall through to the default behaviour and leave the activity.
        int currentItem = mViewPager.getCurrentItem();
        switch (currentItem) {
            case RegisterScreenPagerAdapter.DETAILS_PAGE_POSITION:
                super.onBackPressed();
                break;
            case RegisterScreenPagerAdapter.CONFIRMATION_CODE_PAGE_POSITION:
                setCurrentFragment(RegisterScreenPagerAdapter.DETAILS_PAGE_POSITION);
                break;
            case RegisterScreenPagerAdapter.CARD_PAGE_POSITION:
                setCurrentFragment(RegisterScreenPagerAdapter.CONFIRMATION_CODE_PAGE_POSITION);
                break;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // inflate the menu items
        getMenuInflater().inflate(R.menu.menu_register, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem menuItemNext = menu.findItem(R.id.mr_next);
        MenuItem menuItemFinish = menu.findItem(R.id.mr_finish);

        // Titles are rebuilt as styled spans on every prepare, not only when the menu is created.
        menuItemNext.setTitle(SpannableTextUtils.getMenuSpannableString(getString(R.string.next)));
        menuItemFinish.setTitle(SpannableTextUtils.getMenuSpannableString(getString(R.string.skip)));

        // The card step shows Skip instead of Next. This re-runs after every
        // setCurrentFragment because of invalidateOptionsMenu.
        if (mViewPager.getCurrentItem() == RegisterScreenPagerAdapter.CARD_PAGE_POSITION) {
            menuItemFinish.setVisible(true);
            menuItemNext.setVisible(false);
        } else {
            menuItemFinish.setVisible(false);
            menuItemNext.setVisible(true);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The Up arrow reuses the back logic, so it steps through the pages instead of closing
            // the activity straight away.
            case android.R.id.home:
                onBackPressed();
                return true;
            case R.id.mr_next:
                onNextClicked();
                return true;
            case R.id.mr_finish:
                onFinishClicked();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * ViewPager need to listen to all events so it can be navigated only by buttons
     */
    private void setUpViewPager() {
        mPagerAdapter = new RegisterScreenPagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mPagerAdapter);
        // Returning true consumes every touch, so swipes never change the page and the menu
        // buttons are the only way to move.
        mViewPager.setOnTouchListener((v, event) -> true);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Refreshes the action bar title whenever the page changes, including changes made
                // through setCurrentFragment.
                setSpannableTitle(mPagerAdapter.getPageTitle(mViewPager.getCurrentItem()));
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * No case for the card step, because Next is hidden on the card step and Skip takes its place.
     */
    private void onNextClicked() {
        int currentItem = mViewPager.getCurrentItem();
        switch (currentItem) {
            case RegisterScreenPagerAdapter.DETAILS_PAGE_POSITION:
                onFirstStepCompleted();
                break;
            case RegisterScreenPagerAdapter.CONFIRMATION_CODE_PAGE_POSITION:
                switchToThirdStep();
                break;
        }
    }

    private void onFirstStepCompleted() {
        // Hides the soft keyboard before the details are validated and the overlay or an error
        // snackbar appears.
        UIUtils.hideKeyboard(this);
        // The first step's user data should already be saved then send confirmation code to start the second step
        switchToSecondStep();
    }

    /**
     * Validates the details page and, if the details are valid, asks for the female confirmation
     * instead of moving on directly; otherwise it shows the page's error.
     */
    private void checkIfUserIsFemale() {
        if (mFirstFragmentInterface == null) return;


        if (mFirstFragmentInterface.validateRegisterInfo()) {
            showFemaleConfirmationDialog();
        } else {
            // Not validated, just show an error message based on the missing fields.
            ErrorUtils.showError(mRootCL, mFirstFragmentInterface.getError());
        }
    }

    private void showFemaleConfirmationDialog() {
        FemaleConfirmationDialog femaleConfirmationDialog = new FemaleConfirmationDialog();
        // Confirming records mSexConfirmed and continues exactly like Next. Closing the dialog
        // without confirming leaves the page where it is.
        femaleConfirmationDialog.setListener(() -> {
            mSexConfirmed = true;
            switchToSecondStep();
            femaleConfirmationDialog.dismiss();
        });
        femaleConfirmationDialog.show(getSupportFragmentManager(), "");
    }

    private void updateUserRegistrationInfo() {
        // Reads a fresh holder from the first fragment so that edits made after going back are
        // kept, then forces the gender from isMale.
        mUserInfoDataHolder = mFirstFragmentInterface.getUserInfoDataHolder();
        mUserInfoDataHolder.setMale(isMale);
    }

    private void switchToSecondStep() {
        updateUserRegistrationInfo();
        if (mFirstFragmentInterface == null || mUserInfoDataHolder == null) {
            return;
        }

        // Example: the code was sent, the user goes back and edits the phone number, then presses
        // Next. The holder takes the new number, but no new code is requested and the pager simply
        // moves to the code page.
        if (mConfirmationCodeReceived) {
            // If we already did all the needed to start the second step
            setCurrentFragment(RegisterScreenPagerAdapter.CONFIRMATION_CODE_PAGE_POSITION);
        } else {
            // Valid details show the overlay and request a code. The overlay stays up until
            // onPhoneConfirmationCodeReceived or onPhoneConfirmationFailed hides it.
            if (mFirstFragmentInterface.validateRegisterInfo()) {
                showLoading();
                getConfirmationCode();
            } else {
                // Not validated, just show an error message based on the missing fields.
                ErrorUtils.showError(mRootCL, mFirstFragmentInterface.getError());
            }
        }
    }

    private void switchToThirdStep() {
        if (mSecondFragmentInterface == null || mUserInfoDataHolder == null) {
            return;
        }

        // Before signUp succeeds, Next on the code page validates the entered code and calls
        // signUp; afterwards it only moves to the card page.
        if (mPhoneConfirmed) {
            // If we already did all the needed to start the third step
            setCurrentFragment(RegisterScreenPagerAdapter.CARD_PAGE_POSITION);
        } else {
            if (mSecondFragmentInterface.validateRegisterInfo()) {
                showLoading();
                // Sends the details from the holder plus the code typed on the second page. The
                // Facebook id is an empty string when there is no mUser. The outcome arrives in
                // onSignUpSucceeded or onSignUpFailed.
                mPresenter.signUp(
                        mUserInfoDataHolder.getFirstName(),
                        mUserInfoDataHolder.getLastName(),
                        mUserInfoDataHolder.getPhoneNumber(),
                        mUserInfoDataHolder.getPassword(),
                        mUserInfoDataHolder.getEmailAddress(),
                        mSecondFragmentInterface.getConfirmationCode(),
                        mUserInfoDataHolder.getDob(),
                        mUserInfoDataHolder.getPostCode(),
                        mUser != null ? mUser.getFacebookId() : "",
                        mUserInfoDataHolder.isMale());
            } else {
                // Not validated, just show an error message based on the missing fields.
                ErrorUtils.showError(mRootCL, mSecondFragmentInterface.getError());
            }
        }
    }

    private void onFinishClicked() {
        if (mThirdFragmentInterface == null) {
            return;
        }

        // This is the Skip path. The overlay is shown and hidden in the same call because no
        // request is made: it logs the skip to both analytics services and opens the home screen.
        if (!mIsLoading) {
            showLoading();
            mIsLoading = true;

            AnalyticsUtils.sendEvent(getApplicationContext(),
                    new AnalyticsUtils.AnalyticsEventBuilder(
                            "did_register_skipped_credit_card").build());

            sendFirebaseEventRegisterWithNotCard();

            // user is not required to have a credit card, so just finish
            hideLoading();
            mIsLoading = false;
            startHomeActivity();

        }
    }

    protected void setUpActionbar() {
        if (getSupportActionBar() == null) {
            return;
        }
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.back);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        // On first setup the pager is on the details page, so that page's title is used. Any
        // exception here is only printed.
        try {
            setSpannableTitle(mPagerAdapter.getPageTitle(mViewPager.getCurrentItem()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setSpannableTitle(CharSequence title) {
        SpannableString spannableString = SpannableTextUtils.getTitleSpannableString(title);
        getSupportActionBar().setTitle(spannableString);
    }

    private void showLoading() {
        mLoadingFl.setVisibility(View.VISIBLE);
    }

    private void hideLoading() {
        mLoadingFl.setVisibility(View.GONE);
    }

    /**
     * Used both for the first request and for resending, and does nothing until the holder exists.
     */
    private void getConfirmationCode() {
        if (mUserInfoDataHolder == null) {
            return;
        }

        mPresenter.getPhoneConfirmationCode(
                mUserInfoDataHolder.getFirstName(),
                mUserInfoDataHolder.getLastName(),
                mUserInfoDataHolder.getPhoneNumber(),
                mUserInfoDataHolder.getPassword(),
                mUserInfoDataHolder.getEmailAddress());
    }

    private void setCurrentFragment(int index) {
        mViewPager.setCurrentItem(index);
        // Invalidating the menu makes onPrepareOptionsMenu run again, so Next and Skip swap when
        // the card page is entered or left.
        invalidateOptionsMenu();
    }

    private void startHomeActivity() {
        // Stores null as the Facebook data before leaving. RESULT_OK tells the caller that
        // registration finished, and finish() takes this screen off the back stack.
        SessionUtils.saveUserDataFromFacebook(null);
        startActivity(new Intent(this, HomeActivity.class));
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void setFirstFragment(FirstFragmentInterface firstFragmentInterface) {
        mFirstFragmentInterface = firstFragmentInterface;
        // Pre-fills the details page with the Facebook data as soon as that fragment registers.
        if (mUser != null && firstFragmentInterface != null)
            firstFragmentInterface.setUpViews(mUser);
    }

    @Override
    public void onPictureChosen(File file) {
        mFile = file;
    }

    @Override
    public void setSecondFragment(SecondFragmentInterface secondFragmentInterface) {
        mSecondFragmentInterface = secondFragmentInterface;
    }

    @Override
    public void resendVerificationCode() {
        // Asks the presenter for a code again, whatever mConfirmationCodeReceived says.
        getConfirmationCode();
    }

    @Override
    public void onConfirmationCodeEntered() {
        // Entering the code on the second page acts the same as pressing Next there.
        switchToThirdStep();
    }

    @Override
    public void setThirdFragment(ThirdFragmentInterface thirdFragmentInterface) {
        mThirdFragmentInterface = thirdFragmentInterface;
    }

    @Override
    public void onStripeTokenObtained(Token token) {
        if (mThirdFragmentInterface == null) {
            return;
        }
        boolean isBusinessCard = mThirdFragmentInterface.isBusinessCard();
        // Sends only the token id and the business-card flag. The result comes back through
        // onCardAddedSuccessfully or onAddCardFailed.
        mPresenter.addCard(token.getId(), isBusinessCard);
    }

    // -- Sign up interface methods

    @Override
    public void onPhoneConfirmationCodeReceived() {
        hideLoading();
        mConfirmationCodeReceived = true;

        // Set the phone number for showing it in the next fragment
        mSecondFragmentInterface.setPhoneNumber(mUserInfoDataHolder.getPhoneNumber());
        setCurrentFragment(RegisterScreenPagerAdapter.CONFIRMATION_CODE_PAGE_POSITION);
    }

    @Override
    public void onPhoneConfirmationFailed(String message) {
        hideLoading();
        ErrorUtils.showError(mRootCL, message);
    }

    @Override
    public void onSignUpFailed(String errorCode, String message) {
        hideLoading();
        // For specific errors we need to make some special handling
        if (errorCode.equals("InvalidPhoneConfirmationCode")) {
            mSecondFragmentInterface.onWrongConfirmationCodeEntered();
        } else {
            ErrorUtils.showError(mRootCL, message);
        }
    }

    @Override
    public void onSignUpSucceeded(User user) {
        if (mFile != null) {
            // The photo upload starts only once the account exists. Its result is not handled in
            // this activity.
            mPresenter.uploadPhoto(mFile);
        }
        hideLoading();
        mUser = user;
        // Marks the phone as confirmed and the second page as verified, moves to the card page,
        // and shows the dialog about adding card details.
        mPhoneConfirmed = true;
        mSecondFragmentInterface.setIsVerified();
        setCurrentFragment(RegisterScreenPagerAdapter.CARD_PAGE_POSITION);
        DialogHelper.showAddCreditCardInfoDialog(this);
    }

    // -- Stripe interface methods

    @Override
    public void onCardAddedSuccessfully() {
        hideLoading();
        mIsLoading = false;
        startHomeActivity();
    }

    @Override
    public void onAddCardFailed(String message) {
        hideLoading();
        // Clearing the flag on failure lets the user try to save the card again or skip.
        mIsLoading = false;
        ErrorUtils.showError(mRootCL, message);
    }

    @Override
    public void onSaveCard() {

        // With a valid card, both loading indicators go up, mIsLoading is set, the registration is
        // logged, and a Stripe token is requested; the token comes back through
        // onStripeTokenObtained. With an invalid card, the page's error is shown and its loading
        // indicator is hidden.
        if (mThirdFragmentInterface.validateRegisterInfo()) {
            mThirdFragmentInterface.showLoading();
            showLoading();
            mIsLoading = true;

            // analytics event logging
            AnalyticsUtils.sendEvent(getApplicationContext(),
                    new AnalyticsUtils.AnalyticsEventBuilder(
                            "did_register").build());

            sendFirebaseEventRegister();

            mThirdFragmentInterface.getStripeToken();
        } else {
            ErrorUtils.showError(mRootCL, mThirdFragmentInterface.getError());
            mThirdFragmentInterface.hideLoading();
        }
    }

    /**
     * Both Firebase helpers log the same event names that are sent through
     * AnalyticsUtils.sendEvent, so the two analytics services record matching events.
     */
    private void sendFirebaseEventRegister() {
        AnalyticsUtils.sendFirebaseAnalyticsLogEvent(this,
                "did_register");
    }

    private void sendFirebaseEventRegisterWithNotCard() {
        AnalyticsUtils.sendFirebaseAnalyticsLogEvent(this,
                "did_register_skipped_credit_card");
    }
}
