/*
 * Backs the profile screen: it loads rider data, the upcoming trip count, promotions and gift
 * cards from the Repository and reports each result to the attached ProfileView on the main
 * thread. Photo upload runs as a chain: initUpload asks the server for an upload slot and storage
 * credentials, uploadFile sends the file through S3Manager, and on success updateUser links the
 * upload to the user before finishUpload marks it complete, or cancelled on failure. It also
 * checks whether date of birth and post code are filled in, and builds a styled Snackbar whose
 * Edit action calls back into the view.
 */
package rider.mvp.presenter;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import au.com.shebah.rider.R;

import com.google.android.material.snackbar.Snackbar;

import io.github.inflationx.calligraphy3.CalligraphyTypefaceSpan;
import io.github.inflationx.calligraphy3.TypefaceUtils;

import java.io.File;
import java.util.List;

import javax.inject.Inject;

import rider.model.GiftCard;
import rider.model.Promotion;
import rider.model.User;
import rider.model.responses.BaseResponse;
import rider.model.responses.Booking;
import rider.model.responses.InitUploadResponse;
import rider.model.responses.UserDataResponse;
import rider.mvp.view.ProfileView;
import rider.persistence.Repository;
import rider.sync.ApiException;
import rider.sync.ShebahError;
import rider.utils.FileUtils;
import rider.utils.PromoUtils;
import rider.utils.S3Manager;
import rider.utils.ShebahSubscriber;
import rider.utils.ToastUtils;
import rider.utils.UIUtils;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

import timber.log.Timber;

public class ProfilePresenter implements BasePresenter<ProfileView> {

    private final Repository mRepository;
    private ProfileView mView;
    private UserDataResponse userData;


    @Inject
    ProfilePresenter(Repository mRepository) {
        this.mRepository = mRepository;
    }

    @Override
    public void setView(ProfileView view) {
        mView = view;
    }

    @Override
    public void destroyView() {
        mView = null;
    }

    /**
     * The response goes straight to the view and is not stored in this presenter.
     */
    public void loadUserData() {

        mRepository.getCurrentRider().observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ShebahSubscriber<UserDataResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(ShebahError pError) {
                        if (mView != null) {
                            mView.onUserDataLoadFailure(pError.getMessage());
                        }
                    }

                    @Override
                    public void onNext(UserDataResponse pUserDataResponse) {
                        if (mView != null) {
                            mView.onUserDataLoadSuccess(pUserDataResponse);
                        }
                    }
                });
    }

    public void uploadPhoto(File file) {
        initUpload(file);
    }

    /**
     * First step of the photo upload: the MIME type comes from FileUtils and the file name is sent
     * unchanged. Errors here are shown as a toast through the application context rather than
     * through the view, so they appear even when no view is attached.
     */
    private void initUpload(final File file) {
        mRepository.initUpload(FileUtils.getMimeType(file), file.getName())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ShebahSubscriber<BaseResponse<InitUploadResponse>>() {
                    @Override
                    public void onError(ShebahError pE) {
                        ToastUtils.showError(UIUtils.getAppContext(), pE.getMessage());
                    }

                    @Override
                    public void onNext(BaseResponse<InitUploadResponse> pInitUploadResponse) {
                        // A response with isSuccessful false becomes an ApiException carrying the
                        // server's error message. Otherwise the holder's id, key and mime, plus
                        // the bucket, access keys and region from the response, are handed to
                        // uploadFile.
                        if (!pInitUploadResponse.isSuccessful()) {
                            throw new ApiException(pInitUploadResponse.getError().getMessage());
                        }
                        uploadFile(pInitUploadResponse.getData().getHolder().getId(),
                                file,
                                pInitUploadResponse.getData().getHolder().getKey(),
                                pInitUploadResponse.getData().getBucket(),
                                pInitUploadResponse.getData().getHolder().getMime(),
                                pInitUploadResponse.getData().getAccessKey(),
                                pInitUploadResponse.getData().getSecretKey(),
                                pInitUploadResponse.getData().getRegion());
                    }

                    @Override
                    public void onCompleted() {

                    }
                });
    }

    private void uploadFile(final String uploadId,
                            File file,
                            String key,
                            String bucket,
                            String mimetype,
                            String accessKey,
                            String secretKey,
                            String region) {
        // A new S3Manager is built for each upload from the credentials returned by initUpload, so
        // nothing is shared between uploads.
        S3Manager s3Uploader = new S3Manager(bucket,
                accessKey,
                secretKey,
                region);

        s3Uploader.uploadImage(key, file, mimetype, new S3Manager.FileTransferListener() {
            @Override
            public void onSuccess(String pS) {
                // The picture update is requested first, then finishUpload is called with
                // "complete"; the value finishUpload returns is not used.
                updateUser(uploadId);
                finishUpload(uploadId, "complete");
            }

            @Override
            public void onFail(Exception pE) {
                // Failure and cancellation both finish the upload with "cancel" and leave the
                // user's picture unchanged; the view gets no callback on these paths, only a log
                // entry.
                Log.e("S3", pE.toString());
                finishUpload(uploadId, "cancel");
            }

            @Override
            public void onCancel() {
                Log.e("S3", "cancel");
                finishUpload(uploadId, "cancel");
            }
        });
    }

    private void finishUpload(String uploadId, String action) {
        mRepository.finishUpload(uploadId, action);
    }

    /**
     * Attaches the uploaded file to the user by its upload id; only this step reports the success
     * or failure of a photo upload to the view.
     */
    private void updateUser(String uploadId) {
        mRepository.updateUserPicture(uploadId).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ShebahSubscriber<User>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(ShebahError pE) {
                        if (mView != null) {
                            mView.onPictureUploadFailure();
                        }
                    }

                    @Override
                    public void onNext(User pUser) {
                        if (mView != null) {
                            mView.onPictureUploadSuccess();
                        }

                    }
                });
    }

    public void loadUpcomingTrips() {
        Timber.d("start loading trips");
        // Requests upcoming bookings with an argument of 100 on the io scheduler and passes only
        // the size of the returned list to the view. Errors are only logged, and only while a view
        // is attached.
        mRepository.upcomingTrips(100)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ShebahSubscriber<List<Booking>>() {
                    @Override
                    public void onError(ShebahError pError) {
                        if (mView != null) {
                            Timber.e(pError.getMessage());
                        }
                    }

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onNext(List<Booking> pBookings) {
                        if (mView != null) {
                            Timber.d("booking count: %d", pBookings.size());
                            mView.onUpcomingTripsLoadSuccess(pBookings.size());
                        }
                    }
                });

    }

    public void getPromotions() {
        // The promotion list is handed to PromoUtils.savePromotion on the io scheduler before it
        // moves to the main thread; PromoPresenter reads promotions back through
        // PromoUtils.getPromotions. An empty or null list reaches the view as a failure with the
        // same promotion_unavailable text as an error.
        mRepository.loadPromotions().observeOn(Schedulers.io())
                .doOnNext(new Action1<List<Promotion>>() {
                    @Override
                    public void call(List<Promotion> promotions) {
                        PromoUtils.savePromotion(promotions);
                    }
                }).observeOn(AndroidSchedulers.mainThread()).
                subscribe(new ShebahSubscriber<List<Promotion>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(ShebahError pE) {
                        if (mView != null) {
                            mView.onGetPromotionFailed(UIUtils.getString(R.string.promotion_unavailable));
                        }
                    }

                    @Override
                    public void onNext(List<Promotion> pPromotions) {
                        if (mView != null) {
                            if (pPromotions != null && !pPromotions.isEmpty()) {
                                mView.onGetPromotionSucceeded();
                            } else {
                                mView.onGetPromotionFailed(UIUtils.getString(R.string.promotion_unavailable));
                            }
                        }
                    }
                });

    }

    public void getGiftcards() {
        // The gift card list reaches the view unchanged, and an error passes its message through.
        mRepository.loadGiftCards().observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ShebahSubscriber<List<GiftCard>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(ShebahError pE) {
                        if (mView != null) {
                            mView.onGiftCardsLoadFailure(pE.getMessage());
                        }
                    }

                    @Override
                    public void onNext(List<GiftCard> pGiftCards) {
                        if (mView != null) {
                            mView.onGiftCardsLoadSuccess(pGiftCards);
                        }
                    }
                });
    }

    /**
     * Calls onDobAndPostCodeEmpty when either date of birth or post code is missing. A rider with
     * a dob but no profile section triggers nothing, because a missing profile section counts as
     * having a post code. Unlike the async callbacks, this uses mView without a null check, so it
     * needs an attached view.
     */
    public void checkTheUserHasDobAndPostCode(UserDataResponse userData) {

        if (userData == null) {
            return;
        }

        if (!checkDob(userData) || !checkPostCode(userData)) {
            mView.onDobAndPostCodeEmpty();
        }
    }

    /**
     * A null or empty dob counts as missing. Null userData counts as present here, but the public
     * caller has already returned on null.
     */
    private boolean checkDob(UserDataResponse userData) {
        if (userData == null) {
            return true;
        }

        if (userData.getDob() == null || userData.getDob().isEmpty()) {
            return false;
        }

        return true;
    }

    private boolean checkPostCode(UserDataResponse userData) {
        if (userData == null) {
            return true;
        }

        if (userData.getProfileDataResponse() == null) {
            return true;
        }

        if (userData.getProfileDataResponse().getPostCode() == null || userData.getProfileDataResponse().getPostCode().isEmpty()) {
            return false;
        }

        return true;
    }

    /**
     * Both guards return silently, so nothing is shown for a null container or empty text.
     */
    public void showErrorWithButton(ViewGroup viewGroup, String toShow) {
        if (viewGroup == null) {
            return;
        }

        if (toShow == null || toShow.isEmpty()) {
            return;
        }

        SpannableStringBuilder snackbarText = new SpannableStringBuilder();
        snackbarText.append(toShow);

        // The whole text gets the font named by R.string.avenir_next_medium through a Calligraphy
        // span. This styled text later replaces the Snackbar's plain message, because make takes
        // the plain string.
        snackbarText.setSpan(new CalligraphyTypefaceSpan(TypefaceUtils.load(UIUtils.getAssets(), UIUtils.getString(R.string.avenir_next_medium))), 0, toShow.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        Snackbar snackbar = Snackbar.make(viewGroup, toShow, Snackbar.LENGTH_LONG);
        // The fixed 6000 ms duration overrides the LENGTH_LONG passed to make.
        snackbar.setDuration(6000);
        // The Edit action reaches the view only if one is attached when the action is tapped,
        // because the Snackbar can outlive destroyView.
        snackbar.setAction("Edit", view -> {
            if (mView != null) {
                mView.onSnackBarButtonClicked();
            }
        });
        snackbar.setActionTextColor(UIUtils.getColor(R.color.white));

        View snackbarLayout = snackbar.getView();
        snackbarLayout.setBackgroundColor(UIUtils.getColor(R.color.app_orange));
        // Looks up the Material Snackbar's own message TextView to apply the styled text, white
        // centred text and a limit of 4 lines.
        TextView textView = snackbarLayout.findViewById(com.google.android.material.R.id.snackbar_text);
        textView.setText(snackbarText, TextView.BufferType.SPANNABLE);
        textView.setTextColor(UIUtils.getColor(R.color.white));
        textView.setGravity(Gravity.CENTER_HORIZONTAL);
        textView.setMaxLines(4);

        snackbar.show();
    }
}
