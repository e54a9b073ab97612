/*
 * Bundles the sign-up details sent to request a phone confirmation code, all fixed when the object
 * is built. Gson writes the five final fields under their annotated keys, and under Gson's default
 * settings a null argument is left out of the body.
 */
package rider.model.request;

import com.google.gson.annotations.SerializedName;

/**
 * Body of sendPhoneConfirmationCode: the new rider's details, the code going to the mobile number.
 */
public class PhoneConfirmationCodeRequest {

    @SerializedName("firstName")
    private final String firstName;
    @SerializedName("lastName")
    private final String lastName;
    @SerializedName("phone")
    private final String phone;
    @SerializedName("email")
    private final String email;
    @SerializedName("password")
    private final String password;

    /**
     * All five parameters are strings in the order firstName, lastName, phone, email, password, so
     * arguments passed in the wrong order still compile.
     */
    public PhoneConfirmationCodeRequest(String firstName, String lastName, String phone, String email,
                                        String password) {
        this.firstName = firstName;
        this.lastName = lastName;
        this.phone = phone;
        this.email = email;
        this.password = password;
    }
}
