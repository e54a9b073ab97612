/*
 * Records a card payment's ids: the card, an authorization, its refund and a charge, plus an error
 * type and code. Gson reads it from JSON and it passes between Android components as a Parcelable.
 * Callers create it either with only a card id or with the four payment ids, while the error
 * fields are filled only through setters, JSON or a parcel. All six fields are strings, written
 * and read in declaration order.
 */
package rider.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class StripePaymentInfo implements Parcelable {

    @SerializedName("cardId")
    private String cardId;
    @SerializedName("authId")
    private String authId;
    @SerializedName("authRefundId")
    private String authRefundId;
    @SerializedName("chargeId")
    private String chargeId;
    @SerializedName("errorType")
    private String errorType;
    @SerializedName("errorCode")
    private String errorCode;

    /**
     * Leaves errorType and errorCode null.
     */
    public StripePaymentInfo(String cardId, String authId, String authRefundId, String chargeId) {
        this.cardId = cardId;
        this.authId = authId;
        this.authRefundId = authRefundId;
        this.chargeId = chargeId;
    }

    /**
     * Only the card id is set here; the authorization, refund, charge and error fields stay null
     * until a setter fills them.
     */
    public StripePaymentInfo(String cardId) {
        this.cardId = cardId;
    }

    public String getCardId() {
        return cardId;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public String getAuthId() {
        return authId;
    }

    public void setAuthId(String authId) {
        this.authId = authId;
    }

    public String getAuthRefundId() {
        return authRefundId;
    }

    public void setAuthRefundId(String authRefundId) {
        this.authRefundId = authRefundId;
    }

    public String getChargeId() {
        return chargeId;
    }

    public void setChargeId(String chargeId) {
        this.chargeId = chargeId;
    }

    public String getErrorType() {
        return errorType;
    }

    public void setErrorType(String errorType) {
        this.errorType = errorType;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.cardId);
        dest.writeString(this.authId);
        dest.writeString(this.authRefundId);
        dest.writeString(this.chargeId);
        dest.writeString(this.errorType);
        dest.writeString(this.errorCode);
    }

    /**
     * Reads the six strings in the order writeToParcel writes them: card, auth, refund, charge,
     * error type, error code.
     */
    protected StripePaymentInfo(Parcel in) {
        this.cardId = in.readString();
        this.authId = in.readString();
        this.authRefundId = in.readString();
        this.chargeId = in.readString();
        this.errorType = in.readString();
        this.errorCode = in.readString();
    }

    public static final Parcelable.Creator<StripePaymentInfo> CREATOR = new Parcelable.Creator<StripePaymentInfo>() {
        @Override
        public StripePaymentInfo createFromParcel(Parcel source) {
            return new StripePaymentInfo(source);
        }

        @Override
        public StripePaymentInfo[] newArray(int size) {
            return new StripePaymentInfo[size];
        }
    };
}
