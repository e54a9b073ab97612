package rider.jobs;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import au.com.shebah.rider.R;
import rider.AppTest;

import static org.robolectric.Shadows.shadowOf;

/** E7: promo codes. */
public class PromoJobsTest extends AppTest {

    @Test
    public void explore() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Location loc = new Location("gps");
        loc.setLatitude(-33.8688);
        loc.setLongitude(151.2093);
        loc.setTime(System.currentTimeMillis());
        shadowOf(lm).simulateLocation(loc);
        startSignedIn();
        host.settle();
        System.out.println("S1: " + shown());
        tap(R.id.wmp_top_rl);
        System.out.println("S2: " + shown());
        tap(R.id.wa_destination_cv);
        type(R.id.wa_destination_et, "Sydney Opera House");
        host.settle();
        System.out.println("S3: " + shown());
        RecyclerView rv = view(R.id.fas_list_rv);
        System.out.println("rows " + rv.getChildCount());
        rv.getChildAt(0).performClick();
        host.settle();
        host.settle();
        System.out.println("S4: " + shown());
    }
}
