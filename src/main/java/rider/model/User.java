/*
 * Models the rider account fields that Gson maps to and from JSON, including a nested Profile.
 * Getters and setters let screens change names, date of birth, email, phone and profile before the
 * object is sent or stored again. phone has a setter but no getter here, while facebookId and
 * gcmToken have getters only, so those two change only when a new object is parsed from JSON.
 */
package rider.model;

import com.google.gson.annotations.SerializedName;

/**
 * The rider account, as returned by login, sign-up and profile updates. SessionUtils also stores
 * it as JSON.
 */
public class User {

    @SerializedName("email")
    private String email;
    @SerializedName("firstName")
    private String firstName;
    @SerializedName("lastName")
    private String lastName;
    /**
     * Held as a raw string; no date parsing or format check happens in this class.
     */
    @SerializedName("dob")
    private String dob;
    @SerializedName("phone")
    private String phone;
    @SerializedName("facebookId")
    private String facebookId;
    @SerializedName("gcmToken")
    private String gcmToken;
    /**
     * A nested JSON object; it is null when the key is absent, so callers of getProfile must allow
     * for null.
     */
    @SerializedName("profile")
    private Profile profile;

    public User() {
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getDob() {
        return dob;
    }

    public void setDob(String dob) {
        this.dob = dob;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getFacebookId() {
        return facebookId;
    }

    public String getGcmToken() {
        return gcmToken;
    }

    public Profile getProfile() {
        return profile;
    }

    public void setProfile(Profile profile) {
        this.profile = profile;
    }

    @Override
    public String toString() {
        // Includes every field, gcmToken among them; the profile part comes from Profile's own
        // toString.
        return "User{" +
                "email='" + email + '\'' +
                ", firstName='" + firstName + '\'' +
                ", lastName='" + lastName + '\'' +
                ", dob='" + dob + '\'' +
                ", phone='" + phone + '\'' +
                ", facebookId='" + facebookId + '\'' +
                ", gcmToken='" + gcmToken + '\'' +
                ", profile=" + profile +
                '}';
    }
}
