/*
 * Dagger factory for UpcomingTripsPresenter: get pulls a Repository from the provider on each call
 * and passes it to newInstance, so each get returns a new presenter. The static create and
 * newInstance let callers build the factory or a presenter directly.
 */
package rider.mvp.presenter;

import dagger.internal.Factory;

import javax.inject.Provider;

import rider.persistence.Repository;

public final class UpcomingTripsPresenter_Factory implements Factory<UpcomingTripsPresenter> {
  private final Provider<Repository> repositoryProvider;

  public UpcomingTripsPresenter_Factory(Provider<Repository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public UpcomingTripsPresenter get() {
    return newInstance(repositoryProvider.get());
  }

  public static UpcomingTripsPresenter_Factory create(Provider<Repository> repositoryProvider) {
    return new UpcomingTripsPresenter_Factory(repositoryProvider);
  }

  public static UpcomingTripsPresenter newInstance(Repository repository) {
    return new UpcomingTripsPresenter(repository);
  }
}
