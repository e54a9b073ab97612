/*
 * Host stand-in for Android's Geocoder, whose service belongs to the phone and has no data under
 * Robolectric. A reverse geocode answers with the nearest place of the Places stand-in's data
 * (com/google/android/libraries/places/places.json). It is a Robolectric shadow named in
 * src/test/resources/robolectric.properties, so it is in force for every run: the start command's
 * and every test's.
 */
package stubhost;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@Implements(Geocoder.class)
public class PlacesGeocoder {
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
