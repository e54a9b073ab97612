package rider.sync;

import dagger.Provides;

import javax.inject.Singleton;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the WordPress API with its own Retrofit. It shares no endpoint, client or converter with
 * AppApi. The base URL comes from the setting rider.wordpress.url.
 */
@dagger.Module
public class WordpressNetworkModule {

    static final String WORDPRESS_URL_PROPERTY = "rider.wordpress.url";
    static final String DEFAULT_WORDPRESS_URL = "http://127.0.0.1:5000/";

    public WordpressNetworkModule() {
    }

    @Provides
    @Singleton
    WordpressApi provideWordpressApi() {
        return new Retrofit.Builder()
                .baseUrl(System.getProperty(WORDPRESS_URL_PROPERTY, DEFAULT_WORDPRESS_URL))
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build()
                .create(WordpressApi.class);
    }
}
