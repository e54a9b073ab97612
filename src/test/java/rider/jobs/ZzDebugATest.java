package rider.jobs;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import au.com.shebah.rider.R;
import rider.ui.activities.*;
import stubserver.RiderServer;

public class ZzDebugATest extends AccountSteps {
    @Test
    public void debug() throws Exception {
        ShadowLog.stream = System.out;
        facebookAnswers(RiderServer.FB_NEW_USER_TOKEN);
        openStart();
        tap(R.id.as_facebook_login_btn);
        waitForScreen(ChooseGenderActivity.class);
        tap(R.id.acg_next_btn);
        waitForScreen(RegisterActivity.class);
        host.settle(); host.settle();
    }
}
