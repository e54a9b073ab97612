/*
 * Stand-in for Google Maps' MapsInitializer (com.google.android.gms.maps.MapsInitializer).
 * Why: the real one loads the Google Play services renderer, which is not here. The stand-in maps
 * need no set-up, so initialize only reports ConnectionResult.SUCCESS (the
 * real ConnectionResult of play-services-basement).
 */
package com.google.android.gms.maps;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;

public final class MapsInitializer {

    private MapsInitializer() {
    }

    public static synchronized int initialize(Context context) {
        if (context == null) {
            throw new NullPointerException("context must not be null");
        }
        return ConnectionResult.SUCCESS;
    }
}
