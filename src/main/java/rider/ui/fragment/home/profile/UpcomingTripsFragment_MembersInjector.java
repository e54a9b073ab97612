/*
 * Sets the fragment's mPresenter field from a Provider of UpcomingTripsPresenter. injectMembers
 * asks the provider for a value on every call and assigns it through the static injectMPresenter,
 * which writes the field directly and so needs it to be visible within the package rather than
 * private.
 */
package rider.ui.fragment.home.profile;

import dagger.MembersInjector;

import javax.inject.Provider;

import rider.mvp.presenter.UpcomingTripsPresenter;

public final class UpcomingTripsFragment_MembersInjector
    implements MembersInjector<UpcomingTripsFragment> {
  private final Provider<UpcomingTripsPresenter> mPresenterProvider;

  public UpcomingTripsFragment_MembersInjector(
      Provider<UpcomingTripsPresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<UpcomingTripsFragment> create(
      Provider<UpcomingTripsPresenter> mPresenterProvider) {
    return new UpcomingTripsFragment_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(UpcomingTripsFragment instance) {
    injectMPresenter(instance, mPresenterProvider.get());
  }

  public static void injectMPresenter(
      UpcomingTripsFragment instance, UpcomingTripsPresenter mPresenter) {
    instance.mPresenter = mPresenter;
  }
}
