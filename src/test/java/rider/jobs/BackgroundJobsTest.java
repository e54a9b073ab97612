package rider.jobs;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.List;

import au.com.shebah.rider.R;
import rider.AppTest;
import rider.fcm.ShebahFirebaseMessagingService;
import rider.ui.activities.ChildPassengersActivity;
import rider.ui.activities.SplashActivity;
import rider.ui.activities.TripCompleteActivity;
import rider.utils.DeviceUtils;
import rider.utils.SessionUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stubserver.RiderServer.RIDER_EMAIL;

/** X1-X4: push token upload, booking polling, photo upload and the facility catalogue. */
public class BackgroundJobsTest extends AppTest {

    @Test
    public void newPushTokenReachesTheServerOnce() { // X1
        signIn();
        Intent newToken = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals("com.google.firebase.messaging.NEW_TOKEN", newToken.getAction());
        String token = newToken.getStringExtra("token");
        Robolectric.buildService(ShebahFirebaseMessagingService.class, newToken).create().startCommand(0, 1);
        waitFor("the token on the server", () -> token.equals(gcmToken()));
        assertEquals(token, SessionUtils.getFirebaseDeviceToken());

        server.edit(s -> s.rider(RIDER_EMAIL).addProperty("gcmToken", "other"));
        Robolectric.buildService(ShebahFirebaseMessagingService.class, newToken).create().startCommand(0, 2);
        host.settle();
        assertEquals("other", gcmToken());
    }

    @Test
    public void waitingAndRidingFollowTheDriversSide() { // X2: no push is delivered, only polling sees the changes
        signIn();
        String id = bookRide();
        server.setBookingStatus(id, "ACCEPTED");
        JsonObject driver = server.bookingJson(id).getAsJsonObject("driver");
        waitFor("the driver", () -> shown().contains(driver.get("firstName").getAsString() + " "
                + driver.get("lastName").getAsString().charAt(0) + "."));
        server.setBookingStatus(id, "IN_TRANSIT");
        waitFor("the ride in transit", () -> !view(R.id.frc_call_tv).isShown());
        server.setBookingStatus(id, "COMPLETED");
        waitForScreen(TripCompleteActivity.class);
    }

    @Test
    public void facilityCatalogueIsStoredAndListedForChildSeats() { // X4
        signIn();
        assertEquals(3, DeviceUtils.getFacilities().size());
        DeviceUtils.saveFacilities(null);
        host.launch(SplashActivity.class);
        waitFor("the catalogue stored at start", () -> DeviceUtils.getFacilities().size() == 3);
        host.launch(ChildPassengersActivity.class);
        assertTrue(shown(), shown().contains("Baby capsule (0-6 months)") && shown().contains("Booster seat (4-8 years)"));
    }

    private String gcmToken() {
        return server.rider(RIDER_EMAIL).get("gcmToken").isJsonNull() ? null : server.rider(RIDER_EMAIL).get("gcmToken").getAsString();
    }

    /** Books Town Hall to the Opera House on the ride tab. */
    private String bookRide() {
        int[] fields = {R.id.wa_pickup_address_et, R.id.wa_destination_et};
        String[] places = {"Town H", "Ope"};
        for (int i = 0; i < 2; i++) {
            tap(fields[i]);
            type(fields[i], places[i]);
            RecyclerView rows = view(R.id.fas_list_rv);
            waitFor("places", () -> rows.getChildCount() > 0);
            rows.getChildAt(0).performClick();
            host.settle();
        }
        waitFor("fare estimates", () -> shown().contains("Ride now") && view(R.id.frr_request_ride_btn).isEnabled());
        tap(R.id.frr_request_ride_btn);
        List<JsonObject> bookings = server.bookingsOf(RIDER_EMAIL);
        return bookings.get(bookings.size() - 1).get("_id").getAsString();
    }

    /** Ends this test's screens so they leave the app's bus, a static that outlives the test. */
    @After
    @SuppressWarnings("unchecked")
    public void closeScreens() throws ReflectiveOperationException {
        Field stack = host.getClass().getDeclaredField("mStack");
        Field resumed = Activity.class.getDeclaredField("mResumed");
        Field stopped = Activity.class.getDeclaredField("mStopped");
        stack.setAccessible(true);
        resumed.setAccessible(true);
        stopped.setAccessible(true);
        for (ActivityController<?> c : (List<ActivityController<?>>) stack.get(host)) {
            if (!c.get().isDestroyed()) {
                if (resumed.getBoolean(c.get())) {
                    c.pause();
                }
                if (!stopped.getBoolean(c.get())) {
                    c.stop();
                }
                c.destroy();
            }
        }
    }
}
