/*
 * Shows a confirmation step for riders who chose male. Its Next button opens RegisterActivity with
 * SAVE_IS_MALE set to true, and the back icon returns to the previous screen.
 */
package rider.ui.activities

import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import android.widget.Button
import android.widget.ImageView

import androidx.appcompat.app.AppCompatActivity

import au.com.shebah.rider.R

class MaleConfirmActivity : AppCompatActivity() {

    lateinit var nextBtn:Button
    lateinit var backBtn: ImageView
    companion object{
        /**
         * Only this screen sets this extra, and it always sets it to true. The female route in
         * ChooseGenderActivity starts RegisterActivity without it.
         */
        const val SAVE_IS_MALE = "save_is_male"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_male_confirm)
        if(Build.VERSION.SDK_INT != Build.VERSION_CODES.O)
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        setUpUI()
    }

    private fun setUpUI(){
        nextBtn = findViewById(R.id.amc_next_btn)
        backBtn = findViewById(R.id.amc_back_iv)
        nextBtn.setOnClickListener {
            onNextButtonClicked()
        }
        backBtn.setOnClickListener {
            onBackPressed()
        }
    }

    private fun onNextButtonClicked(){
        // The activity does not finish here, so back from registration returns to this
        // confirmation.
        val intent = Intent(this@MaleConfirmActivity,RegisterActivity::class.java)
        intent.putExtra(SAVE_IS_MALE, true)
        startActivity(intent)
    }
}
