/*
 * Adapts NetworkModule.provideAppApi to Dagger's Factory interface. It resolves the endpoint,
 * OkHttpClient and converter providers and hands the results to the module.
 */
package rider.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Converter;

import rider.sync.AppApi;

public final class NetworkModule_ProvideAppApiFactory implements Factory<AppApi> {
  private final NetworkModule module;

  private final Provider<String> endpointProvider;

  private final Provider<OkHttpClient> clientProvider;

  private final Provider<Converter.Factory> factoryProvider;

  public NetworkModule_ProvideAppApiFactory(
      NetworkModule module,
      Provider<String> endpointProvider,
      Provider<OkHttpClient> clientProvider,
      Provider<Converter.Factory> factoryProvider) {
    this.module = module;
    this.endpointProvider = endpointProvider;
    this.clientProvider = clientProvider;
    this.factoryProvider = factoryProvider;
  }

  /**
   * Each call resolves all three providers and builds a new Retrofit instance and AppApi proxy.
   * The API is a single shared object only if a scoping wrapper outside this class caches it.
   */
  @Override
  public AppApi get() {
    return provideAppApi(module, endpointProvider.get(), clientProvider.get(), factoryProvider.get());
  }

  public static NetworkModule_ProvideAppApiFactory create(
      NetworkModule module,
      Provider<String> endpointProvider,
      Provider<OkHttpClient> clientProvider,
      Provider<Converter.Factory> factoryProvider) {
    return new NetworkModule_ProvideAppApiFactory(module, endpointProvider, clientProvider, factoryProvider);
  }

  /**
   * A null from the module becomes a NullPointerException here instead of a null AppApi at an
   * injected field.
   */
  public static AppApi provideAppApi(
      NetworkModule instance,
      String mAppEndpoint,
      OkHttpClient mOkHttpClient,
      Converter.Factory mConverterFactory) {
    return Preconditions.checkNotNullFromProvides(
        instance.provideAppApi(mAppEndpoint, mOkHttpClient, mConverterFactory));
  }
}
