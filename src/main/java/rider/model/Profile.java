/*
 * Holds a rider's profile flags and details, filled from JSON by Gson through the SerializedName
 * keys and passed between Android components as a Parcelable. writeToParcel and the Parcel
 * constructor must handle the six fields in the same order, because the parcel carries no field
 * names. CREATOR is what Android uses to rebuild an instance from a parcel.
 */
package rider.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Profile implements Parcelable {

    @SerializedName("isEmailConfirmed")
    private boolean isEmailConfirmed;
    @SerializedName("isPhoneConfirmed")
    private boolean isPhoneConfirmed;
    @SerializedName("phoneConfirmationCode")
    private int phoneConfirmationCode;
    @SerializedName("postalCode")
    private String postalCode;
    @SerializedName("allowPushNotifications")
    private boolean allowPushNotifications;
    /**
     * Gson fills this field from the JSON key pictureUploadId, so whatever the server sends under
     * that key is what both getPictureUrl and getPictureUploadId return.
     */
    @SerializedName("pictureUploadId")
    private String pictureUrl;

    public String getPictureUrl() {
        return pictureUrl;
    }

    /**
     * Returns the same field as getPictureUrl, so a value passed to setPictureUrl shows up here
     * too.
     */
    public String getPictureUploadId() {
        return pictureUrl;
    }

    public void setPictureUrl(String pictureUrl) {
        this.pictureUrl = pictureUrl;
    }

    public boolean isEmailConfirmed() {
        return isEmailConfirmed;
    }

    public void setEmailConfirmed(boolean emailConfirmed) {
        isEmailConfirmed = emailConfirmed;
    }

    public boolean isPhoneConfirmed() {
        return isPhoneConfirmed;
    }

    public void setPhoneConfirmed(boolean phoneConfirmed) {
        isPhoneConfirmed = phoneConfirmed;
    }

    public int getPhoneConfirmationCode() {
        return phoneConfirmationCode;
    }

    public void setPhoneConfirmationCode(int phoneConfirmationCode) {
        this.phoneConfirmationCode = phoneConfirmationCode;
    }

    public String getPostalCode() {
        return postalCode;
    }

    public void setPostalCode(String postalCode) {
        this.postalCode = postalCode;
    }

    public boolean isAllowPushNotifications() {
        return allowPushNotifications;
    }

    public void setAllowPushNotifications(boolean allowPushNotifications) {
        this.allowPushNotifications = allowPushNotifications;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each boolean goes out as one byte, 1 for true and 0 for false; the Parcel constructor
        // turns any nonzero byte back into true.
        dest.writeByte(this.isEmailConfirmed ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isPhoneConfirmed ? (byte) 1 : (byte) 0);
        dest.writeInt(this.phoneConfirmationCode);
        dest.writeString(this.postalCode);
        dest.writeByte(this.allowPushNotifications ? (byte) 1 : (byte) 0);
        dest.writeString(this.pictureUrl);
    }

    public Profile() {
    }

    /**
     * Reads in exactly the write order: byte, byte, int, string, byte, string. Swapping two reads
     * would shift every later value, for example reading the postal code string where the push
     * flag byte belongs.
     */
    protected Profile(Parcel in) {
        this.isEmailConfirmed = in.readByte() != 0;
        this.isPhoneConfirmed = in.readByte() != 0;
        this.phoneConfirmationCode = in.readInt();
        this.postalCode = in.readString();
        this.allowPushNotifications = in.readByte() != 0;
        this.pictureUrl = in.readString();
    }

    public static final Creator<Profile> CREATOR = new Creator<Profile>() {
        @Override
        public Profile createFromParcel(Parcel source) {
            return new Profile(source);
        }

        @Override
        public Profile[] newArray(int size) {
            return new Profile[size];
        }
    };

    /**
     * Only pictureUrl is wrapped in quotes, so a null postal code prints as null while a null
     * picture prints as 'null'.
     */
    @Override
    public String toString() {
        return "Profile{" +
                "isEmailConfirmed=" + isEmailConfirmed +
                ", isPhoneConfirmed=" + isPhoneConfirmed +
                ", phoneConfirmationCode=" + phoneConfirmationCode +
                ", postalCode=" + postalCode +
                ", allowPushNotifications=" + allowPushNotifications +
                ", pictureUrl='" + pictureUrl + '\'' +
                '}';
    }
}
