/*
 * Checks the promotion popup shown when a signed-in rider opens the app, the screens it links to,
 * and the snackbar notice after a completed trip. With the server's promotions in their seeded
 * order the popup is the giveaway; one test moves the first promotion to the end, and the popup
 * becomes the coupon's. The trip test drives the booking's status on the server and waits for the
 * trip-complete screen.
 */
package rider.jobs;

import android.content.Intent;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;

import org.junit.Test;

import java.util.List;

import au.com.shebah.rider.R;
import rider.ui.activities.GiveawayDetailNewActivity;
import rider.ui.activities.HomeActivity;
import rider.ui.activities.SplashActivity;
import rider.ui.activities.TermsAndConsForCoupon;
import rider.ui.activities.TripCompleteActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Giveaway and coupon info, the giveaway entry notice after a trip. */
public class PromotionInfoJobsTest extends ProfileSteps {

    /**
     * The popup and the details screen show the same description, so both checks use this text.
     */
    private static final String GIVEAWAY_DESC = "Every completed ride this month is an entry in the draw.";

    @Test
    public void giveawayPopupOpensTheDetailsAndTheirTwoTermsTabs() {
        startSignedIn();
        waitFor("giveaway popup", () -> dialogShown().contains(GIVEAWAY_DESC));
        tap(R.id.gid_giveaway_termscons_tv);
        waitForScreen(GiveawayDetailNewActivity.class);
        assertEquals("#Win a month of free rides", text(R.id.cgd_giveaway_title_tv));
        assertEquals(GIVEAWAY_DESC, text(R.id.cgd_giveaway_desc_tv));

        // The terms link opens two tabs: terms and conditions, then privacy policy.
        tap(R.id.cgd_giveaway_tandc_tv);
        TabLayout tabs = view(R.id.fgtc_tablayout);
        assertEquals(2, tabs.getTabCount());
        assertEquals(string(R.string.terms_and_conditions), tabs.getTabAt(0).getText().toString());
        assertEquals(string(R.string.privacy_policy), tabs.getTabAt(1).getText().toString());
        // Selecting the second tab moves the pager to index 1.
        tabs.getTabAt(1).view.performClick();
        host.settle();
        assertEquals(1, ((ViewPager) view(R.id.fgtc_viewpager)).getCurrentItem());
        // texts reads each WebView's last loaded URL; both addresses are found, so both pager
        // pages are attached at once.
        List<String> pages = texts(R.id.lw_webview);
        assertTrue(pages.toString(), pages.contains("https://rideshare.example/rlag-terms-and-conditions/"));
        assertTrue(pages.toString(), pages.contains("https://rideshare.example/app-privacy-policy/"));

        tap(R.id.cgd_continue_btn);
        waitForScreen(HomeActivity.class);
        // Opening the profile tab loads promotions again, and an empty dialogShown means no popup
        // came back.
        tap(R.id.nav_tab_profile); // promotions load again; the popup stays closed
        assertEquals("", dialogShown());
    }

    @Test
    public void couponPopupOpensTheCouponTerms() {
        server.edit(s -> {
            JsonArray promotions = s.promotions();
            // remove(0) followed by add moves the first promotion to the end of the array.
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
        Intent page = lastExternal();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals(string(R.string.promotion_details_page), page.getDataString());
    }

    @Test
    public void finishedTripShowsTheGiveawayEntryNotice() throws Exception {
        signIn();
        // Booked from another device through the API, with an address on the destination and no
        // extra members.
        String id = bookTo("{'geo':[151.2153,-33.8568],'address':'Opera House'}", "");
        server.setBookingStatus(id, "ACCEPTED");
        host.launch(SplashActivity.class);
        waitForScreen(HomeActivity.class);
        waitFor("giveaway popup", () -> dialogShown().contains(GIVEAWAY_DESC));
        // The popup is closed before the ride moves on.
        tap(R.id.gid_giveaway_second_exit_iv);

        server.setBookingStatus(id, "IN_TRANSIT");
        server.setBookingStatus(id, "COMPLETED");
        waitForScreen(TripCompleteActivity.class);
        // The notice is the resource text, a space, then the giveaway title without the leading #
        // that the details screen shows.
        String notice = string(R.string.giveaway_end_trip_message) + " Win a month of free rides";
        waitFor("entry notice", () -> texts(SNACKBAR).contains(notice));
    }
}
