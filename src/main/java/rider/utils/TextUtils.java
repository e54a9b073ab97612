/*
 * Provides string helpers for showing a booking's driver name, checking for blank text, rendering
 * HTML from the website and formatting cent amounts.
 */
package rider.utils;

import android.text.Html;
import android.text.Spanned;

import au.com.shebah.rider.R;

import java.text.DecimalFormat;

import rider.model.responses.Booking;

public class TextUtils {

    public static final String ADVANCE_BOOKING = "(Advance booking)";
    public static final String RIDER_NAME_FORMAT = "%s %s.";
    public static final String RIDER_ADVANCE_NAME_FORMAT = "%s %s. %s";

    public static String formatTripDriver(Booking booking) {
        String firstname = booking.getDriver().getFirstName();
        // The last name must be non-empty, or charAt(0) throws StringIndexOutOfBoundsException.
        char lastInitial = booking.getDriver().getLastName().charAt(0);

        // For example, "Jane" and "Smith" give "Jane S.".
        return String.format(RIDER_NAME_FORMAT, firstname, lastInitial);
    }

    public static String formatAdvanceTripDriver(Booking booking) {
        String firstname = booking.getDriver().getFirstName();
        char lastInitial = booking.getDriver().getLastName().charAt(0);

        // A non-advance booking still gets the separating space, for example "Jane S. ".
        return String.format(RIDER_ADVANCE_NAME_FORMAT, firstname, lastInitial, booking.isAdvanced() ? ADVANCE_BOOKING : "");
    }

    public static boolean isEmpty(String text) {
        // Whitespace-only text counts as empty.
        return text == null || "".equals(text.trim());
    }

    public static Spanned formatTextFromWebsite(String text) {
        if (isEmpty(text)) {
            // Null or blank input is replaced by a single space, so fromHtml always receives a
            // non-null string.
            text = " ";
        }
        return Html.fromHtml(text);
    }

    public static String formatAmount(double amount) {
        // The amount is in cents. Zero returns the dollar string resource plus "0.00", while 1250
        // returns "12.50" with no prefix.
        if (amount == 0.0) {
            return UIUtils.getString(R.string.dollar) + "0.00";
        } else {
            DecimalFormat df = new DecimalFormat("#0.00");
            return df.format(amount / 100d);
        }
    }
}
