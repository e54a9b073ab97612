/*
 * Dagger factory producing EnableNotificationsPresenter instances. get asks the Repository
 * provider for an instance on every call and builds a new presenter through newInstance. create
 * wraps a provider, and newInstance serves callers that already hold a Repository.
 */
package rider.mvp.presenter;

import dagger.internal.Factory;

import javax.inject.Provider;

import rider.persistence.Repository;

public final class EnableNotificationsPresenter_Factory implements Factory<EnableNotificationsPresenter> {
  private final Provider<Repository> pRepositoryProvider;

  public EnableNotificationsPresenter_Factory(Provider<Repository> pRepositoryProvider) {
    this.pRepositoryProvider = pRepositoryProvider;
  }

  @Override
  public EnableNotificationsPresenter get() {
    return newInstance(pRepositoryProvider.get());
  }

  public static EnableNotificationsPresenter_Factory create(Provider<Repository> pRepositoryProvider) {
    return new EnableNotificationsPresenter_Factory(pRepositoryProvider);
  }
  public static EnableNotificationsPresenter newInstance(Repository pRepository) {
    return new EnableNotificationsPresenter(pRepository);
  }
}
