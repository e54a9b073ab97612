/*
 * Dagger factory for FinishRegistrationPresenter. get resolves the Repository provider anew on
 * each call and passes the result to newInstance, so each call builds a new presenter. The factory
 * shares the presenter's package so it can reach the package-private constructor.
 */
package rider.mvp.presenter;

import dagger.internal.Factory;

import javax.inject.Provider;

import rider.persistence.Repository;

public final class FinishRegistrationPresenter_Factory implements Factory<FinishRegistrationPresenter> {
  private final Provider<Repository> pRepositoryProvider;

  public FinishRegistrationPresenter_Factory(Provider<Repository> pRepositoryProvider) {
    this.pRepositoryProvider = pRepositoryProvider;
  }

  @Override
  public FinishRegistrationPresenter get() {
    return newInstance(pRepositoryProvider.get());
  }

  public static FinishRegistrationPresenter_Factory create(Provider<Repository> pRepositoryProvider) {
    return new FinishRegistrationPresenter_Factory(pRepositoryProvider);
  }
  public static FinishRegistrationPresenter newInstance(Repository pRepository) {
    return new FinishRegistrationPresenter(pRepository);
  }
}
