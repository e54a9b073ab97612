/*
 * User update body for the notification preference, picture upload id, push tokens, postal code
 * and date of birth; the empty constructor leaves all six null, and the four-argument one fills
 * the first four, leaving postal code and dob to their setters.
 */
package rider.model.request;

import com.google.gson.annotations.SerializedName;

public class UpdateUserRequest {

    @SerializedName("allow_push_notifications")
    private Boolean allowPushNotifications;

    @SerializedName("picture_upload_id")
    private String pictureUploadId;

    @SerializedName("apnToken")
    private String apnToken;

    @SerializedName("gcmToken")
    private String fcmToken;

    @SerializedName("postal_code")
    private String postalCode;

    /**
     * Held as a String, so the date format is whatever the caller puts in.
     */
    @SerializedName("dob")
    private String dob;

    public UpdateUserRequest() {
    }

    public UpdateUserRequest(Boolean allowPushNotifications, String pictureUploadId, String apnToken, String fcmToken) {
        this.allowPushNotifications = allowPushNotifications;
        this.pictureUploadId = pictureUploadId;
        this.apnToken = apnToken;
        this.fcmToken = fcmToken;
    }

    public Boolean getAllowPushNotifications() {
        return allowPushNotifications;
    }

    public void setAllowPushNotifications(Boolean allowPushNotifications) {
        this.allowPushNotifications = allowPushNotifications;
    }

    public String getPictureUploadId() {
        return pictureUploadId;
    }

    public void setPictureUploadId(String pictureUploadId) {
        this.pictureUploadId = pictureUploadId;
    }

    public String getApnToken() {
        return apnToken;
    }

    public void setApnToken(String apnToken) {
        this.apnToken = apnToken;
    }

    public String getFcmToken() {
        return fcmToken;
    }

    public void setFcmToken(String fcmToken) {
        this.fcmToken = fcmToken;
    }

    public String getPostalCode() {
        return postalCode;
    }

    public void setPostalCode(String postalCode) {
        this.postalCode = postalCode;
    }

    public String getDob() {
        return dob;
    }

    public void setDob(String dob) {
        this.dob = dob;
    }
}
