/*
 * Dagger factory for LoginPresenter. get takes a Repository from the held Provider on each call
 * and builds a new presenter through newInstance; create wraps a provider in a factory, and
 * newInstance builds a presenter directly from a Repository.
 */
package rider.mvp.presenter;

import dagger.internal.Factory;

import javax.inject.Provider;

import rider.persistence.Repository;

/**
 * @see LoginPresenter LoginPresenter
 * */
public final class LoginPresenter_Factory implements Factory<LoginPresenter> {
  private final Provider<Repository> pRepositoryProvider;

  public LoginPresenter_Factory(Provider<Repository> pRepositoryProvider) {
    this.pRepositoryProvider = pRepositoryProvider;
  }

  @Override
  public LoginPresenter get() {
    return newInstance(pRepositoryProvider.get());
  }

  public static LoginPresenter_Factory create(Provider<Repository> pRepositoryProvider) {
    return new LoginPresenter_Factory(pRepositoryProvider);
  }

  public static LoginPresenter newInstance(Repository pRepository) {
    return new LoginPresenter(pRepository);
  }
}
