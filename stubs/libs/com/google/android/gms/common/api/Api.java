/*
 * Stand-in for Google Play services' Api (com.google.android.gms.common.api.Api).
 * Why: the real class lives in play-services-base, which needs Google Play services on the device
 * and is not on the class path. Here an Api is only a named token that the app passes to
 * GoogleApiClient.Builder.addApi (LocationServices.API).
 */
package com.google.android.gms.common.api;

public final class Api {

    private final String name;

    public Api(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return "Api{" + name + "}";
    }
}
