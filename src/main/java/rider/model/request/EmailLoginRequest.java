package rider.model.request;

import com.google.gson.annotations.SerializedName;

/**
 * Wraps email and password in an inner holder so Gson nests them under "rider", giving a body
 * shaped like {"rider":{"email":...,"password":...}}; the holder is built once in the constructor
 * and has no getters.
 */
public class EmailLoginRequest {

    @SerializedName("rider")
    private final EmailLoginRequestHolder holder;

    public EmailLoginRequest(String email, String password) {
        holder = new EmailLoginRequestHolder(email, password);
    }

    private class EmailLoginRequestHolder {
        @SerializedName("email")
        String email;

        @SerializedName("password")
        String password;

        public EmailLoginRequestHolder(String email, String password) {
            this.email = email;
            this.password = password;
        }
    }
}
