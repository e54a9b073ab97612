/*
 * Dagger members injector that sets SettingsActivity.mPresenter from a Provider. injectMembers
 * pulls one presenter from the provider, and the static injectMPresenter writes it into the
 * package-private field.
 */
package rider.ui.activities;

import dagger.MembersInjector;

import javax.inject.Provider;

import rider.mvp.presenter.SettingsPresenter;

public final class SettingsActivity_MembersInjector implements MembersInjector<SettingsActivity> {
  private final Provider<SettingsPresenter> mPresenterProvider;

  public SettingsActivity_MembersInjector(Provider<SettingsPresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<SettingsActivity> create(
      Provider<SettingsPresenter> mPresenterProvider) {
    return new SettingsActivity_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(SettingsActivity instance) {
    // Calls get() once per injection; whether repeated calls return the same presenter depends on
    // the provider's scope.
    injectMPresenter(instance, mPresenterProvider.get());
  }

  /**
   * Static so callers can inject a presenter without an injector instance; it works only because
   * the field is package-private.
   */
  public static void injectMPresenter(SettingsActivity instance, SettingsPresenter mPresenter) {
    instance.mPresenter = mPresenter;
  }
}
