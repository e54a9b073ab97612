package rider.utils;

import android.content.Context;

import io.realm.Realm;

/**
 * Opens the app's Realm: initialises Realm for this context and returns the default instance.
 */
public class AppRealm {

    /**
     * The instance is confined to the calling thread, as every Realm instance is.
     */
    public static Realm getRealm(Context context) {
        Realm.init(context);
        return Realm.getDefaultInstance();
    }
}
