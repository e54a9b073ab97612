/*
 * Supplies the persistence layer: one shared Repository wired to the Realm helper and both remote
 * APIs, and one Realm opened on the application context.
 */
package rider.di.modules;

import android.app.Application;
import android.content.Context;

import dagger.Provides;

import io.realm.Realm;

import javax.inject.Singleton;

import rider.persistence.RealmHelper;
import rider.persistence.Repository;
import rider.sync.AppApi;
import rider.sync.WordpressApi;
import rider.utils.AppRealm;

@dagger.Module
public class DatabaseModule {

    @Provides
    @Singleton
    Repository provideRepository(Context mContext,
                                 RealmHelper mRealmHelper,
                                 AppApi pAppApi,
                                 WordpressApi pWordpressApi
    ) {
        return new Repository(mContext, mRealmHelper, pAppApi, pWordpressApi);
    }



    @Provides
    @Singleton
    Realm provideRealm(Application mApplication) {
        return AppRealm.getRealm(mApplication.getApplicationContext());
    }

}
