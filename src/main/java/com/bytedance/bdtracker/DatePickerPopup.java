/*
 * Shows a year, month and day picker, built from three NumberPickers, in an AlertDialog and
 * reports the chosen date to the listener only on OK. updateRanges fits each wheel's bounds to the
 * wheels before it and to rangeStart and rangeEnd. It runs after range changes, inside
 * setSelectedDate, and whenever the user scrolls the year or month wheel. The pickers are created
 * once and moved into a new layout on each show, so selection and styling carry over.
 */
package com.bytedance.bdtracker;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Calendar;
import java.util.Locale;

/**
 * 年、月、日三列滚轮的日期选择弹窗，日期限制在 rangeStart 与 rangeEnd 之间
 */
public class DatePickerPopup {

    public abstract static class OnDatePickListener {
        /** 年为四位，月、日补足两位 */
        public abstract void onDatePicked(String year, String month, String day);
    }

    private final Activity activity;
    private final NumberPicker yearPicker;
    private final NumberPicker monthPicker;
    private final NumberPicker dayPicker;
    /**
     * Start and end are {year, month, day} with 1-based months. The defaults span 1970-01-01 to
     * 2100-12-31.
     */
    private int[] rangeStart = {1970, 1, 1};
    private int[] rangeEnd = {2100, 12, 31};
    private int buttonTextColor;
    private OnDatePickListener listener;

    public DatePickerPopup(Activity activity) {
        this.activity = activity;
        yearPicker = new NumberPicker(activity);
        monthPicker = new NumberPicker(activity);
        dayPicker = new NumberPicker(activity);
        // Only year and month changes re-run updateRanges, because the day wheel limits no other
        // wheel.
        NumberPicker.OnValueChangeListener update = (picker, oldVal, newVal) -> updateRanges();
        yearPicker.setOnValueChangedListener(update);
        monthPicker.setOnValueChangedListener(update);
        // Each wheel starts at value 0, and setting its minimum lifts it. So the first date shown
        // is the range start, 1970-01-01 by default.
        updateRanges();
    }

    public void setCycleEnabled(boolean cycle) {
        yearPicker.setWrapSelectorWheel(cycle);
        monthPicker.setWrapSelectorWheel(cycle);
        dayPicker.setWrapSelectorWheel(cycle);
    }

    public void setYearTextColor(int color) {
        setTextColor(yearPicker, color);
    }

    public void setMonthTextColor(int color) {
        setTextColor(monthPicker, color);
        setTextColor(dayPicker, color);
    }

    public void setYearLineColor(int color) {
        setLineColor(yearPicker, color);
    }

    public void setMonthLineColor(int color) {
        setLineColor(monthPicker, color);
    }

    public void setDayLineColor(int color) {
        setLineColor(dayPicker, color);
    }

    public void setButtonTextColor(int color) {
        buttonTextColor = color;
    }

    public void setRangeStart(int year, int month, int day) {
        rangeStart = new int[]{year, month, day};
        updateRanges();
    }

    public void setRangeEnd(int year, int month, int day) {
        rangeEnd = new int[]{year, month, day};
        updateRanges();
    }

    /**
     * setValue does not fire the change listener, so updateRanges is called by hand before each
     * following wheel is set, because a value outside the current bounds is not kept as given.
     * E.g. 2024-02-29 sets year 2024, then months become 1..12, then month 2, days 1..29, then day
     * 29.
     */
    public void setSelectedDate(int year, int month, int day) {
        yearPicker.setValue(year);
        updateRanges();
        monthPicker.setValue(month);
        updateRanges();
        dayPicker.setValue(day);
    }

    public void setOnDatePickListener(OnDatePickListener listener) {
        this.listener = listener;
    }

    public void show() {
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, -2, 1);
        for (NumberPicker picker : new NumberPicker[]{yearPicker, monthPicker, dayPicker}) {
            // A picker left in the layout of an earlier show is detached first, since addView
            // throws for a view that already has a parent.
            if (picker.getParent() instanceof ViewGroup) ((ViewGroup) picker.getParent()).removeView(picker);
        }
        layout.addView(yearPicker, params);
        layout.addView(monthPicker, new LinearLayout.LayoutParams(params));
        layout.addView(dayPicker, new LinearLayout.LayoutParams(params));
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setView(layout)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, (d, which) -> {
                    // Month and day are zero-padded with Locale.US so the digits stay ASCII, e.g.
                    // 3 becomes "03". The year is not padded.
                    if (listener != null)
                        listener.onDatePicked(String.valueOf(yearPicker.getValue()),
                                String.format(Locale.US, "%02d", monthPicker.getValue()),
                                String.format(Locale.US, "%02d", dayPicker.getValue()));
                })
                .create();
        dialog.show();
        // The dialog's buttons exist only once it is shown, so their colors are set after show().
        if (buttonTextColor != 0) {
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(buttonTextColor);
            dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(buttonTextColor);
        }
    }

    /** 月、日的可选范围随所选年、月和起止日期变化 */
    private void updateRanges() {
        yearPicker.setMinValue(rangeStart[0]);
        yearPicker.setMaxValue(rangeEnd[0]);
        int year = yearPicker.getValue();
        // A boundary year narrows the months: in rangeStart's year they begin at its month, and in
        // rangeEnd's year they stop at its month.
        monthPicker.setMinValue(year == rangeStart[0] ? rangeStart[1] : 1);
        monthPicker.setMaxValue(year == rangeEnd[0] ? rangeEnd[1] : 12);
        int month = monthPicker.getValue();
        Calendar calendar = Calendar.getInstance();
        // Calendar months are 0-based, hence month - 1. getActualMaximum then gives the month's
        // length, e.g. 29 for February 2024.
        calendar.set(year, month - 1, 1);
        int days = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        dayPicker.setMinValue(year == rangeStart[0] && month == rangeStart[1] ? rangeStart[2] : 1);
        // In the end month the last day is capped by both rangeEnd's day and the real month
        // length, so an end day of 31 in a 30-day month gives 30.
        dayPicker.setMaxValue(year == rangeEnd[0] && month == rangeEnd[1] ? Math.min(rangeEnd[2], days) : days);
    }

    private static void setTextColor(NumberPicker picker, int color) {
        // NumberPicker.setTextColor exists only from Android 10, so older releases keep their text
        // color.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) picker.setTextColor(color);
    }

    private static void setLineColor(NumberPicker picker, int color) {
        try {
            // The divider has no public setter, so the private field is replaced by reflection
            // with a flat drawable of the color, and invalidate redraws the wheel.
            java.lang.reflect.Field divider = NumberPicker.class.getDeclaredField("mSelectionDivider");
            divider.setAccessible(true);
            divider.set(picker, new ColorDrawable(color));
            picker.invalidate();
        } catch (Exception ignored) {
            // 取不到分割线时保持系统样式
        }
    }
}
