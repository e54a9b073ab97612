/*
 * Opens the ride tab with the rider at Town Hall and checks the map's markers, camera and pickup
 * panel against the server's drivers and places. Markers are told apart by flatness: pins collects
 * the non-flat ones by position, while cars turns each flat one into a latitude,longitude and
 * rotation string that car builds the same way from a driver's stored location, so both sides
 * compare as text. Panning moves the pickup pin, after which the ETA, the cars or the area refusal
 * is awaited, because each arrives from the server.
 */
package rider.jobs;

import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import au.com.shebah.rider.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The map with the rider, nearby cars and the pickup ETA; pickup and destination. */
public class MapJobsTest extends RideTabSteps {

    /**
     * Compared with the pin set after picking Martin Pl by search, so it must equal that place's
     * coordinates exactly.
     */
    private static final LatLng MARTIN_PLACE = new LatLng(-33.8677, 151.2073);

    @Test
    public void mapShowsMyPositionNearbyCarsAndPickupEta() {
        GoogleMap map = openAt(TOWN_HALL);
        assertEquals(TOWN_HALL, map.getCameraPosition().target);
        assertTrue(pins(map).contains(TOWN_HALL));
        // The panel's count is 1 at Town Hall; it becomes 3 at Central and returns to 1 back at
        // the rider.
        assertEquals("1", text(R.id.wmp_min_count_tv));
        // Only the free car inside the map's bounds (Emma, heading south) is drawn; it follows the server.
        waitFor("Emma's car", () -> cars(map).equals(List.of(car("drv-emma"))));
        // Emma's stored spot as a string: latitude, longitude, then a heading of 180.
        assertEquals("-33.8731,151.2069 180.0", car("drv-emma"));
        // A driver moved on the server must reach the map without any action, so the car list is
        // awaited again against car's new string.
        server.moveDriver("drv-emma", -33.8735, 151.2064);
        waitFor("Emma's car moved", () -> cars(map).equals(List.of(car("drv-emma"))));

        pan(map, CENTRAL);
        waitFor("the ETA at Central", () -> text(R.id.wmp_min_count_tv).equals("3"));
        // From Central no free car is inside the bounds, so no flat marker remains.
        waitFor("no car in sight", () -> cars(map).isEmpty());

        // The compass recentres the camera on the rider at zoom 18.
        tap(R.id.fr_compass_icon_iv);
        assertEquals(TOWN_HALL, map.getCameraPosition().target);
        assertEquals(18f, map.getCameraPosition().zoom, 0f);
        waitFor("the ETA back at the rider", () -> text(R.id.wmp_min_count_tv).equals("1"));
    }

    @Test
    public void pickupByPinAndBySearchDestinationBySearch() {
        GoogleMap map = openAt(TOWN_HALL);
        pan(map, CENTRAL);
        tap(R.id.wmp_top_rl);
        // Tapping the top panel takes the pin's address as the pickup, here Central's street
        // address.
        assertEquals("Eddy Ave, Haymarket NSW 2000, Australia", text(R.id.wa_pickup_address_et));
        pick(R.id.wa_destination_cv, R.id.wa_destination_et, "Sydney Opera");
        assertEquals("Sydney Opera House", text(R.id.wa_destination_et));
        assertTrue(pins(map).containsAll(List.of(CENTRAL, OPERA_HOUSE)));
        waitFor("the request panel", () -> view(R.id.frr_request_ride_btn).isShown());

        pick(R.id.wa_pickup_address_cv, R.id.wa_pickup_address_et, "Martin Pl");
        assertEquals("1 Martin Pl, Sydney NSW 2000, Australia", text(R.id.wa_pickup_address_et));
        assertTrue(pins(map).containsAll(List.of(MARTIN_PLACE, OPERA_HOUSE)));
        // A searched pickup replaces Central's pin rather than adding another.
        assertTrue(!pins(map).contains(CENTRAL));
        waitFor("the fares", () -> view(R.id.frr_request_ride_btn).isEnabled());
        tap(R.id.frr_request_ride_btn);
        waitFor("the booking", () -> bookings().size() == 1);
        JsonObject b = bookings().get(0);
        // The server keeps geo as [longitude, latitude], so the expected arrays are built in that
        // order by geo.
        assertEquals(geo(MARTIN_PLACE), b.getAsJsonObject("startLoc").get("geo"));
        assertEquals(geo(OPERA_HOUSE), b.getAsJsonObject("endLoc").get("geo"));
        // The destination's place id from the search goes with the booking.
        assertEquals("place-syd-003", b.getAsJsonObject("endLoc").get("placeId").getAsString());
    }

    @Test
    public void noPlaceFoundNoCarsAndAreaRefusal() {
        GoogleMap map = openAt(TOWN_HALL);
        tap(R.id.wa_destination_cv);
        type(R.id.wa_destination_et, "Xyzzyq");
        waitFor("no address found", () -> view(R.id.fas_no_address_found_ll).isShown());

        pan(map, new LatLng(-34.15, 150.65)); // in the area, 37 km from the nearest car
        waitFor("no cars on the pin", () -> text(R.id.wmp_set_pickup_location_tv).equals("No cars available"));

        pan(map, new LatLng(-37.8183, 144.9671)); // Melbourne
        waitFor("the refusal on the pin", () -> text(R.id.wmp_set_pickup_location_tv).equals("WE DON'T OPERATE IN THIS AREA YET"));
        // Outside the area, both the pin text and a dialog show the refusal; the dialog is
        // dismissed before a destination there is searched.
        assertTrue(dialogShown().contains("Sorry, rides are not available in this area yet."));
        dialogButton(AlertDialog.BUTTON_POSITIVE);
        tap(R.id.wmp_top_rl);
        pick(R.id.wa_destination_cv, R.id.wa_destination_et, "Flinders Street");
        // The fare for a Melbourne trip is refused with a snackbar, and the request button stays
        // disabled.
        waitFor("the fare refused", () -> "We don't operate in this area yet".equals(snackbar()));
        assertFalse(view(R.id.frr_request_ride_btn).isEnabled());
    }

    private static List<LatLng> pins(GoogleMap map) {
        List<LatLng> out = new ArrayList<>();
        // Flat markers are cars; every other marker counts as a pin.
        for (Marker m : map.getMarkers()) if (!m.isFlat()) out.add(m.getPosition());
        return out;
    }

    private static List<String> cars(GoogleMap map) {
        List<String> out = new ArrayList<>();
        for (Marker m : map.getMarkers()) {
            // Latitude first, then rotation, in the form car builds, so the two lists compare as
            // strings such as -33.8731,151.2069 180.0.
            if (m.isFlat()) out.add(m.getPosition().latitude + "," + m.getPosition().longitude + " " + m.getRotation());
        }
        return out;
    }

    private String car(String driverId) {
        JsonObject loc = server.driver(driverId).getAsJsonObject("driverLocation");
        JsonArray g = loc.getAsJsonArray("geo");
        // The server's geo is [longitude, latitude], so index 1 comes first to match cars;
        // orientation is read as a float so it prints like a marker's rotation, such as 180.0.
        return g.get(1).getAsDouble() + "," + g.get(0).getAsDouble() + " " + loc.get("orientation").getAsFloat();
    }

    private static JsonArray geo(LatLng p) {
        JsonArray a = new JsonArray();
        // Longitude first, the order the server keeps in geo.
        a.add(p.longitude);
        a.add(p.latitude);
        return a;
    }
}
