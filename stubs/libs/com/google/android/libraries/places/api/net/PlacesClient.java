/*
 * Stand-in for the Places SDK's PlacesClient (com.google.android.libraries.places.api.net.PlacesClient).
 * Why: the Places service is remote and the served SDK versions do not fit this app (see
 * Places.java). Places.createClient returns one that answers from the stand-in's data file, with
 * real play-services-tasks Tasks completed on the main thread. Members: findAutocompletePredictions
 * and fetchPlace (what the app calls).
 */
package com.google.android.libraries.places.api.net;

import com.google.android.gms.tasks.Task;

public interface PlacesClient {

    Task<FindAutocompletePredictionsResponse> findAutocompletePredictions(FindAutocompletePredictionsRequest request);

    Task<FetchPlaceResponse> fetchPlace(FetchPlaceRequest request);
}
