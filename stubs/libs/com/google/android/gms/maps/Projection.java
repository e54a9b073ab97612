/*
 * Stand-in for Google Maps' Projection (com.google.android.gms.maps.Projection).
 * Why: the real one comes from the Google Play services renderer, which is not here.
 * This one is a snapshot of the map at GoogleMap.getProjection(): a Web-Mercator projection with
 * the world 256 dp * 2^zoom wide (dp scaled by the screen density), the camera target at the
 * centre of the map's padded area (see GoogleMap.setPadding), in pixels of the map view.
 * Members: toScreenLocation, fromScreenLocation, getVisibleRegion (its latLngBounds spans the
 * padded area; longitudes -180..180 when the area is wider than the world).
 */
package com.google.android.gms.maps;

import android.graphics.Point;
import android.graphics.Rect;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.VisibleRegion;

public final class Projection {

    /** Width of the whole world at zoom 0, in dp. */
    static final double TILE_SIZE_DP = 256d;
    private static final double MAX_MERCATOR_LATITUDE = 85.05112877980659d;

    private final double worldSize;
    private final double targetX;
    private final double targetY;
    private final double centreX;
    private final double centreY;
    private final Rect area;

    Projection(LatLng target, double worldSize, Rect area) {
        this.worldSize = worldSize;
        this.targetX = mercatorX(target.longitude) * worldSize;
        this.targetY = mercatorY(target.latitude) * worldSize;
        this.area = new Rect(area);
        this.centreX = area.exactCenterX();
        this.centreY = area.exactCenterY();
    }

    public Point toScreenLocation(LatLng location) {
        double dx = mercatorX(location.longitude) * worldSize - targetX;
        // take the copy of the world nearest to the camera
        while (dx > worldSize / 2d) {
            dx -= worldSize;
        }
        while (dx < -worldSize / 2d) {
            dx += worldSize;
        }
        double dy = mercatorY(location.latitude) * worldSize - targetY;
        return new Point(toInt(centreX + dx), toInt(centreY + dy));
    }

    public LatLng fromScreenLocation(Point point) {
        double x = (targetX + (point.x - centreX)) / worldSize;
        double y = (targetY + (point.y - centreY)) / worldSize;
        return new LatLng(latitudeOf(y), longitudeOf(x));
    }

    public VisibleRegion getVisibleRegion() {
        LatLng southwest = fromScreenLocation(new Point(area.left, area.bottom));
        LatLng northeast = fromScreenLocation(new Point(area.right, area.top));
        if (area.width() >= worldSize) {
            southwest = new LatLng(southwest.latitude, -180d);
            northeast = new LatLng(northeast.latitude, 180d);
        }
        return new VisibleRegion(new LatLngBounds(southwest, northeast));
    }

    /** Longitude to the Web-Mercator x of a world 1 wide (0 at -180 degrees). */
    static double mercatorX(double longitude) {
        return (longitude + 180d) / 360d;
    }

    /** Latitude to the Web-Mercator y of a world 1 high (0 at the north edge). */
    static double mercatorY(double latitude) {
        double lat = Math.max(-MAX_MERCATOR_LATITUDE, Math.min(MAX_MERCATOR_LATITUDE, latitude));
        double sin = Math.sin(Math.toRadians(lat));
        return 0.5d - Math.log((1d + sin) / (1d - sin)) / (4d * Math.PI);
    }

    static double longitudeOf(double mercatorX) {
        return mercatorX * 360d - 180d;
    }

    static double latitudeOf(double mercatorY) {
        return Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1d - 2d * mercatorY))));
    }

    private static int toInt(double value) {
        return (int) Math.max(Integer.MIN_VALUE, Math.min(Integer.MAX_VALUE, Math.round(value)));
    }
}
