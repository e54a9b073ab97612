/*
 * Stand-in for Google Maps' Polyline (com.google.android.gms.maps.model.Polyline).
 * Why: the real Maps SDK draws lines through a Google Play services renderer, which is not here.
 * This one keeps its state: GoogleMap.addPolyline makes one from PolylineOptions and lists it while
 * it is on the map; remove() (what the app calls) takes it off. The getters let tests check the
 * drawn route.
 */
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class Polyline {

    private final List<? super Polyline> owner;
    private final List<LatLng> points;
    private final float width;
    private final int color;
    private boolean removed;

    /**
     * Made by GoogleMap.addPolyline: the line adds itself to the map's list of polylines
     * ({@code owner}) and leaves it on remove().
     */
    public Polyline(PolylineOptions options, List<? super Polyline> owner) {
        this.owner = owner;
        this.points = Collections.unmodifiableList(new ArrayList<>(options.getPoints()));
        this.width = options.getWidth();
        this.color = options.getColor();
        owner.add(this);
    }

    public void remove() {
        removed = true;
        owner.remove(this);
    }

    public List<LatLng> getPoints() {
        return points;
    }

    public float getWidth() {
        return width;
    }

    public int getColor() {
        return color;
    }

    /** Stand-in only: whether remove() was called. */
    public boolean isRemoved() {
        return removed;
    }

    @Override
    public String toString() {
        return "Polyline{points=" + points.size() + ", width=" + width + ", removed=" + removed + "}";
    }
}
