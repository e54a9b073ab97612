/*
 * Generic wrapper for an API reply. Gson fills an int success flag, a payload of type T and an
 * ApiError, and callers check isSuccessful before reading the data or the error.
 */
package rider.model.responses;

import com.google.gson.annotations.SerializedName;

import rider.sync.ApiError;

public class BaseResponse<T> {

    @SerializedName("success")
    int mSuccess;

    @SerializedName("data")
    T mData;

    @SerializedName("error")
    ApiError mError;

    public int getSuccess() {
        return mSuccess;
    }

    public T getData() {
        return mData;
    }

    public ApiError getError() {
        return mError;
    }

    /**
     * Only the exact value 1 counts as success; a missing key leaves the int at 0, which gives
     * false.
     */
    public boolean isSuccessful() {
        return mSuccess == 1;
    }

    @Override
    public String toString() {
        return "BaseResponse{" +
                "mSuccess=" + mSuccess +
                ", mData=" + mData +
                ", mError=" + mError +
                '}';
    }
}
