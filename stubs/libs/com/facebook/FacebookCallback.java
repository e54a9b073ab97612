/*
 * Stand-in for the Facebook SDK's result callback (com.facebook.FacebookCallback).
 * Why: the Facebook SDK is replaced by local stand-ins (see com.facebook.login.LoginManager); the
 * app registers this callback for the sign-in result.
 */
package com.facebook;

public interface FacebookCallback<RESULT> {

    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
