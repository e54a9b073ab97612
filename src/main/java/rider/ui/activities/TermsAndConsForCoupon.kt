/*
 * Shows the title and terms of a Promotion passed in as a parcelable extra, under a toolbar with a
 * back arrow. Empty fields show "N/A". The read-more link opens the promotion_details_page string
 * resource as a URI through an ACTION_VIEW intent.
 */
package rider.ui.activities

import android.content.Intent
import android.content.pm.ActivityInfo
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.MenuItem
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar

import au.com.shebah.rider.R

import rider.model.Promotion
import rider.utils.SpannableTextUtils
import rider.utils.TextUtils
import rider.utils.UIUtils

class TermsAndConsForCoupon : AppCompatActivity() {

    companion object {
        /**
         * The extra key that the caller puts the Promotion under.
         */
        const val COUPON_FOR_TERMS = "coupon_for_terms"
    }

    private var coupon: Promotion? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_terms_and_cons_for_coupon)
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O)
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        // With no extra, coupon stays null. The text views then keep their layout contents, but
        // read-more still works.
        coupon = intent?.getParcelableExtra(COUPON_FOR_TERMS)
        setUpToolbar()
        setUpCoupon()
    }

    private fun setUpToolbar(){
        findViewById<Toolbar>(R.id.toolbar).apply {
            setNavigationIcon(R.drawable.ic_back_white)
        }
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        // The title is the terms_and_conditions string, coloured white.
        supportActionBar?.title = SpannableTextUtils.getColoredTitleSpannableString(UIUtils.getString(R.string.terms_and_conditions), R.color.white)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeButtonEnabled(true)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The home arrow triggers back navigation, and the event still goes on to super.
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    private fun setUpCoupon(){
        coupon?.let {coupon->
            findViewById<TextView>(R.id.couponTitleTv).text = if(TextUtils.isEmpty(coupon.title)) "N/A" else coupon.title
            findViewById<TextView>(R.id.couponContentTv).text= if(TextUtils.isEmpty(coupon.terms)) "N/A" else coupon.terms
        }
        findViewById<TextView>(R.id.readMore).setOnClickListener { onReadMoreClicked() }

    }

    private fun onReadMoreClicked(){
        // The link is resolved by any app that can view the parsed URI.
        val intent = Intent(Intent.ACTION_VIEW).apply {
            data = Uri.parse(UIUtils.getString(R.string.promotion_details_page))
        }
        startActivity(intent)
    }
}
