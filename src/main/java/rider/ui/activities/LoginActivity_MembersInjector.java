/*
 * Dagger members injector for LoginActivity. The constructor or create keeps a presenter provider.
 * injectMembers pulls one presenter from it per call and assigns it through the static
 * injectMPresenter, which writes the activity's package-visible field directly.
 */
package rider.ui.activities;

import dagger.MembersInjector;

import javax.inject.Provider;

import rider.mvp.presenter.LoginPresenter;

/**
 * Sets LoginActivity's presenter field from the given provider.
 */
public final class LoginActivity_MembersInjector implements MembersInjector<LoginActivity> {
  private final Provider<LoginPresenter> mPresenterProvider;

  public LoginActivity_MembersInjector(Provider<LoginPresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<LoginActivity> create(Provider<LoginPresenter> mPresenterProvider) {
    return new LoginActivity_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(LoginActivity instance) {
    injectMPresenter(instance, mPresenterProvider.get());
  }

  public static void injectMPresenter(LoginActivity instance, LoginPresenter mPresenter) {
    // A direct write, so the field cannot be private.
    instance.mPresenter = mPresenter;
  }
}
