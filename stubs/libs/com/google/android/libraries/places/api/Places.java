/*
 * Stand-in for the Places SDK's entry point (com.google.android.libraries.places.api.Places).
 * Why: Places is a remote Google service, and the SDK versions that can be had do not fit this
 * app (other API, higher minSdk, newer Kotlin/Java). This one answers locally from one small data
 * file on the class path, com/google/android/libraries/places/places.json (stubs/libs), a list of
 * places with id, name, address, lat, lng and country code.
 * - initialize(context, apiKey) must come before createClient (IllegalStateException otherwise).
 * - findAutocompletePredictions: a place matches when its "name address" text contains the whole
 *   query, or when every word of the query starts a word of that text (case-insensitive). Places
 *   of another country than the request's are left out. Places inside the location bias come first,
 *   then by distance from the bias' centre; at most 5. An empty query gives an empty list.
 *   Primary text = name; secondary text = the address without a leading "name, ".
 * - fetchPlace: the place with that id, carrying only the requested fields; an unknown id fails
 *   the Task with com.google.android.gms.common.api.ApiException (status
 *   CommonStatusCodes.ERROR).
 * The answers come back as real play-services-tasks Tasks, completed on the main thread (posted),
 * so their listeners run on the main thread.
 * Members: initialize, createClient (what the app calls).
 */
package com.google.android.libraries.places.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.libraries.places.api.model.AutocompletePrediction;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.model.RectangularBounds;
import com.google.android.libraries.places.api.net.FetchPlaceRequest;
import com.google.android.libraries.places.api.net.FetchPlaceResponse;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsResponse;
import com.google.android.libraries.places.api.net.PlacesClient;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public final class Places {

    /** Class-path location of the place data. */
    private static final String DATA_RESOURCE = "com/google/android/libraries/places/places.json";
    private static final int MAX_PREDICTIONS = 5;

    private static Context applicationContext;
    private static String apiKey;
    private static List<Entry> entries;

    private Places() {
    }

    public static synchronized void initialize(Context context, String apiKey) {
        if (context == null || apiKey == null) {
            throw new NullPointerException("context and apiKey must not be null");
        }
        Context app = context.getApplicationContext();
        applicationContext = app != null ? app : context;
        Places.apiKey = apiKey;
    }

    public static synchronized PlacesClient createClient(Context context) {
        if (context == null) {
            throw new NullPointerException("context must not be null");
        }
        if (applicationContext == null || apiKey == null) {
            throw new IllegalStateException("Places must be initialized first");
        }
        // The context is only checked for null, and the client uses neither it nor the stored key.
        // No request here reaches the Places service, unlike the SDK, whose client sends each
        // request with the API key.
        return new LocalPlacesClient();
    }

    private static synchronized List<Entry> entries() throws IOException, JSONException {
        if (entries == null) {
            ClassLoader loader = Places.class.getClassLoader();
            InputStream in = loader != null ? loader.getResourceAsStream(DATA_RESOURCE)
                    : ClassLoader.getSystemResourceAsStream(DATA_RESOURCE);
            if (in == null) {
                throw new IOException(DATA_RESOURCE + " is not on the class path");
            }
            String json;
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
                json = new String(out.toByteArray(), StandardCharsets.UTF_8);
            } finally {
                in.close();
            }
            JSONArray places = new JSONObject(json).getJSONArray("places");
            List<Entry> loaded = new ArrayList<>();
            for (int i = 0; i < places.length(); i++) {
                JSONObject place = places.getJSONObject(i);
                loaded.add(new Entry(place.getString("id"), place.getString("name"),
                        place.getString("address"),
                        new LatLng(place.getDouble("lat"), place.getDouble("lng")),
                        place.optString("country", "")));
            }
            entries = Collections.unmodifiableList(loaded);
        }
        return entries;
    }

    private static final class Entry {
        final String id;
        final String name;
        final String address;
        final LatLng latLng;
        final String country;
        final List<String> words;
        final String text;

        Entry(String id, String name, String address, LatLng latLng, String country) {
            this.id = id;
            this.name = name;
            this.address = address;
            this.latLng = latLng;
            this.country = country;
            this.text = (name + " " + address).toLowerCase(Locale.ROOT);
            this.words = words(text);
        }

        String secondaryText() {
            String prefix = name + ", ";
            return address.startsWith(prefix) ? address.substring(prefix.length()) : address;
        }

        boolean matches(String query, List<String> queryWords) {
            if (text.contains(query)) {
                return true;
            }
            if (queryWords.isEmpty()) {
                return false;
            }
            for (String queryWord : queryWords) {
                boolean found = false;
                for (String word : words) {
                    if (word.startsWith(queryWord)) {
                        found = true;
                        break;
                    }
                }
                if (!found) {
                    return false;
                }
            }
            return true;
        }
    }

    private static List<String> words(String lowerText) {
        List<String> result = new ArrayList<>();
        for (String word : lowerText.split("[^\\p{L}\\p{N}]+")) {
            if (!word.isEmpty()) {
                result.add(word);
            }
        }
        return result;
    }

    /** Rough distance in degrees, enough to order places around one point. */
    private static double distance(LatLng a, LatLng b) {
        double dLat = a.latitude - b.latitude;
        double dLng = Math.abs(a.longitude - b.longitude);
        if (dLng > 180d) {
            dLng = 360d - dLng;
        }
        dLng *= Math.cos(Math.toRadians((a.latitude + b.latitude) / 2d));
        return Math.sqrt(dLat * dLat + dLng * dLng);
    }

    private static LatLng centre(RectangularBounds bounds) {
        LatLng sw = bounds.getSouthwest();
        LatLng ne = bounds.getNortheast();
        double east = ne.longitude < sw.longitude ? ne.longitude + 360d : ne.longitude;
        return new LatLng((sw.latitude + ne.latitude) / 2d, (sw.longitude + east) / 2d);
    }

    private static final class LocalPlacesClient implements PlacesClient {

        private final Handler mainHandler = new Handler(Looper.getMainLooper());

        @Override
        public Task<FindAutocompletePredictionsResponse> findAutocompletePredictions(
                FindAutocompletePredictionsRequest request) {
            if (request == null) {
                throw new NullPointerException("request must not be null");
            }
            TaskCompletionSource<FindAutocompletePredictionsResponse> source = new TaskCompletionSource<>();
            try {
                // The data file is read and matched on the calling thread before the Task is
                // returned, so the first call from the main thread blocks there while the JSON
                // loads. The SDK does its work off the caller's thread and only delivers the
                // result later.
                List<AutocompletePrediction> predictions = predict(request);
                mainHandler.post(() -> source.setResult(FindAutocompletePredictionsResponse.newInstance(predictions)));
            } catch (IOException | JSONException e) {
                failLater(source, e);
            }
            return source.getTask();
        }

        @Override
        public Task<FetchPlaceResponse> fetchPlace(FetchPlaceRequest request) {
            if (request == null) {
                throw new NullPointerException("request must not be null");
            }
            TaskCompletionSource<FetchPlaceResponse> source = new TaskCompletionSource<>();
            try {
                Entry found = null;
                for (Entry entry : entries()) {
                    if (entry.id.equals(request.getPlaceId())) {
                        found = entry;
                        break;
                    }
                }
                if (found == null) {
                    final ApiException notFound = new ApiException(new Status(CommonStatusCodes.ERROR,
                            "no place with id " + request.getPlaceId()));
                    mainHandler.post(() -> source.setException(notFound));
                } else {
                    List<Place.Field> fields = request.getPlaceFields();
                    Place place = new Place(
                            fields.contains(Place.Field.ID) ? found.id : null,
                            fields.contains(Place.Field.NAME) ? found.name : null,
                            fields.contains(Place.Field.ADDRESS) ? found.address : null,
                            fields.contains(Place.Field.LAT_LNG) ? found.latLng : null);
                    mainHandler.post(() -> source.setResult(FetchPlaceResponse.newInstance(place)));
                }
            } catch (IOException | JSONException e) {
                failLater(source, e);
            }
            return source.getTask();
        }

        private List<AutocompletePrediction> predict(FindAutocompletePredictionsRequest request)
                throws IOException, JSONException {
            String query = request.getQuery() == null ? ""
                    : request.getQuery().trim().toLowerCase(Locale.ROOT);
            if (query.isEmpty()) {
                return Collections.emptyList();
            }
            List<String> queryWords = words(query);
            String country = request.getCountry();
            final RectangularBounds bias = request.getLocationBias();
            final LatLng biasCentre = bias == null ? null : centre(bias);

            List<Entry> matches = new ArrayList<>();
            for (Entry entry : entries()) {
                if (country != null && !country.equalsIgnoreCase(entry.country)) {
                    continue;
                }
                if (entry.matches(query, queryWords)) {
                    matches.add(entry);
                }
            }
            // Ranking here is only by membership in the bias box, then by rough distance from its
            // centre. It does not weigh relevance as the SDK's server does. Places outside the box
            // are still returned, just after those inside. Without a bias, matches keep the data
            // file's order.
            if (bias != null) {
                Collections.sort(matches, (a, b) -> {
                    boolean aInside = bias.contains(a.latLng);
                    boolean bInside = bias.contains(b.latLng);
                    if (aInside != bInside) {
                        return aInside ? -1 : 1;
                    }
                    return Double.compare(distance(a.latLng, biasCentre), distance(b.latLng, biasCentre));
                });
            }

            // Highlighting is worked out locally from the query's words, not from match ranges
            // sent by the service. A query with no letters or digits, such as "-", is highlighted
            // as the whole query string.
            List<String> highlight = queryWords.isEmpty() ? Arrays.asList(query) : queryWords;
            List<AutocompletePrediction> predictions = new ArrayList<>();
            for (Entry entry : matches) {
                if (predictions.size() == MAX_PREDICTIONS) {
                    break;
                }
                predictions.add(new AutocompletePrediction(entry.id, entry.name, entry.secondaryText(), highlight));
            }
            return predictions;
        }

        private <T> void failLater(TaskCompletionSource<T> source, Exception cause) {
            final ApiException failure = new ApiException(new Status(CommonStatusCodes.INTERNAL_ERROR,
                    "place data unreadable: " + cause.getMessage()));
            mainHandler.post(() -> source.setException(failure));
        }
    }
}
