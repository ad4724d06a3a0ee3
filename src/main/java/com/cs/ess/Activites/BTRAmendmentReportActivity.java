/*
 * Loads the signed-in user's business trip amendment requests, shows them as labels in a dropdown
 * list, and then fetches the chosen request's report as a Base64 PDF and draws it in a PDF viewer.
 * onCreate resets the selection state and starts permissionidApi, whose onPostExecute fills
 * loanidarray, leaveidarray1 (labels) and transidarray (trip IDs) in the same loop, so one index
 * matches across all three. The dropdown hands leaveidarray1 to BTRAmendmentReportTypeAdapter.
 * initView and the view click handler both use the static permissiontype as an index into these
 * lists. The click handler passes the matching trip ID to GetBTRAmendmentreportApi, which decodes
 * the returned Base64 data and loads it into pdfView.
 */
package com.cs.ess.Activites;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;

import cc.cloudist.acplibrary.ACProgressConstant;
import cc.cloudist.acplibrary.ACProgressFlower;

import com.cs.ess.Adapter.BTRAmendmentReportTypeAdapter;
import com.cs.ess.JSONParser;
import com.cs.ess.JSONParser1;
import com.cs.ess.Models.BTRReportLookupResponse;
import com.cs.ess.R;
import com.cs.ess.Utils.Constants;
import com.cs.ess.Utils.NetworkUtil;
import com.github.barteksc.pdfviewer.PDFView;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BTRAmendmentReportActivity extends Activity {
    TextView view;
    PDFView pdfView;
    TextView suboadenttext;
    ListView filter_list;
    /**
     * Static, so it outlives this instance; onDestroy clears it only while it still points at this
     * instance's view.
     */
    public static RelativeLayout hidden_layout;
    SharedPreferences userPrefs;
    String userid;
    ImageView backbtn;
    Button submit;
    RelativeLayout iddropdown;
    /**
     * Index of the chosen request in leaveidarray1 and transidarray; -1 means nothing is chosen,
     * which the view click handler checks before building the report URL.
     */
    public static int permissiontype = -1;
    private int mYear, mMonth, mDay;
    BTRAmendmentReportTypeAdapter madapter;
    /**
     * Gets one false before the lookup loop and one more per request, so three requests leave four
     * entries.
     */
    public static ArrayList<Boolean> namelist = new ArrayList<Boolean>();
    public static ArrayList<Integer> pos = new ArrayList<Integer>();
    Boolean isToday = false;
    String strdate, chetodate, checkfromdate;
    /**
     * loanidarray, leaveidarray1 and transidarray are appended in the same loop iteration, so
     * index i in one names the same request in the others.
     */
    ArrayList<BTRReportLookupResponse> loanidarray = new ArrayList<BTRReportLookupResponse>();
    ArrayList<String> leaveidarray1 = new ArrayList<>();
    ArrayList<String> transidarray = new ArrayList<>();
    ArrayList<Integer> personalnum = new ArrayList<Integer>();
    String dropdownlist = "";

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with ViewPump so views inflated by this activity pass through its
        // interceptors.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.btr_amendment_report_activity);
        userPrefs = getSharedPreferences("USER_PREFS", MODE_PRIVATE);


        userid = userPrefs.getString("UserId", "");
        // namelist, pos and permissiontype are static and would keep values from an earlier
        // instance, so they are reset before the lookup refills them; resetting permissiontype
        // keeps an old index from selecting a request in the new list.
        transidarray.clear();
        leaveidarray1.clear();
        namelist.clear();
        pos.clear();
        personalnum.clear();
        permissiontype = -1;
        // AsyncTask posts onPostExecute to the main thread, so it runs after onCreate returns and
        // the views below are already bound.
        new permissionidApi().execute(Constants.getBTRAmendmentReportLookup + "?_userId="+userid);

        view = (TextView) findViewById(R.id.view);
        pdfView = (PDFView)findViewById(R.id.pdfView);
        suboadenttext = (TextView)findViewById(R.id.idspinner);
        filter_list = (ListView) findViewById(R.id.filter_list);
        hidden_layout = (RelativeLayout) findViewById(R.id.hidden_layout);
        iddropdown = (RelativeLayout) findViewById(R.id.dropdown);

        backbtn = (ImageView) findViewById(R.id.back_btn);

        backbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Returning false lets the touch go on to the click listener as well. Both handlers
        // rebuild the adapter from the current leaveidarray1, so labels that arrived after
        // onCreate still show.
        iddropdown.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                filter_list.setVisibility(View.VISIBLE);
                madapter = new BTRAmendmentReportTypeAdapter(BTRAmendmentReportActivity.this, leaveidarray1);
                filter_list.setAdapter(madapter);
                return false;
            }
        });

        iddropdown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                filter_list.setVisibility(View.VISIBLE);
                madapter = new BTRAmendmentReportTypeAdapter(BTRAmendmentReportActivity.this, leaveidarray1);
                filter_list.setAdapter(madapter);

            }
        });

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // With permissiontype 2, the third trip ID in transidarray is sent as
                // _businessTripId along with the stored user ID.
                if (permissiontype != -1) {

                    new GetBTRAmendmentreportApi().execute(Constants.getBTRAmendmentReport+ "?_businessTripId="+transidarray.get(permissiontype)+"&_userId="+userid);

                } else {
                    Constants.showOneButtonAlertDialog("Please select BTR Amendment Request ID", getResources().getString(R.string.app_name), getResources().getString(R.string.ok), BTRAmendmentReportActivity.this);

                }

            }
        });


    }

    @Override
    protected void onDestroy() {
        // Compares the static field with this instance's own view, so a newer instance that has
        // already stored its layout keeps it.
        if (hidden_layout == findViewById(R.id.hidden_layout)) {
            hidden_layout = null;
        }
        super.onDestroy();
    }

    /**
     * Hides the dropdown and shows the chosen label. permissiontype must be a valid index into
     * leaveidarray1 here; -1 makes get throw IndexOutOfBoundsException.
     */
    public void initView() {
        filter_list.setVisibility(View.GONE);
        suboadenttext.setText("" + leaveidarray1.get(permissiontype));

    }

    /**
     * Fetches the user's lookup list, turns each entry into a display label and a trip ID, and
     * reports network, empty or malformed replies with a toast.
     */
    public class permissionidApi extends AsyncTask<String, Integer, String> {
        ACProgressFlower dialog = null;
        String response;
        String networkStatus;

        @Override
        protected void onPreExecute() {
            // Emptied first because the loop reads back loanidarray.get(i), which only matches the
            // entry just added when the list starts empty.
            loanidarray.clear();
            networkStatus = NetworkUtil.getConnectivityStatusString(BTRAmendmentReportActivity.this);
            dialog = new ACProgressFlower.Builder(BTRAmendmentReportActivity.this)
                    .direction(ACProgressConstant.DIRECT_CLOCKWISE)
                    .themeColor(Color.WHITE)
                    .fadeColor(Color.DKGRAY).build();
            dialog.show();

        }

        @Override
        protected String doInBackground(String... params) {

            // On no connection it skips the request and returns the sentinel "no internet", which
            // onPostExecute checks before trying to parse.
            if (!networkStatus.equalsIgnoreCase("Not connected to Internet")) {
                // Create JSON Parser instance
                JSONParser jParser = new JSONParser();

                // Get JSON data from URL
                response = jParser.getJSONFromUrl(params[0]);
                Log.i("TAG", "user response:" + response);

            } else response = "no internet";
            return response;
        }

        @Override
        protected void onPostExecute(String result) {

            // A null result and an empty string both show the "Cannot reach server" toast.
            if (result != null) {

                if (result.equalsIgnoreCase("no internet")) {

                    Toast.makeText(BTRAmendmentReportActivity.this, "Connection error! please check the internet connection", Toast.LENGTH_SHORT).show();

                } else if (result.equals("")) {

                    Toast.makeText(BTRAmendmentReportActivity.this, "Cannot reach server", Toast.LENGTH_SHORT).show();

                } else {


                    Log.i("TAG", "onPostExecute: ");


                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(result);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    if (jsonObject != null) {
                        try {

                            // The values are discarded. A missing key still throws JSONException,
                            // which skips the whole list and shows the "Unable to load BTR IDs"
                            // toast.
                            jsonObject.getBoolean("Status");
                            jsonObject.getString("Message");
                            jsonObject.getString("MessageAr");

                            JSONObject dataObject = jsonObject.getJSONObject("Data");

                            JSONArray getUtilsArray = dataObject.getJSONArray("GetBTRReportLookup");
                            BTRReportLookupResponse getPermissionIdResponses;
                            // This extra entry is added before any request, so namelist stays one
                            // longer than the request lists.
                            namelist.add(false);

                            for (int i = 0; i < getUtilsArray.length(); i++) {

                                JSONObject getUtilsObject = getUtilsArray.getJSONObject(i);
                                getPermissionIdResponses = new BTRReportLookupResponse();
                                getPermissionIdResponses.setBUSINESSTRIPID(getUtilsObject.getString("BUSINESSTRIPID"));
                                getPermissionIdResponses.setFromDate(getUtilsObject.getString("FromDate"));
                                getPermissionIdResponses.setToDate(getUtilsObject.getString("ToDate"));
                                getPermissionIdResponses.setFromPlace(getUtilsObject.getString("FromPlace"));
                                getPermissionIdResponses.setToPlace(getUtilsObject.getString("ToPlace"));

                                loanidarray.add(getPermissionIdResponses);

                                // Dates arrive as month/day/year with 12-hour time and are shown
                                // as day, short month name and year, formatted in Locale.US.
                                SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy", Locale.US);
                                Date fromdate = null, todate = null;
                                SimpleDateFormat sdf1 = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a", Locale.US);

                                try {
                                    // If the from date fails to parse, the exception skips the to
                                    // date too, so both labels fall back to the raw server
                                    // strings.
                                    fromdate = sdf1.parse(loanidarray.get(i).getFromDate());
                                    todate = sdf1.parse(loanidarray.get(i).getToDate());

                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }

                                String fr_date = fromdate != null ? sdf.format(fromdate) : loanidarray.get(i).getFromDate();
                                String to_date = todate != null ? sdf.format(todate) : loanidarray.get(i).getToDate();

                                // Label order is trip ID, from date, to date, from place, to
                                // place, joined by " - ".
                                leaveidarray1.add( "" + loanidarray.get(i).getBUSINESSTRIPID() + " - "
                                        + fr_date + " - " + to_date +" - "+ loanidarray.get(i).getFromPlace() + " - " + loanidarray.get(i).getToPlace());

                                // Keeps the raw trip ID at the same index as its label, for the
                                // report request.
                                transidarray.add(loanidarray.get(i).getBUSINESSTRIPID());
                                namelist.add(false);

                                Log.d("TAG", "idscount: " + loanidarray.size());
                            }



                            Log.d("TAG", "idscount: " + namelist.size());
                            LinearLayoutManager manager = new LinearLayoutManager(BTRAmendmentReportActivity.this);
                            manager.setOrientation(LinearLayoutManager.VERTICAL);


                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(BTRAmendmentReportActivity.this, "Unable to load BTR IDs", Toast.LENGTH_SHORT).show();
                        }
                    }
                }

            } else {

                Toast.makeText(BTRAmendmentReportActivity.this, "Cannot reach server", Toast.LENGTH_SHORT).show();
            }
            // The progress dialog is dismissed on every path, including failures shown by toast.
            if (dialog != null) {
                dialog.dismiss();
            }
            super.onPostExecute(result);
        }
    }


    /**
     * Downloads one report for the trip ID in its URL and shows it in pdfView; failures show a
     * toast or leave the viewer as it was.
     */
    public class GetBTRAmendmentreportApi extends AsyncTask<String, Integer, String> {
        ACProgressFlower dialog = null;
        String response;
        String networkStatus;

        @Override
        protected void onPreExecute() {
            networkStatus = NetworkUtil.getConnectivityStatusString(BTRAmendmentReportActivity.this);
            dialog = new ACProgressFlower.Builder(BTRAmendmentReportActivity.this)
                    .direction(ACProgressConstant.DIRECT_CLOCKWISE)
                    .themeColor(Color.WHITE)
                    .fadeColor(Color.DKGRAY).build();
            dialog.show();

        }

        @Override
        protected String doInBackground(String... params) {


            // Create JSON Parser instance
            JSONParser1 jParser = new JSONParser1();

            // Get JSON data from URL
            response = jParser.getJSONFromUrl(params[0]);
            // Unlike the lookup task, it makes the request without checking networkStatus, so the
            // "no internet" branch only runs if JSONParser1 itself returns that string.
            Log.i("TAG", "user response:" + response);


            return response;
        }

        @Override
        protected void onPostExecute(String result) {
            if (result != null) {

                if (result.equalsIgnoreCase("no internet")) {
                    Toast.makeText(BTRAmendmentReportActivity.this, "Connection error! please check the internet connection", Toast.LENGTH_SHORT).show();
                } else if (result.equals("")) {
                    Toast.makeText(BTRAmendmentReportActivity.this, "Cannot reach server", Toast.LENGTH_SHORT).show();
                } else {

                    Log.i("TAG", "onPostExecute: " + result);

                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(result);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(BTRAmendmentReportActivity.this, "Unable to load report", Toast.LENGTH_SHORT).show();
                    }

                    if (jsonObject != null) {
                        try {
                            // The report body is Base64 text. The extension and file name are read
                            // only so that a reply without them fails into the catch block.
                            String baseConvted = jsonObject.getString("getBaseSixFour");
                            jsonObject.getString("getFileExt");
                            jsonObject.getString("getFileName");

                            try {
                                // Base64.DEFAULT accepts line breaks in the text. Bad input throws
                                // IllegalArgumentException, which the generic catch only logs, so
                                // no toast is shown.
                                byte[] decodedString = Base64.decode(baseConvted, Base64.DEFAULT);

                                // Renders the PDF from the decoded bytes in memory, without
                                // writing a file.
                                pdfView.fromBytes(decodedString).load();
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(BTRAmendmentReportActivity.this, "Unable to load report", Toast.LENGTH_SHORT).show();
                        }
                    }



                }

            } else {

                Toast.makeText(BTRAmendmentReportActivity.this, "Cannot reach server", Toast.LENGTH_SHORT).show();
            }
            if (dialog != null) {
                dialog.dismiss();
            }
            super.onPostExecute(result);
        }
    }
}
