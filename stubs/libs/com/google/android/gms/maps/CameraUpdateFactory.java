/*
 * Stand-in for Google Maps' CameraUpdateFactory (com.google.android.gms.maps.CameraUpdateFactory).
 * Why: the real Maps SDK needs a Google Play services renderer, which is not here.
 * Members: the factories the app calls. The bounds variants centre the camera on the bounds'
 * Web-Mercator centre and take the largest zoom (within GoogleMap's 2..21) at which the bounds fit
 * the box less the padding on every side: newLatLngBounds(bounds, width, height, padding) uses the
 * given box (it throws IllegalArgumentException at once when the padding leaves no room);
 * newLatLngBounds(bounds, padding) uses the map's own padded view area when applied (padding that
 * leaves no room there counts as 0).
 */
package com.google.android.gms.maps;

import android.graphics.Rect;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdateFactory {

    private CameraUpdateFactory() {
    }

    public static CameraUpdate newLatLngZoom(final LatLng latLng, final float zoom) {
        requireNonNull(latLng);
        return new CameraUpdate(map -> new CameraPosition(latLng, zoom));
    }

    public static CameraUpdate newLatLng(final LatLng latLng) {
        requireNonNull(latLng);
        return new CameraUpdate(map -> new CameraPosition(latLng, map.getCameraPosition().zoom));
    }

    public static CameraUpdate zoomTo(final float zoom) {
        return new CameraUpdate(map -> new CameraPosition(map.getCameraPosition().target, zoom));
    }

    public static CameraUpdate newLatLngBounds(final LatLngBounds bounds, final int padding) {
        requireNonNull(bounds);
        return new CameraUpdate(map -> {
            Rect area = map.paddedArea();
            int pad = padding;
            if (area.width() - 2 * pad <= 0 || area.height() - 2 * pad <= 0) {
                pad = 0;
            }
            return fit(bounds, area.width(), area.height(), pad, map.density());
        });
    }

    public static CameraUpdate newLatLngBounds(final LatLngBounds bounds, final int width,
                                               final int height, final int padding) {
        requireNonNull(bounds);
        if (width - 2 * padding <= 0 || height - 2 * padding <= 0) {
            throw new IllegalArgumentException("a padding of " + padding + " px leaves no room in a "
                    + width + "x" + height + " px box");
        }
        return new CameraUpdate(map -> fit(bounds, width, height, padding, map.density()));
    }

    private static CameraPosition fit(LatLngBounds bounds, int width, int height, int padding,
                                      float density) {
        double x0 = Projection.mercatorX(bounds.southwest.longitude);
        double x1 = Projection.mercatorX(bounds.northeast.longitude);
        double dx = x1 - x0;
        if (dx < 0) {
            // the bounds cross the 180th meridian
            dx += 1d;
        }
        double yNorth = Projection.mercatorY(bounds.northeast.latitude);
        double ySouth = Projection.mercatorY(bounds.southwest.latitude);
        double dy = ySouth - yNorth;

        double tile = Projection.TILE_SIZE_DP * density;
        double zoomX = dx > 0 ? log2((width - 2d * padding) / (tile * dx)) : GoogleMap.MAX_ZOOM;
        double zoomY = dy > 0 ? log2((height - 2d * padding) / (tile * dy)) : GoogleMap.MAX_ZOOM;
        double zoom = Math.min(zoomX, zoomY);

        double centreX = x0 + dx / 2d;
        if (centreX >= 1d) {
            centreX -= 1d;
        }
        double centreY = (yNorth + ySouth) / 2d;
        LatLng centre = new LatLng(Projection.latitudeOf(centreY), Projection.longitudeOf(centreX));
        return new CameraPosition(centre, (float) zoom);
    }

    private static double log2(double value) {
        return Math.log(value) / Math.log(2d);
    }

    private static void requireNonNull(Object value) {
        if (value == null) {
            throw new NullPointerException("camera update argument must not be null");
        }
    }
}
