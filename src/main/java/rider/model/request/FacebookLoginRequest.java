/*
 * Wraps a Facebook token in an inner holder so Gson nests it as {"facebook":{"token":...}}; the
 * holder is created once in the constructor and never changed.
 */
package rider.model.request;

import com.google.gson.annotations.SerializedName;

public class FacebookLoginRequest {

    @SerializedName("facebook")
    private final FacebookLoginRequestHolder holder;

    public FacebookLoginRequest(String facebookToken) {
        holder = new FacebookLoginRequestHolder(facebookToken);
    }

    private class FacebookLoginRequestHolder {
        @SerializedName("token")
        String facebookToken;

        public FacebookLoginRequestHolder(String facebookToken) {
            this.facebookToken = facebookToken;
        }
    }
}
