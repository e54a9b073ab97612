package rider.ui.activities;

import dagger.MembersInjector;

import javax.inject.Provider;

import rider.mvp.presenter.StartScreenPresenter;

/**
 * Dagger injector for StartActivity. Its direct field write means mPresenter must not be private.
 */
public final class StartActivity_MembersInjector
        implements MembersInjector<StartActivity> {
    private final Provider<StartScreenPresenter> mPresenterProvider;

    public StartActivity_MembersInjector(Provider<StartScreenPresenter> mPresenterProvider) {
        this.mPresenterProvider = mPresenterProvider;
    }

    public static MembersInjector<StartActivity> create(Provider<StartScreenPresenter> mPresenterProvider) {
        return new StartActivity_MembersInjector(mPresenterProvider);
    }

    @Override
    public void injectMembers(StartActivity instance) {
        // The provider is asked on every injection, so scoping is up to its binding.
        injectMPresenter(instance, mPresenterProvider.get());
    }

    public static void injectMPresenter(StartActivity instance, StartScreenPresenter mPresenter) {
        instance.mPresenter = mPresenter;
    }
}
