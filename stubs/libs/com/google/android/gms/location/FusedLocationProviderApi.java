/*
 * Stand-in for Google Play services' FusedLocationProviderApi
 * (com.google.android.gms.location.FusedLocationProviderApi).
 * Why: the real fused location provider runs inside Google Play services, which is not here.
 * The stand-in (LocationServices.FusedLocationApi) reads Android's own LocationManager.
 * Members: what the app calls (getLastLocation, requestLocationUpdates, removeLocationUpdates);
 * the stand-in's update calls return nothing.
 */
package com.google.android.gms.location;

import android.location.Location;

import com.google.android.gms.common.api.GoogleApiClient;

public interface FusedLocationProviderApi {

    Location getLastLocation(GoogleApiClient client);

    void requestLocationUpdates(GoogleApiClient client, LocationRequest request, LocationListener listener);

    void removeLocationUpdates(GoogleApiClient client, LocationListener listener);
}
