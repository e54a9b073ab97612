/*
 * Stand-in for the CreditCardEntry library's card entry view
 * (com.devmarvel.creditcardentry.library.CreditCardForm).
 * Why: the library is not served by the package registry. This is a small working replacement: a
 * horizontal LinearLayout with three EditTexts, card number (grouped in fours as typed), expiry
 * (MM/YY) and CVV. isCreditCardValid() checks the number (12 to 19 digits, Luhn check), the expiry
 * (a real month, not in the past) and the CVV (3 or 4 digits); getCreditCard() returns the entered
 * values. Used from layouts, so it has the (Context, AttributeSet) constructor.
 */
package com.devmarvel.creditcardentry.library;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;

import java.util.Calendar;

public class CreditCardForm extends LinearLayout {

    private final EditText numberEt;
    private final EditText expiryEt;
    private final EditText cvvEt;

    public CreditCardForm(Context context) {
        this(context, null);
    }

    public CreditCardForm(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);

        numberEt = field(context, "Card number", 19 + 4, "0123456789 ");
        expiryEt = field(context, "MM/YY", 5, "0123456789/");
        cvvEt = field(context, "CVV", 4, "0123456789");
        addView(numberEt, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 3f));
        addView(expiryEt, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.4f));
        addView(cvvEt, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));

        numberEt.addTextChangedListener(new Reformatter() {
            @Override
            String format(String digits) {
                digits = digits.length() > 19 ? digits.substring(0, 19) : digits;
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < digits.length(); i++) {
                    if (i > 0 && i % 4 == 0) {
                        sb.append(' ');
                    }
                    sb.append(digits.charAt(i));
                }
                return sb.toString();
            }
        });
        expiryEt.addTextChangedListener(new Reformatter() {
            @Override
            String format(String digits) {
                digits = digits.length() > 4 ? digits.substring(0, 4) : digits;
                return digits.length() > 2 ? digits.substring(0, 2) + "/" + digits.substring(2) : digits;
            }
        });
        cvvEt.addTextChangedListener(new Reformatter() {
            @Override
            String format(String digits) {
                return digits.length() > 4 ? digits.substring(0, 4) : digits;
            }
        });
    }

    public boolean isCreditCardValid() {
        String number = digits(numberEt);
        if (number.length() < 12 || number.length() > 19 || !passesLuhn(number)) {
            return false;
        }
        int[] expiry = expiry();
        if (expiry == null) {
            return false;
        }
        Calendar now = Calendar.getInstance();
        int year = now.get(Calendar.YEAR);
        int month = now.get(Calendar.MONTH) + 1;
        if (expiry[1] < year || (expiry[1] == year && expiry[0] < month)) {
            return false;
        }
        String cvv = digits(cvvEt);
        return cvv.length() >= 3 && cvv.length() <= 4;
    }

    public CreditCard getCreditCard() {
        String number = digits(numberEt);
        int[] expiry = expiry();
        return new CreditCard(number, expiry == null ? null : expiry[0], expiry == null ? null : expiry[1],
                digits(cvvEt));
    }

    /** {month, four-digit year} from the MM/YY field, or null when it does not hold one. */
    private int[] expiry() {
        String text = expiryEt.getText().toString().trim();
        if (!text.matches("\\d{2}/\\d{2}")) {
            return null;
        }
        int month = Integer.parseInt(text.substring(0, 2));
        int year = 2000 + Integer.parseInt(text.substring(3));
        if (month < 1 || month > 12) {
            return null;
        }
        return new int[]{month, year};
    }

    /** A one-line field taking the accepted characters, with the number keyboard. */
    private static EditText field(Context context, String hint, int maxLength, String accepted) {
        EditText et = new EditText(context);
        et.setHint(hint);
        et.setSingleLine(true);
        et.setKeyListener(DigitsKeyListener.getInstance(accepted));
        et.setRawInputType(InputType.TYPE_CLASS_NUMBER);
        et.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        return et;
    }

    private static String digits(EditText et) {
        return et.getText().toString().replaceAll("\\D", "");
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

    /** Rewrites a field's text into its shown form. */
    private abstract class Reformatter implements TextWatcher {
        private boolean busy;

        abstract String format(String digits);

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (busy) {
                return;
            }
            String formatted = format(s.toString().replaceAll("\\D", ""));
            if (!formatted.equals(s.toString())) {
                busy = true;
                s.replace(0, s.length(), formatted);
                busy = false;
            }
        }
    }
}
