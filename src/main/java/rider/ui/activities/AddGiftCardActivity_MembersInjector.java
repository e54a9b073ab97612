/*
 * Gives AddGiftCardActivity its presenter: injectMembers asks the provider for an instance and
 * writes it straight into the activity's field. Whether that instance is new or shared is up to
 * the provider.
 */
package rider.ui.activities;

import dagger.MembersInjector;

import javax.inject.Provider;

import rider.mvp.presenter.AddGiftCardPresenter;

/**
 * Sets AddGiftCardActivity's presenter field from the given provider.
 */
public final class AddGiftCardActivity_MembersInjector implements MembersInjector<AddGiftCardActivity> {
  private final Provider<AddGiftCardPresenter> mPresenterProvider;

  public AddGiftCardActivity_MembersInjector(Provider<AddGiftCardPresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<AddGiftCardActivity> create(Provider<AddGiftCardPresenter> mPresenterProvider) {
    return new AddGiftCardActivity_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(AddGiftCardActivity instance) {
    injectMPresenter(instance, mPresenterProvider.get());
  }

  /**
   * Assigns the field directly, so mPresenter must stay non-private in AddGiftCardActivity for
   * this to compile.
   */
  public static void injectMPresenter(AddGiftCardActivity instance, AddGiftCardPresenter mPresenter) {
    instance.mPresenter = mPresenter;
  }
}
