/*
 * Callback contract for a ride request screen: fare estimate updates, extra info, booking
 * placement results, loading the user's cards and a finished FacilityDataHolder.
 */
package rider.mvp.view

import rider.model.Card
import rider.model.FareEstimates
import rider.model.data_holder.FacilityDataHolder
import rider.model.responses.Booking

interface RequestRideWithExtraView : BaseView {
    fun updateEstimate(fareEstimateList: List<FareEstimates>?, fareEstimateId: String?)
    fun updateEstimatePrice(fareEstimate: Int)
    fun updateTheExtraInfoPanel(extraInfo: List<String>?)

    /**
     * Success passes a nullable Booking, so implementers must handle a null response even on
     * success.
     */
    fun onPlaceBookingSucceeded(response: Booking?)
    fun onPlaceBookingFailed(errorMessage: String?)

    fun onUpdateEstimateFailed(errorMessage: String?)

    fun onGetCardsSucceeded(cards: List<Card>?)
    fun onGetCardsFailed(errorMessage: String?)
    fun onGenerateInfoHolderFinished(requestRideDataHolder: FacilityDataHolder)

}
