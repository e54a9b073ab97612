/*
 * Stand-in for Google Maps' GoogleMap (com.google.android.gms.maps.GoogleMap).
 * Why: the real map is drawn by a Google Play services renderer, which is not here. This map
 * draws nothing: it keeps what the app sets (markers, polylines, camera, padding, listeners) and
 * reports it back.
 * - Camera: starts at (0, 0), zoom 2; zoom is kept within 2..21. moveCamera and animateCamera
 *   both set the new camera at once (getCameraPosition shows it right away); then, posted on the
 *   main thread, the move-started listener runs (once for a burst of moves) followed by the idle
 *   listener (once, after the last move of the burst). A test idles the main looper to see them.
 * - Size: the map view's width and height in pixels; while the view has no size yet (not laid
 *   out), the screen's display metrics are used instead. Density: the view's display metrics.
 * - Padding (setPadding): the camera target sits at the centre of the padded area; padding that
 *   leaves no room on an axis is ignored on that axis. See Projection.
 * - setOnMapLoadedCallback: the callback runs once, posted on the main thread, once the map view
 *   has been laid out.
 * Members: what the app calls, plus the stand-in's getMarkers/getPolylines for tests.
 */
package com.google.android.gms.maps;

import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class GoogleMap {

    static final float MIN_ZOOM = 2f;
    static final float MAX_ZOOM = 21f;

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    public interface OnCameraMoveStartedListener {
        /** The user moved the map (the stand-in's view has no gestures, so this is not sent). */
        int REASON_GESTURE = 1;
        /** The app moved the camera (moveCamera / animateCamera). */
        int REASON_DEVELOPER_ANIMATION = 3;

        void onCameraMoveStarted(int reason);
    }

    public interface OnCameraIdleListener {
        void onCameraIdle();
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new ArrayList<>();
    private final List<Polyline> polylines = new ArrayList<>();

    private View view;
    private CameraPosition camera = new CameraPosition(new LatLng(0d, 0d), MIN_ZOOM);
    private int paddingLeft;
    private int paddingTop;
    private int paddingRight;
    private int paddingBottom;

    private OnMapLoadedCallback mapLoadedCallback;
    private OnCameraMoveStartedListener cameraMoveStartedListener;
    private OnCameraIdleListener cameraIdleListener;
    private boolean cameraMoving;

    private final Runnable cameraIdleDispatch = new Runnable() {
        @Override
        public void run() {
            cameraMoving = false;
            if (cameraIdleListener != null) {
                cameraIdleListener.onCameraIdle();
            }
        }
    };

    private final View.OnLayoutChangeListener layoutListener =
            (v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> armMapLoaded();

    GoogleMap() {
    }

    /** Binds the map to its fragment's current view (null when the view is destroyed). */
    void attachView(View newView) {
        if (view != null) {
            view.removeOnLayoutChangeListener(layoutListener);
        }
        view = newView;
        if (view != null) {
            view.addOnLayoutChangeListener(layoutListener);
            armMapLoaded();
        }
    }

    public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
        mapLoadedCallback = callback;
        armMapLoaded();
    }

    private void armMapLoaded() {
        final OnMapLoadedCallback callback = mapLoadedCallback;
        if (callback == null || view == null || !view.isLaidOut()) {
            return;
        }
        mainHandler.post(() -> {
            if (mapLoadedCallback == callback) {
                mapLoadedCallback = null;
                callback.onMapLoaded();
            }
        });
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setOnCameraMoveStartedListener(OnCameraMoveStartedListener listener) {
        cameraMoveStartedListener = listener;
    }

    public void setOnCameraIdleListener(OnCameraIdleListener listener) {
        cameraIdleListener = listener;
    }

    public void setPadding(int left, int top, int right, int bottom) {
        paddingLeft = left;
        paddingTop = top;
        paddingRight = right;
        paddingBottom = bottom;
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public Projection getProjection() {
        return new Projection(camera.target, worldSize(camera.zoom), paddedArea());
    }

    public Marker addMarker(MarkerOptions options) {
        return new Marker(options, markers);
    }

    public Polyline addPolyline(PolylineOptions options) {
        return new Polyline(options, polylines);
    }

    public void moveCamera(CameraUpdate update) {
        changeCamera(update);
    }

    public void animateCamera(CameraUpdate update) {
        changeCamera(update);
    }

    private void changeCamera(CameraUpdate update) {
        CameraPosition next = update.applyTo(this);
        float zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, next.zoom));
        camera = zoom == next.zoom ? next : new CameraPosition(next.target, zoom);

        if (!cameraMoving) {
            cameraMoving = true;
            mainHandler.post(() -> {
                if (cameraMoveStartedListener != null) {
                    cameraMoveStartedListener.onCameraMoveStarted(
                            OnCameraMoveStartedListener.REASON_DEVELOPER_ANIMATION);
                }
            });
        }
        mainHandler.removeCallbacks(cameraIdleDispatch);
        mainHandler.post(cameraIdleDispatch);
    }

    /** Stand-in only: the markers now on the map, oldest first. */
    public List<Marker> getMarkers() {
        return Collections.unmodifiableList(new ArrayList<>(markers));
    }

    /** Stand-in only: the polylines now on the map, oldest first. */
    public List<Polyline> getPolylines() {
        return Collections.unmodifiableList(new ArrayList<>(polylines));
    }

    // ---- the view geometry CameraUpdateFactory and Projection work with ----

    private DisplayMetrics displayMetrics() {
        return view != null ? view.getResources().getDisplayMetrics()
                : Resources.getSystem().getDisplayMetrics();
    }

    float density() {
        return displayMetrics().density;
    }

    int width() {
        return view != null && view.getWidth() > 0 ? view.getWidth() : displayMetrics().widthPixels;
    }

    int height() {
        return view != null && view.getHeight() > 0 ? view.getHeight() : displayMetrics().heightPixels;
    }

    /** The map's area less its padding, in view pixels. */
    Rect paddedArea() {
        int w = width();
        int h = height();
        int left = paddingLeft;
        int right = paddingRight;
        int top = paddingTop;
        int bottom = paddingBottom;
        if (left + right >= w) {
            left = 0;
            right = 0;
        }
        if (top + bottom >= h) {
            top = 0;
            bottom = 0;
        }
        return new Rect(left, top, w - right, h - bottom);
    }

    double worldSize(float zoom) {
        return Projection.TILE_SIZE_DP * density() * Math.pow(2d, zoom);
    }
}
