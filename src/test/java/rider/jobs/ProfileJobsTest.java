/*
 * Exercises the profile tab and the edit-profile screen against the stub server, using the
 * snackbar and view-tree helpers of ProfileSteps. rider() and postcode() read the seeded rider's
 * record straight from the server, so each test can assert what a save actually stored.
 * openEditProfile signs in, opens the profile tab and waits until the DOB field exists before any
 * typing. The seeded rider has DOB 1988-02-20 and postcode 2000, and the tests that should change
 * nothing assert that both values are still on the server at the end.
 */
package rider.jobs;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Instant;

import javax.imageio.ImageIO;

import au.com.shebah.rider.R;
import rider.ui.activities.HomeActivity;
import rider.ui.activities.SplashActivity;
import stubserver.RiderServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Profile home, edit profile (DOB, postcode, photo), contact support and drive-with-us. */
public class ProfileJobsTest extends ProfileSteps {

    /**
     * Called at each use rather than kept in a field, so every assertion reads whatever
     * server.rider returns at that moment.
     */
    private JsonObject rider() {
        return server.rider(RiderServer.RIDER_EMAIL);
    }

    /**
     * The postcode is stored under profile.postalCode, not at the top level of the record.
     */
    private String postcode() {
        return rider().getAsJsonObject("profile").get("postalCode").getAsString();
    }

    private void openEditProfile() {
        signIn();
        openProfile();
        tap(R.id.fp_tv_edit_profile);
        waitFor("edit profile", () -> has(R.id.fep_dob_et));
    }

    @Test
    public void profileHomeShowsTheRiderFromTheServer() throws Exception {
        signIn();
        // The extra JSON starts with a comma because bookTo appends it after carSize; it makes
        // this an advance booking scheduled 86,400 seconds (one day) ahead, and the upcoming-trips
        // count below expects 1.
        bookTo("{'geo':[151.2153,-33.8568]}", ",'is_advanced':true,'schedule':'" + Instant.now().plusSeconds(86_400) + "'");
        server.edit(s -> {
            // The name and picture are changed on the server before openProfile, so they are in
            // the data the profile screen loads.
            rider().addProperty("firstName", "Mia");
            rider().getAsJsonObject("profile").addProperty("pictureUploadId", "seed-avatar-mia");
        });
        openProfile();
        // The new first name joined with the seeded last name.
        assertEquals("Mia Jones", text(R.id.fp_tv_name));
        waitFor("counts", () -> view(R.id.fp_upcoming_trips_tv).getVisibility() == View.VISIBLE);
        assertEquals("1", text(R.id.fp_upcoming_trips_tv));
        assertEquals("2", text(R.id.fp_cv_promos_tv));
        // The avatar counts as loaded once its drawable is a bitmap, fetched through the
        // pictureUploadId set above.
        waitFor("picture", () -> ((ImageView) view(R.id.fp_iv_avatar)).getDrawable() instanceof BitmapDrawable);
        // The seeded rider has a DOB, so no complete-profile prompt appears.
        assertFalse(texts(SNACKBAR).contains(string(R.string.complete_profile)));
    }

    @Test
    public void missingDobPromptsOnceToCompleteTheProfile() {
        signIn();
        // DOB set to JSON null, then the app is launched again from the splash screen so it loads
        // the changed record.
        server.edit(s -> rider().add("dob", JsonNull.INSTANCE));
        host.launch(SplashActivity.class);
        waitForScreen(HomeActivity.class);
        waitFor("complete profile prompt", () -> texts(SNACKBAR).contains(string(R.string.complete_profile)));
        // The list text shows exactly one snackbar action view, labelled Edit.
        assertEquals("[Edit]", texts(com.google.android.material.R.id.snackbar_action).toString());
        tap(com.google.android.material.R.id.snackbar_action);
        waitFor("edit profile", () -> has(R.id.fep_dob_et));
        // The edit screen shows the missing DOB as an empty field, while the postcode still comes
        // from the server.
        assertEquals("", text(R.id.fep_dob_et));
        assertEquals("2000", text(R.id.fep_post_et));
        waitFor("prompt gone", () -> texts(SNACKBAR).isEmpty());
        // Leaves through the toolbar's back arrow; the checks after settle show that the prompt is
        // not raised a second time.
        up(R.id.fep_toolbar);
        waitFor("profile again", () -> has(R.id.fp_tv_edit_profile) && view(R.id.fp_tv_edit_profile).isClickable());
        host.settle();
        assertTrue(texts(SNACKBAR).isEmpty());
    }

    @Test
    public void editProfileSavesDobAndPostcodeOnTheServer() {
        openEditProfile();
        assertEquals("1988-02-20", text(R.id.fep_dob_et));
        assertEquals("2000", text(R.id.fep_post_et));
        // Typed in day/month/year order; the server then holds that string as typed, while the
        // seed used year-month-day.
        type(R.id.fep_dob_et, "14/07/1992");
        type(R.id.fep_post_et, "2010");
        menu(R.id.mr_save);
        waitFor("back on profile", () -> has(R.id.fp_tv_edit_profile));
        assertEquals("14/07/1992", rider().get("dob").getAsString());
        assertEquals("2010", postcode());
    }

    @Test
    public void profileValidationAndServerRefusal() {
        openEditProfile();
        // Each row holds the DOB, the postcode and the snackbar text expected. A three-digit
        // postcode gets the same message as an empty one, an impossible date (31 February) gets
        // its own message, and the last row ends with the update-failed text instead of a field
        // error.
        String[][] cases = {
                {"14/07/1992", "", string(R.string.post_empty_error)},
                {"14/07/1992", "200", string(R.string.post_empty_error)},
                {"", "2010", string(R.string.dob_empty_error)},
                {"31/02/1992", "2010", string(R.string.invalid_dob_error)},
                {"14/07/1992", "20AB", string(R.string.failed_update_user)},
        };
        for (String[] c : cases) {
            type(R.id.fep_dob_et, c[0]);
            type(R.id.fep_post_et, c[1]);
            menu(R.id.mr_save);
            waitFor(c[2], () -> texts(SNACKBAR).contains(c[2]));
            // After each refusal the screen stays on edit profile.
            assertTrue(has(R.id.fep_dob_et));
            // Waiting for the snackbar to clear stops the next case from matching the previous
            // message, since texts reads every snackbar on screen.
            waitFor("snackbar gone", () -> texts(SNACKBAR).isEmpty());
        }
        assertTrue(view(R.id.fep_post_et).isEnabled());
        // The server still holds the seeded values, so none of the refused saves changed the
        // record.
        assertEquals("1988-02-20", rider().get("dob").getAsString());
        assertEquals("2000", postcode());
    }

    @Test
    public void newPhotoIsUploadedAndBecomesTheRidersPicture() throws Exception {
        // Both permissions are granted before the photo tap, so the tap leads straight to the
        // source list dialog.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                "android.permission.READ_MEDIA_IMAGES");
        openEditProfile();
        tap(R.id.fep_add_photo_iv);
        ListView items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // performItemClick needs the row view, its position and its item id.
        items.performItemClick(items.getChildAt(1), 1, items.getItemIdAtPosition(1)); // the gallery
        host.settle();
        // The pick leaves the app as a chooser intent, recorded as the last external intent.
        Intent chooser = lastExternal();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());

        File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        // A 48 by 32 RGB PNG is written to the app's cache and returned as the picked image on the
        // next line.
        ImageIO.write(new BufferedImage(48, 32, BufferedImage.TYPE_INT_RGB), "png", png);
        shadowOf(screen()).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));

        String done = string(R.string.update_user_photo_successful);
        // Waits for either outcome, so a failed upload fails the next assertion instead of timing
        // out.
        waitFor("upload result", () -> texts(SNACKBAR).contains(done) || texts(SNACKBAR).contains(string(R.string.failed_update_user_photo)));
        assertTrue(texts(SNACKBAR).contains(done));
        assertTrue(((ImageView) view(R.id.fep_add_photo_iv)).getDrawable() instanceof BitmapDrawable);
        // The rider's profile now names the upload, and the server must report that upload
        // complete and holding bytes.
        String upload = rider().getAsJsonObject("profile").get("pictureUploadId").getAsString();
        waitFor("upload finished", () -> "complete".equals(server.upload(upload).get("status").getAsString()));
        assertTrue(server.uploadBytes(upload).length > 0);
    }

    @Test
    public void contactSupportAndDriveWithUsOpenTheBrowser() {
        signIn();
        openProfile();
        tap(R.id.fp_cv_contact_support);
        tap(R.id.fp_cv_drive_shebah);
        // Each tap fires a view intent, so the support intent is second to last and the drive
        // intent is last.
        Intent support = host.external.get(host.external.size() - 2), drive = lastExternal();
        assertEquals(Intent.ACTION_VIEW, support.getAction());
        assertEquals(string(R.string.support_url), support.getDataString());
        assertEquals(Intent.ACTION_VIEW, drive.getAction());
        assertEquals(string(R.string.signup_url), drive.getDataString());
    }
}
