package rider.jobs;

import org.junit.Test;

import au.com.shebah.rider.R;
import rider.AppTest;

public class ProfileJobsTest extends AppTest {

    @Test
    public void explore() {
        startSignedIn();
        System.out.println("E1: " + shown());
        System.out.println("D1: " + dialogShown());
        tap(R.id.nav_tab_profile);
        host.settle();
        System.out.println("E2: " + shown());
        System.out.println("D2: " + dialogShown());
    }
}
