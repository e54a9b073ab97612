package rider.utils;

/**
 * Base URL of the app's backend, chosen as NetworkModule.mAppEndpoint chooses it: production and
 * staging hosts by build kind, and for a local build (or the developer switch in Settings) the
 * setting rider.api.url, default http://127.0.0.1:5000/. Always ends in "/".
 */
public class AppEndpoint {

    public static final String LOCAL_URL_PROPERTY = "rider.api.url";
    private static final String LOCAL_URL_DEFAULT = "http://127.0.0.1:5000/";
    private static final String PRODUCTION_URL = "https://api.rideapp.example/";
    private static final String STAGING_URL = "https://api-staging.rideapp.example/";

    public static String get() {
        if (FlavorsHelper.isProductionBuild()) {
            return PRODUCTION_URL;
        } else if (FlavorsHelper.isLocalBuild() || DeviceUtils.isLocal()) {
            String url = System.getProperty(LOCAL_URL_PROPERTY, LOCAL_URL_DEFAULT).trim();
            return url.endsWith("/") ? url : url + "/";
        } else {
            return STAGING_URL;
        }
    }
}
