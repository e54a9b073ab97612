/*
 * A time picker dialog that snaps the chosen minute to a multiple of a fixed interval each time
 * the user changes it.
 */
package rider.ui.widgets;

import android.app.TimePickerDialog;
import android.content.Context;
import android.widget.TimePicker;

/**
 * This class smoothly changes the interval of minutes
 */
public class IntervalTimePickerDialog extends TimePickerDialog {

    private final int mInterval;

    private boolean mIgnoreEvent = false;

    public IntervalTimePickerDialog(Context context, OnTimeSetListener callBack, int hourOfDay, int minute,
            boolean is24HourView, int interval) {
        super(context, callBack, hourOfDay, minute, is24HourView);
        mInterval = interval;
    }

    @Override
    public void onTimeChanged(TimePicker timePicker, int hourOfDay, int minute) {
        if (mIgnoreEvent) {
            return;
        }

        // A minute one above a step counts as scrolling up and moves to the next step, while any
        // other off-step minute drops to the step below; with an interval of 15, 16 gives 30, 29
        // gives 15, and 46 gives 60, which wraps to 0 without changing the hour. The interval must
        // not be zero.
        if (minute % mInterval != 0) {
            int minuteFloor = minute - (minute % mInterval);
            minute = minuteFloor + (minute == minuteFloor + 1 ? mInterval : 0);
            if (minute == 60) {
                minute = 0;
            }
            // setCurrentMinute fires onTimeChanged again, and this flag makes that nested call
            // return at once.
            mIgnoreEvent = true;
            timePicker.setCurrentMinute(minute);
            mIgnoreEvent = false;
        }
    }

}
