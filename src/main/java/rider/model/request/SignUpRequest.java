/*
 * Collects the sign-up fields through setters, after which Gson serializes the object into the
 * sign-up body. A string field whose setter never ran stays null, and under Gson's default
 * settings it is dropped from the JSON. A caller that skips setMale therefore sends false.
 */
package rider.model.request;

import com.google.gson.annotations.SerializedName;

/**
 * Body of signUp. Every field keeps its default until a setter runs; "male" is always sent.
 */
public class SignUpRequest {

    @SerializedName("firstName")
    private String firstName;
    @SerializedName("lastName")
    private String lastName;
    @SerializedName("phone")
    private String phone;
    @SerializedName("password")
    private String password;
    @SerializedName("email")
    private String email;
    @SerializedName("confirmationCode")
    private String confirmationCode;
    @SerializedName("dob")
    private String dob;
    @SerializedName("postCode")
    private String postCode;
    @SerializedName("facebookId")
    private String facebookId;
    /**
     * A primitive boolean, so Gson always has a value to write here, unlike the nullable strings
     * above.
     */
    @SerializedName("male")
    private boolean male;

    /**
     * Starts with every string null and male false. The setters can run in any order, and any
     * setter can run more than once, with the last value winning.
     */
    public SignUpRequest() {
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setConfirmationCode(String confirmationCode) {
        this.confirmationCode = confirmationCode;
    }

    public void setDob(String dob) {
        this.dob = dob;
    }

    public void setPostCode(String postCode) {
        this.postCode = postCode;
    }

    public void setFacebookId(String facebookId) {
        this.facebookId = facebookId;
    }

    public void setMale(boolean male) {
        this.male = male;
    }
}
