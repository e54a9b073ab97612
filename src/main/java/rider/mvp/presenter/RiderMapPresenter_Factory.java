/*
 * Creates RiderMapPresenter instances for Dagger injection. Each get call takes a Repository from
 * the stored provider and passes it to newInstance, which constructs a new presenter every time.
 * create only wraps a provider in a new factory.
 */
package rider.mvp.presenter;

import dagger.internal.Factory;

import javax.inject.Provider;

import rider.persistence.Repository;

public final class RiderMapPresenter_Factory implements Factory<RiderMapPresenter> {
  private final Provider<Repository> pRepositoryProvider;

  public RiderMapPresenter_Factory(Provider<Repository> pRepositoryProvider) {
    this.pRepositoryProvider = pRepositoryProvider;
  }

  @Override
  public RiderMapPresenter get() {
    return newInstance(pRepositoryProvider.get());
  }

  public static RiderMapPresenter_Factory create(Provider<Repository> pRepositoryProvider) {
    return new RiderMapPresenter_Factory(pRepositoryProvider);
  }

  /** Proxies {@link RiderMapPresenter#RiderMapPresenter} */
  public static RiderMapPresenter newInstance(Repository pRepository) {
    return new RiderMapPresenter(pRepository);
  }
}
