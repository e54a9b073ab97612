package rider.model;

import com.google.gson.annotations.SerializedName;

/**
 * Minimum-version info from the app config: {"riderApp": {"android": {"minVersion", "message",
 * "link"}}}.
 */
public class AppVersion {

    @SerializedName("riderApp")
    private App riderApp;

    public App getRiderApp() {
        return riderApp;
    }

    /**
     * Version info of one app, per platform.
     */
    public static class App {
        @SerializedName("android")
        private Platform android;

        public Platform getAndroid() {
            return android;
        }
    }

    /**
     * Version info of one app on one platform.
     */
    public static class Platform {
        @SerializedName("minVersion")
        private String minVersion;
        @SerializedName("message")
        private String message;
        @SerializedName("link")
        private String link;

        public String getMinVersion() {
            return minVersion;
        }

        public String getMessage() {
            return message;
        }

        public String getLink() {
            return link;
        }
    }
}
