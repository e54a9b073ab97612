package rider.jobs;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.TimeUnit;

import au.com.shebah.rider.R;
import rider.AppTest;
import stubserver.RiderServer;

import static org.robolectric.Shadows.shadowOf;

/** Steps of the ride tab's jobs: the rider's position, the map, address search. */
abstract class RideTabSteps extends AppTest {

    static final LatLng TOWN_HALL = new LatLng(-33.8732, 151.2061), CENTRAL = new LatLng(-33.8832, 151.2070),
            OPERA_HOUSE = new LatLng(-33.8568, 151.2153);

    @Before
    public void allowLocation() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /** The signed-in rider opens the app where the device reports this position. */
    protected GoogleMap openAt(LatLng at) {
        startSignedIn();
        GoogleMap map = map();
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(at.latitude);
        l.setLongitude(at.longitude);
        l.setAccuracy(5);
        l.setTime(System.currentTimeMillis());
        l.setElapsedRealtimeNanos(TimeUnit.MILLISECONDS.toNanos(SystemClock.elapsedRealtime()));
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .simulateLocation(l);
        waitFor("the pickup ETA", () -> !text(R.id.wmp_min_count_tv).isEmpty());
        return map;
    }

    /** The rider drags the map (the stand-in map has no gestures: the camera moves as a drag would move it). */
    protected void pan(GoogleMap map, LatLng to) {
        map.moveCamera(CameraUpdateFactory.newLatLng(to));
        host.settle();
    }

    /** Pickup where the pin is, destination by search; the request panel then shows the fares. */
    protected void trip(String destination) {
        tap(R.id.wmp_top_rl);
        pick(R.id.wa_destination_cv, R.id.wa_destination_et, destination);
        waitFor("the fares", () -> view(R.id.standardPrice).isShown() && text(R.id.standardPrice).startsWith("$"));
    }

    /** Taps a switch, radio button or panel (they have no click listener of their own). */
    protected void press(int id) {
        view(id).performClick();
        host.settle();
    }

    /** The rider's bookings on the server. */
    protected List<JsonObject> bookings() {
        return server.bookingsOf(RiderServer.RIDER_EMAIL);
    }
}
