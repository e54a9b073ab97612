/*
 * Accepts a typed date of birth written day-first with "/", "-" or ".", or year-first with dashes.
 * Either form is rewritten as d/M/yyyy and parsed strictly, so only real calendar dates pass. The
 * result is then checked against today's date and today's year.
 */
package rider.utils;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Checks a typed date of birth.
 */
public class DobValidator {

    /**
     * Only years are compared, not full dates: a birth year exactly 120 below the current year
     * passes whatever the month, and one 121 below fails.
     */
    private static final int MAX_AGE_YEARS = 120;
    /**
     * Day/month/year with "/", "-" or "." (e.g. 05/03/1990), or the year-first ISO form
     * 1990-03-05.
     */
    private static final Pattern DAY_FIRST = Pattern.compile("^(\\d{1,2})[/.-](\\d{1,2})[/.-](\\d{4})$");
    private static final Pattern YEAR_FIRST = Pattern.compile("^(\\d{4})-(\\d{1,2})-(\\d{1,2})$");

    public DobValidator() {
    }

    /**
     * True for a real calendar date that is not in the future and whose year is at most
     * 120 years back.
     */
    public boolean dobValidatorYear(String dob) {
        if (dob == null) {
            return false;
        }
        String text = dob.trim();
        String day;
        String month;
        String year;
        Matcher dayFirst = DAY_FIRST.matcher(text);
        Matcher yearFirst = YEAR_FIRST.matcher(text);
        // Day-first is tried first, but its leading group allows only one or two digits, so an ISO
        // string like 1990-03-05 can only match YEAR_FIRST.
        if (dayFirst.matches()) {
            day = dayFirst.group(1);
            month = dayFirst.group(2);
            year = dayFirst.group(3);
        } else if (yearFirst.matches()) {
            year = yearFirst.group(1);
            month = yearFirst.group(2);
            day = yearFirst.group(3);
        } else {
            return false;
        }

        SimpleDateFormat format = new SimpleDateFormat("d/M/yyyy", Locale.US);
        // Non-lenient parsing rejects impossible dates such as 31/2/1990 instead of rolling them
        // over into March.
        format.setLenient(false);
        String normalised = day + "/" + month + "/" + year;
        ParsePosition position = new ParsePosition(0);
        Date date = format.parse(normalised, position);
        // This parse overload returns null instead of throwing on failure, and the index check
        // also rejects a string that was only partly consumed.
        if (date == null || position.getIndex() != normalised.length()) {
            return false;
        }

        Calendar now = Calendar.getInstance();
        // The parsed date falls at midnight, so a birth date of today is not after now and is
        // accepted.
        if (date.after(now.getTime())) {
            return false;
        }
        // Cannot throw, because both patterns capture the year as exactly four digits.
        int birthYear = Integer.parseInt(year);
        return now.get(Calendar.YEAR) - birthYear <= MAX_AGE_YEARS;
    }
}
