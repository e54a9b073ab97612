/*
 * Dagger members injector for ForgotPasswordActivity. The constructor or create stores a presenter
 * provider. Each injectMembers call gets a presenter from it and passes it to the static
 * injectMPresenter, which assigns the activity's package-visible field.
 */
package rider.ui.activities;

import dagger.MembersInjector;

import javax.inject.Provider;

import rider.mvp.presenter.ForgotPasswordPresenter;

/**
 * Sets ForgotPasswordActivity's presenter field from the given provider.
 */
public final class ForgotPasswordActivity_MembersInjector implements MembersInjector<ForgotPasswordActivity> {
  private final Provider<ForgotPasswordPresenter> mPresenterProvider;

  public ForgotPasswordActivity_MembersInjector(Provider<ForgotPasswordPresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<ForgotPasswordActivity> create(Provider<ForgotPasswordPresenter> mPresenterProvider) {
    return new ForgotPasswordActivity_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(ForgotPasswordActivity instance) {
    // This must run before onSendClicked uses the presenter.
    injectMPresenter(instance, mPresenterProvider.get());
  }

  public static void injectMPresenter(ForgotPasswordActivity instance, ForgotPasswordPresenter mPresenter) {
    instance.mPresenter = mPresenter;
  }
}
