/*
 * Lets the rider enter a name and a contact number, saved through FacilitiesUtils as an
 * UnaccompanyRiderHolder. onCreate inflates the layout, wires the back and save buttons, then
 * loads any stored holder and fills the two fields from it. Saving reads both fields: when both
 * are non-empty a new holder is stored and an analytics event is sent, otherwise the stored holder
 * is cleared. Every exit goes through onBackPressed, which brings AdvancedBookingNew back to the
 * front and finishes this screen.
 */
package rider.ui.activities

import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView

import androidx.appcompat.app.AppCompatActivity

import au.com.shebah.rider.R

import rider.model.data_holder.UnaccompanyRiderHolder
import rider.utils.AnalyticsUtils
import rider.utils.FacilitiesUtils
import rider.utils.TextUtils

class UnaccompaniedMinorActivity : AppCompatActivity() {
    /**
     * Field text is kept as empty strings rather than null, so the emptiness checks and the new
     * holder never see null.
     */
    private var holderName = ""
    private var holderNo = ""
    var holder: UnaccompanyRiderHolder? = null
    lateinit var mBackBtn: ImageView
    lateinit var mSaveBtn: Button

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The screen is locked to portrait on every API level except 26 (O), where the orientation
        // is left as it is.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            this.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        setContentView(R.layout.activity_unaccompanied_minor)
        setUpUI()
        // This must run after setContentView, because it looks up the edit texts in the inflated
        // layout.
        getHolderFromTheSP()
        overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right)
    }

    private fun setUpUI() {
        mBackBtn = findViewById(R.id.aum_back_btn_iv)
        mSaveBtn = findViewById(R.id.avp_save_btn)
        mBackBtn.setOnClickListener {
            onBackBtnClicked()
        }
        mSaveBtn.setOnClickListener {
            onSaveBtnClicked()
        }
    }

    private fun getHolderFromTheSP() {
        holder = FacilitiesUtils.getUnaccompanyFromSP()
        // With no stored holder, both fields keep whatever the layout gives them.
        holder?.let {
            holderName = it.childName ?: ""
            holderNo = it.contactNo ?: ""
            val holderNameET: EditText = findViewById(R.id.aum_name_et)
            if (TextUtils.isEmpty(holderName)) {
                holderNameET.text.clear()
            } else {
                holderNameET.setText(holderName)
            }
            val holderNoET: EditText = findViewById(R.id.aum_emer_et)
            if (TextUtils.isEmpty(holderNo)) {
                holderNoET.text.clear()
            } else {
                holderNoET.setText(holderNo)
            }
        }
    }

    private fun onBackBtnClicked() {
        onBackPressed()
    }

    private fun onSaveBtnClicked() {
        // A null Editable becomes "", which then fails the input check.
        holderName = findViewById<EditText>(R.id.aum_name_et).text?.toString() ?: ""
        holderNo = findViewById<EditText>(R.id.aum_emer_et).text?.toString() ?: ""
        // Both values must be non-empty. If either is blank, any holder saved earlier is removed,
        // so clearing one field and saving erases the stored data.
        if (checkTheInput()) {
            saveTheHolder()
            AnalyticsUtils.sendEvent(this, AnalyticsUtils.AnalyticsEventBuilder("Unaccompanied minors info saved").build())
        } else {
            FacilitiesUtils.cleanUnaccompany()
        }
        // Both branches leave the screen afterwards.
        onBackPressed()
    }

    /**
     * After the default back handling, AdvancedBookingNew is started with CLEAR_TOP and
     * SINGLE_TOP, so an existing instance is reused and any activities above it are removed
     * instead of a new copy being stacked.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        val intent = Intent(this@UnaccompaniedMinorActivity, AdvancedBookingNew::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
        startActivity(intent)
        finish()
    }

    override fun onPause() {
        super.onPause()
        // The slide animation is applied here only when the activity is really closing, not when
        // it is merely paused.
        if (isFinishing) {
            overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right)
        }
    }

    override fun onResume() {
        super.onResume()
        // On Lollipop and later, the window draws its own status bar background, drops
        // translucency and uses the transparent color resource.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow()?.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow()?.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow()?.setStatusBarColor(getResources().getColor(R.color.tw__transparent));
        }
        overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right)
    }

    private fun checkTheInput(): Boolean {
        // This is true only when both values are non-empty, so "Sam" with "" gives false.
        return !TextUtils.isEmpty(holderName) and !TextUtils.isEmpty(holderNo)
    }

    private fun saveTheHolder() {
        // A fresh holder replaces the one loaded at start and is persisted right away.
        holder = UnaccompanyRiderHolder(holderName, holderNo)
        holder?.let {
            FacilitiesUtils.saveUnaccomanyToSP(it)
            Log.d("chadextraholder", it.toString())
        }
    }
}
