package rider.jobs;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.devmarvel.creditcardentry.library.CreditCardForm;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.function.Predicate;

import au.com.shebah.rider.R;
import rider.AppTest;
import rider.ui.activities.OnBoardingActivity;
import rider.ui.activities.SplashActivity;
import rider.ui.activities.StartActivity;
import stubhost.Host;
import stubserver.RiderServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Steps the launch and account jobs share. */
abstract class AccountSteps extends AppTest {

    /** As on a phone, the installed app is signed (the start screen logs its key hash). */
    @After
    public void clearSettings() {
        System.clearProperty("rider.facebook.token");
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    /** A new rider opens the app and goes past onboarding to the start screen. */
    protected void openStart() {
        host.launch(SplashActivity.class);
        waitForScreen(OnBoardingActivity.class);
        tap(R.id.aob_continue_btn);
        waitForScreen(StartActivity.class);
    }

    /** Facebook answers with this token; other hosts (its picture) go to the local server as proxy. */
    protected void facebookAnswers(String token) {
        System.setProperty("rider.facebook.token", token);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
    }

    /**
     * Waits for a snackbar with this text, then for it to go: a snackbar queued behind another is
     * held only weakly and may be lost to garbage collection, so the next one must not queue.
     */
    protected void snackbarSays(String text) {
        if (!host.waitUntil(() -> snackbar().equals(text), 15000)) {
            assertEquals("snackbar", text, snackbar());
        }
        waitFor("snackbar gone", () -> snackbar().isEmpty());
    }

    /** The newest snackbar's text, or "". */
    protected String snackbar() {
        String[] last = {""};
        find(screen().getWindow().getDecorView(), last);
        return last[0];
    }

    private static void find(View v, String[] last) {
        if (v.getId() == com.google.android.material.R.id.snackbar_text) {
            last[0] = ((TextView) v).getText().toString();
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            find(((ViewGroup) v).getChildAt(i), last);
        }
    }

    protected String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** Taps a toolbar or options-menu item of the current screen. */
    protected void menu(int id) {
        shadowOf(screen()).clickMenuItem(id);
        host.settle();
    }

    /** Taps a check box (it has no click listener, so performClick reports false). */
    protected void tick(int id) {
        ((CheckBox) view(id)).performClick();
        host.settle();
    }

    protected void dialogButton(int which) {
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue("no dialog", d != null && d.isShowing());
        ((AlertDialog) d).getButton(which).performClick();
        host.settle();
    }

    /** Another app (system settings) comes in front of the screen, then the rider comes back. */
    protected void leaveAndReturn(Activity activity) {
        controller(activity).pause().stop().restart().resume();
        host.settle();
    }

    /** The newest screen of this kind that the app opened (maybe under another), or null. */
    protected <T extends Activity> T opened(Class<T> cls) {
        ActivityController<? extends Activity> c = controller(cls::isInstance);
        return c == null ? null : cls.cast(c.get());
    }

    private ActivityController<? extends Activity> controller(Activity activity) {
        return controller(a -> a == activity);
    }

    /** Newest first among the host's screens (Host has no accessor for them yet). */
    @SuppressWarnings("unchecked")
    private ActivityController<? extends Activity> controller(Predicate<Activity> which) {
        try {
            Field f = Host.class.getDeclaredField("mStack");
            f.setAccessible(true);
            List<ActivityController<? extends Activity>> stack = (List<ActivityController<? extends Activity>>) f.get(host);
            for (int i = stack.size() - 1; i >= 0; i--) {
                if (which.test(stack.get(i).get())) {
                    return stack.get(i);
                }
            }
            return null;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** On the details step the rider takes a photo with the camera. */
    protected void takePhoto() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_MEDIA_IMAGES);
        tap(R.id.add_photo_iv);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        host.settle();
        Intent camera = host.external.get(host.external.size() - 1);
        assertTrue(MediaStore.ACTION_IMAGE_CAPTURE.equals(camera.getAction()));
        Bitmap photo = Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888);
        shadowOf(screen()).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        host.settle();
    }

    /** Types number, MM/YY and CVV into a card form. */
    protected void typeCard(int formId, String number, String expiry, String cvv) {
        CreditCardForm form = view(formId);
        String[] values = {number, expiry, cvv};
        for (int i = 0; i < 3; i++) {
            ((EditText) form.getChildAt(i)).setText(values[i]);
        }
    }

    /** A booking of the seeded rider, placed through the server's API, moved on to these statuses. */
    protected String booking(String... statuses) throws Exception {
        String body = "{\"card_id\":\"" + server.cards(RiderServer.RIDER_EMAIL).get(0).get("id").getAsString()
                + "\",\"start_location\":{\"geo\":[151.2070,-33.8732],\"address\":\"Town Hall\"},"
                + "\"end_location\":{\"geo\":[151.2153,-33.8568],\"address\":\"Opera House\"}}";
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + "bookings").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Authorization", "Bearer " + server.createSession(RiderServer.RIDER_EMAIL));
        c.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        String id = JsonParser.parseString(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8))
                .getAsJsonObject().getAsJsonObject("data").get("_id").getAsString();
        for (String s : statuses) {
            server.setBookingStatus(id, s);
        }
        return id;
    }
}
