package rider.jobs;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import org.junit.Test;

import au.com.shebah.rider.R;
import rider.AppTest;
import rider.utils.PromoUtils;
import stubserver.RiderServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Promo codes on the profile tab, and the fare estimate that follows. */
public class PromoJobsTest extends AppTest {

    /**
     * A rider with a trip on the ride panel applies a listed coupon: the panel prices the trip
     * again with it. The coupon applied on its own (the first one) can't be applied twice.
     */
    @Test
    public void applyListedCouponReEstimatesTheFare() {
        addFiveDollarsOff();
        signIn();
        pick(R.id.wa_pickup_address_cv, R.id.wa_pickup_address_et, "Sydney Opera House");
        pick(R.id.wa_destination_cv, R.id.wa_destination_et, "Central Station");
        waitFor("the fare", () -> text(R.id.standardPrice).startsWith("$"));

        openPromotions();
        waitFor("the coupons", () -> shown().contains("SAVE5"));
        assertEquals("WELCOME10", PromoUtils.getSelectedCouponCode());
        coupon(0).performClick();
        tap(R.id.fpo_redeem_apply_code_tv);
        assertTrue(shown().contains("This coupon has already been applied"));
        coupon(1).performClick();
        tap(R.id.fpo_redeem_apply_code_tv);
        assertTrue(shown().contains("The coupon will be applied to your next trip"));
        assertEquals("SAVE5", PromoUtils.getSelectedCouponCode());

        tap(R.id.nav_tab_riding);
        waitFor("the fare with the coupon", () -> text(R.id.redeemedText).equals("Coupon $5 off a ride applied!"));
        assertEquals(cents(text(R.id.standardPriceOri)) - 500, cents(text(R.id.standardPrice)));
    }

    /** Typed codes: none typed, unknown, valid (kept and shown), then the same one again. */
    @Test
    public void typedCodes() {
        addFiveDollarsOff();
        signIn();
        openPromotions();
        tap(R.id.fpo_switch_btn_tv);
        assertEquals("Applied code: WELCOME10", text(R.id.fpo_insert_code_text_tv));

        tap(R.id.fpo_add_promo_code_btn);
        assertTrue(shown().contains("Please enter a coupon code"));
        messageGone();
        type(R.id.fpo_edittext_et, "NOPE99");
        tap(R.id.fpo_add_promo_code_btn);
        waitFor("the refusal", () -> shown().contains("This coupon is not valid"));
        assertEquals("WELCOME10", PromoUtils.getSelectedCouponCode());
        messageGone();

        type(R.id.fpo_edittext_et, "SAVE5");
        tap(R.id.fpo_add_promo_code_btn);
        waitFor("the code applied", () -> text(R.id.fpo_insert_code_text_tv).equals("Applied code: SAVE5"));
        assertEquals("SAVE5", PromoUtils.getSelectedCouponCode());
        messageGone();
        tap(R.id.fpo_add_promo_code_btn);
        assertTrue(shown().contains("This coupon has already been applied"));
    }

    /** A rider who has used the only coupon has none listed and none applied: applying asks for one. */
    @Test
    public void noCouponToApply() {
        server.edit(s -> s.rider(RiderServer.RIDER_EMAIL).getAsJsonArray("$usedPromotions").add("WELCOME10"));
        signIn();
        openPromotions();
        waitFor("no coupons", () -> shown().contains("No coupons available"));
        assertEquals("", PromoUtils.getSelectedCouponCode().trim());
        tap(R.id.fpo_redeem_apply_code_tv);
        assertTrue(shown().contains("Please select a coupon"));
    }

    /**
     * The material snackbar manager keeps a queued message only weakly: a message shown while
     * another is up can be lost to garbage collection, so each one is let go first.
     */
    private void messageGone() {
        waitFor("the message to go", () -> snackbar().isEmpty());
    }

    private void addFiveDollarsOff() {
        server.edit(s -> {
            JsonObject p = new JsonObject();
            p.addProperty("_id", "promo-save5");
            p.addProperty("type", "DISCOUNT");
            p.addProperty("code", "SAVE5");
            p.addProperty("title", "$5 off a ride");
            p.addProperty("desc", "Take $5 off one ride.");
            p.addProperty("terms", "One use per rider.");
            p.addProperty("amountOff", 500);
            s.promotions().add(p);
        });
    }

    private void openPromotions() {
        tap(R.id.nav_tab_profile);
        tap(R.id.fp_cv_promo);
    }

    private View coupon(int position) {
        RecyclerView list = view(R.id.fpo_promo_coupon_rv);
        return list.getChildAt(position).findViewById(R.id.item_coupon_panel_cv);
    }
}
