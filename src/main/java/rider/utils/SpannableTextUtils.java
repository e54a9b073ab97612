/*
 * Builds styled strings for titles and menus. Every variant loads the medium font from assets and
 * applies it as a Calligraphy typeface span over the whole text. Menu text is upper-cased first,
 * and the colored variants add a foreground colour span on top.
 */
package rider.utils;

import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import au.com.shebah.rider.R;

import io.github.inflationx.calligraphy3.CalligraphyTypefaceSpan;
import io.github.inflationx.calligraphy3.TypefaceUtils;

public class SpannableTextUtils {

    public static SpannableString getMenuSpannableString(String text) {
        // toUpperCase() with no argument uses the device's default locale.
        String uppercaseString = text.toUpperCase();
        return getTitleSpannableString(uppercaseString);
    }

    public static SpannableString getTitleSpannableString(CharSequence text) {
        SpannableString string = new SpannableString(text);
        Typeface mediumFont = TypefaceUtils.load(UIUtils.getAssets(),
                UIUtils.getResources().getString(R.string.avenir_next_medium));
        // The span covers the full text, and EXCLUSIVE_EXCLUSIVE keeps text inserted later at
        // either edge unstyled.
        string.setSpan(new CalligraphyTypefaceSpan(mediumFont), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return string;
    }

    public static SpannableString getColoredTitleSpannableString(int textId, int colorId) {
        // Resolves the string resource, then reuses the String overload.
        return getColoredTitleSpannableString(UIUtils.getString(textId), colorId);
    }

    public static SpannableString getColoredTitleSpannableString(String text, int colorId) {
        int color = UIUtils.getColor(colorId);
        ForegroundColorSpan span = new ForegroundColorSpan(color);
        SpannableString string = getTitleSpannableString(text);
        // The colour span covers the same range as the font span, so both styles apply to every
        // character.
        string.setSpan(span, 0, string.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return string;
    }
}
