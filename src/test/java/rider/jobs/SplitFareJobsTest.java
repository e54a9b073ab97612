/*
 * Checks fare splitting between two seeded riders on the stub server: inviting a phone contact,
 * refused invites, answering an invitation as the invitee, and removing an invited rider. Contacts
 * supplies the phone book, filled by start from name and number pairs before the app launches, and
 * the invite screen reads it through the contacts content URIs. Tests seed bookings with book, set
 * their status, and send invites through api, then assert on the server's bookings and on the
 * pushes it recorded, read with lastPush. swipeLeft and the contact-screen helpers act on views as
 * touches and settle after each step.
 */
package rider.jobs;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import au.com.shebah.rider.R;
import rider.AppTest;
import rider.ui.activities.InviteSplitFareUserActivity;
import stubserver.RiderServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stubserver.RiderServer.RIDER_EMAIL;

/** Splitting a fare, from the app's start with the seeded rider (Amelia) signed in. */
public class SplitFareJobsTest extends AppTest {

    /**
     * The second seeded rider's email, used as the main rider in the accept and decline tests.
     */
    private static final String OLIVIA = RiderServer.FB_RIDER_EMAIL;

    @Test
    public void inviteContactToSplitFare() {
        // false books a ride for now; marking it ACCEPTED puts it on the ride screen, where the
        // split button is tapped.
        String ride = book(RIDER_EMAIL, false);
        server.setBookingStatus(ride, "ACCEPTED");
        // Two contacts, each given as a name then a number.
        start("Olivia Brown", "0400 000 002", "Noah Smith", "0400 000 009");
        tap(R.id.iut_split_fare_fl);
        openContacts();
        // Searching "oli" must filter out the contact that does not match.
        search("oli");
        assertNull(row(view(R.id.contact_rv), "Noah Smith"));
        pickContact("Olivia Brown");
        // Picking a contact fills the shared-with line before anything is sent.
        assertEquals("Shared with Olivia Brown", text(R.id.mSharedWith));
        tap(R.id.select_btn);
        assertEquals("Successful", ShadowToast.getTextOfLatestToast());
        host.backToCaller();

        JsonObject invited = server.booking(ride).getAsJsonArray("invitedRiders").get(0).getAsJsonObject();
        // The contact's "0400 000 002" is stored as "+61400000002": spaces removed and the leading
        // 0 replaced by +61.
        assertEquals("+61400000002", invited.get("phone").getAsString());
        // lastPush gives the last push sent to that rider id; its data names the kind of notice
        // and who invited.
        JsonObject push = lastPush("rdr-olivia", null).getAsJsonObject("data");
        assertEquals("INVITE_USER", push.get("notificationType").getAsString());
        assertEquals("Amelia Jones", push.get("mainRiderName").getAsString());
    }

    @Test
    public void refusedInvites() {
        String later = book(RIDER_EMAIL, true);
        String ride = book(RIDER_EMAIL, false);
        server.setBookingStatus(ride, "ACCEPTED");
        // Three distinct numbers are invited through the API before launch.
        for (String phone : new String[]{"0400000003", "0400000004", "0400000005"}) {
            api(RIDER_EMAIL, "POST", "bookings/" + ride + "/invites?phone=" + phone, null);
        }
        start("Olivia Brown", "0400 000 002", "Amelia Jones", "0400 000 001");
        // three riders share the ride already: a fourth can't be picked
        tap(R.id.iut_split_fare_fl);
        openContacts();
        pickContact("Olivia Brown");
        // With the limit reached the pick is ignored, so the shared-with line stays empty.
        assertEquals("", text(R.id.mSharedWith));
        tap(R.id.select_btn);
        host.settle();
        assertEquals("", snackbar()); // nothing was sent (the server would refuse a fourth)
        tap(R.id.cancel_btn);
        host.backToCaller();
        // the rider picks herself for the upcoming trip: the server refuses
        tap(R.id.nav_tab_profile);
        tap(R.id.fp_cv_upcoming_trips);
        waitFor("upcoming trip", () -> row(view(R.id.fut_rv_trips), "Eddy Ave") != null);
        // Clicks the split button inside the advance trip's row, found by its destination text.
        click(row(view(R.id.fut_rv_trips), "Eddy Ave").findViewById(R.id.iut_split_fare_fl));
        openContacts();
        // The contact holding the rider's own number is picked, so the invite goes out and the
        // server refuses it.
        pickContact("Amelia Jones");
        tap(R.id.select_btn);
        waitFor("refusal", () -> snackbar().startsWith("Failed"));
        // After the refusal the invite screen stays open, and the advance booking has no invites.
        assertTrue(screen() instanceof InviteSplitFareUserActivity);
        assertEquals(0, server.booking(later).getAsJsonArray("invitedRiders").size());
    }

    /** The rider refuses the contacts permission; when Android's prompt closes, the screen asks no more. */
    @Test
    public void refusedContactsPermissionIsNotAskedAgain() {
        String ride = book(RIDER_EMAIL, false);
        server.setBookingStatus(ride, "ACCEPTED");
        // Contacts is left out of the granted permissions, so the invite screen asks for it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        startSignedIn();
        tap(R.id.iut_split_fare_fl);
        waitForScreen(InviteSplitFareUserActivity.class);
        Activity invite = screen();
        // The shadow's last recorded request is the one the invite screen made.
        ShadowActivity.PermissionsRequest asked = shadowOf(invite).getLastRequestedPermission();
        assertEquals(Manifest.permission.READ_CONTACTS, asked.requestedPermissions[0]);
        // Answers the request as denied, directly, as Android's prompt would.
        invite.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        // Finds this screen's controller and pauses then resumes it, as happens when the prompt
        // closes; a new request would replace the last one.
        host.screens().stream().filter(c -> c.get() == invite).findFirst().get().pause().resume();
        // assertSame proves the last request is the same object as before, so none was made on
        // resume.
        assertSame(asked, shadowOf(invite).getLastRequestedPermission());
    }

    @Test
    public void acceptSplitInvitation() {
        // The other rider adds a card, then books a ride for now.
        String ride = book(oliviaWithCard(), false);
        server.setBookingStatus(ride, "ACCEPTED");
        // The invite targets 0400000001, the number refusedInvites gives the signed-in rider as a
        // contact.
        api(OLIVIA, "POST", "bookings/" + ride + "/invites?phone=0400000001", null);
        start();
        // Hands the app the invitation push the server sent to the signed-in rider, which opens
        // the panel.
        deliver(lastPush("rdr-amelia", null));
        waitFor("invitation", () -> view(R.id.main_rider_tv).isShown());
        assertEquals("Split the fare with Olivia Brown?", text(R.id.main_rider_tv));
        // $6.50 is the invitee's share as the panel shows it.
        assertEquals("$6.50", text(R.id.split_fare_tv));
        JsonObject driver = server.bookingJson(ride).getAsJsonObject("driver");
        // The driver's short name is the first name, a space, the last name's initial and a dot.
        String name = driver.get("firstName").getAsString() + " " + driver.get("lastName").getAsString().charAt(0) + ".";
        waitFor("driver", () -> text(R.id.notification_driver_name_tv).equals(name));
        tap(R.id.accept_btn);

        waitFor("panel closed", () -> !view(R.id.main_rider_tv).isShown());
        // The invite entry reads "accepted", and its _id names the invitee's own booking, which
        // must be accepted too.
        JsonObject entry = server.booking(ride).getAsJsonArray("invitedRiders").get(0).getAsJsonObject();
        assertEquals("accepted", entry.get("status").getAsString());
        assertEquals(RiderServer.ACCEPTED, server.booking(entry.get("_id").getAsString()).get("status").getAsInt());
        // The main rider is told with an INVITED_RIDER_ACCEPTED push.
        assertEquals("INVITED_RIDER_ACCEPTED", lastPush("rdr-olivia", null).getAsJsonObject("data").get("notificationType").getAsString());
        // the invitee now rides along: the ride screen shows the driver, without a split button
        waitFor("ride screen", () -> shown().contains(driver.getAsJsonObject("accreditationNo").get("authorityNo").getAsString()));
        assertFalse(view(R.id.iut_split_fare_fl).isShown());
    }

    @Test
    public void declineSplitBookingFoundByTheMap() {
        // An advance booking by the other rider with an invite to the signed-in rider's number; no
        // push is delivered, so the panel comes from what the app loads on start.
        String later = book(oliviaWithCard(), true);
        api(OLIVIA, "POST", "bookings/" + later + "/invites?phone=0400000001", null);
        start();
        waitFor("invitation", () -> view(R.id.main_rider_tv).isShown());
        // Only the inviter's first name appears here, unlike the accept case.
        assertEquals("Split the fare with Olivia?", text(R.id.main_rider_tv));
        tap(R.id.decline_btn);

        waitFor("panel closed", () -> !view(R.id.main_rider_tv).isShown());
        // Declining removes the invite from the booking and leaves the invitee's own booking
        // cancelled on the server.
        assertEquals(0, server.booking(later).getAsJsonArray("invitedRiders").size());
        JsonObject mine = server.bookingsOf(RIDER_EMAIL).get(0);
        assertEquals(RiderServer.CANCELLED, mine.get("status").getAsInt());
    }

    @Test
    public void removeInvitedRider() {
        // The same number is invited to an advance booking and to a ride for now, so each removal
        // path has its own entry to delete.
        String later = book(RIDER_EMAIL, true);
        api(RIDER_EMAIL, "POST", "bookings/" + later + "/invites?phone=0400000002", null);
        String ride = book(RIDER_EMAIL, false);
        server.setBookingStatus(ride, "ACCEPTED");
        api(RIDER_EMAIL, "POST", "bookings/" + ride + "/invites?phone=0400000002", null);
        start();
        // from the ride screen: swipe the rider away
        tap(R.id.frc_payment_option_ll);
        tap(R.id.frc_additional_riders_fl);
        swipeLeft(row(view(R.id.frc_recycler_view_additional_riders), "Olivia Brown"));
        dialogButton(AlertDialog.BUTTON_POSITIVE);
        assertNull(row(view(R.id.frc_recycler_view_additional_riders), "Olivia Brown"));
        // The row leaves the list at once, while the server change is awaited afterwards.
        waitFor("removed from the ride", () -> server.booking(ride).getAsJsonArray("invitedRiders").size() == 0);
        // from upcoming trips: the row's delete icon
        tap(R.id.nav_tab_profile);
        tap(R.id.fp_cv_upcoming_trips);
        waitFor("upcoming trip", () -> row(view(R.id.fut_rv_trips), "Shared with Olivia Brown") != null);
        tap(R.id.invite_user_delete_one);
        dialogButton(AlertDialog.BUTTON_POSITIVE);
        waitFor("removed from the trip", () -> server.booking(later).getAsJsonArray("invitedRiders").size() == 0);
        // The trip row stays; only its shared-with text must go.
        waitFor("row updated", () -> row(view(R.id.fut_rv_trips), "Shared with Olivia Brown") == null);
    }

    // ---- the rider's phone ----

    /** The phone's contacts as a content provider (no contacts app runs here): the run's input. */
    public static class Contacts extends ContentProvider {
        /**
         * Rows stay in insertion order until a query sorts them by name; ids are positions in that
         * sorted list, starting at 1.
         */
        private final List<ContentValues> people = new ArrayList<>();

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            people.add(values);
            // The returned URI ends with the new count, so the second insert ends in "/2".
            return Uri.withAppendedPath(uri, String.valueOf(people.size()));
        }

        /** Contacts sorted by name (ids 1, 2, ...), or one contact's phone number. */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Sorting on every query keeps ids consistent: the list query and a later phone lookup
            // index the same sorted order.
            people.sort(Comparator.comparing(p -> p.getAsString(Phone.DISPLAY_NAME)));
            // Phone lookups pass the contact id as the first selection argument; id "2" returns
            // the number of the second contact by name.
            if (uri.toString().startsWith(Phone.CONTENT_URI.toString())) {
                MatrixCursor phone = new MatrixCursor(new String[]{Phone.CONTACT_ID, Phone.NUMBER});
                phone.addRow(new Object[]{args[0], people.get(Integer.parseInt(args[0]) - 1).getAsString(Phone.NUMBER)});
                return phone;
            }
            MatrixCursor out = new MatrixCursor(new String[]{Phone._ID, Phone.DISPLAY_NAME, Phone.HAS_PHONE_NUMBER});
            for (int i = 0; i < people.size(); i++) {
                // Every contact is reported as having a phone number.
                out.addRow(new Object[]{String.valueOf(i + 1), people.get(i).getAsString(Phone.DISPLAY_NAME), "1"});
            }
            return out;
        }

        /**
         * onCreate returns true so the provider counts as loaded; the other operations change
         * nothing.
         */
        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /** The rider's phone holds these contacts (name, number, ...); the signed-in rider opens the app. */
    private void start(String... contacts) {
        // The provider is registered under the contacts authority before the inserts, so both they
        // and the app's queries reach it.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        // contacts must come in pairs; an odd count throws at contacts[i + 1].
        for (int i = 0; i < contacts.length; i += 2) {
            ContentValues v = new ContentValues();
            v.put(Phone.DISPLAY_NAME, contacts[i]);
            v.put(Phone.NUMBER, contacts[i + 1]);
            // The provider ignores the insert URI and keeps the values.
            RuntimeEnvironment.getApplication().getContentResolver().insert(ContactsContract.Contacts.CONTENT_URI, v);
        }
        // Contacts is granted here, unlike in refusedContactsPermissionIsNotAskedAgain.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        startSignedIn();
    }

    private void openContacts() {
        waitForScreen(InviteSplitFareUserActivity.class);
        // Rows in the list show that the contacts query has returned.
        waitFor("contacts", () -> ((RecyclerView) view(R.id.contact_rv)).getChildCount() > 0);
    }

    private void search(String text) {
        // The search field is the first EditText inside the search view.
        find(view(R.id.mSearchView), EditText.class).setText(text);
        host.settle();
    }

    private void pickContact(String name) {
        // Clicks the inner container of the row found by the contact's name.
        click(row(view(R.id.contact_rv), name).findViewById(R.id.item_contact_ll));
        host.settle();
    }

    private void swipeLeft(View row) {
        RecyclerView list = (RecyclerView) row.getParent();
        long t = SystemClock.uptimeMillis();
        // Starts at 90% of the row's width; with a 360 px row at x 0 that is 324, and twenty 4%
        // steps end at 36, where the finger lifts.
        float x = row.getX() + row.getWidth() * 0.9f, y = row.getY() + row.getHeight() / 2f;
        // Events go to the RecyclerView, in its coordinates, where the row's position applies.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 20; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x - i * row.getWidth() * 0.04f, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 420, MotionEvent.ACTION_UP, x - row.getWidth() * 0.8f, y, 0));
        host.settle();
    }

    /** Olivia adds a card on her phone. */
    private String oliviaWithCard() {
        // The method returns the rider's email so it can be passed straight to book.
        api(OLIVIA, "POST", "rider/cards", "{\"card_token\":\"tok_visa_4242_12_2099\"}");
        return OLIVIA;
    }
}
