/*
 * Walks a signed-in rider from the ride tab at Town Hall to a trip toward the Opera House, changes
 * the ride's options, fares or payment card, and then reads the booking the server received. The
 * options screen and its sub-screens are reached from the ride tab and return to it with
 * host.backToCaller, after which the ride tab's summary views are checked. booked presses request
 * and waits for exactly one stored booking, so each test books at most once. Fares are compared as
 * dollar strings built from the server's cent amounts, and booking metadata becomes a sorted
 * title-to-value map, so equality ignores array order.
 */
package rider.jobs;

import android.app.Activity;
import android.widget.Switch;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;

import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import au.com.shebah.rider.R;
import rider.ui.activities.AddNewCardActivity;
import rider.ui.activities.AdvancedBookingNew;
import rider.ui.activities.ChildPassengersActivity;
import rider.ui.activities.UnaccompaniedMinorActivity;
import stubserver.RiderServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The ride's options, the fares per tab and booking now, from the ride tab to the server. */
public class BookingJobsTest extends RideTabSteps {

    @Test
    public void wheelchairAndPetGoWithTheBooking() {
        openAt(TOWN_HALL);
        trip("Sydney Opera");
        tap(R.id.frr_cmr_rl);
        waitForScreen(AdvancedBookingNew.class);
        press(R.id.aabn_wheel_switch);
        // The wheelchair switch raises a snackbar at once, and it is read before the pets switch
        // is pressed.
        assertEquals("Tell your driver about the wheelchair in the special requirements.", snackbar());
        press(R.id.aabn_pets_switch);
        tap(R.id.aabn_add_ride_btn);
        host.backToCaller();
        assertEquals("Foldable Wheelchair    Pets", text(R.id.extraTipsInfoTV));
        JsonObject b = booked();
        // Only these two titles appear, so no other option went with the booking.
        assertEquals(Map.of("Pet", "true", "Wheelchair", "true"), metadata(b));
    }

    @Test
    public void childSeatsAndAdultGoWithTheEstimateAndTheBooking() {
        openAt(TOWN_HALL);
        trip("Sydney Opera");
        // The fare before any seats are added, kept as shown text for the comparison after the
        // seats are added.
        String original = text(R.id.standardPriceOri);
        tap(R.id.frr_cmr_rl);
        childSeats(2, R.id.fasd_male_only);
        assertEquals("2 x Booster seat (4-8 years)", text(R.id.customMyRideDetail));
        tap(R.id.aabn_add_ride_btn);
        host.backToCaller();
        // two $5 boosters on the server's fare; a courier drop carries no children
        waitFor("the fare with the seats", () -> text(R.id.standardPriceOri).equals(dollars(cents(original) + 1000)));
        assertEquals("2 x Booster seat (4-8 years)", text(R.id.extraSeatInfoTV));
        assertEquals("Male only", text(R.id.unaccompaniedInfoTV));
        // With children aboard, the courier tab shows no price and cannot be chosen.
        assertEquals("N/A", text(R.id.dropPrice));
        assertFalse(view(R.id.dropPanel).isEnabled());
        JsonObject b = booked();
        JsonObject seat = b.getAsJsonArray("facilitiesList").get(0).getAsJsonObject();
        assertEquals("Booster seat (4-8 years)", seat.get("name").getAsString());
        assertEquals(2, seat.get("seats").getAsInt());
        // Male only is sent as accompanyingRider 1, and the same number appears as the
        // Unaccompanied Rider metadata value.
        assertEquals(1, b.get("accompanyingRider").getAsInt());
        assertEquals(Map.of("Unaccompanied Rider", "1"), metadata(b));
    }

    @Test
    public void unaccompaniedMinorGoesWithTheBooking() {
        openAt(TOWN_HALL);
        trip("Sydney Opera");
        tap(R.id.frr_cmr_rl);
        // Choosing no adult opens the minor's details screen before the rider returns to the
        // options.
        childSeats(1, R.id.fasd_none_adult);
        waitForScreen(UnaccompaniedMinorActivity.class);
        type(R.id.aum_name_et, "Lily Jones");
        type(R.id.aum_emer_et, "0400111222");
        tap(R.id.avp_save_btn);
        waitForScreen(AdvancedBookingNew.class);
        tap(R.id.aabn_add_ride_btn);
        host.backToCaller();
        assertEquals("U/A minor: Lily Jones  \nEmergency contact: 0400111222", text(R.id.extraMinorInfoTV));
        JsonObject b = booked();
        // No adult is sent as accompanyingRider 3, against 1 for male only.
        assertEquals(3, b.get("accompanyingRider").getAsInt());
        assertEquals(Map.of("Unaccompanied Rider", "3", "Unaccompanied Minor", "Lily Jones",
                "Emergency Contact", "0400111222"), metadata(b));
    }

    @Test
    public void faresPerTabWithThePromotionFromTheServer() {
        openAt(TOWN_HALL);
        trip("Sydney Opera");
        // The fares are asked from the server directly for the same trip and promotion, so the
        // shown prices are compared with the server's own figures rather than fixed numbers.
        JsonArray quote = quote(TOWN_HALL, OPERA_HOUSE, "WELCOME10");
        int[][] views = {{R.id.standardPrice, R.id.standardPriceOri}, {R.id.xlPrice, R.id.xlPriceOri}, {R.id.dropPrice, R.id.dropPriceOri}};
        // The estimates array is read in tab order (standard, XL, drop); each entry holds a
        // discounted and an original amount for its pair of views.
        for (int tab = 0; tab < 3; tab++) {
            JsonObject e = quote.get(tab).getAsJsonObject();
            assertEquals(dollars(e.get("fareEstimate").getAsInt()), text(views[tab][0]));
            assertEquals(dollars(e.get("originalAmount").getAsInt()), text(views[tab][1]));
        }
        assertEquals("Coupon 10% off your next ride applied!", text(R.id.redeemedText));
        // Choosing XL turns its switch on, and the booking then carries carSize 1 with the second
        // estimate's fare.
        press(R.id.xlPanel);
        assertTrue(((Switch) view(R.id.frr_xl_car_switch)).isChecked());
        JsonObject b = booked();
        assertEquals(1, b.get("carSize").getAsInt());
        assertEquals(quote.get(1).getAsJsonObject().get("fareEstimate").getAsInt(), b.get("fareEstimate").getAsInt());
        assertEquals("WELCOME10", b.get("promotion").getAsString());
    }

    @Test
    public void bookNowDropCourier() {
        openAt(TOWN_HALL);
        trip("Sydney Opera");
        // Drop relabels the request button; the courier note typed below is sent as the booking's
        // notes.
        press(R.id.dropPanel);
        assertEquals("Send now", text(R.id.frr_request_ride_btn));
        String price = text(R.id.dropPrice);
        type(R.id.deliveryDetails, "Parcel for the concierge");
        JsonObject b = booked();
        assertEquals(RiderServer.NEW, b.get("status").getAsInt());
        assertTrue(b.get("isDelivery").getAsBoolean());
        assertEquals("Parcel for the concierge", b.get("notes").getAsString());
        assertEquals(price, dollars(b.get("fareEstimate").getAsInt()));
        // The booking pays with the id of the rider's first stored card.
        assertEquals(server.cards(RiderServer.RIDER_EMAIL).get(0).get("id"), b.getAsJsonObject("stripe").get("cardId"));
        waitFor("the request in progress", () -> shown().contains("Finding your driver"));
    }

    @Test
    public void blankNoteAndARefusedBookingAreShown() {
        openAt(TOWN_HALL);
        trip("Sydney Opera");
        press(R.id.dropPanel);
        tap(R.id.frr_request_ride_btn);
        // A blank delivery note is refused with a snackbar on the phone.
        assertEquals("Please add delivery details for the driver", snackbar());
        server.edit(s -> s.rider(RiderServer.RIDER_EMAIL).add("$cards", new JsonArray())); // card removed meanwhile
        // The standard tab needs no note, so this request reaches the server, which refuses it,
        // and no booking is stored.
        press(R.id.standardPanel);
        tap(R.id.frr_request_ride_btn);
        waitFor("the refusal", () -> "An unexpected error occurred".equals(snackbar()));
        assertTrue(bookings().isEmpty());
    }

    @Test
    public void withoutACardTheRiderAddsOneAndBooksWithIt() {
        // The rider starts with an empty card list.
        server.edit(s -> s.rider(RiderServer.RIDER_EMAIL).add("$cards", new JsonArray()));
        openAt(TOWN_HALL);
        trip("Sydney Opera");
        // The ride tab is kept because the card snackbar shows on it while the card screen opens
        // in front.
        Activity home = screen();
        tap(R.id.frr_request_ride_btn);
        assertEquals("Please add a payment card first", snackbar(home));
        waitForScreen(AddNewCardActivity.class);
        assertEquals(1, screen().getIntent().getIntExtra(AddNewCardActivity.VIEW_TYPE_KEY, 0));
        // An expiry a year ahead keeps the card from being past its date.
        typeCard(R.id.aanc_credit_card_form, "5555 5555 5555 4444", expiryNextYear(), "123");
        tap(R.id.aanc_save_btn);
        host.backToCaller();
        JsonObject b = booked();
        // With the list empty before, the card just added is the first, and the booking pays with
        // it.
        assertEquals(server.cards(RiderServer.RIDER_EMAIL).get(0).get("id"), b.getAsJsonObject("stripe").get("cardId"));
    }

    /** From the options screen: seats of the last kind (boosters), then who rides with the children. */
    private void childSeats(int boosters, int adult) {
        tap(R.id.aabn_child_passengers_rl);
        waitForScreen(ChildPassengersActivity.class);
        RecyclerView rows = view(R.id.facilityListRv);
        // getChildAt counts laid-out rows, so index 2 relies on all three catalogue rows being on
        // screen; each performClick on addIb adds one seat.
        for (int i = 0; i < boosters; i++) rows.getChildAt(2).findViewById(R.id.addIb).performClick();
        tap(R.id.avp_save_btn);
        // press chooses who rides with the children on the next dialog before it is saved.
        press(adult);
        tap(R.id.fasd_save_btn);
    }

    private JsonObject booked() {
        tap(R.id.frr_request_ride_btn);
        // Waiting for exactly one booking means a test that booked twice would time out here.
        waitFor("the booking", () -> bookings().size() == 1);
        return bookings().get(0);
    }

    private static Map<String, String> metadata(JsonObject booking) {
        // TreeMap sorts by title, so comparing with Map.of does not depend on the array order; a
        // repeated title keeps its last value.
        Map<String, String> out = new TreeMap<>();
        for (JsonElement e : booking.getAsJsonArray("metadata")) {
            out.put(e.getAsJsonObject().get("title").getAsString(), e.getAsJsonObject().get("value").getAsString());
        }
        return out;
    }

    /** The server's own fares for a trip, asked as any client would. */
    private JsonArray quote(LatLng from, LatLng to, String promotion) {
        // Single-quoted JSON with geo given longitude first; Locale.ROOT keeps the decimal point a
        // dot whatever the default locale is.
        return api(RiderServer.RIDER_EMAIL, "POST", "estimates/fare", String.format(Locale.ROOT,
                "{'start_location':{'geo':[%s,%s]},'end_location':{'geo':[%s,%s]},'promotion':'%s'}",
                from.longitude, from.latitude, to.longitude, to.latitude, promotion))
                .getAsJsonObject("data").getAsJsonArray("estimates");
    }
}
