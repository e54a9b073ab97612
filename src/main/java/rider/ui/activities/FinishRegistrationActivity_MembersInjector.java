/*
 * Dagger members injector for FinishRegistrationActivity. The constructor or create keeps a
 * presenter provider. injectMembers takes one presenter from it per call and stores it through the
 * static injectMPresenter, which writes the activity's package-visible field.
 */
package rider.ui.activities;

import dagger.MembersInjector;

import javax.inject.Provider;

import rider.mvp.presenter.FinishRegistrationPresenter;

/**
 * Sets FinishRegistrationActivity's presenter field from the given provider.
 */
public final class FinishRegistrationActivity_MembersInjector implements MembersInjector<FinishRegistrationActivity> {
  private final Provider<FinishRegistrationPresenter> mPresenterProvider;

  public FinishRegistrationActivity_MembersInjector(Provider<FinishRegistrationPresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<FinishRegistrationActivity> create(Provider<FinishRegistrationPresenter> mPresenterProvider) {
    return new FinishRegistrationActivity_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(FinishRegistrationActivity instance) {
    // This runs before onSaveClicked can use the presenter.
    injectMPresenter(instance, mPresenterProvider.get());
  }

  public static void injectMPresenter(FinishRegistrationActivity instance, FinishRegistrationPresenter mPresenter) {
    instance.mPresenter = mPresenter;
  }
}
