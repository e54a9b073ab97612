/*
 * Fills the server with finished bookings for the signed-in rider, then checks the profile's past
 * trips list and a trip's details screen against the server's records. trip books each ride
 * through bookTo and moves it through the driver's statuses, so history is created without using
 * the ride tab. openPastTrips waits for the loading view to go before returning the list, which
 * the tests then scroll, pull or open.
 */
package rider.jobs;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;

import androidx.recyclerview.widget.RecyclerView;
import com.google.gson.JsonObject;

import org.junit.Test;

import au.com.shebah.rider.R;
import rider.ui.activities.TripDetailsActivity;
import stubserver.RiderServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Past trips (paging, pull to refresh, empty state), trip details and report. */
public class HistoryJobsTest extends ProfileSteps {

    /** A ride to the n-th stop along the harbour with a child seat and a pet; a driver takes it to its end. */
    private String trip(int n, String end) throws Exception {
        // Stop n lies n times 0.004 degrees of longitude east of 151.2153, so stop 3 is at
        // 151.2273; the second string adds a child seat and a pet to the booking body.
        String id = bookTo("{'geo':[" + (151.2153 + n * 0.004) + ",-33.8568],'address':'Stop " + n + "'}",
                ",'accompanyingRider':0,'metadata':{'hasPet':true},'facilitiesList':[{'id':'fac-child-seat','amount':1}]");
        server.setBookingStatus(id, "ACCEPTED");
        // A completed trip passes through in transit first, while a cancelled one is ended right
        // after acceptance.
        if (end.equals("COMPLETED")) {
            server.setBookingStatus(id, "IN_TRANSIT");
        }
        server.setBookingStatus(id, end);
        return id;
    }

    private RecyclerView openPastTrips() {
        openProfile();
        tap(R.id.fp_cv_past_trips);
        // The list is read only once the loading overlay is gone, so its counts are not taken
        // mid-load.
        waitFor("past trips", () -> view(R.id.fpt_loading_rl).getVisibility() == View.GONE);
        return view(R.id.fpt_rv_trips);
    }

    private static String price(JsonObject booking, String member) {
        // totals hold cents, formatted the way the list shows them.
        return dollars(booking.getAsJsonObject("totals").get(member).getAsInt());
    }

    @Test
    public void pastTripsArePagedByTheCursor() throws Exception {
        signIn();
        String cancelled = trip(0, "CANCELLED");
        String newest = null;
        // Eleven completed trips after one cancelled make twelve, two more than the first page of
        // ten.
        for (int n = 1; n <= 11; n++) {
            newest = trip(n, "COMPLETED");
        }
        RecyclerView rows = openPastTrips();
        assertEquals(10, rows.getAdapter().getItemCount());
        JsonObject first = server.bookingJson(newest);
        // Row 0 shows the newest trip, so the list runs newest first.
        assertTrue(texts(R.id.ipt_tv_name).get(0).contains(first.getAsJsonObject("driver").get("firstName").getAsString()));
        assertEquals(price(first, "price"), texts(R.id.ipt_tv_cost).get(0));

        // Scrolling past the end asks for the next page, and the count grows to all 12 trips.
        rows.scrollBy(0, 5000);
        waitFor("next page", () -> rows.getAdapter().getItemCount() == 12);
        rows.scrollToPosition(11);
        host.settle();
        // The last row, the oldest, is the cancelled trip and shows its cancelled mark.
        assertEquals(View.VISIBLE, rows.findViewHolderForAdapterPosition(11).itemView.findViewById(R.id.ipt_tv_cancelled).getVisibility());
        assertEquals(RiderServer.CANCELLED, server.booking(cancelled).get("status").getAsInt());
    }

    @Test
    public void noTripsShowsTheEmptyStateUntilAPullBringsTheFirstTrip() throws Exception {
        signIn();
        RecyclerView rows = openPastTrips();
        assertEquals(View.VISIBLE, view(R.id.fpt_empty_tv).getVisibility());
        assertEquals(0, rows.getAdapter().getItemCount());

        trip(1, "COMPLETED");
        pull(view(R.id.fpt_srl_trips));
        // Pulling refetches the list, so a trip made after it loaded appears and the empty text
        // hides.
        waitFor("refreshed", () -> rows.getAdapter().getItemCount() == 1);
        assertEquals(View.GONE, view(R.id.fpt_empty_tv).getVisibility());
    }

    @Test
    public void tripDetailsShowFeesSeatsCardAndRatingAndReportOpensTheBrowser() throws Exception {
        signIn();
        String id = trip(1, "COMPLETED");
        // A rating, a comment and a tip of 5 are added through the API, the way the rider would
        // add them after the trip.
        api(RiderServer.RIDER_EMAIL, "PUT", "bookings/" + id, "{'review':{'rating':4,'comment':'Lovely'},'tipAmount':5}");
        openPastTrips().findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ipt_details_container_rl).performClick();
        waitForScreen(TripDetailsActivity.class);

        JsonObject booking = server.bookingJson(id);
        assertEquals(price(booking, "price"), text(R.id.atd_tv_trip_cost));
        assertEquals(4f, ((RatingBar) view(R.id.atd_rb_rating)).getRating(), 0.01);
        // The card number is waited for because it appears only after the screen has opened.
        waitFor("card", () -> text(R.id.atd_tv_card_number).equals("•••• 4242"));
        waitFor("the trip's map", () -> ((ImageView) view(R.id.atd_iv_map)).getDrawable() instanceof BitmapDrawable);
        String shown = shown();
        // Each label from the app's strings is joined to its amount by a newline; the state levy
        // is checked only up to its dollar sign.
        for (String part : new String[]{"Town Hall", "Stop 1", string(R.string.trip_fare) + "\n" + price(booking, "p2pAmount"),
                string(R.string.driver_tip) + "\n$5.00", string(R.string.state_levy) + "\n$", "Child seat", "Pet"}) {
            assertTrue(part + " in " + shown, shown.contains(part));
        }

        menu(R.id.m_report);
        // Report leaves the app, so the last external intent is the one that views the report URL.
        Intent report = lastExternal();
        assertEquals(Intent.ACTION_VIEW, report.getAction());
        assertEquals(string(R.string.report_url), report.getDataString());
    }
}
