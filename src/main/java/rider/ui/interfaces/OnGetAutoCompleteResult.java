package rider.ui.interfaces;

import com.google.android.libraries.places.api.model.AutocompletePrediction;
import com.google.android.libraries.places.api.model.Place;

import java.util.ArrayList;

/**
 * Callback for receiving result as Place predictions array or as detail Place object
 */

public interface OnGetAutoCompleteResult {
    /**
     *
     * @param predictions address predictions
     * @param query corresponding user request
     */
    void onGetAutoCompleteResult(ArrayList<AutocompletePrediction> predictions, String query);
    /**
     * Failure callbacks carry no cause. Prediction and detail lookups fail separately.
     */
    void onGetAutoCompleteResultFail();
    /**
     * Delivers one detailed Place, apart from the prediction list.
     */
    void onGetPlaceDetails(Place place);
    void onGetPlaceDetailsFail();
}
