/*
 * Adapts NetworkModule.provideHttpClient to Dagger's Factory interface. It resolves the
 * Application provider so the module can reach the cache directory and package name.
 */
package rider.di.modules;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class NetworkModule_ProvideHttpClientFactory implements Factory<OkHttpClient> {
  private final NetworkModule module;

  private final Provider<Application> applicationProvider;

  public NetworkModule_ProvideHttpClientFactory(
      NetworkModule module, Provider<Application> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  /**
   * Each call builds a new client with new interceptors and a new Cache object. Sharing one client
   * depends on scoping outside this class.
   */
  @Override
  public OkHttpClient get() {
    return provideHttpClient(module, applicationProvider.get());
  }

  public static NetworkModule_ProvideHttpClientFactory create(
      NetworkModule module, Provider<Application> applicationProvider) {
    return new NetworkModule_ProvideHttpClientFactory(module, applicationProvider);
  }

  /**
   * Throws NullPointerException if the module returns a null client.
   */
  public static OkHttpClient provideHttpClient(NetworkModule instance, Application app) {
    return Preconditions.checkNotNullFromProvides(
        instance.provideHttpClient(app));
  }
}
