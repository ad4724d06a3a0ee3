/*
 * Lets a user pick a from/to date range and one or more names from a server lookup, then fetches a
 * report for them and shows the returned PDF inside the screen. onCreate starts permissionidApi,
 * which fills loanidarray with name and personnel-number pairs. The dropdown opens
 * CustomDialogLeaveCalSearch over those names, and the chosen names come back through the local
 * "leaveReportSearch" broadcast, which rebuilds the comma-joined dropdownlist. Tapping view maps
 * each chosen name back to its personnel number and posts them with the dates through
 * InsertRegistration, whose reply is decoded into pdfView. Each date is kept twice: as "dd MMM
 * yyyy" text in the TextViews and as a "MM-dd-yyyy" string in checkfromdate or chetodate, and the
 * request sends only the second form.
 */
package com.cs.ess.Activites;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import cc.cloudist.acplibrary.ACProgressFlower;

import com.cs.ess.Adapter.MSSLeaveCalAdapter;
import com.cs.ess.JSONParser;
import com.cs.ess.Models.MssOustandingdropResponce;
import com.cs.ess.R;
import com.cs.ess.SearchDialogs.CustomDialogLeaveCalSearch;
import com.cs.ess.Utils.Constants;
import com.cs.ess.Utils.NetworkUtil;
import com.github.barteksc.pdfviewer.PDFView;
import com.google.gson.JsonArray;
import com.xujiaji.happybubble.Auto;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MSSLeaveReportActivity extends Activity {

    ImageView backbtn;
    EditText mdate;
    PDFView pdfView;
    TextView view, fromdate, todate, suboadenttext;
    RelativeLayout fromdatelayout, todatelayout;
    Button submit;
    /**
     * Both pickers reset these to today when they open, compare them with the picked date, then
     * overwrite them; mMonth is zero-based as Calendar returns it.
     */
    private int mYear, mMonth, mDay;
    MSSLeaveCalAdapter madapter;
    public static RelativeLayout hidden_layout;
    CustomDialogLeaveCalSearch customDialogLeaveCalSearch;
    LinearLayout iddropdown;
    SharedPreferences userPrefs;
    String userid, strdate;
    /**
     * Set by both date listeners: true only when the picked day equals the day the picker opened
     * on, which is today.
     */
    Boolean isToday = false;
    public static int permissiontype = -1;
    /**
     * Static, so it outlives this activity instance; onCreate clears it for that reason. It gets
     * one false per lookup name on load and again on every dropdown open.
     */
    public static ArrayList<Boolean> namelist = new ArrayList<>();
    /**
     * Static list of selected names that the broadcast receiver matches against; this class only
     * clears and reads it, never adds to it.
     */
    public static ArrayList<String> pos = new ArrayList<>();
    private static final String TAG_DATA = "Data";
    /**
     * Lookup of name and personnel-number pairs from permissionidApi, used both to fill the
     * dropdown and to map selected names back to numbers.
     */
    ArrayList<MssOustandingdropResponce> loanidarray = new ArrayList<>();
    /**
     * Two parallel copies of the lookup names handed to the search dialog; the receiver matches
     * selections against leaveidarray1.
     */
    ArrayList<String> leaveidarray1 = new ArrayList<>();
    ArrayList<String> leaveidarray2 = new ArrayList<>();
    /**
     * The selected names split out of dropdownlist on each view tap.
     */
    ArrayList<String> transidarray = new ArrayList<>();
    /**
     * Personnel numbers sent as "MyDataList"; rebuilt on each view tap.
     */
    ArrayList<Integer> personalnum = new ArrayList<>();
    /**
     * chetodate and checkfromdate hold the range as "MM-dd-yyyy" request strings; dropdownlist
     * holds the selected names joined by commas, and is empty when nothing is selected.
     */
    String chetodate, checkfromdate, dropdownlist = "";

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context so ViewPump can intercept view inflation for this activity.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mss_leavecalender_activity);

        userPrefs = getSharedPreferences("USER_PREFS", Context.MODE_PRIVATE);
        // Defaults to an empty string when no id is stored; it goes into both the lookup URL and
        // the report body.
        userid = userPrefs.getString("UserId", "");

        // The static lists keep entries from an earlier instance of this screen, and the lookup
        // below appends to some of them, so they are emptied first.
        transidarray.clear();
        leaveidarray1.clear();
        leaveidarray2.clear();
        namelist.clear();
        pos.clear();
        personalnum.clear();


        // onPreExecute runs right here and shows the progress view, but onPostExecute runs on the
        // main thread only after onCreate returns, so the view lookups below are done by the time
        // the names arrive.
        new permissionidApi().execute(Constants.getoutstandingDrop + "?_userId=" + userid);
        mdate = (EditText) findViewById(R.id.date);
        view = (TextView) findViewById(R.id.view);
        pdfView = (PDFView) findViewById(R.id.pdfView);
        fromdate = findViewById(R.id.fromdate);
        todate = findViewById(R.id.todate);
        suboadenttext = findViewById(R.id.idspinner);
        fromdatelayout = findViewById(R.id.form_layout);
        todatelayout = findViewById(R.id.to_layout);
        hidden_layout = findViewById(R.id.hidden_layout);
        iddropdown = findViewById(R.id.dropdown);
        backbtn = (ImageView) findViewById(R.id.back_btn);

        backbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        /*from date and to date*/
        final SimpleDateFormat formatter = new SimpleDateFormat("dd MMM yyyy", Locale.US);
        // Display and request formats: picker month index 2 is shown as "Mar" but stored as "03".
        final SimpleDateFormat cformatter = new SimpleDateFormat("MM-dd-yyyy", Locale.US);
        Calendar calendar = Calendar.getInstance();
        String currentDate = formatter.format(calendar.getTime());
        fromdate.setText(currentDate);
        todate.setText(currentDate);
        // Both range ends start at today, so a report can be requested without touching either
        // picker.
        checkfromdate = cformatter.format(calendar.getTime());
        chetodate = cformatter.format(calendar.getTime());

        // Opens a picker on today and writes the chosen day into both the label and checkfromdate.
        fromdatelayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Get Current Date
                final Calendar c = Calendar.getInstance();
                mYear = c.get(Calendar.YEAR);
                mMonth = c.get(Calendar.MONTH);
                mDay = c.get(Calendar.DAY_OF_MONTH);
                DatePickerDialog dpd = new DatePickerDialog(MSSLeaveReportActivity.this,
                        new DatePickerDialog.OnDateSetListener() {


                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {
                                SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                                final SimpleDateFormat cformatter = new SimpleDateFormat("MM-dd-yyyy", Locale.US);
                                final SimpleDateFormat kseformatter = new SimpleDateFormat("EEEE yyyy", Locale.US);
                                SimpleDateFormat formatter = new SimpleDateFormat("dd MMM yyyy", Locale.US);
                                // The fields still hold today at this point, so this tests whether
                                // the user kept the preselected day.
                                if (year == mYear && monthOfYear == mMonth
                                        && dayOfMonth == mDay) {
                                    isToday = true;
                                } else {
                                    isToday = false;
                                }

                                mYear = year;
                                mDay = dayOfMonth;
                                mMonth = monthOfYear;
                                Date date = null;
                                try {
                                    // Rebuilds the date from ints without zero padding; for
                                    // example, dayOfMonth 7 and monthOfYear 0 give "7-1-" plus the
                                    // year. "dd-MM-yyyy" parsing still accepts one-digit fields,
                                    // and the +1 turns the zero-based month into a calendar month.
                                    date = sdf.parse(mDay + "-" + (mMonth + 1) + "-" + mYear);
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                                String kdate = formatter.format(date);
                                String currentWeekDate = kseformatter.format(date);
                                fromdate.setText(kdate);
                                checkfromdate = cformatter.format(date);
                                try {
                                    // Keeps the range ordered: a from date later than the current
                                    // to date drags the to date to the same day, in both the label
                                    // and chetodate.
                                    if (date.after(cformatter.parse(chetodate))) {
                                        todate.setText(kdate);
                                        chetodate = checkfromdate;
                                    }
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                            }
                        }, mYear, mMonth, mDay);
                // With the server date list loaded, the picker is limited to the span from the
                // list's first entry to its last. Entries are read as "yyyy-MM-dd'T'hh:mm:ss"
                // strings.
                if (Constants.calDisableDatesResponses.size() != 0) {
                    Date mDate = null, mNextDate = null;
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'hh:mm:ss", Locale.US);
                    try {
                        mDate = sdf.parse(Constants.calDisableDatesResponses.get(0).getParmTransDate());
                        mNextDate = sdf.parse(Constants.calDisableDatesResponses.get(Constants.calDisableDatesResponses.size() - 1).getParmTransDate());
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    Calendar calendarmindate = Calendar.getInstance();
                    calendarmindate.setTime(mDate);
                    Calendar calendarmaxdate = Calendar.getInstance();
                    calendarmaxdate.setTime(mNextDate);
                    dpd.getDatePicker().setMinDate(calendarmindate.getTimeInMillis());
                    dpd.getDatePicker().setMaxDate(calendarmaxdate.getTimeInMillis());

                }
                dpd.setTitle("Select Date");
                dpd.show();

            }
        });

        // Opens a picker on today and changes only the to date; the from date is left as it is.
        todatelayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Get Current Date
                final Calendar c = Calendar.getInstance();
                mYear = c.get(Calendar.YEAR);
                mMonth = c.get(Calendar.MONTH);
                mDay = c.get(Calendar.DAY_OF_MONTH);
                DatePickerDialog dpd = new DatePickerDialog(MSSLeaveReportActivity.this,
                        new DatePickerDialog.OnDateSetListener() {


                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {
                                SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                                final SimpleDateFormat cformatter = new SimpleDateFormat("MM-dd-yyyy", Locale.US);
                                final SimpleDateFormat kseformatter = new SimpleDateFormat("EEEE yyyy", Locale.US);
                                SimpleDateFormat formatter = new SimpleDateFormat("dd MMM yyyy", Locale.US);
                                if (year == mYear && monthOfYear == mMonth
                                        && dayOfMonth == mDay) {
                                    isToday = true;
                                } else {
                                    isToday = false;
                                }
                                mYear = year;
                                mDay = dayOfMonth;
                                mMonth = monthOfYear;
                                Date date = null;
                                try {
                                    date = sdf.parse(mDay + "-" + (mMonth + 1) + "-" + mYear);
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                                String kdate = formatter.format(date);
                                String currentWeekDate = kseformatter.format(date);
                                todate.setText(kdate);
                                chetodate = cformatter.format(date);
                            }
                        }, mYear, mMonth, mDay);
                // The lower bound here is the current from date, not the first list entry, so the
                // to date cannot be picked earlier than the from date. The upper bound is the last
                // list entry, as in the from picker. Without the list there are no bounds.
                if (Constants.calDisableDatesResponses.size() != 0) {

                    Date mDate = null, mNextDate = null;
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'hh:mm:ss", Locale.US);
                    SimpleDateFormat sdf2 = new SimpleDateFormat("MM-dd-yyyy", Locale.US);
                    try {
                        // checkfromdate is always in "MM-dd-yyyy" form, so it is parsed with that
                        // pattern rather than the server pattern.
                        mDate = sdf2.parse(checkfromdate);
                        mNextDate = sdf.parse(Constants.calDisableDatesResponses.get(Constants.calDisableDatesResponses.size() - 1).getParmTransDate());
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    Calendar calendarmindate = Calendar.getInstance();
                    calendarmindate.setTime(mDate);
                    Calendar calendarmaxdate = Calendar.getInstance();
                    calendarmaxdate.setTime(mNextDate);
                    dpd.getDatePicker().setMinDate(calendarmindate.getTimeInMillis());
                    dpd.getDatePicker().setMaxDate(calendarmaxdate.getTimeInMillis());

                }
                dpd.setTitle("Select Date");
                dpd.show();

            }
        });

        iddropdown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rebuilds the name lists from loanidarray on every open and resets each namelist
                // flag to false. The current dropdownlist string is passed in along with them.
                leaveidarray1.clear();
                leaveidarray2.clear();
                namelist.clear();
                for (int i = 0; i < loanidarray.size(); i++) {
                    leaveidarray1.add(loanidarray.get(i).getName());
                    leaveidarray2.add(loanidarray.get(i).getName());
                    namelist.add(false);
                }
                customDialogLeaveCalSearch = new CustomDialogLeaveCalSearch(MSSLeaveReportActivity.this,
                        leaveidarray1, leaveidarray2, "", false, dropdownlist);
                // Anchors the bubble dialog to the dropdown row and lets it pick its side around
                // that view.
                customDialogLeaveCalSearch.setClickedView(iddropdown)
                        .autoPosition(Auto.AROUND);
                customDialogLeaveCalSearch.show();

            }
        });

        /*date format*/
        final SimpleDateFormat st_format = new SimpleDateFormat("dd MMM yyyy", Locale.US);
        // Round-trips the display text back to request form; right after setup the label holds
        // today, so strdate becomes today as "MM-dd-yyyy".
        final SimpleDateFormat st_format_display = new SimpleDateFormat("MM-dd-yyyy", Locale.US);
        Date date = null;
        try {
            date = st_format.parse(fromdate.getText().toString());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        strdate = st_format_display.format(date);

        // Only warns; the lookup already started above does its own connectivity check.
        if (NetworkUtil.getConnectivityStatusString(this).equalsIgnoreCase("Not connected to Internet")) {
            Toast.makeText(getApplicationContext(), R.string.str_connection_error, Toast.LENGTH_SHORT).show();
        }

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                transidarray.clear();
                personalnum.clear();
                // An empty dropdownlist splits into one empty string, which matches no name, so
                // personalnum stays empty and the alert below is shown.
                String[] data = dropdownlist.split(",");
                for (int i = 0; i < data.length; i++) {
                    transidarray.add(data[i]);
                }
                // Every lookup entry whose name equals a selected name adds its number, in lookup
                // order rather than selection order. For example, "A,B" with A as 101 and B as 205
                // gives [101, 205]; a name listed twice in the lookup adds both of its numbers.
                for (int s = 0; s < loanidarray.size(); s++) {
                    for (int k = 0; k < transidarray.size(); k++) {
                        if (loanidarray.get(s).getName().equals(transidarray.get(k))) {
                            personalnum.add(Integer.parseInt(loanidarray.get(s).getPERSONNELNUMBER()));
                        }
                    }
                }

                Log.i("TAG", "personal.size: " + personalnum.size());
                Log.i("TAG", "personal: " + personalnum);
                if (personalnum.size() == 0) {
                    Constants.showOneButtonAlertDialog("Please Select Leave Reqest ID",
                            getResources().getString(R.string.app_name),
                            "Ok", MSSLeaveReportActivity.this);
                } else {
                    // Builds the request body, for example
                    // {"MyDataList":[101,205],"parmFromDate":"MM-dd-yyyy","parmToDate":"MM-dd-yyyy","parmUserId":...}.
                    JSONObject parent = new JSONObject();
                    try {
                        JsonArray personalArray = new JsonArray();
                        JSONArray personidarray = new JSONArray(personalnum);
                        parent.put("MyDataList", personidarray);
                        parent.put("parmFromDate", checkfromdate);
                        parent.put("parmToDate", chetodate);
                        parent.put("parmUserId", userid);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    Log.d("TAG", "parent: " + parent.toString());
                    // The selection is cleared as soon as the request starts, so the next report
                    // needs a fresh pick in the dialog; the dates are kept.
                    dropdownlist = "";
                    namelist.clear();
                    pos.clear();
                    suboadenttext.setText("" + dropdownlist);
                    new InsertRegistration().execute(parent.toString());

                }
            }
        });


        // Registered last, after every view the receiver touches has been found.
        LocalBroadcastManager.getInstance(this).registerReceiver(mReportSearch,
                new IntentFilter("leaveReportSearch"));

    }

    @Override
    protected void onDestroy() {
        // Left registered, the receiver of a closed screen would take the next screen's Done and
        // hide a dialog it never opened.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mReportSearch);
        super.onDestroy();
    }

    /**
     * Handles the dialog's Done: it rebuilds dropdownlist from the names in leaveidarray1 that
     * equal an entry of pos, ignoring case, and keeps leaveidarray1 order. For example, names
     * [A,B,C] with pos [C,A] give "A,C".
     */
    private BroadcastReceiver mReportSearch = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d("TAG", "onBroadcastReceive: Filter");

            Log.i("TAG", "leaveidarray1: " + leaveidarray1.size());
            Log.i("TAG", "nameslist: " + false);
            dropdownlist = "";
            for (int k = 0; k < leaveidarray1.size(); k++) {
                for (int l = 0; l < pos.size(); l++) {
                    if (leaveidarray1.get(k).equalsIgnoreCase(pos.get(l))) {
                        // Names already present in the string are skipped, so a name held twice
                        // in pos is added once.
                        if (!Constants.hasName(dropdownlist, leaveidarray1.get(k))) {
                            if (dropdownlist.equals("")) {
                                dropdownlist = leaveidarray1.get(k);
                            } else {
                                dropdownlist = dropdownlist + "," + leaveidarray1.get(k);
                            }
                        }
                    }
                }
            }

            Log.i("TAG", "dropdownlist: " + dropdownlist);
            suboadenttext.setText("" + dropdownlist);
            // Drops numbers from any earlier pick; the view tap recomputes them from the new
            // dropdownlist.
            personalnum.clear();
            customDialogLeaveCalSearch.hide();

            InputMethodManager imm2 = (InputMethodManager) getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            if (imm2 != null) {
                // toggleSoftInput flips the keyboard's visibility rather than only showing it.
                imm2.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
            }
        }
    };

    /**
     * Loads the name lookup with a GET through JSONParser, showing a progress view from start to
     * finish.
     */
    public class permissionidApi extends AsyncTask<String, Integer, String> {
        ACProgressFlower dialog = null;
        String response, networkStatus;

        @Override
        protected void onPreExecute() {
            // Emptied here, on the calling thread, so that index i in the loop below points to the
            // entry just added.
            loanidarray.clear();
            networkStatus = NetworkUtil.getConnectivityStatusString(MSSLeaveReportActivity.this);
            dialog = new ACProgressFlower.Builder(MSSLeaveReportActivity.this)
                    .direction(100)
                    .themeColor(Color.WHITE)
                    .fadeColor(Color.DKGRAY).build();
            dialog.show();

        }

        @Override
        protected String doInBackground(String... strings) {
            // Offline, no request is made and the "no internet" marker is returned. onPostExecute
            // then separates that marker, an empty reply and a null reply.
            if (!networkStatus.equalsIgnoreCase("Not connected to Internet")) {

                JSONParser jsonParser = new JSONParser();
                response = jsonParser.getJSONFromUrl(strings[0]);
                Log.i("TAG", "user response:" + response);
            } else {
                response = "no internet";
            }
            return response;
        }

        @Override
        protected void onPostExecute(String result) {
            if (result != null) {
                if (result.equalsIgnoreCase("no internet")) {
                    Toast.makeText(MSSLeaveReportActivity.this, "Connection error! please check the internet connection", Toast.LENGTH_SHORT).show();
                } else if (result.equals("")) {
                    Toast.makeText(MSSLeaveReportActivity.this, "Cannot reach server", Toast.LENGTH_SHORT).show();
                } else {
                    Log.i("TAG", "onPostExecute: ");
                    try {
                        JSONObject jOBJ = new JSONObject(result);
                        // Status, Message and MessageAr must all be present: a missing key throws,
                        // the catch below absorbs it, and no names are loaded.
                        boolean Status = jOBJ.getBoolean("Status");
                        String Message = jOBJ.getString("Message");
                        String MessageAr = jOBJ.getString("MessageAr");

                        JSONObject dataOBJ = jOBJ.getJSONObject(TAG_DATA);
                        // Names come from Data.GetOutstandingLoanReportLookup; if an element fails
                        // partway, the entries added before it stay.
                        JSONArray jsonArray = dataOBJ.getJSONArray("GetOutstandingLoanReportLookup");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            MssOustandingdropResponce taskDropRFDResponce = new MssOustandingdropResponce();
                            taskDropRFDResponce.setName(jsonObject.getString("Name"));
                            taskDropRFDResponce.setPERSONNELNUMBER(jsonObject.getString("PERSONNELNUMBER"));
                            loanidarray.add(taskDropRFDResponce);

                            // The parallel lists are appended in step with loanidarray, so the
                            // same index refers to the same person in each.
                            leaveidarray1.add(loanidarray.get(i).getName());
                            leaveidarray2.add(loanidarray.get(i).getName());
                            namelist.add(false);
                            Log.d("TAG", "idscount: " + loanidarray.size());

                        }
                        Log.d("TAG", "idscount: " + namelist.size());

                        LinearLayoutManager linearLayoutManagermanager = new LinearLayoutManager(MSSLeaveReportActivity.this);
                        linearLayoutManagermanager.setOrientation(LinearLayoutManager.VERTICAL);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                Toast.makeText(MSSLeaveReportActivity.this, "Cannot reach server", Toast.LENGTH_SHORT).show();
            }

            // Reached on every path, so the progress view always closes.
            if (dialog != null)
                dialog.dismiss();
            super.onPostExecute(result);

        }
    }


    /**
     * Posts the JSON body built by the view tap to the report endpoint with Basic authentication
     * and shows the PDF from the reply.
     */
    public class InsertRegistration extends AsyncTask<String, Integer, String> {
        ProgressDialog pDialog;
        ACProgressFlower dialog = null;
        String networkStatus;
        InputStream inputStream = null;
        StringBuilder sb;
        String response;

        @Override
        protected void onPreExecute() {
            networkStatus = NetworkUtil.getConnectivityStatusString(MSSLeaveReportActivity.this);
            dialog = new ACProgressFlower.Builder(MSSLeaveReportActivity.this)
                    .direction(100)
                    .themeColor(Color.WHITE)
                    .fadeColor(Color.DKGRAY).build();
            dialog.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            if (!networkStatus.equalsIgnoreCase("Not connected to Internet")) {


                try {
                    // Joins user and password as "user:password", the form Basic authentication
                    // encodes.
                    String postReceiverUrl = Constants.API_USER_NAME + ":" + Constants.API_PASSWORD;


                    // 1. create HttpClient
                    HttpClient httpclient = new DefaultHttpClient();

                    // 2. make POST request to the given URL
                    HttpPost httpPost = new HttpPost(Constants.getLeaveCalReport);
                    Log.i("TAG", "doInBackground: " + Constants.getLeaveCalReport);

                    // NO_WRAP keeps the encoded value on one line, which a header value needs.
                    String base64EncodedCredentials = Base64.encodeToString(postReceiverUrl.getBytes(), Base64.NO_WRAP);
                    httpPost.setHeader(new BasicHeader("Authorization",
                            "Basic " + base64EncodedCredentials));

                    // The body is sent as UTF-8 JSON, with matching Accept and Content-type
                    // headers below.
                    StringEntity se = new StringEntity(strings[0], "UTF-8");
                    httpPost.setEntity(se);

                    httpPost.setHeader("Accept", "application/json");
                    httpPost.setHeader("Content-type",
                            "application/json");

                    HttpResponse httpResponse = httpclient.execute(httpPost);
                    // The whole reply body is read into one string before returning.
                    inputStream = httpResponse.getEntity().getContent();

                    if (inputStream != null) {
                        response = convertInputStreamToString(inputStream);
                        return response;
                    }

                } catch (Exception e) {
                    // getLocalizedMessage can be null, so the log call is guarded; the inner catch
                    // keeps a failure of that call from escaping.
                    try {
                        Log.d("InputStream", e.getLocalizedMessage());
                    } catch (Exception e1) {

                        Log.e("Buffer Error", "Error converting result " + e1.toString());
                    }
                }

                Log.i("TAG", "user response:" + response);
                // After an exception, or when the entity has no content stream, response is still
                // null, which onPostExecute reports as "Cannot reach server".
                return response;
            }
            return "no internet";
        }

        @Override
        protected void onPostExecute(String result) {
            if (result != null) {
                if (result.equalsIgnoreCase("no internet")) {
                    Toast.makeText(MSSLeaveReportActivity.this, "Connection error! please check the internet connection", Toast.LENGTH_SHORT).show();
                } else if (result.equals("")) {
                    Toast.makeText(MSSLeaveReportActivity.this, "Cannot reach server", Toast.LENGTH_SHORT).show();
                } else {
                    Log.d("TAG", "onPostExecute: else " + result);
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(result);

                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(MSSLeaveReportActivity.this, "Unable to load report", Toast.LENGTH_SHORT).show();
                    }
                    // A reply that is not JSON has already shown its toast above and skips this
                    // block.
                    if (jsonObject != null) {
                        try {
                            // All three keys are required; only the Base64 payload feeds the
                            // viewer.
                            String base64data = jsonObject.getString("getBaseSixFour");
                            String fileExt = jsonObject.getString("getFileExt");
                            String filname = jsonObject.getString("getFileName");
                            try {
                                // Malformed input throws and is caught below, leaving the view
                                // unchanged.
                                byte[] pdfAsBytes = Base64.decode(base64data, Base64.DEFAULT);
                                // The decoded bytes are handed straight to the PDF view, which
                                // renders them as a document.
                                pdfView.fromBytes(pdfAsBytes).load();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } catch (JSONException e) {
                            // missing fields: the user is told the report could not be loaded
                            e.printStackTrace();
                            Toast.makeText(MSSLeaveReportActivity.this, "Unable to load report", Toast.LENGTH_SHORT).show();
                        }
                    }

                }
            } else {
                Toast.makeText(MSSLeaveReportActivity.this, "Cannot reach server", Toast.LENGTH_SHORT).show();
            }

            // Closes the progress view whether the report loaded or not.
            if (dialog != null)
                dialog.dismiss();
            super.onPostExecute(result);

        }
    }

    /**
     * Reads the reply as UTF-8 line by line and joins the lines with no separator, so "a\nb"
     * becomes "ab". That drops nothing a JSON parser needs, because JSON strings cannot hold raw
     * line breaks.
     */
    private static String convertInputStreamToString(InputStream inputStream) throws IOException {
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"), 8);
        String line = "";
        String result = "";
        try {
            while ((line = bufferedReader.readLine()) != null)
                result += line;
        } finally {
            // Closes the stream after the read, also when readLine throws; an IOException from
            // readLine still propagates to the caller's catch.
            inputStream.close();
        }
        return result;

    }


}
