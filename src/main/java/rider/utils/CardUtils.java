package rider.utils;

import androidx.annotation.DrawableRes;

import au.com.shebah.rider.R;

import java.util.Locale;

/**
 * Card-brand icons. Each brand has one icon per place it is drawn on.
 */
public class CardUtils {

    /**
     * DETAILS: the large icon of the card details screen; GRAY_BG and WHITE_BG: list and summary
     * icons drawn on a grey or a white background.
     */
    public enum CardIconType {
        DETAILS, GRAY_BG, WHITE_BG
    }

    /**
     * The icon for the brand as the payment provider names it ("Visa", "MasterCard",
     * "American Express", ...; case and spaces do not matter). Other or missing brands get the
     * plain card icon.
     */
    @DrawableRes
    public static int getCardTypeImage(String brand, CardIconType type) {
        String key = brand == null ? "" : brand.replace(" ", "").toLowerCase(Locale.US);
        CardIconType iconType = type == null ? CardIconType.GRAY_BG : type;
        switch (key) {
            case "visa":
                return pick(iconType, R.drawable.card_visa_details, R.drawable.card_visa_gray, R.drawable.card_visa_white);
            case "mastercard":
                return pick(iconType, R.drawable.card_mastercard_details, R.drawable.card_mastercard_gray, R.drawable.card_mastercard_white);
            case "americanexpress":
            case "amex":
                return pick(iconType, R.drawable.card_amex_details, R.drawable.card_amex_gray, R.drawable.card_amex_white);
            default:
                return R.drawable.empty_cardicon;
        }
    }

    private static int pick(CardIconType type, int details, int grayBackground, int whiteBackground) {
        switch (type) {
            case DETAILS:
                return details;
            case WHITE_BG:
                return whiteBackground;
            case GRAY_BG:
            default:
                return grayBackground;
        }
    }
}
