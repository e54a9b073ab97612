/*
 * Presenter for the enable-notifications screen that sends the user's push-notification choice to
 * the Repository. The view is stored by setView and cleared by destroyView but is never called, so
 * the screen hears nothing back from the request.
 */
package rider.mvp.presenter;

import javax.inject.Inject;

import rider.model.User;
import rider.mvp.view.EnableNotificationsView;
import rider.persistence.Repository;
import rider.sync.ShebahError;
import rider.utils.ShebahSubscriber;

import rx.android.schedulers.AndroidSchedulers;

public class EnableNotificationsPresenter implements BasePresenter<EnableNotificationsView> {

    Repository mRepository;
    private EnableNotificationsView mEnableNotificationsView;

    @Inject
    EnableNotificationsPresenter(Repository repository) {
        mRepository = repository;
    }

    @Override
    public void setView(EnableNotificationsView view) {
        mEnableNotificationsView = view;
    }

    @Override
    public void destroyView() {
        mEnableNotificationsView = null;
    }


    /**
     * Sends the setting and drops every outcome: the returned user, an error and completion are
     * all ignored, so a failed update is silent.
     */
    public void performUserSettingsUpdate(boolean allowPush) {
        mRepository.setUserAllowNotifications(allowPush)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ShebahSubscriber<User>() {
                    @Override
                    public void onError(ShebahError e) {

                    }

                    @Override
                    public void onNext(User response) {
                    }

                    @Override
                    public void onCompleted() {

                    }
                });
    }

}
