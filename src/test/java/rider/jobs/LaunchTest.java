package rider.jobs;

import android.content.DialogInterface;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import au.com.shebah.rider.R;
import rider.model.responses.Booking;
import rider.ui.activities.*;
import rider.utils.SessionUtils;
import rider.utils.ShebahApp;
import stubserver.RiderServer;

import static org.junit.Assert.*;

/** Launch and route, onboarding, forced upgrade. */
public class LaunchTest extends AccountSteps {

    /** A new rider: the config is kept, onboarding leads to the start screen. */
    @Test
    public void newRiderReachesOnboarding() {
        assertSame(ShebahApp.getInstance(), RuntimeEnvironment.getApplication());
        host.launch(SplashActivity.class);
        waitForScreen(OnBoardingActivity.class);
        assertEquals(server.config().get("contactPhoneNumber").getAsString(), SessionUtils.getContactPhoneNumber());
        tap(R.id.aob_continue_btn);
        waitForScreen(StartActivity.class);
    }

    /** A signed-in rider: the splash opens a Home of its own. */
    @Test
    public void signedInRiderReachesHome() {
        HomeActivity before = signIn();
        host.launch(SplashActivity.class);
        waitFor("a new Home", () -> screen() instanceof HomeActivity && screen() != before);
    }

    /** A booking waiting for its driver opens Home with the booking in progress shown. */
    @Test
    public void riderWithBookingInProgressReachesIt() {
        signIn();
        String id = book(RiderServer.RIDER_EMAIL, false);
        server.setBookingStatus(id, "ASSIGNED");
        host.launch(SplashActivity.class);
        waitFor("Home with the booking", () -> screen() instanceof HomeActivity
                && screen().getIntent().hasExtra(HomeActivity.BOOKING_IN_PROGRESS_EXTRA_KEY));
        HomeActivity home = (HomeActivity) screen();
        Booking booking = home.getIntent().getParcelableExtra(HomeActivity.BOOKING_IN_PROGRESS_EXTRA_KEY);
        assertEquals(id, booking.getId());
        Fragment inProgress = home.getSupportFragmentManager().findFragmentById(R.id.ah_booking_in_progress_fragment);
        assertFalse(inProgress.isHidden());
    }

    /** A finished trip the rider has not rated opens trip complete over Home. */
    @Test
    public void finishedUnratedTripOpensTripComplete() {
        String id = book(RiderServer.RIDER_EMAIL, false);
        server.setBookingStatus(id, "ACCEPTED");
        server.setBookingStatus(id, "COMPLETED");
        HomeActivity before = signIn();
        host.launch(SplashActivity.class);
        // The host opens screens started together newest first, so Home may end up in front.
        waitFor("trip complete and Home", () -> opened(TripCompleteActivity.class) != null
                && opened(HomeActivity.class) != before);
        Booking shown = opened(TripCompleteActivity.class).getIntent().getParcelableExtra("BOOKING_EXTRA_KEY");
        assertEquals(id, shown.getId());
    }

    /** A refused config drops the session and sends the rider to onboarding. */
    @Test
    public void refusedConfigClearsSession() {
        signIn();
        server.edit(s -> s.config().addProperty("$refuse", "Down for maintenance"));
        host.launch(SplashActivity.class);
        waitForScreen(OnBoardingActivity.class);
        assertFalse(SessionUtils.isUserLoggedIn());
    }

    /** A server minimum above 3.3.7 shows the upgrade dialog instead of Home; Upgrade opens the store. */
    @Test
    public void forcedUpgradeShowsDialogInsteadOfHome() {
        signIn();
        minVersion("3.10");
        SplashActivity splash = host.launch(SplashActivity.class);
        waitFor("upgrade dialog", () -> dialogShown().contains(string(R.string.upgrade_version_message)));
        assertSame(splash, screen());
        dialogButton(DialogInterface.BUTTON_POSITIVE);
        Intent store = lastExternal();
        assertEquals("market://details?id=au.com.shebah.rider", store.getDataString());
        assertTrue(splash.isFinishing());
    }

    private void minVersion(String version) {
        server.edit(s -> s.config().getAsJsonObject("appVersion").getAsJsonObject("riderApp")
                .getAsJsonObject("android").addProperty("minVersion", version));
    }
}
