package rider.jobs;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.widget.RatingBar;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polyline;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import au.com.shebah.rider.R;
import rider.AppTest;
import rider.ui.activities.BadDriverActivity;
import rider.ui.activities.CancelRideActivity;
import rider.ui.activities.CustomTipActivity;
import rider.ui.activities.HomeActivity;
import rider.ui.activities.SplashActivity;
import rider.ui.activities.TripCompleteActivity;
import stubserver.RiderServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A ride the rider books on the ride tab, from the wait for a driver to the rating. The
 * driver's side is the server's control call; the nearest seeded driver to the Opera House is
 * Sarah (phone 0411000001, at -33.8688, 151.2093).
 */
public class RideJobsTest extends AppTest {

    private static final String RIDER = RiderServer.RIDER_EMAIL;
    private static final LatLng PICKUP = new LatLng(-33.8568, 151.2153), DESTINATION = new LatLng(-33.8832, 151.2070);

    /**
     * The request waits for a driver; no driver found ends it; the rider asks again and cancels.
     * (The driver accepting ends the wait in acceptedRide, the start of the tests below.)
     */
    @Test
    public void waitForDriverOrCancel() {
        start();
        String first = bookRide();
        waitFor("the wait for a driver", () -> shown().contains("Finding your driver"));
        assertTrue(shown(), shown().contains("Bennelong Point, Sydney NSW 2000, Australia\nEddy Ave, Haymarket NSW 2000\nCancel request"));
        server.setBookingStatus(first, "CANCELLED");
        waitFor("the no-cars message", () -> shown().contains(screen().getString(R.string.no_cars_available_message)));
        assertFalse(shown().contains("Finding your driver"));

        String second = rideNow();
        server.setBookingStatus(second, "ASSIGNED");
        waitFor("the wait for a driver", () -> shown().contains("Finding your driver"));
        tap(R.id.fbip_cancel_btn);
        waitFor("the request to close", () -> !shown().contains("Finding your driver") && shown().contains("Ride now"));
        assertEquals(RiderServer.CANCELLED, server.booking(second).get("status").getAsInt());
        assertEquals("cancelled_by_rider", lastUpdate(second));
    }

    /** Accepted, the driver, car and pickup route show; in transit, the route goes to the destination. */
    @Test
    public void trackRide() {
        String id = acceptedRide();
        waitFor("the driver, car, trip and card", () -> shown().contains("Sarah W.\n4.9\nWhite Toyota Camry Hybrid (AB12CD)\n"
                + "Driver accreditation no. DA-100201\nBennelong Point, Sydney NSW 2000, Australia\nEddy Ave, Haymarket NSW 2000\n••••4242"));
        GoogleMap map = map();
        LatLng sarah = new LatLng(-33.8688, 151.2093);
        waitFor("the car and its route to the pickup", () -> carAt(map, sarah) && route(map, sarah, PICKUP));

        server.setBookingStatus(id, "IN_TRANSIT");
        waitFor("the ride in transit", () -> !view(R.id.frc_call_tv).isShown());
        assertFalse(view(R.id.frc_cancel_tv).isShown() || view(R.id.frc_message_tv).isShown());
        LatLng onTheWay = new LatLng(-33.8650, 151.2100);
        server.moveDriver("drv-sarah", onTheWay.latitude, onTheWay.longitude);
        waitFor("the car and its route to the destination", () -> carAt(map, onTheWay) && route(map, onTheWay, DESTINATION));
    }

    /** Call and Message hand the driver's number to the dialler and the SMS app. */
    @Test
    public void callOrMessageDriver() {
        acceptedRide();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        tap(R.id.frc_call_tv);
        Intent call = lastExternal();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:0411000001", call.getDataString());
        tap(R.id.frc_message_tv);
        Intent sms = lastExternal();
        assertEquals(Intent.ACTION_VIEW, sms.getAction());
        assertEquals("sms:0411000001", sms.getDataString());
    }

    /** Share opens the SMS app with the server's message and a link to the shared trip. */
    @Test
    public void shareRide() {
        acceptedRide();
        // the link comes from the server after the driver is shown; until then a tap only says so
        waitFor("the share message", () -> {
            if (!host.external.isEmpty() && "sms:".equals(lastExternal().getDataString())) {
                return true;
            }
            view(R.id.frc_invite_tv).performClick();
            return false;
        });
        Intent share = lastExternal();
        assertEquals("sms:", share.getDataString());
        String body = share.getStringExtra("sms_body");
        String prefix = "Amelia is sharing a ride with you. Follow the trip here: http://127.0.0.1:" + server.port() + "/share/";
        assertTrue(body, body.startsWith(prefix));
    }

    /** Cancel shows the fee, the cancel goes through with its token, the map is cleared. */
    @Test
    public void cancelAcceptedRide() {
        String id = acceptedRide();
        // The driver accepted ten minutes ago: the free cancellation time is over.
        server.edit(s -> s.booking(id).addProperty("$acceptedMs", System.currentTimeMillis() - 600_000));
        tap(R.id.frc_cancel_tv);
        waitForScreen(CancelRideActivity.class);
        waitFor("the fee", () -> shown().contains("Cancel your ride?\nA cancellation fee of $10.00 will be charged."));
        tap(R.id.acr_confirm_btn);
        assertEquals(Activity.RESULT_OK, host.backToCaller());
        waitFor("the map without the ride", () -> !shown().contains("Sarah W.") && map().getPolylines().isEmpty());
        JsonObject booking = server.bookingJson(id);
        assertEquals(RiderServer.CANCELLED, booking.get("status").getAsInt());
        assertEquals("cancelled_by_rider", lastUpdate(id));
    }

    /** The trip ends, the rider rates, comments and gives a custom tip; the server keeps them. */
    @Test
    public void rateAndTip() {
        String id = acceptedRide();
        server.setBookingStatus(id, "IN_TRANSIT");
        server.setBookingStatus(id, "COMPLETED");
        waitForScreen(TripCompleteActivity.class);
        int fare = server.booking(id).getAsJsonObject("totals").get("price").getAsInt();
        assertTrue(shown().contains(String.format("Your ride with Sarah is complete\nTrip fare\n%d.%02d", fare / 100, fare % 100)));
        ((RatingBar) view(R.id.atc_rb_rating)).setRating(4);
        type(R.id.atc_comment_et, "Lovely driver");
        tap(R.id.atc_tip_btn);
        waitForScreen(CustomTipActivity.class);
        type(R.id.tipEt, "."); // no amount: no tip, and the rider is back to pick one
        tap(R.id.saveBtn);
        host.backToCaller();
        tap(R.id.atc_tip_btn);
        waitForScreen(CustomTipActivity.class);
        type(R.id.tipEt, "7.50");
        tap(R.id.saveBtn);
        host.backToCaller();
        assertTrue(shown().contains("Tip:\n$7.50"));
        tap(R.id.atc_done_btn);
        waitFor("the screen to close", () -> !(screen() instanceof TripCompleteActivity));
        JsonObject booking = server.booking(id);
        assertEquals(4, booking.getAsJsonObject("riderReview").get("rating").getAsInt());
        assertEquals("Lovely driver", booking.getAsJsonObject("riderReview").get("comment").getAsString());
        assertEquals(750, booking.getAsJsonObject("totals").get("tipAmount").getAsInt());
    }

    /** A blank report is refused on the screen; a written one is stored on the trip. */
    @Test
    public void reportDriver() {
        String id = book(RIDER, false);
        server.setBookingStatus(id, "ACCEPTED");
        server.setBookingStatus(id, "COMPLETED");
        signIn();
        host.launch(BadDriverActivity.class, new Intent(RuntimeEnvironment.getApplication(), BadDriverActivity.class)
                .putExtra(BadDriverActivity.BOOKING_ID_EXTRA_KEY, id));
        tap(R.id.abd_send_btn);
        waitFor("the empty-report message", () -> shown().contains(screen().getString(R.string.screen_bad_driver_report_empty_error)));
        assertTrue(server.booking(id).getAsJsonArray("$reports").isEmpty());
        type(R.id.abd_report_et, "  Drove on the footpath  ");
        tap(R.id.abd_send_btn);
        waitFor("the report sent", () -> screen().getString(R.string.screen_bad_driver_report_sent)
                .equals(ShadowToast.getTextOfLatestToast()));
        List<?> reports = server.booking(id).getAsJsonArray("$reports").asList();
        assertEquals(1, reports.size());
        assertEquals("Drove on the footpath", ((JsonObject) reports.get(0)).get("other").getAsString());
    }

    /**
     * Cancel refusals: an expired quote is refused with the server's message and the ride stays;
     * the retry gets a fresh quote; once the driver has cancelled, the refusal counts as cancelled.
     */
    @Test
    public void cancelRefusals() {
        String id = acceptedRide();
        tap(R.id.frc_cancel_tv);
        waitForScreen(CancelRideActivity.class);
        waitFor("the quote", () -> shown().contains("There is no cancellation fee."));
        String token = cancelToken(id);
        // Five minutes pass: the quote expires.
        server.edit(s -> s.booking(id).getAsJsonObject("$cancel").addProperty("expires", 0L));
        tap(R.id.acr_confirm_btn);
        waitFor("the refusal", () -> shown().contains("The cancellation has expired. Please try again."));
        assertEquals(RiderServer.ACCEPTED, server.booking(id).get("status").getAsInt());
        assertTrue(screen() instanceof CancelRideActivity);

        tap(R.id.acr_confirm_btn);
        waitFor("a fresh quote", () -> !token.equals(cancelToken(id)) && shown().contains("There is no cancellation fee."));
        server.setBookingStatus(id, "CANCELLED");
        tap(R.id.acr_confirm_btn);
        assertEquals(Activity.RESULT_OK, host.backToCaller());
        waitFor("the map without the ride", () -> !shown().contains("Sarah W."));
        assertEquals("cancelled_by_driver", lastUpdate(id));
    }

    // ---- helpers ----

    /**
     * The signed-in rider opens the app anew: the screens of the earlier run are closed first, as
     * when its process ended, so that no second Home polls the ride.
     */
    private void start() {
        signIn();
        host.closeAll();
        host.launch(SplashActivity.class);
        waitForScreen(HomeActivity.class);
    }

    /** A booked ride the driver's side accepts; returns when the rider sees the driver. */
    private String acceptedRide() {
        start();
        String id = bookRide();
        server.setBookingStatus(id, "ASSIGNED");
        server.setBookingStatus(id, "ACCEPTED");
        waitFor("the driver", () -> shown().contains("Sarah W."));
        return id;
    }

    /** The one route drawn goes from one point to the other (encoded polylines keep 5 decimals). */
    private static boolean route(GoogleMap map, LatLng from, LatLng to) {
        List<Polyline> lines = map.getPolylines();
        if (lines.size() != 1) {
            return false;
        }
        List<LatLng> points = lines.get(0).getPoints();
        return near(points.get(0), from) && near(points.get(points.size() - 1), to);
    }

    private static boolean carAt(GoogleMap map, LatLng where) {
        for (Marker m : map.getMarkers()) {
            if (m.getIcon().getResourceId() == R.drawable.car && near(m.getPosition(), where)) {
                return true;
            }
        }
        return false;
    }

    private static boolean near(LatLng a, LatLng b) {
        return Math.abs(a.latitude - b.latitude) < 1e-4 && Math.abs(a.longitude - b.longitude) < 1e-4;
    }

    private String cancelToken(String bookingId) {
        JsonObject quote = server.booking(bookingId).getAsJsonObject("$cancel");
        return quote == null ? null : quote.get("token").getAsString();
    }

    private String lastUpdate(String bookingId) {
        List<?> updates = server.booking(bookingId).getAsJsonArray("updates").asList();
        return ((JsonObject) updates.get(updates.size() - 1)).get("actionName").getAsString();
    }
}
