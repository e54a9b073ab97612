package rider.sync;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Each get() calls the module again. Keeping a single WordpressApi is left to the scoped wrapper
 * holding this factory.
 */
public final class WordpressNetworkModule_ProvideWordpressApiFactory implements Factory<WordpressApi> {
  private final WordpressNetworkModule module;

  public WordpressNetworkModule_ProvideWordpressApiFactory(WordpressNetworkModule module) {
    this.module = module;
  }

  @Override
  public WordpressApi get() {
    return provideWordpressApi(module);
  }

  public static WordpressNetworkModule_ProvideWordpressApiFactory create(WordpressNetworkModule module) {
    return new WordpressNetworkModule_ProvideWordpressApiFactory(module);
  }

  /**
   * A null from the module throws NullPointerException here instead of being injected.
   */
  public static WordpressApi provideWordpressApi(WordpressNetworkModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideWordpressApi());
  }
}
