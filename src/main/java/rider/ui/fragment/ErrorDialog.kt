/*
 * Shows an error message in a dialog that is centred and 90% of the display width, and is closed
 * with its done button. The message travels through the fragment arguments. The secondary
 * constructor stores it, the message getter reads it back, and setUpUI copies it into the
 * description text once the view exists. Window sizing happens in onResume, after the dialog
 * window is showing.
 */
package rider.ui.fragment

import android.graphics.Point
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import au.com.shebah.rider.R

/**
 * A blank message leaves the description text from the layout in place. The message is kept in
 * the arguments, so a dialog that the system creates again shows it too.
 */
class ErrorDialog() : DialogFragment() {

    /**
     * Reads the arguments on every access. Missing arguments or a missing key give an empty
     * string, which setUpUI treats as "no message".
     */
    val message: String
        get() = arguments?.getString(MESSAGE_KEY).orEmpty()

    /**
     * Delegates to the no-argument constructor, the same one the system uses when it recreates the
     * fragment, and then attaches the message.
     */
    constructor(message: String) : this() {
        arguments = Bundle().apply { putString(MESSAGE_KEY, message) }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        setUpDialog()
        return inflater.inflate(R.layout.fragment_error_dialog, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setUpUI()
    }

    override fun onResume() {
        super.onResume()
        dialog?.window?.apply {
            val size = Point()
            windowManager.defaultDisplay.getSize(size)
            // The width is 90% of the display width in pixels: for example, 1080 gives 972. The
            // height follows the content.
            setLayout((size.x * 0.90).toInt(), WindowManager.LayoutParams.WRAP_CONTENT)
            setGravity(Gravity.CENTER)
        }
    }
    private fun setUpDialog() {
        dialog?.apply {
            setCanceledOnTouchOutside(false)
        }
    }
    private fun setUpUI() {
        // If the layout has no doneBtn, no click listener is set and the dialog has no close
        // button.
        requireView().findViewById<Button>(R.id.doneBtn)?.apply {
            setOnClickListener { onDoneBtnClicked() }
        }
        if (message.isNotBlank()) {
            requireView().findViewById<TextView>(R.id.descTv).text = message
        }
    }

    private fun onDoneBtnClicked() {
        dialog?.dismiss()
    }

    companion object {
        private const val MESSAGE_KEY = "MESSAGE_KEY"
    }
}
