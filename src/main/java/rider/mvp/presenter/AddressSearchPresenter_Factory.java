/*
 * Dagger Factory for AddressSearchPresenter: every get() asks pRepositoryProvider for a Repository
 * and passes it to newInstance, so each call yields a new presenter built around whatever
 * Repository the provider returns.
 */
package rider.mvp.presenter;

import dagger.internal.Factory;

import javax.inject.Provider;

import rider.persistence.Repository;

public final class AddressSearchPresenter_Factory implements Factory<AddressSearchPresenter> {

   private final Provider<Repository> pRepositoryProvider;


   public AddressSearchPresenter_Factory(Provider<Repository> pRepositoryProvider) {

      this.pRepositoryProvider = pRepositoryProvider;
   }

   @Override
   public AddressSearchPresenter get() {
      return newInstance(pRepositoryProvider.get());
   }

   public static AddressSearchPresenter_Factory create(Provider<Repository> pRepositoryProvider) {
      return new AddressSearchPresenter_Factory(pRepositoryProvider);
   }

   /**
    * Direct construction path for callers that already hold a Repository.
    */
   public static AddressSearchPresenter newInstance(Repository pRepository) {
      return new AddressSearchPresenter(pRepository);
   }

}
