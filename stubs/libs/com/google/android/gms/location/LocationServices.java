/*
 * Stand-in for Google Play services' LocationServices (com.google.android.gms.location.LocationServices).
 * Why: the real fused location provider runs inside Google Play services, which is not here. This
 * FusedLocationApi hands on the positions of Android's own LocationManager (which a Robolectric
 * test sets through ShadowLocationManager, e.g. simulateLocation / setLastKnownLocation for the
 * "gps" or "network" provider):
 * - getLastLocation(client): null while the client is not connected; otherwise the newest of the
 *   LocationManager's last known locations ("gps", "network", "fused", "passive"; ties go to the
 *   first in that order), or the last position this API handed on if that is newer; null when
 *   there is none or location permission is missing.
 * - requestLocationUpdates(client, request, listener): the client must be connected
 *   (IllegalStateException otherwise). Registers with the LocationManager, on the main looper and
 *   with no minimum time or distance, for each of the "gps", "network" and "fused" providers the
 *   device has, and calls listener.onLocationChanged with every position any of them reports
 *   from then on. A second request for the same listener replaces the first.
 *   Without location permission the LocationManager's SecurityException is passed on.
 * - removeLocationUpdates(client, listener): unregisters that listener.
 * Members: API and FusedLocationApi (what the app calls).
 */
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

public final class LocationServices {

    public static final Api API = new Api("LocationServices.API");

    public static final FusedLocationProviderApi FusedLocationApi = new LocalFusedLocationApi();

    private LocationServices() {
    }

    private static final class LocalFusedLocationApi implements FusedLocationProviderApi {

        private static final String[] UPDATE_PROVIDERS = {
                LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER, "fused"};
        private static final String[] LAST_LOCATION_PROVIDERS = {
                LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER, "fused",
                LocationManager.PASSIVE_PROVIDER};

        private final Map<LocationListener, Registration> registrations = new IdentityHashMap<>();
        private Location lastHandedOn;
        /** The application lastHandedOn belongs to: a new application (a new device) starts with none. */
        private Context lastHandedOnApp;

        @Override
        public synchronized Location getLastLocation(GoogleApiClient client) {
            if (client == null || !client.isConnected()) {
                return null;
            }
            Location best = null;
            LocationManager manager = locationManager(client);
            if (manager != null) {
                List<String> providers = manager.getAllProviders();
                for (String provider : LAST_LOCATION_PROVIDERS) {
                    if (!providers.contains(provider)) {
                        continue;
                    }
                    try {
                        Location location = manager.getLastKnownLocation(provider);
                        if (location != null && (best == null || isNewer(location, best))) {
                            best = location;
                        }
                    } catch (SecurityException | IllegalArgumentException e) {
                        // no permission or no such provider: nothing known from it
                    }
                }
            }
            if (lastHandedOn != null && lastHandedOnApp == client.getContext().getApplicationContext()
                    && (best == null || isNewer(lastHandedOn, best))) {
                best = lastHandedOn;
            }
            return best == null ? null : new Location(best);
        }

        @Override
        public synchronized void requestLocationUpdates(GoogleApiClient client, LocationRequest request,
                                                        LocationListener listener) {
            if (client == null || !client.isConnected()) {
                throw new IllegalStateException("the GoogleApiClient must be connected first");
            }
            if (request == null || listener == null) {
                throw new NullPointerException("request and listener must not be null");
            }
            removeLocationUpdates(client, listener);
            LocationManager manager = locationManager(client);
            if (manager == null) {
                return;
            }
            Registration registration = new Registration(client, listener, manager);
            registrations.put(listener, registration);
            List<String> providers = manager.getAllProviders();
            for (String provider : UPDATE_PROVIDERS) {
                if (!providers.contains(provider)) {
                    continue;
                }
                ProviderListener providerListener = new ProviderListener(registration);
                manager.requestLocationUpdates(provider, 0L, 0f, providerListener, Looper.getMainLooper());
                registration.providerListeners.add(providerListener);
            }
        }

        @Override
        public synchronized void removeLocationUpdates(GoogleApiClient client, LocationListener listener) {
            Registration registration = registrations.remove(listener);
            if (registration != null) {
                registration.cancel();
            }
        }

        private synchronized void handOn(Registration registration, Location location) {
            if (registrations.get(registration.listener) != registration) {
                return;
            }
            lastHandedOn = new Location(location);
            lastHandedOnApp = registration.client.getContext().getApplicationContext();
            registration.listener.onLocationChanged(location);
        }

        private static LocationManager locationManager(GoogleApiClient client) {
            return (LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE);
        }

        private static boolean isNewer(Location candidate, Location current) {
            long candidateNanos = candidate.getElapsedRealtimeNanos();
            long currentNanos = current.getElapsedRealtimeNanos();
            if (candidateNanos != currentNanos) {
                return candidateNanos > currentNanos;
            }
            return candidate.getTime() > current.getTime();
        }

        private static final class Registration {
            final GoogleApiClient client;
            final LocationListener listener;
            final LocationManager manager;
            final List<ProviderListener> providerListeners = new ArrayList<>();

            Registration(GoogleApiClient client, LocationListener listener, LocationManager manager) {
                this.client = client;
                this.listener = listener;
                this.manager = manager;
            }

            void cancel() {
                for (ProviderListener providerListener : providerListeners) {
                    manager.removeUpdates(providerListener);
                }
                providerListeners.clear();
            }
        }

        /** One Android listener per provider: newer Android keeps one registration per listener. */
        private final class ProviderListener implements android.location.LocationListener {
            private final Registration registration;

            ProviderListener(Registration registration) {
                this.registration = registration;
            }

            @Override
            public void onLocationChanged(Location location) {
                handOn(registration, location);
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
            }

            @Override
            public void onProviderEnabled(String provider) {
            }

            @Override
            public void onProviderDisabled(String provider) {
            }
        }
    }
}
