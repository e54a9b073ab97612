/*
 * Adapts DatabaseModule.provideRepository to Dagger's Factory interface. It holds the module and
 * one provider for each of the four Repository dependencies, and it resolves them only when get()
 * is called.
 */
package rider.di.modules;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import rider.persistence.RealmHelper;
import rider.persistence.Repository;
import rider.sync.AppApi;
import rider.sync.WordpressApi;

public final class DatabaseModule_ProvideRepositoryFactory implements Factory<Repository> {
  private final DatabaseModule module;

  private final Provider<Context> pContextProvider;

  private final Provider<RealmHelper> pRealmHelperProvider;

  private final Provider<AppApi> pAppApiProvider;

  private final Provider<WordpressApi> pWordpressApiProvider;

  public DatabaseModule_ProvideRepositoryFactory(
      DatabaseModule module,
      Provider<Context> pContextProvider,
      Provider<RealmHelper> pRealmHelperProvider,
      Provider<AppApi> pAppApiProvider,
      Provider<WordpressApi> pWordpressApiProvider) {
    this.module = module;
    this.pContextProvider = pContextProvider;
    this.pRealmHelperProvider = pRealmHelperProvider;
    this.pAppApiProvider = pAppApiProvider;
    this.pWordpressApiProvider = pWordpressApiProvider;
  }

  /**
   * Resolves the providers in a fixed order (context, Realm helper, app API, WordPress API) on
   * every call. It then has the module construct a new Repository. The factory keeps no instance,
   * so each call yields a distinct Repository unless something outside this class caches it.
   */
  @Override
  public Repository get() {
    return provideRepository(
        module,
        pContextProvider.get(),
        pRealmHelperProvider.get(),
        pAppApiProvider.get(),
        pWordpressApiProvider.get());
  }

  /**
   * Equivalent to the constructor. The module and providers are only stored, not invoked, so no
   * dependency is resolved until get() runs.
   */
  public static DatabaseModule_ProvideRepositoryFactory create(
      DatabaseModule module,
      Provider<Context> pContextProvider,
      Provider<RealmHelper> pRealmHelperProvider,
      Provider<AppApi> pAppApiProvider,
      Provider<WordpressApi> pWordpressApiProvider) {
    return new DatabaseModule_ProvideRepositoryFactory(
        module, pContextProvider, pRealmHelperProvider, pAppApiProvider, pWordpressApiProvider);
  }

  /**
   * Lets a caller that already holds the four values build a Repository without going through
   * providers. A null from the module fails here with NullPointerException.
   */
  public static Repository provideRepository(
      DatabaseModule instance,
      Context mContext,
      RealmHelper mRealmHelper,
      AppApi pAppApi,
      WordpressApi pWordpressApi) {
    return Preconditions.checkNotNullFromProvides(
        instance.provideRepository(mContext, mRealmHelper, pAppApi, pWordpressApi));
  }
}
