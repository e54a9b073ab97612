/*
 * Dagger factory for ProfilePresenter. get asks the stored Provider for a Repository on every call
 * and constructs a new presenter from it through newInstance; create builds the factory itself
 * from a provider.
 */
package rider.mvp.presenter;

import dagger.internal.Factory;

import javax.inject.Provider;

import rider.persistence.Repository;

/**
 * @see ProfilePresenter ProfilePresenter
 * */
public final class ProfilePresenter_Factory implements Factory<ProfilePresenter> {
  private final Provider<Repository> mRepositoryProvider;

  public ProfilePresenter_Factory(Provider<Repository> mRepositoryProvider) {
    this.mRepositoryProvider = mRepositoryProvider;
  }

  @Override
  public ProfilePresenter get() {
    return newInstance(mRepositoryProvider.get());
  }

  public static ProfilePresenter_Factory create(Provider<Repository> mRepositoryProvider) {
    return new ProfilePresenter_Factory(mRepositoryProvider);
  }

  public static ProfilePresenter newInstance(Repository mRepository) {
    return new ProfilePresenter(mRepository);
  }
}
