/*
 * Checks rules the app's classes keep, run directly under Robolectric with no server: how failures
 * turn into ShebahError, that outgoing requests carry the stored session token, how durations and
 * amounts are formatted, and how a route's polyline is decoded. Each test builds the app objects
 * it needs and asserts on their results.
 */
package rider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.UnknownHostException;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import rider.model.DirectionResults;
import rider.sync.ApiException;
import rider.sync.AuthorizationInterceptor;
import rider.sync.ShebahError;
import rider.utils.DateUtils;
import rider.utils.DirectionUtils;
import rider.utils.SessionUtils;
import rider.utils.ShebahSubscriber;
import rider.utils.TextUtils;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** Rules the jobs rest on, through the app's own classes. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    /**
     * Set by the subscriber's onError(ShebahError) callback in map; each call of map overwrites
     * it, so a call that never reaches that callback would return the previous result.
     */
    private ShebahError mapped;

    /**
     * A throwaway subscriber is handed the raw Throwable; the test relies on onError(Throwable)
     * translating it and calling onError(ShebahError) before returning, so mapped holds the result
     * when map reads it.
     */
    private ShebahError map(Throwable e) {
        new ShebahSubscriber<Object>() {
            @Override public void onError(ShebahError error) { mapped = error; }
            @Override public void onCompleted() { }
            @Override public void onNext(Object o) { }
        }.onError(e);
        return mapped;
    }

    @Test
    public void failuresBecomeShebahErrorsWithTheServersCode() {
        // Three branches: an ApiException keeps the server's code and message, an
        // UnknownHostException becomes a fixed no-connection message, and any other exception
        // keeps its own message with a null code.
        ShebahError error = map(new ApiException("MissingStripeCustomerId", "No payment customer"));
        assertEquals("No payment customer", error.getMessage());
        assertEquals("MissingStripeCustomerId", error.getCode());
        assertEquals("No internet connection", map(new UnknownHostException("api")).getMessage());
        error = map(new IllegalStateException("HTTP 500"));
        assertEquals("HTTP 500", error.getMessage());
        assertNull(error.getCode());
    }

    @Test
    public void requestsCarryTheStoredSessionToken() throws Exception {
        Request[] seen = new Request[1];
        // Interceptors run in the order added, so the second one sees the request after
        // AuthorizationInterceptor has changed it, records it, and answers 200 itself without any
        // network.
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new AuthorizationInterceptor())
                .addInterceptor(chain -> {
                    seen[0] = chain.request();
                    return new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1)
                            .code(200).message("OK").body(ResponseBody.create(null, "")).build();
                }).build();
        Request request = new Request.Builder().url("http://127.0.0.1/rider/me").build();
        client.newCall(request).execute().close();
        // Before any token is saved the header is absent; after saveSessionToken("key-1") it is
        // "Bearer key-1".
        assertNull(seen[0].header("Authorization"));
        SessionUtils.saveSessionToken("key-1");
        client.newCall(request).execute().close();
        assertEquals("Bearer key-1", seen[0].header("Authorization"));
    }

    @Test
    public void durationsAndAmountsAreFormattedForTheRider() {
        // 3900 s is 65 min, split as 1 h and 5 min; 720 s stays 12 min. Amounts are in cents: 1250
        // gives "12.50" with no sign, while 0 gives "$0.00".
        assertEquals("1 h 5 min", DateUtils.getDetailedFormattedTime(3900));
        assertEquals("12 min", DateUtils.getDetailedFormattedTime(720));
        assertEquals("12.50", TextUtils.formatAmount(1250));
        assertEquals("$0.00", TextUtils.formatAmount(0));
    }

    @Test
    public void theRoutePolylineIsDecoded() {
        // Gson fills DirectionResults from a one-route reply; getPolyline decodes that route's
        // overview points, and the test checks the count and three coordinates within 1e-9.
        DirectionResults results = new Gson().fromJson(
                "{\"routes\":[{\"overview_polyline\":{\"points\":\"_p~iF~ps|U_ulLnnqC_mqNvxq`@\"}}]}",
                DirectionResults.class);
        List<LatLng> points = DirectionUtils.getPolyline(results);
        assertEquals(3, points.size());
        assertEquals(38.5, points.get(0).latitude, 1e-9);
        assertEquals(-120.95, points.get(1).longitude, 1e-9);
        assertEquals(-126.453, points.get(2).longitude, 1e-9);
    }
}
