/*
 * Holds the message and error code of a failed server reply as Gson reads them. Both are plain
 * strings, either one is null when its key is missing, and toString prints both for logging.
 */
package rider.sync;

import com.google.gson.annotations.SerializedName;

/**
 * Server error body, the "error" of a response envelope: {"message", "errorCode"}.
 */
public class ApiError {

    @SerializedName("message")
    private String message;

    @SerializedName("errorCode")
    private String errorCode;

    public String getMessage() {
        return message;
    }

    public String getErrorCode() {
        return errorCode;
    }

    @Override
    public String toString() {
        return "ApiError{" +
                "message='" + message + '\'' +
                ", errorCode='" + errorCode + '\'' +
                '}';
    }
}
