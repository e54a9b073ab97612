/*
 * Stand-in for Google Play services' LocationRequest (com.google.android.gms.location.LocationRequest).
 * Why: the real fused location provider runs inside Google Play services, which is not here.
 * The values are kept; the stand-in FusedLocationApi hands on every position
 * the LocationManager reports (it does not throttle by interval), see LocationServices.
 * Members: the no-argument constructor, setInterval, setFastestInterval, setPriority and
 * PRIORITY_HIGH_ACCURACY (what the app calls).
 */
package com.google.android.gms.location;

public final class LocationRequest {

    public static final int PRIORITY_HIGH_ACCURACY = 100;

    private long interval = 60 * 60 * 1000L;
    private long fastestInterval = interval / 6;
    private int priority = PRIORITY_HIGH_ACCURACY;

    public LocationRequest() {
    }

    public LocationRequest setInterval(long millis) {
        if (millis < 0) {
            throw new IllegalArgumentException("interval must not be negative: " + millis);
        }
        interval = millis;
        return this;
    }

    public LocationRequest setFastestInterval(long millis) {
        if (millis < 0) {
            throw new IllegalArgumentException("fastest interval must not be negative: " + millis);
        }
        fastestInterval = millis;
        return this;
    }

    public LocationRequest setPriority(int priority) {
        this.priority = priority;
        return this;
    }

    @Override
    public String toString() {
        return "LocationRequest{priority=" + priority + ", interval=" + interval
                + "ms, fastestInterval=" + fastestInterval + "ms}";
    }
}
