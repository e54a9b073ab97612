/*
 * Stand-in for Google Maps' CameraUpdate (com.google.android.gms.maps.CameraUpdate).
 * Why: the real Maps SDK needs a Google Play services renderer, which is not here.
 * A CameraUpdate (made by CameraUpdateFactory) computes the next camera position from the map it
 * is applied to (its current camera, view size, padding and screen density).
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

public final class CameraUpdate {

    interface Step {
        CameraPosition apply(GoogleMap map);
    }

    private final Step step;

    CameraUpdate(Step step) {
        this.step = step;
    }

    CameraPosition applyTo(GoogleMap map) {
        return step.apply(map);
    }
}
