/*
 * Extends the pickup ETA reply with a list of fare estimates, an int charge amount and a fare
 * estimate id, read by Gson from the estimates, chargeAmount and fareEstimateId keys. It is
 * Parcelable: writeToParcel writes those three values, and the Parcel constructor reads them back
 * in the same order. CREATOR connects the parcel to that constructor.
 */
package rider.model.responses;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import rider.model.FareEstimates;

/**
 * Pickup ETA response that also carries the fare estimates.
 * @see PickupEtaResponse
 * @see FareEstimates
 */
public class PickupFareEstimateResponse extends PickupEtaResponse implements Parcelable {

    /**
     * Starts as an empty list; after unparceling, it holds what createTypedArrayList returns,
     * which is null if a null list was written.
     */
    @SerializedName("estimates")
    ArrayList<FareEstimates> fareEstimate = new ArrayList<>();

    /**
     * A missing chargeAmount key leaves this at 0.
     */
    @SerializedName("chargeAmount")
    int chargeAmount;

    @SerializedName("fareEstimateId")
    String fareEstimateId;

    /**
     * Reads the list, then the int, then the string, matching writeToParcel; reordering either
     * side shifts every value onto the wrong field.
     */
    public PickupFareEstimateResponse(Parcel in) {
        this.fareEstimate = in.createTypedArrayList(FareEstimates.CREATOR);
        this.chargeAmount = in.readInt();
        this.fareEstimateId = in.readString();
    }

    public ArrayList<FareEstimates> getFareEstimate() {
        return fareEstimate;
    }

    public void setFareEstimate(ArrayList<FareEstimates> fareEstimate) {
        this.fareEstimate = fareEstimate;
    }

    public int getChargeAmount() {
        return chargeAmount;
    }

    public void setChargeAmount(int chargeAmount) {
        this.chargeAmount = chargeAmount;
    }

    public String getFareEstimateId() {
        return fareEstimateId;
    }

    public void setFareEstimateId(String fareEstimateId) {
        this.fareEstimateId = fareEstimateId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must stay list, int, string to match the constructor.
        dest.writeTypedList(this.fareEstimate);
        dest.writeInt(this.chargeAmount);
        dest.writeString(this.fareEstimateId);
    }

    /**
     * Android reads this static field to rebuild instances from a parcel and to allocate typed
     * arrays of them.
     */
    public static final Creator<PickupFareEstimateResponse> CREATOR = new Creator<PickupFareEstimateResponse>() {
        @Override
        public PickupFareEstimateResponse createFromParcel(Parcel source) {
            return new PickupFareEstimateResponse(source);
        }

        @Override
        public PickupFareEstimateResponse[] newArray(int size) {
            return new PickupFareEstimateResponse[size];
        }
    };

    /**
     * Prints only the three fields declared in this class.
     */
    @Override
    public String toString() {
        return "PickupFareEstimateResponse{" +
                "fareEstimate=" + fareEstimate +
                ", chargeAmount=" + chargeAmount +
                ", fareEstimateId='" + fareEstimateId + '\'' +
                '}';
    }
}
