/*
 * Shows a leave-balance report as a PDF for the stored user on a chosen date. On creation it fills
 * the date field with today, starts DisableDaysApi to load work-calendar entries that later bound
 * the date picker, and starts GetLeaveBalanceApi for today's report. The view button re-requests
 * the report for whatever date the field holds. The date field's "dd MMM yyyy" text is the shared
 * state: the picker writes it, and both request paths parse it and reformat it to "MM-dd-yyyy" for
 * the _transDate query parameter. Each task shows a progress dialog in onPreExecute and dismisses
 * it in onPostExecute.
 */
package com.cs.ess.Activites;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import cc.cloudist.acplibrary.ACProgressConstant;
import cc.cloudist.acplibrary.ACProgressFlower;

import com.cs.ess.JSONParser;
import com.cs.ess.JSONParser1;
import com.cs.ess.Models.CalDisableDatesResponse;
import com.cs.ess.R;
import com.cs.ess.Utils.Constants;
import com.cs.ess.Utils.NetworkUtil;
import com.github.barteksc.pdfviewer.PDFView;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LeaveBalanceReportActivity extends AppCompatActivity {

    public static int month_pos = -1, year_pos = -1;
    ImageView backbtn;
    /**
     * The picker's working date. Each tap resets it to today, and a selection then overwrites it.
     * The month is zero-based, as Calendar and DatePicker give it.
     */
    private int mYear, mMonth, mDay;
    EditText mdate;
    TextView view;
    PDFView pdfView;
    String strdate;
    String userid;
    SharedPreferences userPrefs;
    /**
     * Set true only when the picked day equals the day the picker opened on, which is always
     * today.
     */
    Boolean isToday = false;
    /**
     * Work-calendar entries in server order, refilled by each DisableDaysApi run. The first and
     * last entries' parmTransDate become the picker's minimum and maximum dates.
     */
    ArrayList<CalDisableDatesResponse> calDisableDatesResponses = new ArrayList<>();

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with ViewPump so its interceptors apply to the views this
        // activity inflates.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.leave_balance_activity);
        // Reads the user id from the private "USER_PREFS" file. If "UserId" is absent, it falls
        // back to an empty string, and that empty value is still sent as _userId.
        userPrefs = getSharedPreferences("USER_PREFS", Context.MODE_PRIVATE);
        userid = userPrefs.getString("UserId", "");
        backbtn=findViewById(R.id.back_btn);
        mdate=findViewById(R.id.date);
        view=findViewById(R.id.view);
        pdfView=findViewById(R.id.pdfView);
        backbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Starts the field at today in "dd MMM yyyy". Every later parse of the field expects
        // exactly this pattern.
        SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy", Locale.US);
        Date date = Calendar.getInstance().getTime();
        String todate = sdf.format(date);
        mdate.setText(todate);


        mdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Get Current Date
                final Calendar c = Calendar.getInstance();
                // The picker opens on today rather than on the last selection, because these
                // fields are reset on every tap.
                mYear = c.get(Calendar.YEAR);
                mMonth = c.get(Calendar.MONTH);
                mDay = c.get(Calendar.DAY_OF_MONTH);

                DatePickerDialog datePickerDialog = new DatePickerDialog(LeaveBalanceReportActivity.this,
                        new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {
                                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                                SimpleDateFormat dateFormat = new SimpleDateFormat(
                                        "MM/dd/yyyy", Locale.US);

                                SimpleDateFormat yearDateFormat = new SimpleDateFormat(
                                        "EEEE yyyy", Locale.US);

                                SimpleDateFormat newsimpleDateFormat = new SimpleDateFormat("dd MMM yyyy", Locale.US);

                                // Compares against the values stored when the dialog opened,
                                // before they are overwritten below, so isToday means "picked
                                // today".
                                if (year == mYear && monthOfYear == mMonth && dayOfMonth == mDay) {
                                    isToday = true;
                                } else {
                                    isToday = false;
                                }

                                mYear = year;
                                mDay = dayOfMonth;
                                mMonth = monthOfYear;
                                Date date = null;
                                try {
                                    // Adds one to the month because the picker's months are
                                    // zero-based. For example, day 5 with monthOfYear 2 builds
                                    // "5-3-" plus the year, which the "dd-MM-yyyy" parser accepts
                                    // with single digits.
                                    date = simpleDateFormat.parse(mDay + "-" + (mMonth + 1) + "-" + mYear);
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                                // Writes the pick back in "dd MMM yyyy" so both request paths can
                                // parse it. Choosing a date does not fetch a report; the user must
                                // tap view.
                                String strdate = newsimpleDateFormat.format(date);
                                String year_text = yearDateFormat.format(date);
                                mdate.setText(strdate);

                            }
                        }, mYear, mMonth, mDay);
                // Limit the picker to the range of the loaded work calendar
                if (calDisableDatesResponses.size() != 0) {
                    // Only the first and last list entries are read. The bounds are right only if
                    // the server returns entries in date order.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'hh:mm:ss", Locale.US);
                    Date d1 = null;
                    Date d2 = null;
                    try {
                        d1 = sdf.parse(calDisableDatesResponses.get(0).getParmTransDate());
                        d2 = sdf.parse(calDisableDatesResponses.get(calDisableDatesResponses.size() - 1).getParmTransDate());
                    } catch (ParseException e1) {
                        e1.printStackTrace();
                    }
                    Calendar c1 = Calendar.getInstance();
                    c1.setTime(d1);
                    Calendar c2 = Calendar.getInstance();
                    c2.setTime(d2);
                    // Keeps selectable dates inside the loaded calendar range. If the list is
                    // still empty, because DisableDaysApi has not finished or returned nothing,
                    // the picker is unbounded.
                    datePickerDialog.getDatePicker().setMinDate(c1.getTimeInMillis());
                    datePickerDialog.getDatePicker().setMaxDate(c2.getTimeInMillis());
                }
                datePickerDialog.setTitle("Select Date");
                datePickerDialog.show();
            }
        });

        // Connectivity is judged by matching NetworkUtil's status text, case-insensitively.
        if (NetworkUtil.getConnectivityStatusString(LeaveBalanceReportActivity.this).equalsIgnoreCase("Not connected to Internet")) {
            Toast.makeText(getApplicationContext(), R.string.str_connection_error, Toast.LENGTH_SHORT).show();
        } else {
            // The calendar load and the report load start one after the other without waiting for
            // each other, and each shows its own progress dialog.
            new DisableDaysApi().execute(Constants.getcalDisabledays);
        }
        SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("dd MMM yyyy", Locale.US);
        SimpleDateFormat sdf1 = new SimpleDateFormat("MM-dd-yyyy", Locale.US);
        Date date1 = null;
        try {
            // Derives the query date from the field text. For example, a field showing day 5 of
            // March becomes "03-05-" plus the year in "MM-dd-yyyy".
            date1 = simpleDateFormat1.parse(mdate.getText().toString());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        strdate = sdf1.format(date1);
        if (NetworkUtil.getConnectivityStatusString(LeaveBalanceReportActivity.this).equalsIgnoreCase("Not connected to Internet")) {
            Toast.makeText(getApplicationContext(), R.string.str_connection_error, Toast.LENGTH_SHORT).show();
        } else {
            // The report URL carries the date as _transDate and the stored id as _userId.
            new GetLeaveBalanceApi().execute(Constants.getLeaveBalanceReport+"?_transDate="+ strdate + "&_userId=" + userid);
            Log.i("TAG", "onCreate: " + Constants.getLeaveBalanceReport+"?_transDate="+ strdate + "&_userId=" + userid);
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Repeats onCreate's conversion, so the report follows the field's current text,
                // including a date picked since.
                SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("dd MMM yyyy", Locale.US);
                SimpleDateFormat sdf1 = new SimpleDateFormat("MM-dd-yyyy", Locale.US);
                Date date1 = null;
                try {
                    date1 = simpleDateFormat1.parse(mdate.getText().toString());
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                strdate = sdf1.format(date1);
                if (NetworkUtil.getConnectivityStatusString(LeaveBalanceReportActivity.this).equalsIgnoreCase("Not connected to Internet")) {
                    Toast.makeText(getApplicationContext(), R.string.str_connection_error, Toast.LENGTH_SHORT).show();
                } else {
                    new GetLeaveBalanceApi().execute(Constants.getLeaveBalanceReport+"?_transDate="+ strdate + "&_userId=" + userid);
                    Log.i("TAG", "onCreate: " +Constants.getLeaveBalanceReport+"?_transDate="+ strdate + "&_userId=" + userid);
                }
            }
        });
    }

    /**
     * Loads the work calendar into calDisableDatesResponses. The list is cleared on the UI thread
     * before the request and refilled only in onPostExecute.
     */
    public class DisableDaysApi extends AsyncTask<String, Integer, String> {
        String response1;
        String networkStatus;
        ACProgressFlower dialog = null;

        @Override
        protected void onPreExecute() {
            calDisableDatesResponses.clear();
            // Captured on the UI thread and read by doInBackground to decide whether to make the
            // request at all.
            networkStatus = NetworkUtil.getConnectivityStatusString(LeaveBalanceReportActivity.this);
            dialog = new ACProgressFlower.Builder(LeaveBalanceReportActivity.this)
                    .direction(ACProgressConstant.DIRECT_CLOCKWISE)
                    .themeColor(Color.WHITE)
                    .fadeColor(Color.DKGRAY).build();
            dialog.show();
        }

        protected String doInBackground(String... args) {

            // When offline, it returns the sentinel "no internet" without making a request, and
            // onPostExecute turns that into a connection toast.
            if (!networkStatus.equalsIgnoreCase("Not connected to Internet")) {
                JSONParser jParser = new JSONParser();
                // Getting JSON from URL
                response1 = jParser.getJSONFromUrl(args[0]);
                Log.i("TAG", "user response1:" + response1);
                return response1;
            } else {
                response1 = "no internet";
            }
            return response1;
        }

        /**
         * Branches on the raw response: null or "" shows "Cannot reach server", "no internet"
         * shows the connection message, and anything else is parsed as JSON.
         */
        protected void onPostExecute(String file_url) {
            if (file_url != null) {
                if (file_url.equalsIgnoreCase("no internet")) {
                    Toast.makeText(LeaveBalanceReportActivity.this, "Connection error! please check the internet connection", Toast.LENGTH_SHORT).show();
                } else if (file_url.equals("")) {
                    Toast.makeText(LeaveBalanceReportActivity.this, "Cannot reach server", Toast.LENGTH_SHORT).show();
                } else {
                    Log.i("TAG", "onPostExecute: ");
                    try {
                        JSONObject jObject = new JSONObject(file_url);
                        try {
                            // Expects Status, Message, MessageAr and Data.GetWorkCalenderDetails,
                            // an array of objects with parmDay, parmIsOpenClosed and
                            // parmTransDate. Status and the messages do not change the flow. A
                            // missing key throws into the inner catch, which ignores it and keeps
                            // any entries already added.
                            boolean result = jObject.getBoolean("Status");
                            String Message = jObject.getString("Message");
                            String MessageRes = jObject.getString("MessageAr");
                            JSONObject jObjectdata = jObject.getJSONObject("Data");
                            JSONArray jArrayDispalydata = jObjectdata.getJSONArray("GetWorkCalenderDetails");
                            for (int i1 = 0; i1 < jArrayDispalydata.length(); i1++) {
                                CalDisableDatesResponse response = new CalDisableDatesResponse();
                                JSONObject temp = jArrayDispalydata.getJSONObject(i1);
                                response.setParmDay(temp.getString("parmDay"));
                                response.setParmIsOpenClosed(temp.getString("parmIsOpenClosed"));
                                response.setParmTransDate(temp.getString("parmTransDate"));
                                calDisableDatesResponses.add(response);
                            }
                        } catch (JSONException e) {
                        }
                    } catch (JSONException e){
                        e.printStackTrace();
                    }

                }
            } else {
                Toast.makeText(LeaveBalanceReportActivity.this, "Cannot reach server", Toast.LENGTH_SHORT).show();
            }
            // Reached after every branch, so the spinner closes whether parsing succeeded or
            // failed.
            if (dialog != null) {
                dialog.dismiss();
            }
            super.onPostExecute(file_url);
        }
    }
    /**
     * Fetches and shows the leave-balance PDF for the given URL. Every view tap, and onCreate,
     * starts a fresh instance.
     */
    public class GetLeaveBalanceApi extends AsyncTask<String, Integer, String> {
        String response;
        String networkStatus;
        ACProgressFlower dialog = null;

        @Override
        protected void onPreExecute() {
            // doInBackground does not check this value; the request is always made, and callers
            // check connectivity before execute.
            networkStatus = NetworkUtil.getConnectivityStatusString(LeaveBalanceReportActivity.this);
            dialog = new ACProgressFlower.Builder(LeaveBalanceReportActivity.this)
                    .direction(ACProgressConstant.DIRECT_CLOCKWISE)
                    .themeColor(Color.WHITE)
                    .fadeColor(Color.DKGRAY).build();
            dialog.show();
        }
        protected String doInBackground(String... args) {
            JSONParser1 jParser = new JSONParser1();
            // Getting JSON from URL
            response = jParser.getJSONFromUrl(args[0]);
            Log.i("TAG", "user response:" + response);
            return response;
        }

        protected void onPostExecute(String file_url) {
            if (file_url != null) {
                if (file_url.equalsIgnoreCase("no internet")) {
                    Toast.makeText(LeaveBalanceReportActivity.this, "Connection error! please check the internet connection", Toast.LENGTH_SHORT).show();
                } else if (file_url.equals("")) {
                    Toast.makeText(LeaveBalanceReportActivity.this, "Cannot reach server", Toast.LENGTH_SHORT).show();
                } else {
                    Log.i("TAG", "onPostExecute: " + file_url);
                    try {
                        JSONObject jObject = new JSONObject(file_url);
                        try {
                            // All three keys are read, so a response missing getFileExt or
                            // getFileName also ends in "Unable to load report", even though only
                            // getBaseSixFour is rendered.
                            String getBaseSixFour = jObject.getString("getBaseSixFour");
                            String getFileExt = jObject.getString("getFileExt");
                            String getFileName = jObject.getString("getFileName");
                            try {
                                // Bad Base64 or a bad PDF is caught below, and the previously
                                // shown report stays in pdfView.
                                byte [] pdfAsBytes = Base64.decode(getBaseSixFour, Base64.DEFAULT);
                                // Decodes the Base64 text to raw PDF bytes and loads them into
                                // pdfView, replacing the document currently shown.
                                pdfView.fromBytes(pdfAsBytes).load();
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(LeaveBalanceReportActivity.this, "Unable to load report", Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(LeaveBalanceReportActivity.this, "Unable to load report", Toast.LENGTH_SHORT).show();
                    }
                }
            } else {
                Toast.makeText(LeaveBalanceReportActivity.this, "Cannot reach server", Toast.LENGTH_SHORT).show();
            }
            // Dismisses the spinner in every outcome, including the JSON error branches and a null
            // response.
            if (dialog != null) {
                dialog.dismiss();
            }
            super.onPostExecute(file_url);
        }
    }

}
