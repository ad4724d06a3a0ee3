/*
 * Shows an employee's pay slip as a PDF for a chosen month and year. On creation the activity
 * starts DisableDaysApi to load the work calendar, sets the selection to the previous month, and
 * right away requests that month's slip with GetPaySlipApi. The calendar entries fill
 * calDisableDatesResponses, and the first of them sets the earliest year the month picker offers.
 * Picking a month updates strmonth and stryear, and tapping the view text requests the slip again
 * with them. GetPaySlipApi decodes the base64 payload it receives and loads the bytes into
 * pdfView.
 */
package com.cs.ess.Activites;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import cc.cloudist.acplibrary.ACProgressConstant;
import cc.cloudist.acplibrary.ACProgressFlower;

import com.cs.ess.Adapter.PaySlipMonthAdapter;
import com.cs.ess.Adapter.PaySlipYearAdapter;
import com.cs.ess.JSONParser;
import com.cs.ess.JSONParser1;
import com.cs.ess.Models.CalDisableDatesResponse;
import com.cs.ess.Models.PaySlipResponse;
import com.cs.ess.R;
import com.cs.ess.Utils.Constants;
import com.cs.ess.Utils.NetworkUtil;
import com.github.barteksc.pdfviewer.PDFView;
import com.whiteelephant.monthpicker.MonthPickerDialog;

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

public class PaySlipActivity extends AppCompatActivity {
    ImageView back_btn;
    EditText month;
    TextView view;
    SharedPreferences userPrefs;
    String userid;
    /**
     * Shared statically across instances; it starts hidden, hides again when tapped, and onDestroy
     * sets it back to null only while it still refers to this activity's view.
     */
    public static RelativeLayout hidden_layout;
    /**
     * Display names indexed by zero-based month, filled in onCreate; the picker callback maps its
     * selected month through this list, so index 2 gives March.
     */
    ArrayList<String> monthlist=new ArrayList<>();
    ArrayList<String> yearlist = new ArrayList<>();
    /**
     * Work calendar entries from the last DisableDaysApi call, in server order; the month picker
     * reads only the first and last entries, and it ignores taps while this list is empty.
     */
    ArrayList<CalDisableDatesResponse> calDisableDatesResponses=new ArrayList<>();
    /**
     * Cleared before each pay slip request and given at most one entry per response.
     */
    ArrayList<PaySlipResponse> paySlipResponses=new ArrayList<>();
    public static int month_pos=-1,year_pos=-1;
    PDFView pdfView;
    PaySlipYearAdapter paySlipYearAdapter;
    PaySlipMonthAdapter paySlipMonthAdapter;
    /**
     * strmonth and stryear hold the current selection and are sent as the _month and _year query
     * parameters; strmonth is an English month name, not a number.
     */
    String strmonth;
    int stryear;
    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context routes view inflation for this activity through ViewPump's
        // interceptors.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_slip_activity);
        userPrefs = getSharedPreferences("USER_PREFS", Context.MODE_PRIVATE);
        // Falls back to an empty string when no UserId was stored, and that value is then sent as
        // _userId as it is.
        userid=userPrefs.getString("UserId","");
        back_btn = findViewById(R.id.back_btn);
        month = findViewById(R.id.month);
        view=findViewById(R.id.view);
        pdfView=findViewById(R.id.pdfView);
        hidden_layout= findViewById(R.id.hidden_layout);
        hidden_layout.setVisibility(View.GONE);
        monthlist.add("January");
        monthlist.add("February");
        monthlist.add("March");
        monthlist.add("April");
        monthlist.add("May");
        monthlist.add("June");
        monthlist.add("July");
        monthlist.add("August");
        monthlist.add("September");
        monthlist.add("October");
        monthlist.add("November");
        monthlist.add("December");
        // The calendar request starts only when NetworkUtil reports a connection; otherwise a
        // toast is shown and the picker stays inert because calDisableDatesResponses stays empty.
        if (!NetworkUtil.getConnectivityStatusString(PaySlipActivity.this).equalsIgnoreCase("Not connected to Internet"))
            new DisableDaysApi().execute(Constants.getcalDisabledays);
        else
            Toast.makeText(getApplicationContext(), R.string.str_connection_error, Toast.LENGTH_SHORT).show();

        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Default selection is the previous month
        Calendar calendar = Calendar.getInstance();
        // Stepping back one month also rolls the year: in January of year Y this yields December
        // of Y-1, so the label and stryear both use the earlier year.
        calendar.add(Calendar.MONTH, -1);

        // Locale.US keeps the year in ASCII digits for Integer.parseInt below and the month name
        // in English, matching the names in monthlist.
        SimpleDateFormat dateFormat_year = new SimpleDateFormat("yyyy", Locale.US);
        SimpleDateFormat month_date = new SimpleDateFormat("MMMM", Locale.US);

        String year_name = dateFormat_year.format(calendar.getTime());
        String month_name = month_date.format(calendar.getTime());

        month.setText(month_name+" "+year_name);
        // These assignments must come before the request near the end of onCreate, which builds
        // its URL from strmonth and stryear.
        strmonth=month_name;
        stryear=Integer.parseInt(year_name);


        month.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'hh:mm:ss",Locale.US);
                Date sd_month = null,ed_month = null;
                // Until DisableDaysApi has delivered entries, a tap does nothing.
                if (calDisableDatesResponses.isEmpty()) {
                    return;
                }
                try {
                     // The first calendar entry's year becomes the picker's earliest year; the
                     // last entry must also parse for the dialog to open.
                     sd_month = dateFormat.parse(calDisableDatesResponses.get(0).getParmTransDate());
                     ed_month = dateFormat.parse(calDisableDatesResponses.get(calDisableDatesResponses.size()-1).getParmTransDate());
                } catch (ParseException e) {
                    e.printStackTrace();
                }



                // A parse failure leaves a date null, and the tap is then ignored rather than
                // opening the picker.
                if (sd_month == null || ed_month == null) {
                    return;
                }
                // The picker opens on the current month and year and allows years from the first
                // calendar entry's year up to the current year.
                Calendar calendar = Calendar.getInstance();
                Calendar startCalendar = Calendar.getInstance();
                startCalendar.setTime(sd_month);
                Calendar endCalendar = Calendar.getInstance();
                endCalendar.setTime(ed_month);
                MonthPickerDialog dialog=new MonthPickerDialog.Builder(PaySlipActivity.this, new MonthPickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(int selectedMonth, int selectedYear) {
                        Log.i("TAG", "onDateSet: "+selectedMonth+selectedYear);
                        // selectedMonth is used as a zero-based index into monthlist, matching the
                        // Calendar.MONTH value passed as the initial month, so index 0 with year Y
                        // sets the label to January Y. The choice is only stored here; the slip is
                        // fetched when the view text is tapped.
                        month.setText(monthlist.get(selectedMonth) + " " + selectedYear);
                        strmonth=monthlist.get(selectedMonth);
                        stryear=selectedYear;

                    }
                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH))
                        .setActivatedMonth(calendar.get(Calendar.MONTH))
                        .setMinYear(startCalendar.get(Calendar.YEAR))
                        .setActivatedYear(calendar.get(Calendar.YEAR))
                        .setMaxYear(calendar.get(Calendar.YEAR))
                        .setTitle("Select month year")
                        .setOnMonthChangedListener(new MonthPickerDialog.OnMonthChangedListener() {
                            @Override
                            public void onMonthChanged(int selectedMonth) {
                            }
                        })
                        .setOnYearChangedListener(new MonthPickerDialog.OnYearChangedListener() {
                            @Override
                            public void onYearChanged(int selectedYear) {
                            }
                        })

                        .build();
                dialog.show();
            }
        });


        if (!NetworkUtil.getConnectivityStatusString(PaySlipActivity.this).equalsIgnoreCase("Not connected to Internet")) {
            // The initial request uses the previous month set above, so the query reads ?_month=
            // followed by that month's name, then its year and the stored user id.
            new GetPaySlipApi().execute(Constants.getpaySlip+"?_month="+strmonth+"&_year="+stryear+"&_userId="+userid);
            Log.i("TAG", "onCreate: "+Constants.getpaySlip+"?_month="+strmonth+"&_year="+stryear+"&_userId="+userid);
        } else
            Toast.makeText(getApplicationContext(), R.string.str_connection_error, Toast.LENGTH_SHORT).show();

        // Tapping the overlay hides it.
        hidden_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hidden_layout.setVisibility(View.GONE);
            }
        });

        // Re-requests the slip with the month and year last chosen in the picker; each tap starts
        // a new GetPaySlipApi task.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!NetworkUtil.getConnectivityStatusString(PaySlipActivity.this).equalsIgnoreCase("Not connected to Internet")) {
                    new GetPaySlipApi().execute(Constants.getpaySlip+"?_month="+strmonth+"&_year="+stryear+"&_userId="+userid);
                    Log.i("TAG", "onCreate: "+Constants.getpaySlip+"?_month="+strmonth+"&_year="+stryear+"&_userId="+userid);
                } else
                    Toast.makeText(getApplicationContext(), R.string.str_connection_error, Toast.LENGTH_SHORT).show();

            }
        });




    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static reference only if it still points to this activity's own view, so a
        // newer instance that has already replaced it keeps its own.
        if (hidden_layout == findViewById(R.id.hidden_layout)) {
            hidden_layout = null;
        }
    }

    public void initView() {
    }
    public void initView1() {
    }



    /**
     * Loads the work calendar, stores its entries and collects their distinct years; the pre and
     * post steps run on the UI thread and the fetch on a worker thread.
     */
    public class DisableDaysApi extends AsyncTask<String, Integer, String> {
        String response;
        String networkStatus;
        ACProgressFlower dialog = null;

        @Override
        protected void onPreExecute() {
            // Clearing here, on the UI thread before the fetch, means the month picker sees an
            // empty list and ignores taps while the request is in flight.
            calDisableDatesResponses.clear();
            networkStatus = NetworkUtil.getConnectivityStatusString(PaySlipActivity.this);
            dialog = new ACProgressFlower.Builder(PaySlipActivity.this)
                    .direction(ACProgressConstant.DIRECT_CLOCKWISE)
                    .themeColor(Color.WHITE)
                    .fadeColor(Color.DKGRAY).build();
            dialog.show();
        }

        @Override
        protected String doInBackground(String... sUrl) {
            // networkStatus was captured in onPreExecute; when offline, the literal "no internet"
            // is returned as a sentinel that onPostExecute checks for.
            if (!networkStatus.equalsIgnoreCase("Not connected to Internet")) {
                response = new JSONParser().getJSONFromUrl(sUrl[0]);
                Log.i("TAG", "user response1:" + response);
                return response;
            } else {
                return "no internet";
            }
        }

        @Override
        protected void onPostExecute(String result) {
            // Three failure outcomes are told apart: a null result, the offline sentinel and an
            // empty body; any other text is parsed as JSON.
            if (result != null) {
                if (result.equalsIgnoreCase("no internet")) {
                    Toast.makeText(PaySlipActivity.this, "Connection error! please check the internet connection", Toast.LENGTH_SHORT).show();
                } else if (result.equals("")) {
                    Toast.makeText(PaySlipActivity.this, "Cannot reach server", Toast.LENGTH_SHORT).show();
                } else {
                    Log.i("TAG", "onPostExecute: ");

                    JSONObject jsonString;
                    try {
                        jsonString = new JSONObject(result);
                        try {

                            // The get calls throw JSONException when a key is missing or has the
                            // wrong type; the inner catch swallows it, so entries added before the
                            // failure stay in the list.
                            boolean status = jsonString.getBoolean("Status");
                            String message = jsonString.getString("Message");
                            String message_ar = jsonString.getString("MessageAr");
                            JSONObject data_object = jsonString.getJSONObject("Data");

                            // Entries are appended in server order, and the picker takes its
                            // minimum year from the first one, so this order decides that bound.
                            JSONArray data = data_object.getJSONArray("GetWorkCalenderDetails");
                            for (int i=0; i<data.length(); i++) {
                                CalDisableDatesResponse cal=new CalDisableDatesResponse();
                                JSONObject jsonObject = data.getJSONObject(i);
                                cal.setParmDay(jsonObject.getString("parmDay"));
                                cal.setParmIsOpenClosed(jsonObject.getString("parmIsOpenClosed"));
                                cal.setParmTransDate(jsonObject.getString("parmTransDate"));

                                calDisableDatesResponses.add(cal);
                            }

                            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'hh:mm:ss",Locale.US);
                            SimpleDateFormat dateFormat_year = new SimpleDateFormat("yyyy",Locale.US);

                            // Collect the distinct years of the calendar dates
                            Date dated = null;
                            // Each entry's date is reduced to its four-digit year and added to
                            // yearlist once, so three entries in the same year add one string.
                            // yearlist is not cleared, so years from earlier calls stay.
                            for(int j=0;j<calDisableDatesResponses.size();j++){
                                try {
                                    dated = dateFormat.parse(calDisableDatesResponses.get(j).getParmTransDate());

                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                                String year_name = dateFormat_year.format(dated);
                                if(!yearlist.contains(year_name))
                                    yearlist.add(year_name);

                            }
                            Log.i("TAG", "onPostExecute: "+yearlist.size());

                        } catch (JSONException ex) {

                        }



                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }


                }

            } else {
                Toast.makeText(PaySlipActivity.this, "Cannot reach server", Toast.LENGTH_SHORT).show();
            }

            // The catches above all fall through to here, so the dialog is dismissed after parse
            // failures as well.
            if (dialog != null) {
                dialog.dismiss();
            }
            super.onPostExecute(result);
        }
    }

    /**
     * Fetches one pay slip and renders it; doInBackground returns JSONParser1's result unchanged,
     * and onPostExecute handles the same null, sentinel and empty cases as DisableDaysApi.
     */
    public class GetPaySlipApi extends AsyncTask<String, Integer, String> {
        String response;
        String networkStatus;
        ACProgressFlower dialog = null;

        @Override
        protected void onPreExecute() {
            paySlipResponses.clear();
            networkStatus = NetworkUtil.getConnectivityStatusString(PaySlipActivity.this);
            dialog = new ACProgressFlower.Builder(PaySlipActivity.this)
                    .direction(ACProgressConstant.DIRECT_CLOCKWISE)
                    .themeColor(Color.WHITE)
                    .fadeColor(Color.DKGRAY).build();
            dialog.show();
        }

        @Override
        protected String doInBackground(String... sUrl) {

            response = new JSONParser1().getJSONFromUrl(sUrl[0]);
            Log.i("TAG", "user response:" + response);
            return response;
        }

        @Override
        protected void onPostExecute(String result) {
            if (result != null) {
                if (result.equalsIgnoreCase("no internet")) {
                    Toast.makeText(PaySlipActivity.this, "Connection error! please check the internet connection", Toast.LENGTH_SHORT).show();
                } else if (result.equals("")) {
                    Toast.makeText(PaySlipActivity.this, "Cannot reach server", Toast.LENGTH_SHORT).show();
                } else {
                    Log.i("TAG", "onPostExecute: "+result);

                    JSONObject jsonString;
                    try {
                        jsonString = new JSONObject(result);

                        try {
                            PaySlipResponse paySlipResponse=new PaySlipResponse();
                            // The slip fields sit at the top level of the response, not under a
                            // Data object; a missing key throws and reaches the catch below, which
                            // shows the not-available toast.
                            paySlipResponse.setGetBaseSixFour(jsonString.getString("getBaseSixFour"));
                            paySlipResponse.setGetFileExt(jsonString.getString("getFileExt"));
                            paySlipResponse.setGetFileName(jsonString.getString("getFileName"));
                            paySlipResponse.setGetNotes(jsonString.getString("getNotes"));
                            paySlipResponse.setGetRequestId(jsonString.getString("getRequestId"));
                            paySlipResponse.setGetRequestType(jsonString.getString("getRequestType"));
                            paySlipResponses.add(paySlipResponse);

                            Log.i("TAG", "getfilenam: "+paySlipResponse.getGetFileName());

                            // The pay slip PDF arrives base64-encoded
                            try {
                                // Base64.decode throws IllegalArgumentException on malformed
                                // input; the catch turns that, or an error while loading the bytes
                                // into pdfView, into the same not-available toast.
                                byte[] pdfAsBytes = Base64.decode(paySlipResponse.getGetBaseSixFour(), Base64.DEFAULT);
                                pdfView.fromBytes(pdfAsBytes).load();

                            } catch (Exception e) {
                                e.printStackTrace();
                                Toast.makeText(PaySlipActivity.this, "Pay slip not available", Toast.LENGTH_SHORT).show();
                            }


                        } catch (JSONException ex) {
                            ex.printStackTrace();
                            Toast.makeText(PaySlipActivity.this, "Pay slip not available", Toast.LENGTH_SHORT).show();
                        }



                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }


                }

            } else {
                Toast.makeText(PaySlipActivity.this, "Cannot reach server", Toast.LENGTH_SHORT).show();
            }

            if (dialog != null) {
                dialog.dismiss();
            }
            super.onPostExecute(result);
        }
    }
}
