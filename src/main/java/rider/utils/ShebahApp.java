package rider.utils;

import android.app.Application;

import au.com.shebah.rider.R;

import com.facebook.FacebookSdk;
import com.google.firebase.FirebaseApp;

import io.github.inflationx.calligraphy3.CalligraphyConfig;
import io.github.inflationx.calligraphy3.CalligraphyInterceptor;
import io.github.inflationx.viewpump.ViewPump;

import rider.di.components.AppComponent;
import rider.di.components.DaggerAppComponent;
import rider.di.modules.AppModule;

import timber.log.Timber;

/**
 * The application (manifest android:name). Holds the process-wide instance and the Dagger
 * component, and starts the libraries the app relies on before any screen is created.
 */
public class ShebahApp extends Application {

    private static ShebahApp sInstance;
    private static AppComponent sAppComponent;

    public static ShebahApp getInstance() {
        return sInstance;
    }

    /**
     * Built once in onCreate; screens and helpers call inject(this) on it.
     */
    public static AppComponent getAppComponent() {
        return sAppComponent;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        sAppComponent = DaggerAppComponent.builder()
                .appModule(new AppModule(this))
                .build();

        // Timber keeps its trees in a static list, so a second application object in the same
        // process (tests) must not plant a second tree.
        if (Timber.treeCount() == 0) {
            Timber.plant(new Timber.DebugTree());
        }

        // Calligraphy fonts: text views without their own font path get the app's medium font.
        // CalligraphyActivity wraps each screen's context so this interceptor sees its inflation.
        ViewPump.init(ViewPump.builder()
                .addInterceptor(new CalligraphyInterceptor(
                        new CalligraphyConfig.Builder()
                                .setDefaultFontPath(getString(R.string.avenir_next_medium))
                                .build()))
                .build());

        FirebaseApp.initializeApp(this);
        FacebookSdk.sdkInitialize(this);

        AppForegroundObserver.register(this);
    }
}
