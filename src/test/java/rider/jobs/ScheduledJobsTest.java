/*
 * Drives the rider app under Robolectric to check advance bookings end to end. Each test seeds or
 * edits the stub server, starts the app signed in, acts on views by id, then checks both the
 * screen and what the server stored. The scheduling tests go through setTrip and pickDay, which
 * turns the picker dialog's day wheel with synthetic drags built by turn. The upcoming-trip tests
 * seed a booking with book and reach it through openUpcomingTrips. pickupText rebuilds the label
 * the screen should show for a picked time, so assertions use the same Today/Tomorrow/weekday
 * rule.
 */
package rider.jobs;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.Button;
import android.widget.NumberPicker;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.github.florent37.singledateandtimepicker.SingleDateAndTimePicker;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Instant;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import au.com.shebah.rider.R;
import rider.AppTest;
import rider.ui.activities.ScheduleBookingActivity;
import stubserver.RiderServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stubserver.RiderServer.RIDER_EMAIL;

/** Advance bookings, from the app's start with the seeded rider signed in. */
public class ScheduledJobsTest extends AppTest {

    // ---- booking for later ----

    @Test
    public void scheduleRideForLater() {
        start();
        setTrip();
        tap(R.id.frr_schedule_ride_btn);
        waitForScreen(ScheduleBookingActivity.class);
        // One forward turn moves the pickup a day past the picker's first day, and the server's
        // stored schedule must equal this exact instant.
        Date picked = pickDay(1);
        // The enabled button is the sign that a fare estimate arrived for the new time, so later
        // checks do not race the request.
        waitFor("estimate", () -> view(R.id.asb_schedule_ride_btn).isEnabled());
        assertEquals(pickupText(picked), text(R.id.asb_pickup_time_tv));
        tap(R.id.asb_prefer_driver_panel);
        waitFor("drivers", () -> row(view(R.id.asb_driver_list_rl), "Sarah W.") != null);
        // Row count of the first listing, kept so the second listing can be compared with it.
        int drivers = ((RecyclerView) view(R.id.asb_driver_list_rl)).getChildCount();
        // the list opened a second time shows each driver once, as the server has them now
        tap(R.id.asb_prefer_driver_selected_panel_ll);
        // The server's driver record is edited in place between the two listings, so the new
        // initial can only appear if the list is fetched again.
        server.driver("drv-sarah").addProperty("lastName", "Brown");
        tap(R.id.asb_prefer_driver_panel);
        waitFor("drivers", () -> row(view(R.id.asb_driver_list_rl), "Sarah B.") != null);
        assertEquals(drivers, ((RecyclerView) view(R.id.asb_driver_list_rl)).getChildCount());
        click(row(view(R.id.asb_driver_list_rl), "Sarah B.").findViewById(R.id.lldsb_details_container_ll));
        waitFor("estimate", () -> view(R.id.asb_schedule_ride_btn).isEnabled());
        assertEquals("Sarah B.", text(R.id.asb_driver_selected_tv_name));
        // The on-screen estimate is kept so it can be compared with the server's stored fare after
        // booking.
        String estimate = text(R.id.aab_estimate_tv);
        tap(R.id.asb_schedule_ride_btn);
        host.backToCaller();

        waitFor("booked dialog", () -> dialogShown().contains("Your ride has been booked"));
        assertTrue(dialogShown(), dialogShown().contains("Your card will be authorised 24 hours before pickup."));
        // get(0) takes the rider's first stored booking as the one just made.
        JsonObject b = server.bookingsOf(RIDER_EMAIL).get(0);
        assertEquals(RiderServer.ADVANCED, b.get("status").getAsInt());
        assertEquals(picked.toInstant(), Instant.parse(b.get("schedule").getAsString()));
        assertEquals("drv-sarah", b.get("preferredDriver").getAsString());
        // The server holds the fare in cents: 1234 divides to 12.34 and formats as "Estimated
        // fare: $12.34", which must match the screen.
        assertEquals(estimate, String.format("Estimated fare: $%.2f", b.get("fareEstimate").getAsInt() / 100.0));
        // The profile tab's badge counts this one booking; cancelUpcomingBooking checks that it
        // empties again.
        waitFor("badge", () -> profileBadge().equals("1"));
    }

    @Test
    public void pickupTimeWindow() {
        // With a two-day window, the day wheel should stop two days past its first day, which the
        // five turns below test.
        server.edit(s -> s.config().addProperty("maxAdvanceBookingDays", "2"));
        start();
        setTrip();
        tap(R.id.frr_schedule_ride_btn);
        waitForScreen(ScheduleBookingActivity.class);
        waitFor("estimate", () -> view(R.id.asb_schedule_ride_btn).isEnabled());
        // now is read after the screen loaded, so the bounds below leave slack around the minimum
        // pickup time.
        long now = System.currentTimeMillis();
        // meanwhile the server's window shrinks to a day
        server.edit(s -> s.config().addProperty("maxAdvanceBookingDays", "0"));
        // Five forward turns on a wheel bounded by the two-day window read at start; turns past
        // its last day do not move it.
        Date last = pickDay(5);
        // Two days is 2 * 86,400,000 ms, so for 50 minutes past now the time would be now +
        // 172,800,000 + 3,000,000 ms, inside the 40 to 61 minute band.
        assertTrue(last.toString(), last.getTime() > now + 2 * 86_400_000L + 40 * 60_000L
                && last.getTime() <= now + 2 * 86_400_000L + 61 * 60_000L);
        // the wheel ended 2 days after the minimum; the server refuses that time, scheduling stays off
        host.settle();
        assertFalse(view(R.id.asb_schedule_ride_btn).isEnabled());
        assertFalse(view(R.id.aab_estimate_tv).isShown());
        // back to the first day: its earliest time is the minimum (an hour ahead, to 15 minutes), accepted
        Date first = pickDay(-2);
        // 50 minutes is 3,000,000 ms and 68 minutes is 4,080,000 ms past now.
        assertTrue(first.toString(), first.getTime() > now + 50 * 60_000L && first.getTime() <= now + 68 * 60_000L);
        waitFor("estimate", () -> view(R.id.asb_schedule_ride_btn).isEnabled());
        assertEquals(pickupText(first), text(R.id.asb_pickup_time_tv));
    }

    // ---- upcoming trips ----

    @Test
    public void upcomingTrips() {
        // true seeds an advance booking, the trip listed as "Tomorrow"; false, as in the
        // split-fare tests, seeds a ride for now.
        book(RIDER_EMAIL, true);
        start();
        waitFor("badge", () -> profileBadge().equals("1"));
        openUpcomingTrips();
        String trip = shown();
        assertTrue(trip, trip.contains("White Toyota Camry Hybrid (AB12CD)") && trip.contains("Tomorrow")
                && trip.contains("483 George St, Sydney NSW 2000") && trip.contains("Eddy Ave, Haymarket NSW 2000"));
        // The info icon opens the trip's detail dialog, which the later exit tap closes.
        tap(R.id.iut_tripinfo_iv);
        assertEquals("Sarah Wilson", text(R.id.driverNameTv));
        // the phone turns: the trip stays shown
        turnPhone();
        assertEquals("Sarah Wilson", text(R.id.driverNameTv));
        assertTrue(view(R.id.cancelTripBtn).isShown());
        tap(R.id.exitBtn);
        // The latest dialog Robolectric recorded is the trip detail, so this checks that exit
        // dismissed it.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void cancelUpcomingBooking() {
        String id = book(RIDER_EMAIL, true);
        start();
        openUpcomingTrips();
        tap(R.id.iut_tripinfo_iv);
        tap(R.id.cancelTripBtn);
        // Confirms the cancel alert with its positive button.
        dialogButton(AlertDialog.BUTTON_POSITIVE);
        waitFor("no trips", () -> view(R.id.fut_empty_tv).isShown());
        // The list must be empty both by its placeholder and by row count, and the booking is kept
        // on the server with a cancelled status.
        assertEquals(0, ((RecyclerView) view(R.id.fut_rv_trips)).getChildCount());
        assertEquals(RiderServer.CANCELLED, server.booking(id).get("status").getAsInt());
        waitFor("no badge", () -> profileBadge().isEmpty());
    }

    @Test
    public void refusedCancelPutsRowBack() throws Exception {
        String id = book(RIDER_EMAIL, true);
        start();
        openUpcomingTrips();
        // The list still shows the old row, so the app's cancel request meets a booking that is no
        // longer cancellable.
        server.setBookingStatus(id, "CANCELLED"); // the driver cancels first
        tap(R.id.iut_tripinfo_iv);
        tap(R.id.cancelTripBtn);
        dialogButton(AlertDialog.BUTTON_POSITIVE);
        // The refusal is shown as a toast, and the row stays in the list.
        waitFor("toast", () -> "This booking can no longer be cancelled".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(shown().contains("White Toyota Camry Hybrid (AB12CD)"));
        assertTrue(server.booking(id).get("totals").isJsonNull()); // no rider cancellation was charged
        // Pull to refresh fetches the list again, which now drops the cancelled booking, and the
        // spinner must stop afterwards.
        pull(view(R.id.fut_srl_trips));
        waitFor("no trips", () -> view(R.id.fut_empty_tv).isShown());
        assertEquals(0, ((RecyclerView) view(R.id.fut_rv_trips)).getChildCount());
        assertFalse(((SwipeRefreshLayout) view(R.id.fut_srl_trips)).isRefreshing());
    }

    // ---- the rider's steps ----

    private void start() {
        // Location and contacts are granted before launch, so no permission prompt interrupts the
        // flow.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_CONTACTS);
        startSignedIn();
    }

    /** Town Hall to Central Station through the address search. */
    private void setTrip() {
        // pick fills each address through its search box; the schedule button turns on once fares
        // for the trip arrive.
        pick(R.id.wa_pickup_address_cv, R.id.wa_pickup_address_et, "Sydney Town Hall");
        pick(R.id.wa_destination_cv, R.id.wa_destination_et, "Central Station");
        waitFor("fares", () -> view(R.id.frr_schedule_ride_btn).isEnabled());
    }

    /** Opens the pickup time picker, turns the day wheel by days and confirms; returns the time picked. */
    private Date pickDay(int days) {
        tap(R.id.asb_pickup_time_tv);
        // The picker dialog is the latest dialog Robolectric recorded.
        Dialog dialog = ShadowDialog.getLatestDialog();
        SingleDateAndTimePicker picker = find(dialog.getWindow().getDecorView(), SingleDateAndTimePicker.class);
        // The picker's first child is taken as the day wheel.
        NumberPicker day = (NumberPicker) picker.getChildAt(0);
        for (int i = 0; i < Math.abs(days); i++) {
            // The sign of days sets the direction, so pickDay(-2) makes two backward turns.
            turn(day, days > 0);
        }
        // The date is read from the picker before confirming, so it is the value the wheel
        // reached.
        Date picked = picker.getDate();
        assertEquals(pickupText(picked), text(R.id.asb_pickup_time_tv)); // shown as the wheel turns
        // The first Button found in the dialog is taken as its confirm button.
        click(find(dialog.getWindow().getDecorView(), Button.class));
        return picked;
    }

    /** How the screen names a pickup time: "Today, 9:30 AM", "Tomorrow, 9:30 AM" or "Fri 8 Mar, 9:30 AM". */
    private static String pickupText(Date at) {
        // yyyyMMdd in Locale.ROOT compares calendar days only, whatever the device's language.
        SimpleDateFormat day = new SimpleDateFormat("yyyyMMdd", Locale.ROOT);
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DATE, 1);
        // Quoted words are literals to SimpleDateFormat; a time of 9:30 on the day after today
        // comes out as "Tomorrow, 9:30 AM".
        String label = day.format(at).equals(day.format(new Date())) ? "'Today'"
                : day.format(at).equals(day.format(tomorrow.getTime())) ? "'Tomorrow'" : "EEE d MMM";
        return new SimpleDateFormat(label + ", h:mm a", Locale.getDefault()).format(at);
    }

    /** Drags a wheel by one entry, as a finger does. */
    private static void turn(NumberPicker wheel, boolean forward) {
        // from is the value before the drag; the loop stops once the value changes, so each call
        // moves at most one entry and gives up after 99 moves.
        int from = wheel.getValue();
        long t = SystemClock.uptimeMillis();
        float x = wheel.getWidth() / 2f, y = wheel.getHeight() / 2f;
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i < 100 && wheel.getValue() == from; i++) {
            // Moving the finger up (negative y) moves the wheel forward; each step is 4 pixels and
            // 40 ms after the previous one.
            y += forward ? -4 : 4;
            wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 40, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        // The release is stamped long after the moves, so its speed is low and the wheel settles
        // on the entry it reached.
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 9000, MotionEvent.ACTION_UP, x, y, 0));
    }

    private void openUpcomingTrips() {
        tap(R.id.nav_tab_profile);
        tap(R.id.fp_cv_upcoming_trips);
        // Waits for exactly one row, as each test here seeds a single advance booking.
        waitFor("upcoming trip", () -> ((RecyclerView) view(R.id.fut_rv_trips)).getChildCount() == 1);
    }
}
