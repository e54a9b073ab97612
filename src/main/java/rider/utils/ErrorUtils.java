/*
 * Each public method picks a background and text colour pair and hands it to show. show builds a
 * long-duration Snackbar on the given root, then restyles the Snackbar's own text view with the
 * spanned text, colours, centring and a line limit.
 */
package rider.utils;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.StringRes;

import au.com.shebah.rider.R;

import com.google.android.material.snackbar.Snackbar;

import io.github.inflationx.calligraphy3.CalligraphyTypefaceSpan;
import io.github.inflationx.calligraphy3.TypefaceUtils;

/**
 * Snackbar messages in the app's style: error (red), warning (orange) and success. The text is
 * centred and set in the app's medium font. A null view or an empty message shows nothing.
 */
public class ErrorUtils {

    /**
     * Messages longer than four lines are cut off at the fourth.
     */
    private static final int MAX_LINES = 4;

    public static void showError(ViewGroup viewRoot, String message) {
        show(viewRoot, message, R.color.app_red, R.color.white);
    }

    /**
     * The view root's context is needed to resolve the string resource, so null is checked before
     * the lookup; the text then goes through the String overload and its own checks.
     */
    public static void showError(ViewGroup viewRoot, @StringRes int message) {
        if (viewRoot == null) {
            return;
        }
        showError(viewRoot, viewRoot.getContext().getString(message));
    }

    public static void showErrorOrange(ViewGroup viewRoot, String message) {
        show(viewRoot, message, R.color.app_orange, R.color.white);
    }

    /**
     * Unlike the error variants, success uses the accent background with the app's text colour
     * instead of white.
     */
    public static void showEntrySucceed(ViewGroup viewRoot, String message) {
        show(viewRoot, message, R.color.colorAccent, R.color.new_text_color);
    }

    private static void show(ViewGroup viewRoot, String message, @ColorRes int background, @ColorRes int textColor) {
        if (viewRoot == null || message == null || message.isEmpty()) {
            return;
        }

        // The font span covers the whole message, from 0 to its length.
        SpannableStringBuilder text = new SpannableStringBuilder(message);
        text.setSpan(new CalligraphyTypefaceSpan(TypefaceUtils.load(UIUtils.getAssets(), UIUtils.getString(R.string.avenir_next_medium))),
                0, message.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The Snackbar is made with the plain message. If the text view below is not found, it
        // still shows that plain text with only the background colour applied.
        Snackbar snackbar = Snackbar.make(viewRoot, message, Snackbar.LENGTH_LONG);
        View snackbarView = snackbar.getView();
        snackbarView.setBackgroundColor(UIUtils.getColor(background));
        // The id is the Material library's own text view inside the Snackbar layout.
        TextView textView = snackbarView.findViewById(com.google.android.material.R.id.snackbar_text);
        if (textView != null) {
            textView.setText(text, TextView.BufferType.SPANNABLE);
            textView.setTextColor(UIUtils.getColor(textColor));
            textView.setGravity(Gravity.CENTER_HORIZONTAL);
            textView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
            textView.setMaxLines(MAX_LINES);
        }
        snackbar.show();
    }
}
