/*
 * Stand-in for Google Maps' OnMapReadyCallback (com.google.android.gms.maps.OnMapReadyCallback).
 * Why: the real Maps SDK needs a Google Play services renderer, which is not here.
 * SupportMapFragment.getMapAsync calls it on the main thread once the fragment's view exists.
 */
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
