/*
 * Stand-in for the SingleDateAndTimePicker library's dialog
 * (com.github.florent37.singledateandtimepicker.dialog.SingleDateAndTimePickerDialog).
 * Why: the library is not served by the package registry. display() shows a dialog holding a
 * SingleDateAndTimePicker (range, minute step and default date from the Builder) under an OK
 * button; OK gives the picked Date to the Listener and closes the dialog. Once shown, the
 * DisplayListener gets the picker (to follow its changes). bottomSheet() places the
 * dialog at the bottom of the screen, full width; mainColor colours the OK button; curved() (the
 * library's curved-wheel look) has no visible effect on the plain wheels used here.
 * Members: what the app calls (Builder and its setters, build, display, Listener,
 * DisplayListener).
 */
package com.github.florent37.singledateandtimepicker.dialog;

import android.app.Dialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

import com.github.florent37.singledateandtimepicker.SingleDateAndTimePicker;

import java.util.Date;

public class SingleDateAndTimePickerDialog {

    public interface Listener {
        void onDateSelected(Date date);
    }

    public interface DisplayListener {
        void onDisplayed(SingleDateAndTimePicker picker);
    }

    private final Builder builder;
    /** The last date confirmed with OK; the next display starts there. */
    private Date confirmed;
    private Dialog dialog;

    private SingleDateAndTimePickerDialog(Builder builder) {
        this.builder = builder;
    }

    public void display() {
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        Context context = builder.context;
        SingleDateAndTimePicker picker = new SingleDateAndTimePicker(context);
        picker.setStepMinutes(builder.minutesStep);
        picker.setMinDate(builder.minDate);
        picker.setMaxDate(builder.maxDate);
        picker.setDefaultDate(confirmed != null ? confirmed : builder.defaultDate);

        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        Button ok = new Button(context);
        ok.setText(android.R.string.ok);
        ok.setBackground(null);
        if (builder.mainColor != null) {
            ok.setTextColor(builder.mainColor);
        }
        LinearLayout.LayoutParams okParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        okParams.gravity = Gravity.END;
        content.addView(ok, okParams);
        int padding = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                context.getResources().getDisplayMetrics()));
        picker.setPadding(padding, 0, padding, padding);
        content.addView(picker, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        Dialog shown = new Dialog(context);
        shown.requestWindowFeature(Window.FEATURE_NO_TITLE);
        shown.setContentView(content);
        ok.setOnClickListener(v -> {
            Date date = picker.getDate();
            confirmed = date;
            shown.dismiss();
            if (builder.listener != null) {
                builder.listener.onDateSelected(date);
            }
        });
        shown.show();
        Window window = shown.getWindow();
        if (builder.bottomSheet && window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        dialog = shown;
        if (builder.displayListener != null) {
            builder.displayListener.onDisplayed(picker);
        }
    }

    public static class Builder {
        private final Context context;
        private boolean bottomSheet;
        private int minutesStep = 1;
        private Integer mainColor;
        private Date defaultDate;
        private Date minDate;
        private Date maxDate;
        private Listener listener;
        private DisplayListener displayListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder bottomSheet() {
            bottomSheet = true;
            return this;
        }

        /** The library's curved-wheel look; no effect here (see the class comment). */
        public Builder curved() {
            return this;
        }

        public Builder minutesStep(int minutesStep) {
            this.minutesStep = minutesStep;
            return this;
        }

        public Builder mainColor(int mainColor) {
            this.mainColor = mainColor;
            return this;
        }

        public Builder defaultDate(Date defaultDate) {
            this.defaultDate = defaultDate;
            return this;
        }

        public Builder minDateRange(Date minDate) {
            this.minDate = minDate;
            return this;
        }

        public Builder maxDateRange(Date maxDate) {
            this.maxDate = maxDate;
            return this;
        }

        public Builder listener(Listener listener) {
            this.listener = listener;
            return this;
        }

        public Builder displayListener(DisplayListener displayListener) {
            this.displayListener = displayListener;
            return this;
        }

        public SingleDateAndTimePickerDialog build() {
            return new SingleDateAndTimePickerDialog(this);
        }
    }
}
