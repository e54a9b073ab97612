package rider;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import au.com.shebah.rider.R;
import rider.fcm.ShebahFirebaseMessagingService;
import rider.ui.activities.HomeActivity;
import rider.ui.activities.LoginActivity;
import rider.ui.activities.SplashActivity;
import rider.ui.fragment.home.ride.RiderMapFragment;
import stubhost.Host;
import stubserver.RiderServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the job tests: the app runs under Robolectric as its host (stubs/host) against the
 * replacement server (stubs/server), reset to its seed before each test. Helpers type into and
 * tap the views the screens show, as a rider does.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public abstract class AppTest {

    protected final Host host = new Host();
    protected RiderServer server;

    @Before
    public void startServer() {
        server = Host.server();
        server.reset();
    }

    /**
     * Runs what the app has queued (ButterKnife re-enables taps that way) and closes the screens,
     * so that nothing of this test reaches the next one through the app's static state.
     */
    @After
    public void closeAppScreens() {
        shadowOf(Looper.getMainLooper()).idle();
        host.closeAll();
    }

    /** The screen the rider sees. */
    protected Activity screen() {
        return host.current();
    }

    /** The screen is made again, as Android does when the phone turns. */
    protected void turnPhone() {
        host.screens().stream().filter(c -> c.get() == screen()).findFirst().get().recreate();
    }

    /** A view of the current screen (its fragments included) or of the open dialog. */
    @SuppressWarnings("unchecked")
    protected <T extends View> T view(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing() && dialog.findViewById(id) != null) {
            return (T) dialog.findViewById(id);
        }
        View v = screen().getWindow().getDecorView().findViewById(id);
        if (v == null) {
            throw new AssertionError("no view " + screen().getResources().getResourceEntryName(id)
                    + " on " + screen().getClass().getSimpleName());
        }
        return (T) v;
    }

    protected void type(int id, String text) {
        EditText field = view(id);
        field.setText(text);
    }

    protected void tap(int id) {
        View v = view(id);
        assertTrue(screen().getResources().getResourceEntryName(id) + " can't be tapped", v.performClick());
        host.settle();
    }

    protected String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    /**
     * Waits (15 s of app time) until the condition holds; on a slow machine, where the server's
     * answers take longer, it goes on for up to 20 s more of real time, app time passing with it.
     * Fails the test if the condition never holds.
     */
    protected void waitFor(String what, BooleanSupplier condition) {
        long end = System.nanoTime() + 20_000_000_000L;
        boolean held = host.waitUntil(condition, 15000);
        while (!held && System.nanoTime() < end) {
            try {
                Thread.sleep(80); // with the host's own pause, about as much real time as app time
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                break;
            }
            held = host.waitUntil(condition, 0);
        }
        assertTrue("timed out waiting for " + what, held);
    }

    protected void waitForScreen(Class<? extends Activity> activity) {
        waitFor(activity.getSimpleName(), () -> activity.isInstance(screen()));
    }

    /** Everything the rider can read on the current screen, one text a line. */
    protected String shown() {
        return String.join("\n", Host.texts(screen()));
    }

    /** Texts of the open dialog, if any. */
    protected String dialogShown() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) {
            return "";
        }
        StringBuilder out = new StringBuilder();
        collect(dialog.getWindow().getDecorView(), out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** The seeded rider signs in on the login screen; the app then opens Home. */
    protected HomeActivity signIn() {
        return signIn(RiderServer.RIDER_EMAIL, RiderServer.RIDER_PASSWORD);
    }

    /** This rider signs in on the login screen; the app then opens Home. */
    protected HomeActivity signIn(String email, String password) {
        host.launch(LoginActivity.class);
        type(R.id.al_email_et, email);
        type(R.id.al_password_et, password);
        tap(R.id.al_login_btn);
        waitForScreen(HomeActivity.class);
        return (HomeActivity) screen();
    }

    /** A signed-in rider opens the app from the launcher. */
    protected Activity startSignedIn() {
        signIn();
        host.launch(SplashActivity.class);
        waitForScreen(HomeActivity.class);
        return screen();
    }

    // ---- the rider's steps the job tests share ----

    protected String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** Taps a toolbar or options-menu item of the current screen: its action view when shown, else the menu entry. */
    protected void menu(int id) {
        if (screen().getWindow().getDecorView().findViewById(id) != null) {
            tap(id);
        } else {
            shadowOf(screen()).clickMenuItem(id);
            host.settle();
        }
    }

    /** Taps a button of the open alert dialog. */
    protected void dialogButton(int which) {
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue("no dialog", d != null && d.isShowing());
        click(((AlertDialog) d).getButton(which));
        host.settle();
    }

    /** The newest intent the app handed to another app. */
    protected Intent lastExternal() {
        assertTrue("no intent for another app", !host.external.isEmpty());
        return host.external.get(host.external.size() - 1);
    }

    /** The newest snackbar's text on the current screen, or "". */
    protected String snackbar() {
        return snackbar(screen());
    }

    /** The newest snackbar's text on a screen, or "". */
    protected static String snackbar(Activity on) {
        String[] last = {""};
        findSnackbar(on.getWindow().getDecorView(), last);
        return last[0];
    }

    private static void findSnackbar(View v, String[] last) {
        if (v.getId() == com.google.android.material.R.id.snackbar_text) {
            last[0] = ((TextView) v).getText().toString();
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            findSnackbar(((ViewGroup) v).getChildAt(i), last);
        }
    }

    /**
     * Taps an address card, types the query in place of the field's text as the rider does, key by
     * key, and picks the first place listed with that text.
     */
    protected void pick(int card, int field, String query) {
        tap(card);
        EditText et = view(field);
        et.setText("");
        for (char c : query.toCharArray()) {
            et.append(String.valueOf(c));
        }
        waitFor("places for " + query, () -> row(view(R.id.fas_list_rv), query) != null);
        click(row(view(R.id.fas_list_rv), query));
        host.settle();
    }

    /** On the ride tab: the Sydney Opera House to Central Station, then Ride now; returns the new booking's id. */
    protected String bookRide() {
        pick(R.id.wa_pickup_address_cv, R.id.wa_pickup_address_et, "Sydney Opera House");
        pick(R.id.wa_destination_cv, R.id.wa_destination_et, "Central Station");
        return rideNow();
    }

    /** Ride now, once the fare is shown; returns the new booking's id. */
    protected String rideNow() {
        int before = server.bookingsOf(RiderServer.RIDER_EMAIL).size();
        waitFor("the fare", () -> view(R.id.frr_request_ride_btn).isEnabled() && shown().contains("Standard\n$"));
        tap(R.id.frr_request_ride_btn);
        waitFor("the booking", () -> server.bookingsOf(RiderServer.RIDER_EMAIL).size() > before);
        List<JsonObject> bookings = server.bookingsOf(RiderServer.RIDER_EMAIL);
        return bookings.get(bookings.size() - 1).get("_id").getAsString();
    }

    /** The map of the ride tab now shown. */
    protected GoogleMap map() {
        GoogleMap[] out = new GoogleMap[1];
        for (Fragment f : ((FragmentActivity) screen()).getSupportFragmentManager().getFragments()) {
            if (f instanceof RiderMapFragment && f.isResumed()) {
                ((SupportMapFragment) f.getChildFragmentManager().findFragmentById(R.id.fr_map_f)).getMapAsync(m -> out[0] = m);
            }
        }
        waitFor("the map", () -> out[0] != null);
        return out[0];
    }

    /** The count on the profile tab's badge, "" when hidden. */
    protected String profileBadge() {
        ViewGroup icon = (ViewGroup) ((ViewGroup) view(R.id.nav_tab_profile)).getChildAt(0);
        TextView badge = (TextView) icon.getChildAt(1);
        return badge.isShown() ? badge.getText().toString() : "";
    }

    /** Types number, MM/YY and CVV into a card form. */
    protected void typeCard(int formId, String number, String expiry, String cvv) {
        ViewGroup form = view(formId);
        String[] values = {number, expiry, cvv};
        for (int i = 0; i < 3; i++) {
            ((EditText) form.getChildAt(i)).setText(values[i]);
        }
    }

    /** An expiry date (MM/YY) in August of next year. */
    protected static String expiryNextYear() {
        return String.format("08/%02d", (Calendar.getInstance().get(Calendar.YEAR) + 1) % 100);
    }

    /** The rider taps the photo button, chooses to take a photo, and the camera hands this one back. */
    protected void takePhoto(int photoButton, Bitmap photo) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                "android.permission.READ_MEDIA_IMAGES");
        tap(photoButton);
        ListView items = ((AlertDialog) ShadowDialog.getShownDialogs().stream()
                .filter(d -> d instanceof AlertDialog && d.isShowing()).reduce((a, b) -> b).get()).getListView();
        items.performItemClick(items.getChildAt(0), 0, items.getItemIdAtPosition(0)); // take a photo
        host.settle();
        Intent camera = lastExternal();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        shadowOf(screen()).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        host.settle();
    }

    protected static String dollars(int cents) {
        return String.format(Locale.getDefault(), "$%.2f", cents / 100.0);
    }

    protected static int cents(String dollars) {
        return Math.round(Float.parseFloat(dollars.replace("$", "")) * 100);
    }

    /**
     * The rider pulls the list down. The spinner's animation ends in the next drawn frame, which
     * Robolectric never draws, so that frame's end-of-animation call is made here.
     */
    protected void pull(SwipeRefreshLayout list) throws Exception {
        long t = SystemClock.uptimeMillis();
        float x = list.getWidth() / 2f;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 20, 0));
        for (int i = 1; i <= 10; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x, 20 + i * 60, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 240, MotionEvent.ACTION_UP, x, 620, 0));
        assertTrue(list.isRefreshing());
        Method end = View.class.getDeclaredMethod("onAnimationEnd");
        end.setAccessible(true);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i).getClass().getSimpleName().equals("CircleImageView")) {
                end.invoke(list.getChildAt(i));
            }
        }
        host.settle();
    }

    /** Taps a view that has a click listener. */
    protected static void click(View v) {
        assertTrue("can't tap " + v, v.performClick());
    }

    /** The list row showing this text, or null. */
    protected static View row(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            StringBuilder out = new StringBuilder();
            texts(list.getChildAt(i), out);
            if (out.toString().contains(text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** The visible texts under a view, one a line. */
    protected static void texts(View v, StringBuilder out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            out.append(((TextView) v).getText()).append('\n');
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            texts(((ViewGroup) v).getChildAt(i), out);
        }
    }

    /** The first view of this type under a view, or null. */
    protected static <T> T find(View v, Class<T> type) {
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T found = find(((ViewGroup) v).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    // ---- the server's side: other phones, the driver, FCM ----

    /**
     * A call of the server's API by this rider from another phone, in a session of their own (JSON
     * may use single quotes; null: no body). Fails unless the server reports success; returns its reply.
     */
    protected JsonObject api(String rider, String method, String path, String json) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
            c.setRequestMethod(method);
            c.setRequestProperty("Authorization", "Bearer " + server.createSession(rider));
            if (json != null) {
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", "application/json");
                try (OutputStream out = c.getOutputStream()) {
                    out.write(json.replace('\'', '"').getBytes(StandardCharsets.UTF_8));
                }
            }
            try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
                JsonObject reply = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
                assertTrue(path + ": " + reply, c.getResponseCode() < 400 && reply.get("success").getAsInt() == 1);
                return reply;
            }
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * The rider books 483 George St to Eddy Ave from another phone, on their first card (one is
     * added if they have none): now, or tomorrow with Sarah. Returns the booking's id.
     */
    protected String book(String rider, boolean advance) {
        if (server.cards(rider).isEmpty()) {
            api(rider, "POST", "rider/cards", "{'card_token':'tok_visa_4242_12_2099'}");
        }
        String card = server.cards(rider).get(0).get("id").getAsString();
        String body = "{'card_id':'" + card + "','carSize':0,'accompanyingRider':4,"
                + "'start_location':{'geo':[151.2061,-33.8732],'address':'483 George St, Sydney NSW 2000'},"
                + "'end_location':{'geo':[151.207,-33.8832],'address':'Eddy Ave, Haymarket NSW 2000'},"
                + (advance ? "'is_advanced':true,'preferredDriverId':'drv-sarah','schedule':"
                + "'" + Instant.now().plusSeconds(86_400) + "'" : "'is_advanced':false") + "}";
        return api(rider, "POST", "bookings", body).getAsJsonObject("data").get("_id").getAsString();
    }

    /** The driver's name as the ride screens show it ("Sarah W."). */
    protected String driverName(String bookingId) {
        JsonObject d = server.bookingJson(bookingId).getAsJsonObject("driver");
        return d.get("firstName").getAsString() + " " + d.get("lastName").getAsString().charAt(0) + ".";
    }

    /** The latest push of this type the server sent to the seeded rider. */
    protected JsonObject lastPush(String type) {
        return lastPush("rdr-amelia", type);
    }

    /** The latest push the server sent to this rider id, of this type (null: any). */
    protected JsonObject lastPush(String riderId, String type) {
        JsonObject found = null;
        for (JsonObject p : server.pushes()) {
            if (p.has("data") && p.has("to") && riderId.equals(p.get("to").getAsString())
                    && (type == null || type.equals(p.getAsJsonObject("data").get("notificationType").getAsString()))) {
                found = p;
            }
        }
        assertNotNull("the server sent " + riderId + " no " + type + " push", found);
        return found;
    }

    /** FCM's delivery of a push to the app's messaging service: its data as the "data" string, plus the notification part. */
    protected void deliver(JsonObject push) {
        JsonObject data = push.getAsJsonObject("data");
        Bundle notification = new Bundle();
        notification.putString("title", data.has("title") ? data.get("title").getAsString() : null);
        notification.putString("body", data.has("message") ? data.get("message").getAsString() : null);
        Intent intent = new Intent("com.google.firebase.MESSAGING_EVENT")
                .putExtra("data", data.toString()).putExtra("notification", notification);
        Robolectric.buildService(ShebahFirebaseMessagingService.class, intent).create().startCommand(0, 1);
    }
}
