package rider.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import rider.model.Facility;

/**
 * Device-level flags and the cached facility catalogue in "device_preferences". Unlike the
 * session file, nothing here belongs to the signed-in rider.
 */
public class DeviceUtils {

    private static final String DEVICE_PREFERENCES = "device_preferences";
    private static final String IS_LOCAL_KEY = "IS_LOCAL_KEY";
    private static final String IS_LOADING_BOOKING_KEY = "IS_LOADING_BOOKING_KEY";
    private static final String IS_EDIT_PROFILE_POP_UP_KEY = "IS_EDIT_PROFILE_POP_UP_KEY";
    private static final String IS_USING_GIFT_CARD_KEY = "IS_USING_GIFT_CARD_KEY";
    private static final String IS_CLICK_EDIT_KEY = "IS_CLICK_EDIT_KEY";
    private static final String FACILITIES_KEY = "FACILITIES_KEY";
    private static final String MIN_VERSION_KEY = "MIN_VERSION_KEY";

    private static SharedPreferences getDevicePreferences() {
        return ShebahApp.getInstance().getApplicationContext().getSharedPreferences(DEVICE_PREFERENCES, Context.MODE_PRIVATE);
    }

    /**
     * Developer switch from Settings: point a staging build at the local server.
     */
    public static boolean isLocal() {
        return getDevicePreferences().getBoolean(IS_LOCAL_KEY, false);
    }

    public static void saveIsLocal(boolean isLocal) {
        getDevicePreferences().edit().putBoolean(IS_LOCAL_KEY, isLocal).apply();
    }

    public static boolean isLoadingBooking() {
        return getDevicePreferences().getBoolean(IS_LOADING_BOOKING_KEY, false);
    }

    public static void saveIsLoadingBooking(boolean isLoadingBooking) {
        getDevicePreferences().edit().putBoolean(IS_LOADING_BOOKING_KEY, isLoadingBooking).apply();
    }

    /**
     * Whether the "complete your profile" prompt was already shown in this launch.
     */
    public static boolean isTheEditProfilePopUp() {
        return getDevicePreferences().getBoolean(IS_EDIT_PROFILE_POP_UP_KEY, false);
    }

    public static void saveIsTheEditProfilePopUp(boolean shown) {
        getDevicePreferences().edit().putBoolean(IS_EDIT_PROFILE_POP_UP_KEY, shown).apply();
    }

    public static boolean isUsingGiftCard() {
        return getDevicePreferences().getBoolean(IS_USING_GIFT_CARD_KEY, false);
    }

    public static void saveIsUsingGiftCard(boolean isUsingGiftCard) {
        getDevicePreferences().edit().putBoolean(IS_USING_GIFT_CARD_KEY, isUsingGiftCard).apply();
    }

    public static boolean isClickEdit() {
        return getDevicePreferences().getBoolean(IS_CLICK_EDIT_KEY, false);
    }

    public static void saveIsClickEdit(boolean isClickEdit) {
        getDevicePreferences().edit().putBoolean(IS_CLICK_EDIT_KEY, isClickEdit).apply();
    }

    /**
     * Stores the catalogue as one JSON string; null stores an empty list.
     */
    public static void saveFacilities(List<Facility> facilities) {
        String json = new Gson().toJson(facilities != null ? facilities : new ArrayList<Facility>());
        getDevicePreferences().edit().putString(FACILITIES_KEY, json).apply();
    }

    /**
     * Never null: an empty list until the catalogue has been saved.
     */
    public static List<Facility> getFacilities() {
        String json = getDevicePreferences().getString(FACILITIES_KEY, "");
        if (json == null || json.isEmpty()) {
            return new ArrayList<>();
        }
        List<Facility> facilities = new Gson().fromJson(json, new TypeToken<ArrayList<Facility>>() {
        }.getType());
        return facilities != null ? facilities : new ArrayList<>();
    }

    /**
     * The minimum app version the server accepts; VersionUtils compares it with the installed one.
     */
    public static void saveMinVersion(String minVersion) {
        getDevicePreferences().edit().putString(MIN_VERSION_KEY, minVersion).apply();
    }

    /**
     * "0" (no minimum) until the server has sent one.
     */
    static String getMinVersion() {
        return getDevicePreferences().getString(MIN_VERSION_KEY, "0");
    }
}
