/*
 * Fills SelectCardActivity's injected presenter field: injectMembers asks the provider for a
 * presenter and writes it directly into the field, which therefore cannot be private.
 */
package rider.ui.activities;

import dagger.MembersInjector;

import javax.inject.Provider;

import rider.mvp.presenter.SelectCardPresenter;

public final class SelectCardActivity_MembersInjector implements MembersInjector<SelectCardActivity> {
  private final Provider<SelectCardPresenter> mPresenterProvider;

  public SelectCardActivity_MembersInjector(Provider<SelectCardPresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<SelectCardActivity> create(
      Provider<SelectCardPresenter> mPresenterProvider) {
    return new SelectCardActivity_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(SelectCardActivity instance) {
    injectMPresenter(instance, mPresenterProvider.get());
  }

  /**
   * Static form for a presenter that has already been obtained; injectMembers routes through it.
   */
  public static void injectMPresenter(
      SelectCardActivity instance, SelectCardPresenter mPresenter) {
    instance.mPresenter = mPresenter;
  }
}
