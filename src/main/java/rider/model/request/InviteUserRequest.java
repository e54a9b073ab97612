/*
 * Body with one flag under "accept_split_fare", set in the constructor and changeable through its
 * setter.
 */
package rider.model.request;

import com.google.gson.annotations.SerializedName;

public class InviteUserRequest {
    @SerializedName("accept_split_fare")
    boolean isSplitFare;

    public InviteUserRequest(boolean isSplitFare) {
        this.isSplitFare = isSplitFare;
    }

    public boolean isSplitFare() {
        return isSplitFare;
    }

    public void setSplitFare(boolean splitFare) {
        isSplitFare = splitFare;
    }
}
