/*
 * Supplies RequestRideWithExtraPresenter instances for Dagger. get asks the stored provider for a
 * Repository on every call and hands it to newInstance, which constructs a fresh presenter. create
 * only wraps a provider in a new factory.
 */
package rider.mvp.presenter;

import dagger.internal.Factory;

import javax.inject.Provider;

import rider.persistence.Repository;

public final class RequestRideWithExtraPresenter_Factory implements Factory<RequestRideWithExtraPresenter> {
  private final Provider<Repository> pRepositoryProvider;

  public RequestRideWithExtraPresenter_Factory(Provider<Repository> pRepositoryProvider) {
    this.pRepositoryProvider = pRepositoryProvider;
  }

  @Override
  public RequestRideWithExtraPresenter get() {
    return newInstance(pRepositoryProvider.get());
  }

  public static RequestRideWithExtraPresenter_Factory create(Provider<Repository> pRepositoryProvider) {
    return new RequestRideWithExtraPresenter_Factory(pRepositoryProvider);
  }

  public static RequestRideWithExtraPresenter newInstance(Repository pRepository) {
    return new RequestRideWithExtraPresenter(pRepository);
  }
}
