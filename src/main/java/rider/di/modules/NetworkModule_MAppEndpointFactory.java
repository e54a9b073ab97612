/*
 * Adapts NetworkModule.mAppEndpoint to Dagger's Factory interface. The endpoint has no
 * dependencies, so only the module is held, and each get() re-runs the flavour checks.
 */
package rider.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class NetworkModule_MAppEndpointFactory implements Factory<String> {
  private final NetworkModule module;

  public NetworkModule_MAppEndpointFactory(NetworkModule module) {
    this.module = module;
  }

  @Override
  public String get() {
    return mAppEndpoint(module);
  }

  public static NetworkModule_MAppEndpointFactory create(NetworkModule module) {
    return new NetworkModule_MAppEndpointFactory(module);
  }

  /**
   * Throws NullPointerException if the module returns null.
   */
  public static String mAppEndpoint(NetworkModule instance) {
    return Preconditions.checkNotNullFromProvides(
        instance.mAppEndpoint());
  }
}
