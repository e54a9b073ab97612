/*
 * Wraps a server answer on whether an area is supported: a success code, a Boolean result and an
 * error.
 */
package rider.model;

import com.google.gson.annotations.SerializedName;

import rider.sync.ApiError;

public class SupportedAreaResponse {

    @SerializedName("success")
    int mSuccess;

    /**
     * Boxed, so it is null when the JSON has no data key.
     */
    @SerializedName("data")
    Boolean mData;

    @SerializedName("error")
    ApiError mError;

    public int getSuccess() {
        return mSuccess;
    }

    public Boolean getData() {
        return mData;
    }

    public ApiError getError() {
        return mError;
    }

    /**
     * True only when success is exactly 1; 0 or any other code gives false.
     */
    public boolean isSuccessful() {
        return mSuccess == 1;
    }
}
