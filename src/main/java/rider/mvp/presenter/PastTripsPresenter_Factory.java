/*
 * Dagger factory for PastTripsPresenter. Each get call pulls a Repository from the held Provider
 * and constructs a new presenter with it; the static create and newInstance methods let wiring
 * code build either the factory or a presenter directly.
 */
package rider.mvp.presenter;

import dagger.internal.Factory;

import javax.inject.Provider;

import rider.persistence.Repository;

/**
 * @see PastTripsPresenter PastTripsPresenter
 * */
public final class PastTripsPresenter_Factory implements Factory<PastTripsPresenter> {
  private final Provider<Repository> repositoryProvider;

  public PastTripsPresenter_Factory(Provider<Repository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public PastTripsPresenter get() {
    return newInstance(repositoryProvider.get());
  }

  public static PastTripsPresenter_Factory create(Provider<Repository> repositoryProvider) {
    return new PastTripsPresenter_Factory(repositoryProvider);
  }

  public static PastTripsPresenter newInstance(Repository repository) {
    return new PastTripsPresenter(repository);
  }
}
