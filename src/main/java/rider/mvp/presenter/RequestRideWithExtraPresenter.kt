/*
 * Drives the ride request screen: it loads cards, requests fare estimates and places bookings
 * through the repository, delivering each outcome to the attached view on the main thread. It also
 * turns facility selections read through FacilitiesUtils into two forms. generateTheExtraInfo
 * builds four display strings for a panel, while generateFacilityDataHolder builds an ExtraInfo
 * and FacilityDataHolder shaped for booking. Both getFareEstimate and placeBooking take a
 * fareEstimateId, and updateEstimate hands one to the view. destroyView clears the view, so later
 * results are dropped.
 */
package rider.mvp.presenter

import android.util.Log

import au.com.shebah.rider.R

import java.util.Date

import javax.inject.Inject

import rider.model.Card
import rider.model.ExtraInfo
import rider.model.Facility
import rider.model.FacilityRequest
import rider.model.data_holder.FacilityDataHolder
import rider.model.data_holder.LocationHolder
import rider.model.enums.AccompanyingRider
import rider.model.responses.Booking
import rider.model.responses.PickupFareEstimateResponse
import rider.mvp.view.RequestRideWithExtraView
import rider.persistence.Repository
import rider.sync.ShebahError
import rider.utils.FacilitiesUtils
import rider.utils.ShebahSubscriber
import rider.utils.UIUtils

import rx.android.schedulers.AndroidSchedulers

class RequestRideWithExtraPresenter @Inject constructor(repository: Repository): BasePresenter<RequestRideWithExtraView> {

    var mRepository: Repository = repository
    private var mView: RequestRideWithExtraView? = null

    override fun setView(t: RequestRideWithExtraView) {
        mView = t
    }

    override fun destroyView() {
        mView = null
    }

    /**
     * This version has no completion callback, and a null list produces no view call at all.
     */
    fun getCards() {
        mRepository.getCards()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ShebahSubscriber<List<Card>>() {
                    override fun onCompleted() {
                    }

                    override fun onError(e: ShebahError) {
                        if (mView != null) mView?.onGetCardsFailed(e.message)
                    }

                    override fun onNext(t: List<Card>?) {
                        if (t != null && mView != null) {
                            mView?.onGetCardsSucceeded(t)
                        }
                    }

                })
    }

    fun getFareEstimate(pickupLocation: LocationHolder?,
                        destinationLocation: LocationHolder?,
                        facilities: List<FacilityRequest>?,
                        isAdvancedBooking: Boolean,
                        schedule: Date?,
                        promoCode: String?,
                        preferredDriverId: String?,
                        accompanyingRider: Int,
                        isDelivery: Boolean,
                        carSize: Int,
                        fareEstimateId: String,
                        ) {
        // Arguments are forwarded positionally in the repository's order. A success gives the view
        // both the new estimate and its id through updateEstimate.
        mRepository.getFareEstimate(pickupLocation,
                destinationLocation,
                facilities,
                isAdvancedBooking,
                schedule,
                promoCode,
                preferredDriverId,
                accompanyingRider,
                isDelivery,
                carSize,
                fareEstimateId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ShebahSubscriber<PickupFareEstimateResponse>() {
                    override fun onCompleted() {

                    }

                    override fun onError(e: ShebahError) {
                        if (mView != null) mView?.onUpdateEstimateFailed(e.message)

                    }

                    // A null response is ignored. This callback skips the explicit mView check,
                    // but the safe call has the same effect.
                    override fun onNext(t: PickupFareEstimateResponse?) {
                        if (t != null) {
                            Log.d("kimfare", t.toString())
                            mView?.updateEstimate(t.fareEstimate, t.fareEstimateId)
                        }
                    }

                })
    }

    fun placeBooking(
            cardId: String?,
            pickupLocation: LocationHolder?,
            destinationLocation: LocationHolder?,
            facilities: List<FacilityRequest>?,
            fareEstimate: Int,
            isAdvanceBooking: Boolean,
            schedule: Date?,
            isMaleRiding: Boolean,
            promoCode: String?,
            isApplied: String?,
            preferredDriverId: String?,
            accompanyingRider: Int,
            isDelivery: Boolean,
            note: String,
            carSize: Int,
            metaData: ExtraInfo?,
            fareEstimateId: String,
    
    ) {

        // All arguments are positional and must follow
        // Repository.placeBooking's order, where swapping two Strings or two Booleans still
        // compiles.
        mRepository.placeBooking(
                cardId,
                pickupLocation,
                destinationLocation,
                facilities,
                fareEstimate,
                isAdvanceBooking,
                schedule,
                isMaleRiding,
                promoCode,
                isApplied,
                preferredDriverId,
                accompanyingRider,
                isDelivery,
                note,
                carSize,
                metaData,
                fareEstimateId)
                .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ShebahSubscriber<Booking>() {
                override fun onCompleted() {
                }

                override fun onError(e: ShebahError) {
                    if (mView != null) {
                        mView?.onPlaceBookingFailed(e.message)
                    }
                }

                // The view learns the result only through onPlaceBookingSucceeded or
                // onPlaceBookingFailed. A null booking or a missing view produces neither call.
                override fun onNext(t: Booking?) {
                    if (t != null && mView != null) {
                        mView?.onPlaceBookingSucceeded(t)
                    }
                }

            })
    }

    /**
     * Sends one list of four strings to updateTheExtraInfoPanel. Index 0 holds the child seats and
     * 1 the accompanying-adult label, both from the child-seat holder; 2 holds the unaccompanied
     * minor details and 3 the wheelchair and pets. A null holder leaves its slots as empty
     * strings.
     */
    fun generateTheExtraInfo() {
        val childText = StringBuffer("")
        val genderText = StringBuffer("")
        val unaccompaniedMinorText = StringBuffer("")
        val hasWheelChairText = StringBuffer("")
        val hasPetText = StringBuffer("")

        // The list is pre-sized to four, so any subset of the index assignments below can run
        // without going out of bounds.
        val infoArr = mutableListOf(
                "",
                "",
                "",
                ""
        )

        val childDataHolder = FacilitiesUtils.getChildSeatsFromSP()
        val unaccompanyHolder = FacilitiesUtils.getUnaccompanyFromSP()
        val extraHolder = FacilitiesUtils.getExtraFromSP()

        if (childDataHolder != null) {
            childText.append(generateChildSeatsText(childDataHolder.facilityList))

            infoArr[0] = childText.toString()

            // An unaccompanyRider value matching none of the four AccompanyingRider values leaves
            // genderText empty, so slot 1 stays an empty string.
            when (childDataHolder.unaccompanyRider) {
                AccompanyingRider.FEMALEADULT.value -> genderText.append(UIUtils.getString(R.string.female_only))
                AccompanyingRider.MALEADULT.value -> genderText.append(UIUtils.getString(R.string.male_only))
                AccompanyingRider.FEMALEANDMALEADULT.value -> genderText.append(UIUtils.getString(R.string.female_and_male))
                AccompanyingRider.NOADULT.value -> genderText.append(UIUtils.getString(R.string.unaccompanied_minors))
            }
            infoArr[1] = genderText.toString()
        }

        // For example, childName "A" and contactNo "123" give "U/A minor: A  \nEmergency contact:
        // 123", with the line break splitting the two parts on the panel.
        if (unaccompanyHolder != null) {
            unaccompaniedMinorText.append("U/A minor: ")
                    .append(unaccompanyHolder.childName)
                    .append("  \nEmergency contact: ")
                    .append(unaccompanyHolder.contactNo)
            infoArr[2] = unaccompaniedMinorText.toString()


        }

        if (extraHolder != null) {
            if (extraHolder.hasWheelChair) {
                hasWheelChairText.append("Foldable Wheelchair    ")
            }
            if (extraHolder.hasPets) {
                hasPetText.append("Pets")
            }
            // With both flags set, slot 3 is "Foldable Wheelchair    Pets"; with only pets it is
            // "Pets". With neither flag it is empty even though the holder exists.
            infoArr[3] = hasWheelChairText.append(hasPetText).toString()

        }

        mView?.updateTheExtraInfoPanel(infoArr)
    }

    /**
     * Each facility with a positive amount becomes one "amount x title" line. For example, amounts
     * 2 and 0 for titles "Booster" and "Capsule" give "2 x Booster\n". A null or empty list gives
     * an empty string.
     */
    private fun generateChildSeatsText(facilityList: List<Facility>?): String {
        val text = StringBuffer()
        if (facilityList != null && facilityList.isNotEmpty()) {
            for (facility in facilityList) {
                val amountText = StringBuffer()
                if (facility.amount > 0) amountText.append(facility.amount).append(" x ").append(facility.title).append("\n")
                text.append(amountText)
            }
        }
        return text.toString()
    }


    /**
     * Reads the same three holders as generateTheExtraInfo. Fields whose holder is null are not
     * assigned here and keep whatever ExtraInfo and FacilityDataHolder start with.
     */
    fun generateFacilityDataHolder() {
        val childDataHolder = FacilitiesUtils.getChildSeatsFromSP()
        val unaccompanyHolder = FacilitiesUtils.getUnaccompanyFromSP()
        val extraHolder = FacilitiesUtils.getExtraFromSP()

        val extraInfo = ExtraInfo()

        if (extraHolder != null) {
            extraInfo.hasPet = extraHolder.hasPets
            extraInfo.hasWheelChair = extraHolder.hasWheelChair
        }

        if (unaccompanyHolder != null) {
            // A null name or contact number is stored as an empty string rather than null.
            extraInfo.unaccompanyRiderName = unaccompanyHolder.childName ?: ""
            extraInfo.contactNo = unaccompanyHolder.contactNo ?: ""
        }

        // With no child-seat holder or a null unaccompanyRider, the value falls back to 4. The
        // same fallback is repeated for the data holder below, so the two stay equal.
        extraInfo.accompanyingRider = childDataHolder?.unaccompanyRider ?: 4

        val facilityDataHolder = FacilityDataHolder()
        facilityDataHolder.accompanyingRider = childDataHolder?.unaccompanyRider ?: 4

        facilityDataHolder.metaData = extraInfo
        // With no child-seat holder this is null, not an empty list.
        facilityDataHolder.facilities = childDataHolder?.facilityList

        // Sent even when all three holders are null, then carrying only the fallback of 4 and
        // unassigned fields.
        mView?.onGenerateInfoHolderFinished(facilityDataHolder)
    }

}
