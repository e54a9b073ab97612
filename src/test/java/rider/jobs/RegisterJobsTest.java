/*
 * Robolectric tests that drive the rider app's registration and finish-registration screens and
 * check what the stub server stored. A test reaches the register form either from the start screen
 * through the gender choice, or by launching RegisterActivity directly. signUp fills the first
 * pager page, reads back the code the server recorded for PHONE, types it in and waits for the
 * card page. Waits key on page(), the ViewPager index: 0 is the details, 1 the code, 2 the card.
 * The finish-registration tests launch their screen with the task-clearing intent from
 * splashIntent.
 */
package rider.jobs;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.EditText;

import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import au.com.shebah.rider.R;
import rider.ui.activities.*;
import rider.utils.SessionUtils;

import static org.junit.Assert.*;
import static stubserver.RiderServer.*;

/** Gender choice, register, first card or skip, finish registration. */
public class RegisterJobsTest extends AccountSteps {

    /**
     * Every test and helper uses these two values, and server lookups (phoneCode, rider, cards)
     * are keyed by them, so changing one changes what each assertion finds.
     */
    private static final String EMAIL = "zoe@example.com", PHONE = "+61400000077";

    /** Register (as a female rider, skipping the card): details, the code the server sent, the account; Skip opens Home. */
    @Test
    public void registerCreatesAccount() {
        openStart();
        tap(R.id.as_email_register_btn);
        waitForScreen(ChooseGenderActivity.class);
        tap(R.id.acg_next_btn);
        waitForScreen(RegisterActivity.class);
        signUp();
        // get(0) relies on signUp's request being the first phone-code request the server received
        // in this test.
        JsonObject sent = server.phoneCodeRequests().get(0);
        assertEquals(PHONE, sent.get("phone").getAsString());
        assertEquals("Zoe", sent.get("firstName").getAsString());
        assertEquals(EMAIL, sent.get("email").getAsString());
        JsonObject rider = server.rider(EMAIL);
        assertEquals("Zoe", rider.get("firstName").getAsString());
        assertEquals(PHONE, rider.get("phone").getAsString());
        assertEquals("2031", rider.getAsJsonObject("profile").get("postalCode").getAsString());
        // With no gender panel tapped, Next goes straight to the form and the account is stored
        // with male false.
        assertFalse(rider.get("male").getAsBoolean());
        assertTrue(server.isSessionValid(SessionUtils.getSessionToken()));
        assertTrue(dialogShown().contains(string(R.string.add_credit_card_info_message)));
        // The positive button answers the card prompt; mr_finish then skips the card, so the card
        // list stays empty.
        dialogButton(DialogInterface.BUTTON_POSITIVE);
        menu(R.id.mr_finish);
        waitForScreen(HomeActivity.class);
        assertTrue(server.cards(EMAIL).isEmpty());
    }

    /** The male path, through the confirmation, signs up a male rider. */
    @Test
    public void maleChoiceReachesSignUp() {
        openStart();
        tap(R.id.as_email_register_btn);
        waitForScreen(ChooseGenderActivity.class);
        tap(R.id.acg_male_panel_rl);
        tap(R.id.acg_next_btn);
        waitForScreen(MaleConfirmActivity.class);
        tap(R.id.amc_next_btn);
        waitForScreen(RegisterActivity.class);
        signUp();
        assertTrue(server.rider(EMAIL).get("male").getAsBoolean());
    }

    /** The first card is saved on the card step and Home opens. */
    @Test
    public void firstCardIsSaved() {
        // Launching RegisterActivity directly bypasses the start and gender screens.
        host.launch(RegisterActivity.class);
        signUp();
        dialogButton(DialogInterface.BUTTON_POSITIVE);
        typeCard(R.id.ftrs_credit_card_form, "4242 4242 4242 4242", expiryNextYear(), "123");
        tap(R.id.ftrs_save_creditcard_btn);
        waitForScreen(HomeActivity.class);
        assertEquals(1, server.cards(EMAIL).size());
        assertEquals("4242", server.cards(EMAIL).get(0).get("last4").getAsString());
    }

    /** Register and card branches: the form's messages in the code's order, refusals, a wrong code, a bad card. */
    @Test
    public void registerBranches() {
        host.launch(RegisterActivity.class);
        // Each press of Next shows only the first failing check, so fields are fixed one at a time
        // in the form's order: first name, email, photo, date of birth, checkbox, postcode, phone.
        menu(R.id.mr_next);
        snackbarSays(string(R.string.first_name_empty_error));
        details("not-an-email", "1990-01-01", "2031");
        menu(R.id.mr_next);
        snackbarSays(string(R.string.invalid_email_address_error));
        type(R.id.ffrs_email_et, EMAIL);
        menu(R.id.mr_next);
        snackbarSays(string(R.string.no_profile_picture_error));
        takePhoto(R.id.add_photo_iv, Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888));
        // 31/02 has the right format but is not a real date, so it gets invalid_dob_error.
        type(R.id.ffrs_dob_et, "31/02/1990");
        menu(R.id.mr_next);
        snackbarSays(string(R.string.invalid_dob_error));
        type(R.id.ffrs_dob_et, "14/07/1992");
        menu(R.id.mr_next);
        snackbarSays(string(R.string.invalid_checkbox));
        tick(R.id.ffrs_checkbox_cb);
        // A three-digit postcode is refused with post_empty_error, the same message as an empty
        // one.
        type(R.id.ffrs_post_et, "203");
        menu(R.id.mr_next);
        snackbarSays(string(R.string.post_empty_error));
        type(R.id.ffrs_post_et, "2031");
        type(R.id.ffrs_phone_number_et, "+61400000001");
        menu(R.id.mr_next);
        // The server refuses this number as taken; its text is matched literally, not as a
        // resource.
        snackbarSays("An account with this mobile number already exists");
        type(R.id.ffrs_phone_number_et, PHONE);
        menu(R.id.mr_next);
        waitFor("code sent", () -> server.phoneCode(PHONE) != null && page() == 1);
        String code = server.phoneCode(PHONE);
        // The wrong code is whichever of 1111 and 2222 differs from the real one: if the server
        // sent 1111, 2222 is typed.
        type(R.id.fsrs_code_et, code.equals("1111") ? "2222" : "1111");
        menu(R.id.mr_next);
        waitFor("wrong code", () -> String.valueOf(((EditText) view(R.id.fsrs_code_et)).getError())
                .equals(string(R.string.screen_wrong_confirmation_code_error)));
        // After the wrong code no account exists yet.
        assertNull(server.rider(EMAIL));
        type(R.id.fsrs_code_et, code);
        menu(R.id.mr_next);
        waitFor("card step", () -> page() == 2);
        dialogButton(DialogInterface.BUTTON_POSITIVE);
        // This number differs from the accepted 4242 card only in its last digit and is refused,
        // with nothing saved.
        typeCard(R.id.ftrs_credit_card_form, "4242 4242 4242 4241", expiryNextYear(), "123");
        tap(R.id.ftrs_save_creditcard_btn);
        snackbarSays(string(R.string.screen_card_invalid_error));
        assertTrue(server.cards(EMAIL).isEmpty());
    }

    /** Finish registration: the rider without a card, opened as the splash opens it, saves a postcode and a card. */
    @Test
    public void finishRegistrationSavesCardAndPostcode() {
        // The Facebook login reaches Home first, so a session exists before the finish screen
        // opens.
        facebookAnswers(FB_RIDER_TOKEN);
        openStart();
        tap(R.id.as_facebook_login_btn);
        waitForScreen(HomeActivity.class);
        // Kept so that the wait below needs a new HomeActivity, not the one left from the login.
        HomeActivity before = (HomeActivity) screen();
        host.launch(FinishRegistrationActivity.class, splashIntent());
        type(R.id.afr_post_et, "2026");
        typeCard(R.id.afr_credit_card_form, "5555 5555 5555 4444", expiryNextYear(), "321");
        tap(R.id.afr_save_btn);
        waitFor("Home", () -> screen() instanceof HomeActivity && screen() != before);
        assertEquals(1, server.cards(FB_RIDER_EMAIL).size());
        assertEquals("2026", server.rider(FB_RIDER_EMAIL).getAsJsonObject("profile").get("postalCode").getAsString());
    }

    /** Finish registration branches: a short postcode and an invalid card are refused before any call. */
    @Test
    public void finishRegistrationChecksPostcodeAndCard() {
        host.launch(FinishRegistrationActivity.class, splashIntent());
        type(R.id.afr_post_et, "202");
        tap(R.id.afr_save_btn);
        snackbarSays(string(R.string.post_empty_error));
        type(R.id.afr_post_et, "2026");
        // Month 13 is not a valid expiry, so the card is refused and the screen stays open.
        typeCard(R.id.afr_credit_card_form, "5555 5555 5555 4444", "13/31", "321");
        tap(R.id.afr_save_btn);
        snackbarSays(string(R.string.screen_card_invalid_error));
        assertTrue(screen() instanceof FinishRegistrationActivity);
    }

    private static Intent splashIntent() {
        // NEW_TASK with CLEAR_TASK empties the task before this screen starts, so earlier screens
        // are gone when it finishes.
        return new Intent(RuntimeEnvironment.getApplication(), FinishRegistrationActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
    }

    /** Fills step 1 with a photo, asks for the code, enters the one the server sent: the account is made. */
    private void signUp() {
        details(EMAIL, "14/07/1992", "2031");
        takePhoto(R.id.add_photo_iv, Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888));
        tick(R.id.ffrs_checkbox_cb);
        menu(R.id.mr_next);
        // Waits for both the server's code and page 1, so the code is not typed before the pager
        // moves.
        waitFor("code sent", () -> server.phoneCode(PHONE) != null && page() == 1);
        assertTrue(text(R.id.fsrs_phone_number_tv).contains(PHONE));
        type(R.id.fsrs_code_et, server.phoneCode(PHONE));
        menu(R.id.mr_next);
        // The account and page 2 are both awaited before the session token is checked.
        waitFor("account made", () -> server.rider(EMAIL) != null && page() == 2);
        assertNotNull(SessionUtils.getSessionToken());
    }

    /**
     * Photo and checkbox are left to the caller, so registerBranches can trigger their errors.
     */
    private void details(String email, String dob, String postCode) {
        type(R.id.ffrs_first_name_et, "Zoe");
        type(R.id.ffrs_last_name_et, "Walker");
        type(R.id.ffrs_phone_number_et, PHONE);
        type(R.id.ffrs_email_et, email);
        type(R.id.ffrs_password_et, "secret123");
        type(R.id.ffrs_dob_et, dob);
        type(R.id.ffrs_post_et, postCode);
    }

    private int page() {
        return ((ViewPager) view(R.id.ar_vp)).getCurrentItem();
    }
}
