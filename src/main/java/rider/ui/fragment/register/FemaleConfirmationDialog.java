/*
 * Shows a confirmation dialog with a checkbox, a close icon and a Done button. Done starts
 * disabled and greyed out and then follows the checkbox, so it can only be pressed while the box
 * is ticked. Pressing it notifies the listener given through setListener, while the close icon
 * dismisses the dialog.
 */
package rider.ui.fragment.register;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.fragment.app.DialogFragment;

import au.com.shebah.rider.R;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import rider.utils.UIUtils;

public class FemaleConfirmationDialog extends DialogFragment {
    @BindView(R.id.dfc_checkbox_cb)
    AppCompatCheckBox mIAmFemaleCheckbox;
    @BindView(R.id.dfc_close_iv)
    ImageView mCloseIV;
    @BindView(R.id.dfc_done_btn)
    Button mDoneBtn;
    /**
     * Optional; while it is null a press on Done is ignored.
     */
    private ConfirmationDialogListener mListener;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Window features must be requested before any content is added, so this runs before
        // inflation; it removes the title bar, and the resize mode lets the layout shrink when the
        // keyboard opens.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        return inflater.inflate(R.layout.dialog_female_confirmation, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);

        // Done is disabled until the checkbox's change handler sees it ticked.
        disableDoneButton();
    }

    public void setListener(ConfirmationDialogListener listener) {
        mListener = listener;
    }

    /**
     * Enabled state, background and text colour are always changed together, so the button's look
     * matches whether it accepts clicks.
     */
    private void enableDoneButton() {
        mDoneBtn.setEnabled(true);
        mDoneBtn.setBackgroundResource(R.drawable.enabled_done_btn_bg);
        mDoneBtn.setTextColor(UIUtils.getColor(R.color.white));
    }

    private void disableDoneButton() {
        mDoneBtn.setEnabled(false);
        mDoneBtn.setBackgroundResource(R.drawable.disabled_done_btn_bg);
        mDoneBtn.setTextColor(UIUtils.getColor(R.color.disabled_button_text_color));
    }

    @OnCheckedChanged(R.id.dfc_checkbox_cb)
    void onConfirmationChanged() {
        // Reads the box's current state rather than a passed value, so ticking and unticking
        // toggle Done in both directions.
        if (mIAmFemaleCheckbox.isChecked()) {
            enableDoneButton();
        } else {
            disableDoneButton();
        }
    }

    @OnClick(R.id.dfc_close_iv)
    void onCloseClicked() {
        dismiss();
    }

    @OnClick(R.id.dfc_done_btn)
    void onDoneClicked() {
        // Pressing Done does not dismiss the dialog itself.
        if (mListener != null) {
            mListener.onDoneClicked();
        }
    }

    public interface ConfirmationDialogListener {
        void onDoneClicked();
    }
}
