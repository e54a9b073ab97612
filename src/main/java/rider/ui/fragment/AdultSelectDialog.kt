/*
 * Shows a dialog with no title in which the rider picks which adult accompanies the ride, and
 * reports each pick at once to a registered listener as an AccompanyingRider value. onCreateView
 * sets up the dialog window before inflating the layout. onViewCreated then binds the save button
 * and the radio group. Both handlers call the lateinit mListener, so a listener must be registered
 * before the user taps anything, or the access throws. Save notifies the listener and then
 * dismisses the dialog.
 */
package rider.ui.fragment

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.fragment.app.DialogFragment
import au.com.shebah.rider.R
import rider.model.enums.AccompanyingRider

class AdultSelectDialog : DialogFragment() {
    lateinit var saveBtn: Button
    /**
     * Assigned only through registeOnAdultSelectedListener; both the check handler and the save
     * handler read it.
     */
    lateinit var mListener: OnAdultSelected
    lateinit var mRadioGroup: RadioGroup
    lateinit var mRadioButton: RadioButton

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle only takes effect before the dialog is created, which calling it in onCreate
        // ensures.
        setStyle(STYLE_NO_TITLE, R.style.btm_dialog)
    }

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        setUpDialog()
        return inflater.inflate(R.layout.fragment_adult_select_dialog, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setUpUI(view)
    }
    fun registeOnAdultSelectedListener(mListener: OnAdultSelected) {
        this.mListener = mListener
    }
    private fun setUpDialog() {
        dialog?.apply {
            window?.requestFeature(Window.FEATURE_NO_TITLE)
            // The transparent window background leaves only the inflated layout's own drawing
            // visible.
            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // Touching outside the dialog leaves it open, so the user has to choose through the
            // dialog itself.
            setCanceledOnTouchOutside(false)
        }
    }

    private fun setUpUI(view: View) {
        saveBtn = view.findViewById(R.id.fasd_save_btn)
        mRadioGroup = view.findViewById(R.id.fasd_radiogroup_rg)
        saveBtn.setOnClickListener { onSaveBtnClicked() }
        // Every check change is sent immediately, not only on save, so the listener also sees
        // intermediate choices. For example, checking fasd_male_only sends
        // AccompanyingRider.MALEADULT.value.
        mRadioGroup.setOnCheckedChangeListener { group, checkedId ->
            // 0 is reported when the checked option is not one of the known ones
            var selectedId = 0
            when (checkedId) {
                R.id.fasd_male_only -> selectedId = AccompanyingRider.MALEADULT.value
                R.id.fasd_male_female_only -> selectedId = AccompanyingRider.FEMALEANDMALEADULT.value
                R.id.fasd_none_adult -> selectedId = AccompanyingRider.NOADULT.value
            }
            // Runs for every check change, including ids outside the three handled, which arrive
            // as 0.
            mListener.onAdultSelected(selectedId)
        }
    }

    private fun onSaveBtnClicked() {
        // The listener runs before dismiss, while the dialog is still showing.
        mListener.onSaveBtnClicked()
        dismiss()
    }

    interface OnAdultSelected {
        /**
         * position receives an AccompanyingRider value or 0, not a list index.
         */
        fun onAdultSelected(position: Int)
        fun onSaveBtnClicked()
    }
}
