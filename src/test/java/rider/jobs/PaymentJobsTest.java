/*
 * Drives a signed-in rider through the payment screens and checks each outcome in two places: on
 * screen, through the shown text and view ids, and on the stub server, through its stored card and
 * gift card records. Tests that need extra data write it into the server with server.edit before
 * the app starts, so the app picks it up on its first load. The helpers at the end open Payments,
 * seed a gift card or a saved card, and fetch a laid-out list row. Amounts are kept on the server
 * in cents and appear on screen in dollars, so 1250 shows as $12.50.
 */
package rider.jobs;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.JsonObject;
import com.squareup.otto.Subscribe;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import au.com.shebah.rider.R;
import rider.AppTest;
import rider.model.event.CardAddedEvent;
import rider.ui.activities.AddGiftCardActivity;
import rider.ui.activities.AddNewCardActivity;
import rider.ui.activities.SelectCardActivity;
import rider.utils.BusManager;
import stubserver.RiderServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The rider's cards and gift cards, from the profile tab of a signed-in rider. */
public class PaymentJobsTest extends AppTest {

    /**
     * The seeded rider whose server records these tests read and edit; only the missing-customer
     * test signs in with another account.
     */
    private static final String RIDER = RiderServer.RIDER_EMAIL;

    /** Profile, then Payments shows the rider's card and gift card from the server. */
    @Test
    public void paymentsOverview() {
        // The gift card is stored before Payments opens, so it is part of the data the screen
        // loads.
        giveGiftCard();
        openPayments();
        // A card row shows brand, card type and masked number on separate lines, which is why the
        // expected text has line breaks.
        waitFor("the rider's cards", () -> shown().contains("Visa\n(Personal)\n•••• 4242"));
        // The seeded 1250 cents show as $12.50.
        assertTrue(shown().contains("Remaining credit: $12.50"));
        assertFalse(shown().contains("No gift cards yet"));
    }

    /** Add payment method, type a card: the server keeps it first and Payments lists it. */
    @Test
    public void addCard() {
        openPayments();
        // Collects every CardAddedEvent posted while the listener is registered; the last
        // assertion expects exactly one.
        List<Object> events = new ArrayList<>();
        Object listener = new Object() {
            @Subscribe
            public void on(CardAddedEvent event) {
                events.add(event);
            }
        };
        // Registered before the save tap so the event the save posts is caught, and unregistered
        // in finally so a failing step leaves no listener behind on the bus.
        BusManager.getBus().register(listener);
        try {
            tap(R.id.fpm_add_card_tv);
            waitForScreen(AddNewCardActivity.class);
            typeCard(R.id.aanc_credit_card_form, "5555 5555 5555 4444", expiryNextYear(), "123");
            tap(R.id.aanc_save_btn);
            host.backToCaller();
        } finally {
            BusManager.getBus().unregister(listener);
        }
        // The seeded card plus the new one make two, and the new one comes first, at index 0,
        // ahead of the seeded card ending 4242.
        List<JsonObject> cards = server.cards(RIDER);
        assertEquals(2, cards.size());
        assertEquals("4444", cards.get(0).get("last4").getAsString());
        assertEquals("MasterCard", cards.get(0).get("brand").getAsString());
        // The list refreshes after returning from the add screen, so this waits instead of
        // asserting at once.
        waitFor("the new card listed", () -> shown().contains("MasterCard\n(Personal)\n•••• 4444"));
        assertTrue(shown().contains("•••• 4242"));
        assertEquals(1, events.size());
    }

    /** On the ride tab the rider picks the second card; the next booking is paid with it. */
    @Test
    public void chooseCardForRides() {
        // Stores a business MasterCard ending 4444 under the id card_test_4444 before sign-in, so
        // the rider has two cards.
        String businessCard = addServerCard("MasterCard", "4444", true);
        startSignedIn();
        pick(R.id.wa_pickup_address_cv, R.id.wa_pickup_address_et, "Sydney Opera House");
        pick(R.id.wa_destination_cv, R.id.wa_destination_et, "Central Station");
        tap(R.id.frr_payment_card_btn);
        waitForScreen(SelectCardActivity.class);
        waitFor("both cards", () -> shown().contains("•••• 4242") && shown().contains("•••• 4444"));
        // Row 1 is the second laid-out row; the final assertion shows that it is the business card
        // ending 4444.
        row(R.id.asc_rv_payment_methods, 1).performClick();
        host.backToCaller();
        String id = rideNow();
        // The booking made right after the pick records the chosen card's id in its stripe object.
        assertEquals(businessCard, server.booking(id).getAsJsonObject("stripe").get("cardId").getAsString());
    }

    /** A card's details, then delete after the confirmation: gone on the server and the list. */
    @Test
    public void viewAndDeleteCard() {
        openPayments();
        waitFor("the rider's card", () -> shown().contains("•••• 4242"));
        // Opens the details of the rider's first and only card.
        row(R.id.fpm_cards_rv, 0).performClick();
        host.settle();
        assertEquals("•••• 4242", text(R.id.fyc_card_number_tv));
        assertEquals("December, 2099", text(R.id.fyc_date_tv));
        assertEquals("Personal", text(R.id.fyc_card_type_tv));
        tap(R.id.fyc_delete_tv);
        // Deleting asks for confirmation first; the dialog's positive button is clicked on the
        // next line.
        assertTrue(dialogShown().contains("Delete this card?"));
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        waitFor("the deleted message", () -> "Your card has been deleted".equals(ShadowToast.getTextOfLatestToast()));
        // The seeded rider had only this card, so an empty server list proves that the delete
        // reached the server.
        assertTrue(server.cards(RIDER).isEmpty());
        // The list shows its empty state only after the delete completes, so this waits.
        waitFor("Payments without the card", () -> shown().contains("No saved cards yet"));
        assertFalse(shown().contains("•••• 4242"));
    }

    /** Redeem a gift card by its code: the server gives it to the rider, Payments lists it. */
    @Test
    public void redeemGiftCard() {
        openPayments();
        tap(R.id.fpm_add_gift_card_tv);
        waitForScreen(AddGiftCardActivity.class);
        // A code the rider does not own yet; the server gives back a card worth 5000 cents.
        type(R.id.giftCardForm, "11112222");
        tap(R.id.redeemBtn);
        host.backToCaller();
        List<JsonObject> giftCards = server.giftCards(RIDER);
        assertEquals(1, giftCards.size());
        // 5000 cents is the $50.00 that the list shows below.
        assertEquals(5000, giftCards.get(0).get("giftCardAmount").getAsInt());
        waitFor("the gift card listed", () -> shown().contains("Remaining credit: $50.00"));
        assertFalse(shown().contains("No gift cards yet"));
    }

    /** A gift card's details from the Payments list. */
    @Test
    public void giftCardDetails() {
        giveGiftCard();
        openPayments();
        waitFor("the gift card", () -> shown().contains("Remaining credit: $12.50"));
        // The click is performed on the row's giftCardPanel view, not on the row root.
        row(R.id.fpm_gift_cards_rv, 0).findViewById(R.id.giftCardPanel).performClick();
        host.settle();
        // Each detail traces back to giveGiftCard: code 33334444, 1250 cents as $12.50 remaining,
        // 2000 cents as $20.00 original, status ACTIVE, and the expiry string exactly as stored,
        // without any date formatting.
        assertEquals("Code: 33334444", text(R.id.fgcd_code_tv));
        assertEquals("Remaining credit: $12.50", text(R.id.fgcd_remaining_tv));
        assertEquals("Original value: $20.00", text(R.id.fgcd_original_tv));
        assertEquals("Status: ACTIVE", text(R.id.fgcd_status_tv));
        assertEquals("Expires: 2031-05-01T00:00:00.000Z", text(R.id.fgcd_expiry_tv));
    }

    /**
     * A rider with no payment account: the card picker shows no error, Payments shows no cards and
     * the server's message; adding a card opens the account.
     */
    @Test
    public void missingCustomerSeesNoCardsThenAddsOne() {
        // Signs in as the other seeded rider, who has no payment account on the server.
        signIn(RiderServer.FB_RIDER_EMAIL, "rider5678");
        tap(R.id.frr_payment_card_btn);
        waitForScreen(SelectCardActivity.class);
        // The hidden loading view marks the end of the picker's load; only then does a toast count
        // of zero prove that no error was shown.
        waitFor("the picker to load", () -> view(R.id.asc_rl_loading).getVisibility() == View.GONE);
        assertEquals(0, ShadowToast.shownToastCount());
        // Back from the picker to the ride screen before moving to the profile tab.
        screen().onBackPressed();
        host.backToCaller();

        tap(R.id.nav_tab_profile);
        tap(R.id.fp_cv_payment);
        waitFor("no cards", () -> shown().contains("No saved cards yet"));
        // With no account, the server's message reaches the rider as a toast while the list shows
        // its empty state.
        assertEquals("You have not added a payment card yet", ShadowToast.getTextOfLatestToast());
        tap(R.id.fpm_add_card_tv);
        waitForScreen(AddNewCardActivity.class);
        typeCard(R.id.aanc_credit_card_form, "4000 0566 5566 5556", expiryNextYear(), "321");
        tap(R.id.aanc_save_btn);
        host.backToCaller();
        // A stripe customerId that is no longer JSON null shows that saving the first card opened
        // the account.
        assertFalse(server.rider(RiderServer.FB_RIDER_EMAIL).getAsJsonObject("stripe").get("customerId").isJsonNull());
        assertEquals(1, server.cards(RiderServer.FB_RIDER_EMAIL).size());
        waitFor("the new card", () -> shown().contains("•••• 5556"));
    }

    /** A blank gift code can't be sent; an unknown code and a used one give the server's message. */
    @Test
    public void refusedGiftCodes() {
        openPayments();
        tap(R.id.fpm_add_gift_card_tv);
        waitForScreen(AddGiftCardActivity.class);
        // Spaces alone count as blank, so the redeem button stays disabled.
        type(R.id.giftCardForm, "   ");
        assertFalse(view(R.id.redeemBtn).isEnabled());
        // An unknown code is refused with a dialog, which doneBtn then closes.
        type(R.id.giftCardForm, "99999999");
        tap(R.id.redeemBtn);
        assertTrue(dialogShown().contains("This gift card code is not valid"));
        tap(R.id.doneBtn);
        // No gift card was seeded in this test, so 33334444 is redeemed here for the first time,
        // which makes it a used code for the second attempt.
        type(R.id.giftCardForm, "33334444");
        tap(R.id.redeemBtn);
        host.backToCaller();

        // The same code again, from a fresh add screen.
        tap(R.id.fpm_add_gift_card_tv);
        waitForScreen(AddGiftCardActivity.class);
        type(R.id.giftCardForm, "33334444");
        tap(R.id.redeemBtn);
        assertTrue(dialogShown().contains("This gift card has already been redeemed"));
        // the phone turns: the message stays
        turnPhone();
        assertTrue(dialogShown().contains("This gift card has already been redeemed"));
        // Still one gift card: the refused second attempt added nothing.
        assertEquals(1, server.giftCards(RIDER).size());
    }

    // ---- helpers ----

    private void openPayments() {
        // startSignedIn launches the app for the seeded rider; the two taps go to the profile tab
        // and then to its Payments entry.
        startSignedIn();
        tap(R.id.nav_tab_profile);
        tap(R.id.fp_cv_payment);
    }

    /** A partly used $20 gift card of the seeded rider, as the server keeps it. */
    private void giveGiftCard() {
        // Written straight into the rider's $giftCards array as the server stores a redeemed card:
        // 1250 of 2000 cents left, and the code stored as a number, not a string.
        server.edit(s -> {
            JsonObject g = new JsonObject();
            g.addProperty("_id", "gft-test");
            g.addProperty("giftCardAmount", 1250);
            g.addProperty("giftCardOriginalValue", 2000);
            g.addProperty("status", "ACTIVE");
            g.addProperty("expiryDate", "2031-05-01T00:00:00.000Z");
            g.addProperty("giftCardCode", 33334444);
            s.rider(RIDER).getAsJsonArray("$giftCards").add(g);
        });
    }

    /** A saved card of the seeded rider, as the server keeps it; returns its id. */
    private String addServerCard(String brand, String last4, boolean business) {
        // The id is built from last4, for example card_test_4444, and stored under both id and
        // _id.
        String id = "card_test_" + last4;
        server.edit(s -> {
            JsonObject c = new JsonObject();
            c.addProperty("id", id);
            c.addProperty("_id", id);
            c.addProperty("brand", brand);
            c.addProperty("last4", last4);
            c.addProperty("expMonth", 8);
            c.addProperty("expYear", 2099);
            c.addProperty("isBusiness", business);
            s.rider(RIDER).getAsJsonArray("$cards").add(c);
        });
        return id;
    }

    /**
     * getChildAt counts laid-out child views, so position means on-screen order, not adapter
     * position; a missing row fails here with its position instead of causing a null pointer
     * later.
     */
    private View row(int listId, int position) {
        RecyclerView list = view(listId);
        View row = list.getChildAt(position);
        assertTrue("no row " + position, row != null);
        return row;
    }
}
