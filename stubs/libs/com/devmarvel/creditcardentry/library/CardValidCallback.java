/*
 * Stand-in for the CreditCardEntry library's validity callback
 * (com.devmarvel.creditcardentry.library.CardValidCallback).
 * Why: the library is not served by the package registry; CreditCardForm calls this when the
 * entered card becomes valid.
 */
package com.devmarvel.creditcardentry.library;

public interface CardValidCallback {

    void cardValid(CreditCard card);
}
