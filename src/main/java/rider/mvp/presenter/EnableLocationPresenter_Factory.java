/*
 * Dagger factory for EnableLocationPresenter. Each get pulls a Repository from the provider and
 * hands it to newInstance, which calls the package-private constructor, so every call returns a
 * new presenter. create only wraps the given provider.
 */
package rider.mvp.presenter;

import dagger.internal.Factory;

import javax.inject.Provider;

import rider.persistence.Repository;

public final class EnableLocationPresenter_Factory implements Factory<EnableLocationPresenter> {
  private final Provider<Repository> pRepositoryProvider;

  public EnableLocationPresenter_Factory(Provider<Repository> pRepositoryProvider) {
    this.pRepositoryProvider = pRepositoryProvider;
  }

  @Override
  public EnableLocationPresenter get() {
    return newInstance(pRepositoryProvider.get());
  }

  public static EnableLocationPresenter_Factory create(Provider<Repository> pRepositoryProvider) {
    return new EnableLocationPresenter_Factory(pRepositoryProvider);
  }
  public static EnableLocationPresenter newInstance(Repository pRepository) {
    return new EnableLocationPresenter(pRepository);
  }
}
