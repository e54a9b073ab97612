/*
 * Handles the settings screen's two actions, updating the notification preference and logging out.
 * Each is a repository call whose result is observed on the main thread and passed to the attached
 * view. The view is held between setView and destroyView, and callbacks check it for null, so
 * results that arrive after teardown are discarded.
 */
package rider.mvp.presenter;

import javax.inject.Inject;

import rider.model.User;
import rider.mvp.view.SettingsView;
import rider.persistence.Repository;
import rider.sync.ShebahError;
import rider.utils.ShebahSubscriber;

import rx.android.schedulers.AndroidSchedulers;

public class SettingsPresenter implements BasePresenter<SettingsView> {

    private SettingsView mSettingsView;
    /**
     * Package-private and set only by the constructor.
     */
    Repository mRepository;

    @Inject
    public SettingsPresenter(Repository repository) {
        mRepository = repository;
    }

    @Override
    public void setView(SettingsView view) {
        mSettingsView = view;
    }

    @Override
    public void destroyView() {
        mSettingsView = null;
    }

    /**
     * The view is told the value that was requested, captured from the argument, not a value read
     * from the returned User; the User itself is ignored.
     */
    public void performUserSettingsUpdate(boolean allowNotifications) {
        mRepository.setUserAllowNotifications(allowNotifications)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ShebahSubscriber<User>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(ShebahError e) {
                        if (mSettingsView != null) {
                            mSettingsView.onSettingsUpdateFailed(e.getMessage());
                        }
                    }

                    @Override
                    public void onNext(User user) {
                        if (mSettingsView != null) {
                            mSettingsView.onSettingsUpdatedSuccessfully(allowNotifications);
                        }
                    }
                });
    }

    public void logOut() {
        mRepository.logOut()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ShebahSubscriber<Boolean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(ShebahError e) {
                        if (mSettingsView != null) {
                            mSettingsView.onLogoutError(e.getMessage());
                        }
                    }

                    // The Boolean is not inspected, so any emitted value, true or false, is
                    // reported to the view as a successful logout.
                    @Override
                    public void onNext(Boolean logOutSuccess) {
                        if (mSettingsView != null) {
                            mSettingsView.onLogoutSuccess();
                        }
                    }
                });
    }
}
