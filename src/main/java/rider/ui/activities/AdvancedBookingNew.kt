/*
 * Lets the rider set extra ride options: wheelchair and pets switches, plus summaries of
 * child-seat and unaccompanied-minor records stored through FacilitiesUtils. onCreate binds the
 * views first, then loads the stored extra-info holder into the switches, then turns the
 * child-seat and unaccompanied records into text that decides whether each panel shows its prompt
 * or its detail. Switch state is written back through saveSwitchState on save and on every pause.
 * Tapping a panel finishes this screen and opens that option's editing activity. Exit clears all
 * stored choices unless DeviceUtils reports edit mode.
 */
package rider.ui.activities

import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Switch
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import au.com.shebah.rider.R

import rider.model.Facility
import rider.model.data_holder.ChildSeatsHolder
import rider.model.data_holder.ExtraInfoHolder
import rider.model.data_holder.UnaccompanyRiderHolder
import rider.model.enums.AccompanyingRider
import rider.utils.AnalyticsUtils
import rider.utils.DeviceUtils
import rider.utils.ErrorUtils
import rider.utils.FacilitiesUtils
import rider.utils.UIUtils

class AdvancedBookingNew : AppCompatActivity() {

    private lateinit var mExitBtn: ImageView
    private lateinit var mChildPanel: RelativeLayout
    private lateinit var mUnaccompaniedPanel: RelativeLayout
    private lateinit var mSaveBtn: Button
    private lateinit var mWheelS: Switch
    private lateinit var mPetsS: Switch

    /**
     * Copies of the switch states, filled by saveSwitchState and read by saveHolderToSP.
     */
    private var hasWheel: Boolean = false
    private var hasPets: Boolean = false

    private var childSeatsHolder: ChildSeatsHolder? = null
    private var unaccompanyRiderHolder: UnaccompanyRiderHolder? = null

    /**
     * Display text built from the stored records; an empty string selects the prompt panel instead
     * of the detail panel.
     */
    private var childSeatsDetails: String = ""
    private var unaccompanyRideDetails: String = ""
    private var customUnaccompaniedDetails: String = ""

    /**
     * Extra-info record last loaded from storage or last saved by this screen.
     */
    var holder: ExtraInfoHolder? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Portrait is locked on every SDK level except O.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        setContentView(R.layout.activity_advanced_booking_new)

        // Must run before the loaders below, because they write to the lateinit switches.
        setUpUI()
        getHolderFromTheSP()
        getChildSeatHolderFromTheSP()
        getUnaccompanyRiderHolderFromTheSP()
    }

    private fun setUpUI() {
        mExitBtn = findViewById(R.id.aabn_exit_btn_iv)
        mChildPanel = findViewById(R.id.aabn_child_passengers_rl)
        mUnaccompaniedPanel = findViewById(R.id.aabn_unaccompanied_minor_rl)
        mSaveBtn = findViewById(R.id.aabn_add_ride_btn)
        mWheelS = findViewById(R.id.aabn_wheel_switch)
        mPetsS = findViewById(R.id.aabn_pets_switch)

        mExitBtn.setOnClickListener { onExitBtnClicked() }
        mChildPanel.setOnClickListener { onChildPanelClicked() }
        mUnaccompaniedPanel.setOnClickListener { onUnaccompaniedPanelClicked() }
        mSaveBtn.setOnClickListener { onSaveBtnClicked() }
        // Only the wheelchair switch gets a listener; the pets switch is read only when saving.
        mWheelS.setOnCheckedChangeListener { _, isChecked -> onWheelBtnChecked(isChecked) }

    }

    /**
     * Because the listener is attached before getHolderFromTheSP restores the switch, a stored
     * wheelchair choice turns the switch on during onCreate and shows the orange notice, unless
     * the edit flag is set.
     */
    private fun onWheelBtnChecked(isChecked: Boolean) {
        Log.d("dbgchair", "$isChecked,  ${DeviceUtils.isClickEdit()}")
        if (isChecked && !DeviceUtils.isClickEdit()) {
            Log.d("dbgchair", ".....")
            val contentView: ViewGroup = findViewById(android.R.id.content)
            ErrorUtils.showErrorOrange(contentView, getString(R.string.wheelchair_text))
        }
    }

    /**
     * When nothing is stored the holder is null and the switches keep their layout defaults.
     */
    private fun getHolderFromTheSP() {
        holder = FacilitiesUtils.getExtraFromSP()
        holder?.let {
            mWheelS.isChecked = it.hasWheelChair
            mPetsS.isChecked = it.hasPets
        }
    }

    private fun getChildSeatHolderFromTheSP() {
        childSeatsHolder = FacilitiesUtils.getChildSeatsFromSP()

        childSeatsHolder?.let {
            childSeatsDetails = generateChildSeatsText(it.facilityList)

            // Unrecognised values leave the label empty, which hides the unaccompanied line inside
            // the child-seat detail.
            when (it.unaccompanyRider) {
                AccompanyingRider.FEMALEADULT.value -> customUnaccompaniedDetails = UIUtils.getString(R.string.female_only)
                AccompanyingRider.MALEADULT.value -> customUnaccompaniedDetails = UIUtils.getString(R.string.male_only)
                AccompanyingRider.FEMALEANDMALEADULT.value -> customUnaccompaniedDetails = UIUtils.getString(R.string.female_and_male)
                AccompanyingRider.NOADULT.value -> customUnaccompaniedDetails = UIUtils.getString(R.string.unaccompanied_minors)
                else -> customUnaccompaniedDetails = ""
            }
        }

        // Runs even with no stored record, so the panel falls back to the prompt.
        checkTheChildSeat()
    }

    /**
     * Lists only facilities with a positive amount, one per line; for example [2 of "Booster", 0
     * of "Capsule"] gives "2 x Booster\n". Every element must be non-null because of the !!
     * dereference.
     */
    private fun generateChildSeatsText(facilityList: List<Facility?>?): String {
        var result = ""

        facilityList?.let {
            if (it.isNotEmpty()) {
                for (facility in it) {
                    result += if (facility!!.amount > 0) "${facility.amount} x ${facility.title}\n" else ""
                }
            }
        }

        return result
    }

    private fun getUnaccompanyRiderHolderFromTheSP() {
        unaccompanyRiderHolder = FacilitiesUtils.getUnaccompanyFromSP()

        unaccompanyRiderHolder?.let {
            // This text is never empty once a record exists, so any stored record shows the detail
            // panel.
            unaccompanyRideDetails = "U/A minor: ${it.childName}  \nEmergency contact: ${it.contactNo}"
        }

        checkTheUnaccompanyRider()
    }

    private fun showChildSeatDetail() {
        findViewById<LinearLayout>(R.id.customMyRidePanel)?.visibility = View.GONE
        findViewById<LinearLayout>(R.id.customMyRideDetailPanel)?.visibility = View.VISIBLE

        (findViewById<TextView>(R.id.customMyRideDetail))?.text = childSeatsDetails.trim()

        if (customUnaccompaniedDetails.isNotEmpty()) {
            findViewById<TextView>(R.id.customUnaccompaniedDetail)?.visibility = View.VISIBLE
            (findViewById<TextView>(R.id.customUnaccompaniedDetail))?.text =
                    customUnaccompaniedDetails.trim()
        } else {
            findViewById<TextView>(R.id.customUnaccompaniedDetail)?.visibility = View.GONE
        }
    }

    private fun hideChildSeatDetail() {
        findViewById<LinearLayout>(R.id.customMyRidePanel)?.visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.customMyRideDetailPanel)?.visibility = View.GONE
    }

    private fun showUnaccompanyRiderDetail() {
        findViewById<LinearLayout>(R.id.unaccompaniedPanel)?.visibility = View.GONE
        findViewById<LinearLayout>(R.id.unaccompaniedDetailPanel)?.visibility = View.VISIBLE
        (findViewById<TextView>(R.id.unaccompaniedDetail))?.text = unaccompanyRideDetails.trim()
    }

    private fun hideUnaccompanyRiderDetail() {
        findViewById<LinearLayout>(R.id.unaccompaniedPanel)?.visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.unaccompaniedDetailPanel)?.visibility = View.GONE
    }

    /**
     * Only the seat text decides; an accompanying-rider label alone does not open the detail
     * panel.
     */
    private fun checkTheChildSeat() {
        if (childSeatsDetails.trim().isEmpty()) hideChildSeatDetail() else showChildSeatDetail()
    }

    private fun checkTheUnaccompanyRider() {
        if (unaccompanyRideDetails.trim().isEmpty()) hideUnaccompanyRiderDetail() else showUnaccompanyRiderDetail()
    }


    /**
     * Unless editing, resets the switches, persists them and deletes the child-seat and
     * unaccompanied records. The edit flag is always cleared afterwards.
     */
    private fun onExitBtnClicked() {
        if (!DeviceUtils.isClickEdit()) clearFacilitiesState()
        DeviceUtils.saveIsClickEdit(false)
        onBackPressed()
        finish()
    }

    private fun onChildPanelClicked() {
        // The activity finishes before the next screen starts, so onPause saves the current switch
        // state first. CLEAR_TOP with SINGLE_TOP reuses an existing instance of the target if it
        // is already in the task.
        finish()
        val intent = Intent(this, ChildPassengersActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
        startActivity(intent)
    }

    private fun onUnaccompaniedPanelClicked() {
        finish()
        val intent = Intent(this, UnaccompaniedMinorActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
        startActivity(intent)
    }

    /**
     * Clears the edit flag, persists the switches and logs the analytics event before closing.
     */
    private fun onSaveBtnClicked() {
        DeviceUtils.saveIsClickEdit(false)
        saveSwitchState()
        AnalyticsUtils.sendEvent(this,
                AnalyticsUtils.AnalyticsEventBuilder("Add to rider button pressed").build()
        )
        finish()
    }

    override fun onPause() {
        super.onPause()

        // Saving on every pause means leaving by any route, including back or moving to another
        // screen, keeps the current switch choices.
        saveSwitchState()

        if (isFinishing) overridePendingTransition(R.anim.slide_up_anim, R.anim.slide_down_anim)
    }

    override fun onResume() {
        super.onResume()
        // FLAG_LAYOUT_NO_LIMITS lets the window extend past the screen edges.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) window?.setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
        overridePendingTransition(R.anim.slide_up_anim, R.anim.slide_down_anim)
    }

    /**
     * Builds the record from hasWheel and hasPets, not from the switches directly, so those fields
     * must be current before the call.
     */
    private fun saveHolderToSP() {
        holder = ExtraInfoHolder(hasWheel, hasPets)
        holder?.let {
            FacilitiesUtils.saveExtraToSP(it)
            Log.d("dbgextraholder", it.toString())
        }
    }

    private fun saveSwitchState() {
        hasWheel = mWheelS.isChecked
        hasPets = mPetsS.isChecked
        saveHolderToSP()
    }

    private fun clearFacilitiesState() {
        mWheelS.isChecked = false
        mPetsS.isChecked = false
        saveHolderToSP()

        FacilitiesUtils.cleanChildSeat()
        FacilitiesUtils.cleanUnaccompany()
    }

    companion object {
        const val EDIT_CLICKED = "edit_clicked"
    }

}
