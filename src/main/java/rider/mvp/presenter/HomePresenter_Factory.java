/*
 * Dagger factory for HomePresenter. get resolves the Repository provider on every call and builds
 * a new presenter through newInstance, which reaches the package-private constructor from this
 * package.
 */
package rider.mvp.presenter;

import dagger.internal.Factory;

import javax.inject.Provider;

import rider.persistence.Repository;

public final class HomePresenter_Factory implements Factory<HomePresenter> {
  private final Provider<Repository> pRepositoryProvider;

  public HomePresenter_Factory(Provider<Repository> pRepositoryProvider) {
    this.pRepositoryProvider = pRepositoryProvider;
  }

  @Override
  public HomePresenter get() {
    return newInstance(pRepositoryProvider.get());
  }

  public static HomePresenter_Factory create(Provider<Repository> pRepositoryProvider) {
    return new HomePresenter_Factory(pRepositoryProvider);
  }
  public static HomePresenter newInstance(Repository pRepository) {
    return new HomePresenter(pRepository);
  }
}
