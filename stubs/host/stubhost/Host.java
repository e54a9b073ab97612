/*
 * Host stand-in: the part of Android that starts and runs the app, done with Robolectric.
 * A phone starts the app through its manifest, its Application and its launcher activity, runs
 * the main looper and opens each activity that the app starts. Robolectric creates the
 * Application from the merged manifest; this class does the rest: it starts the replacement
 * server from stubs/server, points the app's endpoint settings at it, builds the activities that
 * the app starts and runs the services that it or its libraries start (Robolectric only records
 * both), and lets time pass on the main looper while the app's background calls complete. It
 * also reads a screen's texts and draws it to a PNG.
 */
package stubhost;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import stubserver.RiderServer;

import static org.robolectric.Shadows.shadowOf;

public final class Host {

    private static RiderServer sServer;

    private final List<ActivityController<? extends Activity>> mStack = new ArrayList<>();

    /** Told of each screen as soon as it is shown (the app-start command prints it). */
    public Consumer<Activity> onScreen = activity -> { };

    /** Intents for other apps (browser, dialler, mail, share sheet) that the app started. */
    public final List<Intent> external = new ArrayList<>();

    /** Starts the replacement server once per test JVM on a free port and points the app at it. */
    public static synchronized RiderServer server() {
        if (sServer == null) {
            sServer = RiderServer.start(0);
            String url = "http://127.0.0.1:" + sServer.port() + "/";
            System.setProperty("rider.api.url", url);
            System.setProperty("rider.wordpress.url", url);
            System.setProperty("rider.s3.url", url + "s3");
        }
        return sServer;
    }

    /** Starts an activity as the launcher (or another app) would, and runs until it settles. */
    public <T extends Activity> T launch(Class<T> activityClass, Intent intent) {
        server();
        newProcess();
        ActivityController<T> controller = Robolectric.buildActivity(activityClass, intent).setup();
        mStack.add(controller);
        onScreen.accept(controller.get());
        settle();
        return controller.get();
    }

    private boolean mProcessStarted;

    /**
     * What a phone gives a newly started app: its installed package carries a signing
     * certificate, and no static state of an earlier run (the material snackbar queue is one)
     * is left.
     */
    private void newProcess() {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName())
                .signatures = new Signature[]{new Signature("7269646572")};
        if (mProcessStarted) {
            return;
        }
        mProcessStarted = true;
        try {
            Field manager = Class.forName("com.google.android.material.snackbar.SnackbarManager")
                    .getDeclaredField("snackbarManager");
            manager.setAccessible(true);
            manager.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public <T extends Activity> T launch(Class<T> activityClass) {
        return launch(activityClass, new Intent(RuntimeEnvironment.getApplication(), activityClass));
    }

    /** The activity the rider sees: the newest one that has not finished. */
    public Activity current() {
        for (int i = mStack.size() - 1; i >= 0; i--) {
            Activity a = mStack.get(i).get();
            if (!a.isFinishing() && !a.isDestroyed()) {
                return a;
            }
        }
        return null;
    }

    /** Lets time pass (about two seconds of app time) while the app's calls complete. */
    public void settle() {
        waitUntil(() -> false, 2000);
    }

    /**
     * Runs the main looper, moving the app's clock on in 100 ms steps, opening activities the app
     * starts, until the condition holds or the app time runs out. Returns the condition.
     */
    public boolean waitUntil(BooleanSupplier condition, long appMillis) {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        for (long t = 0; t <= appMillis; t += 100) {
            looper.idle();
            followStartedActivities();
            runStartedServices();
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
            looper.idleFor(Duration.ofMillis(100));
        }
        return condition.getAsBoolean();
    }

    /** Opens every activity the app has started since the last look, as Android would. */
    @SuppressWarnings("unchecked")
    private void followStartedActivities() {
        // Robolectric hands back the newest first; Android opens them in the order they were started
        List<Intent> started = new ArrayList<>();
        Intent pending;
        while ((pending = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            started.add(0, pending);
        }
        for (Intent next : started) {
            if (next.getComponent() == null
                    || !next.getComponent().getClassName().startsWith("rider.")) {
                external.add(next); // for another app: Android hands it on
                continue;
            }
            Class<? extends Activity> cls;
            try {
                cls = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
            // the screen on top goes to the background; finished screens, or the whole task for
            // CLEAR_TASK, are destroyed
            boolean clearTask = (next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0;
            for (ActivityController<? extends Activity> c : mStack) {
                if (clearTask || c.get().isFinishing()) {
                    close(c);
                } else {
                    background(c);
                }
            }
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, next).setup();
            mStack.add(controller);
            shadowOf(Looper.getMainLooper()).idle();
            onScreen.accept(controller.get());
        }
    }

    /** Runs every service started since the last look, as Android would: created, then handed the intent. */
    private void runStartedServices() {
        Intent started;
        while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveService(started, 0);
            if (info == null) {
                continue; // no such service: Android starts nothing
            }
            try {
                Robolectric.buildService(Class.forName(info.serviceInfo.name).asSubclass(Service.class), started)
                        .create().startCommand(0, ++mServiceStarts);
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    private int mServiceStarts;

    /**
     * Android's part when the screen on top has finished: it is destroyed, and the screen below
     * comes back, with the finished screen's result if it was started for one. Returns the result
     * code.
     */
    public int backToCaller() {
        ActivityController<? extends Activity> done = null;
        for (ActivityController<? extends Activity> c : mStack) {
            if (!c.get().isDestroyed()) {
                done = c;
            }
        }
        ActivityController<? extends Activity> finishedOne = done;
        waitUntil(() -> finishedOne.get().isFinishing(), 15000);
        Activity finished = done.get();
        int result = shadowOf(finished).getResultCode();
        close(done);
        ActivityController<? extends Activity> caller = null;
        for (ActivityController<? extends Activity> c : mStack) {
            if (!c.get().isFinishing() && !c.get().isDestroyed()) {
                caller = c;
            }
        }
        caller.restart();
        try {
            shadowOf(caller.get()).receiveResult(finished.getIntent(), result, shadowOf(finished).getResultIntent());
        } catch (RuntimeException notStartedForResult) {
            // started with startActivity: no result to hand back
        }
        caller.resume();
        settle();
        return result;
    }

    /** Closes every screen still open, as Android does when the app's task ends. */
    public void closeAll() {
        for (ActivityController<? extends Activity> c : mStack) {
            close(c);
        }
    }

    private static void background(ActivityController<? extends Activity> c) {
        Lifecycle.State state = ((LifecycleOwner) c.get()).getLifecycle().getCurrentState();
        if (state.isAtLeast(Lifecycle.State.RESUMED)) {
            c.pause();
        }
        if (state.isAtLeast(Lifecycle.State.STARTED)) {
            c.stop();
        }
    }

    /** The screens opened so far, oldest first (closed ones included). */
    public List<ActivityController<? extends Activity>> screens() {
        return mStack;
    }

    /** Every open screen goes to the background, as when the rider leaves the app. */
    public void leaveApp() {
        for (ActivityController<? extends Activity> c : mStack) {
            background(c);
        }
    }

    private static void close(ActivityController<? extends Activity> c) {
        background(c);
        if (((LifecycleOwner) c.get()).getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.CREATED)) {
            c.destroy();
        }
    }

    /** The texts a rider sees on the screen, in layout order. */
    public static List<String> texts(Activity activity) {
        List<String> out = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                out.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    /** Draws the activity's window into a PNG file in the given folder, named after the activity. */
    public static File screenshot(Activity activity, File folder) throws IOException {
        View root = activity.getWindow().getDecorView().getRootView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        folder.mkdirs();
        File file = new File(folder, activity.getClass().getSimpleName() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
