/*
 * Stand-in for the Stripe Android SDK's token callback (com.stripe.android.TokenCallback).
 * Why: token creation in the real SDK calls Stripe's servers; the local Stripe stand-in answers
 * through this interface instead. Shaped for the app's card screens.
 */
package com.stripe.android;

import com.stripe.android.model.Token;

public interface TokenCallback {

    /** The card was refused; the message says why. */
    void onError(Exception error);

    void onSuccess(Token token);
}
