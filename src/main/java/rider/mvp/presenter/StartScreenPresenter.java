/*
 * Sends the contact value entered on the start screen to the repository's login call and passes
 * the LoginResponse or the error message to the attached view on the main thread. The view is held
 * between setView and destroyView, and results that arrive after it is cleared are discarded.
 */
package rider.mvp.presenter;

import javax.inject.Inject;

import rider.model.responses.LoginResponse;
import rider.mvp.view.StartScreenView;
import rider.persistence.Repository;
import rider.sync.ShebahError;
import rider.utils.ShebahSubscriber;

import rx.android.schedulers.AndroidSchedulers;

public class StartScreenPresenter implements BasePresenter<StartScreenView> {

    private StartScreenView mStartScreenView;
    Repository mRepository;

    @Inject
    StartScreenPresenter(Repository repository) {
        mRepository = repository;
    }

    @Override
    public void setView(StartScreenView startScreenView) {
        mStartScreenView = startScreenView;
    }

    @Override
    public void destroyView() {
        mStartScreenView = null;
    }

    /**
     * The contact string goes to the repository unchanged, with no checks in this method. On
     * success the full LoginResponse goes to the view.
     */
    public void performLogin(String contact) {

        mRepository.performLogin(contact)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ShebahSubscriber<LoginResponse>() {
                    @Override
                    public void onError(ShebahError e) {
                        if (mStartScreenView != null) {
                            mStartScreenView.onLoginFailed(e.getMessage());
                        }
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onNext(LoginResponse loginResponse) {
                        if (mStartScreenView != null) {
                            mStartScreenView.onLoginSuccessful(loginResponse);
                        }
                    }
                });
    }
}
