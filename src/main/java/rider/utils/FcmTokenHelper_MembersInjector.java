/*
 * Dagger members injector for FcmTokenHelper: injectMembers takes a Repository from the provider
 * and writes it into the helper's package-visible field through the static setter.
 */
package rider.utils;

import dagger.MembersInjector;

import javax.inject.Provider;

import rider.persistence.Repository;

/**
 * Sets FcmTokenHelper's repository field from the given provider.
 */
public final class FcmTokenHelper_MembersInjector implements MembersInjector<FcmTokenHelper> {
  private final Provider<Repository> mRepositoryProvider;

  public FcmTokenHelper_MembersInjector(Provider<Repository> mRepositoryProvider) {
    this.mRepositoryProvider = mRepositoryProvider;
  }

  public static MembersInjector<FcmTokenHelper> create(Provider<Repository> mRepositoryProvider) {
    return new FcmTokenHelper_MembersInjector(mRepositoryProvider);
  }

  @Override
  public void injectMembers(FcmTokenHelper instance) {
    // The provider is asked again on every injection, so its scope decides whether helpers share
    // one Repository.
    injectMRepository(instance, mRepositoryProvider.get());
  }

  public static void injectMRepository(FcmTokenHelper instance, Repository mRepository) {
    instance.mRepository = mRepository;
  }
}
