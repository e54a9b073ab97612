package rider.jobs;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import rider.AppTest;
import rider.ui.activities.HomeActivity;
import rider.ui.activities.OnBoardingActivity;
import rider.ui.activities.SplashActivity;
import rider.utils.ShebahApp;
import rider.utils.SessionUtils;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** A1: the app's start routes a new rider to onboarding and a signed-in rider to Home. */
public class LaunchTest extends AppTest {

    @Test
    public void newRiderReachesOnboarding() {
        assertSame(ShebahApp.getInstance(), RuntimeEnvironment.getApplication());
        host.launch(SplashActivity.class);
        waitForScreen(OnBoardingActivity.class);
    }

    @Test
    public void signedInRiderReachesHome() {
        startSignedIn();
        assertTrue(SessionUtils.isUserLoggedIn());
        assertTrue(screen() instanceof HomeActivity);
    }
}
