/*
 * Stand-in for Google Play services' location listener (com.google.android.gms.location.LocationListener).
 * Why: the real fused location provider runs inside Google Play services, which is not here.
 * LocationServices.FusedLocationApi calls it, on the main thread, with each position Android's
 * LocationManager reports.
 */
package com.google.android.gms.location;

import android.location.Location;

public interface LocationListener {
    void onLocationChanged(Location location);
}
