/*
 * Dagger factory for TripDetailsPresenter. Each get call takes a Repository from the provider and
 * constructs a new presenter, create wraps a provider in a factory, and newInstance calls the
 * public constructor; nothing is cached.
 */
package rider.mvp.presenter;

import dagger.internal.Factory;

import javax.inject.Provider;

import rider.persistence.Repository;

public final class TripDetailsPresenter_Factory implements Factory<TripDetailsPresenter> {
  private final Provider<Repository> mRepositoryProvider;

  public TripDetailsPresenter_Factory(Provider<Repository> mRepositoryProvider) {
    this.mRepositoryProvider = mRepositoryProvider;
  }

  @Override
  public TripDetailsPresenter get() {
    return newInstance(mRepositoryProvider.get());
  }

  public static TripDetailsPresenter_Factory create(Provider<Repository> mRepositoryProvider) {
    return new TripDetailsPresenter_Factory(mRepositoryProvider);
  }

  public static TripDetailsPresenter newInstance(Repository repository) {
    return new TripDetailsPresenter(repository);
  }
}
