/*
 * Stand-in for Firebase's app object (com.google.firebase.FirebaseApp).
 * Why: Firebase Cloud Messaging needs Google Play services and Google's servers, which are not
 * here, so the messaging classes in com.google.firebase.messaging are stand-ins too; this one
 * only remembers the application context they use. Members: what the app calls
 * (initializeApp(Context)).
 */
package com.google.firebase;

import android.content.Context;

public class FirebaseApp {

    private static FirebaseApp defaultApp;

    private final Context applicationContext;

    private FirebaseApp(Context applicationContext) {
        this.applicationContext = applicationContext;
    }

    /**
     * Creates the default app on the first call and returns it on every call. A new Application
     * instance (a new process on a phone; under a test host several share one JVM's statics)
     * gets a new default app.
     */
    public static synchronized FirebaseApp initializeApp(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (defaultApp == null || defaultApp.applicationContext != app) {
            defaultApp = new FirebaseApp(app);
        }
        return defaultApp;
    }

    /**
     * The default app. Throws IllegalStateException before initializeApp. Used by the messaging
     * stand-in.
     */
    public static synchronized FirebaseApp getInstance() {
        if (defaultApp == null) {
            throw new IllegalStateException("Default FirebaseApp is not initialized; call FirebaseApp.initializeApp(Context) first.");
        }
        return defaultApp;
    }

    public Context getApplicationContext() {
        return applicationContext;
    }
}
