/*
 * Presenter for the forgot-password screen that submits an email address to the Repository and
 * reports the outcome to the attached ForgotPasswordView on the main thread. Both callbacks check
 * the view for null, since destroyView may clear it while the request is pending.
 */
package rider.mvp.presenter;

import android.util.Log;

import javax.inject.Inject;

import rider.model.responses.BaseResponse;
import rider.mvp.view.ForgotPasswordView;
import rider.persistence.Repository;
import rider.sync.ShebahError;
import rider.utils.ShebahSubscriber;

import rx.android.schedulers.AndroidSchedulers;

public class ForgotPasswordPresenter implements BasePresenter<ForgotPasswordView> {

    Repository mRepository;

    private ForgotPasswordView mForgotPasswordView;

    @Inject
    ForgotPasswordPresenter(Repository repository) {
        mRepository = repository;
    }

    @Override
    public void setView(ForgotPasswordView view) {
        mForgotPasswordView = view;
    }

    @Override
    public void destroyView() {
        mForgotPasswordView = null;
    }

    public void onForgotPassword(String email) {
        // The entered email address goes to the debug log before the request is made.
        Log.d("dbgemail", "launchForgotPasswordApiCall: "+email);
        mRepository.forgotPassword(email)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ShebahSubscriber<BaseResponse>() {
                    @Override
                    public void onError(ShebahError e) {
                        if (mForgotPasswordView != null) {
                            // The error's message is passed through so the view can show why the
                            // request failed.
                            mForgotPasswordView.onForgotPasswordFailed(e.getMessage());
                        }
                    }

                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        if (mForgotPasswordView != null) {
                            // Any emitted response counts as success, and its contents are not
                            // examined.
                            mForgotPasswordView.onForgotPasswordSucceeded();
                        }
                    }

                    @Override
                    public void onCompleted() {

                    }
                });
    }

}
