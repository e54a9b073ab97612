/*
 * Runs the bottom panel of the ride screen. The rider picks a standard, XL or drop tab, sees a
 * fare estimate for each tab, and places an instant or scheduled booking through the injected
 * presenter. Estimates are fetched when setAddress runs, and on most resumes through the
 * presenter's facility-holder callback. updateEstimate writes each tab's numbers into cached
 * fields, and the tab handlers and setTheTypeBasedOnCurrentType copy them into the active fields
 * that placeBooking sends. The card choice is persisted in SessionUtils, and bus events for
 * coupons and cards trigger refetches. The view must exist before setAddress or any presenter
 * callback runs, because nearly every method calls requireView or the lateinit views.
 */
package rider.ui.fragment.home.ride

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.os.Bundle
import android.text.method.ScrollingMovementMethod
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.Scroller
import android.widget.Switch
import android.widget.TextView
import au.com.shebah.rider.R
import com.appsflyer.AppsFlyerLib
import com.jakewharton.rxbinding.view.RxView
import com.squareup.otto.Subscribe
import java.util.ArrayList
import java.util.HashMap
import java.util.Locale
import javax.inject.Inject
import rider.model.Card
import rider.model.FacilityRequest
import rider.model.FareEstimates
import rider.model.data_holder.FacilityDataHolder
import rider.model.data_holder.LocationHolder
import rider.model.data_holder.ScheduleBookingDataHolder
import rider.model.enums.BookingType
import rider.model.event.BookingPlacedEvent
import rider.model.event.CardAddedEvent
import rider.model.event.CardDeletedEvent
import rider.model.event.CouponAppliedEvent
import rider.model.responses.Booking
import rider.model.responses.PickupFareEstimateResponse
import rider.mvp.presenter.BasePresenter
import rider.mvp.presenter.RequestRideWithExtraPresenter
import rider.mvp.view.BaseView
import rider.mvp.view.RequestRideWithExtraView
import rider.ui.activities.AddNewCardActivity
import rider.ui.activities.AdvancedBookingNew
import rider.ui.activities.HomeActivity
import rider.ui.activities.ScheduleBookingActivity
import rider.ui.activities.SelectCardActivity
import rider.ui.fragment.BaseFragment
import rider.ui.interfaces.MeasurableMapFragment
import rider.ui.interfaces.OnBookingCancelled
import rider.utils.AnalyticsUtils
import rider.utils.AnalyticsUtils.AnalyticsEventBuilder
import rider.utils.BusManager
import rider.utils.DeviceUtils
import rider.utils.ErrorUtils
import rider.utils.FacilitiesUtils
import rider.utils.PromoUtils
import rider.utils.SessionUtils
import rider.utils.ShebahApp
import rider.utils.TextUtils
import rider.utils.UIUtils
import rx.Observable
import rx.android.schedulers.AndroidSchedulers

/**
 * Acts as the presenter's view, the map host's source of bottom-panel height, and a booking-cancel
 * listener registered on HomeActivity.
 */
class RequestRideWithExtraFragment : BaseFragment(), MeasurableMapFragment, RequestRideWithExtraView, OnBookingCancelled {

    /**
     * Callbacks to the host. The Shown methods fire when another screen is started from here, and
     * the Hidden methods fire on the next onResume while notityOnResume is set. onBookingPlaced
     * follows a successful booking.
     */
    interface RequestRideLisenter {
        fun onScheduleRideShown()
        fun onScheduleRideHidden()

        fun onRequestSeatsShown()
        fun onRequestSeatsHidden()

        fun onBookingPlaced()

        fun onAddDestinationClicked()
    }

    /**
     * Every lateinit view below is bound in setUpUI during onViewCreated. Reading one earlier
     * throws UninitializedPropertyAccessException.
     */
    lateinit var mBottomDetailsLL: LinearLayout
    lateinit var mPanel: LinearLayout
    lateinit var stanCarSwitch: Switch
    lateinit var xlCarSwitch: Switch
    lateinit var mCourierSwitch: Switch
    lateinit var rideLaterBtn: Button
    lateinit var rideNowBtn: Button

    lateinit var mCusTitle: TextView
    lateinit var mCusIB: ImageView

    lateinit var mRequestPB: ProgressBar
    lateinit var mRequestAdvancedPB: ProgressBar

    lateinit var mHideExtraBtn: ImageView
    lateinit var mExtraInfoPanel: LinearLayout
    lateinit var mExtraInfoTitle: RelativeLayout
    lateinit var mCusPanel: RelativeLayout

    /**
     * Both addresses must be non-null before any fare request is sent. getFareEstimate and
     * setUpViews check this.
     */
    private var mPickUpAddress: LocationHolder? = null
    private var mDestinationAddress: LocationHolder? = null
    /**
     * Holds the last price response returned by the schedule screen.
     */
    private var scheduleBookingPriceResponse: PickupFareEstimateResponse? = null

    /**
     * Request codes that tell the onActivityResult branches apart. Each code must stay unique
     * within this fragment.
     */
    private val CHANGE_CARD_REQUEST_CODE = 123
    private val ADD_SEATS_REQUEST_CODE = 222
    private val SCHEDULE_BOOKING_REQUEST_CODE = 333
    private val ADD_NEW_CARD_REQUEST_CODE = 545

    /**
     * Stays null until setListener receives a non-null listener, so every callback below is
     * skipped until then.
     */
    private var mListener: RequestRideLisenter? = null

    /**
     * The active-tab values that placeBooking sends. A tab click or setTheTypeBasedOnCurrentType
     * copies them from the per-tab caches. Amounts are integers that convertThePrice divides by
     * 100 for display.
     */
    private var mFareEstimate: Int = 0
    private var preferredDriverId = ""
    /**
     * Holds "APPLIED" or "". placeBooking compares it after trim and uppercase.
     */
    private var isAppliedCoupon = ""
    private var mOriginalPrice: Int = 0
    /**
     * Delivery note read from the deliveryDetails field when a booking button is pressed. It must
     * be non-blank on the drop tab.
     */
    private var mNote = ""
    /**
     * Set from each estimate response and sent back with the next fare request and the booking. It
     * is emptied on estimate failure and by cleanTheRecordData, and onAppliedCoupon refetches only
     * when it is non-blank.
     */
    private var fareEstimateId = ""

    /**
     * Set when this fragment starts another screen. The next onResume clears it and tells the
     * listener to hide its overlays.
     */
    private var notityOnResume: Boolean = false
    /**
     * Set when the schedule screen returns a result, so the next onResume keeps that state instead
     * of refetching. It is consumed once.
     */
    private var skipRefreshOnResume: Boolean = false
    /**
     * When null, initPlaceBooking opens the add-card screen instead of booking.
     */
    private var mCurrentCard: Card? = null
    /**
     * Set to 1 when the XL switch is checked and 0 otherwise. setDataAsDrop also sets it to 0.
     */
    private var carSize: Int = 0
    /**
     * True only while the drop tab is active. Booking then requires a non-blank mNote.
     */
    private var isDelivery: Boolean = false

    /**
     * Read by setTheTypeBasedOnCurrentType to choose which cached tab values become active.
     */
    private var bookingType = BookingType.STANDARD
    //card list
    private var mCardList: List<Card>? = null

    /**
     * Supplied by onGenerateInfoHolderFinished. It feeds facilities, metaData and
     * accompanyingRider into fare and booking requests.
     */
    private var mFacilityDataHolder: FacilityDataHolder? = null
    /**
     * Set only from a schedule-screen result. While it is non-null, fare requests are marked
     * advanced; cleanTheRecordData resets it to null.
     */
    private var mScheduleBookingDataHolder: ScheduleBookingDataHolder? = null

    /**
     * Per-tab caches filled by refreshStandard, refreshXL and refreshDrop. A value of 0 means no
     * estimate, and the drop panel is enabled only when dropFareEstimate is above 0.
     */
    private var standFareEstimate = 0
    private var xlFareEstimate = 0
    private var dropFareEstimate = 0

    private var standOriginalPrice = 0
    private var xlOriginalPrice = 0
    private var dropOriginalPrice = 0

    /**
     * Per-tab coupon flags, each "APPLIED" or "". A tab click copies one into isAppliedCoupon.
     */
    private var standardAppliedCoupon = ""
    private var xlAppliedCoupon = ""
    private var dropAppliedCoupon = ""

    @Inject
    lateinit var mPresenter: RequestRideWithExtraPresenter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_request_ride_with_extra, container, false)
    }

    /**
     * The as? cast returns null when the injected presenter is not a BasePresenter.
     */
    override fun getPresenter(): BasePresenter<BaseView>? {
        return mPresenter as? BasePresenter<BaseView>
    }

    /**
     * Order matters here. The bus is registered first so coupon and card events are not missed.
     * setUpUI binds the lateinit views that the following helpers use. getCards answers
     * asynchronously through onGetCardsSucceeded or onGetCardsFailed.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        BusManager.getBus().register(this)

        setUpUI(view)
        setDeliveryDetails()
        setUpAdvancedBtn()
        setUpRequestRideProgressBar()

        mPresenter.getCards()
        registerOnBookingCancelledListener()
    }

    override fun injectAppComponent() {
        ShebahApp.getAppComponent().inject(this)
    }

    /**
     * Binds the views and wires the click handlers. Optional views are looked up with ?., so a
     * layout without one of them simply skips that listener.
     */
    private fun setUpUI(view: View) {
        mPanel = view.findViewById(R.id.frr_bottom_details_ll)
        mBottomDetailsLL = view.findViewById(R.id.frr_bottom_details_ll)

        stanCarSwitch = view.findViewById(R.id.frr_standard_car_switch)
        xlCarSwitch = view.findViewById(R.id.frr_xl_car_switch)
        mCourierSwitch = view.findViewById(R.id.frr_courier_switch)

        rideLaterBtn = view.findViewById(R.id.frr_schedule_ride_btn)
        mRequestPB = view.findViewById(R.id.frr_request_ride_pb)
        mRequestAdvancedPB = view.findViewById(R.id.frr_request_ride_advanced_pb)
        rideNowBtn = view.findViewById(R.id.frr_request_ride_btn)

        mExtraInfoPanel = view.findViewById(R.id.frr_cmr_details_ll)
        mExtraInfoTitle = view.findViewById(R.id.frr_cmr_panel_rl)
        mCusTitle = view.findViewById(R.id.frr_cmr_title1_tv)
        mCusIB = view.findViewById(R.id.frr_cmr_arrow1_iv)
        mHideExtraBtn = view.findViewById(R.id.frr_cmr_arrow2_iv)

        mCusPanel = view.findViewById(R.id.frr_cmr_rl)
        mCusPanel.setOnClickListener { onPanelClicked() }

        rideLaterBtn.setOnClickListener { onRideLaterBtnClicked() }
        rideNowBtn.setOnClickListener { onRideNowBtnClicked() }
        // Opens the card picker. Its result arrives in the CHANGE_CARD_REQUEST_CODE branch of
        // onActivityResult.
        view.findViewById<Button>(R.id.frr_payment_card_btn).setOnClickListener {
            startActivityForResult(Intent(activity, SelectCardActivity::class.java), CHANGE_CARD_REQUEST_CODE)
        }
        requireView().findViewById<ImageView>(R.id.removeExtraIV)?.setOnClickListener {
            onExtraRemoveBtnClicked()
        }
        requireView().findViewById<TextView>(R.id.editExtraTv)?.setOnClickListener {
            onEditPanelClicked()
        }
        mExtraInfoTitle.setOnClickListener { onHideExtraInfoBtnClicked() }

        requireView().findViewById<RelativeLayout>(R.id.standardPanel)?.setOnClickListener {
            onStandardPanelClicked()
        }
        requireView().findViewById<RelativeLayout>(R.id.xlPanel)?.setOnClickListener {
            onXLPanelClicked()
        }
        requireView().findViewById<RelativeLayout>(R.id.dropPanel)?.setOnClickListener {
            onDropPanelClicked()
        }
    }

    /**
     * Limits the delivery note field to four visible lines and lets longer text scroll inside it.
     * A layout without the field returns early.
     */
    private fun setDeliveryDetails() {
        val deliveryDetails = requireView().findViewById<EditText>(R.id.deliveryDetails) ?: return
        deliveryDetails.setScroller(Scroller(deliveryDetails.context))
        deliveryDetails.maxLines = 4
        deliveryDetails.isVerticalScrollBarEnabled = true
        deliveryDetails.movementMethod = ScrollingMovementMethod()
    }

    /**
     * The session flag decides whether the schedule button is shown at all. The loading helpers
     * below later re-enable it without checking the flag.
     */
    private fun setUpAdvancedBtn() {
        if (SessionUtils.isEnableAdvanceBooking()) {
            rideLaterBtn.visibility = View.VISIBLE
            rideLaterBtn.isEnabled = true
        } else {
            rideLaterBtn.visibility = View.GONE
            rideLaterBtn.isEnabled = false
        }
    }

    /**
     * Public entry when the route changes. It clears every cached estimate first, so no figure
     * from the previous route survives. It then fetches new estimates and resets the selection to
     * the standard tab.
     */
    fun setAddress(pickUpAddress: LocationHolder?, destinationAddress: LocationHolder?) {
        this.mPickUpAddress = pickUpAddress
        this.mDestinationAddress = destinationAddress

        cleanTheRecordData()
        setUpViews()
        onStandardPanelClicked()
    }

    /**
     * When either address is missing, both booking buttons are disabled and no request is sent.
     * Otherwise a fare fetch starts and the booking progress bars are hidden.
     */
    private fun setUpViews() {
        val pickup = mPickUpAddress
        val dest = mDestinationAddress

        if (pickup == null || dest == null) {
            rideNowBtn.isEnabled = false
            rideLaterBtn.isEnabled = false
        } else {
            Log.d("devgeo",
                if (pickup != null) "not null" else "null" + (if (dest != null) "des not null" else null))

            // getFareEstimate shows the ETA loader, which disables both buttons until
            // updateEstimate or onUpdateEstimateFailed hides it.
            getFareEstimate(mFacilityDataHolder, mScheduleBookingDataHolder)

            mRequestPB.visibility = View.GONE
            mRequestAdvancedPB.visibility = View.GONE
        }
    }

    /**
     * A null argument is ignored, so the previous listener stays in place.
     */
    fun setListener(listener: RequestRideLisenter?) {
        listener?.let {
            mListener = listener
        }
    }

    /**
     * Tints both spinners white. The ?. skips a progress bar that has no indeterminate drawable.
     */
    private fun setUpRequestRideProgressBar() {
        mRequestPB.indeterminateDrawable?.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN)
        mRequestAdvancedPB.indeterminateDrawable?.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN)
    }


    /**
     * Handles results from the schedule screen, the card picker and the add-card screen. Each
     * branch is selected by its request code and, except for the schedule case, requires
     * RESULT_OK.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == SCHEDULE_BOOKING_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                // The next onResume then skips its refetch, so the schedule screen's prices are
                // not overwritten.
                skipRefreshOnResume = true
                val fareEstimateResponse = data?.getParcelableExtra<PickupFareEstimateResponse>("SCHEDULE_BOOKING_PRICE")

                scheduleBookingPriceResponse = fareEstimateResponse
                fareEstimateResponse?.let {
                    // updateEstimate re-enables both buttons through hideETALoading, so rideNowBtn
                    // must be disabled after it, not before.
                    updateEstimate(it.fareEstimate, it.fareEstimateId)
                    rideNowBtn.isEnabled = false
                }

                mScheduleBookingDataHolder = data?.getParcelableExtra("SCHEDULE_BOOKING_EXTRA_KEY")

                // A returned schedule holder places the advanced booking right away, using the
                // field just set.
                mScheduleBookingDataHolder?.let {
                    initPlaceBooking(true)
                }
            }

            // Set whatever the result code, so the host's overlays are hidden even when scheduling
            // is cancelled.
            notityOnResume = true
        } else if (requestCode == CHANGE_CARD_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            // If the extra is missing, Kotlin's toString on a null String yields the text "null",
            // which getCardById then looks up like any other id.
            var cardId = ""

            data?.let {
                mCardList = data.getParcelableArrayListExtra("CARD_LIST_EXTRA_KEY")
                cardId = data.getStringExtra("CARD_ID_EXTRA_KEY").toString()
            }

            // When no card matches, the current card and the saved selection stay unchanged.
            val card = getCardById(cardId)
            card?.let {
                mCurrentCard = card
                //save it
                SessionUtils.putLastSelectedCardId(card.id)
                SessionUtils.putLastSelectedCardLast4(card.last4)
                SessionUtils.putLastSelectedCardIsBusiness(card.isBusiness)
                SessionUtils.putLastSelectedCardType(card.brand)
            }
        } else if (requestCode == ADD_NEW_CARD_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            data?.let {
                mCardList = data.getParcelableArrayListExtra("ADDED_CARD_EXTRA_KEY")

                if (!mCardList.isNullOrEmpty()) {
                    val card = mCardList?.get(0)
                    mCurrentCard = card
                    card?.let {
                        SessionUtils.putLastSelectedCardId(card.id)
                        SessionUtils.putLastSelectedCardLast4(card.last4)
                        SessionUtils.putLastSelectedCardIsBusiness(card.isBusiness)
                        SessionUtils.putLastSelectedCardType(card.brand)
                    }
                }
            }
        }
    }

    /**
     * Linear search that returns the first card whose id matches. An empty id, or a null or empty
     * list, returns null without searching.
     */
    private fun getCardById(cardId: String): Card? {
        if (!TextUtils.isEmpty(cardId) && !mCardList.isNullOrEmpty()) {
            for (card in mCardList!!) {
                if (card?.id == cardId) {
                    return card
                }
            }
        }

        return null
    }

    /**
     * Two independent flags are consumed here: notityOnResume hides the host's overlays, and
     * skipRefreshOnResume suppresses a single refresh.
     */
    override fun onResume() {
        super.onResume()

        if (notityOnResume) {
            notityOnResume = false

            Log.d("devextra", "RequestRide onResume")

            mListener?.onScheduleRideHidden()
            mListener?.onRequestSeatsHidden()

        }

        // This runs on every resume except the one right after a schedule result. Regenerating
        // the facility holder ends in onGenerateInfoHolderFinished, which starts a new fare
        // request. Other returns to this screen therefore refresh the estimates.
        if (skipRefreshOnResume) {
            skipRefreshOnResume = false
        } else {
            mPresenter.generateTheExtraInfo()
            mPresenter.generateFacilityDataHolder()
        }
    }

    override fun onPause() {
        super.onPause()
        Log.d("devcard", "onPause")
    }

    /**
     * Pairs with the bus registration in onViewCreated.
     */
    override fun onDestroy() {
        super.onDestroy()
        Log.d("devcard", "RequestRide onDestroy")
        BusManager.getBus().unregister(this)
    }

    /**
     * Refetches so the tab prices show the coupon. The check on a non-blank fareEstimateId skips
     * the refetch until at least one estimate has succeeded.
     */
    @Subscribe
    fun onAppliedCoupon(event: CouponAppliedEvent) {
        if (!fareEstimateId.isBlank()) {
            getFareEstimate(mFacilityDataHolder, mScheduleBookingDataHolder)
        }
    }

    /**
     * Both card events reload the whole list, and onGetCardsSucceeded then picks the selection
     * again.
     */
    @Subscribe
    fun onCardDeleted(event: CardDeletedEvent) {
        Log.d("devcard", "load the card deleted")
        mPresenter.getCards()
    }

    @Subscribe
    fun onCardAdded(event: CardAddedEvent) {
        Log.d("devcard", "load the card added")
        mPresenter.getCards()
    }

    // region - the loading bars show / hide

    private fun showRequestPBLoading() {
        mRequestPB.visibility = View.VISIBLE
        rideNowBtn.isEnabled = false
        rideNowBtn.isClickable = false

        rideLaterBtn.isEnabled = false
        rideLaterBtn.isClickable = false
    }

    private fun hideRequestPBLoading() {
        mRequestPB.visibility = View.GONE
        rideNowBtn.isEnabled = true
        rideNowBtn.isClickable = true

        rideLaterBtn.isEnabled = true
        rideLaterBtn.isClickable = true
    }

    private fun showRequestPBAdvancedLoading() {
        mRequestAdvancedPB.visibility = View.VISIBLE
        rideNowBtn.isEnabled = false
        rideNowBtn.isClickable = false

        rideLaterBtn.isEnabled = false
        rideLaterBtn.isClickable = false
    }

    private fun hideRequestPBAdvancedLoading() {
        mRequestAdvancedPB.visibility = View.GONE
        rideNowBtn.isEnabled = true
        rideNowBtn.isClickable = true

        rideLaterBtn.isEnabled = true
        rideLaterBtn.isClickable = true
    }

    /**
     * Swaps the fare panel for a spinner while an estimate request is in flight. Both buttons stay
     * locked until hideETALoading runs.
     */
    private fun showETALoading() {
        requireView().findViewById<ProgressBar>(R.id.discountEtaPb)?.visibility = View.VISIBLE
        requireView().findViewById<LinearLayout>(R.id.fareEstimatePanel)?.visibility = View.GONE
        rideNowBtn.isEnabled = false
        rideNowBtn.isClickable = false

        rideLaterBtn.isEnabled = false
        rideLaterBtn.isClickable = false
    }

    private fun hideETALoading() {
        requireView().findViewById<ProgressBar>(R.id.discountEtaPb)?.visibility = View.GONE
        requireView().findViewById<LinearLayout>(R.id.fareEstimatePanel)?.visibility = View.VISIBLE
        rideNowBtn.isEnabled = true
        rideNowBtn.isClickable = true

        rideLaterBtn.isEnabled = true
        rideLaterBtn.isClickable = true
    }
    //endregion

    private fun disableOtherBtns() {
        mExtraInfoTitle.isEnabled = false
        mCusPanel.isEnabled = false
        requireView().findViewById<TextView>(R.id.editExtraTv)?.isEnabled = false
        requireView().findViewById<ImageView>(R.id.removeExtraIV)?.isEnabled = false
    }

    private fun enableOtherBtns() {
        mExtraInfoTitle.isEnabled = true
        mCusPanel.isEnabled = true
        requireView().findViewById<TextView>(R.id.editExtraTv)?.isEnabled = true
        requireView().findViewById<ImageView>(R.id.removeExtraIV)?.isEnabled = true
    }

    /**
     * Returns false only on the drop tab with a blank note. For example, a note of "   " on the
     * drop tab fails, and any note passes on the standard or XL tab.
     */
    private fun isAllowProcessingCourier(): Boolean {
        return if (isDelivery) {
            if (mNote.isNullOrBlank()) {
                false
            } else {
                true
            }
        } else {
            true
        }
    }

    //region - the panel button actions listeners
    private fun onStandardPanelClicked() {
        Log.d("devstand", "onStrandard Panel Clicked")
        requireView().findViewById<RelativeLayout>(R.id.standardPanel)?.background = UIUtils.getDrawable(R.drawable.rectangle_btn_green_bg)
        bookingType = BookingType.STANDARD
        mFareEstimate = standFareEstimate
        mOriginalPrice = standOriginalPrice
        requireView().findViewById<RelativeLayout>(R.id.xlPanel)?.background = null
        requireView().findViewById<RelativeLayout>(R.id.dropPanel)?.background = null

        xlCarSwitch.isChecked = false
        mCourierSwitch.isChecked = false
        stanCarSwitch.isChecked = true

        requireView().findViewById<RelativeLayout>(R.id.standardPanel)?.isEnabled = false
        requireView().findViewById<RelativeLayout>(R.id.xlPanel)?.isEnabled = true
        if (dropFareEstimate > 0) {
            requireView().findViewById<RelativeLayout>(R.id.dropPanel)?.isEnabled = true
        }

        // Must follow the switch updates, because carSize is read from xlCarSwitch, which was just
        // unchecked, so carSize becomes 0.
        changeTheFacilityHolderCarSize()
        isDelivery = false
        // Also sends the ride analytics event, which happens too when setAddress,
        // onBookingCancelled or refreshDrop selects this tab.
        showTripPanel()

        // The delivery note is cleared whenever a passenger tab is selected.
        requireView().findViewById<EditText>(R.id.deliveryDetails)?.text?.clear()

        setTheCarsize()

        isAppliedCoupon = standardAppliedCoupon
    }

    /**
     * Selects the XL tab the same way as the standard tab. Because xlCarSwitch is now checked, the
     * carSize calls set it to 1.
     */
    private fun onXLPanelClicked() {
        requireView().findViewById<RelativeLayout>(R.id.xlPanel)?.background = UIUtils.getDrawable(R.drawable.rectangle_btn_green_bg)
        bookingType = BookingType.XL
        mFareEstimate = xlFareEstimate
        mOriginalPrice = xlOriginalPrice

        requireView().findViewById<RelativeLayout>(R.id.standardPanel)?.background = null
        requireView().findViewById<RelativeLayout>(R.id.dropPanel)?.background = null

        stanCarSwitch.isChecked = false
        mCourierSwitch.isChecked = false
        xlCarSwitch.isChecked = true

        requireView().findViewById<RelativeLayout>(R.id.xlPanel)?.isEnabled = false
        requireView().findViewById<RelativeLayout>(R.id.standardPanel)?.isEnabled = true
        if (dropFareEstimate > 0) {
            requireView().findViewById<RelativeLayout>(R.id.dropPanel)?.isEnabled = true
        }

        changeTheFacilityHolderCarSize()
        isDelivery = false
        showTripPanel()

        requireView().findViewById<EditText>(R.id.deliveryDetails)?.text?.clear()

        setTheCarsize()

        isAppliedCoupon = xlAppliedCoupon
    }

    /**
     * Selects the drop tab and turns on delivery mode. carSize is not recomputed here, so it keeps
     * the previous tab's value until setDataAsDrop sets it to 0 before a booking or schedule
     * request.
     */
    private fun onDropPanelClicked() {
        requireView().findViewById<RelativeLayout>(R.id.dropPanel)?.background = UIUtils.getDrawable(R.drawable.rectangle_btn_green_bg)
        bookingType = BookingType.DROP
        mFareEstimate = dropFareEstimate
        mOriginalPrice = dropOriginalPrice

        requireView().findViewById<RelativeLayout>(R.id.standardPanel)?.background = null
        requireView().findViewById<RelativeLayout>(R.id.xlPanel)?.background = null

        stanCarSwitch.isChecked = false
        xlCarSwitch.isChecked = false
        mCourierSwitch.isChecked = true
        // The courier switch is only a display here and is locked while checked.
        mCourierSwitch.isEnabled = false

        requireView().findViewById<RelativeLayout>(R.id.dropPanel)?.isEnabled = false
        requireView().findViewById<RelativeLayout>(R.id.standardPanel)?.isEnabled = true
        requireView().findViewById<RelativeLayout>(R.id.xlPanel)?.isEnabled = true

        isDelivery = true
        showCourierPanel()

        isAppliedCoupon = dropAppliedCoupon
    }

    /**
     * Shows the ride widgets, relabels the buttons for rides, and logs the event to both analytics
     * sinks. An AppsFlyer failure is printed and does not stop the tab switch.
     */
    private fun showTripPanel() {
        requireView().findViewById<RelativeLayout>(R.id.tripPanel)?.visibility = View.VISIBLE
        requireView().findViewById<RelativeLayout>(R.id.courierPanel)?.visibility = View.GONE
        rideLaterBtn.text = getString(R.string.later_booking)
        rideNowBtn.text = getString(R.string.now_booking)

        AnalyticsUtils.sendEvent(activity, AnalyticsEventBuilder("Ride button pressed").build())
        try {
            AppsFlyerLib.getInstance().trackEvent(activity, "Ride button pressed", null)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The delivery counterpart of showTripPanel, with courier labels and the drop analytics event.
     */
    private fun showCourierPanel() {
        requireView().findViewById<RelativeLayout>(R.id.tripPanel)?.visibility = View.GONE
        requireView().findViewById<RelativeLayout>(R.id.courierPanel)?.visibility = View.VISIBLE
        rideLaterBtn.text = getString(R.string.courier_later)
        rideNowBtn.text = getString(R.string.courier_now)

        AnalyticsUtils.sendEvent(activity, AnalyticsEventBuilder("Drop button pressed").build())
        try {
            AppsFlyerLib.getInstance().trackEvent(activity, "Drop button pressed", null)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 1 when the XL switch is checked, otherwise 0. It gives the same result as setTheCarsize.
     */
    private fun changeTheFacilityHolderCarSize() {
        carSize = if (xlCarSwitch.isChecked) {
            1
        } else {
            0
        }
    }

    private fun setTheCarsize() {
        carSize = if (xlCarSwitch.isChecked) {
            1
        } else {
            0
        }
    }

    /**
     * Opens the extras screen. The flag makes the next onResume hide the host overlay that was
     * just shown, and that resume also regenerates the facility holder.
     */
    private fun onPanelClicked() {
        startActivity(Intent(activity, AdvancedBookingNew::class.java))
        mListener?.onRequestSeatsShown()
        notityOnResume = true
    }

    /**
     * Same as onPanelClicked, but first records through DeviceUtils that the edit entry was used.
     */
    private fun onEditPanelClicked() {
        DeviceUtils.saveIsClickEdit(true)
        startActivity(Intent(activity, AdvancedBookingNew::class.java))
        mListener?.onRequestSeatsShown()
        notityOnResume = true
    }

    /**
     * Validates the note, logs analytics, then syncs the active values from the chosen tab so the
     * schedule screen receives current prices. The screen's result returns through
     * SCHEDULE_BOOKING_REQUEST_CODE.
     */
    private fun onRideLaterBtnClicked() {
        val deliveryDetails = requireView().findViewById<EditText>(R.id.deliveryDetails)
        mNote = deliveryDetails?.text?.toString() ?: ""
        if (!isAllowProcessingCourier()) {
            activity?.let {
                ErrorUtils.showError(it.findViewById<ViewGroup>(android.R.id.content), getString(R.string.note_empty_error))
            }
            return
        }

        if (isDelivery) {
            AnalyticsUtils.sendEvent(activity, AnalyticsEventBuilder("Drop later pressed").build())
            try {
                AppsFlyerLib.getInstance().trackEvent(activity, "Drop later pressed", null)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            AnalyticsUtils.sendEvent(activity, AnalyticsEventBuilder("Ride later button pressed").build())
            try {
                AppsFlyerLib.getInstance().trackEvent(activity, "Ride later button pressed", null)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        mListener?.onScheduleRideShown()

        setTheTypeBasedOnCurrentType()
        val intent = Intent(activity, ScheduleBookingActivity::class.java)
        intent.putExtra("SCHEDULE_BOOKING_EXTRA_KEY", mScheduleBookingDataHolder)
        intent.putExtra("SCHEDULE_BOOKING_PICKUP_ADDRESS", mPickUpAddress)
        intent.putExtra("SCHEDULE_BOOKING_DESTINATION_ADDRESS", mDestinationAddress)
        intent.putExtra("SCHEDULE_BOOKING_ORIGINAL_PRICE", mOriginalPrice)
        intent.putExtra("SHCEDULE_BOOKING_ISAPPLIED", isAppliedCoupon)
        intent.putExtra("SCHEDULE_BOOKING_ISDELIVERY", isDelivery)
        intent.putExtra("SCHEDULE_BOOKING_CAR_SIZE", carSize)
        intent.putExtra("SCHEDULE_BOOKING_FARE_ESTIMATE_ID", fareEstimateId)
        intent.putExtra("SCEDULTE_BOOKING_BOOKING_TYPE", bookingType.value)


        // generateFacilityRequest builds an arrayListOf, so this cast to ArrayList succeeds and
        // the extra is Serializable.
        intent.putExtra("SCHEDULE_BOOKING_FACILITIES", generateFacilityRequest(mFacilityDataHolder) as? ArrayList<FacilityRequest>)
        // Falls back to 4 when no facility holder has arrived yet, the same default used by
        // placeBooking and getFareEstimate.
        intent.putExtra("SCHEDULE_BOOKING_ACCOMPANYINGRIDER", mFacilityDataHolder?.accompanyingRider
                ?: 4)
        startActivityForResult(intent, SCHEDULE_BOOKING_REQUEST_CODE)
    }

    private fun onAddDestinationTextClicked() {
        mListener?.onAddDestinationClicked()
    }

    /**
     * Starts an instant booking when the note check passes, and shows the note error otherwise.
     * The analytics events below are sent in both cases.
     */
    private fun onRideNowBtnClicked() {
        val deliveryDetails = requireView().findViewById<EditText>(R.id.deliveryDetails)
        mNote = deliveryDetails?.text?.toString() ?: ""
        if (isAllowProcessingCourier()) {
            initPlaceBooking(false)
        } else {
            activity?.let {
                ErrorUtils.showError(it.findViewById<ViewGroup>(android.R.id.content), getString(R.string.note_empty_error))
            }
        }
        if (isDelivery) {
            AnalyticsUtils.sendEvent(activity, AnalyticsEventBuilder("Drop now pressed").build())
            try {
                AppsFlyerLib.getInstance().trackEvent(activity, "Drop now pressed", null)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            AnalyticsUtils.sendEvent(activity, AnalyticsEventBuilder("Ride now button pressed").build())
            try {
                AppsFlyerLib.getInstance().trackEvent(activity, "Ride now button pressed", null)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

    }

    /**
     * Clears the stored extras, then regenerates the holder. This ends in
     * onGenerateInfoHolderFinished, which refetches estimates without the extras.
     */
    private fun onExtraRemoveBtnClicked() {
        FacilitiesUtils.cleanChildSeat()
        FacilitiesUtils.cleanUnaccompany()
        FacilitiesUtils.cleanExtra()

        hideExtraPanel()
        mPresenter.generateFacilityDataHolder()

        AnalyticsUtils.sendEvent(activity, AnalyticsEventBuilder("Remove all info pressed").build())
        try {
            AppsFlyerLib.getInstance().trackEvent(activity, "Remove all info pressed", null)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Toggles the extras details. The arrow icon and the title margins follow the new state.
     */
    private fun onHideExtraInfoBtnClicked() {
        if (mExtraInfoPanel.visibility == View.VISIBLE) {
            mExtraInfoPanel.visibility = View.GONE
            mHideExtraBtn.setImageDrawable(UIUtils.getDrawable(R.drawable.ic_small_arrow_icon_down))
            changeTheExtraInfoDetailsMargin(true)
        } else {
            mExtraInfoPanel.visibility = View.VISIBLE
            changeTheExtraInfoDetailsMargin(false)
            mHideExtraBtn.setImageDrawable(UIUtils.getDrawable(R.drawable.ic_small_arrow_icon_up))
        }
    }

    /**
     * Collapsed gives 15dp above and below the title, and expanded gives 10dp above only. Fresh
     * LayoutParams replace the old ones, so no rules from the previous params carry over.
     */
    private fun changeTheExtraInfoDetailsMargin(isCollapsed: Boolean) {
        if (isCollapsed) {
            val layoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
            layoutParams.setMargins(0, UIUtils.dpToPx(15), 0, UIUtils.dpToPx(15))
            mExtraInfoTitle.layoutParams = layoutParams
        } else {
            val layoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
            layoutParams.setMargins(0, UIUtils.dpToPx(10), 0, 0)
            mExtraInfoTitle.layoutParams = layoutParams
        }
    }
    //endregion

    //region - map
    override fun getBottomViewHeight(): Observable<Int> {
        Log.d("devmap", mBottomDetailsLL.height.toString())
        return RxView.layoutChanges(mBottomDetailsLL)
                .map { mBottomDetailsLL.height }
                .observeOn(AndroidSchedulers.mainThread())
                .filter { mBottomDetailsLL.height > 0 }
                .first()
    }
    //endregion

    // region - the different operation here about the booking refresh

    private fun initPlaceBooking(isAdvanced: Boolean) {
        if (mCurrentCard == null) {
            activity?.let {
                ErrorUtils.showError(it.findViewById<ViewGroup>(android.R.id.content), getString(R.string.no_card_error))
            }
            Log.d("updateEstimate", getString(R.string.no_card_error))

            val addNewCardIntent = Intent(activity, AddNewCardActivity::class.java)
            addNewCardIntent.putExtra(AddNewCardActivity.VIEW_TYPE_KEY, AddNewCardActivity.VIEW_TYPE_PAYMENT_METHOD)
            startActivityForResult(addNewCardIntent, ADD_NEW_CARD_REQUEST_CODE)
            return
        }

        // Re-copies the active values from the selected tab's cache, because estimates may have
        // arrived after the tab was clicked.
        setTheTypeBasedOnCurrentType()
        disableOtherBtns()

        placeBooking(mFacilityDataHolder, mScheduleBookingDataHolder, isAdvanced)
    }

    /**
     * Sends the booking request and logs analytics. The result returns through
     * onPlaceBookingSucceeded or onPlaceBookingFailed, which hide the spinner shown here.
     */
    private fun placeBooking(facilityDataHolder: FacilityDataHolder?, scheduleBookingDataHolder: ScheduleBookingDataHolder?, isAdvanced: Boolean) {

        if (isAdvanced) {
            showRequestPBAdvancedLoading()
        } else {
            showRequestPBLoading()
        }

        val cardId = mCurrentCard?.id ?: ""
        val promotionCode = PromoUtils.getSelectedCouponCode() ?: ""
        val acRider = facilityDataHolder?.accompanyingRider ?: 4
        val facilities = generateFacilityRequest(facilityDataHolder)
        val extraInfo = facilityDataHolder?.metaData

        // Overwritten only when the schedule holder has a preferred driver. Otherwise the earlier
        // value is kept until cleanTheRecordData empties it.
        scheduleBookingDataHolder?.preferredDriverId?.let {
            preferredDriverId = it
        }

        showTheRecordData()

        // takeIf passes the schedule only for advanced bookings. An instant booking sends null
        // even when a schedule holder exists.
        mPresenter.placeBooking(cardId, mPickUpAddress, mDestinationAddress, facilities,
                mFareEstimate, isAdvanced, scheduleBookingDataHolder?.schedule.takeIf { isAdvanced },
                false, promotionCode, isAppliedCoupon, preferredDriverId, acRider,
                isDelivery, mNote, carSize, extraInfo, fareEstimateId)
        // The XL event relies on carSize, which setTheTypeBasedOnCurrentType set to 1 only for the
        // XL tab.
        if (carSize == 1) {
            AnalyticsUtils.sendEvent(activity, AnalyticsEventBuilder("XL button pressed").build())
            try {
                AppsFlyerLib.getInstance().trackEvent(activity, "XL button pressed", null)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        if (extraInfo != null){
            if (extraInfo.hasPet){
                AnalyticsUtils.sendEvent(activity, AnalyticsEventBuilder("Pet button pressed").build())
                try {
                    AppsFlyerLib.getInstance().trackEvent(activity, "Pet button pressed", null)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            if (extraInfo.hasWheelChair){
                AnalyticsUtils.sendEvent(activity, AnalyticsEventBuilder("Wheelchair button pressed").build())
                try {
                    AppsFlyerLib.getInstance().trackEvent(activity, "Wheelchair button pressed", null)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

        // The event name depends on advanced or instant and on drop or ride. The preferred driver
        // id is attached only to advanced bookings that have one.
        if (isAdvanced){
            if (preferredDriverId.isNotBlank()){
                if (isDelivery){
                    AnalyticsUtils.sendEvent(activity, AnalyticsEventBuilder("Advanced drop requested").
                            addProperty("PreferredDriverID", preferredDriverId)
                            .addProperty("estimate", convertThePrice(mFareEstimate)).build())
                    try {
                        var map = HashMap<String,Any>()
                        map["PreferredDriverID"] = preferredDriverId
                        map["estimate"] = convertThePrice(mFareEstimate)
                        AppsFlyerLib.getInstance().trackEvent(activity, "Advanced drop requested", map)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                } else {
                    AnalyticsUtils.sendEvent(activity, AnalyticsEventBuilder("Advanced booking requested").
                            addProperty("PreferredDriverID", preferredDriverId)
                            .addProperty("estimate", convertThePrice(mFareEstimate)).build())
                    try {
                        var map = HashMap<String,Any>()
                        map["PreferredDriverID"] = preferredDriverId
                        map["estimate"] = convertThePrice(mFareEstimate)
                        AppsFlyerLib.getInstance().trackEvent(activity, "Advanced booking requested", map)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            } else {
                if (isDelivery) {
                    AnalyticsUtils.sendEvent(activity, AnalyticsEventBuilder("Advanced drop requested").
                            addProperty("estimate", convertThePrice(mFareEstimate)).build())
                    try {
                        var map = HashMap<String,Any>()
                        map["estimate"] = convertThePrice(mFareEstimate)
                        AppsFlyerLib.getInstance().trackEvent(activity, "Advanced drop requested", map)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                } else {
                    AnalyticsUtils.sendEvent(activity, AnalyticsEventBuilder("Advanced booking requested").
                            addProperty("estimate", convertThePrice(mFareEstimate)).build())
                    try {
                        var map = HashMap<String,Any>()
                        map["estimate"] = convertThePrice(mFareEstimate)
                        AppsFlyerLib.getInstance().trackEvent(activity, "Advanced booking requested", map)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        } else {
            if (isDelivery) {
                AnalyticsUtils.sendEvent(activity, AnalyticsEventBuilder("Instant drop requested").
                        addProperty("estimate", convertThePrice(mFareEstimate)).build())
                try {
                    var map = HashMap<String,Any>()
                    map["estimate"] = convertThePrice(mFareEstimate)
                    AppsFlyerLib.getInstance().trackEvent(activity, "Instant drop requested", map)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } else {
                AnalyticsUtils.sendEvent(activity, AnalyticsEventBuilder("Request ride button pressed").
                        addProperty("estimate", convertThePrice(mFareEstimate)).build())
                try {
                    var map = HashMap<String,Any>()
                    map["estimate"] = convertThePrice(mFareEstimate)
                    AppsFlyerLib.getInstance().trackEvent(activity, "Request ride button pressed", map)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        // Logged only when the active tab's estimate came back with a promotion marked APPLIED.
        if (isAppliedCoupon.trim().uppercase() == "APPLIED"){
            AnalyticsUtils.sendEvent(context, AnalyticsEventBuilder("Apply coupon code").build())
            try {
                AppsFlyerLib.getInstance().trackEvent(activity, "Apply coupon code", null)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Keeps only facilities whose amount is above 0. For example, amounts 2 and 0 produce one
     * request, and a null holder or null facility list produces an empty list.
     */
    private fun generateFacilityRequest(facilityDataHolder: FacilityDataHolder?): List<FacilityRequest> {
        var facilityRequestList = arrayListOf<FacilityRequest>()

        facilityDataHolder?.let {
            for (f in it.facilities.orEmpty()) {
                if (f.amount > 0) {
                    facilityRequestList.add(FacilityRequest(f.id, f.amount, f.title))
                }
            }
        }

        return facilityRequestList
    }

    /**
     * Stores the response id, then fills the tabs. A null list takes the failure path with the
     * coupon error message, and that path empties the id again.
     */
    override fun updateEstimate(fareEstimateList: List<FareEstimates>?, fareEstimateId: String?) {
        this.fareEstimateId = fareEstimateId ?: ""
        fareEstimateList?.let {
            refreshAllFareEstimate(fareEstimateList)
            hideETALoading()
        } ?: onUpdateEstimateFailed(getString(R.string.coupon_error))

        // The estimate reported here is mFareEstimate, the active-tab value, which this method
        // does not update.
        AnalyticsUtils.sendEvent(activity, AnalyticsEventBuilder("Ride estimate shown").
                addProperty("estimate", convertThePrice(mFareEstimate)).build())
        try {
            AppsFlyerLib.getInstance().trackEvent(activity, "Ride estimate shown", null)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Routes each entry by its tab value. Unknown tabs are ignored, and a later entry for the same
     * tab overwrites an earlier one.
     */
    private fun refreshAllFareEstimate(fareEstimateList: List<FareEstimates>) {
        for (fare in fareEstimateList) {
            val tab = fare.tab
            when {
                tab == BookingType.STANDARD.value -> refreshStandard(fare)
                tab == BookingType.XL.value -> refreshXL(fare)
                tab == BookingType.DROP.value -> refreshDrop(fare)
            }
        }
    }

    /**
     * Caches and displays the standard price. When promotionApplied is null, the coupon flag and
     * the struck-through original price keep their previous state.
     */
    private fun refreshStandard(fareEstimate: FareEstimates) {

        standFareEstimate = fareEstimate.estimate
        standOriginalPrice = fareEstimate.originalAmount

        requireView().findViewById<LinearLayout>(R.id.standardMain)?.visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.standardPrice)?.text = convertThePrice(fareEstimate.estimate)

        fareEstimate.promotionApplied?.let { promotion ->
            when (promotion.trim().uppercase(Locale.getDefault())) {
                "APPLIED" -> {

                    this.standardAppliedCoupon = "APPLIED"

                    requireView().findViewById<TextView>(R.id.standardPriceOri)?.let {
                        it.visibility = View.VISIBLE
                        it.text = convertThePrice(fareEstimate.originalAmount)
                        // This assignment replaces all existing paint flags with strike-through
                        // alone.
                        it.paintFlags = Paint.STRIKE_THRU_TEXT_FLAG

                        showAppliedCouponSucceedPanel()
                    }
                }
                else -> {
                    requireView().findViewById<TextView>(R.id.standardPriceOri)?.visibility = View.GONE
                    this.standardAppliedCoupon = ""
                }
            }
        }
    }

    private fun refreshXL(fareEstimate: FareEstimates) {

        xlFareEstimate = fareEstimate.estimate
        xlOriginalPrice = fareEstimate.originalAmount

        requireView().findViewById<LinearLayout>(R.id.xlMain)?.visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.xlPrice)?.text = convertThePrice(fareEstimate.estimate)

        fareEstimate.promotionApplied?.let { promotion ->
            when (promotion.trim().uppercase(Locale.getDefault())) {
                "APPLIED" -> {

                    this.xlAppliedCoupon = "APPLIED"

                    requireView().findViewById<TextView>(R.id.xlPriceOri)?.let {
                        it.visibility = View.VISIBLE
                        it.text = convertThePrice(fareEstimate.originalAmount)
                        it.paintFlags = Paint.STRIKE_THRU_TEXT_FLAG

                        showAppliedCouponSucceedPanel()
                    }
                }
                else -> {
                    requireView().findViewById<TextView>(R.id.xlPriceOri)?.visibility = View.GONE
                    this.xlAppliedCoupon = ""
                }
            }
        }
    }

    /**
     * Works like refreshStandard, and also controls whether the drop tab can be chosen at all.
     */
    private fun refreshDrop(fareEstimate: FareEstimates) {

        dropFareEstimate = fareEstimate.estimate
        dropOriginalPrice = fareEstimate.originalAmount

        requireView().findViewById<LinearLayout>(R.id.dropMain)?.visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.dropPrice)?.text = convertThePrice(fareEstimate.estimate)

        requireView().findViewById<RelativeLayout>(R.id.dropPanel)?.isEnabled = fareEstimate.estimate > 0
     // When the drop tab is active and its estimate is 0 or below, for example 0, the selection
     // falls back to the standard tab.
     if (fareEstimate.estimate == 0 || fareEstimate.estimate < 0) {
         if (mCourierSwitch.isChecked) {
             onStandardPanelClicked()
         }
     }

        fareEstimate.promotionApplied?.let { promotion ->
            when (promotion.trim().uppercase(Locale.getDefault())) {
                "APPLIED" -> {
                    this.dropAppliedCoupon = "APPLIED"

                    requireView().findViewById<TextView>(R.id.dropPriceOri)?.let {
                        it.visibility = View.VISIBLE
                        it.text = convertThePrice(fareEstimate.originalAmount)
                        it.paintFlags = Paint.STRIKE_THRU_TEXT_FLAG

                        showAppliedCouponSucceedPanel()
                    }
                }
                else -> {
                    requireView().findViewById<TextView>(R.id.dropPriceOri)?.visibility = View.GONE
                    this.dropAppliedCoupon = ""
                }
            }
        }
    }


    /**
     * Values of 0 or below show "N/A". For example, 1250 passes 12.5 to the dollar_format string.
     * Any formatting exception also yields "N/A".
     */
    private fun convertThePrice(price: Int): String {
        return try {
            if (price == 0 || price < 0) {
                 "N/A"
            } else {
               String.format(getString(R.string.dollar_format), (price / 100.0f))
            }
        } catch (e: Exception) {
            e.printStackTrace()
            "N/A"
        }
    }

    // refresh the fare estimate.
    private fun getFareEstimate(facilityDataHolder: FacilityDataHolder?, scheduleBookingDataHolder: ScheduleBookingDataHolder?) {

        hideAppliedCouponSucceedPanel()
        showETALoading()
        // The request counts as advanced whenever a schedule holder exists.
        var isAdvanced = scheduleBookingDataHolder?.let { true } ?: false
        var scheduleData = scheduleBookingDataHolder?.schedule
        var promoCode = PromoUtils.getSelectedCouponCode() ?: ""
        var acRider = facilityDataHolder?.accompanyingRider ?: 4
        var facilityRequestList = generateFacilityRequest(facilityDataHolder)

        if (mPickUpAddress != null && mDestinationAddress != null) {
            Log.d("devfare", "facilities $facilityRequestList " +
                    "isAdvanced $isAdvanced, scheduleData $scheduleData, promocode $promoCode, acRider $acRider, isDelivery $isDelivery, carSize $carSize, fareEstimateId $fareEstimateId}")
            mPresenter.getFareEstimate(mPickUpAddress, mDestinationAddress, facilityRequestList, isAdvanced,
                    scheduleData, promoCode, "", acRider, isDelivery, carSize, fareEstimateId)
        }
    }

    /**
     * Shows the coupon's name, or its code when the name is blank. For example, name "" and code
     * "X1" give "Coupon X1 applied!".
     */
    private fun showAppliedCouponSucceedPanel() {
        requireView().findViewById<RelativeLayout>(R.id.redeemedPanel)?.visibility = View.VISIBLE
        var couponName = PromoUtils.getSelectedCouponName()
        var couponNameF = if (couponName.trim().length == 0) PromoUtils.getSelectedCouponCode() else PromoUtils.getSelectedCouponName()

        requireView().findViewById<TextView>(R.id.redeemedText)?.text = "Coupon $couponNameF applied!"
    }

    private fun hideAppliedCouponSucceedPanel() {
        requireView().findViewById<RelativeLayout>(R.id.redeemedPanel)?.visibility = View.GONE
    }

    // endregion

    // region - the implement of the RequestRide view interface
    override fun updateEstimatePrice(fareEstimate: Int) {
        // the formatted price is not used anywhere
        String.format(getString(R.string.dollar_format), fareEstimate / 100.0f)
    }

    /**
     * Expects at least four strings, in order for the seat, unaccompanied, minor and tips rows.
     * Four empty strings or a null list hide the panel, and each empty entry hides its own row.
     */
    override fun updateTheExtraInfoPanel(extraInfo: List<String>?) {
        var streArray = listOf("", "", "", "")
        extraInfo?.let {

            if (extraInfo == streArray) {
                hideExtraPanel()
            } else {
                showExtraPanel()

                if (extraInfo[0].length > 0) {
                    requireView().findViewById<TextView>(R.id.extraSeatInfoTV)?.visibility = View.VISIBLE
                    requireView().findViewById<TextView>(R.id.extraSeatInfoTV)?.text = extraInfo[0].trim()
                } else {
                    requireView().findViewById<TextView>(R.id.extraSeatInfoTV)?.visibility = View.GONE
                }

                if (extraInfo[1].length > 0) {
                    requireView().findViewById<TextView>(R.id.unaccompaniedInfoTV)?.visibility = View.VISIBLE
                    requireView().findViewById<TextView>(R.id.unaccompaniedInfoTV)?.text = extraInfo[1].trim()
                } else {
                    requireView().findViewById<TextView>(R.id.unaccompaniedInfoTV)?.visibility = View.GONE
                }

                if (extraInfo[2].length > 0) {
                    requireView().findViewById<TextView>(R.id.extraMinorInfoTV)?.visibility = View.VISIBLE
                    requireView().findViewById<TextView>(R.id.extraMinorInfoTV)?.text = extraInfo[2].trim()
                } else {
                    requireView().findViewById<TextView>(R.id.extraMinorInfoTV)?.visibility = View.GONE
                }

                if (extraInfo[3].length > 0) {
                    requireView().findViewById<TextView>(R.id.extraTipsInfoTV)?.visibility = View.VISIBLE
                    requireView().findViewById<TextView>(R.id.extraTipsInfoTV)?.text = extraInfo[3].trim()
                } else {
                    requireView().findViewById<TextView>(R.id.extraTipsInfoTV)?.visibility = View.GONE
                }
            }
        } ?: hideExtraPanel()
    }

    /**
     * Ends the refresh that onResume and onExtraRemoveBtnClicked start. The new holder is stored
     * first so the fare request includes it.
     */
    override fun onGenerateInfoHolderFinished(holder: FacilityDataHolder) {
        mFacilityDataHolder = holder

        getFareEstimate(mFacilityDataHolder, mScheduleBookingDataHolder)
    }

    /**
     * hideETALoading re-enables both buttons, then rideNowBtn is disabled again, so only
     * scheduling remains possible. The emptied id also makes onAppliedCoupon skip its refetch.
     */
    override fun onUpdateEstimateFailed(message: String?) {
        hideETALoading()
        rideNowBtn.isEnabled = false
        fareEstimateId = ""
        Log.d("updateEstimate", "Update estimate failed. Error: $message")
        activity?.let {
            ErrorUtils.showError(it.findViewById<ViewGroup>(android.R.id.content), message)
        }
    }

    /**
     * Prefers the last saved card id and falls back to the first card. The choice is saved back to
     * the session. A null list keeps the current card.
     */
    override fun onGetCardsSucceeded(cards: List<Card>?) {
        cards?.let {
            mCardList = cards

            val lastSelectedCardId = SessionUtils.getLastSelectedCardId()
            mCurrentCard = getCardById(lastSelectedCardId)
        }

        if (mCurrentCard == null && !cards.isNullOrEmpty()) {
            mCurrentCard = cards[0]
        }

        mCurrentCard?.let {
            SessionUtils.putLastSelectedCardId(mCurrentCard?.id)
            SessionUtils.putLastSelectedCardLast4(mCurrentCard?.last4)
            SessionUtils.putLastSelectedCardIsBusiness(it.isBusiness)
            SessionUtils.putLastSelectedCardType(mCurrentCard?.brand)
        }
    }

    /**
     * Hides both booking loaders. The error is shown and logged only when the message is
     * non-empty.
     */
    override fun onGetCardsFailed(message: String?) {
        hideRequestPBLoading()
        hideRequestPBAdvancedLoading()
        if (!TextUtils.isEmpty(message)) {

            activity?.let {
                ErrorUtils.showError(it.findViewById<ViewGroup>(android.R.id.content), message)
            }

            Log.d("updateEstimate", "Get cards failed. Error: $message")

            AnalyticsUtils.sendEvent(activity, AnalyticsEventBuilder("AN debug credit card issue")
                    .addProperty("credit card error", message).build())
        }
    }

    /**
     * Resets the cached estimates, note and delivery flag. bookingType and the selected card are
     * kept. The bus event and the listener callback follow the UI restore.
     */
    override fun onPlaceBookingSucceeded(response: Booking?) {
        cleanTheRecordData()
        mNote = ""
        isDelivery = false

        hideRequestPBLoading()
        hideRequestPBAdvancedLoading()
        enableOtherBtns()

        BusManager.getBus().post(BookingPlacedEvent(response))
        mListener?.onBookingPlaced()
    }

    /**
     * The record data is cleared here as well, so all cached estimates read 0 until the fare
     * fetch started here finishes.
     */
    override fun onPlaceBookingFailed(message: String?) {
        cleanTheRecordData()
        hideRequestPBLoading()
        hideRequestPBAdvancedLoading()
        enableOtherBtns()
        getFareEstimate(mFacilityDataHolder, mScheduleBookingDataHolder)

        // The rider sees a generic error. The server message goes only to the log.
        activity?.let {
            ErrorUtils.showError(it.findViewById<ViewGroup>(android.R.id.content), getString(R.string.error_unexpected))
        }

        Log.d("updateEstimate", "Place booking failed. Error: $message")
    }
    // endregion

    // region - the panel operation about the different types
    private fun setTheTypeBasedOnCurrentType() {
        Log.d("devbooking", bookingType.value.toString())
        when (bookingType.value) {
            BookingType.STANDARD.value -> {
                setDataAsStandard()
            }
            BookingType.XL.value -> {
                setDataAsXl()
            }
            BookingType.DROP.value -> {
                setDataAsDrop()
            }
            else -> {

                activity?.let {
                    ErrorUtils.showError(it.findViewById<ViewGroup>(android.R.id.content), getString(R.string.error_unexpected))
                }
            }

        }
    }

    /**
     * Standard sends carSize 0 with no delivery, XL sends carSize 1 with no delivery, and drop
     * sends carSize 0 with delivery.
     */
    private fun setDataAsStandard() {
        mFareEstimate = standFareEstimate
        mOriginalPrice = standOriginalPrice
        carSize = 0
        isAppliedCoupon = standardAppliedCoupon
        isDelivery = false
    }

    private fun setDataAsXl() {
        mFareEstimate = xlFareEstimate
        mOriginalPrice = xlOriginalPrice
        carSize = 1
        isAppliedCoupon = xlAppliedCoupon
        isDelivery = false
    }

    private fun setDataAsDrop() {
        mFareEstimate = dropFareEstimate
        mOriginalPrice = dropOriginalPrice
        carSize = 0
        isAppliedCoupon = dropAppliedCoupon
        isDelivery = true
    }

    /**
     * Zeroes every cached and active price, empties the coupon flags and the estimate id, and
     * drops the schedule holder so later fetches are instant. bookingType, isDelivery, mNote and
     * the card are left alone.
     */
    private fun cleanTheRecordData() {
        preferredDriverId = ""
        isAppliedCoupon = ""
        mFareEstimate = 0
        mOriginalPrice = 0
        carSize = 0
        fareEstimateId = ""

        standardAppliedCoupon = ""
        xlAppliedCoupon = ""
        dropAppliedCoupon = ""
        mScheduleBookingDataHolder = null

        standFareEstimate = 0
        xlFareEstimate = 0
        dropFareEstimate = 0

        standOriginalPrice = 0
        xlOriginalPrice = 0
        dropOriginalPrice = 0
    }

    /**
     * Debug log of the values just before a booking is sent.
     */
    private fun showTheRecordData() {
        Log.d("devstand", "preferr: $preferredDriverId, isAppliedCoupon: $isAppliedCoupon, mFareEstimate: $mFareEstimate, " +
                "mOriginal: $mOriginalPrice, carSize: $carSize, mSchedule: $mScheduleBookingDataHolder")
    }
    // endregion

    //region - extra info panel show/hide
    private fun showExtraPanel() {
        mCusPanel.visibility = View.GONE
        mExtraInfoTitle.visibility = View.VISIBLE
        mExtraInfoPanel.visibility = View.VISIBLE
    }

    private fun hideExtraPanel() {
        mCusPanel.visibility = View.VISIBLE
        mExtraInfoTitle.visibility = View.GONE
        mExtraInfoPanel.visibility = View.GONE
    }
    //endregion

    private fun registerOnBookingCancelledListener() {
        val mActivity = activity

        val homeActivity = if (mActivity is HomeActivity) {
            mActivity
        } else null

        homeActivity?.registerOnBookingCancelledListener(this)
    }

    /**
     * Fetches fresh instant estimates before switching to the standard tab. The fetch therefore
     * uses the isDelivery value of the tab that was active before the reset.
     */
    override fun onBookingCancelled() {
        cleanTheRecordData()
        getFareEstimate(mFacilityDataHolder, null)
        onStandardPanelClicked()
    }
}
