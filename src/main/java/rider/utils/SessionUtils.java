/*
 * Stores the rider's session and cached settings in one private preferences file. It holds the
 * login token, basic profile fields, the last selected card, the push flag and device token,
 * contact details, booking limits and flags, and three JSON blobs: notifications, Facebook user
 * data and the tips list. Getters return fixed defaults until a value is saved. The notification
 * list is changed by reading the whole list, editing it and writing it back. clearSession wipes
 * every key at once, so a later login must save all values again.
 */
package rider.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.annimon.stream.Collectors;
import com.annimon.stream.Stream;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import rider.model.RiderNotification;
import rider.model.User;

public class SessionUtils {
    private static final String TAG = LogUtils.makeLogTag(SessionUtils.class);
    /**
     * Name of the private preferences file behind every key below.
     */
    private static final String SESSION_PREFERENCES = "user_sh_preferences";
    private static final String SESSION_TOKEN_KEY = "SESSION_TOKEN_KEY";
    private static final String EMAIL_KEY = "EMAIL_KEY";
    private static final String USER_FIRSTNAME_KEY = "USER_FIRSTNAME_KEY";
    private static final String PUSH_NOTIFICATIONS_ENABLED = "PUSH_NOTIFICATIONS_ENABLED";
    private static final String FIREBASE_DEVICE_TOKEN = "FIREBASE_DEVICE_TOKEN";
    private static final String LAST_SELECTED_CARD_ID = "LAST_SELECTED_CARD_ID";
    private static final String USER_LASTNAME_KEY = "USER_LASTNAME_KEY";
    private static final String LAST_SELECTED_CARD_NUMBER = "LAST_SELECTED_CARD_NUMBER";
    private static final String LAST_SELECTED_CARD_IS_BUSINESS = "LAST_SELECTED_CARD_IS_BUSINESS";
    private static final String LAST_SELECTED_CARD_TYPE = "LAST_SELECTED_CARD_TYPE";
    private static final String DRIVER_DECIDE_TIME_KEY = "DRIVER_DECIDE_TIME_KEY";
    private static final String CONTACT_PHONE_NUMBER_KEY = "CONTACT_PHONE_NUMBER_KEY";
    private static final String CONTACT_EMAIL_KEY = "CONTACT_EMAIL_KEY";
    private static final String MIN_ADVANCE_BOOKING_MINUTES_KEY = "MIN_ADVANCE_BOOKING_MINUTES_KEY";
    private static final String MAX_ADVANCE_BOOKING_DAYS_KEY = "MAX_ADVANCE_BOOKING_DAYS_KEY";
    private static final String MIN_PAYMENT_AUTHORISATION_HOURS_KEY = "MIN_PAYMENT_AUTHORISATION_HOURS_KEY";
    private static final String ENABLE_ADVANCE_BOOKING_KEY = "ENABLE_ADVANCE_BOOKING_KEY";
    private static final String ENABLE_ADVANCE_BOOKING_FARE_HOLD_KEY = "ENABLE_ADVANCE_BOOKING_FARE_HOLD_KEY";
    private static final String RIDER_NOTIFICATIONS_KEY = "RIDER_NOTIFICATIONS_KEY";
    private static final String USER_DATA_FROM_FB = "USER_DATA_FROM_FB";
    private static final String TIPS_AMOUNT_KEY = "TIPS_AMOUNT_KEY";

    private static SharedPreferences getSessionPreferences() {
        return ShebahApp.getInstance().getApplicationContext().getSharedPreferences(SESSION_PREFERENCES, Context.MODE_PRIVATE);
    }

    /**
     * Any stored token, even an empty one, counts as logged in. clearSession or
     * saveSessionToken(null) removes the key and makes this false, because putString with null
     * removes the entry.
     */
    public static boolean isUserLoggedIn() {
        return getSessionToken() != null;
    }

    public static void saveSessionToken(String token) {
        getSessionPreferences().edit().putString(SESSION_TOKEN_KEY, token).apply();
    }

    public static String getSessionToken() {
        return getSessionPreferences().getString(SESSION_TOKEN_KEY, null);
    }

    /**
     * Only email, first name and last name are kept; other User fields are not stored here.
     */
    public static void putUser(User user) {
        getSessionPreferences().edit()
                .putString(EMAIL_KEY, user.getEmail())
                .putString(USER_FIRSTNAME_KEY, user.getFirstName())
                .putString(USER_LASTNAME_KEY, user.getLastName())
                .apply();
    }

    public static User getUser() {
        // Builds a new User on each call with empty strings for missing fields, so it returns an
        // object even when nobody is logged in.
        User user = new User();
        user.setEmail(getSessionPreferences().getString(EMAIL_KEY, ""));
        user.setFirstName(getSessionPreferences().getString(USER_FIRSTNAME_KEY, ""));
        user.setLastName(getSessionPreferences().getString(USER_LASTNAME_KEY, ""));

        return user;
    }

    public static void setPushNotificationsEnabled(boolean isEnabled) {
        getSessionPreferences().edit().putBoolean(PUSH_NOTIFICATIONS_ENABLED, isEnabled).apply();
    }

    public static boolean isPushNotificationsEnabled() {
        // Returns false until the flag has been saved.
        return getSessionPreferences().getBoolean(PUSH_NOTIFICATIONS_ENABLED, false);
    }

    public static void putFirebaseDeviceToken(String deviceToken) {
        getSessionPreferences().edit().putString(FIREBASE_DEVICE_TOKEN, deviceToken).apply();
    }

    public static String getFirebaseDeviceToken() {
        // A null default, rather than an empty string, shows that no device token has been saved
        // yet.
        return getSessionPreferences().getString(FIREBASE_DEVICE_TOKEN, null);
    }

    public static void putLastSelectedCardId(String cardId) {
        getSessionPreferences().edit().putString(LAST_SELECTED_CARD_ID, cardId).apply();
    }

    public static String getLastSelectedCardId() {
        return getSessionPreferences().getString(LAST_SELECTED_CARD_ID, "");
    }

    /**
     * Removes every key in this file, including the token, push flag, device token, card, cached
     * limits, notifications, Facebook data and tips.
     */
    public static void clearSession() {
        getSessionPreferences().edit().clear().apply();
    }

    /**
     * Stores the card's last four digits under the card-number key, which getLastSelectedCard
     * reads back.
     */
    public static void putLastSelectedCardLast4(String last4) {
        getSessionPreferences().edit().putString(LAST_SELECTED_CARD_NUMBER, last4).apply();
    }

    public static String getLastSelectedCard() {
        return getSessionPreferences().getString(LAST_SELECTED_CARD_NUMBER, "");
    }

    public static void putLastSelectedCardIsBusiness(boolean isBusiness) {
        getSessionPreferences().edit().putBoolean(LAST_SELECTED_CARD_IS_BUSINESS, isBusiness).apply();
    }

    public static boolean getLastSelectedCardIsBusiness() {
        return getSessionPreferences().getBoolean(LAST_SELECTED_CARD_IS_BUSINESS, false);
    }

    public static void putLastSelectedCardType(String type) {
        getSessionPreferences().edit().putString(LAST_SELECTED_CARD_TYPE, type).apply();
    }

    public static String getLastSelectedCardType() {
        return getSessionPreferences().getString(LAST_SELECTED_CARD_TYPE, "");
    }

    public static void saveDriverWaitTime(int time) {
        getSessionPreferences().edit().putInt(DRIVER_DECIDE_TIME_KEY, time).apply();
    }

    public static void saveContactPhoneNumber(String contactNumber) {
        getSessionPreferences().edit().putString(CONTACT_PHONE_NUMBER_KEY, contactNumber).apply();
    }

    public static void saveContactEmail(String contactEmail) {
        getSessionPreferences().edit().putString(CONTACT_EMAIL_KEY, contactEmail).apply();
    }

    public static int getDriverWaitTime() {
        // Returns 10 until a value is saved.
        return getSessionPreferences().getInt(DRIVER_DECIDE_TIME_KEY, 10);
    }

    public static String getContactPhoneNumber() {
        // Returns a built-in fallback number until one is saved.
        return getSessionPreferences().getString(CONTACT_PHONE_NUMBER_KEY, "(03) 5550 0100");
    }

    public static void saveMinAdvanceBookingMinutes(String minutes) {
        // The string is parsed before storing, so a non-numeric value such as "90m" throws
        // NumberFormatException and nothing is saved; the two savers below behave the same way.
        getSessionPreferences().edit().putInt(MIN_ADVANCE_BOOKING_MINUTES_KEY, Integer.parseInt(minutes)).apply();
    }

    public static void saveMaxAdvanceBookingDays(String days) {
        getSessionPreferences().edit().putInt(MAX_ADVANCE_BOOKING_DAYS_KEY, Integer.parseInt(days)).apply();
    }

    public static void saveMinPaymentAuthorisationHours(String hours) {
        getSessionPreferences().edit().putInt(MIN_PAYMENT_AUTHORISATION_HOURS_KEY, Integer.parseInt(hours)).apply();
    }

    public static int getMinAdvanceBookingMinutes() {
        // Returns 90 until a value is saved.
        return getSessionPreferences().getInt(MIN_ADVANCE_BOOKING_MINUTES_KEY, 90);
    }

    public static int getMaxAdvanceBookingDays() {
        // Returns 30 until a value is saved.
        return getSessionPreferences().getInt(MAX_ADVANCE_BOOKING_DAYS_KEY, 30);
    }

    public static int getMinPaymentAuthorisationHours() {
        // Returns 12 until a value is saved.
        return getSessionPreferences().getInt(MIN_PAYMENT_AUTHORISATION_HOURS_KEY, 12);
    }

    public static boolean isEnableAdvanceBooking() {
        // Advance booking defaults to enabled, whereas the fare-hold flag below defaults to
        // disabled.
        return getSessionPreferences().getBoolean(ENABLE_ADVANCE_BOOKING_KEY, true);
    }

    public static void saveEnableAdvanceBooking(boolean enable) {
        getSessionPreferences().edit().putBoolean(ENABLE_ADVANCE_BOOKING_KEY, enable).apply();
    }

    public static void saveRiderNotification(String title, String message) {
        // Reads, changes and writes back the whole JSON list; the new entry goes at the end and
        // duplicates are kept.
        List<RiderNotification> riderNotifications = getRiderNotifications();
        riderNotifications.add(new RiderNotification(title, message));
        saveRiderNotifications(riderNotifications);
    }

    public static List<RiderNotification> getRiderNotifications() {
        String jsonNotifications = getRiderNotificationsString();

        // A missing or empty value gives a fresh empty list, so callers can add to the result
        // directly.
        if (android.text.TextUtils.isEmpty(jsonNotifications)) {
            return new ArrayList<>();
        } else {
            // The TypeToken lets Gson rebuild RiderNotification objects instead of generic maps.
            return new Gson().fromJson(jsonNotifications, new TypeToken<ArrayList<RiderNotification>>() {
            }.getType());
        }
    }

    private static String getRiderNotificationsString() {
        return getSessionPreferences().getString(RIDER_NOTIFICATIONS_KEY, "");
    }

    /**
     * Overwrites the stored list with the given one in full.
     */
    private static void saveRiderNotifications(List<RiderNotification> riderNotifications) {
        Gson gson = new Gson();
        String jsonNotifications = gson.toJson(riderNotifications);
        getSessionPreferences().edit().putString(RIDER_NOTIFICATIONS_KEY, jsonNotifications).apply();
    }

    public static void deleteRiderNotification(String title, String message) {
        List<RiderNotification> notifications = getRiderNotifications();
        // Keeps an item unless both its message and title equal the given ones, so every exact
        // duplicate is removed at once. Example: deleting (A, m) from [(A, m), (A, n), (A, m)]
        // leaves [(A, n)].
        notifications = Stream.of(notifications)
                .filter(item -> !item.getMessage().equals(message) || !item.getTitle().equals(title))
                .collect(Collectors.toList());

        saveRiderNotifications(notifications);
    }

    public static boolean isEnableAdvanceBookingFareHold() {
        return getSessionPreferences().getBoolean(ENABLE_ADVANCE_BOOKING_FARE_HOLD_KEY, false);
    }

    public static void saveEnableAdvanceBookingFareHold(boolean enable) {
        getSessionPreferences().edit().putBoolean(ENABLE_ADVANCE_BOOKING_FARE_HOLD_KEY, enable).apply();
    }

    //Save User from facebook info
    public static void saveUserDataFromFacebook(User user) {
        Gson gson = new Gson();
        // A null user is stored as an empty string, which getUserDataFromFacebook reads back as
        // null.
        if (user == null) {
            getSessionPreferences().edit().putString(USER_DATA_FROM_FB, "").apply();
        } else {
            String jsonUser = gson.toJson(user);
            getSessionPreferences().edit().putString(USER_DATA_FROM_FB, jsonUser).apply();
        }
    }

    public static User getUserDataFromFacebook() {
        Gson gson = new Gson();
        String jsonUser = getSessionPreferences().getString(USER_DATA_FROM_FB, "");
        if (jsonUser == null || jsonUser.isEmpty()) {
            return null;
        } else {
            // JSON that fails to parse gives null instead of an exception.
            try {
                return gson.fromJson(jsonUser, User.class);
            } catch (Exception e) {
                return null;
            }
        }
    }

    //Save tips list
    public static void saveTipsList(List<String> tipsList){
        // Gson writes a null list as the text null, so the log check passes even then.
        String jsonTipsList = new Gson().toJson(tipsList);
        if(jsonTipsList != null){
            Log.d("tipslog", jsonTipsList);
        }
        getSessionPreferences().edit().putString(TIPS_AMOUNT_KEY, jsonTipsList).apply();
    }
    public static List<String> getTipsList(){
        String jsonTipsList = getSessionPreferences().getString(TIPS_AMOUNT_KEY,"");
        // A missing or empty value gives an empty list rather than null.
        if(TextUtils.isEmpty(jsonTipsList)){
            return new ArrayList<>();
        }
        else {
            // The TypeToken makes Gson return an ArrayList of String.
            return new Gson().fromJson(jsonTipsList, new TypeToken<ArrayList<String>>(){}.getType());
        }
    }
}
