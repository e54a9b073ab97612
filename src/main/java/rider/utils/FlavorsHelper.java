package rider.utils;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import timber.log.Timber;

/**
 * The build kind, read once from the class-path resource rider/flavor.properties (key "flavor":
 * production, staging or local), which the build writes.
 */
public class FlavorsHelper {

    private static final String FLAVOR_RESOURCE = "rider/flavor.properties";
    private static final String FLAVOR_KEY = "flavor";
    private static final String PRODUCTION = "production";
    private static final String LOCAL = "local";

    private static volatile String sFlavor;

    public static boolean isProductionBuild() {
        return PRODUCTION.equals(getFlavor());
    }

    public static boolean isLocalBuild() {
        return LOCAL.equals(getFlavor());
    }

    /**
     * A build without the resource (or without the key) counts as production, the release default.
     */
    private static String getFlavor() {
        String flavor = sFlavor;
        if (flavor == null) {
            flavor = PRODUCTION;
            try (InputStream in = FlavorsHelper.class.getClassLoader().getResourceAsStream(FLAVOR_RESOURCE)) {
                if (in != null) {
                    Properties properties = new Properties();
                    properties.load(in);
                    flavor = properties.getProperty(FLAVOR_KEY, PRODUCTION).trim();
                } else {
                    Timber.w("%s not found, taking the production build", FLAVOR_RESOURCE);
                }
            } catch (IOException e) {
                Timber.w(e, "%s unreadable, taking the production build", FLAVOR_RESOURCE);
            }
            sFlavor = flavor;
        }
        return flavor;
    }
}
