package rider;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

import au.com.shebah.rider.R;
import rider.ui.activities.HomeActivity;
import rider.ui.activities.LoginActivity;
import rider.ui.activities.SplashActivity;
import stubhost.Host;
import stubserver.RiderServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the job tests: the app runs under Robolectric as its host (stubs/host) against the
 * replacement server (stubs/server), reset to its seed before each test. Helpers type into and
 * tap the views the screens show, as a rider does.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public abstract class AppTest {

    protected final Host host = new Host();
    protected RiderServer server;

    @Before
    public void startServer() {
        server = Host.server();
        server.reset();
    }

    /**
     * Runs what the app has queued (ButterKnife re-enables taps that way) and closes the screens,
     * so that nothing of this test reaches the next one through the app's static state.
     */
    @After
    public void closeAppScreens() {
        shadowOf(Looper.getMainLooper()).idle();
        host.closeAll();
    }

    /** The screen the rider sees. */
    protected Activity screen() {
        return host.current();
    }

    /** A view of the current screen (its fragments included) or of the open dialog. */
    @SuppressWarnings("unchecked")
    protected <T extends View> T view(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing() && dialog.findViewById(id) != null) {
            return (T) dialog.findViewById(id);
        }
        View v = screen().getWindow().getDecorView().findViewById(id);
        if (v == null) {
            throw new AssertionError("no view " + screen().getResources().getResourceEntryName(id)
                    + " on " + screen().getClass().getSimpleName());
        }
        return (T) v;
    }

    protected void type(int id, String text) {
        EditText field = view(id);
        field.setText(text);
    }

    protected void tap(int id) {
        View v = view(id);
        assertTrue(screen().getResources().getResourceEntryName(id) + " can't be tapped", v.performClick());
        host.settle();
    }

    protected String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    /** Waits (app time) until the condition holds; fails the test if it never does. */
    protected void waitFor(String what, BooleanSupplier condition) {
        assertTrue("timed out waiting for " + what, host.waitUntil(condition, 15000));
    }

    protected void waitForScreen(Class<? extends Activity> activity) {
        waitFor(activity.getSimpleName(), () -> activity.isInstance(screen()));
    }

    /** Everything the rider can read on the current screen, one text a line. */
    protected String shown() {
        return String.join("\n", Host.texts(screen()));
    }

    /** Texts of the open dialog, if any. */
    protected String dialogShown() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) {
            return "";
        }
        StringBuilder out = new StringBuilder();
        collect(dialog.getWindow().getDecorView(), out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** The seeded rider signs in on the login screen; the app then opens Home. */
    protected HomeActivity signIn() {
        host.launch(LoginActivity.class);
        type(R.id.al_email_et, RiderServer.RIDER_EMAIL);
        type(R.id.al_password_et, RiderServer.RIDER_PASSWORD);
        tap(R.id.al_login_btn);
        waitForScreen(HomeActivity.class);
        return (HomeActivity) screen();
    }

    /** A signed-in rider opens the app from the launcher. */
    protected Activity startSignedIn() {
        signIn();
        host.launch(SplashActivity.class);
        waitForScreen(HomeActivity.class);
        return screen();
    }
}
