/*
 * Stand-in for the Facebook SDK's error type (com.facebook.FacebookException).
 * Why: the Facebook SDK is replaced by local stand-ins (see com.facebook.login.LoginManager); the
 * app's login callback receives this type in onError.
 */
package com.facebook;

public class FacebookException extends RuntimeException {

    public FacebookException(String message) {
        super(message);
    }
}
