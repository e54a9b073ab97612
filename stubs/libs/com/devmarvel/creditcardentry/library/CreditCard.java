/*
 * Stand-in for the CreditCardEntry library's card value (com.devmarvel.creditcardentry.library.CreditCard).
 * Why: the library is not served by the package registry; CreditCardForm.getCreditCard() returns
 * the entered values in this form, for the card screens to turn into a payment token.
 */
package com.devmarvel.creditcardentry.library;

public class CreditCard {

    private final String cardNumber;
    private final Integer expMonth;
    private final Integer expYear;
    private final String securityCode;

    public CreditCard(String cardNumber, Integer expMonth, Integer expYear, String securityCode) {
        this.cardNumber = cardNumber;
        this.expMonth = expMonth;
        this.expYear = expYear;
        this.securityCode = securityCode;
    }

    /** The digits of the card number, without spaces. */
    public String getCardNumber() {
        return cardNumber;
    }

    /** Expiry month 1 to 12, or null when the expiry cannot be read. */
    public Integer getExpMonth() {
        return expMonth;
    }

    /** Four-digit expiry year, or null when the expiry cannot be read. */
    public Integer getExpYear() {
        return expYear;
    }

    public String getSecurityCode() {
        return securityCode;
    }
}
