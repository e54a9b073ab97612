package rider.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Tracks whether any of the app's activities is started (visible). ShebahApp registers it at
 * start; the FCM service asks it to choose between a bus event and a system notification.
 */
public class AppForegroundObserver implements Application.ActivityLifecycleCallbacks {

    private static volatile AppForegroundObserver sObserver;

    private final AtomicInteger mStartedActivities = new AtomicInteger();

    /**
     * Registers a fresh observer with the application; the latest registered one answers.
     */
    static void register(Application application) {
        AppForegroundObserver observer = new AppForegroundObserver();
        application.registerActivityLifecycleCallbacks(observer);
        sObserver = observer;
    }

    /**
     * True while at least one activity is between onStart and onStop. Safe to call from any
     * thread; false when the observer was never registered.
     */
    public static boolean isInForeground() {
        AppForegroundObserver observer = sObserver;
        return observer != null && observer.mStartedActivities.get() > 0;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        mStartedActivities.incrementAndGet();
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Never below zero, even if an activity was started before registration.
        int count;
        do {
            count = mStartedActivities.get();
        } while (count > 0 && !mStartedActivities.compareAndSet(count, count - 1));
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
