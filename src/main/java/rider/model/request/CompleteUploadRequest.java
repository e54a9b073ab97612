/*
 * Wraps the single status string sent when an upload is finished. Gson writes the final field
 * under "status", and the value is not checked here.
 */
package rider.model.request;

import com.google.gson.annotations.SerializedName;

/**
 * Body of riderFinishUpload: {"status": "complete" | "cancel"}.
 */
public class CompleteUploadRequest {

    @SerializedName("status")
    private final String status;

    public CompleteUploadRequest(String status) {
        this.status = status;
    }
}
