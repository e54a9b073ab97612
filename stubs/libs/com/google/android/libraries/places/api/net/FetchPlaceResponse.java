/*
 * Stand-in for the Places SDK's FetchPlaceResponse
 * (com.google.android.libraries.places.api.net.FetchPlaceResponse).
 * Why: the Places service is remote and the served SDK versions do not fit this app (see
 * Places.java). Member: getPlace (what the app calls).
 */
package com.google.android.libraries.places.api.net;

import com.google.android.libraries.places.api.model.Place;

public final class FetchPlaceResponse {

    private final Place place;

    private FetchPlaceResponse(Place place) {
        this.place = place;
    }

    public static FetchPlaceResponse newInstance(Place place) {
        return new FetchPlaceResponse(place);
    }

    public Place getPlace() {
        return place;
    }
}
