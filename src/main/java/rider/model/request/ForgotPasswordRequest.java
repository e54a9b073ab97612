/*
 * Carries the email for a password reset as a one-key JSON body. The field stays null until
 * setEmail runs, and under Gson's default settings a null field is left out of the body.
 */
package rider.model.request;

import com.google.gson.annotations.SerializedName;

/**
 * Body of forgotPassword: {"email"}.
 */
public class ForgotPasswordRequest {

    @SerializedName("email")
    private String email;

    public ForgotPasswordRequest() {
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
