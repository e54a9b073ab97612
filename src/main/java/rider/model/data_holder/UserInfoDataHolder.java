/*
 * Keeps the values entered on the first registration form in one mutable object, so they can be
 * written to a Parcel and restored later. Callers fill it through setters as the user enters data,
 * then read the getters when they build the next request. Seven strings and one boolean are
 * written in field order and read back in that same order, and the boolean travels as a single
 * byte. Adding a field means adding it at the same position in both writeToParcel and the Parcel
 * constructor.
 */
package rider.model.data_holder;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Form data of registration step 1, kept across recreation as a Parcelable.
 */
public class UserInfoDataHolder implements Parcelable {

    private String firstName;
    private String lastName;
    private String phoneNumber;
    private String emailAddress;
    private String password;
    private String dob;
    private String postCode;
    /**
     * A primitive defaulting to false, so a holder whose setMale never ran reads as not male. Its
     * accessors are isMale and setMale.
     */
    private boolean isMale;

    /**
     * Starts with every string null and isMale false.
     */
    public UserInfoDataHolder() {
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

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getEmailAddress() {
        return emailAddress;
    }

    public void setEmailAddress(String emailAddress) {
        this.emailAddress = emailAddress;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getDob() {
        return dob;
    }

    public void setDob(String dob) {
        this.dob = dob;
    }

    public String getPostCode() {
        return postCode;
    }

    public void setPostCode(String postCode) {
        this.postCode = postCode;
    }

    public boolean isMale() {
        return isMale;
    }

    public void setMale(boolean male) {
        isMale = male;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.firstName);
        dest.writeString(this.lastName);
        dest.writeString(this.phoneNumber);
        dest.writeString(this.emailAddress);
        dest.writeString(this.password);
        dest.writeString(this.dob);
        dest.writeString(this.postCode);
        // Parcel has no boolean writer used here, so true is encoded as byte 1 and false as byte
        // 0.
        dest.writeByte(this.isMale ? (byte) 1 : (byte) 0);
    }

    protected UserInfoDataHolder(Parcel in) {
        this.firstName = in.readString();
        this.lastName = in.readString();
        this.phoneNumber = in.readString();
        this.emailAddress = in.readString();
        this.password = in.readString();
        this.dob = in.readString();
        this.postCode = in.readString();
        // Any nonzero byte counts as true; with the writer above, 1 gives true and 0 gives false.
        this.isMale = in.readByte() != 0;
    }

    public static final Creator<UserInfoDataHolder> CREATOR = new Creator<UserInfoDataHolder>() {
        @Override
        public UserInfoDataHolder createFromParcel(Parcel source) {
            return new UserInfoDataHolder(source);
        }

        @Override
        public UserInfoDataHolder[] newArray(int size) {
            return new UserInfoDataHolder[size];
        }
    };
}
