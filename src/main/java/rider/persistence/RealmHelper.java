package rider.persistence;

import io.realm.Realm;

import javax.inject.Inject;

/**
 * Local Realm access helper. It holds the component's Realm; Repository keeps a reference to it.
 */
public class RealmHelper {

    private final Realm mRealm;

    @Inject
    public RealmHelper(Realm realm) {
        mRealm = realm;
    }
}
