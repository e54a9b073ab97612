/*
 * Dagger factory for SplashScreenPresenter. Each get call takes a Repository from the provider and
 * constructs a new presenter, create wraps a provider in a factory, and newInstance reaches the
 * package-private constructor from this package.
 */
package rider.mvp.presenter;

import dagger.internal.Factory;

import javax.inject.Provider;

import rider.persistence.Repository;

public final class SplashScreenPresenter_Factory implements Factory<SplashScreenPresenter> {
  private final Provider<Repository> pRepositoryProvider;

  public SplashScreenPresenter_Factory(Provider<Repository> pRepositoryProvider) {
    this.pRepositoryProvider = pRepositoryProvider;
  }

  @Override
  public SplashScreenPresenter get() {
    return newInstance(pRepositoryProvider.get());
  }

  public static SplashScreenPresenter_Factory create(Provider<Repository> pRepositoryProvider) {
    return new SplashScreenPresenter_Factory(pRepositoryProvider);
  }

  public static SplashScreenPresenter newInstance(Repository repository) {
    return new SplashScreenPresenter(repository);
  }
}
