/*
 * Builds the HTTP stack behind AppApi: a base URL chosen by build flavour, one OkHttpClient with
 * session and authorization interceptors, timeouts and a disk cache, and a Gson converter.
 * provideAppApi combines these three singletons into a Retrofit proxy with RxJava call adaptation,
 * so all AppApi traffic shares one client, cache and interceptor chain.
 */
package rider.di.modules;

import android.app.Application;

import dagger.Provides;

import java.io.File;
import java.util.concurrent.TimeUnit;

import javax.inject.Singleton;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rider.sync.AppApi;
import rider.sync.AuthorizationInterceptor;
import rider.sync.SessionInterceptor;
import rider.utils.AppGson;
import rider.utils.DeviceUtils;
import rider.utils.FlavorsHelper;

@dagger.Module
public class NetworkModule {

    @Provides
    @Singleton
    AppApi provideAppApi(
            String mAppEndpoint,
            OkHttpClient mOkHttpClient,
            Converter.Factory mConverterFactory) {
        return new Retrofit.Builder()
                .baseUrl(mAppEndpoint)
                .client(mOkHttpClient)
                .addConverterFactory(mConverterFactory)
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build()
                .create(AppApi.class);
    }

    @Provides
    @Singleton
    OkHttpClient provideHttpClient(Application app) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // OkHttp runs a network interceptor only for requests that actually reach the network,
        // after the cache. The application interceptor added next runs once per call, even when
        // the response is served from cache.
        builder.addNetworkInterceptor(new SessionInterceptor());
        builder.addInterceptor(new AuthorizationInterceptor());
        builder.connectTimeout(60, TimeUnit.SECONDS);
        builder.readTimeout(60, TimeUnit.SECONDS);
        builder.writeTimeout(60, TimeUnit.SECONDS);
        File cacheFile = new File(app.getCacheDir().getAbsolutePath(), app.getPackageName());
        // The cache size works out to 10,485,760 bytes, kept in a directory named after the
        // package inside the app's cache directory.
        Cache cache = new Cache(cacheFile, 10 * 1024 * 1024); // 10MB
        builder.cache(cache);
        return builder.build();
    }

    @Provides
    @Singleton
    Converter.Factory provideConversionFactory() {
        return GsonConverterFactory.create(AppGson.getAppGson());
    }


    /**
     * Bound as an unqualified String, so any other unqualified String binding added to the graph
     * would clash with this one.
     */
    @Provides
    @Singleton
    String mAppEndpoint() {
        // A production build wins over everything else. Next come a local build flavour and then a
        // local device; both read the rider.api.url system property and fall back to a loopback
        // default. All other cases use staging. Retrofit requires any value chosen here to end
        // with a slash.
        if (FlavorsHelper.isProductionBuild()) {
            return "https://api.rideapp.example/";
        } else if (FlavorsHelper.isLocalBuild()) {
            return System.getProperty("rider.api.url", "http://127.0.0.1:5000/");
        } else if (DeviceUtils.isLocal()) {
            return System.getProperty("rider.api.url", "http://127.0.0.1:5000/");
        } else {
            return "https://api-staging.rideapp.example/";
        }
    }

}
