/*
 * Stand-in for the Realm database (io.realm.Realm).
 * Why: Realm's core is a native library built for Android devices only, so it cannot load on the
 * JVM this app is built and tested on. The app stores nothing through Realm: it only initialises
 * it, opens the default instance and holds it (rider.utils.AppRealm, rider.persistence.RealmHelper,
 * the Dagger graph). This stand-in keeps that contract: init(Context) must come first, and
 * getDefaultInstance() gives one instance per thread, as Realm instances are thread-confined.
 */
package io.realm;

import android.content.Context;

public class Realm {

    private static Context applicationContext;
    private static final ThreadLocal<Realm> PER_THREAD = new ThreadLocal<>();

    private final Thread owner;

    private Realm(Thread owner) {
        this.owner = owner;
    }

    public static synchronized void init(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Non-null context required.");
        }
        Context app = context.getApplicationContext();
        applicationContext = app != null ? app : context;
    }

    /** The calling thread's instance. Throws IllegalStateException before init(Context). */
    public static Realm getDefaultInstance() {
        synchronized (Realm.class) {
            if (applicationContext == null) {
                throw new IllegalStateException("Call Realm.init(Context) before using Realm.");
            }
        }
        Realm realm = PER_THREAD.get();
        if (realm == null) {
            realm = new Realm(Thread.currentThread());
            PER_THREAD.set(realm);
        }
        return realm;
    }

    @Override
    public String toString() {
        return "Realm{thread=" + owner.getName() + "}";
    }
}
