/*
 * Stand-in for the Facebook SDK's entry point (com.facebook.FacebookSdk).
 * Why: Facebook sign-in needs the Facebook app or Facebook's servers, which are not here; the
 * login stand-in (com.facebook.login.LoginManager) answers locally instead. This class only records
 * that the app initialised the SDK. Members: what the app calls (sdkInitialize) and the check the
 * login stand-in makes.
 */
package com.facebook;

import android.content.Context;

public final class FacebookSdk {

    private static volatile Context applicationContext;

    private FacebookSdk() {
    }

    public static synchronized void sdkInitialize(Context context) {
        Context app = context.getApplicationContext();
        applicationContext = app != null ? app : context;
    }

    public static boolean isInitialized() {
        return applicationContext != null;
    }
}
