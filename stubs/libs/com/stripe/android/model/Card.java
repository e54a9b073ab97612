/*
 * Stand-in for the Stripe Android SDK's card model (com.stripe.android.model.Card).
 * Why: the real SDK turns card details into a token by calling Stripe's servers, which cannot be
 * reached here; this stand-in only carries the entered card details to the local
 * com.stripe.android.Stripe stand-in. Written from the app's card screens' needs, not from the SDK.
 */
package com.stripe.android.model;

/**
 * Card details as entered by the rider. The number may contain spaces or dashes; they are
 * ignored. A two-digit year (e.g. 30) means 2030.
 */
public class Card {

    private final String number;
    private final Integer expMonth;
    private final Integer expYear;
    private final String cvc;

    public Card(String number, Integer expMonth, Integer expYear, String cvc) {
        this.number = number == null ? null : number.replaceAll("[\\s-]", "");
        this.expMonth = expMonth;
        this.expYear = expYear == null ? null : (expYear < 100 ? 2000 + expYear : expYear);
        this.cvc = cvc == null ? null : cvc.trim();
    }

    /** The digits of the card number, or null. */
    public String getNumber() {
        return number;
    }

    /** Expiry month, 1 to 12. */
    public Integer getExpMonth() {
        return expMonth;
    }

    /** Four-digit expiry year. */
    public Integer getExpYear() {
        return expYear;
    }

    public String getCvc() {
        return cvc;
    }

    /** Last four digits of the number, or null when the number has fewer than four. */
    public String getLast4() {
        if (number == null || number.length() < 4) {
            return null;
        }
        return number.substring(number.length() - 4);
    }

    /**
     * Lower-case brand picked from the number's leading digits: visa, mastercard, amex, discover,
     * jcb, diners, unionpay, or unknown.
     */
    public String getBrand() {
        String n = number == null ? "" : number;
        if (n.startsWith("4")) {
            return "visa";
        }
        if (n.startsWith("34") || n.startsWith("37")) {
            return "amex";
        }
        int two = prefix(n, 2);
        int four = prefix(n, 4);
        if ((two >= 51 && two <= 55) || (four >= 2221 && four <= 2720)) {
            return "mastercard";
        }
        if (n.startsWith("6011") || n.startsWith("65") || (prefix(n, 3) >= 644 && prefix(n, 3) <= 649)) {
            return "discover";
        }
        if (four >= 3528 && four <= 3589) {
            return "jcb";
        }
        if ((prefix(n, 3) >= 300 && prefix(n, 3) <= 305) || n.startsWith("36") || n.startsWith("38")) {
            return "diners";
        }
        if (n.startsWith("62")) {
            return "unionpay";
        }
        return "unknown";
    }

    private static int prefix(String digits, int length) {
        if (digits.length() < length) {
            return -1;
        }
        try {
            return Integer.parseInt(digits.substring(0, length));
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
