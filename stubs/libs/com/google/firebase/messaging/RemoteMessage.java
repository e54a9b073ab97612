/*
 * Stand-in for Firebase Cloud Messaging's message (com.google.firebase.messaging.RemoteMessage).
 * Why: pushes come from Google's servers through Google Play services, neither of which is here.
 * A push is handed to the app's service as an Intent (see FirebaseMessagingService); this class
 * reads the message from that Intent's extras. Members: what the app calls (getData,
 * getNotification with getTitle/getBody).
 */
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * A push message. Built from a Bundle: every String entry is a data pair; an entry
 * {@value #KEY_NOTIFICATION} holding a Bundle with String entries "title" and "body" is the
 * notification part.
 */
public class RemoteMessage {

    /** Bundle key of the notification part (itself a Bundle with "title" and "body"). */
    public static final String KEY_NOTIFICATION = "notification";

    private final Map<String, String> data;
    private final Notification notification;

    public RemoteMessage(Bundle bundle) {
        Map<String, String> map = new HashMap<>();
        Notification n = null;
        if (bundle != null) {
            for (String key : bundle.keySet()) {
                Object value = bundle.get(key);
                if (value instanceof String) {
                    map.put(key, (String) value);
                } else if (KEY_NOTIFICATION.equals(key) && value instanceof Bundle) {
                    Bundle nb = (Bundle) value;
                    n = new Notification(nb.getString("title"), nb.getString("body"));
                }
            }
        }
        data = Collections.unmodifiableMap(map);
        notification = n;
    }

    /** The data pairs; empty, never null. */
    public Map<String, String> getData() {
        return data;
    }

    /** The notification part, or null when the message has none. */
    public Notification getNotification() {
        return notification;
    }

    public static class Notification {
        private final String title;
        private final String body;

        Notification(String title, String body) {
            this.title = title;
            this.body = body;
        }

        public String getTitle() {
            return title;
        }

        public String getBody() {
            return body;
        }
    }
}
