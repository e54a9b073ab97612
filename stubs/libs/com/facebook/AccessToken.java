/*
 * Stand-in for the Facebook SDK's access token (com.facebook.AccessToken).
 * Why: real tokens come from Facebook; the login stand-in (com.facebook.login.LoginManager) makes
 * this one from System property rider.facebook.token. Members: what the app calls (getToken).
 */
package com.facebook;

public class AccessToken {

    private final String token;

    public AccessToken(String token) {
        this.token = token;
    }

    /** The token string the app sends to its server. */
    public String getToken() {
        return token;
    }
}
