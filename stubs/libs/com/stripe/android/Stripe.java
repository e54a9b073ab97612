/*
 * Stand-in for the Stripe Android SDK's client (com.stripe.android.Stripe).
 * Why: the real client creates card tokens through Stripe's servers, which cannot be reached
 * here. This one checks the card locally and makes a token string the replacement server
 * accepts: "tok_<brand>_<last4>_<expMonth>_<expYear>" (e.g. tok_visa_4242_12_2030; month without
 * a leading zero, four-digit year). It never charges anything. Written for the app's card
 * screens, not from the SDK.
 */
package com.stripe.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.stripe.android.model.Card;
import com.stripe.android.model.Token;

import java.util.Calendar;

public class Stripe {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public Stripe(Context context, String publishableKey) {
    }

    /**
     * Checks the card (Luhn check of the number, expiry not in the past, CVC of 3 or 4 digits when
     * given) and answers on the main thread, after this call returns: onSuccess with the token, or
     * onError with an IllegalArgumentException whose message names the fault.
     */
    public void createToken(Card card, TokenCallback callback) {
        String error = validate(card);
        Token token = error == null ? new Token(tokenId(card)) : null;
        mainHandler.post(() -> {
            if (error != null) {
                callback.onError(new IllegalArgumentException(error));
            } else {
                callback.onSuccess(token);
            }
        });
    }

    private static String tokenId(Card card) {
        return "tok_" + card.getBrand() + "_" + card.getLast4() + "_" + card.getExpMonth() + "_" + card.getExpYear();
    }

    /** Null when the card is acceptable, else the reason. */
    private static String validate(Card card) {
        if (card == null) {
            return "Your card's details are missing.";
        }
        String number = card.getNumber();
        if (number == null || !number.matches("\\d{12,19}") || !passesLuhn(number)) {
            return "Your card's number is invalid.";
        }
        Integer month = card.getExpMonth();
        if (month == null || month < 1 || month > 12) {
            return "Your card's expiration month is invalid.";
        }
        Integer year = card.getExpYear();
        Calendar now = Calendar.getInstance();
        int thisYear = now.get(Calendar.YEAR);
        int thisMonth = now.get(Calendar.MONTH) + 1;
        if (year == null || year < thisYear || (year == thisYear && month < thisMonth)) {
            return "Your card has expired.";
        }
        String cvc = card.getCvc();
        if (cvc != null && !cvc.isEmpty() && !cvc.matches("\\d{3,4}")) {
            return "Your card's security code is invalid.";
        }
        return null;
    }

    private static boolean passesLuhn(String digits) {
        int sum = 0;
        boolean doubleIt = false;
        for (int i = digits.length() - 1; i >= 0; i--) {
            int d = digits.charAt(i) - '0';
            if (doubleIt) {
                d *= 2;
                if (d > 9) {
                    d -= 9;
                }
            }
            sum += d;
            doubleIt = !doubleIt;
        }
        return sum % 10 == 0;
    }
}
