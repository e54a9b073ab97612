/*
 * Collects a custom tip amount from a text field and hands it back to the caller as an activity
 * result. When Save is pressed, the text is parsed into mAmount. The result intent then carries
 * that amount as a Double under TIP_RESULT_KEY, and the screen finishes.
 */
package rider.ui.activities

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText

import androidx.appcompat.app.AppCompatActivity

import au.com.shebah.rider.R

class CustomTipActivity : AppCompatActivity() {

    companion object {
        /**
         * The extra key under which the tip is returned as a Double.
         */
        const val TIP_RESULT_KEY = "TIP_RESULT_KEY"
    }

    var mAmount : Double = 0.0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O)
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        setContentView(R.layout.activity_custom_tip)
        setUI()
    }

    override fun onResume() {
        super.onResume()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
            window?.setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
    }

    private fun setUI(){
        findViewById<Button>(R.id.saveBtn).setOnClickListener { onSaveBtnClicked() }
    }

    private fun onSaveBtnClicked(){
        checkTheInsertText()
        Log.d("danatipbtn", "$mAmount")
        val intent = Intent()
        intent.putExtra(TIP_RESULT_KEY, mAmount)
        // The result is always RESULT_OK, even when the amount fell back to 0.0.
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    private fun checkTheInsertText(){
        findViewById<EditText>(R.id.tipEt).text?.let {
            val insertText = it.toString()
            // Blank or unparsable text gives 0.0. For example, "5.50" becomes 5.5 and "abc"
            // becomes 0.0. If the text is null, mAmount keeps its last value.
            mAmount = if (insertText.isNotBlank()) insertText.toDoubleOrNull() ?: 0.0 else 0.0
        }

    }


}
