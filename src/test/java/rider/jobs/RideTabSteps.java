package rider.jobs;

import android.Manifest;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;


import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import au.com.shebah.rider.R;
import rider.AppTest;
import stubserver.RiderServer;

import static org.robolectric.Shadows.shadowOf;

/** Steps of the ride tab's jobs: the rider's position, the map, address search; a geocoder for the host. */
@Config(shadows = RideTabSteps.PlacesGeocoder.class)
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

    /**
     * Android's Geocoder, whose service is not in the host: a reverse geocode answers with the
     * nearest place of the Places stand-in's data (com/google/android/libraries/places/places.json).
     */
    @Implements(Geocoder.class)
    public static class PlacesGeocoder {
        private static final Pattern LOCALITY = Pattern.compile("(.+) ([A-Z]{2,3}) (\\d{4})");

        @Implementation
        protected void __constructor__(Context context, Locale locale) {
        }

        @Implementation
        protected List<Address> getFromLocation(double lat, double lng, int max) throws IOException {
            JsonObject best = null;
            try (InputStream in = Geocoder.class.getClassLoader()
                    .getResourceAsStream("com/google/android/libraries/places/places.json")) {
                for (JsonElement e : JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8))
                        .getAsJsonObject().getAsJsonArray("places")) {
                    JsonObject p = e.getAsJsonObject();
                    if (best == null || distance(p, lat, lng) < distance(best, lat, lng)) best = p;
                }
            }
            Address a = new Address(Locale.getDefault());
            a.setLatitude(lat);
            a.setLongitude(lng);
            String full = best.get("address").getAsString();
            a.setAddressLine(0, full);
            String[] parts = full.split(", ");
            Matcher m = LOCALITY.matcher(parts.length > 1 ? parts[parts.length - 2] : "");
            if (m.matches()) {
                a.setLocality(m.group(1));
                a.setAdminArea(m.group(2));
                a.setPostalCode(m.group(3));
            }
            return Collections.singletonList(a);
        }

        private static double distance(JsonObject p, double lat, double lng) {
            return Math.hypot(p.get("lat").getAsDouble() - lat, p.get("lng").getAsDouble() - lng);
        }
    }
}
