/*
 * Gson-parsed login reply holding an auth key, the rider as a User and a flag telling whether
 * sign-up is still required; it exposes getters only.
 */
package rider.model.responses;

import com.google.gson.annotations.SerializedName;

import rider.model.User;

public class LoginResponse {

    @SerializedName("auth_key")
    private String authKey;

    @SerializedName("rider")
    private User user;

    @SerializedName("signupRequired")
    private boolean signUpRequired;

    public User getUser() {
        return user;
    }

    public String getAuthKey() {
        return authKey;
    }

    public boolean isSignUpRequired() {
        return signUpRequired;
    }
}
