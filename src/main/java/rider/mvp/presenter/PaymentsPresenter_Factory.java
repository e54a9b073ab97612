/*
 * Dagger factory for PaymentsPresenter. get obtains a Repository from the stored Provider on every
 * call and passes it to newInstance, which constructs a new presenter; create is the static way to
 * build the factory from a provider.
 */
package rider.mvp.presenter;

import dagger.internal.Factory;

import javax.inject.Provider;

import rider.persistence.Repository;

/**
 * @see PaymentsPresenter PaymentsPresenter
 * */
public final class PaymentsPresenter_Factory implements Factory<PaymentsPresenter> {
  private final Provider<Repository> repositoryProvider;

  public PaymentsPresenter_Factory(Provider<Repository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public PaymentsPresenter get() {
    return newInstance(repositoryProvider.get());
  }

  public static PaymentsPresenter_Factory create(Provider<Repository> repositoryProvider) {
    return new PaymentsPresenter_Factory(repositoryProvider);
  }

  public static PaymentsPresenter newInstance(Repository repository) {
    return new PaymentsPresenter(repository);
  }
}
