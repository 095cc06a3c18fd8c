/*
 * Lays the three wheels out at equal widths, years spanning 100 either side of this year; fitDays
 * sets the day wheel's maximum from the chosen year and month, so February 2024 allows 29.
 */
package com.github.gzuliyujiang.wheelpicker.widget;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Calendar;

/**
 * Stand-in for gzuliyujiang's DateWheelLayout (not served by Maven Central): year, month and day
 * wheels (platform NumberPickers) starting at today; the day wheel follows the month's length.
 */
public class DateWheelLayout extends LinearLayout {
    private final NumberPicker yearWheel;
    private final NumberPicker monthWheel;
    private final NumberPicker dayWheel;

    public DateWheelLayout(Context context) {
        super(context);
        Calendar today = Calendar.getInstance();
        yearWheel = wheel(context, today.get(Calendar.YEAR) - 100, today.get(Calendar.YEAR) + 100, today.get(Calendar.YEAR));
        monthWheel = wheel(context, 1, 12, today.get(Calendar.MONTH) + 1);
        dayWheel = wheel(context, 1, 31, today.get(Calendar.DAY_OF_MONTH));
        NumberPicker.OnValueChangeListener fitDays = (p, o, n) -> fitDays();
        yearWheel.setOnValueChangedListener(fitDays);
        monthWheel.setOnValueChangedListener(fitDays);
        fitDays();
    }

    private NumberPicker wheel(Context context, int min, int max, int value) {
        NumberPicker p = new NumberPicker(context);
        p.setMinValue(min);
        p.setMaxValue(max);
        p.setValue(value);
        addView(p, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return p;
    }

    private void fitDays() {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(yearWheel.getValue(), monthWheel.getValue() - 1, 1);
        dayWheel.setMaxValue(c.getActualMaximum(Calendar.DAY_OF_MONTH));
    }

    /** Selects a date (month 1-12). */
    public void setDefaultValue(int year, int month, int day) {
        yearWheel.setValue(year);
        monthWheel.setValue(month);
        fitDays();
        dayWheel.setValue(day);
    }

    public int getSelectedYear() {
        return yearWheel.getValue();
    }

    public int getSelectedMonth() {
        return monthWheel.getValue();
    }

    public int getSelectedDay() {
        return dayWheel.getValue();
    }
}
