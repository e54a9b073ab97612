/*
 * Fills AddNewCardActivity's presenter field: injectMembers pulls one presenter from the provider
 * per call and hands it to injectMPresenter.
 */
package rider.ui.activities;

import dagger.MembersInjector;

import javax.inject.Provider;

import rider.mvp.presenter.AddNewCardPresenter;

/**
 * Sets AddNewCardActivity's presenter field from the given provider.
 */
public final class AddNewCardActivity_MembersInjector implements MembersInjector<AddNewCardActivity> {
  /**
   * Its scope decides whether repeated injections share one presenter.
   */
  private final Provider<AddNewCardPresenter> mPresenterProvider;

  public AddNewCardActivity_MembersInjector(Provider<AddNewCardPresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<AddNewCardActivity> create(Provider<AddNewCardPresenter> mPresenterProvider) {
    return new AddNewCardActivity_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(AddNewCardActivity instance) {
    injectMPresenter(instance, mPresenterProvider.get());
  }

  public static void injectMPresenter(AddNewCardActivity instance, AddNewCardPresenter mPresenter) {
    // Direct field write, which is why the activity declares mPresenter without private.
    instance.mPresenter = mPresenter;
  }
}
