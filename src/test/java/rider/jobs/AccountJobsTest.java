package rider.jobs;

import android.Manifest;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.location.LocationManager;
import android.provider.Settings;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import au.com.shebah.rider.R;
import rider.ui.activities.ChooseGenderActivity;
import rider.ui.activities.EnableLocationActivity;
import rider.ui.activities.EnableNotificationsActivity;
import rider.ui.activities.ForgotPasswordActivity;
import rider.ui.activities.HomeActivity;
import rider.ui.activities.LoginActivity;
import rider.ui.activities.RegisterActivity;
import rider.ui.activities.SettingsActivity;
import rider.ui.activities.SplashActivity;
import rider.ui.activities.StartActivity;
import rider.utils.SessionUtils;
import stubserver.RiderServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A3 email sign-in, A4 Facebook sign-in, A5 reset password, A10/A11 prompts and push flag, A12 log out. */
public class AccountJobsTest extends AccountSteps {

    /** A3: the seeded rider signs in from the start screen; the session is kept and Home opens. */
    @Test
    public void emailSignInOpensHome() {
        openStart();
        tap(R.id.as_sing_in_text);
        waitForScreen(LoginActivity.class);
        type(R.id.al_email_et, RiderServer.RIDER_EMAIL);
        type(R.id.al_password_et, RiderServer.RIDER_PASSWORD);
        tap(R.id.al_login_btn);
        waitForScreen(HomeActivity.class);
        assertTrue(server.isSessionValid(SessionUtils.getSessionToken()));
        assertEquals(RiderServer.RIDER_EMAIL, SessionUtils.getUser().getEmail());
    }

    /** A3 branches: the code's validation messages in order, then the server's refusal. */
    @Test
    public void signInShowsValidationAndServerMessages() {
        host.launch(LoginActivity.class);
        tap(R.id.al_login_btn);
        assertEquals(string(R.string.email_empty_error), snackbar());
        type(R.id.al_email_et, "amelia@example");
        tap(R.id.al_login_btn);
        assertEquals(string(R.string.invalid_email_address_error), snackbar());
        type(R.id.al_email_et, RiderServer.RIDER_EMAIL);
        tap(R.id.al_login_btn);
        assertEquals(string(R.string.password_empty_error), snackbar());
        type(R.id.al_password_et, "wrong-password");
        tap(R.id.al_login_btn);
        waitFor("server message", () -> snackbar().equals("The email or password you entered is incorrect"));
        assertTrue(screen() instanceof LoginActivity);
        assertFalse(SessionUtils.isUserLoggedIn());
    }

    /** A4: a known Facebook account opens Home with a session. */
    @Test
    public void facebookSignInOpensHome() {
        facebookAnswers(RiderServer.FB_RIDER_TOKEN);
        openStart();
        tap(R.id.as_facebook_login_btn);
        waitForScreen(HomeActivity.class);
        assertTrue(server.isSessionValid(SessionUtils.getSessionToken()));
    }

    /** A4: an unknown Facebook account goes on to sign-up with the form filled from Facebook. */
    @Test
    public void facebookNewUserGoesToPrefilledSignUp() {
        facebookAnswers(RiderServer.FB_NEW_USER_TOKEN);
        openStart();
        tap(R.id.as_facebook_login_btn);
        waitForScreen(ChooseGenderActivity.class);
        tap(R.id.acg_next_btn);
        waitForScreen(RegisterActivity.class);
        assertEquals("Grace", text(R.id.ffrs_first_name_et));
        assertEquals("grace@example.com", text(R.id.ffrs_email_et));
        assertFalse(view(R.id.ffrs_email_et).isEnabled());
        assertEquals("2000", text(R.id.ffrs_post_et));
    }

    /** A4 branch: a cancelled Facebook sign-in says so and stays on the start screen. */
    @Test
    public void cancelledFacebookSignInStays() {
        openStart();
        tap(R.id.as_facebook_login_btn);
        assertEquals("cancel", snackbar());
        assertTrue(screen() instanceof StartActivity);
        assertFalse(SessionUtils.isUserLoggedIn());
    }

    /** A5: a reset is requested from the start screen and from the login screen. */
    @Test
    public void resetPasswordFromStartAndLogin() {
        openStart();
        tap(R.id.as_forgot_password_tv);
        requestReset(RiderServer.RIDER_EMAIL);
        waitForScreen(StartActivity.class);
        tap(R.id.as_sing_in_text);
        waitForScreen(LoginActivity.class);
        tap(R.id.al_forgot_password_tv);
        requestReset(RiderServer.FB_RIDER_EMAIL);
        assertEquals(2, server.passwordResets().size());
        assertEquals(RiderServer.RIDER_EMAIL, server.passwordResets().get(0).get("email").getAsString());
        assertEquals(RiderServer.FB_RIDER_EMAIL, server.passwordResets().get(1).get("email").getAsString());
    }

    private void requestReset(String email) {
        waitForScreen(ForgotPasswordActivity.class);
        Activity screen = screen();
        type(R.id.afp_email_et, email);
        tap(R.id.afp_send_btn);
        waitFor("reset sent", screen::isFinishing);
        assertEquals(string(R.string.screen_forgot_password_success), ShadowToast.getTextOfLatestToast());
    }

    /** A5 branches: empty and malformed email, and an email the server doesn't know. */
    @Test
    public void resetPasswordRefusals() {
        host.launch(ForgotPasswordActivity.class);
        tap(R.id.afp_send_btn);
        assertEquals(string(R.string.email_empty_error), snackbar());
        type(R.id.afp_email_et, "nobody.example.com");
        tap(R.id.afp_send_btn);
        assertEquals(string(R.string.invalid_email_address_error), snackbar());
        type(R.id.afp_email_et, "nobody@example.com");
        tap(R.id.afp_send_btn);
        waitFor("failure shown", () -> snackbar().contains("404"));
        assertTrue(screen() instanceof ForgotPasswordActivity);
        assertTrue(server.passwordResets().isEmpty());
    }

    /** A10 and A11: with location off Home asks for it; once on, Home syncs the push flag. */
    @Test
    public void locationPromptThenPushFlagSync() {
        shadowOf(systemService(LocationManager.class)).setLocationEnabled(false);
        signInTo(EnableLocationActivity.class);
        HomeActivity home = homeBelow();
        Activity prompt = screen();
        server.edit(s -> pushFlag(false));
        tap(R.id.ael_enable_btn);
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, host.external.get(host.external.size() - 1).getAction());
        shadowOf(systemService(LocationManager.class)).setLocationEnabled(true);
        leaveAndReturn(prompt);
        assertTrue(prompt.isFinishing());
        resultBackTo(home, prompt);
        assertTrue(screen() == home);
        waitFor("push flag synced", () -> pushFlag(null));
    }

    /** A11: notifications blocked: the prompt opens; the rider allows them; the flag reaches the server. */
    @Test
    public void notificationsPromptEnablesPush() {
        shadowOf(systemService(NotificationManager.class)).setNotificationsEnabled(false);
        signInTo(EnableNotificationsActivity.class);
        HomeActivity home = homeBelow();
        Activity prompt = screen();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        tap(R.id.aen_enable_btn);
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, host.external.get(host.external.size() - 1).getAction());
        shadowOf(systemService(NotificationManager.class)).setNotificationsEnabled(true);
        leaveAndReturn(prompt);
        waitFor("push flag on", () -> pushFlag(null));
        resultBackTo(home, prompt);
        assertTrue(screen() == home);
    }

    /** A11 branch: "no thanks" turns push off on the server and Home does not ask again. */
    @Test
    public void notificationsNoThanksIsRemembered() {
        shadowOf(systemService(NotificationManager.class)).setNotificationsEnabled(false);
        signInTo(EnableNotificationsActivity.class);
        HomeActivity home = homeBelow();
        Activity prompt = screen();
        server.edit(s -> pushFlag(true));
        tap(R.id.aen_no_thanks_btn);
        waitFor("push flag off", () -> !pushFlag(null));
        resultBackTo(home, prompt);
        assertTrue(screen() == home);
        assertFalse(SessionUtils.isPushNotificationsEnabled());
    }

    /** A12: log out from the profile's settings: session gone here and on the server, start screen. */
    @Test
    public void logOutFromSettings() {
        startSignedIn();
        String token = SessionUtils.getSessionToken();
        tap(R.id.nav_tab_profile);
        menu(R.id.ms_settings);
        waitForScreen(SettingsActivity.class);
        tap(R.id.as_btn_logout);
        waitForScreen(StartActivity.class);
        assertNull(SessionUtils.getSessionToken());
        assertFalse(server.isSessionValid(token));
    }

    private void signInTo(Class<? extends Activity> prompt) {
        host.launch(LoginActivity.class);
        type(R.id.al_email_et, RiderServer.RIDER_EMAIL);
        type(R.id.al_password_et, RiderServer.RIDER_PASSWORD);
        tap(R.id.al_login_btn);
        waitForScreen(prompt);
    }

    private HomeActivity homeBelow() {
        return started(HomeActivity.class);
    }

    /** Sets the seeded rider's push flag on the server when given; returns it. */
    private boolean pushFlag(Boolean value) {
        com.google.gson.JsonObject profile = server.rider(RiderServer.RIDER_EMAIL).getAsJsonObject("profile");
        if (value != null) {
            profile.addProperty("allowPushNotifications", value);
        }
        return profile.get("allowPushNotifications").getAsBoolean();
    }

    private static <T> T systemService(Class<T> cls) {
        return RuntimeEnvironment.getApplication().getSystemService(cls);
    }
}
