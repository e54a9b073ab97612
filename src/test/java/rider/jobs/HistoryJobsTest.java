package rider.jobs;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import au.com.shebah.rider.R;
import rider.AppTest;
import rider.ui.activities.HomeActivity;
import rider.ui.activities.SplashActivity;
import rider.ui.activities.TripDetailsActivity;
import rider.utils.SessionUtils;
import stubserver.RiderServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** G3 past trips (paging, pull to refresh, empty state), G4 trip details and report. */
public class HistoryJobsTest extends AppTest {

    private String str(int res) {
        return RuntimeEnvironment.getApplication().getString(res);
    }

    /** A call the rider's app makes with its session (for bookings made on the ride screens). */
    private JsonObject call(String method, String path, JsonObject body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        c.setRequestMethod(method);
        c.setRequestProperty("Authorization", "Bearer " + SessionUtils.getSessionToken());
        c.setRequestProperty("Content-Type", "application/json");
        c.setDoOutput(true);
        c.getOutputStream().write(body.toString().getBytes(StandardCharsets.UTF_8));
        JsonObject reply = JsonParser.parseString(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        assertEquals(reply.toString(), 1, reply.get("success").getAsInt());
        return reply.has("data") && reply.get("data").isJsonObject() ? reply.getAsJsonObject("data") : null;
    }

    /** The rider books a ride (the n-th destination along the harbour) with a child seat and a pet; a driver takes it. */
    private String trip(int n, String end) throws Exception {
        JsonObject booking = JsonParser.parseString("{'start_location':{'geo':[151.2093,-33.8688],'address':'Town Hall'},"
                + "'is_advanced':false,'carSize':0,'accompanyingRider':0,'metadata':{'hasPet':true},"
                + "'facilitiesList':[{'id':'fac-child-seat','amount':1,'title':'Child seat'}]}").getAsJsonObject();
        booking.add("end_location", JsonParser.parseString("{'geo':[" + (151.2153 + n * 0.004) + ",-33.8568],'address':'Stop " + n + "'}"));
        booking.addProperty("card_id", server.cards(RiderServer.RIDER_EMAIL).get(0).get("id").getAsString());
        String id = call("POST", "bookings", booking).get("_id").getAsString();
        server.setBookingStatus(id, "ACCEPTED");
        if (end.equals("COMPLETED")) {
            server.setBookingStatus(id, "IN_TRANSIT");
        }
        server.setBookingStatus(id, end);
        return id;
    }

    private RecyclerView openPastTrips() {
        host.launch(SplashActivity.class);
        waitForScreen(HomeActivity.class);
        tap(R.id.nav_tab_profile);
        tap(R.id.fp_cv_past_trips);
        waitFor("past trips", () -> view(R.id.fpt_loading_rl).getVisibility() == View.GONE);
        return view(R.id.fpt_rv_trips);
    }

    private String rowText(RecyclerView rows, int position, int id) {
        return ((TextView) rows.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    /**
     * The rider pulls the list down. The spinner's animation ends in the next drawn frame, which
     * Robolectric never draws, so that frame's end-of-animation call is made here.
     */
    private void pull(SwipeRefreshLayout list) throws Exception {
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

    @Test
    public void pastTripsArePagedByTheCursor() throws Exception {
        signIn();
        String cancelled = trip(0, "CANCELLED");
        for (int n = 1; n <= 11; n++) {
            trip(n, "COMPLETED");
        }
        RecyclerView rows = openPastTrips();
        assertEquals(10, rows.getAdapter().getItemCount());
        JsonObject newest = server.bookingJson(server.bookingsOf(RiderServer.RIDER_EMAIL).get(11).get("_id").getAsString());
        JsonObject driver = newest.getAsJsonObject("driver");
        assertTrue(rowText(rows, 0, R.id.ipt_tv_name).contains(driver.get("firstName").getAsString()));
        assertEquals(String.format("$%.2f", newest.getAsJsonObject("totals").get("price").getAsInt() / 100.0),
                rowText(rows, 0, R.id.ipt_tv_cost));

        rows.scrollBy(0, 5000);
        waitFor("next page", () -> rows.getAdapter().getItemCount() == 12);
        rows.scrollToPosition(11);
        host.settle();
        View last = rows.findViewHolderForAdapterPosition(11).itemView;
        assertEquals(View.VISIBLE, last.findViewById(R.id.ipt_tv_cancelled).getVisibility());
        assertEquals(4, server.booking(cancelled).get("status").getAsInt());
    }

    @Test
    public void noTripsShowsTheEmptyStateUntilAPullBringsTheFirstTrip() throws Exception {
        signIn();
        RecyclerView rows = openPastTrips();
        assertEquals(View.VISIBLE, view(R.id.fpt_empty_tv).getVisibility());
        assertEquals(0, rows.getAdapter().getItemCount());

        trip(1, "COMPLETED");
        pull(view(R.id.fpt_srl_trips));
        waitFor("refreshed", () -> rows.getAdapter().getItemCount() == 1);
        assertEquals(View.GONE, view(R.id.fpt_empty_tv).getVisibility());
    }

    @Test
    public void tripDetailsShowFeesSeatsCardAndRatingAndReportOpensTheBrowser() throws Exception {
        signIn();
        String id = trip(1, "COMPLETED");
        call("PUT", "bookings/" + id, JsonParser.parseString("{'review':{'rating':4,'comment':'Lovely'},'tipAmount':5}").getAsJsonObject());
        RecyclerView rows = openPastTrips();
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ipt_details_container_rl).performClick();
        waitForScreen(TripDetailsActivity.class);

        JsonObject booking = server.bookingJson(id);
        JsonObject totals = booking.getAsJsonObject("totals");
        String shown = shown();
        System.out.println("G4: " + shown);
        assertEquals(String.format("$%.2f", totals.get("price").getAsInt() / 100.0), text(R.id.atd_tv_trip_cost));
        assertEquals(4f, ((RatingBar) view(R.id.atd_rb_rating)).getRating(), 0.01);
        waitFor("card", () -> text(R.id.atd_tv_card_number).contains("4242"));
        for (String part : new String[]{"Town Hall", "Stop 1", str(R.string.trip_fare) + "\n" + String.format("$%.2f",
                totals.get("p2pAmount").getAsInt() / 100.0), str(R.string.driver_tip) + "\n$5.00", str(R.string.state_levy),
                "Child seat", "Pet"}) {
            assertTrue(part + " in " + shown, shown.contains(part));
        }

        if (screen().getWindow().getDecorView().findViewById(R.id.m_report) != null) {
            tap(R.id.m_report);
        } else {
            shadowOf(screen()).clickMenuItem(R.id.m_report);
            host.settle();
        }
        Intent report = host.external.get(host.external.size() - 1);
        assertEquals(Intent.ACTION_VIEW, report.getAction());
        assertEquals(str(R.string.report_url), report.getDataString());
    }
}
