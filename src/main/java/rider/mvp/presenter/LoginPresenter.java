/*
 * Connects a login screen to the Repository. performLogin and updateSettings start repository
 * calls whose results are delivered on the Android main thread, and the login outcome goes to
 * whichever LoginView is attached at that moment. setView and destroyView manage that single view
 * reference; each callback checks it for null, so a result that arrives after destroyView is
 * dropped instead of reaching a detached view.
 */
package rider.mvp.presenter;

import javax.inject.Inject;

import rider.model.User;
import rider.mvp.view.LoginView;
import rider.persistence.Repository;
import rider.sync.ShebahError;
import rider.utils.NotificationsSettingsUtils;
import rider.utils.ShebahSubscriber;

import rx.android.schedulers.AndroidSchedulers;

public class LoginPresenter implements BasePresenter<LoginView> {

    Repository mRepository;
    private LoginView mLoginView;

    @Inject
    LoginPresenter(Repository mRepository){
        this.mRepository = mRepository;
    }

    @Override
    public void setView(LoginView view) {
        mLoginView = view;
    }

    @Override
    public void destroyView() {
        mLoginView=null;
    }

    /**
     * Success only signals the view; the returned User is not kept here. Failure passes the
     * ShebahError message to onLoginFailed.
     */
    public void performLogin(String email, String password){

        mRepository.performLogin(email, password).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ShebahSubscriber<User>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(ShebahError pError) {
                        if (mLoginView != null){
                            mLoginView.onLoginFailed(pError.getMessage());
                        }
                    }

                    @Override
                    public void onNext(User pUser) {
                        if (mLoginView != null){
                            mLoginView.onLoginSuccessful();
                        }
                    }
                });
    }

    public void updateSettings() {
        // Reads the device's current notification setting and sends it to the server; every
        // callback is empty, so the result, failure included, is ignored.
        boolean isEnable = NotificationsSettingsUtils.areNotificationsEnabled();
        mRepository.setUserAllowNotifications(isEnable).observeOn(AndroidSchedulers.mainThread())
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
}
