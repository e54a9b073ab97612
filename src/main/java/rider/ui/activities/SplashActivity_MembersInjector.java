/*
 * Fills SplashActivity's presenter field. injectMembers takes one presenter from the Provider on
 * each call and hands it to the static setter, which writes the field directly, so the field can't
 * be private.
 */
package rider.ui.activities;

import dagger.MembersInjector;

import javax.inject.Provider;

import rider.mvp.presenter.SplashScreenPresenter;

public final class SplashActivity_MembersInjector
        implements MembersInjector<SplashActivity> {
    private final Provider<SplashScreenPresenter> mPresenterProvider;

    public SplashActivity_MembersInjector(Provider<SplashScreenPresenter> mPresenterProvider) {
        this.mPresenterProvider = mPresenterProvider;
    }

    public static MembersInjector<SplashActivity> create(Provider<SplashScreenPresenter> mPresenterProvider) {
        return new SplashActivity_MembersInjector(mPresenterProvider);
    }

    @Override
    public void injectMembers(SplashActivity instance) {
        injectMPresenter(instance, mPresenterProvider.get());
    }

    public static void injectMPresenter(SplashActivity instance, SplashScreenPresenter mPresenter) {
        instance.mPresenter = mPresenter;
    }
}
