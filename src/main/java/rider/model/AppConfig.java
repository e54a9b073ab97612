/*
 * Carries the server's app settings as Gson reads them, each field bound to the JSON key of the
 * same name and exposed through a getter. There are no setters, so an instance does not change
 * once parsed. Keys missing from the JSON leave the Java defaults: 0, false or null.
 */
package rider.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Server app settings (data of AppApi.getAppConfig). The three advance-booking and authorisation
 * values are strings because SessionUtils parses them with Integer.parseInt.
 */
public class AppConfig {

    /**
     * Stays 0 when the key is absent, since an int cannot be null.
     */
    @SerializedName("driverWaitTime")
    private int driverWaitTime;
    @SerializedName("contactPhoneNumber")
    private String contactPhoneNumber;
    @SerializedName("contactEmail")
    private String contactEmail;
    @SerializedName("minAdvanceBookingMinutes")
    private String minAdvanceBookingMinutes;
    @SerializedName("maxAdvanceBookingDays")
    private String maxAdvanceBookingDays;
    @SerializedName("minPaymentAuthorisation")
    private String minPaymentAuthorisation;
    @SerializedName("enableAdvanceBooking")
    private boolean enableAdvanceBooking;
    @SerializedName("enableAdvanceBookingFareHold")
    private boolean enableAdvanceBookingFareHold;
    /**
     * Null rather than empty when the key is missing, so check it before iterating.
     */
    @SerializedName("tipList")
    private List<String> tipList;
    /**
     * Nested object parsed by AppVersion; null if the config has no appVersion key.
     */
    @SerializedName("appVersion")
    private AppVersion appVersion;

    public int getDriverWaitTime() {
        return driverWaitTime;
    }

    public String getContactPhoneNumber() {
        return contactPhoneNumber;
    }

    public String getContactEmail() {
        return contactEmail;
    }

    public String getMinAdvanceBookingMinutes() {
        return minAdvanceBookingMinutes;
    }

    public String getMaxAdvanceBookingDays() {
        return maxAdvanceBookingDays;
    }

    public String getMinPaymentAuthorisation() {
        return minPaymentAuthorisation;
    }

    public boolean isEnableAdvanceBooking() {
        return enableAdvanceBooking;
    }

    public boolean isEnableAdvanceBookingFareHold() {
        return enableAdvanceBookingFareHold;
    }

    public List<String> getTipList() {
        return tipList;
    }

    public AppVersion getAppVersion() {
        return appVersion;
    }
}
