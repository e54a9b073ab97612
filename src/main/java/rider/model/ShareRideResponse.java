/*
 * Holds the share link and its accompanying text returned for a booking; Gson fills both, and
 * either stays null when its key is absent.
 */
package rider.model;

import com.google.gson.annotations.SerializedName;

/**
 * Share-ride link and text (data of AppApi.getShareUrl).
 */
public class ShareRideResponse {

    @SerializedName("url")
    private String url;
    @SerializedName("message")
    private String message;

    public String getUrl() {
        return url;
    }

    public String getMessage() {
        return message;
    }
}
