/*
 * Lets the rider set how many of each child-seat facility they need, then saves that choice
 * together with the accompanying adult. On start it shows the saved ChildSeatsHolder list, or the
 * default list from DeviceUtils when nothing usable is saved. Save reads the amounts back from
 * FacilityAdapter and adds them up. A total of zero clears the saved seats and goes back. Any
 * other total opens AdultSelectDialog, whose onAdultSelected and onSaveBtnClicked callbacks store
 * the holder and then move on to the next screen.
 */
package rider.ui.activities

import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import au.com.shebah.rider.R

import rider.model.Facility
import rider.model.data_holder.ChildSeatsHolder
import rider.model.enums.AccompanyingRider
import rider.ui.adapter.FacilityAdapter
import rider.ui.fragment.AdultSelectDialog
import rider.utils.AnalyticsUtils
import rider.utils.DeviceUtils
import rider.utils.FacilitiesUtils

class ChildPassengersActivity : AppCompatActivity(), AdultSelectDialog.OnAdultSelected{

    private var facilityList: List<Facility>? = null
    /**
     * The list that saving and seat counting work on. It is seeded from the saved holder and
     * replaced by the adapter's list whenever that list is non-null.
     */
    private var updatedFacilityList: List<Facility>? = null
    private var mAdapter: FacilityAdapter? = null
    lateinit var mBackBtn: ImageView
    lateinit var mSaveBtn :Button
    var holder: ChildSeatsHolder? = null
        set
    /**
     * The position last reported by the dialog, starting at 0. It is compared with
     * AccompanyingRider.NOADULT.value and stored in the holder.
     */
    private var accompanyingRider: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O)
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        setContentView(R.layout.activity_child_passengers)
        setUpUI()
        // This runs after setContentView, so the findViewById calls that load the RecyclerView can
        // find it.
        getHolderFromTheSP()
        overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right)
    }

    private fun setUpUI() {
        mBackBtn = findViewById(R.id.acp_back_btn_iv)
        mSaveBtn = findViewById(R.id.avp_save_btn)
        mBackBtn.setOnClickListener { onBackBtnClicked() }
        mSaveBtn.setOnClickListener { onMainSaveBtnClicked() }
    }

    private fun getHolderFromTheSP(){
        holder = FacilitiesUtils.getChildSeatsFromSP()
        // The saved list wins over the defaults only when it exists and is non-empty. A null
        // holder, a null list or an empty list all fall through to getFacilityList.
        holder?.facilityList?.let { holderList->
            updatedFacilityList = holderList
            if(holderList.isNotEmpty()) {
                mAdapter = FacilityAdapter(holderList, this)
                findViewById<RecyclerView>(R.id.facilityListRv)?.let { it.layoutManager = LinearLayoutManager(it.context) }
                findViewById<RecyclerView>(R.id.facilityListRv)?.adapter= mAdapter
            }
            else{
                getFacilityList()
            }
        } ?: getFacilityList()

    }

    private fun onBackBtnClicked(){
        onBackPressed()
    }

    /**
     * After the default back handling, this brings AdvancedBookingNew forward with CLEAR_TOP and
     * SINGLE_TOP, so an existing instance is reused and anything above it is cleared. The back
     * icon and a zero-seat save both end up here.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        val intent = Intent(this, AdvancedBookingNew::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
        startActivity(intent)
        finish()
    }

    private fun onMainSaveBtnClicked(){
        getTheUpdatedFacilityList()
        // For example, amounts 1 and 2 give 3, which opens the dialog. All zeros clear the saved
        // child seats instead.
        if(getTheTotalNumberOfSeats()>0)
            showTheAccompanyingRiderPopup()
        else {
            FacilitiesUtils.cleanChildSeat()

            onBackPressed()
        }

    }

    private fun showTheAccompanyingRiderPopup(){
        AdultSelectDialog().apply {
            // The dialog can't be dismissed, so the rider must leave it through its own buttons.
            // This activity is registered to receive its callbacks.
            isCancelable = false
            registeOnAdultSelectedListener(this@ChildPassengersActivity)
            show(supportFragmentManager, "")
        }

    }

    override fun onPause() {
        super.onPause()
        if (isFinishing) {
            overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right)
        }
    }

    override fun onResume() {
        super.onResume()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
            // Layout-no-limits is set again on every resume, so the window keeps drawing edge to
            // edge.
            window?.setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
        overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right)
    }

    override fun onAdultSelected(position: Int) {
        accompanyingRider = position
    }

    override fun onSaveBtnClicked() {
        // The holder is saved before any navigation, so the next screen sees the new seats and
        // rider choice.
        saveTheHolder()
        // The no-adult choice in the adult selection dialog leads to the unaccompanied minor form
        if(accompanyingRider== AccompanyingRider.NOADULT.value)
            startActivity(Intent(this, UnaccompaniedMinorActivity::class.java))
        else {
            val intent = Intent(this, AdvancedBookingNew::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
            startActivity(intent)
        }
        // The event is sent on both routes, and then this screen finishes.
        AnalyticsUtils.sendEvent(this, AnalyticsUtils.AnalyticsEventBuilder("Child passengers info pressed")
                .build())
        finish()
    }

    private fun saveTheHolder(){
        // If the list is null, nothing is saved, and the holder and stored data keep their
        // previous values.
        updatedFacilityList?.let { list->
            holder = ChildSeatsHolder(list, accompanyingRider)
            FacilitiesUtils.saveChildSeatsToSP(holder)
            Log.d("danaextraholder", "save $holder")
        }
    }

    private fun getTheUpdatedFacilityList(){
        // A null adapter, or a null result from it, leaves the previous list in place.
        mAdapter?.getUpdatedFacilityList()?.let {
            updatedFacilityList = it
            Log.d("danaextraholder", "${holder}")
        }
    }

    /**
     * Sums each facility's amount. A null list gives 0, and so does an empty one.
     */
    private fun getTheTotalNumberOfSeats() : Int{
        var numberOfSeats = 0
        updatedFacilityList?.forEach { facility ->
            numberOfSeats+=facility.amount
        }
        return numberOfSeats
    }

    private fun getFacilityList() {
        // If getFacilities returns null, no adapter is attached and the list stays blank.
        DeviceUtils.getFacilities()
                .also { facilityList = it }?.let { list ->
                    mAdapter = FacilityAdapter(list, this)
                    findViewById<RecyclerView>(R.id.facilityListRv)?.let { it.layoutManager = LinearLayoutManager(it.context) }
                    findViewById<RecyclerView>(R.id.facilityListRv)?.adapter= mAdapter
                }
    }
}
