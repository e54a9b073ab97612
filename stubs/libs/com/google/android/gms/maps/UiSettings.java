/*
 * Stand-in for Google Maps' UiSettings (com.google.android.gms.maps.UiSettings).
 * Why: the real Maps SDK needs a Google Play services renderer, which is not here. The stand-in
 * map draws no controls, so the setters change nothing.
 * Members: the setters the app calls.
 */
package com.google.android.gms.maps;

public final class UiSettings {

    UiSettings() {
    }

    public void setMapToolbarEnabled(boolean enabled) {
    }

    public void setCompassEnabled(boolean enabled) {
    }

    public void setIndoorLevelPickerEnabled(boolean enabled) {
    }
}
