/*
 * Dagger factory for ForgotPasswordPresenter. get fetches a Repository from the provider on each
 * call and passes it to newInstance, so each call gives a new presenter. create wraps a provider,
 * and newInstance calls the package-private constructor directly.
 */
package rider.mvp.presenter;

import dagger.internal.Factory;

import javax.inject.Provider;

import rider.persistence.Repository;

public final class ForgotPasswordPresenter_Factory implements Factory<ForgotPasswordPresenter> {
  private final Provider<Repository> pRepositoryProvider;

  public ForgotPasswordPresenter_Factory(Provider<Repository> pRepositoryProvider) {
    this.pRepositoryProvider = pRepositoryProvider;
  }

  @Override
  public ForgotPasswordPresenter get() {
    return newInstance(pRepositoryProvider.get());
  }

  public static ForgotPasswordPresenter_Factory create(Provider<Repository> pRepositoryProvider) {
    return new ForgotPasswordPresenter_Factory(pRepositoryProvider);
  }
  public static ForgotPasswordPresenter newInstance(Repository pRepository) {
    return new ForgotPasswordPresenter(pRepository);
  }
}
