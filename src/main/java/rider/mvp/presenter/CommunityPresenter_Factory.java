/*
 * Dagger Factory for CommunityPresenter: get() takes a Repository from pRepositoryProvider on each
 * call and returns a new presenter built by newInstance.
 */
package rider.mvp.presenter;

import dagger.internal.Factory;

import javax.inject.Provider;

import rider.persistence.Repository;

public final class CommunityPresenter_Factory implements Factory<CommunityPresenter> {

   private final Provider<Repository> pRepositoryProvider;


   public CommunityPresenter_Factory(Provider<Repository> pRepositoryProvider) {

      this.pRepositoryProvider = pRepositoryProvider;
   }

   @Override
   public CommunityPresenter get() {
      return newInstance(pRepositoryProvider.get());
   }

   public static CommunityPresenter_Factory create(Provider<Repository> pRepositoryProvider) {
      return new CommunityPresenter_Factory(pRepositoryProvider);
   }

   /**
    * Constructs the presenter from an existing Repository, skipping the provider.
    */
   public static CommunityPresenter newInstance(Repository pRepository) {
      return new CommunityPresenter(pRepository);
   }

}
