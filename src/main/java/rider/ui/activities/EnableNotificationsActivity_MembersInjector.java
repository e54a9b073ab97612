/*
 * Dagger members injector for EnableNotificationsActivity. The constructor or create stores a
 * presenter provider. injectMembers gets a presenter from it on each call and passes it to the
 * static injectMPresenter, which assigns the activity's package-visible field directly.
 */
package rider.ui.activities;

import dagger.MembersInjector;

import javax.inject.Provider;

import rider.mvp.presenter.EnableNotificationsPresenter;

/**
 * Sets EnableNotificationsActivity's presenter field from the given provider.
 */
public final class EnableNotificationsActivity_MembersInjector implements MembersInjector<EnableNotificationsActivity> {
  private final Provider<EnableNotificationsPresenter> mPresenterProvider;

  public EnableNotificationsActivity_MembersInjector(Provider<EnableNotificationsPresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<EnableNotificationsActivity> create(Provider<EnableNotificationsPresenter> mPresenterProvider) {
    return new EnableNotificationsActivity_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(EnableNotificationsActivity instance) {
    // The presenter must be injected before the activity calls it from a click or permission
    // result.
    injectMPresenter(instance, mPresenterProvider.get());
  }

  public static void injectMPresenter(EnableNotificationsActivity instance, EnableNotificationsPresenter mPresenter) {
    instance.mPresenter = mPresenter;
  }
}
