/*
 * Dagger Factory for CancelRidePresenter: each get() takes a Repository from mRepositoryProvider
 * and constructs a new presenter through newInstance.
 */
package rider.mvp.presenter;

import dagger.internal.Factory;

import javax.inject.Provider;

import rider.persistence.Repository;

public final class CancelRidePresenter_Factory implements Factory<CancelRidePresenter> {

   private final Provider<Repository> mRepositoryProvider;


   public CancelRidePresenter_Factory(Provider<Repository> mRepository) {

      this.mRepositoryProvider = mRepository;
   }

   @Override
   public CancelRidePresenter get() {
      return newInstance(mRepositoryProvider.get());
   }

   public static CancelRidePresenter_Factory create(Provider<Repository> mRepositoryProvider) {
      return new CancelRidePresenter_Factory(mRepositoryProvider);
   }

   /**
    * Lets a caller holding a Repository build the presenter without a provider.
    */
   public static CancelRidePresenter newInstance(Repository pRepository) {
      return new CancelRidePresenter(pRepository);
   }
}
