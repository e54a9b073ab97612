/*
 * Dagger factory for TripCompletePresenter. Each get call takes a Repository from the provider and
 * constructs a new presenter, create wraps a provider in a factory, and newInstance reaches the
 * package-private constructor from this package.
 */
package rider.mvp.presenter;

import dagger.internal.Factory;

import javax.inject.Provider;

import rider.persistence.Repository;

public final class TripCompletePresenter_Factory implements Factory<TripCompletePresenter> {
  private final Provider<Repository> pRepositoryProvider;

  public TripCompletePresenter_Factory(Provider<Repository> pRepositoryProvider) {
    this.pRepositoryProvider = pRepositoryProvider;
  }

  @Override
  public TripCompletePresenter get() {
    return newInstance(pRepositoryProvider.get());
  }

  public static TripCompletePresenter_Factory create(Provider<Repository> pRepositoryProvider) {
    return new TripCompletePresenter_Factory(pRepositoryProvider);
  }

  public static TripCompletePresenter newInstance(Repository repository) {
    return new TripCompletePresenter(repository);
  }
}
