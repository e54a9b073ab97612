/*
 * Dagger factory for PromoPresenter. Each get call takes a Repository from the held Provider and
 * builds a new presenter with it via newInstance; create wraps a provider in a new factory.
 */
package rider.mvp.presenter;

import dagger.internal.Factory;

import javax.inject.Provider;

import rider.persistence.Repository;

/**
 * @see PromoPresenter PromoPresenter
 * */
public final class PromoPresenter_Factory implements Factory<PromoPresenter> {
  private final Provider<Repository> mRepositoryProvider;

  public PromoPresenter_Factory(Provider<Repository> mRepositoryProvider) {
    this.mRepositoryProvider = mRepositoryProvider;
  }

  @Override
  public PromoPresenter get() {
    return newInstance(mRepositoryProvider.get());
  }

  public static PromoPresenter_Factory create(Provider<Repository> mRepositoryProvider) {
    return new PromoPresenter_Factory(mRepositoryProvider);
  }

  public static PromoPresenter newInstance(Repository mRepository) {
    return new PromoPresenter(mRepository);
  }
}
