package rider.jobs;

import android.app.Activity;
import android.widget.CheckBox;

import org.junit.After;
import org.robolectric.android.controller.ActivityController;

import java.util.List;
import java.util.function.Predicate;

import au.com.shebah.rider.R;
import rider.AppTest;
import rider.ui.activities.OnBoardingActivity;
import rider.ui.activities.SplashActivity;
import rider.ui.activities.StartActivity;

import static org.junit.Assert.assertEquals;

/** Steps the launch and account jobs share. */
abstract class AccountSteps extends AppTest {

    /** The settings a test gave the Facebook stand-in and the HTTP proxy go with it. */
    @After
    public void clearSettings() {
        System.clearProperty("rider.facebook.token");
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    /** A new rider opens the app and goes past onboarding to the start screen. */
    protected void openStart() {
        host.launch(SplashActivity.class);
        waitForScreen(OnBoardingActivity.class);
        tap(R.id.aob_continue_btn);
        waitForScreen(StartActivity.class);
    }

    /** Facebook answers with this token; other hosts (its picture) go to the local server as proxy. */
    protected void facebookAnswers(String token) {
        System.setProperty("rider.facebook.token", token);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
    }

    /**
     * Waits for a snackbar with this text, then for it to go: a snackbar queued behind another is
     * held only weakly and may be lost to garbage collection, so the next one must not queue.
     */
    protected void snackbarSays(String text) {
        if (!host.waitUntil(() -> snackbar().equals(text), 15000)) {
            assertEquals("snackbar", text, snackbar());
        }
        waitFor("snackbar gone", () -> snackbar().isEmpty());
    }

    /** Taps a check box (it has no click listener, so performClick reports false). */
    protected void tick(int id) {
        ((CheckBox) view(id)).performClick();
        host.settle();
    }

    /** Another app (system settings) comes in front of the screen, then the rider comes back. */
    protected void leaveAndReturn(Activity activity) {
        controller(activity).pause().stop().restart().resume();
        host.settle();
    }

    /** The newest screen of this kind that the app opened (maybe under another), or null. */
    protected <T extends Activity> T opened(Class<T> cls) {
        ActivityController<? extends Activity> c = controller(cls::isInstance);
        return c == null ? null : cls.cast(c.get());
    }

    private ActivityController<? extends Activity> controller(Activity activity) {
        return controller(a -> a == activity);
    }

    /** Newest first among the screens the app opened. */
    private ActivityController<? extends Activity> controller(Predicate<Activity> which) {
        List<ActivityController<? extends Activity>> screens = host.screens();
        for (int i = screens.size() - 1; i >= 0; i--) {
            if (which.test(screens.get(i).get())) {
                return screens.get(i);
            }
        }
        return null;
    }
}
