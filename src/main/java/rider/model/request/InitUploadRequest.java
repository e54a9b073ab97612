/*
 * Carries the MIME type and file name that open an upload. Gson writes the final fields under
 * "mime" and "name", so the Java field names differ from the JSON keys.
 */
package rider.model.request;

import com.google.gson.annotations.SerializedName;

/**
 * Body of riderInitUpload: {"mime", "name"}.
 */
public class InitUploadRequest {

    @SerializedName("mime")
    private final String mimeType;
    @SerializedName("name")
    private final String fileName;

    public InitUploadRequest(String mimeType, String fileName) {
        this.mimeType = mimeType;
        this.fileName = fileName;
    }
}
