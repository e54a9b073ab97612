/*
 * Sets RiderMapFragment.mPresenter from a stored provider. injectMembers fetches a presenter from
 * the provider on every call, so whether repeated injections share one presenter depends on that
 * provider. injectMPresenter performs just the assignment.
 */
package rider.ui.fragment.home.ride;

import dagger.MembersInjector;

import javax.inject.Provider;

import rider.mvp.presenter.RiderMapPresenter;

public final class RiderMapFragment_MembersInjector implements MembersInjector<RiderMapFragment> {
  private final Provider<RiderMapPresenter> mPresenterProvider;

  public RiderMapFragment_MembersInjector(Provider<RiderMapPresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<RiderMapFragment> create(Provider<RiderMapPresenter> mPresenterProvider) {
    return new RiderMapFragment_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(RiderMapFragment instance) {
    injectMPresenter(instance, mPresenterProvider.get());
  }

  public static void injectMPresenter(RiderMapFragment instance, RiderMapPresenter mPresenter) {
    instance.mPresenter = mPresenter;
  }
}
