/*
 * Runs the sign-up flow for a RegisterView: requesting a phone code, signing up, uploading a
 * profile photo, saving a postal code and adding a card. Each request subscribes to a Repository
 * observable and switches to the Android main thread. It touches the view only after setView has
 * attached one and before destroyView clears it. The photo path is a chain: initUpload gets an
 * upload slot and storage details from the server, and uploadFile sends the file. The transfer
 * listener then links the picture to the user and reports the upload as complete or cancelled.
 */
package rider.mvp.presenter;

import android.util.Log;

import java.io.File;
import java.util.List;

import javax.inject.Inject;

import rider.model.Card;
import rider.model.User;
import rider.model.responses.BaseResponse;
import rider.model.responses.InitUploadResponse;
import rider.mvp.view.RegisterView;
import rider.persistence.Repository;
import rider.sync.ApiException;
import rider.sync.ShebahError;
import rider.utils.FileUtils;
import rider.utils.S3Manager;
import rider.utils.ShebahSubscriber;
import rider.utils.ToastUtils;
import rider.utils.UIUtils;

import rx.android.schedulers.AndroidSchedulers;

/**
 * Register Presenter, setups Register View
 */
public class RegisterPresenter implements BasePresenter<RegisterView> {
	/**
	 * Null before setView and after destroyView; every view callback below checks it first, so
	 * results that arrive after the screen is gone are dropped.
	 */
	private RegisterView mView;
	Repository mRepository;

	@Inject
	RegisterPresenter(Repository repository){
		mRepository = repository;

	}

	@Override
	public void setView(RegisterView view) {
		mView = view;
	}

	@Override
	public void destroyView() {
		mView = null;
	}

	/**
	 * Asks the repository for a phone confirmation code; the emitted string is not passed on, and
	 * only success or failure reaches the view.
	 */
	public void getPhoneConfirmationCode(String firstName, String lastName, String phone, String password, String email) {
		mRepository.getPhoneConfirmationCode(firstName, lastName, phone, password, email)
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new ShebahSubscriber<String>() {
					@Override
					public void onCompleted() {
					}

					@Override
					public void onError(ShebahError e) {
						if (mView != null)
							mView.onPhoneConfirmationFailed(e.getMessage());
					}

					@Override
					public void onNext(String t) {
						if (mView != null)
							mView.onPhoneConfirmationCodeReceived();
					}
				});

	}

	/**
	 * On failure the view gets the error code as well as the message; on success it gets the
	 * created User.
	 */
	public void signUp(String firstName, String lastName, String phone, String password, String email, String confirmationCode, String dob, String postCode, String facebookId, boolean isMale) {
		mRepository.signUp(firstName, lastName, phone, password, email, confirmationCode, dob, postCode, facebookId, isMale)
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new ShebahSubscriber<User>() {
					@Override
					public void onCompleted() {

					}

					@Override
					public void onError(ShebahError e) {
						if(mView != null)
							mView.onSignUpFailed(e.getCode(), e.getMessage());
					}

					@Override
					public void onNext(User user) {
						if(mView != null)
							mView.onSignUpSucceeded(user);
					}
				});
	}

	/**
	 * Starts the photo chain; the view is never told the outcome, and problems surface only as
	 * toasts or log lines.
	 */
	public void uploadPhoto(File avatarFile) {
		initUpload(avatarFile);
	}

	private void initUpload(final File file) {
		// The server gets the file's MIME type and name before any bytes are sent; its reply
		// carries the holder id, object key, bucket, region and access values that uploadFile
		// needs.
		mRepository.initUpload(FileUtils.getMimeType(file), file.getName())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new ShebahSubscriber<BaseResponse<InitUploadResponse>>() {
					@Override
					public void onCompleted() {
					}

					@Override
					public void onError(ShebahError e) {
						// Uses the application context instead of the view, so the toast still
						// shows after destroyView.
						ToastUtils.showError(UIUtils.getAppContext(), e.getMessage());

					}

					@Override
					public void onNext(BaseResponse<InitUploadResponse> initUploadResponse) {
						if (initUploadResponse.isSuccessful()) {
							// The holder id is carried through to the transfer listener, so the
							// same id is later attached to the user and reported to finishUpload.
							uploadFile(
									initUploadResponse.getData().getHolder().getId(),
									file,
									initUploadResponse.getData().getHolder().getKey(),
									initUploadResponse.getData().getBucket(),
									initUploadResponse.getData().getHolder().getMime(),
									initUploadResponse.getData().getAccessKey(),
									initUploadResponse.getData().getSecretKey(),
									initUploadResponse.getData().getRegion()
							);
						} else {
							throw new ApiException(initUploadResponse.getError().getMessage());
						}
					}
				});
	}

	private void uploadFile(final String id, File file, String key, String bucketName, String mime, String accessID, String secretAccessToke, String Region) {
		S3Manager s3Manager = new S3Manager(
				bucketName,
				accessID,
				secretAccessToke,
				Region
		);

		// Each callback reports the holder id to finishUpload with either "complete" or "cancel",
		// so a failed transfer and a cancelled one look the same to the server.
		S3Manager.FileTransferListener listener = new S3Manager.FileTransferListener() {
			@Override
			public void onSuccess(String url) {
				// updateUser only starts its request, so finishUpload runs at once without waiting
				// for the picture link to succeed.
				updateUser(id);
				finishUpload(id, "complete");

			}

			@Override
			public void onFail(Exception ex) {
				Log.e("S3", ex.toString());
				finishUpload(id, "cancel");
			}

			@Override
			public void onCancel() {
				Log.e("S3", "cancel");
				finishUpload(id, "cancel");
			}
		};
		s3Manager.uploadImage(key, file, mime, listener);
	}

	private void finishUpload(String uploadId, String status) {
		mRepository.finishUpload(uploadId, status);
	}

	/**
	 * Errors are shown as a toast; results are ignored and the view is never notified.
	 */
	public void updateUser(String pictureId) {
		mRepository.updateUserPicture(pictureId)
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new ShebahSubscriber<User>() {
					@Override
					public void onCompleted() {

					}

					@Override
					public void onError(ShebahError e) {
						ToastUtils.showError(UIUtils.getAppContext(), e.getMessage());
					}

					@Override
					public void onNext(User user) {

					}
				});
	}

	public void updatePostalCode(String postalCode) {
		mRepository.updatePostalCode(postalCode)
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new ShebahSubscriber<User>() {
					@Override
					public void onCompleted() {

					}

					@Override
					public void onError(ShebahError e) {

					}

					@Override
					public void onNext(User user) {

					}
				});
	}

	/**
	 * The card list emitted on success is not passed on; the view only learns that the card was
	 * added.
	 */
	public void addCard(String stripeToken, boolean isBusiness) {
		mRepository.addCard(stripeToken, isBusiness)
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new ShebahSubscriber<List<Card>>() {

					@Override
					public void onError(ShebahError e) {
						if (mView != null)
							mView.onAddCardFailed(e.getMessage());
					}

					@Override
					public void onNext(List<Card> cards) {
						if (mView != null)
							mView.onCardAddedSuccessfully();
					}

					@Override
					public void onCompleted() {

					}
				});
	}
}
