package rider.model;

import com.google.gson.annotations.SerializedName;

/**
 * A saved in-app notification. SessionUtils stores a list of them as JSON.
 */
public class RiderNotification {

    @SerializedName("title")
    private String title;
    @SerializedName("message")
    private String message;

    public RiderNotification(String title, String message) {
        this.title = title;
        this.message = message;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }
}
