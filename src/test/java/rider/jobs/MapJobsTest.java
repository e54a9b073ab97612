package rider.jobs;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import au.com.shebah.rider.R;
import rider.AppTest;
import rider.ui.fragment.home.ride.RiderMapFragment;
import rider.utils.PromoUtils;

import static org.robolectric.Shadows.shadowOf;

@Config(shadows = MapJobsTest.PlacesGeocoder.class)
public class MapJobsTest extends AppTest {

    @Test
    public void explore() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        startSignedIn();
        System.out.println("EXPL coupon=" + PromoUtils.getSelectedCouponCode());
        GoogleMap map = map();
        System.out.println("EXPL camera0=" + map.getCameraPosition());
        locate(-33.8732, 151.2061);
        host.waitUntil(() -> false, 8000);
        System.out.println("EXPL camera1=" + map.getCameraPosition());
        System.out.println("EXPL markers=" + map.getMarkers());
        System.out.println("EXPL shown=\n" + shown());
        System.out.println("EXPL pin=" + text(R.id.wmp_min_count_tv) + " / " + text(R.id.wmp_set_pickup_location_tv));
        map.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(-33.8832, 151.2070)));
        host.waitUntil(() -> false, 8000);
        System.out.println("EXPL markers2=" + map.getMarkers());
        System.out.println("EXPL pin2=" + text(R.id.wmp_min_count_tv) + " / " + text(R.id.wmp_set_pickup_location_tv));
        tap(R.id.wmp_top_rl);
        host.waitUntil(() -> false, 3000);
        System.out.println("EXPL shown3=\n" + shown());
        type(R.id.wa_destination_et, "Opera House");
        host.waitUntil(() -> false, 3000);
        System.out.println("EXPL shown4=\n" + shown());
    }

    private void locate(double lat, double lng) {
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lng);
        l.setAccuracy(5);
        l.setTime(System.currentTimeMillis());
        l.setElapsedRealtimeNanos(TimeUnit.MILLISECONDS.toNanos(SystemClock.elapsedRealtime()));
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).simulateLocation(l);
        host.settle();
    }

    private RiderMapFragment rideTab() {
        for (Fragment f : ((FragmentActivity) screen()).getSupportFragmentManager().getFragments()) {
            if (f instanceof RiderMapFragment) return (RiderMapFragment) f;
        }
        throw new AssertionError("no ride tab");
    }

    private GoogleMap map() {
        GoogleMap[] out = new GoogleMap[1];
        ((SupportMapFragment) rideTab().getChildFragmentManager().findFragmentById(R.id.fr_map_f)).getMapAsync(m -> out[0] = m);
        waitFor("map", () -> out[0] != null);
        return out[0];
    }

    /** Android's Geocoder, which has no service here: reverse geocodes to the nearest place of the Places stand-in's data. */
    @Implements(Geocoder.class)
    public static class PlacesGeocoder {
        private static final Pattern LOCALITY = Pattern.compile("(.+) ([A-Z]{2,3}) (\\d{4})");

        @Implementation
        protected void __constructor__(Context context, Locale locale) {
        }

        @Implementation
        protected List<Address> getFromLocation(double lat, double lng, int max) throws java.io.IOException {
            JsonObject best = null;
            double bestD = Double.MAX_VALUE;
            try (InputStream in = Geocoder.class.getClassLoader().getResourceAsStream("com/google/android/libraries/places/places.json")) {
                for (JsonElement e : JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8))
                        .getAsJsonObject().getAsJsonArray("places")) {
                    JsonObject p = e.getAsJsonObject();
                    double d = Math.hypot(p.get("lat").getAsDouble() - lat, p.get("lng").getAsDouble() - lng);
                    if (d < bestD) {
                        bestD = d;
                        best = p;
                    }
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
            List<Address> out = new ArrayList<>();
            out.add(a);
            return out;
        }
    }
}
