/*
 * Dagger factory for SettingsPresenter. get takes a Repository from the provider and builds a new
 * presenter on each call, create wraps the provider, and newInstance calls the public constructor;
 * no instance is cached.
 */
package rider.mvp.presenter;

import dagger.internal.Factory;

import javax.inject.Provider;

import rider.persistence.Repository;

public final class SettingsPresenter_Factory implements Factory<SettingsPresenter> {
  private final Provider<Repository> mRepositoryProvider;

  public SettingsPresenter_Factory(Provider<Repository> mRepositoryProvider) {
    this.mRepositoryProvider = mRepositoryProvider;
  }

  @Override
  public SettingsPresenter get() {
    return newInstance(mRepositoryProvider.get());
  }

  public static SettingsPresenter_Factory create(Provider<Repository> mRepositoryProvider) {
    return new SettingsPresenter_Factory(mRepositoryProvider);
  }

  public static SettingsPresenter newInstance(Repository repository) {
    return new SettingsPresenter(repository);
  }
}
