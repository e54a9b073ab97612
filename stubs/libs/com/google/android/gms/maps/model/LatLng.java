/*
 * Stand-in for Google Maps' LatLng (com.google.android.gms.maps.model.LatLng).
 * Why: the real Maps SDK draws through a Google Play services renderer, which is not here, so the
 * whole maps package is replaced by plain stand-ins. android-maps-utils (real, on the class path)
 * uses this class too: its PolyUtil/SphericalUtil read the public final fields latitude and
 * longitude, call the (double, double) constructor and equals.
 * Latitude is clamped to [-90, 90]; a longitude outside [-180, 180] is wrapped into it.
 */
package com.google.android.gms.maps.model;

public final class LatLng {

    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = Math.max(-90d, Math.min(90d, latitude));
        if (longitude < -180d || longitude > 180d) {
            double wrapped = ((longitude + 180d) % 360d + 360d) % 360d - 180d;
            this.longitude = wrapped;
        } else {
            this.longitude = longitude;
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof LatLng)) {
            return false;
        }
        LatLng other = (LatLng) o;
        return Double.doubleToLongBits(latitude) == Double.doubleToLongBits(other.latitude)
                && Double.doubleToLongBits(longitude) == Double.doubleToLongBits(other.longitude);
    }

    @Override
    public int hashCode() {
        long bits = Double.doubleToLongBits(latitude) * 31 + Double.doubleToLongBits(longitude);
        return (int) (bits ^ (bits >>> 32));
    }

    @Override
    public String toString() {
        return "lat/lng: (" + latitude + "," + longitude + ")";
    }
}
