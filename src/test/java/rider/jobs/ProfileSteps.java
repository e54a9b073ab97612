package rider.jobs;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.RuntimeEnvironment;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import au.com.shebah.rider.R;
import rider.AppTest;
import rider.ui.activities.HomeActivity;
import rider.ui.activities.SplashActivity;
import rider.utils.SessionUtils;
import stubserver.RiderServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Steps the profile, history, settings and promotion-info jobs share. */
abstract class ProfileSteps extends AppTest {

    static final int SNACKBAR = com.google.android.material.R.id.snackbar_text;

    String str(int res) {
        return RuntimeEnvironment.getApplication().getString(res);
    }

    boolean has(int id) {
        return screen().getWindow().getDecorView().findViewById(id) != null;
    }

    /** The texts (a WebView: its page) of every view with this id on screen. */
    List<String> texts(int id) {
        List<String> out = new ArrayList<>();
        collect(screen().getWindow().getDecorView(), id, out);
        return out;
    }

    private static void collect(View v, int id, List<String> out) {
        if (v.getId() == id) {
            out.add(v instanceof WebView ? shadowOf((WebView) v).getLastLoadedUrl() : ((TextView) v).getText().toString());
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            collect(((ViewGroup) v).getChildAt(i), id, out);
        }
    }

    /** A toolbar menu item: its action view when shown, else the menu entry. */
    void menu(int id) {
        if (has(id)) {
            tap(id);
        } else {
            shadowOf(screen()).clickMenuItem(id);
            host.settle();
        }
    }

    /** The toolbar's back arrow. */
    void up(int toolbarId) {
        ViewGroup bar = view(toolbarId);
        for (int i = 0; i < bar.getChildCount(); i++) {
            if (bar.getChildAt(i) instanceof ImageButton) {
                bar.getChildAt(i).performClick();
            }
        }
        host.settle();
    }

    /** The signed-in rider opens the app and taps the Profile tab; the rider's data has arrived. */
    void openProfile() {
        host.launch(SplashActivity.class);
        waitForScreen(HomeActivity.class);
        tap(R.id.nav_tab_profile);
        waitFor("profile data", () -> view(R.id.fp_tv_edit_profile).isClickable());
    }

    /** A call of the rider's app with its session: bookings are made on the ride screens. */
    JsonObject call(String method, String path, String json) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        c.setRequestMethod(method);
        c.setRequestProperty("Authorization", "Bearer " + SessionUtils.getSessionToken());
        c.setDoOutput(true);
        c.getOutputStream().write(json.replace('\'', '"').getBytes(StandardCharsets.UTF_8));
        JsonObject reply = JsonParser.parseString(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        assertEquals(reply.toString(), 1, reply.get("success").getAsInt());
        return reply.get("data").isJsonObject() ? reply.getAsJsonObject("data") : null;
    }

    /** Books a ride from Town Hall, paid by the rider's card; extra JSON members are added. */
    String book(String to, String extra) throws Exception {
        String card = server.cards(RiderServer.RIDER_EMAIL).get(0).get("id").getAsString();
        return call("POST", "bookings", "{'card_id':'" + card + "','start_location':{'geo':[151.2093,-33.8688],"
                + "'address':'Town Hall'},'end_location':" + to + ",'carSize':0" + extra + "}").get("_id").getAsString();
    }
}
