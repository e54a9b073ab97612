/*
 * Drives address autocomplete and place lookup for an AddressSearchView by sending requests
 * through the repository and receiving answers as its OnGetAutoCompleteResult listener. Each
 * change of search term clears the stored predictions, registers this presenter with the
 * repository and asks for predictions within the given bounds. The repository then calls back with
 * a prediction list or a failure, and place details requested by id come back through
 * onGetPlaceDetails. Callbacks that arrive with no view attached may update state but show
 * nothing.
 */
package rider.mvp.presenter;

import android.util.Log;

import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.libraries.places.api.model.AutocompletePrediction;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.net.PlacesClient;

import java.util.ArrayList;

import javax.inject.Inject;

import rider.mvp.view.AddressSearchView;
import rider.persistence.Repository;
import rider.ui.interfaces.OnGetAutoCompleteResult;

public class AddressSearchPresenter implements BasePresenter<AddressSearchView>, OnGetAutoCompleteResult {

    private static final String TAG = AddressSearchPresenter.class.getSimpleName();
    Repository mRepository;
    /**
     * Holds the latest prediction list; each result replaces it wholesale rather than merging into
     * it.
     */
    private ArrayList<AutocompletePrediction> predictions = new ArrayList<>();
    private PlacesClient mPlacesClient;
    private AddressSearchView mView;

    @Inject
    AddressSearchPresenter(Repository repository) {
        mRepository = repository;
    }

    @Override
    public void setView(AddressSearchView addressSearchView) {
        mView = addressSearchView;
    }

    @Override
    public void destroyView() {
        mView = null;
    }

    public void onSearchTermChanged(CharSequence constraint, LatLngBounds latLngBounds) {

        String logVal = "NA";
        // A null constraint is only logged as "NA"; the constraint itself is still passed on
        // unchanged.
        if (constraint == null ) {
            logVal = "NA";
        } else {
            logVal = constraint.toString();
        }
        Log.d(TAG, "onSearchTermChanged: " + logVal);
        predictions.clear();
        // Registration is repeated on every term change, so this presenter is the listener most
        // recently set before each request.
        mRepository.setOnGetAutoCompleteResult(this);
        // mPlacesClient is passed on as set by setPlacesClient, and it stays null until that
        // call is made.
        mRepository.getAutocomplete(latLngBounds, mPlacesClient, constraint);
    }

    public void getPlaceDetails(String placeId) {
        mRepository.getPlaceDetails(mPlacesClient, placeId);
    }


    public void setPlacesClient(PlacesClient placesClient) {
        mPlacesClient = placesClient;
    }


    @Override
    public void onGetAutoCompleteResult(ArrayList<AutocompletePrediction> autocompletePredictions, String constraint) {
        // Stored before the view check, so the predictions stay current even while no view is
        // attached.
        predictions = autocompletePredictions;
        if (mView == null) {
            return;
        }
        mView.updateSearchList(autocompletePredictions);
        mView.onAddressSearchFinished(predictions, constraint);
    }

    @Override
    public void onGetAutoCompleteResultFail() {
        if (mView != null) {
            // A failed search reaches the view as a null list with an empty constraint.
            mView.onAddressSearchFinished(null, "");
        }
    }

    @Override
    public void onGetPlaceDetails(Place place) {

        // A null place is only logged; the view gets no callback in that case.
        if (place == null) {
            Log.e(TAG, "Place query did not complete. See Error ... ");
            return;
        }

        if (mView != null) {
            mView.onPlaceDetailsReceived(place);
        }

        Log.i(TAG, "Place details received: " + place.getName());
    }

    @Override
    public void onGetPlaceDetailsFail() {
        Log.e(TAG, "Place query did not complete. See Error ... ");
    }

    public void unRegisterAutoCompleteResultInRepository() {
        // Reverses the registration that onSearchTermChanged makes.
        mRepository.unRegisterAutoCompleteResult();
    }
}
