package rider.jobs;

import android.Manifest;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.provider.Settings;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import au.com.shebah.rider.R;
import rider.ui.activities.*;
import rider.utils.SessionUtils;

import static org.junit.Assert.*;
import static stubserver.RiderServer.*;
import static org.robolectric.Shadows.shadowOf;

/** Email sign-in, Facebook sign-in, reset password, the location and notification prompts and the push flag, log out. */
public class AccountJobsTest extends AccountSteps {

    /** Sign-in from the start screen keeps the server's session and opens Home. */
    @Test
    public void emailSignInOpensHome() {
        openStart();
        tap(R.id.as_sing_in_text);
        waitForScreen(LoginActivity.class);
        type(R.id.al_email_et, RIDER_EMAIL);
        type(R.id.al_password_et, RIDER_PASSWORD);
        tap(R.id.al_login_btn);
        waitForScreen(HomeActivity.class);
        assertTrue(server.isSessionValid(SessionUtils.getSessionToken()));
        assertEquals(RIDER_EMAIL, SessionUtils.getUser().getEmail());
    }

    /** Sign-in branches: the code's messages in order, then the server's refusal. */
    @Test
    public void signInShowsValidationAndServerMessages() {
        host.launch(LoginActivity.class);
        tap(R.id.al_login_btn);
        snackbarSays(string(R.string.email_empty_error));
        type(R.id.al_email_et, "amelia@example");
        tap(R.id.al_login_btn);
        snackbarSays(string(R.string.invalid_email_address_error));
        type(R.id.al_email_et, RIDER_EMAIL);
        tap(R.id.al_login_btn);
        snackbarSays(string(R.string.password_empty_error));
        type(R.id.al_password_et, "wrong-password");
        tap(R.id.al_login_btn);
        snackbarSays("The email or password you entered is incorrect");
        assertTrue(screen() instanceof LoginActivity);
        assertFalse(SessionUtils.isUserLoggedIn());
    }

    /** A known Facebook account opens Home with a session. */
    @Test
    public void facebookSignInOpensHome() {
        facebookAnswers(FB_RIDER_TOKEN);
        openStart();
        tap(R.id.as_facebook_login_btn);
        waitForScreen(HomeActivity.class);
        assertTrue(server.isSessionValid(SessionUtils.getSessionToken()));
    }

    /** An unknown Facebook account goes on to sign-up, the form filled from Facebook. */
    @Test
    public void facebookNewUserGoesToPrefilledSignUp() {
        facebookAnswers(FB_NEW_USER_TOKEN);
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

    /** A password reset is requested from the start screen and from the login screen. */
    @Test
    public void resetPasswordFromStartAndLogin() {
        openStart();
        tap(R.id.as_forgot_password_tv);
        requestReset(RIDER_EMAIL);
        waitForScreen(StartActivity.class);
        tap(R.id.as_sing_in_text);
        waitForScreen(LoginActivity.class);
        tap(R.id.al_forgot_password_tv);
        requestReset(FB_RIDER_EMAIL);
        assertEquals(2, server.passwordResets().size());
        assertEquals(FB_RIDER_EMAIL, server.passwordResets().get(1).get("email").getAsString());
    }

    private void requestReset(String email) {
        waitForScreen(ForgotPasswordActivity.class);
        Activity screen = screen();
        type(R.id.afp_email_et, email);
        tap(R.id.afp_send_btn);
        waitFor("reset sent", screen::isFinishing);
        assertEquals(string(R.string.screen_forgot_password_success), ShadowToast.getTextOfLatestToast());
    }

    /** Password reset branches: empty and malformed email, an email the server doesn't know. */
    @Test
    public void resetPasswordRefusals() {
        host.launch(ForgotPasswordActivity.class);
        tap(R.id.afp_send_btn);
        snackbarSays(string(R.string.email_empty_error));
        type(R.id.afp_email_et, "nobody.example.com");
        tap(R.id.afp_send_btn);
        snackbarSays(string(R.string.invalid_email_address_error));
        type(R.id.afp_email_et, "nobody@example.com");
        tap(R.id.afp_send_btn);
        waitFor("failure shown", () -> snackbar().contains("404"));
        assertTrue(screen() instanceof ForgotPasswordActivity);
        assertTrue(server.passwordResets().isEmpty());
    }

    /** Location off: Home asks for it; once on, Home syncs the push flag. */
    @Test
    public void locationPromptThenPushFlagSync() {
        shadowOf(service(LocationManager.class)).setLocationEnabled(false);
        server.edit(s -> pushFlag(false));
        Activity prompt = openSignedInTo(EnableLocationActivity.class);
        tap(R.id.ael_enable_btn);
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, lastExternal().getAction());
        shadowOf(service(LocationManager.class)).setLocationEnabled(true);
        leaveAndReturn(prompt);
        assertEquals(Activity.RESULT_OK, host.backToCaller());
        assertSame(opened(HomeActivity.class), screen());
        waitFor("push flag synced", () -> pushFlag(null));
    }

    /** Notifications blocked: the prompt opens, the rider allows them in the settings, the server hears it. */
    @Test
    public void notificationsPromptEnablesPush() {
        shadowOf(service(NotificationManager.class)).setNotificationsEnabled(false);
        server.edit(s -> pushFlag(false));
        Activity prompt = openSignedInTo(EnableNotificationsActivity.class);
        tap(R.id.aen_enable_btn);
        // Android asks for the permission; the rider says no there, so the app opens the settings
        ShadowActivity.PermissionsRequest asked = shadowOf(prompt).getLastRequestedPermission();
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, asked.requestedPermissions[0]);
        prompt.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        host.settle();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, lastExternal().getAction());
        shadowOf(service(NotificationManager.class)).setNotificationsEnabled(true);
        leaveAndReturn(prompt);
        waitFor("push flag on", () -> pushFlag(null));
        assertEquals(Activity.RESULT_OK, host.backToCaller());
        assertSame(opened(HomeActivity.class), screen());
    }

    /** Notifications branch: "no thanks" turns push off on the server and Home does not ask again. */
    @Test
    public void notificationsNoThanksIsRemembered() {
        shadowOf(service(NotificationManager.class)).setNotificationsEnabled(false);
        openSignedInTo(EnableNotificationsActivity.class);
        assertTrue(pushFlag(null));
        tap(R.id.aen_no_thanks_btn);
        waitFor("push flag off", () -> !pushFlag(null));
        assertEquals(EnableNotificationsActivity.RESULT_CODE_NO_THANKS, host.backToCaller());
        assertSame(opened(HomeActivity.class), screen());
    }

    /** Log out from the profile's settings: the session ends here and on the server. */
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

    /** The rider, signed in before, opens the app; Home opens the prompt. */
    private Activity openSignedInTo(Class<? extends Activity> prompt) {
        SessionUtils.saveSessionToken(server.createSession(RIDER_EMAIL));
        host.launch(SplashActivity.class);
        waitForScreen(prompt);
        return screen();
    }

    /** Sets the seeded rider's push flag on the server when given; returns it. */
    private boolean pushFlag(Boolean value) {
        com.google.gson.JsonObject profile = server.rider(RIDER_EMAIL).getAsJsonObject("profile");
        if (value != null) {
            profile.addProperty("allowPushNotifications", value);
        }
        return profile.get("allowPushNotifications").getAsBoolean();
    }

    private static <T> T service(Class<T> cls) {
        return RuntimeEnvironment.getApplication().getSystemService(cls);
    }
}
