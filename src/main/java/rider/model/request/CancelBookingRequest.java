/*
 * Cancellation body with an int fee under "cancellationFee" and a token; with no constructor they
 * start as 0 and null.
 */
package rider.model.request;

import com.google.gson.annotations.SerializedName;

public class CancelBookingRequest {
    @SerializedName("cancellationFee")
    private int cancellationFee;

    @SerializedName("token")
    private String token;

    /**
     * Returns the stored int fee widened to double.
     */
    public double getCancellationFee() {
        return cancellationFee;
    }

    public void setCancellationFee(int cancellationFee) {
        this.cancellationFee = cancellationFee;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
