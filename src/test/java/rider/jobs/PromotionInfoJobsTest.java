package rider.jobs;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import au.com.shebah.rider.R;
import rider.AppTest;
import rider.ui.activities.GiveawayDetailNewActivity;
import rider.ui.activities.HomeActivity;
import rider.ui.activities.SplashActivity;
import rider.ui.activities.TermsAndConsForCoupon;
import rider.ui.activities.TripCompleteActivity;
import rider.utils.SessionUtils;
import stubserver.RiderServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** F1 giveaway and coupon info, F2 the giveaway entry notice after a trip. */
public class PromotionInfoJobsTest extends AppTest {

    private static final String GIVEAWAY_DESC = "Every completed ride this month is an entry in the draw.";

    private String str(int res) {
        return RuntimeEnvironment.getApplication().getString(res);
    }

    private static void find(View v, int id, List<View> out) {
        if (v.getId() == id) {
            out.add(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                find(((ViewGroup) v).getChildAt(i), id, out);
            }
        }
    }

    private List<String> texts(int id) {
        List<View> views = new ArrayList<>();
        find(screen().getWindow().getDecorView(), id, views);
        List<String> out = new ArrayList<>();
        for (View v : views) {
            out.add(v instanceof WebView ? shadowOf((WebView) v).getLastLoadedUrl() : ((TextView) v).getText().toString());
        }
        return out;
    }

    @Test
    public void giveawayPopupOpensTheDetailsAndTheirTwoTermsTabs() {
        startSignedIn();
        waitFor("giveaway popup", () -> dialogShown().contains(GIVEAWAY_DESC));
        tap(R.id.gid_giveaway_termscons_tv);
        waitForScreen(GiveawayDetailNewActivity.class);
        assertEquals("#Win a month of free rides", text(R.id.cgd_giveaway_title_tv));
        assertEquals(GIVEAWAY_DESC, text(R.id.cgd_giveaway_desc_tv));

        tap(R.id.cgd_giveaway_tandc_tv);
        TabLayout tabs = view(R.id.fgtc_tablayout);
        assertEquals(2, tabs.getTabCount());
        assertEquals(str(R.string.terms_and_conditions), tabs.getTabAt(0).getText().toString());
        assertEquals(str(R.string.privacy_policy), tabs.getTabAt(1).getText().toString());
        tabs.getTabAt(1).view.performClick();
        host.settle();
        assertEquals(1, ((ViewPager) view(R.id.fgtc_viewpager)).getCurrentItem());
        List<String> pages = texts(R.id.lw_webview);
        assertTrue(pages.toString(), pages.contains("https://rideshare.example/rlag-terms-and-conditions/"));
        assertTrue(pages.toString(), pages.contains("https://rideshare.example/app-privacy-policy/"));

        tap(R.id.cgd_continue_btn);
        waitForScreen(HomeActivity.class);
    }

    @Test
    public void couponPopupOpensTheCouponTerms() {
        server.edit(s -> {
            JsonArray promotions = s.promotions();
            promotions.add(promotions.remove(0));
        });
        startSignedIn();
        waitFor("coupon popup", () -> dialogShown().contains("10% off your next ride"));
        assertTrue(dialogShown().contains("Take 10% off one ride."));
        tap(R.id.gid_coupon_termscons_tv);
        waitForScreen(TermsAndConsForCoupon.class);
        assertEquals("10% off your next ride", text(R.id.couponTitleTv));
        assertEquals("One use per rider. Applies to the fare estimate of one ride.", text(R.id.couponContentTv));
        tap(R.id.readMore);
        Intent page = host.external.get(host.external.size() - 1);
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals(str(R.string.promotion_details_page), page.getDataString());
    }

    @Test
    public void finishedTripShowsTheGiveawayEntryNotice() throws Exception {
        signIn();
        JsonObject booking = JsonParser.parseString("{'start_location':{'geo':[151.2093,-33.8688],'address':'Town Hall'},"
                + "'end_location':{'geo':[151.2153,-33.8568],'address':'Opera House'},'is_advanced':false,"
                + "'carSize':0,'accompanyingRider':4}").getAsJsonObject();
        booking.addProperty("card_id", server.cards(RiderServer.RIDER_EMAIL).get(0).get("id").getAsString());
        String id = call("POST", "bookings", booking).get("_id").getAsString();
        server.setBookingStatus(id, "ACCEPTED");
        host.launch(SplashActivity.class);
        waitForScreen(HomeActivity.class);
        waitFor("giveaway popup", () -> dialogShown().contains(GIVEAWAY_DESC));
        tap(R.id.gid_giveaway_second_exit_iv);

        server.setBookingStatus(id, "IN_TRANSIT");
        server.setBookingStatus(id, "COMPLETED");
        waitForScreen(TripCompleteActivity.class);
        String notice = str(R.string.giveaway_end_trip_message) + " Win a month of free rides";
        waitFor("entry notice", () -> texts(com.google.android.material.R.id.snackbar_text).contains(notice));
    }

    /** A call the rider's app makes with its session (for a booking made on another screen). */
    private JsonObject call(String method, String path, JsonObject body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        c.setRequestMethod(method);
        c.setRequestProperty("Authorization", "Bearer " + SessionUtils.getSessionToken());
        c.setRequestProperty("Content-Type", "application/json");
        c.setDoOutput(true);
        c.getOutputStream().write(body.toString().getBytes(StandardCharsets.UTF_8));
        JsonObject reply = JsonParser.parseString(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        assertEquals(reply.toString(), 1, reply.get("success").getAsInt());
        return reply.getAsJsonObject("data");
    }
}
