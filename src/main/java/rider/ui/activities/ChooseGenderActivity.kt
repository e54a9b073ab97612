/*
 * Offers two panels for choosing a gender, and the Next button routes on that choice. The
 * selection is held in isFemale, and the panel click handlers swap the two indicator images to
 * match. Next opens RegisterActivity for female and MaleConfirmActivity for male. This screen
 * stays on the back stack either way.
 */
package rider.ui.activities

import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.appcompat.app.AppCompatActivity

import au.com.shebah.rider.R

class ChooseGenderActivity : AppCompatActivity() {

    lateinit var femalePanel: RelativeLayout
    lateinit var malePanel: RelativeLayout
    lateinit var femaleSelect: ImageView
    lateinit var maleSelect: ImageView
    lateinit var nextBtn: Button
    lateinit var backBtn: ImageView
    /**
     * This defaults to true, so pressing Next without tapping a panel goes straight to
     * RegisterActivity.
     */
    var isFemale: Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_choose_gender)
        // Portrait is forced on every API level except 26. This is the same check the other
        // screens here use.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O)
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        setUpUI()
    }

    private fun setUpUI() {

        femalePanel = findViewById(R.id.acg_female_panel_rl)
        malePanel = findViewById(R.id.acg_male_panel_rl)
        femaleSelect = findViewById(R.id.acg_female_select_iv)
        maleSelect = findViewById(R.id.acg_male_select_iv)
        nextBtn = findViewById(R.id.acg_next_btn)
        backBtn = findViewById(R.id.acg_back_iv)

        femalePanel.setOnClickListener {
            selectAsFemale()
        }
        malePanel.setOnClickListener {
            selectAdMale()
        }

        nextBtn.setOnClickListener {
            onNextBtnClicked()
        }
        backBtn.setOnClickListener {
            onBackPressed()
        }


    }

    private fun selectAsFemale() {
        // The panel whose indicator shows ic_ellipse_6 is the selected one. The two select methods
        // always set opposite images and the flag together.
        femaleSelect.setImageResource(R.drawable.ic_ellipse_6)
        maleSelect.setImageResource(R.drawable.ic_ellipse_5)
        isFemale = true
    }

    private fun selectAdMale() {
        femaleSelect.setImageResource(R.drawable.ic_ellipse_5)
        maleSelect.setImageResource(R.drawable.ic_ellipse_6)
        isFemale = false
    }

    private fun onNextBtnClicked() {
        // This screen is not finished on either route, so pressing back returns here with the last
        // selection still shown.
        if (isFemale) {
            val intent = Intent(this, RegisterActivity::class.java)
            startActivity(intent)
        } else {
            val intent = Intent(this, MaleConfirmActivity::class.java)
            startActivity(intent)
        }
    }


}
