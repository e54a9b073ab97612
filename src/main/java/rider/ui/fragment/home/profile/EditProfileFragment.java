/*
 * Lets the user edit their postcode and date of birth and replace their profile photo, sending
 * changes through the injected EditProfilePresenter and reacting to its callbacks. The User is
 * passed in with setUser before the view exists, and setUpViews copies its fields into the form.
 * The save menu item validates the form, writes it back into that User and sends it for update.
 * Picking a photo is delegated to UserPhotoHelper, which receives this fragment's permission and
 * activity results and hands back a decoded file and bitmap. While a request runs, the progress
 * bar shows and both fields and the photo view are disabled. Upload results and update failure
 * re-enable them, while update success leaves the screen through the parent container.
 */
package rider.ui.fragment.home.profile;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import au.com.shebah.rider.R;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.io.File;

import javax.inject.Inject;

import rider.model.User;
import rider.model.data_holder.UserInfoDataHolder;
import rider.mvp.presenter.BasePresenter;
import rider.mvp.presenter.EditProfilePresenter;
import rider.mvp.view.EditProfileView;
import rider.ui.activities.HomeActivity;
import rider.ui.activities.LegalActivity;
import rider.ui.fragment.BaseFragment;
import rider.utils.AnalyticsUtils;
import rider.utils.DobValidator;
import rider.utils.ErrorUtils;
import rider.utils.ImageLoadingUtils;
import rider.utils.ShebahApp;
import rider.utils.SpannableTextUtils;
import rider.utils.UIUtils;
import rider.utils.UserPhotoHelper;

public class EditProfileFragment extends BaseFragment implements EditProfileView,
                                                                 UserPhotoHelper.AddUserPhotoListener {
    private static final String TAG = "FirstRegisterFragment";

    @BindView(R.id.fep_toolbar)
    Toolbar mToolbar;

    @BindView(R.id.fep_add_photo_iv)
    ImageView mAddPhotoIV;

    @BindView(R.id.fep_post_et)
    EditText mPostCodeET;

    @BindView(R.id.fep_dob_et)
    EditText mDobET;

    @BindView(R.id.fep_loading_pb)
    ProgressBar mProgressBar;

    @BindView(R.id.fep_rl)
    RelativeLayout mRoot;

    @BindView(R.id.fep_privacy_policy_btn)
    TextView mPPBTN;

    @Inject
    EditProfilePresenter mPresenter;

    private File photoFile;

    private boolean isDobAdded;
    private DobValidator dobValidator;

    private boolean mProfilePictureChosen;

    private UserInfoDataHolder mUserInfoDataHolder;
    private UserPhotoHelper mUserPhotoHelper;

    /**
     * User being edited. It must be supplied through setUser before onViewCreated for the form to
     * be prefilled, and this same object is sent to the presenter on save.
     */
    private User mUser;
    private View mView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached on the instance, so when the fragment's view is recreated it
        // reuses the same hierarchy instead of inflating a new one.
        if(mView == null){
            mView = inflater.inflate(R.layout.fragment_edit_profile, container, false);
        }
        return mView;
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binds to the cached view, which is the same object passed in as view because
        // onCreateView returned it.
        ButterKnife.bind(this, mView);
        setHasOptionsMenu(true);
        setUpToolbar();

        // onRequestPermissionsResult and onActivityResult both dereference this helper, so they
        // rely on onViewCreated having already run.
        mUserPhotoHelper = new UserPhotoHelper(getActivity(), this);
        dobValidator = new DobValidator();
        // Runs last so the bound fields and the validator exist before the form is filled.
        setUpViews();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Fires every time the fragment becomes visible, not once per instance.
        if (isVisibleToUser) {

            AnalyticsUtils.sendEvent(getActivity(),
                    new AnalyticsUtils.AnalyticsEventBuilder("Register Step 1 - Basic Details")
                            .build());
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

    }

    @Override
    public void onDetach() {
        super.onDetach();

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the request code and the grant results are passed on; the permission names are
        // dropped.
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
        // Fills mPresenter through the app-wide component. getPresenter returns that field, so it
        // stays null until this runs.
        ShebahApp.getAppComponent().inject(this);
    }


    @Override
    public void onIntentDecoded(File photoFile) {
        mProfilePictureChosen = true;
        this.photoFile = photoFile;
        // Locks editing before the upload starts. The presenter answers with
        // onPictureUploadSuccess or onPictureUploadFailure, and both of those unlock the form
        // again.
        showProgressBar();
        mPresenter.uploadPhoto(photoFile);
    }

    @Override
    public void onPictureUploadSuccess() {
        // Both upload outcomes undo showProgressBar in two steps, hiding the bar and re-enabling
        // the form, then report through a message attached to the activity's content view.
        hideProgressBar();
        enableEditing();
        ErrorUtils.showEntrySucceed((ViewGroup)getActivity().findViewById(android.R.id.content), getString(R.string.update_user_photo_successful));
    }
    @Override
    public void onPictureUploadFailure() {
        hideProgressBar();
        enableEditing();
        ErrorUtils.showError((ViewGroup)getActivity().findViewById(android.R.id.content), getString(R.string.failed_update_user_photo));
    }

    @Override
    public void onUpdateUserProfileFailure() {
        hideProgressBar();
        // Re-enabled so the user can correct the values and save again.
        enableEditing();
        ErrorUtils.showError((ViewGroup)getActivity().findViewById(android.R.id.content), getString(R.string.failed_update_user));
    }

    @Override
    public void onUpdateUserProfileSuccess() {
        Log.d("updateProfile", "onUpdateUserProfileSuccess: ");
        // enableEditing is not called here because the fragment leaves through moveBack.
        hideProgressBar();
        moveBack();
    }

    @Override
    public void startActivityForResultFromHelper(Intent intent, int requestCode) {
        // Launching from the fragment rather than the activity routes the result to this
        // fragment's onActivityResult, which hands it back to the helper.
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void requestExternalStoragePermissions(int requestCode) {
        requestPermissions(new String[] {Manifest.permission.READ_EXTERNAL_STORAGE}, 123);
    }

    @Override
    public void onBitmapReady(Bitmap imageBitmap) {
        mAddPhotoIV.setImageBitmap(imageBitmap);
    }

    private void saveTheNewUserInfo() {
        UIUtils.hideKeyboard(getActivity());
        Log.d("updateProfile", "saveTheNewUserInfo: ");
        // Validation and the message lookup are separate passes over the same fields. Invalid
        // input shows one message and sends nothing.
        if (!isUserDataValid()) {
            ErrorUtils.showError((ViewGroup) getActivity().findViewById(android.R.id.content), getValidatingError());
        } else {
            // Locks the form before its text is copied. The update's success or failure callback
            // is what releases it.
            showProgressBar();
            updateUserInfoData();
            AnalyticsUtils.sendEvent(getContext(), new AnalyticsUtils.AnalyticsEventBuilder("edit_profile").build());
            sendFirebaseEventEditProfile();
            // Updates the user info
            mPresenter.updateUserInfo(mUser);
        }
    }

    public void setUser(User mUser) {
        this.mUser = mUser;
    }

    private void setUpViews(){
        if(mUser == null){
            return;
        }
        // Each field is filled only from a non-null, non-empty value; otherwise the layout's own
        // text is left in place.
        if(mUser.getProfile() != null && mUser.getProfile().getPostalCode() != null &&!mUser.getProfile().getPostalCode().isEmpty()){
            mPostCodeET.setText(mUser.getProfile().getPostalCode());
        }
        if(mUser.getDob() != null && !mUser.getDob().isEmpty()){
            mDobET.setText(mUser.getDob());
        }
        if(mUser.getProfile() != null && mUser.getProfile().getPictureUrl() != null &&!mUser.getProfile().getPictureUrl().isEmpty()){
            ImageLoadingUtils.loadProfilePictureById(mAddPhotoIV, mUser.getProfile().getPictureUrl());
        }
    }

    private void updateUserInfoData() {
        if(mUser == null){
            mUser = new User();
        }
        // Copies the field text exactly as typed, without trimming, into the User that will be
        // sent.
        mUser.getProfile().setPostalCode(mPostCodeET.getText().toString());
        mUser.setDob(mDobET.getText().toString());
    }

    /**
     * Each check applies only to an enabled field, so while disableEditing is in effect this
     * returns true. The date-of-birth format check runs before the emptiness check. For an enabled
     * postcode, "2000" passes, while " 12 " trims to length 2 and fails.
     */
    private boolean isUserDataValid() {
        if (mDobET.isEnabled() && !dobValidator.dobValidatorYear(mDobET.getText().toString())) {
            return false;
        }
        if (mDobET.isEnabled() && TextUtils.isEmpty(mDobET.getText())) {
            return false;
        }
        if (mPostCodeET.isEnabled() && TextUtils.isEmpty(mPostCodeET.getText())) {
            return false;
        }
        return !mPostCodeET.isEnabled() || mPostCodeET.getText().toString().trim().length() >= 4;
    }

    /**
     * Reports the first failing rule, checking the postcode before the date of birth, which is the
     * reverse of isUserDataValid. Returns an empty string when nothing fails.
     */
    private String getValidatingError() {
        if (mPostCodeET.isEnabled() && TextUtils.isEmpty(mPostCodeET.getText())) {
            return getString(R.string.post_empty_error);
        }
        // Shows the same message as an empty postcode. checkPostCode accepts empty input, so only
        // a postcode of 1 to 3 characters after trimming reaches this return.
        if (!checkPostCode(mPostCodeET.getText().toString())) {
            return getString(R.string.post_empty_error);
        }
        if (mDobET.isEnabled() && TextUtils.isEmpty(mDobET.getText())) {
            return getString(R.string.dob_empty_error);
        }
        if (mDobET.isEnabled() && !dobValidator.dobValidatorYear(mDobET.getText().toString())) {
            return getString(R.string.invalid_dob_error);
        }
        return "";
    }

    @OnClick(R.id.fep_add_photo_iv)
    void onAddPhotoClicked() {
        UIUtils.hideKeyboard(getActivity());
        // S_V2 is API 32, so this branch covers API 33 and later, where gallery access needs
        // READ_MEDIA_IMAGES instead of READ_EXTERNAL_STORAGE.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.S_V2) {
            // The chooser opens only when camera access and image-read access are both already
            // granted.
            if(ContextCompat.checkSelfPermission(requireActivity(),
                    Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(requireActivity(),
                            "android.permission.READ_MEDIA_IMAGES") == PackageManager.PERMISSION_GRANTED){
                mUserPhotoHelper.showChooser();
            }else{
                // Otherwise both permissions are requested through the activity with code 111, and
                // the chooser is not opened from this tap.
                ActivityCompat.requestPermissions(requireActivity(),
                        new String[]{Manifest.permission.CAMERA, "android.permission.READ_MEDIA_IMAGES"}, 111);
            }
        }else{
            if(ContextCompat.checkSelfPermission(requireActivity(),
                    Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(requireActivity(),
                            Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED){
                mUserPhotoHelper.showChooser();
            }else{
                ActivityCompat.requestPermissions(requireActivity(),
                        new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE}, 111);

            }
        }

    }

    @OnClick(R.id.fep_privacy_policy_btn)
    void onPrivacyPolicyClicked() {
        showLegalActivity();
    }

    public void showLegalActivity() {
        startActivity(new Intent(getContext(), LegalActivity.class));
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        inflater.inflate(R.menu.menu_edit_profile, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Restyles the save item's title each time the menu is prepared. This relies on
        // onCreateOptionsMenu having inflated the menu that contains mr_save.
        menu.findItem(R.id.mr_save).setTitle(SpannableTextUtils.getMenuSpannableString(getString(R.string.save)));
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            // The toolbar's up arrow arrives as android.R.id.home and leaves the screen without
            // saving.
            case android.R.id.home:
                moveBack();
                return true;
            case R.id.mr_save:
                saveTheNewUserInfo();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    protected void switchFragment(Fragment fragment) {
        // Both navigation helpers do nothing unless the parent fragment is a
        // ProfileContainerFragment, to which they delegate.
        Fragment containerFragment = getParentFragment();
        if (containerFragment instanceof ProfileContainerFragment) {
            ((ProfileContainerFragment) containerFragment).switchFragment(fragment);
        }
    }

    protected void moveBack() {
        Fragment containerFragment = getParentFragment();
        if (containerFragment instanceof ProfileContainerFragment) {
            ((ProfileContainerFragment) containerFragment).moveBack();
        }
    }

    private void setUpToolbar() {
        mToolbar.setNavigationIcon(R.drawable.ic_back_gray);
        mToolbar.setTitle(SpannableTextUtils
                .getColoredTitleSpannableString(R.string.edit_profile_title, R.color.app_gray));

        // Installing the toolbar as the action bar is what sends its up arrow and menu items to
        // onOptionsItemSelected.
        setToolbarAsActionBar(mToolbar);
        setToolbarHomeButtonEnabled();
    }

    /**
     * Casts the host to AppCompatActivity, so any other host fails with ClassCastException.
     */
    protected void setToolbarAsActionBar(Toolbar toolbar) {
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
    }

    protected void setToolbarHomeButtonEnabled() {
        // The up arrow is enabled only under HomeActivity, and only when that activity has an
        // action bar.
        if (getActivity() instanceof HomeActivity) {
            ActionBar actionBar = ((HomeActivity) getActivity()).getSupportActionBar();
            if (actionBar == null) {
                return;
            }

            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
        }
    }

    private void showProgressBar() {
        mProgressBar.setVisibility(View.VISIBLE);
        // Showing progress always locks editing too. hideProgressBar does not unlock, so callers
        // pair it with enableEditing wherever the form should come back.
        disableEditing();
    }

    private void hideProgressBar() {
        mProgressBar.setVisibility(View.GONE);
    }

    private void enableEditing() {
        mDobET.setEnabled(true);
        mPostCodeET.setEnabled(true);
        mAddPhotoIV.setClickable(true);
    }

    private void disableEditing() {
        // getActivity returns null once the fragment is detached, so the keyboard is hidden only
        // while attached. The field changes below run either way.
        if(getActivity() != null){
            UIUtils.hideKeyboard(getActivity());
        }

        mDobET.setEnabled(false);
        mPostCodeET.setEnabled(false);
        mAddPhotoIV.setClickable(false);
    }

    private boolean checkPostCode(String postCode) {
        // Accepts null or empty input so that getValidatingError can report emptiness separately.
        // Any other input needs at least four characters after trimming, so "3000" passes and "30
        // " fails.
        return postCode == null || postCode.isEmpty() || postCode.trim().length() >= 4;
    }

    private void sendFirebaseEventEditProfile() {
        // Logs the same event name as the sendEvent call in saveTheNewUserInfo, this time through
        // the Firebase path.
        AnalyticsUtils.sendFirebaseAnalyticsLogEvent(getContext(), "edit_profile");
    }
}
