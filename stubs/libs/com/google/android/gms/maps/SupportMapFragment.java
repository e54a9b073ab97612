/*
 * Stand-in for Google Maps' SupportMapFragment (com.google.android.gms.maps.SupportMapFragment).
 * Why: the real fragment shows a map drawn by a Google Play services renderer, which is not here.
 * This one is a real androidx Fragment (it can be declared in a layout) whose view is a plain,
 * empty View; it owns one GoogleMap (kept for the fragment's lifetime, bound to its current
 * view). getMapAsync hands that map to the callback on the main thread (posted), once the
 * fragment's view exists; a callback given earlier waits for the view.
 * Members: the public no-argument constructor and getMapAsync (what the app calls).
 */
package com.google.android.gms.maps;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

public class SupportMapFragment extends Fragment {

    private static final int MAP_BACKGROUND = Color.rgb(0xe5, 0xe3, 0xdf);

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<OnMapReadyCallback> pendingCallbacks = new ArrayList<>();
    private final GoogleMap map = new GoogleMap();

    private final Runnable deliverMap = new Runnable() {
        @Override
        public void run() {
            if (getView() == null) {
                // the view went away before this ran; onViewCreated posts this again
                return;
            }
            List<OnMapReadyCallback> callbacks = new ArrayList<>(pendingCallbacks);
            pendingCallbacks.clear();
            for (OnMapReadyCallback callback : callbacks) {
                callback.onMapReady(map);
            }
        }
    };

    public SupportMapFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = new View(inflater.getContext());
        view.setBackgroundColor(MAP_BACKGROUND);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        map.attachView(view);
        scheduleDelivery();
    }

    @Override
    public void onDestroyView() {
        map.attachView(null);
        mainHandler.removeCallbacks(deliverMap);
        super.onDestroyView();
    }

    public void getMapAsync(OnMapReadyCallback callback) {
        if (callback == null) {
            throw new NullPointerException("callback must not be null");
        }
        pendingCallbacks.add(callback);
        if (getView() != null) {
            scheduleDelivery();
        }
    }

    private void scheduleDelivery() {
        if (!pendingCallbacks.isEmpty()) {
            mainHandler.removeCallbacks(deliverMap);
            mainHandler.post(deliverMap);
        }
    }
}
