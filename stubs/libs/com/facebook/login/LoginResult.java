/*
 * Stand-in for the Facebook SDK's login result (com.facebook.login.LoginResult).
 * Why: the Facebook SDK is replaced by local stand-ins (see LoginManager). Members: what the app
 * calls (getAccessToken).
 */
package com.facebook.login;

import com.facebook.AccessToken;

public class LoginResult {

    private final AccessToken accessToken;

    public LoginResult(AccessToken accessToken) {
        this.accessToken = accessToken;
    }

    public AccessToken getAccessToken() {
        return accessToken;
    }
}
