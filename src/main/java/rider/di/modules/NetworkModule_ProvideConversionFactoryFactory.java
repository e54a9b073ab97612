/*
 * Adapts NetworkModule.provideConversionFactory to Dagger's Factory interface. It has no
 * dependencies and needs only the module, and each get() asks the module for a new Gson converter
 * factory.
 */
package rider.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import retrofit2.Converter;

public final class NetworkModule_ProvideConversionFactoryFactory implements Factory<Converter.Factory> {
  private final NetworkModule module;

  public NetworkModule_ProvideConversionFactoryFactory(NetworkModule module) {
    this.module = module;
  }

  @Override
  public Converter.Factory get() {
    return provideConversionFactory(module);
  }

  public static NetworkModule_ProvideConversionFactoryFactory create(NetworkModule module) {
    return new NetworkModule_ProvideConversionFactoryFactory(module);
  }

  /**
   * Rejects a null converter factory with NullPointerException.
   */
  public static Converter.Factory provideConversionFactory(NetworkModule instance) {
    return Preconditions.checkNotNullFromProvides(
        instance.provideConversionFactory());
  }
}
