/*
 * Replays server pushes into the app as FCM would. Each test moves a booking or account on the
 * stub server, takes the latest push of one notificationType with lastPush, and passes it to
 * deliver. With the app in front, the tests check what the screen shows, often within a bounded
 * wait. After host.leaveApp, with AppForegroundObserver reporting background, they check the
 * posted system notification and the intent it opens, or that none is posted. The helpers at the
 * end read the push's data object, find and confirm dialogs, and set up a split fare between the
 * signed-in rider and a second account.
 */
package rider.jobs;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import au.com.shebah.rider.R;
import rider.AppTest;
import rider.ui.activities.HomeActivity;
import rider.ui.activities.SplashActivity;
import rider.ui.activities.TripCompleteActivity;
import rider.utils.AppForegroundObserver;
import rider.utils.SessionUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stubserver.RiderServer.RIDER_EMAIL;

/** The server's pushes reach the app's messaging service as FCM hands them over. */
public class PushJobsTest extends AppTest {

    /**
     * A second rider account that books, invites and accepts split fares.
     */
    private static final String OLIVIA = "olivia@example.com";

    @Test
    public void driverAcceptedShowsTheDriverBeforeTheNextPoll() {
        signIn();
        String id = bookRide();
        waitFor("the waiting panel", () -> view(R.id.fbip_cancel_btn).isShown());
        // The status changes on the server before the push is delivered, so the driver is already
        // on the booking when the app handles it.
        server.setBookingStatus(id, "ACCEPTED");
        deliver(lastPush("DRIVER_ACCEPTED"));
        // The result of host.waitUntil is asserted, with 2500 ms as the limit.
        assertTrue(host.waitUntil(() -> shown().contains(driverName(id)), 2500));
        // The waiting panel's cancel button is gone once the driver shows.
        assertFalse(view(R.id.fbip_cancel_btn).isShown());
    }

    @Test
    public void scheduledRideAcceptedShowsTheDriver() {
        // An advance booking made before sign-in; the push for its acceptance has type
        // SYSTEM_SCHEDULE.
        String id = book(RIDER_EMAIL, true);
        signIn();
        server.setBookingStatus(id, "ACCEPTED");
        deliver(lastPush("SYSTEM_SCHEDULE"));
        waitFor("the scheduled ride's driver", () -> shown().contains(driverName(id)));
    }

    @Test
    public void driverInTransitHidesCancelAndCall() {
        signIn();
        String id = acceptedRide();
        // The call option is visible while the ride is accepted; being in transit hides both call
        // and cancel.
        assertTrue(view(R.id.frc_call_tv).isShown());
        server.setBookingStatus(id, "IN_TRANSIT");
        deliver(lastPush("DRIVER_IN_TRANSIT"));
        assertFalse(view(R.id.frc_call_tv).isShown() || view(R.id.frc_cancel_tv).isShown());
    }

    @Test
    public void driverCompletedOpensTripComplete() {
        signIn();
        String id = acceptedRide();
        server.setBookingStatus(id, "COMPLETED");
        deliver(lastPush("DRIVER_COMPLETED"));
        // The push alone must bring up trip complete within 1000 ms.
        assertTrue(host.waitUntil(() -> screen() instanceof TripCompleteActivity, 1000));
    }

    @Test
    public void driverCancelledShowsTheMessageAndResetsTheMap() {
        signIn();
        String id = acceptedRide();
        server.setBookingStatus(id, "CANCELLED");
        JsonObject push = lastPush("DRIVER_CANCELLED");
        deliver(push);
        // The message, the pickup field back on screen and the call option gone must all hold in
        // the same check.
        assertTrue(host.waitUntil(() -> shown().contains(message(push)) && view(R.id.wa_pickup_address_et).isShown()
                && !view(R.id.frc_call_tv).isShown(), 1000));
    }

    @Test
    public void advanceBookingCancelledShowsTheMessageAndReloadsTheBadge() {
        String id = book(RIDER_EMAIL, true);
        signIn();
        // The badge counts the one advance booking; after the cancellation it is empty.
        waitFor("the upcoming trips badge", () -> "1".equals(profileBadge()));
        server.setBookingStatus(id, "CANCELLED");
        JsonObject push = lastPush("DRIVER_CANCELLED_ADVANCED");
        deliver(push);
        waitFor("the message and no badge", () -> shown().contains(message(push)) && profileBadge().isEmpty());
    }

    @Test
    public void noDriverEndsTheWait() {
        signIn();
        String id = bookRide();
        waitFor("the waiting panel", () -> view(R.id.fbip_cancel_btn).isShown());
        server.setBookingStatus(id, "CANCELLED");
        deliver(lastPush("SYSTEM_CANCELLED"));
        // Read from the activity's resources, because this push's own message is not what the
        // screen must show.
        String noCars = screen().getString(R.string.no_cars_available_message);
        assertTrue(host.waitUntil(() -> shown().contains(noCars) && !view(R.id.fbip_cancel_btn).isShown(), 1000));
    }

    @Test
    public void insufficientFundsShowsTheReason() {
        server.edit(s -> s.cards(RIDER_EMAIL).get(0).addProperty("last4", "0002")); // declined by the server
        signIn();
        bookRide();
        JsonObject push = lastPush("INSUFFICIENT_FUNDS");
        deliver(push);
        // The toast carries the push's own message text.
        assertEquals(message(push), ShadowToast.getTextOfLatestToast());
        waitFor("the request panel reset", () -> !view(R.id.fbip_cancel_btn).isShown());
    }

    @Test
    public void riderNotificationOpensAFixedDialog() {
        signIn();
        server.notifyRider(RIDER_EMAIL, "Road works", "George St is closed tonight");
        deliver(lastPush("RIDER_NOTIFICATION"));
        Dialog dialog = riderDialog("Road works", "George St is closed tonight");
        // Not cancelable, so the dialog closes only through its button, which ok() clicks.
        assertFalse(shadowOf(dialog).isCancelable());
        ok(dialog);
    }

    @Test
    public void splitFareInvitationOpensThePanel() {
        signIn();
        // The second account books a ride, gets a driver and invites the phone number +61400000001
        // (%2B is an encoded plus).
        String main = book(OLIVIA, false);
        server.setBookingStatus(main, "ACCEPTED");
        api(OLIVIA, "POST", "bookings/" + main + "/invites?phone=%2B61400000001", "");
        JsonObject push = lastPush("INVITE_USER");
        deliver(push);
        assertTrue(text(R.id.main_rider_tv).contains("Olivia Brown"));
        // The push's fareEstimate, formatted by dollars, is the split fare shown.
        assertEquals(dollars(data(push, "fareEstimate").getAsInt()), text(R.id.split_fare_tv));
        waitFor("the driver", () -> text(R.id.notification_driver_name_tv).equals(driverName(main)));
    }

    @Test
    public void invitedRiderAcceptedReloadsUpcomingTrips() {
        String id = book(RIDER_EMAIL, true);
        signIn();
        tap(R.id.nav_tab_profile);
        tap(R.id.fp_cv_upcoming_trips);
        waitFor("the upcoming trip", () -> shown().contains("Eddy Ave"));
        inviteOliviaWhoAccepts(id);
        // Before the push, the list does not show the second rider; only the delivered push makes
        // the list reload.
        assertFalse(shown().contains("Olivia Brown"));
        deliver(lastPush("INVITED_RIDER_ACCEPTED"));
        waitFor("the trip shared with Olivia", () -> shown().contains("Olivia Brown"));
    }

    @Test
    public void ridePushesInTheBackgroundPostNotifications() { // accepted, in transit, completed
        signIn();
        String id = book(RIDER_EMAIL, false);
        host.leaveApp();
        assertFalse(AppForegroundObserver.isInForeground());
        server.setBookingStatus(id, "ACCEPTED");
        deliver(lastPush("DRIVER_ACCEPTED"));
        Intent open = notification("Booking Accepted", lastPush("DRIVER_ACCEPTED"), SplashActivity.class);
        // The accepted notification opens the splash screen with no extras, and launching with
        // that intent still reaches Home with the driver.
        assertNull(open.getExtras());
        host.launch(SplashActivity.class, open);
        waitFor("the ride's driver", () -> screen() instanceof HomeActivity && shown().contains(driverName(id)));
        // Back in the background before the next status, so that push also becomes a notification.
        host.leaveApp();
        assertFalse(AppForegroundObserver.isInForeground());
        server.setBookingStatus(id, "IN_TRANSIT");
        deliver(lastPush("DRIVER_IN_TRANSIT"));
        // notification() requires exactly one posted notification, so at each check only the
        // latest one is present.
        notification("Your driver will arrive soon.", lastPush("DRIVER_IN_TRANSIT"), HomeActivity.class);
        server.setBookingStatus(id, "COMPLETED");
        deliver(lastPush("DRIVER_COMPLETED"));
        notification("Booking Completed", lastPush("DRIVER_COMPLETED"), HomeActivity.class);
    }

    @Test
    public void cancelNotificationsOpenHomeWithTheMessage() { // a ride's and an advance booking's
        // The advance booking is made before sign-in, the ride after it.
        String advanced = book(RIDER_EMAIL, true);
        signIn();
        String id = book(RIDER_EMAIL, false);
        host.leaveApp();
        assertFalse(AppForegroundObserver.isInForeground());
        server.setBookingStatus(id, "ACCEPTED");
        // Accepted first, then cancelled.
        server.setBookingStatus(id, "CANCELLED");
        deliver(lastPush("DRIVER_CANCELLED"));
        Intent open = notification("Booking Cancelled", lastPush("DRIVER_CANCELLED"), HomeActivity.class);
        // The cancel intent carries the push message to Home as an extra.
        assertEquals(message(lastPush("DRIVER_CANCELLED")), open.getStringExtra(HomeActivity.BOOKING_CANCELLED_MESSAGE_EXTRA_KEY));
        server.setBookingStatus(advanced, "CANCELLED");
        JsonObject push = lastPush("DRIVER_CANCELLED_ADVANCED");
        deliver(push);
        // Launching Home with that intent shows the message.
        host.launch(HomeActivity.class, notification("Advance Booking Cancelled", push, HomeActivity.class));
        waitFor("the cancellation message", () -> shown().contains(message(push)));
    }

    @Test
    public void backgroundPushesWithoutNotification() { // no driver, insufficient funds, rider notification, unknown type
        signIn();
        host.leaveApp();
        assertFalse(AppForegroundObserver.isInForeground());
        server.setBookingStatus(book(RIDER_EMAIL, false), "CANCELLED");
        deliver(lastPush("SYSTEM_CANCELLED"));
        server.edit(s -> s.cards(RIDER_EMAIL).get(0).addProperty("last4", "0002"));
        book(RIDER_EMAIL, false);
        deliver(lastPush("INSUFFICIENT_FUNDS"));
        // A real push copied, with its notificationType changed to one the app does not list;
        // deepCopy leaves the object lastPush returned unchanged.
        JsonObject unknown = lastPush("SYSTEM_CANCELLED").deepCopy();
        unknown.getAsJsonObject("data").addProperty("notificationType", "DRIVER_WAVED");
        deliver(unknown);
        server.notifyRider(RIDER_EMAIL, "First", "One");
        deliver(lastPush("RIDER_NOTIFICATION"));
        server.notifyRider(RIDER_EMAIL, "Second", "Two");
        deliver(lastPush("RIDER_NOTIFICATION"));
        // None of the five pushes posted a notification, and the two rider notifications were kept
        // in the session.
        assertTrue(notifications().isEmpty());
        assertEquals(2, SessionUtils.getRiderNotifications().size());

        // On the next launch both kept notifications open as dialogs, and confirming them empties
        // the stored list.
        host.launch(SplashActivity.class);
        waitForScreen(HomeActivity.class);
        ok(riderDialog("First", "One"));
        ok(riderDialog("Second", "Two"));
        assertTrue(SessionUtils.getRiderNotifications().isEmpty());
    }

    @Test
    public void splitFareNotifications() { // invitation and acceptance, in the background
        String id = book(RIDER_EMAIL, true);
        signIn();
        host.leaveApp();
        assertFalse(AppForegroundObserver.isInForeground());
        // The same phone number as in the foreground invitation test.
        api(OLIVIA, "POST", "bookings/" + book(OLIVIA, false) + "/invites?phone=%2B61400000001", "");
        JsonObject invite = lastPush("INVITE_USER");
        deliver(invite);
        Intent open = notification("Invite User", invite, HomeActivity.class);
        // The intent extras carry the booking id, the inviter's name and fareEstimate as a string.
        assertEquals(data(invite, "bookingId").getAsString(), open.getStringExtra(HomeActivity.INVITE_USER_NOTIFICATION));
        assertEquals("Olivia Brown", open.getStringExtra(HomeActivity.INVITE_USER_NAME));
        assertEquals(data(invite, "fareEstimate").getAsString(), open.getStringExtra(HomeActivity.INVITE_USER_RIDER_AMOUNT));

        inviteOliviaWhoAccepts(id);
        deliver(lastPush("INVITED_RIDER_ACCEPTED"));
        open = notification("Invited Rider Accepted", lastPush("INVITED_RIDER_ACCEPTED"), HomeActivity.class);
        // The acceptance flag arrives as the string "true", not as a boolean.
        assertEquals("true", open.getStringExtra(HomeActivity.INVITE_USER_ACCEPTED));
    }

    /**
     * Every value a push carries sits under its data object.
     */
    private static JsonElement data(JsonObject push, String key) {
        return push.getAsJsonObject("data").get(key);
    }

    private static String message(JsonObject push) {
        return data(push, "message").getAsString();
    }

    private static List<Notification> notifications() {
        // Robolectric's shadow of the NotificationManager lists the posted notifications.
        return shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class)).getAllNotifications();
    }

    /** Checks the one posted notification and returns the intent it opens. */
    private Intent notification(String title, JsonObject push, Class<? extends Activity> opens) {
        List<Notification> all = notifications();
        // Exactly one notification, so a duplicate or a leftover fails the check.
        assertEquals(1, all.size());
        Notification n = all.get(0);
        assertEquals(title, String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE)));
        assertEquals(message(push), String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)));
        // Every notification checked here uses one fixed channel id.
        assertEquals("shebah_notifications", n.getChannelId());
        // The PendingIntent's saved intent names the activity that a tap opens.
        Intent intent = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(opens.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** A booked ride that a driver accepted, shown with its driver. */
    private String acceptedRide() {
        // Uses the same status-then-push order as the tests, and returns only after the driver
        // shows.
        String id = bookRide();
        server.setBookingStatus(id, "ACCEPTED");
        deliver(lastPush("DRIVER_ACCEPTED"));
        waitFor("the driver", () -> shown().contains(driverName(id)));
        return id;
    }

    /** The open dialog with this title and message (the promotion dialog may be above it). */
    private Dialog riderDialog(String title, String message) {
        // A dialog counts only while it is showing, and only when both its title and message views
        // exist and match exactly.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            TextView t = d.findViewById(androidx.appcompat.R.id.alertTitle);
            TextView m = d.findViewById(android.R.id.message);
            if (d.isShowing() && t != null && m != null && title.contentEquals(t.getText()) && message.contentEquals(m.getText())) {
                return d;
            }
        }
        // The failure names the title of the dialog that was not found.
        throw new AssertionError("no dialog " + title);
    }

    private void ok(Dialog dialog) {
        // button1 is the dialog's positive button.
        dialog.findViewById(android.R.id.button1).performClick();
        // Returns only after the dialog is actually dismissed.
        waitFor("the dialog closed", () -> !dialog.isShowing());
    }

    /** The rider invites Olivia to split the booking (from another device) and Olivia accepts. */
    private void inviteOliviaWhoAccepts(String bookingId) {
        // The rider invites +61400000002 to the booking.
        api(RIDER_EMAIL, "POST", "bookings/" + bookingId + "/invites?phone=%2B61400000002", "");
        // A card is added only when the server lists none for the second account, so repeated
        // calls leave a single card.
        if (server.cards(OLIVIA).isEmpty()) {
            api(OLIVIA, "POST", "rider/cards", "{'card_token':'tok_visa_4242_12_2099'}");
        }
        // The second account accepts the invitation; this acceptance is what the
        // INVITED_RIDER_ACCEPTED push reports.
        api(OLIVIA, "POST", "bookings/" + bookingId + "/invites/response", "{'accept_split_fare':true}");
    }
}
