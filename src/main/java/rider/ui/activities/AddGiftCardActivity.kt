/*
 * Lets the user type a gift card code, redeem it through the injected presenter, and return the
 * redeemed cards to the calling activity. Typing enables the redeem button and turns its panel
 * green only while the trimmed text is non-empty. A click hides the keyboard, shows the progress
 * bar and passes the trimmed code to addGiftCard. The presenter answers through
 * onAddGiftCardSuccessful or onAddGiftCardFailed, and both hide the progress bar. Success sends
 * analytics, puts the non-null cards in the result intent under ADDED_GIFT_CARD_EXTRA_KEY and
 * finishes; failure shows a non-cancelable error dialog.
 */
package rider.ui.activities

import android.app.Activity
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.content.Intent
import com.appsflyer.AppsFlyerLib
import javax.inject.Inject
import au.com.shebah.rider.R
import rider.model.GiftCard
import rider.mvp.presenter.AddGiftCardPresenter
import rider.mvp.presenter.BasePresenter
import rider.mvp.view.AddGiftCardView
import rider.mvp.view.BaseView
import rider.ui.fragment.ErrorDialog
import rider.utils.AnalyticsUtils
import rider.utils.ErrorUtils
import rider.utils.ShebahApp
import rider.utils.SpannableTextUtils
import rider.utils.UIUtils
import androidx.appcompat.widget.Toolbar

class AddGiftCardActivity : BaseActivity(), AddGiftCardView {

    /**
     * Set in injectAppComponent; reading it before injection throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var mPresenter: AddGiftCardPresenter

    /**
     * Collects the non-null cards from the success callback and is sent back whole; it is never
     * cleared, so a second success would append to it.
     */
    private val giftCardArray: ArrayList<GiftCard> = ArrayList()

    override fun injectAppComponent() {
        ShebahApp.getAppComponent().inject(this)
    }

    /**
     * The safe cast yields null only when the presenter is not a BasePresenter; the BaseView type
     * argument is erased and not checked at runtime.
     */
    override fun getPresenter(): BasePresenter<BaseView>? {
        return mPresenter as? BasePresenter<BaseView>
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Must come before setUpToolbar and setUpUI, which look up views by id and would find none
        // without the layout.
        setContentView(R.layout.activity_add_gift_card)
        setUpToolbar()
        setUpUI()
    }


    private fun setUpToolbar() {
        setSupportActionBar(findViewById<Toolbar>(R.id.mToolBar))
        supportActionBar?.title = SpannableTextUtils.getColoredTitleSpannableString(R.string.shebah_dollars, R.color.new_text_color)
        supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_back_gray)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        // The home id is the up arrow enabled in setUpToolbar, handled the same as the back
        // button.
        if (id == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    private fun setUpUI() {
        setUpRedeemProgressBar()
        findViewById<Button>(R.id.redeemBtn)?.setOnClickListener { onRedeemBtnClicked() }
        // Starts grey, matching the state onGiftCardFormTextChanged sets for empty text.
        findViewById<FrameLayout>(R.id.redeemPanel)?.background = getDrawable(R.drawable.rectangle_shape_grey)
        findViewById<EditText>(R.id.giftCardForm)?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {
            }

            // Only onTextChanged reacts, so the button state updates on every edit.
            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
                onGiftCardFormTextChanged(text?.toString())
            }

        })
    }

    private fun onRedeemBtnClicked() {
        UIUtils.hideKeyboard(this)

        val formText = findViewById<EditText>(R.id.giftCardForm)?.text
        // A missing field or blank text shows the "Invalid num" error; otherwise the trimmed code
        // is sent, e.g. "  AB12 " becomes "AB12".
        if (formText != null) {
            if (!formText.toString().isBlank()) {
                showLoading()
                mPresenter.addGiftCard(formText.toString().trim())
            } else {
                showError()
            }
        } else {
            showError()
        }
    }

    private fun onGiftCardFormTextChanged(form: String?) {
        Log.d("formtext", form?.length.toString())
        // Whitespace-only text such as "   " trims to empty and disables the button; null text
        // also gives false.
        findViewById<Button>(R.id.redeemBtn)?.isEnabled = form?.trim()?.isNotEmpty() ?: false
        // Reads the state back; if the button is missing, null is not true and the panel goes
        // grey.
        if (findViewById<Button>(R.id.redeemBtn)?.isEnabled == true) {
            findViewById<FrameLayout>(R.id.redeemPanel)?.background = getDrawable(R.drawable.rectangle_rounded_green)
        } else {
            findViewById<FrameLayout>(R.id.redeemPanel)?.background = getDrawable(R.drawable.rectangle_shape_grey)
        }
    }

    override fun onAddGiftCardSuccessful(giftCards: List<GiftCard?>?) {
        hideLoading()

        // With a null list the progress bar hides but no result is set and the screen stays open.
        if (giftCards != null) {
            // Analytics uses only the first entry, which may be null and is then logged as "N/A".
            sendEventsWhenGiftCardRedeemed(giftCards[0])
            for (card in giftCards) {
                if (card != null) {
                    giftCardArray.add(card)
                }
            }

            val resultIntent = Intent()
            // putParcelableArrayListExtra requires GiftCard to be Parcelable; the caller reads the
            // list back by this key.
            resultIntent.putParcelableArrayListExtra(ADDED_GIFT_CARD_EXTRA_KEY, giftCardArray)
            setResult(Activity.RESULT_OK, resultIntent)
            finish()
        }


    }

    override fun onAddGiftCardFailed(message: String?) {
        hideLoading()
        // A null message still opens the dialog, with empty text.
        showErrorDialog(message ?: "")
    }

    private fun sendEventsWhenGiftCardRedeemed(giftCard: GiftCard?) {
        val eventName = "Gift card redeemed"
        val builder = AnalyticsUtils.AnalyticsEventBuilder(eventName)
        builder.addProperty("GiftCardNo", giftCard?.giftCardCode ?: "N/A")
        AnalyticsUtils.sendEvent(this, builder.build())
        // Tracker exceptions are caught and printed so the success path still reaches setResult
        // and finish.
        try{
            AppsFlyerLib.getInstance().trackEvent(this, eventName, null)
        }catch (e:Exception){
            e.printStackTrace()
        }

    }

    private fun setUpRedeemProgressBar() {
        // SRC_IN tints the spinner drawable solid white, keeping its shape.
        findViewById<ProgressBar>(R.id.redeemPb)?.indeterminateDrawable?.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN)
    }

    private fun showLoading() {
        findViewById<ProgressBar>(R.id.redeemPb)?.visibility = View.VISIBLE
    }

    private fun hideLoading() {
        findViewById<ProgressBar>(R.id.redeemPb)?.visibility = View.GONE
    }

    private fun showError() {
        ErrorUtils.showError(findViewById<ViewGroup>(android.R.id.content), "Invalid num")
    }

    private fun showErrorDialog(message: String) {
        val errorDialog = ErrorDialog(message)
        // Non-cancelable, so the dialog's own controls are the only way to close it.
        errorDialog.isCancelable = false
        errorDialog.show(supportFragmentManager, "")
    }

    companion object {
        /**
         * Key the caller uses to read the redeemed cards from the RESULT_OK intent.
         */
        const val ADDED_GIFT_CARD_EXTRA_KEY = "ADDED_GIFT_CARD_EXTRA_KEY"
    }

}
