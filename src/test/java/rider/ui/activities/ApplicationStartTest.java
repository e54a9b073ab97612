package rider.ui.activities;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import rider.AppTest;
import rider.utils.ShebahApp;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** The manifest's Application starts and its component injects a real activity's presenter. */
public class ApplicationStartTest extends AppTest {

    @Test
    public void applicationComponentInjectsTheSplashPresenter() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof ShebahApp);
        assertSame(RuntimeEnvironment.getApplication(), ShebahApp.getInstance());
        SplashActivity splash = host.launch(SplashActivity.class);
        assertNotNull(splash.mPresenter);
    }
}
