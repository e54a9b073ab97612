/*
 * Dagger factory for FirstRegisterPresenter. Every get takes a Repository from the provider and
 * builds a new presenter through newInstance, which can call the package-private constructor from
 * this package. create just wraps the provider.
 */
package rider.mvp.presenter;

import dagger.internal.Factory;

import javax.inject.Provider;

import rider.persistence.Repository;

public final class FirstRegisterPresenter_Factory implements Factory<FirstRegisterPresenter> {
  private final Provider<Repository> pRepositoryProvider;

  public FirstRegisterPresenter_Factory(Provider<Repository> pRepositoryProvider) {
    this.pRepositoryProvider = pRepositoryProvider;
  }

  @Override
  public FirstRegisterPresenter get() {
    return newInstance(pRepositoryProvider.get());
  }

  public static FirstRegisterPresenter_Factory create(Provider<Repository> pRepositoryProvider) {
    return new FirstRegisterPresenter_Factory(pRepositoryProvider);
  }
  public static FirstRegisterPresenter newInstance(Repository pRepository) {
    return new FirstRegisterPresenter(pRepository);
  }
}
