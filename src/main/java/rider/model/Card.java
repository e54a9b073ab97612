/*
 * Card fields map one-to-one to JSON keys and are exposed read-only. The parcel holds three
 * strings, a byte and two ints, and the Parcel constructor reads them back in the same sequence,
 * so both methods must change together.
 */
package rider.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * A saved payment card, read from JSON and passed between screens as a Parcelable.
 */
public class Card implements Parcelable {

    @SerializedName("id")
    private String id;
    @SerializedName("brand")
    private String brand;
    /**
     * A string, so the digits keep any leading zero, as in 0042.
     */
    @SerializedName("last4")
    private String last4;
    /**
     * Reads as false when the key is absent.
     */
    @SerializedName("isBusiness")
    private boolean isBusiness;
    /**
     * Month and year are separate ints; both stay 0 when the JSON omits them.
     */
    @SerializedName("expMonth")
    private int expMonth;
    @SerializedName("expYear")
    private int expYear;

    public Card() {
    }

    public String getId() {
        return id;
    }

    public String getBrand() {
        return brand;
    }

    public String getLast4() {
        return last4;
    }

    public boolean isBusiness() {
        return isBusiness;
    }

    public int getExpMonth() {
        return expMonth;
    }

    public int getExpYear() {
        return expYear;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.brand);
        dest.writeString(this.last4);
        // The boolean is written as one byte: 1 for true, 0 for false.
        dest.writeByte(this.isBusiness ? (byte) 1 : (byte) 0);
        dest.writeInt(this.expMonth);
        dest.writeInt(this.expYear);
    }

    protected Card(Parcel in) {
        this.id = in.readString();
        this.brand = in.readString();
        this.last4 = in.readString();
        // Any non-zero byte reads back as true.
        this.isBusiness = in.readByte() != 0;
        this.expMonth = in.readInt();
        this.expYear = in.readInt();
    }

    public static final Creator<Card> CREATOR = new Creator<Card>() {
        @Override
        public Card createFromParcel(Parcel source) {
            return new Card(source);
        }

        @Override
        public Card[] newArray(int size) {
            return new Card[size];
        }
    };

    /**
     * Prints only the fields held here, for logging.
     */
    @Override
    public String toString() {
        return "Card{" +
                "id='" + id + '\'' +
                ", brand='" + brand + '\'' +
                ", last4='" + last4 + '\'' +
                ", isBusiness=" + isBusiness +
                ", expMonth=" + expMonth +
                ", expYear=" + expYear +
                '}';
    }
}
