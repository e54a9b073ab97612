/*
 * Callbacks for address lookup with Google Places: autocomplete predictions together with the
 * query that produced them, a plain list refresh, and resolved place details.
 */
package rider.mvp.view;

import com.google.android.libraries.places.api.model.AutocompletePrediction;
import com.google.android.libraries.places.api.model.Place;

import java.util.List;

public interface AddressSearchView extends BaseView {
    void onAddressSearchFinished(List<AutocompletePrediction> predictions, String query);

    void updateSearchList(List<AutocompletePrediction> predictions);

    void onPlaceDetailsReceived(Place place);
}
