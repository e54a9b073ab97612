/*
 * Creates RegisterPresenter instances for Dagger injection. Each get call takes a Repository from
 * the stored provider and passes it to newInstance, which always constructs a new presenter, so
 * this factory never hands out the same presenter twice.
 */
package rider.mvp.presenter;

import dagger.internal.Factory;

import javax.inject.Provider;

import rider.persistence.Repository;

public final class RegisterPresenter_Factory implements Factory<RegisterPresenter> {
  private final Provider<Repository> pRepositoryProvider;

  public RegisterPresenter_Factory(Provider<Repository> pRepositoryProvider) {
    this.pRepositoryProvider = pRepositoryProvider;
  }

  @Override
  public RegisterPresenter get() {
    return newInstance(pRepositoryProvider.get());
  }

  public static RegisterPresenter_Factory create(Provider<Repository> pRepositoryProvider) {
    return new RegisterPresenter_Factory(pRepositoryProvider);
  }

  /** Proxies {@link RegisterPresenter#RegisterPresenter} */
  public static RegisterPresenter newInstance(Repository pRepository) {
    return new RegisterPresenter(pRepository);
  }
}
