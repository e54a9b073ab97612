/*
 * Holds the five fee amounts of a booking as Gson reads them from their JSON keys, and parcels
 * them so the breakdown travels with the booking. The values are plain ints with no arithmetic
 * here, so any total is worked out by callers. writeToParcel and the Parcel constructor handle the
 * five ints by position in the same order. Because all five share one type, reordering only one
 * side does not fail; it silently swaps amounts.
 */
package rider.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Fee breakdown of a booking, all in cents, parcelled with the booking.
 */
public class Fees implements Parcelable {

    /**
     * A missing key leaves the field at 0, so an absent fee reads the same as a zero fee.
     */
    @SerializedName("baseFare")
    private int baseFare;
    @SerializedName("advanceBookingFee")
    private int advanceBookingFee;
    @SerializedName("tolls")
    private int tolls;
    @SerializedName("stateLevy")
    private int stateLevy;
    @SerializedName("ctpLevyAmount")
    private int ctpLevyAmount;

    public Fees() {
    }

    public int getBaseFare() {
        return baseFare;
    }

    public int getAdvanceBookingFee() {
        return advanceBookingFee;
    }

    public int getTolls() {
        return tolls;
    }

    public int getStateLevy() {
        return stateLevy;
    }

    public int getCtpLevyAmount() {
        return ctpLevyAmount;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is baseFare, advanceBookingFee, tolls, stateLevy, ctpLevyAmount, and it must
        // match the reads in the constructor below.
        dest.writeInt(this.baseFare);
        dest.writeInt(this.advanceBookingFee);
        dest.writeInt(this.tolls);
        dest.writeInt(this.stateLevy);
        dest.writeInt(this.ctpLevyAmount);
    }

    /**
     * Reads must follow the write order exactly: if tolls and stateLevy were swapped here only, a
     * booking with tolls 450 and stateLevy 110 would come back with tolls 110 and stateLevy 450.
     */
    protected Fees(Parcel in) {
        this.baseFare = in.readInt();
        this.advanceBookingFee = in.readInt();
        this.tolls = in.readInt();
        this.stateLevy = in.readInt();
        this.ctpLevyAmount = in.readInt();
    }

    public static final Creator<Fees> CREATOR = new Creator<Fees>() {
        @Override
        public Fees createFromParcel(Parcel source) {
            return new Fees(source);
        }

        @Override
        public Fees[] newArray(int size) {
            return new Fees[size];
        }
    };

    @Override
    public String toString() {
        return "Fees{" +
                "baseFare=" + baseFare +
                ", advanceBookingFee=" + advanceBookingFee +
                ", tolls=" + tolls +
                ", stateLevy=" + stateLevy +
                ", ctpLevyAmount=" + ctpLevyAmount +
                '}';
    }
}
