/*
 * Checks the settings screen reached from the profile tab: the push-notification switch saved on
 * the server and put back when the server refuses, the about and legal pages with their addresses,
 * the licence list and the feedback mail. openSettings signs in and navigates anew for each test.
 * row clicks an option by its position in the options list, and touch sends a down and up pair so
 * the switch reacts as to a finger. host.settle runs queued UI work before each assertion.
 */
package rider.jobs;

import android.content.Intent;
import android.os.Build;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import au.com.shebah.rider.R;
import rider.ui.activities.LegalActivity;
import rider.ui.activities.LicencesActivity;
import rider.ui.activities.SendFeedbackActivity;
import rider.ui.activities.SettingsActivity;
import rider.ui.activities.WebViewActivity;
import stubserver.RiderServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** H1 push-notification toggle, H2 about, H3 legal, H4 licences, H5 send feedback. */
public class SettingsJobsTest extends ProfileSteps {

    /** Profile tab, then the settings item of its menu. */
    private void openSettings() {
        // signIn and openProfile come from ProfileSteps.
        signIn();
        openProfile();
        menu(R.id.ms_settings);
        waitForScreen(SettingsActivity.class);
    }

    /**
     * Positions used by the tests: 1 about, 2 feedback, 3 legal, 4 licences; getChildAt reaches
     * only rows already laid out.
     */
    private void row(int position) {
        ((RecyclerView) view(R.id.as_rv_options)).getChildAt(position).performClick();
        host.settle();
    }

    /** A finger tap: down and up on the middle of the view. */
    private void touch(View v) {
        // Down and up 80 ms apart at the view's centre, in the view's own coordinates.
        long t = SystemClock.uptimeMillis();
        float x = v.getWidth() / 2f, y = v.getHeight() / 2f;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 80, MotionEvent.ACTION_UP, x, y, 0));
        host.settle();
    }

    @Test
    public void notificationToggleIsSavedOnTheServer() {
        openSettings();
        // The version line is the app's label plus its version; the label is read from the
        // application info, not written into the test.
        String label = string(RuntimeEnvironment.getApplication().getApplicationInfo().labelRes);
        assertEquals(label + " v3.3.7", text(R.id.as_tv_version));
        // The switch starts checked, so one tap must turn it off.
        assertTrue(((SwitchCompat) view(R.id.iss_sc_switch)).isChecked());
        touch(view(R.id.iss_sc_switch));
        // The wait reads the server's copy of the profile, so it passes only after the change was
        // sent and stored.
        waitFor("saved", () -> !server.rider(RiderServer.RIDER_EMAIL).getAsJsonObject("profile")
                .get("allowPushNotifications").getAsBoolean());
        host.settle();
        assertFalse(((SwitchCompat) view(R.id.iss_sc_switch)).isChecked());
    }

    /** A change the server refuses (the session ended meanwhile) is shown, and the switch goes back. */
    @Test
    public void refusedNotificationToggleGoesBack() {
        openSettings();
        // The reset comes after the screen loaded, so only the toggle's request meets the ended
        // session.
        server.reset();
        touch(view(R.id.iss_sc_switch));
        waitFor("the refusal", () -> "Your session has expired. Please log in again.".equals(snackbar()));
        // After the refusal the switch must be checked again.
        assertTrue(((SwitchCompat) view(R.id.iss_sc_switch)).isChecked());
    }

    @Test
    public void aboutOpensTheAboutPage() {
        openSettings();
        row(1);
        waitForScreen(WebViewActivity.class);
        // The web view's texts hold exactly one entry, the about page's address.
        assertEquals("[http://company.example/app-about/]", texts(R.id.lw_webview).toString());
    }

    @Test
    public void legalShowsTermsAndPrivacyTabs() {
        openSettings();
        row(3);
        waitForScreen(LegalActivity.class);
        TabLayout tabs = view(R.id.al_tab_layout);
        // Two tabs, each a custom TextView titled from string resources.
        assertEquals(2, tabs.getTabCount());
        assertEquals(string(R.string.terms_and_conditions), ((TextView) tabs.getTabAt(0).getCustomView()).getText().toString());
        assertEquals(string(R.string.privacy_policy), ((TextView) tabs.getTabAt(1).getCustomView()).getText().toString());
        // Clicking the second tab's view moves the pager to page 1; the legal pages' web views are
        // checked for both addresses.
        tabs.getTabAt(1).view.performClick();
        host.settle();
        assertEquals(1, ((ViewPager) view(R.id.al_content_vp)).getCurrentItem());
        assertTrue(texts(R.id.lw_webview).contains("http://rider-app.example/app-terms-conditions/"));
        assertTrue(texts(R.id.lw_webview).contains("https://rider-app.example/app-privacy-policy/"));
    }

    @Test
    public void licencesListTheOpenSourceLibraries() {
        openSettings();
        row(4);
        waitForScreen(LicencesActivity.class);
        // The licence list fills in later, hence the wait for a library entry.
        waitFor("licence list", () -> shown().contains("AboutLibraries\nMike Penz"));
    }

    @Test
    public void feedbackIsRefusedWhenEmptyAndMailedWithDeviceInfo() {
        openSettings();
        row(2);
        waitForScreen(SendFeedbackActivity.class);
        // host.external records intents sent out of the app; comparing its size before and after
        // shows that an empty send starts none.
        int before = host.external.size();
        tap(R.id.asf_send_btn);
        assertTrue(texts(SNACKBAR).contains(string(R.string.feedback_empty_error)));
        assertEquals(before, host.external.size());

        type(R.id.asf_feedback_et, "The driver was lovely.");
        tap(R.id.asf_send_btn);
        // The last external intent wraps the mail intent in EXTRA_INTENT, as a chooser does.
        Intent mail = lastExternal().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:passengersupport@company.example", mail.getDataString());
        String body = mail.getStringExtra(Intent.EXTRA_TEXT);
        // The typed text opens the body, followed by the device model and the rider's name and
        // email.
        assertTrue(body, body.startsWith("The driver was lovely.\n"));
        for (String part : new String[]{Build.MODEL, "Amelia", "Jones", RiderServer.RIDER_EMAIL}) {
            assertTrue(body, body.contains(part));
        }
    }
}
