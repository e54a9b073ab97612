/*
 * Stand-in for Google Maps' BitmapDescriptorFactory
 * (com.google.android.gms.maps.model.BitmapDescriptorFactory).
 * Why: the real factory needs the Google Play services renderer (it fails until the maps are
 * initialised there). This one needs no initialisation and wraps the resource id or Bitmap.
 * Members: fromResource, fromBitmap (what the app calls).
 */
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptorFactory {

    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(resourceId, null);
    }

    public static BitmapDescriptor fromBitmap(Bitmap image) {
        if (image == null) {
            throw new NullPointerException("image must not be null");
        }
        return new BitmapDescriptor(0, image);
    }
}
