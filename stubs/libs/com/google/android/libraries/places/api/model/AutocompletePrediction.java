/*
 * Stand-in for the Places SDK's AutocompletePrediction
 * (com.google.android.libraries.places.api.model.AutocompletePrediction).
 * Why: the Places service is remote and the served SDK versions do not fit this app (see
 * Places.java). One answer of the stand-in's autocomplete: the place's id, its name as the primary
 * text and the rest of its address as the secondary text. getPrimaryText/getSecondaryText(style)
 * return the text with the given style set over each word that starts with one of the query's
 * words (no style for null). Members: getPlaceId, getPrimaryText, getSecondaryText (what the app
 * calls).
 */
package com.google.android.libraries.places.api.model;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.CharacterStyle;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class AutocompletePrediction {

    private final String placeId;
    private final String primaryText;
    private final String secondaryText;
    private final List<String> queryWords;

    /**
     * @param queryWords the query's words in lower case, whose matches the styled texts mark
     */
    public AutocompletePrediction(String placeId, String primaryText, String secondaryText,
                                  List<String> queryWords) {
        this.placeId = placeId;
        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
        this.queryWords = new ArrayList<>(queryWords);
    }

    public String getPlaceId() {
        return placeId;
    }

    public SpannableString getPrimaryText(CharacterStyle matchStyle) {
        return styled(primaryText, matchStyle);
    }

    public SpannableString getSecondaryText(CharacterStyle matchStyle) {
        return styled(secondaryText, matchStyle);
    }

    private SpannableString styled(String text, CharacterStyle matchStyle) {
        SpannableString result = new SpannableString(text);
        if (matchStyle == null) {
            return result;
        }
        String lower = text.toLowerCase(Locale.ROOT);
        for (String word : queryWords) {
            if (word.isEmpty()) {
                continue;
            }
            int from = 0;
            int at;
            while ((at = lower.indexOf(word, from)) >= 0) {
                if (at == 0 || !Character.isLetterOrDigit(lower.charAt(at - 1))) {
                    result.setSpan(CharacterStyle.wrap(matchStyle), at, at + word.length(),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                from = at + word.length();
            }
        }
        return result;
    }

    @Override
    public String toString() {
        return "AutocompletePrediction{placeId=" + placeId + ", primaryText=" + primaryText
                + ", secondaryText=" + secondaryText + "}";
    }
}
