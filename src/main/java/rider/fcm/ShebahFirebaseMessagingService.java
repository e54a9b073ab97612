/*
 * Turns incoming Firebase push messages into in-app bus events or system notifications for the
 * rider app. onMessageReceived parses the JSON string under the "data" key and records an
 * analytics event with the type, app state and any booking id. It then posts INSUFFICIENT_FUNDS
 * straight to the bus and hands every other message to handleNotification. There the type picks a
 * branch: in the foreground an Otto event is posted through BusManager for open screens, and in
 * the background a notification opens HomeActivity or SplashActivity with extras. Token refreshes
 * go to the server through the FcmTokenHelper set up in onCreate.
 */
package rider.fcm;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import au.com.shebah.rider.R;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.squareup.otto.DeadEvent;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import rider.model.event.BookingCompletedEvent;
import rider.model.event.BookingInTransitEvent;
import rider.model.event.DriverAcceptedEvent;
import rider.model.event.DriverCancelledAdvanceBookingEvent;
import rider.model.event.DriverCancelledEvent;
import rider.model.event.InsufficientFundsEvent;
import rider.model.event.NoAvailableDriversEvent;
import rider.model.event.OnUpcomingTripsRefresh;
import rider.model.event.RiderNotificationEvent;
import rider.model.event.SplitFareInviteEvent;
import rider.ui.activities.HomeActivity;
import rider.ui.activities.SplashActivity;
import rider.utils.AnalyticsUtils;
import rider.utils.AppForegroundObserver;
import rider.utils.BusManager;
import rider.utils.DeviceUtils;
import rider.utils.FcmTokenHelper;
import rider.utils.ImageLoadingUtils;
import rider.utils.SessionUtils;

import timber.log.Timber;

public class ShebahFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = ShebahFirebaseMessagingService.class.getSimpleName();
    /**
     * Created in onCreate, which the service runs before any message or token callback, so
     * sendRegistrationToServer can use it without a null check.
     */
    private FcmTokenHelper mFcmTokenHelper;

    @Override
    public void onCreate() {
        super.onCreate();
        mFcmTokenHelper = new FcmTokenHelper();
    }

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        Timber.d("Refreshed token: " + token);
        // An empty token or the one already saved in the session is not sent, so repeated
        // refreshes with the same token do not re-register.
        if (!TextUtils.isEmpty(token) && !token.equals(SessionUtils.getFirebaseDeviceToken())) {
            sendRegistrationToServer(token);
        }
    }

    private void sendRegistrationToServer(String token) {
        mFcmTokenHelper.sendRegistrationToServer(token);
    }

    /**
     * Returns the value for key as a string, or null when the key is absent, because
     * JSONObject.get throws JSONException for a missing key and that exception is swallowed here.
     * Non-string values come back through toString, so a numeric fareEstimate of 25 yields "25".
     */
    private String getNotificationData(JSONObject jsonObject, String key) {
        String value = null;
        try {
            Object o = jsonObject.get(key);
            if (o != null) {
                value = o.toString();
            }

        } catch (JSONException e) {
        }
        return value;
    }

    @Override
    public void onMessageReceived(RemoteMessage message) {
        super.onMessageReceived(message);
        Map<String, String> data = message.getData();
        RemoteMessage.Notification messageBody = message.getNotification();
        Log.d("Firebase", "onMessageReceived");
        // Data-only messages carry no notification part, so title and body are logged only when it
        // is present.
        if (messageBody != null) {
            Log.d("Firebase", "Title:" + messageBody.getTitle() + " Body:" + messageBody.getBody());
        }
        try {
            // If "data" is missing or not valid JSON, parsing throws and the catch below drops the
            // whole message before any analytics or handling.
            JSONObject data1 = new JSONObject(data.get("data"));
            String notificationType = getNotificationData(data1, "notificationType");
            String bookingId = getNotificationData(data1, "bookingId");
            // Each message whose payload parses is recorded before any handling, together with
            // whether the app was in the background when it arrived.
            AnalyticsUtils.AnalyticsEventBuilder builder = new AnalyticsUtils.AnalyticsEventBuilder("Rider received notification")
                    .addProperty("Notification Type", notificationType)
                    .addProperty("App In Background", !AppForegroundObserver.isInForeground());
            if (!TextUtils.isEmpty(bookingId)) {
                builder.addProperty("Booking Id", bookingId);
            }
            AnalyticsUtils.sendEvent(this, builder.build());
            // Forces queued analytics out at once instead of leaving them batched.
            AnalyticsUtils.flush(this);
            // Insufficient funds bypasses handleNotification and is posted to the bus in every app
            // state, so it never produces a system notification; without a notification part a
            // single space is passed as the message.
            if ("INSUFFICIENT_FUNDS".equals(notificationType)) {
                Log.d("kimhome", "onMessageReceived: insufficient");
                dismissRequestingScreenDueToInsufficientFund(messageBody == null ? " " : messageBody.getBody());
            } else {
                handleNotification(data);
            }
        } catch (Exception e) {
            Log.e("Firebase", "Error");
        }
    }

    /**
     * Parses the payload again and dispatches on notificationType. A missing or empty type returns
     * with no effect, and unknown types match no case and do nothing. Any exception inside, such
     * as from a bad fareEstimate, is caught and only logged.
     */
    private void handleNotification(Map<String, String> message) {
        try {
            JSONObject data = new JSONObject(message.get("data"));
            String eventType = getNotificationData(data, "notificationType");
            if (TextUtils.isEmpty(eventType)) {
                return;
            }
            String bookingId = getNotificationData(data, "bookingId");
            String messageText = getNotificationData(data, "message");
            switch (eventType) {
                case "DRIVER_CANCELLED_ADVANCED":
                    // Foreground: the open screen gets the cancellation text through the bus.
                    // Background: a notification hands the text to HomeActivity in an extra.
                    if (AppForegroundObserver.isInForeground()) {
                        showCancellationDetails(messageText);
                    } else {
                        Intent intent = new Intent(this, HomeActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("BOOKING_CANCELLED_MESSAGE_EXTRA_KEY", messageText);
                        // With request code 0 and FLAG_UPDATE_CURRENT, a pending intent matching
                        // an earlier one for the same activity is reused and its extras are
                        // replaced by these; FLAG_IMMUTABLE keeps the receiver from altering them.
                        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
                        createNotification(messageText, "Advance Booking Cancelled", pendingIntent);
                    }
                    break;
                case "SYSTEM_CANCELLED":
                    // System cancellation is reported as no available drivers and is posted in
                    // every app state, with no system notification.
                    dismissRequestingScreen();
                    break;
                case "DRIVER_CANCELLED":
                    if (AppForegroundObserver.isInForeground()) {
                        dismissRideRequestedScreen(messageText);
                    } else {
                        Intent intent = new Intent(this, HomeActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("BOOKING_CANCELLED_MESSAGE_EXTRA_KEY", messageText);
                        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
                        createNotification(messageText, "Booking Cancelled", pendingIntent);
                    }
                    break;
                case "DRIVER_ACCEPTED":
                    // a failure to post the event must not prevent the notification
                    try {
                        startRideConfirmationScreen(bookingId);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Unlike most cases, the bus event above is posted whatever the app state; the
                    // notification is added only in the background and opens SplashActivity rather
                    // than HomeActivity.
                    if (!AppForegroundObserver.isInForeground()) {
                        Log.d("kimloading", "has destroyed" + DeviceUtils.isLoadingBooking());
                        Intent intent = new Intent(this, SplashActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
                        createNotification(messageText, "Booking Accepted", pendingIntent);
                    }
                    break;
                case "DRIVER_IN_TRANSIT":
                    if (AppForegroundObserver.isInForeground()) {
                        onBookingInTransit();
                    } else {
                        Intent intent = new Intent(this, HomeActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
                        createNotification(messageText, "Your driver will arrive soon.", pendingIntent);
                    }
                    break;
                case "DRIVER_COMPLETED":
                    if (AppForegroundObserver.isInForeground()) {
                        onBookingCompleted();
                    } else {
                        Intent intent = new Intent(this, HomeActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
                        createNotification(messageText, "Booking Completed", pendingIntent);
                    }
                    break;
                case "SYSTEM_SCHEDULE":
                    // Handled the same way as DRIVER_ACCEPTED, with the same notification title.
                    try {
                        startRideConfirmationScreen(bookingId);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (!AppForegroundObserver.isInForeground()) {
                        Log.d("kimloading", "has destroyed" + DeviceUtils.isLoadingBooking());
                        Intent intent = new Intent(this, SplashActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
                        createNotification(messageText, "Booking Accepted", pendingIntent);
                    }
                    break;

                case "RIDER_NOTIFICATION":
                    // The title read here serves the foreground path; the background path reads
                    // title and message from the payload again and saves them in the session
                    // instead of showing a notification.
                    String title = getNotificationData(data, "title");
                    if (AppForegroundObserver.isInForeground()) {
                        showNotificationMessage(title, messageText);
                    } else {
                        SessionUtils.saveRiderNotification(getNotificationData(data, "title"), getNotificationData(data, "message"));
                    }
                    break;
                case "INVITE_USER":
                    if (AppForegroundObserver.isInForeground()) {
                        // fareEstimate must parse as an int here; when it is missing,
                        // getNotificationData returns null, parseInt throws, and the outer catch
                        // absorbs it so no event is posted. The background path passes the raw
                        // string unparsed.
                        showSplitFareDetails(bookingId, getNotificationData(data, "mainRiderName"), Integer.parseInt(getNotificationData(data, "fareEstimate")));
                    } else {
                        Intent intent = new Intent(this, HomeActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("INVITE_USER_NOTIFICATION", bookingId);
                        intent.putExtra("INVITE_USER_NAME", getNotificationData(data, "mainRiderName"));
                        intent.putExtra("INVITE_USER_RIDER_AMOUNT", getNotificationData(data, "fareEstimate"));
                        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
                        createNotification(messageText, "Invite User", pendingIntent);
                    }
                    break;
                case "INVITED_RIDER_ACCEPTED":
                    if (AppForegroundObserver.isInForeground()) {
                        // An accepted invite only triggers a refresh of the upcoming trips list
                        // while the app is open.
                        refreshUpcomingTripList();
                    } else {
                        Intent intent = new Intent(this, HomeActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("INVITE_USER_ACCEPTED", "true");
                        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
                        createNotification(messageText, "Invited Rider Accepted", pendingIntent);
                    }
                    break;
            }
        } catch (Exception e) {
            Log.e("Firebase", "Error ");
        }
    }

    private void showNotificationMessage(String title, String message) {
        Timber.d("title = %s, message = %s", title, message);
        // Posts on the Otto bus; if no subscriber is registered for this event type, Otto wraps it
        // in a DeadEvent instead of delivering it.
        BusManager.getBus().post(new RiderNotificationEvent(title, message));
    }

    private void showCancellationDetails(String message) {
        Timber.d("message = %s", message);
        Log.d("kimcancel", "showNotificationMessage: " + message);
        BusManager.getBus().post(new DriverCancelledAdvanceBookingEvent(message));
    }

    /**
     * Starts no activity itself; it only posts DriverAcceptedEvent with the booking id, which is
     * null when the payload has no bookingId.
     */
    private void startRideConfirmationScreen(String bookingId) {
        Log.d("kimhome", "Booked!!");
        Log.d(TAG, "startRideConfirmationScreen");
        BusManager.getBus().post(new DriverAcceptedEvent(bookingId));
    }


    private void dismissRequestingScreen() {
        Log.d(TAG, "dismissRequestingScreen");
        BusManager.getBus().post(new NoAvailableDriversEvent());
    }

    private void dismissRequestingScreenDueToInsufficientFund(String message) {
        Log.d(TAG, "dismissRequestingScreenDueToInsufficientFund");
        BusManager.getBus().post(new InsufficientFundsEvent(message));
    }


    private void dismissRideRequestedScreen(String message) {
        Log.d(TAG, "dismissRideRequestedScreen");
        BusManager.getBus().post(new DriverCancelledEvent(message));
    }

    private void onBookingInTransit() {
        Log.d(TAG, "onBookingInTransit");
        BusManager.getBus().post(new BookingInTransitEvent());
    }

    private void onBookingCompleted() {
        Log.d(TAG, "onBookingCompleted");
        BusManager.getBus().post(new BookingCompletedEvent());
    }

    /**
     * fareEstimate arrives already parsed to an int by the caller.
     */
    private void showSplitFareDetails(String bookingId, String mainRiderName, int fareEstimate) {
        BusManager.getBus().post(new SplitFareInviteEvent(bookingId, mainRiderName, fareEstimate));
    }

    private void refreshUpcomingTripList() {
        BusManager.getBus().post(new OnUpcomingTripsRefresh());
    }

    /**
     * Builds and shows a max-priority notification on one fixed channel. Because notify always
     * uses id 1, each new notification from this service replaces the one before it.
     */
    private void createNotification(String body, String contentTitle, PendingIntent pendingIntent) {
        Context context = this;
        String CHANNEL_ID = "shebah_notifications";// The id of the channel.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context
                , CHANNEL_ID);

        NotificationCompat.Builder bigText = builder
                .setAutoCancel(true)
                .setDefaults(Notification.DEFAULT_ALL)
                .setWhen(System.currentTimeMillis())
                .setSmallIcon(R.drawable.notification_icon)
                .setTicker("Shebah")
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setContentTitle(contentTitle)
                .setContentText(body)
                .setStyle(new NotificationCompat.BigPictureStyle().bigPicture(ImageLoadingUtils.getNotificationImage()))
                .setContentIntent(pendingIntent);


        NotificationManager mNotificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

// The user-visible name of the channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = getString(R.string.channel_name);
            // Channels exist only on API 26 and later and are required there. Creating the channel
            // again with the same id before each notify keeps the existing channel and only
            // updates its name.
            NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, name, NotificationManager.IMPORTANCE_HIGH);
            mNotificationManager.createNotificationChannel(mChannel);
        }

        mNotificationManager.notify(1, bigText.build());
    }

    @SuppressWarnings("unused")
    void noSubscriber(DeadEvent deadEvent) {
        Timber.d("%s", deadEvent.toString());
    }

}
