/*
 * Lets a user pick a from/to date range and one or more names from a server lookup, then posts
 * them to a report endpoint and shows the returned PDF. onCreate starts permissionidApi, which
 * fills loanidarray with Name and PERSONNELNUMBER pairs. The dropdown opens
 * CustomDialogOutStandingSearch over those names, and the receiver for the local broadcast
 * "OutStandingReportSearch" builds the comma-joined dropdownlist from the static pos list. The
 * view button maps those names back to personnel numbers and runs InsertRegistration, which
 * decodes a base64 field into the PDFView. The public static lists namelist and pos are reachable
 * from other classes; this class reads pos but never adds to it.
 */
package com.cs.ess.Activites;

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

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import cc.cloudist.acplibrary.ACProgressConstant;
import cc.cloudist.acplibrary.ACProgressFlower;

import com.cs.ess.Adapter.SuboredintDropAdapter;
import com.cs.ess.JSONParser;
import com.cs.ess.Models.MssOustandingdropResponce;
import com.cs.ess.R;
import com.cs.ess.SearchDialogs.CustomDialogOutStandingSearch;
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

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The screen state lives in fields shared by the click listeners, the broadcast receiver and the
 * two AsyncTasks. All of them run their callbacks on the main thread, so only doInBackground runs
 * off it, and it touches none of these fields.
 */
public class MSSOutStandingLoanActivity extends AppCompatActivity {

    PDFView pdfView;
    TextView fromdate, todate;
    RelativeLayout fromdatelayout, todatelayout;
    Button submit;
    /**
     * checkfromdate and chetodate hold the chosen range as yyyy-MM-dd text and are sent unchanged
     * as parmFromDate and parmToDate. strdate holds the initial from-date as MM-dd-yyyy.
     */
    String chetodate, checkfromdate, strdate;
    TextView view;
    TextView suboadenttext;
    EditText mdate;
    LinearLayout iddropdown;
    public static RelativeLayout hidden_layout;
    SharedPreferences userPrefs;
    /**
     * Filled by permissionidApi; it is the only source for turning a selected name back into its
     * PERSONNELNUMBER when the report is requested.
     */
    ArrayList<MssOustandingdropResponce> loanidarray = new ArrayList<>();
    /**
     * Both name lists are rebuilt from loanidarray each time the dropdown opens and are handed to
     * the dialog. The receiver matches pos against leaveidarray1.
     */
    ArrayList<String> leaveidarray1 = new ArrayList<String>();
    ArrayList<String> leaveidarray2 = new ArrayList<String>();
    SuboredintDropAdapter madapter;
    /**
     * Reset to today each time a picker opens, then overwritten with the picked date inside
     * onDateSet.
     */
    private int mYear, mMonth, mDay;
    CustomDialogOutStandingSearch customDialogOutStandingSearch;
    /**
     * Holds one false flag per lookup name, kept in step with leaveidarray1.
     */
    public static ArrayList<Boolean> namelist = new ArrayList<>();
    public static ArrayList<String> pos = new ArrayList<>();
    public static int permissiontype = -1;
    Boolean isToday = false;
    ArrayList<String> transidarray = new ArrayList<>();
    ArrayList<Integer> personalnum = new ArrayList<>();
    String userid;
    /**
     * Comma-joined selected names; an empty string means nothing is selected. It is passed to the
     * dialog when it opens and is cleared after each report request.
     */
    String dropdownlist = "";
    ImageView backbtn;

    @Override
    protected void attachBaseContext(Context base) {
        // Wraps the base context so that views inflated by this activity pass through ViewPump's
        // interceptors.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(base));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mss_outstandingloan_activity);

        // userid falls back to an empty string when no UserId is stored. It is appended to the
        // lookup URL and sent as parmUserId.
        userPrefs = getSharedPreferences("USER_PREFS", MODE_PRIVATE);
        userid = userPrefs.getString("UserId", "");

        // namelist and pos are static, so they outlive the previous instance of this screen;
        // clearing them here stops earlier names or selections from carrying into a new visit.
        transidarray.clear();
        leaveidarray1.clear();
        leaveidarray2.clear();
        namelist.clear();
        pos.clear();
        personalnum.clear();

        // The lookup starts before the views are bound. That works because onPostExecute is posted
        // to the main thread and runs only after onCreate has returned; it fills only the lists,
        // not the views.
        new permissionidApi().execute(Constants.getoutstandingDrop + "?_userId=" + userid);
        Log.i("TAG", "getoutstandingDrop: " + Constants.getoutstandingDrop + "?_userId=" + userid);
        mdate = (EditText) findViewById(R.id.date);
        view = (TextView) findViewById(R.id.view);
        pdfView = (PDFView) findViewById(R.id.pdfView);
        fromdate = (TextView) findViewById(R.id.fromdate);
        todate = (TextView) findViewById(R.id.todate);
        suboadenttext = (TextView) findViewById(R.id.idspinner);
        fromdatelayout = (RelativeLayout) findViewById(R.id.form_layout);
        todatelayout = (RelativeLayout) findViewById(R.id.to_layout);
        hidden_layout = (RelativeLayout) findViewById(R.id.hidden_layout);
        iddropdown = (LinearLayout) findViewById(R.id.dropdown);
        backbtn = (ImageView) findViewById(R.id.back_btn);

        backbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Both shown dates start at today. The display text uses dd MMM yyyy, while the check
        // strings sent to the server use yyyy-MM-dd.
        final SimpleDateFormat outputFormat = new SimpleDateFormat("dd MMM yyyy", Locale.US);
        final SimpleDateFormat checkformat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

        Calendar cal = Calendar.getInstance();
        String date = outputFormat.format(cal.getTime());

        fromdate.setText(date);
        todate.setText(date);
        checkfromdate = checkformat.format(cal.getTime());
        chetodate = checkformat.format(cal.getTime());

        fromdatelayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker always opens on today. The same three fields let onDateSet tell
                // whether the user kept today.
                final Calendar c = Calendar.getInstance();
                mYear = c.get(Calendar.YEAR);
                mMonth = c.get(Calendar.MONTH);
                mDay = c.get(Calendar.DAY_OF_MONTH);
                DatePickerDialog datePickerDialog = new DatePickerDialog(MSSOutStandingLoanActivity.this,
                        new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {
                                SimpleDateFormat f1 = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                                SimpleDateFormat sourceFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                                SimpleDateFormat sfd = new SimpleDateFormat("EEEE yyyy", Locale.US);
                                final SimpleDateFormat outputFormat1 = new SimpleDateFormat("dd MMM yyyy", Locale.US);
                                if (year == mYear && monthOfYear == mMonth && dayOfMonth == mDay) {
                                    isToday = true;
                                } else {
                                    isToday = false;
                                }
                                mYear = year;
                                mDay = dayOfMonth;
                                mMonth = monthOfYear;
                                Date startDate = null;
                                try {
                                    // monthOfYear is zero-based, so 1 is added before parsing. For
                                    // example, monthOfYear 0 with dayOfMonth 7 builds "7-1-" plus
                                    // the year, which the dd-MM-yyyy parser reads as 7 January of
                                    // that year.
                                    startDate = f1.parse(mDay + "-" + (mMonth + 1) + "-" + mYear);

                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                                String newDate = outputFormat1.format(startDate);
                                sfd.format(startDate);
                                fromdate.setText(newDate);
                                // The from-date string is stored before the comparison, so the
                                // to-date copies it directly when it has to move.
                                checkfromdate = sourceFormat.format(startDate);
                                try {
                                    // Both sides are midnight dates taken from yyyy-MM-dd, so
                                    // picking the same day as the to-date is not "after" and
                                    // leaves the to-date as it was.
                                    if (startDate.after(sourceFormat.parse(chetodate))) {
                                        todate.setText(newDate);
                                        chetodate = checkfromdate;
                                    }
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                            }

                        }, mYear, mMonth, mDay);
                // When the shared disabled-dates list has entries, the picker is limited to the
                // span between the first and the last entry's parmTransDate. The first entry is
                // used as the minimum and the last as the maximum, so the list is taken to be in
                // ascending order. With an empty list the picker has no limits.
                if (Constants.calDisableDatesResponses.size() != 0) {
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'hh:mm:ss", Locale.US);
                    Date convertedDate = null, convertedDate1 = null;
                    try {
                        convertedDate = sdf.parse(Constants.calDisableDatesResponses.get(0).getParmTransDate());
                        convertedDate1 = sdf.parse(Constants.calDisableDatesResponses.get(Constants.calDisableDatesResponses.size() - 1).getParmTransDate());
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    Calendar cal = Calendar.getInstance();
                    cal.setTime(convertedDate);
                    Calendar cal1 = Calendar.getInstance();
                    cal1.setTime(convertedDate1);

                    datePickerDialog.getDatePicker().setMinDate(cal.getTimeInMillis());
                    datePickerDialog.getDatePicker().setMaxDate(cal1.getTimeInMillis());
                }

                datePickerDialog.setTitle("Select Date");
                datePickerDialog.show();
            }
        });

        todatelayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Calendar c = Calendar.getInstance();
                mYear = c.get(Calendar.YEAR);
                mMonth = c.get(Calendar.MONTH);
                mDay = c.get(Calendar.DAY_OF_MONTH);
                DatePickerDialog datePickerDialog = new DatePickerDialog(MSSOutStandingLoanActivity.this,
                        new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {
                                SimpleDateFormat f1 = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                                SimpleDateFormat sourceFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                                SimpleDateFormat sfd = new SimpleDateFormat("EEEE yyyy", Locale.US);
                                final SimpleDateFormat outputFormat1 = new SimpleDateFormat("dd MMM yyyy", Locale.US);
                                if (year == mYear && monthOfYear == mMonth && dayOfMonth == mDay) {
                                    isToday = true;
                                } else {
                                    isToday = false;
                                }
                                mYear = year;
                                mDay = dayOfMonth;
                                mMonth = monthOfYear;
                                Date startDate = null;
                                try {
                                    startDate = f1.parse(mDay + "-" + (mMonth + 1) + "-" + mYear);

                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                                String newDate = outputFormat1.format(startDate);
                                sfd.format(startDate);
                                todate.setText(newDate);
                                // This handler does not compare the new date with the from-date.
                                // The only ordering comes from setMinDate below, which is applied
                                // only when the disabled-dates list is non-empty.
                                chetodate = sourceFormat.format(startDate);
                            }

                        }, mYear, mMonth, mDay);
                if (Constants.calDisableDatesResponses.size() != 0) {
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'hh:mm:ss", Locale.US);
                    // checkfromdate is stored as yyyy-MM-dd, so it needs this pattern rather than
                    // the timestamp pattern used for the list entry.
                    SimpleDateFormat checkformat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                    Date convertedDate = null, convertedDate1 = null;
                    try {
                        // The to-date cannot fall before the currently chosen from-date. It also
                        // cannot pass the last disabled-date entry. A from-date changed later to
                        // after the chosen to-date moves the to-date up to it.
                        convertedDate = checkformat.parse(checkfromdate);
                        convertedDate1 = sdf.parse(Constants.calDisableDatesResponses.get(Constants.calDisableDatesResponses.size() - 1).getParmTransDate());
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    Calendar cal = Calendar.getInstance();
                    cal.setTime(convertedDate);
                    Calendar cal1 = Calendar.getInstance();
                    cal1.setTime(convertedDate1);

                    datePickerDialog.getDatePicker().setMinDate(cal.getTimeInMillis());
                    datePickerDialog.getDatePicker().setMaxDate(cal1.getTimeInMillis());
                }

                datePickerDialog.setTitle("Select Date");
                datePickerDialog.show();
            }
        });

        // dropdown button click for selecting the dropdown values
        iddropdown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The lists are rebuilt from loanidarray with every flag set to false, so each
                // opening of the dialog starts from the full lookup. The receiver later matches
                // pos against this same leaveidarray1.
                leaveidarray1.clear();
                leaveidarray2.clear();
                namelist.clear();

                for (int i = 0; i < loanidarray.size(); i++) {
                    leaveidarray1.add(loanidarray.get(i).getName());
                    leaveidarray2.add(loanidarray.get(i).getName());
                    namelist.add(false);
                }
                // The dialog is anchored to the dropdown row and placed around it. The cast gives
                // back the subtype after the chained positioning calls.
                customDialogOutStandingSearch = (CustomDialogOutStandingSearch)
                        new CustomDialogOutStandingSearch(MSSOutStandingLoanActivity.this, leaveidarray1, leaveidarray2, "", false,dropdownlist)
                                .setClickedView(iddropdown)
                                .autoPosition(Auto.AROUND);
                customDialogOutStandingSearch.show();
            }
        });

        // Reparses the displayed from-date, which at this point is still today, into MM-dd-yyyy.
        SimpleDateFormat spf = new SimpleDateFormat("dd MMM yyyy", Locale.US);
        SimpleDateFormat currentFormat = new SimpleDateFormat("MM-dd-yyyy", Locale.US);
        Date datea = null;
        try {
            datea = spf.parse(fromdate.getText().toString());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        strdate = currentFormat.format(datea);
        // This check only warns the user. The lookup has already been started, and each task
        // checks connectivity again on its own.
        String status = NetworkUtil.getConnectivityStatusString(this);
        if (status.equalsIgnoreCase("Not connected to Internet")) {
            Toast.makeText(getApplicationContext(), R.string.str_connection_error, Toast.LENGTH_SHORT).show();
        }

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                transidarray.clear();
                personalnum.clear();


                // Splitting an empty dropdownlist gives one empty string, which matches no name,
                // so personalnum stays empty and the alert below is shown. "A,B" splits into "A"
                // and "B".
                String hobbies[] = dropdownlist.split(",");
                for (int i = 0; i < hobbies.length; i++) {
                    transidarray.add(hobbies[i]);
                }
                // Names are matched exactly. If two lookup entries share a name, both of their
                // personnel numbers are added. Integer.parseInt needs a numeric PERSONNELNUMBER; a
                // non-numeric one throws out of this click handler.
                for (int i = 0; i < loanidarray.size(); i++) {
                    for (int j = 0; j < transidarray.size(); j++) {
                        if (loanidarray.get(i).getName().equals(transidarray.get(j))) {
                            personalnum.add(Integer.parseInt(loanidarray.get(i).getPERSONNELNUMBER()));
                        }
                    }
                }

                Log.i("TAG", "personal.size: " + personalnum.size());
                Log.i("TAG", "personal: " + personalnum);
                if (personalnum.size() == 0) {
                    Constants.showOneButtonAlertDialog("Please Select Loan Reqest ID", MSSOutStandingLoanActivity.this.getResources().getString(R.string.app_name),
                            "Ok", MSSOutStandingLoanActivity.this);
                } else {
                    // The payload carries MyDataList, the array of personnel numbers, plus the
                    // range and the user id. The report service receives nothing else from this
                    // screen.
                    JSONObject parent = new JSONObject();
                    try {

                        JsonArray array = new JsonArray();
                        parent.put("MyDataList", new JSONArray(personalnum));
                        parent.put("parmFromDate", checkfromdate);
                        parent.put("parmToDate", chetodate);
                        parent.put("parmUserId", userid);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    Log.d("TAG", "parent: " + parent.toString());
                    // The selection and its shown text are cleared before the request, so the next
                    // report needs a fresh pick from the dropdown.
                    dropdownlist = "";
                    namelist.clear();
                    pos.clear();
                    suboadenttext.setText("" + dropdownlist);
                    new InsertRegistration().execute(parent.toString());

                }
            }
        });
        // Registered last in onCreate and removed in onDestroy; the action string must match what
        // the search dialog broadcasts.
        LocalBroadcastManager.getInstance(this).registerReceiver(mReportSearch,
                new IntentFilter("OutStandingReportSearch"));
    }

    @Override
    protected void onDestroy() {
        // Left registered, the receiver of a closed screen would take the next screen's Done and
        // hide a dialog it never opened.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mReportSearch);
        super.onDestroy();
    }

    public void initView() {

    }

    //receiving broadcast data from OutStandingReportSearch
    private BroadcastReceiver mReportSearch = new BroadcastReceiver() {
        // The dialog sends this broadcast when its choice is confirmed. The receiver turns pos
        // into the shown text, then closes the dialog.
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d("TAG", "onBroadcastReceive: Filter");

            Log.i("TAG", "leaveidarray1: " + leaveidarray1.size());
            // Rebuilds dropdownlist from the names in pos, in lookup order, so a name unticked
            // since the last Done is dropped. Names already in the text are skipped.
            dropdownlist = "";
            for (int i = 0; i < leaveidarray1.size(); i++) {
                for (int j = 0; j < pos.size(); j++) {
                    if (leaveidarray1.get(i).equalsIgnoreCase(pos.get(j))) {
                        if (!Constants.hasName(dropdownlist, leaveidarray1.get(i))) {

                            if (dropdownlist.equals("")) {
                                dropdownlist = leaveidarray1.get(i);
                            } else {
                                dropdownlist = dropdownlist + "," + leaveidarray1.get(i);
                            }
                        }
                    }
                }
            }
            Log.i("TAG", "dropdownlist: " + dropdownlist);
            suboadenttext.setText("" + dropdownlist);
            // personalnum is rebuilt from dropdownlist on the next view click, so any old numbers
            // are dropped here.
            personalnum.clear();
            // This relies on the dialog having been opened from the dropdown, since that click is
            // the only place this field is set. hide() keeps the dialog object, but the next
            // opening creates a new one anyway.
            customDialogOutStandingSearch.hide();
            InputMethodManager imm;
            // toggleSoftInput flips the keyboard's visibility rather than setting it. Whether it
            // shows or hides depends on its state when the dialog closes.
            imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null)
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        }
    };

    /**
     * Posts the JSON payload to the report endpoint and hands back the raw body. It returns "no
     * internet" when offline and null when the request throws.
     */
    public class InsertRegistration extends AsyncTask<String, Integer, String> {
        ACProgressFlower dialog = null;
        InputStream inputStream = null;
        String response;
        String networkStatus;
        ProgressDialog pDialog;
        StringBuilder sb;

        protected void onPreExecute() {
            // Connectivity is read on the main thread before the work starts, so doInBackground
            // needs no Context.
            networkStatus = NetworkUtil.getConnectivityStatusString(MSSOutStandingLoanActivity.this);
            dialog = new ACProgressFlower.Builder(MSSOutStandingLoanActivity.this)
                    .direction(ACProgressConstant.DIRECT_CLOCKWISE)
                    .themeColor(Color.WHITE)
                    .fadeColor(Color.DKGRAY).build();
            dialog.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            if (!networkStatus.equalsIgnoreCase("Not connected to Internet")) {
                HttpClient client = null;
                try {
                    // Basic authentication: the user name and password are joined with a colon and
                    // base64 encoded with NO_WRAP, so the header value has no line break.
                    String usernamePassword = Constants.API_USER_NAME + ":" + Constants.API_PASSWORD;
                    client = new DefaultHttpClient();
                    HttpPost httpPost = new HttpPost(Constants.getoutstandingloanReport);
                    Log.i("TAG", "doInBackground: " + Constants.getoutstandingloanReport);
                    String encoding = Base64.encodeToString(usernamePassword.getBytes(), Base64.NO_WRAP);
                    httpPost.setHeader(new BasicHeader("Authorization", "Basic " + encoding));
                    // strings[0] is the JSON built in the view click, sent as a UTF-8 body with
                    // JSON content headers.
                    httpPost.setEntity(new StringEntity(strings[0], "UTF-8"));
                    httpPost.setHeader("Accept", "application/json");
                    httpPost.setHeader("Content-type", "application/json");
                    HttpResponse httpResponse = client.execute(httpPost);
                    HttpEntity httpEntity = httpResponse.getEntity();
                    inputStream = httpEntity.getContent();
                    if (inputStream != null) {
                        // The body is fully read before the return value is handed back. The
                        // finally block then shuts down the connection manager on both the success
                        // and the failure path.
                        response = convertInputStreamToString(inputStream);
                        return response;
                    }
                } catch (Exception e) {
                    // getLocalizedMessage can be null, and Android's Log throws when given a null
                    // message, hence the inner catch. Either way response stays null, which
                    // onPostExecute reports as "Cannot reach server".
                    try {
                        Log.d("InputStream", e.getLocalizedMessage());
                    } catch (Exception squish) {
                        Log.e("Buffer Error", "Error converting result " + squish.toString());
                    }
                } finally {
                    if (client != null) {
                        client.getConnectionManager().shutdown();
                    }
                }

                Log.i("TAG", "user response:" + response);
            } else {
                return "no internet";
            }
            return response;
        }

        /**
         * Four outcomes are told apart here. A null response and an empty body both show "Cannot
         * reach server"; the "no internet" sentinel shows a connection message; anything else is
         * parsed as JSON.
         */
        protected void onPostExecute(String response) {
            if (response != null) {
                if (response.equalsIgnoreCase("no internet")) {
                    Toast.makeText(MSSOutStandingLoanActivity.this, "Connection error! please check the internet connection", Toast.LENGTH_SHORT).show();
                } else if (response.equals("")) {
                    Toast.makeText(MSSOutStandingLoanActivity.this, "Cannot reach server", Toast.LENGTH_SHORT).show();
                } else {
                    Log.d("TAG", "onPostExecute: else " + response);
                    JSONObject json = null;
                    try {
                        json = new JSONObject(response);
                        try {
                            // A reply without these keys ends here with a short message to the user.
                            // The progress dialog is still dismissed below.
                            String base64String = json.getString("getBaseSixFour");
                            String getFileExt = json.getString("getFileExt");
                            String getFileName = json.getString("getFileName");
                            try {
                                // The whole base64 string is decoded into bytes and loaded
                                // straight into the PDFView. A decode or render failure is only
                                // logged, with no message to the user.
                                byte[] bytebase64 = Base64.decode(base64String, Base64.DEFAULT);
                                pdfView.fromBytes(bytebase64).load();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(MSSOutStandingLoanActivity.this, "Report not available", Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            } else {
                Toast.makeText(MSSOutStandingLoanActivity.this, "Cannot reach server", Toast.LENGTH_SHORT).show();
            }
            // Reached on every path, so the progress dialog opened in onPreExecute is always
            // dismissed.
            if (dialog != null) {
                dialog.dismiss();
            }
            super.onPostExecute(response);
        }
    }

    /**
     * Reads the stream line by line and joins the lines with no separator, so "ab" and "cd" on two
     * lines become "abcd". It closes the stream itself. IOException goes to the caller, where
     * doInBackground's catch handles it.
     */
    private static String convertInputStreamToString(InputStream inputStream) throws IOException {
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"), 8);
        StringBuilder sb = new StringBuilder();
        String line = "";
        while ((line = bufferedReader.readLine()) != null) {
            sb.append(line);
        }
        inputStream.close();
        return sb.toString();
    }

    /**
     * Fetches the lookup of names and personnel numbers for the dropdown. It uses the same "no
     * internet" sentinel and toasts as InsertRegistration.
     */
    public class permissionidApi extends AsyncTask<String, Integer, String> {

        ACProgressFlower dialog = null;
        String response;
        String networkStatus;

        protected void onPreExecute() {

            // loanidarray is cleared before each run. This keeps loanidarray.get(j) in the loop
            // below the same entry as the one just added.
            loanidarray.clear();
            networkStatus = NetworkUtil.getConnectivityStatusString(MSSOutStandingLoanActivity.this);
            dialog = new ACProgressFlower.Builder(MSSOutStandingLoanActivity.this)
                    .direction(ACProgressConstant.DIRECT_CLOCKWISE)
                    .themeColor(Color.WHITE)
                    .fadeColor(Color.DKGRAY).build();
            dialog.show();
        }

        @Override
        protected String doInBackground(String... arg0) {
            if (!networkStatus.equalsIgnoreCase("Not connected to Internet")) {
                JSONParser jParser = new JSONParser();
                String json = jParser.getJSONFromUrl(arg0[0]);
                response = json;
                Log.i("TAG", "user response:" + response);
            } else {
                return "no internet";
            }
            return response;
        }

        protected void onPostExecute(String response) {
            if (response != null) {

                if (response.equalsIgnoreCase("no internet")) {
                    Toast.makeText(MSSOutStandingLoanActivity.this, "Connection error! please check the internet connection", Toast.LENGTH_SHORT).show();
                } else if (response.equals("")) {
                    Toast.makeText(MSSOutStandingLoanActivity.this, "Cannot reach server", Toast.LENGTH_SHORT).show();
                } else {
                    Log.i("TAG", "onPostExecute: ");
                    JSONObject json;
                    try {
                        json = new JSONObject(response);
                        try {
                            // Status, Message and MessageAr must all be present. A missing key
                            // throws before Data is read, and the inner catch then leaves the
                            // lists empty without any message. The list is filled whatever Status
                            // holds.
                            Boolean status = json.getBoolean("Status");
                            String message = json.getString("Message");
                            String Messagear = json.getString("MessageAr");

                            JSONObject data = json.getJSONObject("Data");

                            // Each entry is added to loanidarray and both name lists, with a false
                            // flag in namelist, so the four lists stay the same length and in the
                            // same order. If an entry lacks Name or PERSONNELNUMBER, the loop
                            // stops there and the entries already added are kept.
                            JSONArray array = data.getJSONArray("GetOutstandingLoanReportLookup");
                            for (int j = 0; j < array.length(); j++) {

                                JSONObject jsonobject = array.getJSONObject(j);
                                MssOustandingdropResponce res = new MssOustandingdropResponce();

                                res.setName(jsonobject.getString("Name"));

                                res.setPERSONNELNUMBER(jsonobject.getString("PERSONNELNUMBER"));

                                loanidarray.add(res);
                                leaveidarray1.add(loanidarray.get(j).getName());
                                leaveidarray2.add(loanidarray.get(j).getName());
                                namelist.add(false);

                                Log.d("TAG", "idscount: " + loanidarray.size());
                            }
                            Log.d("TAG", "idscount: " + namelist.size());

                            new LinearLayoutManager(MSSOutStandingLoanActivity.this).setOrientation(LinearLayoutManager.VERTICAL);
                        } catch (JSONException e) {

                        }
                    } catch (JSONException e) {

                        e.printStackTrace();
                    }
                }

            } else {
                Toast.makeText(MSSOutStandingLoanActivity.this, "Cannot reach server", Toast.LENGTH_SHORT).show();
            }
            // Dismissed on every path, including the no-internet and failed-parse cases.
            if (dialog != null) {
                dialog.dismiss();
            }
            super.onPostExecute(response);

        }

    }
}
