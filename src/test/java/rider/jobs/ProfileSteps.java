package rider.jobs;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;



import java.util.ArrayList;
import java.util.List;

import au.com.shebah.rider.R;
import rider.AppTest;
import rider.ui.activities.HomeActivity;
import rider.ui.activities.SplashActivity;
import rider.ui.activities.TripCompleteActivity;
import stubserver.RiderServer;

import static org.robolectric.Shadows.shadowOf;

/** Steps the profile, history, settings and promotion-info jobs share. */
abstract class ProfileSteps extends AppTest {

    static final int SNACKBAR = com.google.android.material.R.id.snackbar_text;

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
        waitFor("Home", () -> screen() instanceof HomeActivity || screen() instanceof TripCompleteActivity);
        if (screen() instanceof TripCompleteActivity) {
            // a finished trip not rated yet opens over Home: the rider goes back from it
            screen().onBackPressed();
            host.backToCaller();
        }
        waitForScreen(HomeActivity.class);
        tap(R.id.nav_tab_profile);
        waitFor("profile data", () -> view(R.id.fp_tv_edit_profile).isClickable());
    }

    /** The rider books a ride from Town Hall on their card from another phone; extra JSON members are added. */
    String bookTo(String to, String extra) {
        String card = server.cards(RiderServer.RIDER_EMAIL).get(0).get("id").getAsString();
        return api(RiderServer.RIDER_EMAIL, "POST", "bookings", "{'card_id':'" + card + "','start_location':{'geo':[151.2093,-33.8688],"
                + "'address':'Town Hall'},'end_location':" + to + ",'carSize':0" + extra + "}")
                .getAsJsonObject("data").get("_id").getAsString();
    }
}
