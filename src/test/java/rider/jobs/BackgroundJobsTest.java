/*
 * Drives a signed-in rider through work the app does away from the main screens, then checks each
 * result against the server's stored rider, booking and upload records. Each test changes state on
 * the server, or hands the app a token through announce, and then waits with waitFor until the
 * screen or the server reflects the change, because the app reaches the server asynchronously. The
 * token test expects a token equal to the one already sent to be skipped and a different one to be
 * uploaded. The photo test compares the file the app cached with the bytes the server stored, then
 * relaunches the app to load the picture back by its upload id.
 */
package rider.jobs;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.google.firebase.messaging.FirebaseMessaging;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

import au.com.shebah.rider.R;
import rider.AppTest;
import rider.fcm.ShebahFirebaseMessagingService;
import rider.ui.activities.ChildPassengersActivity;
import rider.ui.activities.HomeActivity;
import rider.ui.activities.SplashActivity;
import rider.ui.activities.TripCompleteActivity;
import rider.utils.DeviceUtils;
import rider.utils.SessionUtils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static stubserver.RiderServer.RIDER_EMAIL;

/** Push token upload, booking polling, photo upload and the facility catalogue. */
public class BackgroundJobsTest extends AppTest {

    @Test
    public void newPushTokenReachesTheServerOnce() {
        signIn();
        // The token the app itself obtained; the wait below allows for its upload finishing some
        // time after sign-in.
        String token = FirebaseMessaging.getInstance().getToken().getResult();
        waitFor("the token on the server", () -> token.equals(gcmToken()));
        assertEquals(token, SessionUtils.getFirebaseDeviceToken());

        // The server's copy is changed behind the app's back, so any later upload would show as it
        // overwriting "other".
        server.edit(s -> s.rider(RIDER_EMAIL).addProperty("gcmToken", "other"));
        announce(token);
        host.settle();
        // Announcing the token the session already holds must not upload it again, so the server
        // still has "other" after settling.
        assertEquals("other", gcmToken());
        announce("fresh");
        waitFor("the fresh token on the server", () -> "fresh".equals(gcmToken()));
    }

    /** Firebase hands the app's messaging service a token, as it does when it issues one. */
    private static void announce(String token) {
        Context app = RuntimeEnvironment.getApplication();
        // setClass sends the NEW_TOKEN intent straight to the app's own messaging service rather
        // than resolving it by action; the token travels in the "token" extra.
        app.startService(new Intent("com.google.firebase.messaging.NEW_TOKEN")
                .setClass(app, ShebahFirebaseMessagingService.class).putExtra("token", token));
    }

    @Test
    public void waitingAndRidingFollowTheDriversSide() { // no push is delivered, only polling sees the changes
        signIn();
        String id = bookRide();
        // Each status is set only on the server; the app learns of it by polling, so every step
        // waits rather than asserting at once.
        server.setBookingStatus(id, "ACCEPTED");
        String driver = server.bookingJson(id).getAsJsonObject("driver").get("firstName").getAsString();
        waitFor("the driver", () -> shown().contains(driver));
        server.setBookingStatus(id, "IN_TRANSIT");
        // The ride in transit is recognised by the call button no longer being shown.
        waitFor("the ride in transit", () -> !view(R.id.frc_call_tv).isShown());
        server.setBookingStatus(id, "COMPLETED");
        waitForScreen(TripCompleteActivity.class);
    }

    @Test
    public void photoBytesReachTheServerAndAreServedByUploadId() throws Exception {
        signIn();
        tap(R.id.nav_tab_profile);
        waitFor("the profile", () -> view(R.id.fp_tv_edit_profile).isClickable());
        tap(R.id.fp_tv_edit_profile);
        // A solid 64 by 48 bitmap; the same size is checked again below when the avatar is loaded
        // back from the server.
        Bitmap photo = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.MAGENTA);
        takePhoto(R.id.fep_add_photo_iv, photo);
        // pictureUploadId stays JSON null until the app links the upload to the profile.
        waitFor("the new picture on the rider", () -> !server.rider(RIDER_EMAIL).getAsJsonObject("profile").get("pictureUploadId").isJsonNull());
        String id = server.rider(RIDER_EMAIL).getAsJsonObject("profile").get("pictureUploadId").getAsString();
        waitFor("the upload finished", () -> "complete".equals(server.upload(id).get("status").getAsString()));
        // The upload's name is resolved in the app's cache directory, and that file must match the
        // server's stored bytes exactly.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), server.upload(id).get("name").getAsString());
        assertArrayEquals(Files.readAllBytes(file.toPath()), server.uploadBytes(id));

        // A fresh launch reaches Home again, so the avatar shown is fetched by upload id; an
        // intrinsic size of 64 by 48 shows the same image came back.
        host.launch(SplashActivity.class);
        waitForScreen(HomeActivity.class);
        tap(R.id.nav_tab_profile);
        ImageView avatar = view(R.id.fp_iv_avatar);
        waitFor("the picture loaded by upload id", () -> avatar.getDrawable() instanceof BitmapDrawable
                && avatar.getDrawable().getIntrinsicWidth() == 64 && avatar.getDrawable().getIntrinsicHeight() == 48);
    }

    @Test
    public void facilityCatalogueIsStoredAndListedForChildSeats() {
        signIn();
        assertEquals(3, DeviceUtils.getFacilities().size());
        // Sign-in already stored three facilities; clearing them with null and relaunching shows
        // that the splash fetches the catalogue again.
        DeviceUtils.saveFacilities(null);
        host.launch(SplashActivity.class);
        waitFor("the catalogue stored at start", () -> DeviceUtils.getFacilities().size() == 3);
        host.launch(ChildPassengersActivity.class);
        assertTrue(shown(), shown().contains("Baby capsule (0-6 months)") && shown().contains("Booster seat (4-8 years)"));
    }

    private String gcmToken() {
        // toString gives the JSON text with its quotes, so a string abc reads as "abc" and the
        // quotes are stripped; a JSON null becomes null.
        return server.rider(RIDER_EMAIL).get("gcmToken").toString().replace("\"", "");
    }
}
