/*
 * Stand-in for the SingleDateAndTimePicker library's picker view
 * (com.github.florent37.singledateandtimepicker.SingleDateAndTimePicker).
 * Why: the library is not served by the package registry. This is a small working replacement: a
 * horizontal LinearLayout with two wheels (android.widget.NumberPicker), a day and a time of day,
 * offering only times inside [min, max] on the minute step. Every change tells the
 * OnDateChangedListeners. Members the app calls: addOnDateChangedListener and the listener type;
 * the range/step/default setters and getDate serve the dialog stand-in
 * (dialog.SingleDateAndTimePickerDialog).
 */
package com.github.florent37.singledateandtimepicker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class SingleDateAndTimePicker extends LinearLayout {

    public interface OnDateChangedListener {
        /** displayed is the picked day and time as shown on the wheels. */
        void onDateChanged(String displayed, Date date);
    }

    private final NumberPicker dayWheel;
    private final NumberPicker timeWheel;
    private final List<OnDateChangedListener> listeners = new ArrayList<>();
    private final DateFormat dayFormat = new SimpleDateFormat("EEE d MMM", Locale.getDefault());
    private final DateFormat timeFormat;

    private Date minDate;
    private Date maxDate;
    private int stepMinutes = 1;
    /** Start of each selectable day. */
    private final List<Long> days = new ArrayList<>();
    /** Selectable times of the day on the day wheel. */
    private final List<Long> times = new ArrayList<>();

    public SingleDateAndTimePicker(Context context) {
        this(context, null);
    }

    public SingleDateAndTimePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        timeFormat = android.text.format.DateFormat.getTimeFormat(context);
        dayWheel = new NumberPicker(context);
        timeWheel = new NumberPicker(context);
        dayWheel.setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        timeWheel.setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        addView(dayWheel, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 3f));
        addView(timeWheel, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 2f));
        dayWheel.setOnValueChangedListener((picker, oldVal, newVal) -> {
            long previous = times.isEmpty() ? 0 : times.get(timeWheel.getValue());
            fillTimes(newVal, timeOfDay(previous));
            notifyChanged();
        });
        timeWheel.setOnValueChangedListener((picker, oldVal, newVal) -> notifyChanged());
        rebuild(new Date());
    }

    public void addOnDateChangedListener(OnDateChangedListener listener) {
        listeners.add(listener);
    }

    /** Earliest selectable time (null: now). */
    public void setMinDate(Date minDate) {
        this.minDate = minDate;
        rebuild(getDate());
    }

    /** Latest selectable time (null: a year after the minimum). */
    public void setMaxDate(Date maxDate) {
        this.maxDate = maxDate;
        rebuild(getDate());
    }

    /** Minutes between selectable times, counted from midnight. */
    public void setStepMinutes(int stepMinutes) {
        this.stepMinutes = Math.max(1, stepMinutes);
        rebuild(getDate());
    }

    /** Selects the first selectable time at or after date (the last one if none is). */
    public void setDefaultDate(Date date) {
        rebuild(date);
    }

    /** The picked time. */
    public Date getDate() {
        if (times.isEmpty()) {
            return null;
        }
        return new Date(times.get(timeWheel.getValue()));
    }

    private void rebuild(Date wanted) {
        long first = firstSlot();
        long last = Math.max(first, lastSlot(first));
        long target = wanted == null ? first : Math.min(Math.max(wanted.getTime(), first), last);

        days.clear();
        Calendar day = startOfDay(first);
        while (day.getTimeInMillis() <= last) {
            days.add(day.getTimeInMillis());
            day.add(Calendar.DAY_OF_YEAR, 1);
        }
        String[] labels = new String[days.size()];
        int dayIndex = 0;
        for (int i = 0; i < days.size(); i++) {
            labels[i] = dayFormat.format(new Date(days.get(i)));
            if (days.get(i) <= target) {
                dayIndex = i;
            }
        }
        setValues(dayWheel, labels, dayIndex);
        fillTimes(dayIndex, timeOfDay(target));
    }

    /** Fills the time wheel for the day and selects the first time at or after timeOfDay. */
    private void fillTimes(int dayIndex, long timeOfDay) {
        long first = firstSlot();
        long last = Math.max(first, lastSlot(first));
        long dayStart = days.get(dayIndex);
        Calendar next = startOfDay(dayStart);
        next.add(Calendar.DAY_OF_YEAR, 1);
        times.clear();
        Calendar slot = startOfDay(dayStart);
        while (slot.getTimeInMillis() < next.getTimeInMillis()) {
            long t = slot.getTimeInMillis();
            if (t >= first && t <= last) {
                times.add(t);
            }
            slot.add(Calendar.MINUTE, stepMinutes);
        }
        if (times.isEmpty()) {
            times.add(first);
        }
        String[] labels = new String[times.size()];
        int index = times.size() - 1;
        for (int i = times.size() - 1; i >= 0; i--) {
            labels[i] = timeFormat.format(new Date(times.get(i)));
            if (timeOfDay(times.get(i)) >= timeOfDay) {
                index = i;
            }
        }
        setValues(timeWheel, labels, index);
    }

    private void notifyChanged() {
        Date date = getDate();
        String displayed = dayWheel.getDisplayedValues()[dayWheel.getValue()] + " "
                + timeWheel.getDisplayedValues()[timeWheel.getValue()];
        for (OnDateChangedListener listener : new ArrayList<>(listeners)) {
            listener.onDateChanged(displayed, date);
        }
    }

    private static void setValues(NumberPicker wheel, String[] labels, int selected) {
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(labels.length - 1);
        wheel.setDisplayedValues(labels);
        wheel.setWrapSelectorWheel(false);
        wheel.setValue(selected);
    }

    /** The minimum rounded up to the step, seconds cleared. */
    private long firstSlot() {
        Calendar c = Calendar.getInstance();
        c.setTime(minDate != null ? minDate : new Date());
        boolean hadSeconds = c.get(Calendar.SECOND) != 0 || c.get(Calendar.MILLISECOND) != 0;
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        int minuteOfDay = c.get(Calendar.HOUR_OF_DAY) * 60 + c.get(Calendar.MINUTE);
        int up = (stepMinutes - minuteOfDay % stepMinutes) % stepMinutes;
        if (up == 0 && hadSeconds) {
            up = stepMinutes;
        }
        c.add(Calendar.MINUTE, up);
        return c.getTimeInMillis();
    }

    /** The latest slot at or before the maximum. */
    private long lastSlot(long first) {
        long max;
        if (maxDate != null) {
            max = maxDate.getTime();
        } else {
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(first);
            c.add(Calendar.YEAR, 1);
            max = c.getTimeInMillis();
        }
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(max);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        int minuteOfDay = c.get(Calendar.HOUR_OF_DAY) * 60 + c.get(Calendar.MINUTE);
        c.add(Calendar.MINUTE, -(minuteOfDay % stepMinutes));
        return c.getTimeInMillis();
    }

    private static Calendar startOfDay(long time) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c;
    }

    /** Milliseconds since the start of that time's day. */
    private static long timeOfDay(long time) {
        return time - startOfDay(time).getTimeInMillis();
    }
}
