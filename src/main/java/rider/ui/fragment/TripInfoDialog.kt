/*
 * Shows a booking's trip details: the driver photo and name, a cancel button, and then either a
 * drop note or a list of facilities and metadata. The booking is stored in the arguments by the
 * secondary constructor and parceled back by the booking getter on every access. onViewCreated
 * runs setUpUI for the shared parts, then picks one panel with booking.isDelivery(). Cancelling
 * calls the optional listener before dismissing. onResume stretches the window to full width with
 * a horizontal margin.
 */
package rider.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import au.com.shebah.rider.R
import de.hdodenhof.circleimageview.CircleImageView
import java.util.ArrayList
import rider.model.BookingExtraInfo
import rider.model.enums.AccompanyingRider
import rider.model.enums.BookingStatus
import rider.model.responses.Booking
import rider.ui.adapter.BookingExtraInfoAdapter
import rider.utils.FacilitiesUtils
import rider.utils.ImageLoadingUtils
import rider.utils.UIUtils

/**
 * Delivery bookings show the drop panel with the booking note. All other bookings show the list of
 * facilities and metadata instead. The booking is kept in the arguments, so a dialog that the
 * system creates again shows it too.
 */
class TripInfoDialog() : DialogFragment() {

    /**
     * Throws if the dialog was built without arguments or without this key. All view setup reads
     * it, so the dialog must be created through the booking constructor.
     */
    val booking: Booking
        get() = requireArguments().getParcelable(BOOKING_KEY)!!

    constructor(booking: Booking) : this() {
        arguments = Bundle().apply { putParcelable(BOOKING_KEY, booking) }
    }

    /**
     * Optional; when it is null, cancel still dismisses the dialog but nothing is notified.
     */
    var mListener: TripInfoDialogListener? = null
    /**
     * Filled only by setUpInfoList and handed to the adapter, so it stays null for delivery
     * bookings.
     */
    var bookingExtraInfos: ArrayList<BookingExtraInfo>? = null
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        setUpDialog()
        return inflater.inflate(R.layout.fragment_trip_info_dialog, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setUpUI()
        // Each branch sets the visibility of both panels, so the layout's defaults never decide
        // which one shows.
        if (booking.isDelivery()) {
            requireView().findViewById<LinearLayout>(R.id.dropPanel)?.visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.customisePanel)?.visibility = View.GONE
            setUpDropPanel()
        } else {
            requireView().findViewById<LinearLayout>(R.id.dropPanel)?.visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.customisePanel)?.visibility = View.VISIBLE
            setUpInfoList()
        }

    }
    /**
     * Makes the label visible first. For any value that matches none of the four AccompanyingRider
     * values, the else branch hides it again.
     */
    private fun setAccompanyingRide(accompanyingRider: Int) {
        requireView().findViewById<TextView>(R.id.accompaniedRider).visibility = View.VISIBLE
        when (accompanyingRider) {
            AccompanyingRider.FEMALEADULT.value -> requireView().findViewById<TextView>(R.id.accompaniedRider).text = UIUtils.getString(R.string.female_only)
            AccompanyingRider.MALEADULT.value -> requireView().findViewById<TextView>(R.id.accompaniedRider).text = UIUtils.getString(R.string.male_only)
            AccompanyingRider.FEMALEANDMALEADULT.value -> requireView().findViewById<TextView>(R.id.accompaniedRider).text = UIUtils.getString(R.string.female_and_male)
            AccompanyingRider.NOADULT.value -> requireView().findViewById<TextView>(R.id.accompaniedRider).text = UIUtils.getString(R.string.unaccompanied_minors)
            else -> requireView().findViewById<TextView>(R.id.accompaniedRider).visibility = View.GONE
        }
    }
    override fun onResume() {
        super.onResume()
        val attributes: WindowManager.LayoutParams? = dialog?.window?.attributes
        if (attributes != null) {
            attributes.width = WindowManager.LayoutParams.MATCH_PARENT
            attributes.height = WindowManager.LayoutParams.WRAP_CONTENT
            // horizontalMargin is a fraction of the width, so 100 pixels is divided by the screen
            // width: for example, 100 / 1080 ≈ 0.093 on each side.
            attributes.horizontalMargin = 100f / resources.displayMetrics.widthPixels
            // Assigning the attributes back is what applies the changed width, height and margin
            // to the window.
            dialog?.window?.attributes = attributes
        }
    }
    fun registerTripInfoDialogListener(mListener: TripInfoDialogListener) {
        this.mListener = mListener
    }

    private fun setUpDialog() {
        dialog?.apply {
            setCanceledOnTouchOutside(false)
        }
    }

    private fun setUpDropPanel() {
        // Reads the booking from the arguments once, so the check and the assignment below use the
        // same object.
        val booking = booking
        // A null or blank note leaves whatever text the layout gives dropDetails.
        if (!booking.note.isNullOrBlank()) {
            requireView().findViewById<TextView>(R.id.dropDetails)?.apply {
                text = booking.note
            }
        }
    }
    private fun setUpUI() {
        // Inside apply, profile, firstName and lastName refer to the driver. A booking with no
        // driver leaves the image and name as the layout has them.
        booking.driver?.apply {
            profile?.pictureUploadId?.let {
                ImageLoadingUtils.loadProfilePictureById(requireView().findViewById<CircleImageView>(R.id.driverImageIv), it)
            }
            requireView().findViewById<TextView>(R.id.driverNameTv)?.text = "$firstName $lastName"
        }
        // When a review exists, its rating replaces the driver name set above, because both write
        // to driverNameTv.
        booking.riderReview?.apply {
            requireView().findViewById<TextView>(R.id.driverNameTv)?.text = "$rating"
        }
        // The button is hidden only for the cancelled status; its click listener is still attached
        // below either way.
        if (booking.status == BookingStatus.CANCELLED.status) {
            requireView().findViewById<Button>(R.id.cancelTripBtn)?.apply {
                visibility = View.GONE
            }
        } else {
            requireView().findViewById<Button>(R.id.cancelTripBtn)?.apply {
                visibility = View.VISIBLE
            }
        }
        requireView().findViewById<ImageButton>(R.id.exitBtn)?.apply {
            setOnClickListener { onExitBtnClicked() }
        }
        requireView().findViewById<Button>(R.id.cancelTripBtn)?.apply {
            setOnClickListener { onCancelTripClicked() }
        }
    }
    private fun onExitBtnClicked() {
        dismiss()
    }
    private fun onCancelTripClicked() {
        mListener?.onCancelTripBtnClicked()
        dismiss()
    }
    private fun setUpInfoList() {
        val booking = booking
        // Merges the facilities and the metadata into a single list for one adapter. The null case
        // is handled by the elvis operator below.
        bookingExtraInfos = FacilitiesUtils.convertFacilitiesAndMetadataAsOneList(booking.facilities, booking.bookingMetaData)
        // Falls back to hiding the panel when there is no list or no list view to fill
        bookingExtraInfos?.run {
            if (this.isEmpty()) {
                hideInfoPanel()
            } else {
                showInfoPanel()
                requireView().findViewById<RecyclerView>(R.id.tripInfoRv)?.apply {
                    // this@run is the merged list, not the RecyclerView that this refers to inside
                    // apply.
                    adapter = BookingExtraInfoAdapter(this@run, context, true)
                    layoutManager = LinearLayoutManager(context)
                }
            }
        } ?: hideInfoPanel()
    }
    /**
     * showInfoPanel and hideInfoPanel switch the same four views in opposite ways. The no-facility
     * text is always the reverse of the list, its title and its divider.
     */
    private fun showInfoPanel() {
        requireView().findViewById<TextView>(R.id.noFacilityTv)?.visibility = View.GONE
        requireView().findViewById<RecyclerView>(R.id.tripInfoRv)?.visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.titleTv)?.visibility = View.VISIBLE
        requireView().findViewById<ImageView>(R.id.titleDividerIv)?.visibility = View.VISIBLE
    }
    private fun hideInfoPanel() {
        requireView().findViewById<TextView>(R.id.noFacilityTv)?.visibility = View.VISIBLE
        requireView().findViewById<RecyclerView>(R.id.tripInfoRv)?.visibility = View.GONE
        requireView().findViewById<TextView>(R.id.titleTv)?.visibility = View.GONE
        requireView().findViewById<ImageView>(R.id.titleDividerIv)?.visibility = View.GONE
    }

    interface TripInfoDialogListener {
        /**
         * Called before the dialog dismisses itself.
         */
        fun onCancelTripBtnClicked()
    }

    companion object {
        private const val BOOKING_KEY = "BOOKING_KEY"
    }
}
