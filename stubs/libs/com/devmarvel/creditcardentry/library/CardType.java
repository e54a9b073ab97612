/*
 * Stand-in for the CreditCardEntry library's card brand type
 * (com.devmarvel.creditcardentry.library.CardType).
 * Why: the library is not served by the package registry; CreditCard.getCardType() gives this
 * brand, picked from the number's leading digits (see CreditCardForm).
 */
package com.devmarvel.creditcardentry.library;

public enum CardType {
    VISA, MASTERCARD, AMEX, DISCOVER, JCB, DINERS, UNIONPAY, INVALID;

    /** The brand of a card number (digits only); INVALID when no brand matches. */
    static CardType fromNumber(String digits) {
        String n = digits == null ? "" : digits;
        if (n.startsWith("4")) {
            return VISA;
        }
        if (n.startsWith("34") || n.startsWith("37")) {
            return AMEX;
        }
        int two = prefix(n, 2);
        int three = prefix(n, 3);
        int four = prefix(n, 4);
        if ((two >= 51 && two <= 55) || (four >= 2221 && four <= 2720)) {
            return MASTERCARD;
        }
        if (n.startsWith("6011") || n.startsWith("65") || (three >= 644 && three <= 649)) {
            return DISCOVER;
        }
        if (four >= 3528 && four <= 3589) {
            return JCB;
        }
        if ((three >= 300 && three <= 305) || n.startsWith("36") || n.startsWith("38")) {
            return DINERS;
        }
        if (n.startsWith("62")) {
            return UNIONPAY;
        }
        return INVALID;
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
