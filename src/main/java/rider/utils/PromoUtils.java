/*
 * Keeps the rider's promotions and selected coupon in one private preferences file and picks
 * promotions from it by type. The promotion list is stored as one JSON string that every getter
 * reads and parses again. The finders return the first GIVEAWAY, the first DISCOUNT or simply the
 * first entry. autoApplyTheFirstCouponCode copies the first DISCOUNT into the selected-coupon keys
 * only when nothing is selected yet. The original price and two popup and insert flags sit beside
 * the selection. showAppliedCodeNotify shows a long, centred, accent-coloured Snackbar with the
 * message in a custom typeface.
 */
package rider.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import au.com.shebah.rider.R;

import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.github.inflationx.calligraphy3.CalligraphyTypefaceSpan;
import io.github.inflationx.calligraphy3.TypefaceUtils;

import java.util.ArrayList;
import java.util.List;

import rider.model.Promotion;

public class PromoUtils {

    /**
     * Name of the private preferences file that every key in this class is read from and written
     * to.
     */
    private static final String PROMO_PREFERENCES = "promo_preferences";
    public static final String SAVED_COUPON_CODE = "SAVED_COUPON_CODE";
    public static final String SAVED_COUPON_NAME = "SAVED_COUPON_NAME";
    /**
     * Holds the Gson JSON of the whole promotion list; an empty string means no promotions are
     * stored.
     */
    private static final String PROMO_LIST_KEY = "promo_list_key";
    private static final String MIN_VERSION_KEY = "min_version_key";
    public static final String SAVED_COUPON_ISAPPLIED = "SAVED_COUPON_ISAPPLIED";
    public static final String SAVED_PROMO_POPUP = "SAVED_PROMO_POPUP";
    public static final String SAVED_ORIGINAL_PRICE = "SAVED_ORIGINAL_PRICE";
    public static final String INSERT_PROMO_CODE = "INSERT_PROMO_CODE";
    public static final String IS_INSERT_PROMO_CODE = "IS_INSERT_PROMO_CODE";

    /**
     * Opens the file through the application context on each call, so no Activity is needed.
     */
    public static SharedPreferences getPromoPreferences() {
        return ShebahApp.getInstance().getApplicationContext().getSharedPreferences(PROMO_PREFERENCES, Context.MODE_PRIVATE);
    }

    public static List<Promotion> getPromotions() {
        String jsonPromoList = getPromoPreferences().getString(PROMO_LIST_KEY, "");
        // A missing or empty value gives a fresh empty list rather than null; cleanPromotion
        // relies on this by storing an empty string.
        if (TextUtils.isEmpty(jsonPromoList)) {
            return new ArrayList<>();
        } else {
            // The TypeToken lets Gson rebuild Promotion objects instead of generic maps. Stored
            // JSON of null, as written by savePromotion(null), parses back to null, so callers
            // check for null as well as empty.
            return new Gson().fromJson(jsonPromoList, new TypeToken<ArrayList<Promotion>>() {
            }.getType());
        }
    }

    /**
     * Replaces the whole stored list. apply writes to disk asynchronously, but later reads in this
     * process see the new value at once.
     */
    public static void savePromotion(List<Promotion> promotionList) {
        String stringPromoList = new Gson().toJson(promotionList);
        getPromoPreferences().edit().putString(PROMO_LIST_KEY, stringPromoList).apply();
        Log.d("ProfileFragment", "savePromotion: save promotion!!!");
    }

    public static void cleanPromotion() {
        getPromoPreferences().edit().putString(PROMO_LIST_KEY, "").apply();
        Log.d("ProfileFragment", "cleanPromotion: clean promotion!!!");
    }

    public static void saveMinVersion(String version) {
        getPromoPreferences().edit().putString(MIN_VERSION_KEY, version).apply();
    }

    public static String getMinVersion() {
        // Returns "0" until a minimum version has been saved.
        return getPromoPreferences().getString(MIN_VERSION_KEY, "0");
    }

    public static final String PROMOTION_STATUS_ACTIVE = "ACTIVE";
    public static final String PROMOTION_TYPE_GIVEAWAY = "GIVEAWAY";
    public static final String PROMOTION_TYPE_DISCOUNT = "DISCOUNT";

    public static final String COUPON_APPLIED = "APPLIED";

    //get the first giveaway activity to use
    public static Promotion getFirstGiveawayActivity() {
        Promotion giveaway = null;
        // Each getPromotions call reads and parses the stored JSON again, so one call to this
        // method can parse it up to three times.
        if (getPromotions() == null || getPromotions().isEmpty()) {
            return null;
        }
        for (Promotion activity : getPromotions()) {
            // The type is trimmed and compared ignoring case, so " giveaway " matches; the
            // earliest match in list order wins.
            if (activity.getType().trim().equalsIgnoreCase(PROMOTION_TYPE_GIVEAWAY)) {
                giveaway = activity;
                return giveaway;
            }
        }
        return null;
    }

    public static Promotion getFirstPromo() {

        Promotion promotion = null;
        if (getPromotions() == null || getPromotions().isEmpty()) {
            return null;
        }

        // Returns the first stored promotion, whatever its type.
        promotion = getPromotions().get(0);
        return promotion;
    }

    /**
     * Get the first coupon to apply if multiple coupons are available
     */
    public static Promotion getFirstCoupon() {
        if (getPromotions() == null || getPromotions().isEmpty()) {
            return null;
        }
        for (Promotion coupon : getPromotions()) {
            // Uses the same trimmed, case-insensitive matching as the giveaway search, but looks
            // for DISCOUNT entries.
            if (coupon.getType().trim().equalsIgnoreCase(PROMOTION_TYPE_DISCOUNT)) {
                return coupon;
            }
        }
        return null;
    }

    public static void showAppliedCodeNotify(ViewGroup viewRoot, String message) {

        // Nothing is shown for a missing root or a null or empty message.
        if (viewRoot == null || message == null || message.isEmpty()) {
            return;
        }

        SpannableStringBuilder snackbarText = new SpannableStringBuilder();
        snackbarText.append(message);
        // The typeface span covers the whole message, from index 0 to message.length().
        snackbarText.setSpan(
                new CalligraphyTypefaceSpan(TypefaceUtils.load(UIUtils.getAssets(), UIUtils.getString(R.string.avenir_next_medium))),
                0, message.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        );
        // The plain message given here is later replaced by the styled text, which is written
        // straight into the snackbar_text view.
        Snackbar mSnackBar = Snackbar.make(viewRoot, message, Snackbar.LENGTH_LONG);

        View mView = mSnackBar.getView();
        mView.setBackgroundColor(UIUtils.getColor(R.color.colorAccent));
        TextView mTextView = mView.findViewById(com.google.android.material.R.id.snackbar_text);
        mTextView.setText(snackbarText, TextView.BufferType.SPANNABLE);
        mTextView.setTextColor(UIUtils.getColor(R.color.new_text_color));
        mTextView.setGravity(Gravity.CENTER_HORIZONTAL);
        mTextView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);

        mSnackBar.show();
    }

    public static void showNotifyWhenAppliedCodeBtnClicked(ViewGroup viewRoot, String message) {
        showAppliedCodeNotify(viewRoot, message);
    }

    /**
     * Returns the number of stored promotions, or 0 when the stored value parses to null.
     */
    public static int showPromoNumber() {
        int number = 0;
        List<Promotion> promotions = PromoUtils.getPromotions();
        if (promotions != null) {
            number = promotions.size();
            Log.d("ProfileFragment", "showPromoNumber: " + number);
            return number;
        } else {
            return number;
        }
    }

    /**
     * @param selectedCouponCode : the selected coupon code
     */
    public static void saveSelectedCouponCode(String selectedCouponCode) {
        getPromoPreferences().edit().putString(SAVED_COUPON_CODE, selectedCouponCode).apply();
    }

    public static String getSelectedCouponCode() {
        return getPromoPreferences().getString(SAVED_COUPON_CODE, "");
    }

    public static void saveSelectedCouponName(String selectedCouponName) {
        getPromoPreferences().edit().putString(SAVED_COUPON_NAME, selectedCouponName).apply();
    }

    public static String getSelectedCouponName() {
        return getPromoPreferences().getString(SAVED_COUPON_NAME, "");
    }

    public static void saveOriginalPrice(String originalPrice) {
        getPromoPreferences().edit().putString(SAVED_ORIGINAL_PRICE, originalPrice).apply();
    }

    public static String getOriginalPrice() {
        return getPromoPreferences().getString(SAVED_ORIGINAL_PRICE, "");
    }

    public static void autoApplyTheFirstCouponCode() {
        // Acts only when no code is selected, and a code of only spaces counts as none. Example:
        // with "  " saved and a stored DISCOUNT titled X with code C, C and X become the
        // selection.
        if (PromoUtils.getSelectedCouponCode().trim().equals("")) {
            //apply the first coupon to pass into request
            Promotion coupon = PromoUtils.getFirstCoupon();
            // With no DISCOUNT promotion stored, the selection stays empty.
            if (coupon == null) {
                return;
            }
            PromoUtils.saveSelectedCouponCode(coupon.getCode());
            PromoUtils.saveSelectedCouponName(coupon.getTitle());
        }
    }

    public static void saveIsShownPopUpWindow(boolean isShowPopUp) {
        getPromoPreferences().edit().putBoolean(SAVED_PROMO_POPUP, isShowPopUp).apply();
    }

    public static boolean isShownPopUpWindow() {
        // Returns false until the flag has been saved.
        return getPromoPreferences().getBoolean(SAVED_PROMO_POPUP, false);
    }

    public static void saveInsertPromoCode(boolean isInsertPromo) {
        getPromoPreferences().edit().putBoolean(IS_INSERT_PROMO_CODE, isInsertPromo).apply();
    }

    public static boolean isInsertPromoCode() {
        return getPromoPreferences().getBoolean(IS_INSERT_PROMO_CODE, false);
    }
}
