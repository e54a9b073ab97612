package rider.utils;

import android.text.TextUtils;

import au.com.shebah.rider.R;

import java.text.DateFormatSymbols;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Date and time texts for the screens, and the ISO-8601 form the server uses for timestamps.
 */
public class DateUtils {

    private static final String ISO_WRITE_PATTERN = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";
    private static final String ISO_READ_PATTERN_MILLIS = "yyyy-MM-dd'T'HH:mm:ss.SSS";
    private static final String ISO_READ_PATTERN_SECONDS = "yyyy-MM-dd'T'HH:mm:ss";
    private static final Pattern ISO_OFFSET = Pattern.compile("([+-])(\\d{2}):?(\\d{2})$");
    private static final Pattern ISO_FRACTION = Pattern.compile("\\.(\\d+)$");
    private static final String TIME_PATTERN = "h:mm a";
    private static final String PAST_DATE_PATTERN = "d MMM yyyy";
    private static final String ADVANCE_DATE_PATTERN = "EEE d MMM";
    private static final String CURRENT_TIME_PATTERN = "yyyy-MM-dd HH:mm:ss";

    private static final int SECONDS_IN_MINUTE = 60;
    private static final int SECONDS_IN_HOUR = 60 * 60;

    /**
     * A server timestamp as "Today, 3:45 PM", "Yesterday, …", "Tomorrow, …" or
     * "5 Mar 2024, 3:45 PM", in the device's time zone. An empty or unreadable timestamp gives "".
     */
    public static String getRelativeFormattedDate(String timestamp) {
        Date date = parseIsoTimestamp(timestamp);
        if (date == null) {
            return "";
        }
        return formatRelative(date, PAST_DATE_PATTERN);
    }

    /**
     * The pickup time chosen for an advance booking, e.g. "Tomorrow, 9:30 AM" or
     * "Fri 8 Mar, 9:30 AM".
     */
    public static String getAdvanceBookingRelativeFormattedDate(Date date) {
        if (date == null) {
            return "";
        }
        return formatRelative(date, ADVANCE_DATE_PATTERN);
    }

    /**
     * A duration in seconds as "1 h 5 min", "12 min" or, under a minute, "45 sec".
     */
    public static String getDetailedFormattedTime(int seconds) {
        if (seconds < 0) {
            seconds = 0;
        }
        int hours = seconds / SECONDS_IN_HOUR;
        int minutes = (seconds % SECONDS_IN_HOUR) / SECONDS_IN_MINUTE;
        if (hours > 0) {
            return UIUtils.getString(R.string.time_hours_minutes_formatter, hours, minutes);
        }
        if (minutes > 0) {
            return UIUtils.getString(R.string.time_minutes_formatter, minutes);
        }
        return UIUtils.getString(R.string.time_seconds_formatter, seconds);
    }

    /**
     * The month name for 1 (January) to 12 (December) in the device language; any other number
     * is returned as it is.
     */
    public static String getMonthNameByMonthNumber(int monthNumber) {
        if (monthNumber < 1 || monthNumber > 12) {
            return String.valueOf(monthNumber);
        }
        return DateFormatSymbols.getInstance(Locale.getDefault()).getMonths()[monthNumber - 1];
    }

    /**
     * The device's current local time as "yyyy-MM-dd HH:mm:ss", for analytics properties.
     */
    public static String getCurrentTime() {
        return new SimpleDateFormat(CURRENT_TIME_PATTERN, Locale.US).format(new Date());
    }

    static String formatIsoTimestamp(Date date) {
        SimpleDateFormat format = new SimpleDateFormat(ISO_WRITE_PATTERN, Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(date);
    }

    /**
     * Null for null, empty or unreadable text. Takes "Z" or an offset such as "+10:00"; a
     * timestamp without either is taken as UTC. Fractions of a second are read to the millisecond.
     */
    static Date parseIsoTimestamp(String timestamp) {
        if (TextUtils.isEmpty(timestamp)) {
            return null;
        }
        String text = timestamp.trim();
        TimeZone zone = TimeZone.getTimeZone("UTC");
        if (text.endsWith("Z") || text.endsWith("z")) {
            text = text.substring(0, text.length() - 1);
        } else {
            Matcher offset = ISO_OFFSET.matcher(text);
            // The offset must follow the time part, not the date's "-dd".
            if (text.indexOf('T') > 0 && offset.find() && offset.start() > text.indexOf('T')) {
                zone = TimeZone.getTimeZone("GMT" + offset.group(1) + offset.group(2) + ":" + offset.group(3));
                text = text.substring(0, offset.start());
            }
        }
        String pattern = ISO_READ_PATTERN_SECONDS;
        Matcher fraction = ISO_FRACTION.matcher(text);
        if (fraction.find()) {
            String digits = (fraction.group(1) + "000").substring(0, 3);
            text = text.substring(0, fraction.start()) + "." + digits;
            pattern = ISO_READ_PATTERN_MILLIS;
        }
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        format.setTimeZone(zone);
        format.setLenient(false);
        ParsePosition position = new ParsePosition(0);
        Date date = format.parse(text, position);
        return position.getIndex() == text.length() ? date : null;
    }

    private static String formatRelative(Date date, String otherDayPattern) {
        String time = new SimpleDateFormat(TIME_PATTERN, Locale.getDefault()).format(date);
        String day;
        switch (daysFromToday(date)) {
            case 0:
                day = UIUtils.getString(R.string.today);
                break;
            case -1:
                day = UIUtils.getString(R.string.yesterday);
                break;
            case 1:
                day = UIUtils.getString(R.string.tomorrow);
                break;
            default:
                day = new SimpleDateFormat(otherDayPattern, Locale.getDefault()).format(date);
        }
        return day + ", " + time;
    }

    /**
     * Calendar days between today and date in the device's time zone: 0 today, -1 yesterday.
     */
    private static int daysFromToday(Date date) {
        long today = startOfDay(new Date()).getTimeInMillis();
        long day = startOfDay(date).getTimeInMillis();
        // Rounding absorbs the hour a daylight-saving change adds to or removes from a day.
        return (int) Math.round((day - today) / (24d * 60 * 60 * 1000));
    }

    private static Calendar startOfDay(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }
}
