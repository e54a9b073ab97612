/*
 * Stand-in for Google Maps' Marker (com.google.android.gms.maps.model.Marker).
 * Why: the real Maps SDK draws markers through a Google Play services renderer, which is not here.
 * This marker only keeps its state: GoogleMap.addMarker makes one from MarkerOptions and lists it
 * while it is on the map; remove() takes it off that list. Members: what the app calls (remove,
 * setPosition, getPosition, setRotation, setIcon, setAnchor, isVisible, setVisible) plus getters
 * for the rest of the state (getRotation, isFlat and the stand-in's getIcon, isRemoved) so that
 * tests can check what the app drew. The anchor is not kept: nothing is drawn.
 */
package com.google.android.gms.maps.model;

import java.util.List;

public final class Marker {

    private final List<? super Marker> owner;
    private LatLng position;
    private BitmapDescriptor icon;
    private final boolean flat;
    private float rotation;
    private boolean visible = true;
    private boolean removed;

    /**
     * Made by GoogleMap.addMarker: the marker adds itself to the map's list of markers
     * ({@code owner}) and leaves it on remove().
     */
    public Marker(MarkerOptions options, List<? super Marker> owner) {
        if (options.getPosition() == null) {
            throw new IllegalArgumentException("a marker needs a position");
        }
        this.owner = owner;
        this.position = options.getPosition();
        this.icon = options.getIcon();
        this.flat = options.isFlat();
        this.rotation = options.getRotation();
        owner.add(this);
    }

    public void remove() {
        removed = true;
        owner.remove(this);
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        if (position == null) {
            throw new IllegalArgumentException("latlng cannot be null - a position is required.");
        }
        this.position = position;
    }

    public float getRotation() {
        return rotation;
    }

    public void setRotation(float rotation) {
        this.rotation = rotation;
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
    }

    public void setAnchor(float u, float v) {
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isFlat() {
        return flat;
    }

    /** Stand-in only: the icon last set. */
    public BitmapDescriptor getIcon() {
        return icon;
    }

    /** Stand-in only: whether remove() was called. */
    public boolean isRemoved() {
        return removed;
    }

    @Override
    public String toString() {
        return "Marker{position=" + position + ", rotation=" + rotation + ", visible=" + visible
                + ", removed=" + removed + "}";
    }
}
