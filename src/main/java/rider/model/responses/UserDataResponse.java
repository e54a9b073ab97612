/*
 * Gson-parsed user profile. It holds identity and contact strings, raw timestamp and date-of-birth
 * strings, and three nested records read from the history, stripe and profile keys. The nested
 * types are inner classes, each keeping a few JSON fields behind getters. Only the profile's
 * postal code has a setter; everything else is read-only once parsed.
 */
package rider.model.responses;

import com.google.gson.annotations.SerializedName;

public class UserDataResponse {

    @SerializedName("_id")
    private String id;

    @SerializedName("firstName")
    private String firstName;

    @SerializedName("lastName")
    private String lastName;

    @SerializedName("phone")
    private String phone;

    @SerializedName("email")
    private String email;

    /**
     * Timestamps are kept as the raw JSON strings; nothing here parses them.
     */
    @SerializedName("createdTs")
    private String createdTs;

    @SerializedName("updatedTs")
    private String updatedTs;

    @SerializedName("__v")
    private String __v;

    /**
     * Nested history record holding only the last card id; null when the history key is absent.
     */
    @SerializedName("history")
    private UserHistory userHistory;

    /**
     * Nested record exposing the customer id; null when the stripe key is absent.
     */
    @SerializedName("stripe")
    private StripeInfo stripeInfo;

    /**
     * Nested profile record with confirmation flags, the push-notification preference, a password
     * token, a picture upload id and the postal code; null when the profile key is absent.
     */
    @SerializedName("profile")
    private ProfileDataResponse profileDataResponse;

    /**
     * Date of birth as the raw JSON string; nothing here parses or checks it.
     */
    @SerializedName("dob")
    private String dob;

    public String getId() {
        return id;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getPhone() {
        return phone;
    }

    public String getEmail() {
        return email;
    }

    public String getCreatedTs() {
        return createdTs;
    }

    public String getUpdatedTs() {
        return updatedTs;
    }

    public String get__v() {
        return __v;
    }

    public UserHistory getUserHistory() {
        return userHistory;
    }

    public StripeInfo getStripeInfo() {
        return stripeInfo;
    }

    public ProfileDataResponse getProfileDataResponse() {
        return profileDataResponse;
    }

    public String getDob() {
        return dob;
    }

    /**
     * Non-static inner class, so each instance belongs to an enclosing UserDataResponse; it maps
     * only the lastCardId key.
     */
    public class UserHistory {

        @SerializedName("lastCardId")
        private String lastCardId;

        public String getLastCardId() {
            return lastCardId;
        }
    }

    /**
     * Non-static inner class mapping only the customerId key.
     */
    public class StripeInfo {

        @SerializedName("customerId")
        private String customerId;

        public String getCustomerId() {
            return customerId;
        }
    }

    /**
     * Builds a debug string of the scalar fields and the profile; userHistory and stripeInfo are
     * left out.
     */
    @Override
    public String toString() {
        return "UserDataResponse{" +
                "id='" + id + '\'' +
                ", firstName='" + firstName + '\'' +
                ", lastName='" + lastName + '\'' +
                ", phone='" + phone + '\'' +
                ", email='" + email + '\'' +
                ", createdTs='" + createdTs + '\'' +
                ", updatedTs='" + updatedTs + '\'' +
                ", __v='" + __v + '\'' +
                ", profileDataResponse=" + profileDataResponse +
                ", dob='" + dob + '\'' +
                '}';
    }

    /**
     * Its boolean flags come straight from JSON and stay false when a key is missing.
     */
    public class ProfileDataResponse {

        @SerializedName("isEmailConfirmed")
        private boolean isEmailConfirmed;

        @SerializedName("isPhoneConfirmed")
        private boolean isPhoneConfirmed;

        @SerializedName("allowPushNotifications")
        private boolean allowPushNotifications;

        @SerializedName("forgotPasswordToken")
        private String forgotPasswordToken;

        @SerializedName("pictureUploadId")
        private String pictureUploadId;

        /**
         * The JSON key postalCode maps to the field postCode.
         */
        @SerializedName("postalCode")
        private String postCode;


        public String getPictureUploadId() {
            return pictureUploadId;
        }

        public boolean isEmailConfirmed() {
            return isEmailConfirmed;
        }

        public boolean isPhoneConfirmed() {
            return isPhoneConfirmed;
        }

        public boolean isAllowPushNotifications() {
            return allowPushNotifications;
        }

        public String getForgotPasswordToken() {
            return forgotPasswordToken;
        }

        public String getPostCode() {
            return postCode;
        }

        /**
         * The only setter in this file; it lets callers replace the postal code on an already
         * parsed profile.
         */
        public void setPostCode(String postCode) {
            this.postCode = postCode;
        }

        /**
         * Lists every profile field, including the token and picture upload id.
         */
        @Override
        public String toString() {
            return "ProfileDataResponse{" +
                    "isEmailConfirmed=" + isEmailConfirmed +
                    ", isPhoneConfirmed=" + isPhoneConfirmed +
                    ", allowPushNotifications=" + allowPushNotifications +
                    ", forgotPasswordToken='" + forgotPasswordToken + '\'' +
                    ", pictureUploadId='" + pictureUploadId + '\'' +
                    ", postCode=" + postCode +
                    '}';
        }
    }
}
