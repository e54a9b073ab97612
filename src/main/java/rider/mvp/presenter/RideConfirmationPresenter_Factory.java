/*
 * Creates RideConfirmationPresenter instances for Dagger injection. Each get call pulls a
 * Repository from the stored provider and passes it to newInstance, which builds a new presenter
 * every time. create is a static helper that wraps a provider in a new factory.
 */
package rider.mvp.presenter;

import dagger.internal.Factory;

import javax.inject.Provider;

import rider.persistence.Repository;

public final class RideConfirmationPresenter_Factory implements Factory<RideConfirmationPresenter> {
  private final Provider<Repository> pRepositoryProvider;

  public RideConfirmationPresenter_Factory(Provider<Repository> pRepositoryProvider) {
    this.pRepositoryProvider = pRepositoryProvider;
  }

  @Override
  public RideConfirmationPresenter get() {
    return newInstance(pRepositoryProvider.get());
  }

  public static RideConfirmationPresenter_Factory create(Provider<Repository> pRepositoryProvider) {
    return new RideConfirmationPresenter_Factory(pRepositoryProvider);
  }

  /** Proxies {@link RideConfirmationPresenter#RideConfirmationPresenter} */
  public static RideConfirmationPresenter newInstance(Repository pRepository) {
    return new RideConfirmationPresenter(pRepository);
  }
}
