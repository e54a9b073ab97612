package rider.jobs;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import au.com.shebah.rider.R;
import rider.AppTest;
import rider.ui.activities.HomeActivity;
import rider.ui.activities.SplashActivity;
import rider.utils.SessionUtils;
import stubserver.RiderServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** G1 profile home, G2 edit profile (DOB, postcode, photo), G5 contact support and drive-with-us. */
public class ProfileJobsTest extends AppTest {

    private JsonObject rider() {
        return server.rider(RiderServer.RIDER_EMAIL);
    }

    private String str(int res) {
        return RuntimeEnvironment.getApplication().getString(res);
    }

    /** Texts of the snackbars now on screen. */
    private List<String> snackbars() {
        List<String> out = new ArrayList<>();
        collect(screen().getWindow().getDecorView(), out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getId() == com.google.android.material.R.id.snackbar_text) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    private boolean has(int id) {
        return screen().getWindow().getDecorView().findViewById(id) != null;
    }

    /** The rider opens the app and taps the Profile tab; the rider's data has arrived. */
    private void openProfile() {
        host.launch(SplashActivity.class);
        waitForScreen(HomeActivity.class);
        tap(R.id.nav_tab_profile);
        waitFor("profile data", () -> view(R.id.fp_tv_edit_profile).isClickable());
    }

    private void openEditProfile() {
        signIn();
        openProfile();
        tap(R.id.fp_tv_edit_profile);
        waitFor("edit profile", () -> has(R.id.fep_dob_et));
    }

    /** The toolbar's back arrow. */
    private void up(int toolbarId) {
        ViewGroup bar = view(toolbarId);
        for (int i = 0; i < bar.getChildCount(); i++) {
            if (bar.getChildAt(i) instanceof ImageButton) {
                bar.getChildAt(i).performClick();
                host.settle();
                return;
            }
        }
        throw new AssertionError("no back arrow");
    }

    /** A call the rider's app makes with its session (for bookings made on another screen). */
    private JsonObject call(String method, String path, JsonObject body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        c.setRequestMethod(method);
        c.setRequestProperty("Authorization", "Bearer " + SessionUtils.getSessionToken());
        c.setRequestProperty("Content-Type", "application/json");
        c.setDoOutput(true);
        c.getOutputStream().write(body.toString().getBytes(StandardCharsets.UTF_8));
        JsonObject reply = JsonParser.parseString(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        assertEquals(reply.toString(), 1, reply.get("success").getAsInt());
        return reply.getAsJsonObject("data");
    }

    private void save() {
        if (has(R.id.mr_save)) {
            tap(R.id.mr_save);
        } else {
            shadowOf(screen()).clickMenuItem(R.id.mr_save);
            host.settle();
        }
    }

    @Test
    public void profileHomeShowsTheRiderFromTheServer() throws Exception {
        signIn();
        JsonObject booking = JsonParser.parseString("{'start_location':{'geo':[151.2093,-33.8688],'address':'Town Hall'},"
                + "'end_location':{'geo':[151.2153,-33.8568],'address':'Opera House'},'is_advanced':true,"
                + "'carSize':0,'accompanyingRider':4}").getAsJsonObject();
        booking.addProperty("card_id", server.cards(RiderServer.RIDER_EMAIL).get(0).get("id").getAsString());
        booking.addProperty("schedule", System.currentTimeMillis() + 2 * 86_400_000L);
        call("POST", "bookings", booking);
        server.edit(s -> {
            rider().addProperty("firstName", "Mia");
            rider().getAsJsonObject("profile").addProperty("pictureUploadId", "seed-avatar-mia");
        });
        openProfile();
        assertEquals("Mia Jones", text(R.id.fp_tv_name));
        waitFor("counts", () -> view(R.id.fp_upcoming_trips_tv).getVisibility() == View.VISIBLE);
        assertEquals("1", text(R.id.fp_upcoming_trips_tv));
        assertEquals("2", text(R.id.fp_cv_promos_tv));
        waitFor("picture", () -> ((ImageView) view(R.id.fp_iv_avatar)).getDrawable() instanceof BitmapDrawable);
        assertFalse(snackbars().contains(str(R.string.complete_profile)));
    }

    @Test
    public void missingDobPromptsOnceToCompleteTheProfile() {
        signIn();
        server.edit(s -> rider().add("dob", JsonNull.INSTANCE));
        host.launch(SplashActivity.class);
        waitForScreen(HomeActivity.class);
        waitFor("complete profile prompt", () -> snackbars().contains(str(R.string.complete_profile)));
        View action = screen().getWindow().getDecorView().findViewById(com.google.android.material.R.id.snackbar_action);
        assertEquals("Edit", ((TextView) action).getText().toString());
        action.performClick();
        waitFor("edit profile", () -> has(R.id.fep_dob_et));
        assertEquals("", text(R.id.fep_dob_et));
        assertEquals("2000", text(R.id.fep_post_et));
        waitFor("prompt gone", () -> snackbars().isEmpty());
        up(R.id.fep_toolbar);
        waitFor("profile again", () -> has(R.id.fp_tv_edit_profile) && view(R.id.fp_tv_edit_profile).isClickable());
        host.settle();
        assertTrue(snackbars().isEmpty());
    }

    @Test
    public void editProfileSavesDobAndPostcodeOnTheServer() {
        openEditProfile();
        assertEquals("1988-02-20", text(R.id.fep_dob_et));
        assertEquals("2000", text(R.id.fep_post_et));
        type(R.id.fep_dob_et, "14/07/1992");
        type(R.id.fep_post_et, "2010");
        save();
        waitFor("back on profile", () -> has(R.id.fp_tv_edit_profile));
        assertEquals("14/07/1992", rider().get("dob").getAsString());
        assertEquals("2010", rider().getAsJsonObject("profile").get("postalCode").getAsString());
    }

    @Test
    public void profileValidationAndServerRefusal() {
        openEditProfile();
        String[][] cases = {
                {"14/07/1992", "", str(R.string.post_empty_error)},
                {"14/07/1992", "200", str(R.string.post_empty_error)},
                {"", "2010", str(R.string.dob_empty_error)},
                {"31/02/1992", "2010", str(R.string.invalid_dob_error)},
                {"14/07/1992", "20AB", str(R.string.failed_update_user)},
        };
        for (String[] c : cases) {
            type(R.id.fep_dob_et, c[0]);
            type(R.id.fep_post_et, c[1]);
            save();
            waitFor(c[2], () -> snackbars().contains(c[2]));
            assertTrue(has(R.id.fep_dob_et));
            waitFor("snackbar gone", () -> snackbars().isEmpty());
        }
        assertEquals("1988-02-20", rider().get("dob").getAsString());
        assertEquals("2000", rider().getAsJsonObject("profile").get("postalCode").getAsString());
    }

    @Test
    public void newPhotoIsUploadedAndBecomesTheRidersPicture() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                "android.permission.READ_MEDIA_IMAGES");
        openEditProfile();
        tap(R.id.fep_add_photo_iv);
        ListView items = ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        items.performItemClick(items.getChildAt(1), 1, items.getItemIdAtPosition(1));
        host.settle();
        Intent chooser = host.external.get(host.external.size() - 1);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());

        File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        BufferedImage image = new BufferedImage(48, 32, BufferedImage.TYPE_INT_RGB);
        image.setRGB(3, 3, 0xff8800);
        ImageIO.write(image, "png", png);
        shadowOf(screen()).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));

        String done = str(R.string.update_user_photo_successful);
        waitFor("upload result", () -> snackbars().contains(done) || snackbars().contains(str(R.string.failed_update_user_photo)));
        assertTrue(snackbars().contains(done));
        assertTrue(((ImageView) view(R.id.fep_add_photo_iv)).getDrawable() instanceof BitmapDrawable);
        String uploadId = rider().getAsJsonObject("profile").get("pictureUploadId").getAsString();
        waitFor("upload finished", () -> "complete".equals(server.upload(uploadId).get("status").getAsString()));
        assertNotNull(server.uploadBytes(uploadId));
        assertTrue(server.uploadBytes(uploadId).length > 0);
    }

    @Test
    public void contactSupportAndDriveWithUsOpenTheBrowser() {
        signIn();
        openProfile();
        tap(R.id.fp_cv_contact_support);
        Intent support = host.external.get(host.external.size() - 1);
        assertEquals(Intent.ACTION_VIEW, support.getAction());
        assertEquals(str(R.string.support_url), support.getDataString());
        tap(R.id.fp_cv_drive_shebah);
        Intent drive = host.external.get(host.external.size() - 1);
        assertEquals(Intent.ACTION_VIEW, drive.getAction());
        assertEquals(str(R.string.signup_url), drive.getDataString());
    }
}
