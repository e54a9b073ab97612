/*
 * Holds the server's reply to starting a booking cancellation as parsed by Gson: time since
 * creation as a string, an int fee, an int autoDismiss value and a cancel token.
 */
package rider.model.responses;

import com.google.gson.annotations.SerializedName;

public class InitCancelBookingResponse {
    @SerializedName("sinceCreation")
    private String sinceCreation;

    @SerializedName("cancellationFee")
    private int cancellationFee;

    @SerializedName("autoDismiss")
    private int autoDismiss;

    @SerializedName("cancelToken")
    private String cancelToken;

    public String getSinceCreation() {
        return sinceCreation;
    }

    public void setSinceCreation(String sinceCreation) {
        this.sinceCreation = sinceCreation;
    }

    public int getCancellationFee() {
        return cancellationFee;
    }

    public void setCancellationFee(int cancellationFee) {
        this.cancellationFee = cancellationFee;
    }

    /**
     * Returns the raw int despite the is- prefix, so callers compare it themselves; a missing key
     * leaves it at 0.
     */
    public int isAutoDismiss() {
        return autoDismiss;
    }

    public void setAutoDismiss(int autoDismiss) {
        this.autoDismiss = autoDismiss;
    }

    public String getCancelToken() {
        return cancelToken;
    }

    public void setCancelToken(String cancelToken) {
        this.cancelToken = cancelToken;
    }
}
