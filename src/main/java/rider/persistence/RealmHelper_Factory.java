package rider.persistence;

import dagger.internal.Factory;

import io.realm.Realm;

import javax.inject.Provider;

/**
 * Dagger factory for RealmHelper. Each get() builds a new helper around the provider's Realm.
 */
public final class RealmHelper_Factory implements Factory<RealmHelper> {
  private final Provider<Realm> realmProvider;

  public RealmHelper_Factory(Provider<Realm> realmProvider) {
    this.realmProvider = realmProvider;
  }

  @Override
  public RealmHelper get() {
    return newInstance(realmProvider.get());
  }

  public static RealmHelper_Factory create(Provider<Realm> realmProvider) {
    return new RealmHelper_Factory(realmProvider);
  }

  public static RealmHelper newInstance(Realm realm) {
    return new RealmHelper(realm);
  }
}
