/*
 * Stand-in for the Stripe Android SDK's token model (com.stripe.android.model.Token).
 * Why: real tokens come from Stripe's servers, which cannot be reached here. The local
 * com.stripe.android.Stripe stand-in makes these; the app sends getId() to its server as the
 * card token. Members are the ones the app uses (getId).
 */
package com.stripe.android.model;

public class Token {

    private final String id;

    public Token(String id) {
        this.id = id;
    }

    /** The token string, "tok_<brand>_<last4>_<expMonth>_<expYear>". */
    public String getId() {
        return id;
    }

    @Override
    public String toString() {
        return "Token{" + id + "}";
    }
}
