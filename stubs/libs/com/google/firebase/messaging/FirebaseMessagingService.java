/*
 * Stand-in for Firebase Cloud Messaging's service base class
 * (com.google.firebase.messaging.FirebaseMessagingService).
 * Why: on a phone, Google Play services starts this service for each push from Google's servers;
 * neither exists here. This stand-in is a plain android.app.Service, so the app's subclasses are
 * declared and run as ordinary Android services, and a push reaches them the same way: as an
 * Intent given to the service.
 *
 * Delivery:
 *  - a message: an Intent with action ACTION_MESSAGE whose String extras are the data map, and
 *    optionally a Bundle extra RemoteMessage.KEY_NOTIFICATION ("title", "body"). onStartCommand
 *    builds a RemoteMessage from the extras and calls onMessageReceived on the main thread;
 *  - a new token: an Intent with action ACTION_NEW_TOKEN and String extra EXTRA_TOKEN;
 *    onStartCommand calls onNewToken.
 * Members: what the app's services use (onCreate, onNewToken, onMessageReceived) and the above.
 */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    /** Action of a push message Intent; also the action the manifest's intent-filter names. */
    public static final String ACTION_MESSAGE = "com.google.firebase.MESSAGING_EVENT";
    /** Action of a new-token Intent. */
    public static final String ACTION_NEW_TOKEN = "com.google.firebase.messaging.NEW_TOKEN";
    /** String extra of ACTION_NEW_TOKEN: the token. */
    public static final String EXTRA_TOKEN = "token";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            if (intent != null) {
                if (ACTION_MESSAGE.equals(intent.getAction())) {
                    onMessageReceived(new RemoteMessage(intent.getExtras()));
                } else if (ACTION_NEW_TOKEN.equals(intent.getAction())) {
                    onNewToken(intent.getStringExtra(EXTRA_TOKEN));
                }
            }
        } finally {
            stopSelf(startId);
        }
        return START_NOT_STICKY;
    }

    /** Called for each message. The base class does nothing. */
    public void onMessageReceived(RemoteMessage message) {
    }

    /** Called when the device gets a new token. The base class does nothing. */
    public void onNewToken(String token) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
