package rider.jobs;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import au.com.shebah.rider.R;
import rider.AppTest;
import rider.fcm.ShebahFirebaseMessagingService;
import rider.utils.AppForegroundObserver;
import stubserver.RiderServer;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

public class PushJobsTest extends AppTest {

    @Test
    public void explore() throws Exception {
        signIn();
        Intent svc = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService();
        System.out.println("SERVICE " + svc + " " + (svc == null ? "" : svc.getExtras()));
        String id = bookRide();
        server.setBookingStatus(id, "ACCEPTED");
        deliver("DRIVER_ACCEPTED");
        boolean ok = host.waitUntil(() -> shown().contains("Sarah") || shown().contains("Emma") || shown().contains("Chloe") || shown().contains("Mia"), 2500);
        System.out.println("P1 " + ok + "\n" + shown());
        leaveApp();
        System.out.println("FG " + AppForegroundObserver.isInForeground());
        server.setBookingStatus(id, "IN_TRANSIT");
        deliver("DRIVER_IN_TRANSIT");
        host.settle();
        NotificationManager nm = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        for (Notification n : shadowOf(nm).getAllNotifications()) {
            System.out.println("NOTIF " + n.extras.getString(Notification.EXTRA_TITLE) + " / " + n.extras.getCharSequence(Notification.EXTRA_TEXT)
                + " / " + n.getChannelId() + " / " + shadowOf(n.contentIntent).getSavedIntent());
        }
    }

    private String bookRide() {
        tap(R.id.wa_pickup_address_et);
        pick(R.id.wa_pickup_address_et, "Town H");
        tap(R.id.wa_destination_et);
        pick(R.id.wa_destination_et, "Ope");
        waitFor("fare estimates", () -> shown().contains("Ride now"));
        tap(R.id.frr_request_ride_btn);
        List<JsonObject> bookings = server.bookingsOf(RiderServer.RIDER_EMAIL);
        assertFalse("no booking placed", bookings.isEmpty());
        return bookings.get(bookings.size() - 1).get("_id").getAsString();
    }

    private void pick(int field, String text) {
        type(field, text);
        RecyclerView rows = view(R.id.fas_list_rv);
        waitFor("places for " + text, () -> rows.getChildCount() > 0);
        rows.getChildAt(0).performClick();
        host.settle();
    }

    /** The server's last push of this type to the signed-in rider, handed to the app as FCM does. */
    private void deliver(String type) {
        JsonObject data = null;
        for (JsonObject p : server.pushes()) {
            JsonObject d = p.getAsJsonObject("data");
            if (d != null && type.equals(d.get("notificationType").getAsString())) {
                data = d;
            }
        }
        assertNotNull("server sent no " + type, data);
        Bundle notification = new Bundle();
        notification.putString("title", data.get("title").getAsString());
        notification.putString("body", data.get("message").getAsString());
        Intent intent = new Intent("com.google.firebase.MESSAGING_EVENT")
                .putExtra("data", data.toString()).putExtra("notification", notification);
        Robolectric.buildService(ShebahFirebaseMessagingService.class, intent).create().startCommand(0, 1);
    }

    /** The rider leaves the app: the screen on top is paused and stopped. */
    @SuppressWarnings("unchecked")
    private void leaveApp() throws Exception {
        java.lang.reflect.Field f = host.getClass().getDeclaredField("mStack");
        f.setAccessible(true);
        Activity top = screen();
        for (ActivityController<?> c : (List<ActivityController<?>>) f.get(host)) {
            if (c.get() == top) {
                c.pause().stop();
            }
        }
        assertFalse(AppForegroundObserver.isInForeground());
    }
}
