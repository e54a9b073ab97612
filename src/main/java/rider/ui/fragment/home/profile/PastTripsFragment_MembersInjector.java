/*
 * Sets the presenter field on a PastTripsFragment from a Provider, taking a new value from the
 * provider on every injectMembers call.
 */
package rider.ui.fragment.home.profile;

import dagger.MembersInjector;

import javax.inject.Provider;

import rider.mvp.presenter.PastTripsPresenter;

public final class PastTripsFragment_MembersInjector
    implements MembersInjector<PastTripsFragment> {
  private final Provider<PastTripsPresenter> mPresenterProvider;

  public PastTripsFragment_MembersInjector(
      Provider<PastTripsPresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<PastTripsFragment> create(
      Provider<PastTripsPresenter> mPresenterProvider) {
    return new PastTripsFragment_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(PastTripsFragment instance) {
    injectMPresenter(instance, mPresenterProvider.get());
  }

  /**
   * Writes the field directly, which only works because mPresenter is not private and this class
   * sits in the same package.
   */
  public static void injectMPresenter(PastTripsFragment instance,
      PastTripsPresenter mPresenter) {
    instance.mPresenter = mPresenter;
  }
}
