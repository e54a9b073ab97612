/*
 * Receives Firebase Cloud Messaging callbacks: a refreshed token goes to the server through the
 * FcmTokenHelper made in onCreate, and incoming messages are only logged before the base class
 * handles them.
 */
package rider.fcm;

import android.text.TextUtils;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import rider.utils.FcmTokenHelper;
import rider.utils.SessionUtils;

public class ShebahFirebaseInstanceIDService extends FirebaseMessagingService {

    private static final String TAG = ShebahFirebaseInstanceIDService.class.getSimpleName();
    private FcmTokenHelper mFcmTokenHelper;

    @Override
    public void onCreate() {
        super.onCreate();
        mFcmTokenHelper = new FcmTokenHelper();
    }

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        Log.d(TAG, "Refreshed token: " + token);
        // Skips empty tokens and the token already stored in the session, so an unchanged token
        // causes no repeat upload.
        if (!TextUtils.isEmpty(token) && !token.equals(SessionUtils.getFirebaseDeviceToken())) {
            sendRegistrationToServer(token);
        }
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d("FirebaseReceivedSecond",""+"onMessageReceived: "+remoteMessage.getData());
        super.onMessageReceived(remoteMessage);
    }

    private void sendRegistrationToServer(String token) {
        mFcmTokenHelper.sendRegistrationToServer(token);
    }
}
