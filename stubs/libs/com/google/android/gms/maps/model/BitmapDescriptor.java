/*
 * Stand-in for Google Maps' BitmapDescriptor (com.google.android.gms.maps.model.BitmapDescriptor).
 * Why: the real one is a handle into the Google Play services renderer, which is not here.
 * This one keeps what it was made from (a drawable resource id or a Bitmap); the getters are the
 * stand-in's own, for tests that check a marker's icon.
 */
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptor {

    private final int resourceId;
    private final Bitmap bitmap;

    BitmapDescriptor(int resourceId, Bitmap bitmap) {
        this.resourceId = resourceId;
        this.bitmap = bitmap;
    }

    /** Stand-in only: the drawable resource id, or 0 when made from a Bitmap. */
    public int getResourceId() {
        return resourceId;
    }

    /** Stand-in only: the Bitmap, or null when made from a resource. */
    public Bitmap getBitmap() {
        return bitmap;
    }
}
