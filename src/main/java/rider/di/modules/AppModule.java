/*
 * Binds the one Application given to the constructor as both Application and Context. The module
 * must therefore be created with that instance before the component is built. Every injected
 * Context is this application object, never an activity.
 */
package rider.di.modules;

import android.app.Application;
import android.content.Context;

import dagger.Provides;

import javax.inject.Singleton;

@dagger.Module
public class AppModule {
    private final Application mApp;

    public AppModule(Application app) {
        this.mApp = app;
    }

    @Provides
    @Singleton
    Application provideApplication() {
        return mApp;
    }


    @Provides
    @Singleton
    Context provideContext() {
        return mApp;
    }

}
