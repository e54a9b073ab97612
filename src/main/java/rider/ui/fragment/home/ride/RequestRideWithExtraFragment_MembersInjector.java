/*
 * Fills a RequestRideWithExtraFragment's mPresenter field. create wraps a presenter provider, and
 * each injectMembers call asks that provider for a presenter and hands it to the static
 * injectMPresenter. injectMPresenter does only the field assignment, so it can also be called
 * directly with a presenter that already exists.
 */
package rider.ui.fragment.home.ride;

import dagger.MembersInjector;

import javax.inject.Provider;

import rider.mvp.presenter.RequestRideWithExtraPresenter;

public final class RequestRideWithExtraFragment_MembersInjector implements MembersInjector<RequestRideWithExtraFragment> {
  private final Provider<RequestRideWithExtraPresenter> mPresenterProvider;

  public RequestRideWithExtraFragment_MembersInjector(Provider<RequestRideWithExtraPresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<RequestRideWithExtraFragment> create(Provider<RequestRideWithExtraPresenter> mPresenterProvider) {
    return new RequestRideWithExtraFragment_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(RequestRideWithExtraFragment instance) {
    injectMPresenter(instance, mPresenterProvider.get());
  }

  public static void injectMPresenter(RequestRideWithExtraFragment instance,
      RequestRideWithExtraPresenter mPresenter) {
    instance.mPresenter = mPresenter;
  }
}
