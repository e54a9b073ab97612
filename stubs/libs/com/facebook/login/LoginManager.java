/*
 * Stand-in for the Facebook SDK's login manager (com.facebook.login.LoginManager).
 * Why: Facebook sign-in needs the Facebook app or Facebook's servers, which are not here. This one
 * signs in locally: the access token is System property rider.facebook.token. On
 * logInWithReadPermissions it prepares the sign-in result as a result Intent and, on the main
 * thread after the call returns, hands it to the CallbackManager given to registerCallback, as
 * the activity would when the sign-in screen's result comes back. The registered callback then
 * gets onSuccess (token set), onCancel (property unset or empty) or onError (FacebookSdk not
 * initialised). Members: what the app calls (getInstance, registerCallback, logOut,
 * logInWithReadPermissions).
 */
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;

import java.util.Collection;

public class LoginManager {

    /** System property holding the access token the sign-in answers with. */
    public static final String TOKEN_PROPERTY = "rider.facebook.token";
    /** Request code of the sign-in result. */
    public static final int LOGIN_REQUEST_CODE = 0xFB10;
    private static final String EXTRA_TOKEN = "com.facebook.login.EXTRA_TOKEN";
    private static final String EXTRA_ERROR = "com.facebook.login.EXTRA_ERROR";

    private static LoginManager instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private CallbackManager callbackManager;

    private LoginManager() {
    }

    public static synchronized LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    /** The latest registration receives the sign-in results. */
    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        callbackManager.registerHandler(LOGIN_REQUEST_CODE, (resultCode, data) -> {
            String error = data == null ? null : data.getStringExtra(EXTRA_ERROR);
            String token = data == null ? null : data.getStringExtra(EXTRA_TOKEN);
            if (error != null) {
                callback.onError(new FacebookException(error));
            } else if (resultCode == Activity.RESULT_OK && token != null) {
                callback.onSuccess(new LoginResult(new AccessToken(token)));
            } else {
                callback.onCancel();
            }
        });
        this.callbackManager = callbackManager;
    }

    /** Nothing to forget: the stand-in keeps no signed-in token. */
    public void logOut() {
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        CallbackManager target = callbackManager;
        Intent data = new Intent();
        int resultCode;
        String token = System.getProperty(TOKEN_PROPERTY);
        if (!FacebookSdk.isInitialized()) {
            resultCode = Activity.RESULT_CANCELED;
            data.putExtra(EXTRA_ERROR, "The SDK has not been initialized; call FacebookSdk.sdkInitialize first.");
        } else if (token == null || token.isEmpty()) {
            resultCode = Activity.RESULT_CANCELED;
        } else {
            resultCode = Activity.RESULT_OK;
            data.putExtra(EXTRA_TOKEN, token);
        }
        mainHandler.post(() -> {
            if (target == null || activity.isDestroyed()) {
                return;
            }
            target.onActivityResult(LOGIN_REQUEST_CODE, resultCode, data);
        });
    }
}
