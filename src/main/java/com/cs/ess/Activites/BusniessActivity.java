/*
 * Lets the user pick a trip start date and an end date from two calendar dialogs, and shows each
 * choice as a day-and-month line plus a weekday-and-year line. The start picker always opens on
 * today and blocks earlier days. It keeps its choice both as year, month and day ints and as
 * checkInDate. The end picker opens on the start picker's current ints and blocks days before
 * checkInDate, or before the current time when no start date has been picked. Its choice is stored
 * in checkoutDate.
 */
package com.cs.ess.Activites;

import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.cs.ess.R;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class BusniessActivity extends AppCompatActivity {


    /**
     * Months here are Calendar's zero-based values (0 is January), as DatePickerDialog supplies
     * and expects them. The m* trio holds the start selection and the mend* trio the end
     * selection. The end handler reads the m* trio, so the start picker sets the end picker's
     * initial day.
     */
    private int mYear, mMonth, mDay, mendYear, mendMonth, mendDay;
    ImageView back_btn;
    String year, month, today;
    Boolean isToday = false;
    EditText vactionet;
    ImageView startcalander, endcalendra;
    TextView startdate, startdayyear, enddate, enddayyear, noofdays;
    /**
     * checkInDate stays null until a start date is picked, and the end picker then uses the
     * current time as its minimum.
     */
    Date checkInDate, checkoutDate;

    /**
     * Wrapping the base context with ViewPump routes this activity's view inflation through
     * ViewPump's interceptors.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.busniess_trip_activity);
        back_btn = (ImageView) findViewById(R.id.back_btn);
        vactionet = (EditText) findViewById(R.id.edit_annualvacation);
        startcalander = (ImageView) findViewById(R.id.starttime);
        endcalendra = (ImageView) findViewById(R.id.endtime);
        startdate = (TextView) findViewById(R.id.startdate);
        startdayyear = (TextView) findViewById(R.id.startdayyear);
        enddate = (TextView) findViewById(R.id.enddate);
        enddayyear = (TextView) findViewById(R.id.enddayyear);
        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        startcalander.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each open resets the start fields to today, so the dialog always starts on today
                // rather than on the previous choice.
                final Calendar c = Calendar.getInstance();
                mYear = c.get(Calendar.YEAR);
                mMonth = c.get(Calendar.MONTH);
                mDay = c.get(Calendar.DAY_OF_MONTH);
                DatePickerDialog dialog = new DatePickerDialog(BusniessActivity.this,
                        new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                                  int dayOfMonth) {
                                SimpleDateFormat simpleDateFormate = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                                SimpleDateFormat dateTextFormat = new SimpleDateFormat("dd MMMM", Locale.US);
                                SimpleDateFormat yearDaynameFormat = new SimpleDateFormat("EEEE yyyy", Locale.US);

                                // This is true only when the picked day equals today, because the
                                // click handler has just loaded today into mYear, mMonth and mDay.
                                if (year == mYear && monthOfYear == mMonth && dayOfMonth == mDay)
                                    isToday = true;
                                else
                                    isToday = false;

                                mYear = year;
                                mDay = dayOfMonth;
                                mMonth = monthOfYear;
                                Date selectDate1 = null;

                                try {
                                    // DatePicker months are zero-based, so one is added before
                                    // building a d-M-yyyy string. For example, day 5 with
                                    // monthOfYear 2 gives "5-3-" followed by the year, which
                                    // parses to midnight on the fifth of March. Parsing accepts
                                    // single-digit day and month.
                                    selectDate1 = simpleDateFormate.parse(mDay + "-" + (mMonth + 1) + "-" + mYear);
                                    checkInDate = selectDate1;

                                } catch (ParseException e1) {
                                    e1.printStackTrace();
                                }

                                // The first line shows, for example, "05 March" and the second the
                                // weekday name followed by the year. Locale.US keeps the month and
                                // weekday names in English whatever the device language.
                                String dateText = dateTextFormat.format(selectDate1);
                                String yearText = yearDaynameFormat.format(selectDate1);
                                startdate.setText(dateText);
                                startdayyear.setText(yearText);
                            }
                        }, mYear, mMonth, mDay);

                // c still holds the moment of the click, so today is the earliest selectable day.
                dialog.getDatePicker().setMinDate(c.getTimeInMillis());
                dialog.setTitle("Select Date");
                dialog.show();
            }
        });
        endcalendra.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final SimpleDateFormat simpleDateFormate1 = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                // The end dialog opens on the start selection, or on today if the start dialog set
                // it to today without a pick.
                mendYear = mYear;
                mendMonth = mMonth;
                mendDay = mDay;
                DatePickerDialog.OnDateSetListener listener = new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear,
                                          int dayOfMonth) {
                        SimpleDateFormat dateTextFormat = new SimpleDateFormat("dd MMMM", Locale.US);
                        SimpleDateFormat yearDaynameFormat = new SimpleDateFormat("EEEE yyyy", Locale.US);
                        // Here isToday compares the end choice with the start fields, so it is
                        // true when the end day equals the stored start day.
                        if (year == mYear && monthOfYear == mMonth && dayOfMonth == mDay)
                            isToday = true;
                        else
                            isToday = false;
                        mendYear = year;
                        mendDay = dayOfMonth;
                        mendMonth = monthOfYear;
                        Date selectDate2 = null;
                        try {
                            // As in the start picker, one is added to the zero-based month before
                            // parsing the d-M-yyyy string.
                            selectDate2 = simpleDateFormate1.parse(mendDay + "-" + (mendMonth + 1) + "-" + mendYear);
                            checkoutDate = selectDate2;
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        String dateText = dateTextFormat.format(selectDate2);
                        String yearText = yearDaynameFormat.format(selectDate2);
                        enddate.setText(dateText);
                        enddayyear.setText(yearText);
                    }

                };


                DatePickerDialog dialog1 = new DatePickerDialog(BusniessActivity.this,
                        listener, mendYear, mendMonth, mendDay);
                try {
                    simpleDateFormate1.parse(mDay + "-" + (mMonth + 1) + "-" + mYear);
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                final Calendar c = Calendar.getInstance();
                // A parsed start date falls at midnight of its day, so the start day itself stays
                // selectable as an end day.
                if (checkInDate != null)
                    c.setTime(checkInDate);

                // Only days from the chosen start date onward (or from now, if none is chosen) can be chosen.
                dialog1.getDatePicker().setMinDate(c.getTimeInMillis());
                dialog1.setTitle("Select Date");
                dialog1.show();
            }
        });
    }

}
