/*
 * Drives the edit-profile screen: it uploads a new profile photo and saves edited profile fields
 * through the Repository, and it observes each result on the Android main thread. A photo upload
 * runs in three steps. First the repository is asked to start an upload for the file's MIME type
 * and name. The returned bucket, key and credentials are then used to push the file to S3. Finally
 * the repository is told to link the picture to the user and to mark the upload complete or
 * cancelled. The view reference is shared by the callbacks that call the view, and each one checks
 * it for null, since destroyView may clear it while a request is still running.
 */
package rider.mvp.presenter;

import android.util.Log;

import java.io.File;

import javax.inject.Inject;

import rider.model.User;
import rider.model.responses.BaseResponse;
import rider.model.responses.InitUploadResponse;
import rider.mvp.view.EditProfileView;
import rider.persistence.Repository;
import rider.sync.ApiException;
import rider.sync.ShebahError;
import rider.utils.FileUtils;
import rider.utils.S3Manager;
import rider.utils.ShebahSubscriber;
import rider.utils.ToastUtils;
import rider.utils.UIUtils;

import rx.android.schedulers.AndroidSchedulers;

public class EditProfilePresenter implements BasePresenter<EditProfileView> {
    Repository mRepository;

    EditProfileView mView;

    @Inject
    EditProfilePresenter(Repository repository) {
        mRepository = repository;
    }

    @Override
    public void setView(EditProfileView view){
        mView = view;
    }

    @Override
    public void destroyView() {
        mView = null;
    }


    /**
     * Public entry to the photo flow, which only starts the first step. The view hears an outcome
     * only if the S3 transfer succeeds and the picture update answers. A failed start request
     * shows a toast instead, and a failed or cancelled transfer is only logged.
     */
    public void uploadPhoto(File photo) {
        initUpload(photo);
    }

    private void initUpload(File file) {
        mRepository.initUpload(FileUtils.getMimeType(file), file.getName())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ShebahSubscriber<BaseResponse<InitUploadResponse>>() {
                    @Override
                    public void onError(ShebahError e) {
                        // Uses the application context rather than the view, so the toast still
                        // shows after destroyView has cleared the view.
                        ToastUtils.showError(UIUtils.getAppContext(), e.getMessage());
                    }

                    @Override
                    public void onNext(BaseResponse<InitUploadResponse> baseResponse) {
                        if (baseResponse.isSuccessful()) {
                            // The holder's id, key and MIME type, with the bucket, access key,
                            // secret key and region, go to the S3 step. The holder id is what
                            // later identifies this upload to finishUpload and updateUserPicture.
                            uploadFile(baseResponse.getData().getHolder().getId(),
                                    file,
                                    baseResponse.getData().getHolder().getKey(),
                                    baseResponse.getData().getBucket(),
                                    baseResponse.getData().getHolder().getMime(),
                                    baseResponse.getData().getAccessKey(),
                                    baseResponse.getData().getSecretKey(),
                                    baseResponse.getData().getRegion());
                        } else {
                            // An unsuccessful response throws ApiException with the server's error
                            // message from inside onNext, so no S3 transfer starts.
                            throw new ApiException(baseResponse.getError().getMessage());
                        }
                    }

                    @Override
                    public void onCompleted() {

                    }


                });
    }

    private void uploadFile(String id, File file, String key, String bucketName, String mimeType, String accessKey, String secretKey, String region) {
        // A new S3Manager is built for each upload from the bucket, credentials and region
        // returned for that upload, so nothing from an earlier upload is reused.
        S3Manager s3Manager = new S3Manager(bucketName, accessKey,secretKey,region);
        s3Manager.uploadImage(key, file, mimeType, new S3Manager.FileTransferListener() {
            @Override
            public void onSuccess(String url) {
                // The user's picture is updated first, and then the upload is reported to the
                // repository as complete.
                updateUser(id);
                finishUpload(id, "complete");
            }

            @Override
            public void onFail(Exception ex) {
                Log.e("S3", ex.toString());
                // A failed transfer and a cancelled one are both reported to the repository as
                // cancel, and neither reaches the view.
                finishUpload(id, "cancel");
            }

            @Override
            public void onCancel() {
                Log.e("S3", "cancel");
                finishUpload(id, "cancel");

            }
        });
    }

    private void finishUpload(String id, String action) {
        // The action string is only ever complete or cancel here, chosen by the S3 listener.
        mRepository.finishUpload(id, action);
    }

    private void updateUser(String id) {
        // Links the uploaded picture, identified by the holder id, to the user. This is the only
        // step of the photo flow that calls the view.
        mRepository.updateUserPicture(id)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ShebahSubscriber<User>() {
                    @Override
                    public void onError(ShebahError e) {
                        if (mView != null) {
                            mView.onPictureUploadFailure();
                        }
                    }

                    @Override
                    public void onNext(User user) {
                        if (mView != null) {
                            mView.onPictureUploadSuccess();
                        }
                    }

                    @Override
                    public void onCompleted() {

                    }
                });
    }

    public void updateUserInfo(User user) {
        Log.d("updateProfile", "updateUserInfo: presenter");
        // With delayError set to true, RxJava's observeOn delivers any user already emitted before
        // an error, so a success callback is not lost when an error follows right after it.
        mRepository.updateUserProfile(user)
                .observeOn(AndroidSchedulers.mainThread(), true)
                .subscribe(new ShebahSubscriber<User>() {
                    @Override
                    public void onError(ShebahError e) {
                        Log.d("updateProfile", "onError: ");

                        if (mView != null) {
                            mView.onUpdateUserProfileFailure();
                        }
                    }

                    @Override
                    public void onNext(User user) {
                        Log.d("updateProfile", "onNext: ");

                        if (mView != null) {
                            mView.onUpdateUserProfileSuccess();
                        }
                    }

                    @Override
                    public void onCompleted() {

                    }
                });
    }


    }
