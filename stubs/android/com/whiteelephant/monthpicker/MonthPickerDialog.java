// Stand-in for the month-and-year picker library (com.whiteelephant.monthpicker), which no registry
// serves: a dialog with a month and a year picker; OK hands the picked month (0-11) and year on.
package com.whiteelephant.monthpicker;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.text.DateFormatSymbols;
import java.util.Arrays;

/**
 * Shows a plain AlertDialog holding two NumberPickers side by side, with months as short names in
 * the default locale, unlike the library, which lays its months out as a grid in a view of its
 * own.
 */
public class MonthPickerDialog {

    public interface OnDateSetListener {
        void onDateSet(int selectedMonth, int selectedYear);
    }

    public interface OnMonthChangedListener {
        void onMonthChanged(int selectedMonth);
    }

    public interface OnYearChangedListener {
        void onYearChanged(int selectedYear);
    }

    private final AlertDialog dialog;

    private MonthPickerDialog(final Builder builder) {
        Context context = builder.context;
        final NumberPicker monthPicker = new NumberPicker(context);
        monthPicker.setMinValue(0);
        monthPicker.setMaxValue(11);
        monthPicker.setDisplayedValues(Arrays.copyOf(new DateFormatSymbols().getShortMonths(), 12));
        monthPicker.setValue(builder.month);
        final NumberPicker yearPicker = new NumberPicker(context);
        yearPicker.setMinValue(Math.min(builder.minYear, builder.year));
        yearPicker.setMaxValue(Math.max(builder.maxYear, builder.year));
        yearPicker.setValue(builder.year);
        monthPicker.setOnValueChangedListener((picker, oldVal, newVal) -> {
            if (builder.onMonthChanged != null) builder.onMonthChanged.onMonthChanged(newVal);
        });
        yearPicker.setOnValueChangedListener((picker, oldVal, newVal) -> {
            if (builder.onYearChanged != null) builder.onYearChanged.onYearChanged(newVal);
        });
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.addView(monthPicker);
        layout.addView(yearPicker);
        dialog = new AlertDialog.Builder(context)
                .setTitle(builder.title)
                .setView(layout)
                .setPositiveButton(android.R.string.ok, (d, which) ->
                        builder.onDateSet.onDateSet(monthPicker.getValue(), yearPicker.getValue()))
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }

    public void show() {
        dialog.show();
    }

    public static class Builder {

        private final Context context;
        private final OnDateSetListener onDateSet;
        private int year;
        private int month;
        private int minYear;
        private int maxYear;
        private String title;
        private OnMonthChangedListener onMonthChanged;
        private OnYearChangedListener onYearChanged;

        public Builder(Context context, OnDateSetListener onDateSet, int year, int month) {
            this.context = context;
            this.onDateSet = onDateSet;
            this.year = year;
            this.month = month;
            this.minYear = year;
            this.maxYear = year;
        }

        public Builder setActivatedMonth(int month) {
            this.month = month;
            return this;
        }

        public Builder setActivatedYear(int year) {
            this.year = year;
            return this;
        }

        public Builder setMinYear(int minYear) {
            this.minYear = minYear;
            return this;
        }

        public Builder setMaxYear(int maxYear) {
            this.maxYear = maxYear;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setOnMonthChangedListener(OnMonthChangedListener listener) {
            this.onMonthChanged = listener;
            return this;
        }

        public Builder setOnYearChangedListener(OnYearChangedListener listener) {
            this.onYearChanged = listener;
            return this;
        }

        public MonthPickerDialog build() {
            return new MonthPickerDialog(this);
        }
    }
}
