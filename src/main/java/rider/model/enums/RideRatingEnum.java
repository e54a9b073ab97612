/*
 * Pairs each star rating from 5 down to 1 with a label and a comments hint resource id; the two
 * static lookups scan the constants by rating and fall back when none matches.
 */
package rider.model.enums;

import au.com.shebah.rider.R;

import rider.utils.UIUtils;

public enum RideRatingEnum {
    GREAT_RIDE(5, R.string.great_ride, R.string.comments_hint_5),
    COULD_BE_IMPROVED(4, R.string.could_be_improved, R.string.comments_hint_4),
    SOMETHING_WENT_WRONG(3, R.string.something_went_wrong, R.string.comments_hint_3),
    LOTS_WENT_WRONG(2, R.string.lots_went_wrong, R.string.comments_hint_2),
    I_NEEDED_HELP(1, R.string.i_needed_help, R.string.comments_hint_1);

    private final int rating;
    /**
     * Holds resolved text, not a resource id: it is looked up once through UIUtils when the
     * constants are built, and then reused.
     */
    private final String message;

    // String resource id of the comments hint
    private final int hint;

    RideRatingEnum(int rating, int message, int hint) {
        this.rating = rating;
        this.message = UIUtils.getString(message);
        this.hint = hint;
    }

    public int getRating() {
        return rating;
    }

    public String getMessage() {
        return message;
    }

    public int getHint() {
        return hint;
    }

    public static String getMessageByRating(int rating) {
        for (RideRatingEnum item : RideRatingEnum.values()) {
            if (item.getRating() == rating) return item.getMessage();
        }
        // A rating outside 1 to 5, such as 0, gives an empty label.
        return "";
    }

    public static int getHintByRating(int rating) {
        for (RideRatingEnum item : RideRatingEnum.values()) {
            if (item.getRating() == rating) return item.getHint();
        }
        // An unmatched rating gets the generic add-comments hint instead.
        return R.string.add_comments;
    }
}
