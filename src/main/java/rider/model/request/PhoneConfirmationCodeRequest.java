package rider.model.request;

import com.google.gson.annotations.SerializedName;

/**
 * Body of sendPhoneConfirmationCode. The constructor takes email before facebookId.
 */
public class PhoneConfirmationCodeRequest {

    @SerializedName("countryCode")
    private final String countryCode;
    @SerializedName("phoneNumber")
    private final String phoneNumber;
    @SerializedName("captchaToken")
    private final String captchaToken;
    @SerializedName("email")
    private final String email;
    @SerializedName("facebookId")
    private final String facebookId;

    public PhoneConfirmationCodeRequest(String countryCode, String phoneNumber, String captchaToken, String email,
                                        String facebookId) {
        this.countryCode = countryCode;
        this.phoneNumber = phoneNumber;
        this.captchaToken = captchaToken;
        this.email = email;
        this.facebookId = facebookId;
    }
}
