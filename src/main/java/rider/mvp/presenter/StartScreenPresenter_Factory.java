/*
 * Dagger factory for StartScreenPresenter. Each get call takes a Repository from the provider and
 * constructs a new presenter, create wraps a provider in a factory, and newInstance reaches the
 * package-private constructor from this package.
 */
package rider.mvp.presenter;

import dagger.internal.Factory;

import javax.inject.Provider;

import rider.persistence.Repository;

public final class StartScreenPresenter_Factory implements Factory<StartScreenPresenter> {
  private final Provider<Repository> pRepositoryProvider;

  public StartScreenPresenter_Factory(Provider<Repository> pRepositoryProvider) {
    this.pRepositoryProvider = pRepositoryProvider;
  }

  @Override
  public StartScreenPresenter get() {
    return newInstance(pRepositoryProvider.get());
  }

  public static StartScreenPresenter_Factory create(Provider<Repository> pRepositoryProvider) {
    return new StartScreenPresenter_Factory(pRepositoryProvider);
  }

  public static StartScreenPresenter newInstance(Repository repository) {
    return new StartScreenPresenter(repository);
  }
}
