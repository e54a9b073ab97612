package rider.jobs;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.devmarvel.creditcardentry.library.CreditCardForm;

import org.junit.After;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

import au.com.shebah.rider.R;
import rider.AppTest;
import rider.ui.activities.OnBoardingActivity;
import rider.ui.activities.SplashActivity;
import rider.ui.activities.StartActivity;
import stubhost.Host;
import stubserver.RiderServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Steps the launch and account jobs share: the app's start, menus, prompts' results, the photo, the card. */
abstract class AccountSteps extends AppTest {

    @After
    public void clearFacebookAndProxy() {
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

    /**
     * Facebook answers with this token. Requests to other hosts (the Facebook picture) go to the
     * local server as a proxy, so nothing leaves this machine.
     */
    protected void facebookAnswers(String token) {
        System.setProperty("rider.facebook.token", token);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
    }

    /** The newest snackbar's text, or "". */
    protected String snackbar() {
        String[] last = {""};
        find(screen().getWindow().getDecorView(), last);
        return last[0];
    }

    private static void find(View v, String[] last) {
        if (v.getId() == com.google.android.material.R.id.snackbar_text && v instanceof TextView) {
            last[0] = ((TextView) v).getText().toString();
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                find(((ViewGroup) v).getChildAt(i), last);
            }
        }
    }

    protected String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** Taps a toolbar or options-menu item of the current screen. */
    protected void menu(int id) {
        assertTrue(shadowOf(screen()).clickMenuItem(id));
        host.settle();
    }

    /** Taps a button of the open dialog. */
    protected void dialogButton(int which) {
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue("no dialog", d != null && d.isShowing());
        ((AlertDialog) d).getButton(which).performClick();
        host.settle();
    }

    /** The finished screen's result goes back to the screen that asked for it, which comes back to the front. */
    protected void resultBackTo(Activity caller, Activity finished) {
        shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(),
                shadowOf(finished).getResultIntent());
        controller(caller).restart().resume();
        host.settle();
    }

    /** The same screen goes to the back (another app in front) and comes to the front again. */
    protected void leaveAndReturn(Activity activity) {
        controller(activity).pause().stop().restart().resume();
        host.settle();
    }

    private ActivityController<? extends Activity> controller(Activity activity) {
        for (ActivityController<? extends Activity> c : stack()) {
            if (c.get() == activity) {
                return c;
            }
        }
        throw new AssertionError("not started by the host: " + activity);
    }

    /** The newest screen of this kind that the app opened (it may be under another one). */
    protected <T extends Activity> T started(Class<T> cls) {
        List<ActivityController<? extends Activity>> stack = stack();
        for (int i = stack.size() - 1; i >= 0; i--) {
            if (cls.isInstance(stack.get(i).get())) {
                return cls.cast(stack.get(i).get());
            }
        }
        throw new AssertionError("no " + cls.getSimpleName() + " opened");
    }

    /** The host's screens, oldest first (the host keeps them private; it has no accessor yet). */
    @SuppressWarnings("unchecked")
    private List<ActivityController<? extends Activity>> stack() {
        try {
            Field f = Host.class.getDeclaredField("mStack");
            f.setAccessible(true);
            return (List<ActivityController<? extends Activity>>) f.get(host);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The rider takes a photo with the camera on the add-photo step of registration. */
    protected void takePhoto() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_EXTERNAL_STORAGE);
        tap(R.id.add_photo_iv);
        AlertDialog chooser = (AlertDialog) ShadowDialog.getLatestDialog();
        chooser.getListView().performItemClick(null, 0, 0);
        host.settle();
        Intent camera = null;
        for (Intent i : host.external) {
            if (MediaStore.ACTION_IMAGE_CAPTURE.equals(i.getAction())) {
                camera = i;
            }
        }
        assertTrue("camera not opened", camera != null);
        Bitmap photo = Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.MAGENTA);
        shadowOf(screen()).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        host.settle();
    }

    /** Types a card into a card form: number, MM/YY, CVV. */
    protected void typeCard(int formId, String number, String expiry, String cvv) {
        CreditCardForm form = view(formId);
        ((EditText) form.getChildAt(0)).setText(number);
        ((EditText) form.getChildAt(1)).setText(expiry);
        ((EditText) form.getChildAt(2)).setText(cvv);
    }

    /** The seeded rider's booking, placed through the server's API and moved on to the given statuses. */
    protected String booking(String... statuses) throws Exception {
        String token = server.createSession(RiderServer.RIDER_EMAIL);
        String card = server.cards(RiderServer.RIDER_EMAIL).get(0).get("id").getAsString();
        String body = "{\"card_id\":\"" + card + "\","
                + "\"start_location\":{\"geo\":[151.2070,-33.8732],\"address\":\"Town Hall, Sydney\"},"
                + "\"end_location\":{\"geo\":[151.2153,-33.8568],\"address\":\"Sydney Opera House\"}}";
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + "bookings").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Authorization", "Bearer " + token);
        c.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        String reply = new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        String id = com.google.gson.JsonParser.parseString(reply).getAsJsonObject()
                .getAsJsonObject("data").get("_id").getAsString();
        for (String s : statuses) {
            server.setBookingStatus(id, s);
        }
        return id;
    }
}
