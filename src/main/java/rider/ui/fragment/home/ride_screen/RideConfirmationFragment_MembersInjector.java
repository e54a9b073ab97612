/*
 * Supplies a RideConfirmationFragment with its presenter. The injector holds a Provider, and each
 * injectMembers call takes one presenter from it and writes it into the fragment's mPresenter
 * field.
 */
package rider.ui.fragment.home.ride_screen;

import dagger.MembersInjector;

import javax.inject.Provider;

import rider.mvp.presenter.RideConfirmationPresenter;

public final class RideConfirmationFragment_MembersInjector implements MembersInjector<RideConfirmationFragment> {
  private final Provider<RideConfirmationPresenter> mPresenterProvider;

  public RideConfirmationFragment_MembersInjector(
      Provider<RideConfirmationPresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<RideConfirmationFragment> create(
      Provider<RideConfirmationPresenter> mPresenterProvider) {
    return new RideConfirmationFragment_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(RideConfirmationFragment instance) {
    // get() is called once per injection. Whether that returns a new or a shared presenter depends
    // on how the Provider is bound.
    injectMPresenter(instance, mPresenterProvider.get());
  }

  /**
   * Static, so a presenter that has already been obtained can be assigned without going through a
   * Provider.
   */
  public static void injectMPresenter(RideConfirmationFragment instance,
      RideConfirmationPresenter mPresenter) {
    instance.mPresenter = mPresenter;
  }
}
