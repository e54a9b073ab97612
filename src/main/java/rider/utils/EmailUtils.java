package rider.utils;

import android.util.Patterns;

/**
 * Email address format check.
 */
public class EmailUtils {

    /**
     * Null or empty is invalid. The text is not trimmed, so surrounding spaces make it invalid.
     */
    public static boolean isValidEmail(String email) {
        return email != null && !email.isEmpty() && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }
}
