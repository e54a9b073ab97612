/*
 * Gson-parsed reply that opens a file upload. It holds the nested upload record under the upload
 * key, plus access key, secret key, bucket and region strings. Every value is exposed through
 * getters only, with no setters or parsing.
 */
package rider.model.responses;

import com.google.gson.annotations.SerializedName;

public class InitUploadResponse {

    /**
     * Null when the reply has no upload key, so check it before reading the holder's fields.
     */
    @SerializedName("upload")
    private InitResponseHolder holder;

    @SerializedName("accessKey")
    private String accessKey;

    @SerializedName("secretKey")
    private String secretKey;

    @SerializedName("bucket")
    private String bucket;

    @SerializedName("region")
    private String region;

    public InitResponseHolder getHolder() {
        return holder;
    }

    public String getAccessKey() {
        return accessKey;
    }

    public String getSecretKey() {
        return secretKey;
    }

    public String getBucket() {
        return bucket;
    }

    public String getRegion() {
        return region;
    }

    /**
     * Inner record describing the upload itself. Every field, including the timestamp ts and __v,
     * stays a raw string.
     */
    public class InitResponseHolder {

        @SerializedName("_id")
        private String id;

        @SerializedName("name")
        private String name;

        @SerializedName("mime")
        private String mime;

        @SerializedName("status")
        private String status;

        @SerializedName("scope")
        private String scope;

        @SerializedName("ts")
        private String ts;

        @SerializedName("__v")
        private String __v;

        @SerializedName("key")
        private String key;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getMime() {
            return mime;
        }

        public String getStatus() {
            return status;
        }

        public String getScope() {
            return scope;
        }

        public String getTs() {
            return ts;
        }

        public String get__v() {
            return __v;
        }

        public String getKey() {
            return key;
        }
    }
}
