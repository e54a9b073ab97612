/*
 * Runs the first registration step: a form for name, phone, email, password, postcode and date of
 * birth, plus a profile picture and a required checkbox. The host activity, cast to
 * FirstFragmentListener on attach, registers the fragment and receives each chosen picture file;
 * it reads the typed values through getUserInfoDataHolder and checks them with
 * validateRegisterInfo and getError. A User passed to setUpViews(User) before the view is created
 * prefills and locks matching fields, and locked fields skip validation. Picture picking is
 * delegated to UserPhotoHelper, which gets permission and activity results forwarded here and
 * calls back to show the bitmap and report the file.
 */
package rider.ui.fragment.register;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import au.com.shebah.rider.R;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import java.io.File;

import javax.inject.Inject;

import rider.model.User;
import rider.model.data_holder.UserInfoDataHolder;
import rider.mvp.presenter.BasePresenter;
import rider.mvp.presenter.FirstRegisterPresenter;
import rider.mvp.view.FirstRegisterView;
import rider.ui.activities.LegalActivity;
import rider.ui.fragment.BaseFragment;
import rider.utils.AnalyticsUtils;
import rider.utils.BitmapUtils;
import rider.utils.DobValidator;
import rider.utils.EmailUtils;
import rider.utils.ImageLoadingUtils;
import rider.utils.ShebahApp;
import rider.utils.UIUtils;
import rider.utils.UserPhotoHelper;

public class FirstRegisterFragment extends BaseFragment implements FirstFragmentInterface, FirstRegisterView, UserPhotoHelper.AddUserPhotoListener {
    /**
     * Prefix and suffix wrapped around a social-login user id to build the large profile picture
     * address requested in getFacebookProfilePicture.
     */
    public static final String HTTP_GRAPH_FACEBOOK_COM = "http://graph.facebook.com/";
    public static final String PICTURE_TYPE_LARGE = "/picture?type=large";
    @SuppressWarnings("unused")
    private static final String TAG = FirstRegisterFragment.class.getSimpleName();

    /**
     * Always false, so the block at the end of the private setUpViews runs on every call.
     */
    private final boolean isEdit = false;
    @Inject
    FirstRegisterPresenter mPresenter;
    @BindView(R.id.ffrs_first_name_et)
    EditText mFirstNameET;
    @BindView(R.id.ffrs_last_name_et)
    EditText mLastNameET;
    @BindView(R.id.ffrs_phone_number_et)
    EditText mPhoneNumbersET;
    @BindView(R.id.ffrs_email_et)
    EditText mEmailAddressET;
    @BindView(R.id.ffrs_password_et)
    EditText mPasswordET;
    @BindView(R.id.ffrs_dob_et)
    EditText mDobET;
    @BindView(R.id.ffrs_privacy_policy_btn)
    TextView mPPBTN;
    @BindView(R.id.add_photo_iv)
    ImageView mAddPhotoIV;
    @BindView(R.id.ffrs_post_et)
    EditText mPostCodeET;
    @BindView(R.id.ffrs_checkbox_cb)
    CheckBox mCheckBox;
    private UserPhotoHelper mUserPhotoHelper;
    private UserInfoDataHolder mUserInfoDataHolder;
    private FirstFragmentListener mFirstFragmentListener;
    /**
     * User to prefill from; it is read only when the view is created, so it must arrive before
     * onViewCreated to have any effect.
     */
    private User mUser;
    private DobValidator dobValidator;
    /**
     * Set only when a picture file has reached the host, either from the helper's decode callback
     * or from the social picture download; validation fails while it is false.
     */
    private boolean mProfilePictureChosen;
    /**
     * Inflated once and reused, so a later onCreateView returns the same view with whatever the
     * user already typed still in it.
     */
    private View mView;
    private boolean isDobAdded;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_first_registration_screen, container, false);
        }
        return mView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binds against the cached view; it is the same object as the parameter because
        // onCreateView returns mView.
        ButterKnife.bind(this, mView);
        // Rebuilt for each view because it is handed the current activity; its results come back
        // through the AddUserPhotoListener methods below.
        mUserPhotoHelper = new UserPhotoHelper(getActivity(), this);
        dobValidator = new DobValidator();

        setUpViews();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Sends the event each time the fragment is marked visible to the user, so coming back to
        // this step sends it again.
        if (isVisibleToUser) {
            AnalyticsUtils.sendEvent(getActivity(), new AnalyticsUtils.AnalyticsEventBuilder("Register Step 1 - Basic Details")
                    .build());
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host activity does not implement FirstFragmentListener;
        // registering here lets the host call into this fragment while it is attached.
        mFirstFragmentListener = (FirstFragmentListener) getActivity();
        mFirstFragmentListener.setFirstFragment(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Unregisters so the host stops holding a reference to a detached fragment.
        mFirstFragmentListener.setFirstFragment(null);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // requestPermissions is called on this fragment, so its results arrive here and must be
        // handed back to the helper.
        mUserPhotoHelper.onRequestPermissionsResult(requestCode, grantResults);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results of activities started through startActivityForResultFromHelper land here and are
        // handed back to the helper.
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
    public UserInfoDataHolder getUserInfoDataHolder() {
        // Refreshes the holder from the fields on every call, so the host gets what is on screen
        // now rather than an earlier snapshot.
        updateUserInfoDataHolder();
        return mUserInfoDataHolder;
    }

    @Override
    public void setUpViews(User user) {
        // Only stores the user; the fields are filled later by the private setUpViews when the
        // view is created.
        mUser = user;
    }
    /**
     * Downloads the picture as a bitmap, shows it, then saves it to a file that becomes the chosen
     * profile picture for the host.
     */
    private void getFacebookProfilePicture(String userId) {
        String picturePath = HTTP_GRAPH_FACEBOOK_COM + userId + PICTURE_TYPE_LARGE;

        Glide.with(getActivity()).asBitmap()
                .load(picturePath)
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                        mAddPhotoIV.setImageBitmap(bitmap);
                        // The image is shown even with no listener, but the picture counts as
                        // chosen only once a file has been written and passed to the host.
                        if (mFirstFragmentListener != null) {
                            File bitmapFile = BitmapUtils.getFile(bitmap);
                            if (bitmapFile != null) {
                                mProfilePictureChosen = true;
                                mFirstFragmentListener.onPictureChosen(bitmapFile);
                            }
                        }
                    }
                    @Override
                    public void onLoadCleared(@Nullable Drawable drawable) {

                    }
                });
    }



    @Override
    public boolean validateRegisterInfo() {
        return isUserDataValid();
    }

    @Override
    public String getError() {
        // Returns an empty string when every check passes, otherwise the message for the first
        // failing check.
        return getValidatingError();
    }

    @SuppressWarnings("deprecated")
    @Override
    public void startActivityForResultFromHelper(Intent intent, int requestCode) {
        // Lets the photo helper start activities from this fragment so their results arrive in
        // onActivityResult.
        startActivityForResult(intent, requestCode);
    }
    @Override
    public void requestExternalStoragePermissions(int requestCode) {
        requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 123);
    }

    @Override
    public void onIntentDecoded(File bitmapFile) {
        // The flag is set before the host is told, and whether or not a listener is attached.
        mProfilePictureChosen = true;
        if (mFirstFragmentListener != null) {
            mFirstFragmentListener.onPictureChosen(bitmapFile);
        }
    }

    @Override
    public void onBitmapReady(Bitmap photo) {
        // Display only; the chosen flag is driven by onIntentDecoded, not by this callback.
        mAddPhotoIV.setImageBitmap(photo);
    }

    /**
     * Returns early without a user. Each non-empty value from the user fills its field and
     * disables it, which also exempts that field from validation because every field check is
     * guarded by isEnabled. For example, a user with an email but no last name gets a locked email
     * field and an editable, required last-name field.
     */
    private void setUpViews() {
        if (mUser == null) {
            return;
        }
        if (mUser.getFirstName() != null && !mUser.getFirstName().isEmpty()) {
            mFirstNameET.setText(mUser.getFirstName());
            mFirstNameET.setEnabled(false);
        }
        if (mUser.getLastName() != null && !mUser.getLastName().isEmpty()) {
            mLastNameET.setText(mUser.getLastName());
            mLastNameET.setEnabled(false);
        }
        if (mUser.getEmail() != null && !mUser.getEmail().isEmpty()) {
            mEmailAddressET.setText(mUser.getEmail());
            mEmailAddressET.setEnabled(false);
        }
        if(mUser.getProfile() !=null && mUser.getProfile().getPostalCode() !=null && !mUser.getProfile().getPostalCode().isEmpty()) {
            mPostCodeET.setText(mUser.getProfile().getPostalCode());
            mPostCodeET.setEnabled(false);
        }
        if (mUser.getDob() != null && !mUser.getDob().isEmpty()) {
            mDobET.setText(mUser.getDob());
            mDobET.setEnabled(false);
        }
        boolean hasPictureUrl =  mUser.getProfile() != null && mUser.getProfile().getPictureUrl() != null && !mUser.getProfile().getPictureUrl().isEmpty();
        // A stored picture address takes precedence and the social id is tried only when there is
        // none; loading the stored picture does not set mProfilePictureChosen.
        if (hasPictureUrl) {
            ImageLoadingUtils.loadProfilePictureById(mAddPhotoIV, mUser.getProfile().getPictureUrl());

        } else if (mUser.getFacebookId() != null && !mUser.getFacebookId().isEmpty()) {
            getFacebookProfilePicture(mUser.getFacebookId());
        }
        // Runs on every call; it rewrites the first-name text but leaves the enabled state set
        // above unchanged.
        if (!isEdit) {
            mFirstNameET.setText(mUser.getFirstName());
        }
    }

    private void updateUserInfoDataHolder() {
        // Created lazily on the first read and reused afterwards, so the host gets the same holder
        // object each time.
        if (mUserInfoDataHolder == null) {
            mUserInfoDataHolder = new UserInfoDataHolder();
        }
        mUserInfoDataHolder.setPhoneNumber(mPhoneNumbersET.getText().toString());
        mUserInfoDataHolder.setFirstName(mFirstNameET.getText().toString());
        mUserInfoDataHolder.setLastName(mLastNameET.getText().toString());
        mUserInfoDataHolder.setEmailAddress(mEmailAddressET.getText().toString());
        mUserInfoDataHolder.setPassword(mPasswordET.getText().toString());
        mUserInfoDataHolder.setPostCode(mPostCodeET.getText().toString());
        mUserInfoDataHolder.setDob(mDobET.getText().toString());
        // Always stored as false, whatever else the form holds.
        mUserInfoDataHolder.setMale(false);
    }

    /**
     * Every field check is skipped for disabled fields, which are the ones prefilled from the
     * user. Email must be non-empty and pass EmailUtils, the date of birth must pass
     * dobValidatorYear, a picture must have been chosen, the postcode must be at least 4
     * characters after trimming and the checkbox must be ticked. For example " 12 " trims to "12",
     * length 2, and fails, while "2000" passes.
     */
    private boolean isUserDataValid() {
        if (mFirstNameET.isEnabled() && TextUtils.isEmpty(mFirstNameET.getText())) {
            return false;
        }
        if (mLastNameET.isEnabled() && TextUtils.isEmpty(mLastNameET.getText())) {
            return false;
        }
        if (mPhoneNumbersET.isEnabled() && TextUtils.isEmpty(mPhoneNumbersET.getText())) {
            return false;
        }
        if (mEmailAddressET.isEnabled() && TextUtils.isEmpty(mEmailAddressET.getText())) {
            return false;
        }
        if (mEmailAddressET.isEnabled() && !EmailUtils.isValidEmail(mEmailAddressET.getText().toString())) {
            return false;
        }
        if (mPasswordET.isEnabled() && TextUtils.isEmpty(mPasswordET.getText())) {
            return false;
        }
        if ((mDobET.isEnabled() && !dobValidator.dobValidatorYear(mDobET.getText().toString()))) {
            return false;
        }

        if (mProfilePictureChosen == false) {
            return false;
        }

        if (mDobET.isEnabled() && TextUtils.isEmpty(mDobET.getText())) {
            return false;
        }
        if (mPostCodeET.isEnabled() && TextUtils.isEmpty(mPostCodeET.getText())) {
            return false;
        }
        if (mPostCodeET.isEnabled() && mPostCodeET.getText().toString().trim().length() < 4) {
            return false;
        }
        return mCheckBox.isChecked();

    }
    /**
     * Walks the checks in its own order and returns the message of the first one that fails; a
     * too-short postcode reuses the empty-postcode message.
     */
    private String getValidatingError() {
        if (mFirstNameET.isEnabled() && TextUtils.isEmpty(mFirstNameET.getText())) {
            return getString(R.string.first_name_empty_error);
        }
        if (mLastNameET.isEnabled() && TextUtils.isEmpty(mLastNameET.getText())) {
            return getString(R.string.last_name_empty_error);
        }
        if (mPhoneNumbersET.isEnabled() && TextUtils.isEmpty(mPhoneNumbersET.getText())) {
            return getString(R.string.phone_number_empty_error);
        }
        if (mEmailAddressET.isEnabled() && TextUtils.isEmpty(mEmailAddressET.getText())) {
            return getString(R.string.email_empty_error);
        }
        if (mEmailAddressET.isEnabled() && !EmailUtils.isValidEmail(mEmailAddressET.getText().toString())) {
            return getString(R.string.invalid_email_address_error);
        }
        if (mPasswordET.isEnabled() && TextUtils.isEmpty(mPasswordET.getText())) {
            return getString(R.string.password_empty_error);
        }

        if (mProfilePictureChosen == false) {
            return getString(R.string.no_profile_picture_error);
        }

        if (mPostCodeET.isEnabled() && TextUtils.isEmpty(mPostCodeET.getText())) {
            return getString(R.string.post_empty_error);
        }
        if (mDobET.isEnabled() && TextUtils.isEmpty(mDobET.getText())) {
            return getString(R.string.dob_empty_error);
        }
        if ((mDobET.isEnabled() && !dobValidator.dobValidatorYear(mDobET.getText().toString()))) {
            return getString(R.string.invalid_dob_error);
        }
        if (!mCheckBox.isChecked()) {
            return getString(R.string.invalid_checkbox);
        }
        if (mPostCodeET.isEnabled() && mPostCodeET.getText().toString().trim().length() < 4) {
            return getString(R.string.post_empty_error);
        }
        return "";
    }

    @OnClick(R.id.add_photo_iv)
    void onAddPhotoClicked() {
        // Hides the keyboard first so it is out of the way before any permission prompt or
        // chooser.
        UIUtils.hideKeyboard(getActivity());
        // Above API 32 image access is granted through READ_MEDIA_IMAGES instead of
        // READ_EXTERNAL_STORAGE, so only the second permission differs by version; the camera is
        // needed in both branches.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.S_V2) {

            if (ContextCompat.checkSelfPermission(
                            requireActivity(),
                            Manifest.permission.CAMERA) !=
                    PackageManager.PERMISSION_GRANTED
            || (ContextCompat.checkSelfPermission(requireActivity(),Manifest.permission.READ_MEDIA_IMAGES) != PackageManager.PERMISSION_GRANTED)) {
                // Requested through the activity with code 111, so the grant result goes to the
                // activity; this branch does not open the chooser.
                ActivityCompat.requestPermissions(requireActivity(), new String[]{
                        Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES
                }, 111);
            } else {
                mUserPhotoHelper.showChooser();
            }
        } else {

            if (ContextCompat.checkSelfPermission(
                            requireActivity(),
                            Manifest.permission.CAMERA) !=
                    PackageManager.PERMISSION_GRANTED
                    || (ContextCompat.checkSelfPermission(requireActivity(),Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)) {
                ActivityCompat.requestPermissions(requireActivity(), new String[]{
                        Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE
                }, 111);
            } else {
                mUserPhotoHelper.showChooser();
            }
        }
    }

    @OnClick(R.id.ffrs_privacy_policy_btn)
    void onPrivacyPolicyClicked() {
        showLegalActivity();
    }

    public void showLegalActivity() {
        // Opens the legal screen as a plain activity; no result is expected back.
        Intent intent = new Intent(getContext(), LegalActivity.class);
        startActivity(intent);
    }

    /**
     * Implemented by the host activity: it receives this fragment on attach and null on detach,
     * and gets each picture file that becomes the chosen profile picture.
     */
    public interface FirstFragmentListener {
        void setFirstFragment(FirstFragmentInterface firstFragment);

        void onPictureChosen(File bitmapFile);
    }
}
