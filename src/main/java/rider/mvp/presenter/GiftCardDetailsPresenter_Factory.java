/*
 * Dagger factory for GiftCardDetailsPresenter, whose constructor takes a Repository. get fetches a
 * Repository from the provider each time and hands it to newInstance, so each call yields a new
 * presenter. create only wraps the provider.
 */
package rider.mvp.presenter;

import dagger.internal.Factory;

import javax.inject.Provider;

import rider.persistence.Repository;

public final class GiftCardDetailsPresenter_Factory implements Factory<GiftCardDetailsPresenter> {
  private final Provider<Repository> repositoryProvider;

  public GiftCardDetailsPresenter_Factory(Provider<Repository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public GiftCardDetailsPresenter get() {
    return newInstance(repositoryProvider.get());
  }

  public static GiftCardDetailsPresenter_Factory create(Provider<Repository> repositoryProvider) {
    return new GiftCardDetailsPresenter_Factory(repositoryProvider);
  }

  public static GiftCardDetailsPresenter newInstance(Repository repository) {
    return new GiftCardDetailsPresenter(repository);
  }
}
