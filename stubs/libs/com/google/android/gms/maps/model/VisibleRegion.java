/*
 * Stand-in for Google Maps' VisibleRegion (com.google.android.gms.maps.model.VisibleRegion).
 * Why: the real Maps SDK needs a Google Play services renderer, which is not here.
 * Member: latLngBounds, which the app reads (Projection.getVisibleRegion() computes it).
 */
package com.google.android.gms.maps.model;

public final class VisibleRegion {

    public final LatLngBounds latLngBounds;

    public VisibleRegion(LatLngBounds latLngBounds) {
        this.latLngBounds = latLngBounds;
    }

    @Override
    public String toString() {
        return "VisibleRegion{latLngBounds=" + latLngBounds + "}";
    }
}
