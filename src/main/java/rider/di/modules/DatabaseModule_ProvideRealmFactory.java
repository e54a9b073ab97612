/*
 * Adapts DatabaseModule.provideRealm to Dagger's Factory interface. get() resolves the Application
 * provider and calls the static provideRealm, which asks the module for the Realm and rejects a
 * null result.
 */
package rider.di.modules;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.realm.Realm;

import javax.inject.Provider;

public final class DatabaseModule_ProvideRealmFactory implements Factory<Realm> {
  private final DatabaseModule module;

  private final Provider<Application> applicationProvider;

  public DatabaseModule_ProvideRealmFactory(
      DatabaseModule module, Provider<Application> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  /**
   * Nothing is cached here, so each call goes through the module again. Keeping a single instance
   * depends on a scoping wrapper around this factory.
   */
  @Override
  public Realm get() {
    return provideRealm(module, applicationProvider.get());
  }

  public static DatabaseModule_ProvideRealmFactory create(
      DatabaseModule module, Provider<Application> applicationProvider) {
    return new DatabaseModule_ProvideRealmFactory(module, applicationProvider);
  }

  public static Realm provideRealm(DatabaseModule instance, Application mApplication) {
    // Throws NullPointerException if the module returns null, so a null Realm never reaches an
    // injected field.
    return Preconditions.checkNotNullFromProvides(
        instance.provideRealm(mApplication));
  }
}
