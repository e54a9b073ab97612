/*
 * Dagger members injector that fills EnableLocationActivity's package-visible presenter field. The
 * constructor or create keeps the provider. Each injectMembers call takes one presenter from it
 * and passes it to the static injectMPresenter, which callers can also use with a presenter
 * already in hand.
 */
package rider.ui.activities;

import dagger.MembersInjector;

import javax.inject.Provider;

import rider.mvp.presenter.EnableLocationPresenter;

/**
 * Sets EnableLocationActivity's presenter field from the given provider.
 */
public final class EnableLocationActivity_MembersInjector implements MembersInjector<EnableLocationActivity> {
  private final Provider<EnableLocationPresenter> mPresenterProvider;

  public EnableLocationActivity_MembersInjector(Provider<EnableLocationPresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<EnableLocationActivity> create(Provider<EnableLocationPresenter> mPresenterProvider) {
    return new EnableLocationActivity_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(EnableLocationActivity instance) {
    injectMPresenter(instance, mPresenterProvider.get());
  }

  public static void injectMPresenter(EnableLocationActivity instance, EnableLocationPresenter mPresenter) {
    // This writes the field directly, so the field must stay non-private and in this package.
    instance.mPresenter = mPresenter;
  }
}
