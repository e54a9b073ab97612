/*
 * Holds a finished trip's money, distance and time totals as Gson reads them from JSON, and moves
 * them between components as a Parcelable. The values cannot be changed after parsing. The parcel
 * carries six ints then two doubles, and the Parcel constructor reads them back in that exact
 * sequence, so adding a field means changing both methods at the same position.
 */
package rider.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Totals of a finished trip. Money values are in cents, distance in metres and duration in
 * seconds.
 */
public class BookingTotals implements Parcelable {

    /**
     * Whole cents, so 1250 means 12.50 in the major unit; a missing key leaves 0.
     */
    @SerializedName("price")
    private int price;
    @SerializedName("totalPrice")
    private int totalPrice;
    @SerializedName("creditCardAmount")
    private int creditCardAmount;
    @SerializedName("giftCardAmount")
    private int giftCardAmount;
    @SerializedName("p2pAmount")
    private int p2pAmount;
    @SerializedName("tipAmount")
    private int tipAmount;
    /**
     * Distance and duration are doubles, so fractional metres or seconds in the JSON survive
     * parsing and parcelling; both stay 0.0 when their keys are absent.
     */
    @SerializedName("distance")
    private double distance;
    @SerializedName("duration")
    private double duration;

    public BookingTotals() {
    }

    public int getPrice() {
        return price;
    }

    public int getTotalPrice() {
        return totalPrice;
    }

    public int getCreditCardAmount() {
        return creditCardAmount;
    }

    public int getGiftCardAmount() {
        return giftCardAmount;
    }

    public int getP2pAmount() {
        return p2pAmount;
    }

    public int getTipAmount() {
        return tipAmount;
    }

    public double getDistance() {
        return distance;
    }

    public double getDuration() {
        return duration;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Each int goes out with writeInt and each double with writeDouble. Reading a double where an
     * int was written would misalign every field after it.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.price);
        dest.writeInt(this.totalPrice);
        dest.writeInt(this.creditCardAmount);
        dest.writeInt(this.giftCardAmount);
        dest.writeInt(this.p2pAmount);
        dest.writeInt(this.tipAmount);
        dest.writeDouble(this.distance);
        dest.writeDouble(this.duration);
    }

    /**
     * Mirrors writeToParcel exactly: price first, duration last.
     */
    protected BookingTotals(Parcel in) {
        this.price = in.readInt();
        this.totalPrice = in.readInt();
        this.creditCardAmount = in.readInt();
        this.giftCardAmount = in.readInt();
        this.p2pAmount = in.readInt();
        this.tipAmount = in.readInt();
        this.distance = in.readDouble();
        this.duration = in.readDouble();
    }

    public static final Creator<BookingTotals> CREATOR = new Creator<BookingTotals>() {
        @Override
        public BookingTotals createFromParcel(Parcel source) {
            return new BookingTotals(source);
        }

        @Override
        public BookingTotals[] newArray(int size) {
            return new BookingTotals[size];
        }
    };

    /**
     * Lists every field, for logging.
     */
    @Override
    public String toString() {
        return "BookingTotals{" +
                "price=" + price +
                ", totalPrice=" + totalPrice +
                ", creditCardAmount=" + creditCardAmount +
                ", giftCardAmount=" + giftCardAmount +
                ", p2pAmount=" + p2pAmount +
                ", tipAmount=" + tipAmount +
                ", distance=" + distance +
                ", duration=" + duration +
                '}';
    }
}
