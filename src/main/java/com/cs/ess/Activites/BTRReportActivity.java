/*
 * Lets the user pick one of their business trip requests and view its report as a PDF. onCreate
 * resets the shared selection state and starts permissionidApi, which fetches the lookup for the
 * stored user ID. That task fills two parallel lists: display labels and trip IDs. Tapping the
 * dropdown shows those labels in a list. Tapping the view control reads the selected index from
 * the static permissiontype, which starts at -1, and sends that trip's ID to GetBTRreportApi. That
 * task decodes the Base64 content of the reply and loads the bytes into the PDF viewer.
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

import cc.cloudist.acplibrary.ACProgressFlower;

import com.cs.ess.Adapter.BTRReportTypeAdapter;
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

public class BTRReportActivity extends Activity {

    SharedPreferences userPrefs;
    String userid;
    ImageView backbtn;
    Button submit;
    PDFView pdfView;
    /**
     * Static, so it is shared across instances and can be reached without a reference to the
     * activity.
     */
    public static RelativeLayout hidden_layout;

    RelativeLayout iddropdown;

    ListView filter_list;
    BTRReportTypeAdapter madapter;
    TextView view, suboadenttext;
    String strdate, checkfromdate, chetodate;
    @Override
    protected void attachBaseContext(Context base) {
        // Wraps the base context with ViewPump so that view inflation in this activity passes
        // through its interceptors.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(base));

    }

    /**
     * Parsed lookup entries. The list is cleared at the start of each lookup, so index i in the
     * parsing loop always points at the entry just added.
     */
    ArrayList<BTRReportLookupResponse> loanidarray = new ArrayList<>();
    /**
     * Static flag list. It ends up one entry longer than the label list because a leading false is
     * added before the per-trip flags.
     */
    public static ArrayList<Boolean> namelist = new ArrayList<>();
    public static ArrayList<Integer> pos = new ArrayList<>();
    /**
     * Display labels, one per trip, in the same order as transidarray. The dropdown adapter is
     * rebuilt over this list on each tap.
     */
    ArrayList<String> leaveidarray1 = new ArrayList<>();
    /**
     * Trip IDs kept in step with leaveidarray1, so the index of a chosen label also selects the ID
     * sent to the report request.
     */
    ArrayList<String> transidarray = new ArrayList<>();
    String dropdownlist = "";


    ArrayList<Integer> personalnum = new ArrayList<>();
    /**
     * Index of the selected trip in transidarray and leaveidarray1, or -1 when nothing is
     * selected. It is static, so it can be set without an activity instance.
     */
    public static int permissiontype = -1;
    private int mYear, mMonth, mDay;

    Boolean isToday = false;
    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.btr_report_activity);


        userPrefs = getSharedPreferences("USER_PREFS", Context.MODE_PRIVATE);
        userid = userPrefs.getString("UserId", "");

        // The static lists and permissiontype keep their contents from an earlier instance, so
        // they are reset here before the lookup refills them. Without this, stale labels and a
        // stale selection would carry over into this screen.
        transidarray.clear();
        leaveidarray1.clear();
        namelist.clear();
        pos.clear();
        personalnum.clear();
        permissiontype = -1;

        // The lookup starts before the views below are bound. Its results are delivered on the
        // main thread in onPostExecute, which cannot run until onCreate has returned.
        new permissionidApi().execute(Constants.getBTRReportLookup + "?_userId=" + userid);


        view = (TextView) findViewById(R.id.view);
        pdfView = (PDFView) findViewById(R.id.pdfView);
        suboadenttext = (TextView) findViewById(R.id.idspinner);
        filter_list = (ListView) findViewById(R.id.filter_list);
        hidden_layout = (RelativeLayout) findViewById(R.id.hidden_layout);
        iddropdown=(RelativeLayout)findViewById(R.id.dropdown);

        backbtn = (ImageView) findViewById(R.id.back_btn);
        backbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        iddropdown.setOnTouchListener(new View.OnTouchListener() {

            // Returning false leaves the touch unconsumed, so the click listener below also fires.
            // Both listeners show the list and rebuild its adapter over the current labels.
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                filter_list.setVisibility(view.VISIBLE);
                madapter = new BTRReportTypeAdapter(BTRReportActivity.this, leaveidarray1);
                filter_list.setAdapter(madapter);

                return false;
            }
        });

        iddropdown.setOnClickListener(new androidx.appcompat.widget.AppCompatCheckBox.OnClickListener() {
            @Override
            public void onClick(View view) {
                filter_list.setVisibility(view.VISIBLE);
                madapter = new BTRReportTypeAdapter(BTRReportActivity.this, leaveidarray1);
                filter_list.setAdapter(madapter);
            }
        });

        view.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View view) {
                if(permissiontype != -1) {
                    // permissiontype indexes transidarray directly, so it must be below the number
                    // of loaded trips. The trip ID and the user ID are passed as query parameters.
                    new GetBTRreportApi().execute(Constants.getBTRReport + "?_businessTripId=" + transidarray.get(permissiontype) + "&_userId=" + userid);
                } else {
                    Constants.showOneButtonAlertDialog("Please select BTR Request ID", getResources().getString(R.string.app_name), getResources().getString(R.string.ok), BTRReportActivity.this);
                }
            }
        });

    }


    /**
     * Loads the user's trip lookup. The progress dialog is shown in onPreExecute and dismissed at
     * the end of onPostExecute on every branch, including replies that fail to parse.
     */
    public class permissionidApi extends AsyncTask<String, Integer, String> {
        private String response;
        ACProgressFlower dialog = null;
        private String networkStatus;

        @Override
        protected void onPreExecute() {
            loanidarray.clear();
            // Connectivity is read on the main thread before the background step starts. When
            // offline, the background step returns the sentinel string "no internet" instead of
            // calling the server.
            networkStatus = NetworkUtil.getConnectivityStatusString(BTRReportActivity.this);
            dialog = new ACProgressFlower.Builder(BTRReportActivity.this)
                    .direction(100)
                    .themeColor(Color.WHITE)
                    .fadeColor(Color.DKGRAY).build();


            dialog.show();
        }


        @Override
        protected String doInBackground(String... params) {
            String url = params[0];
            if (!networkStatus.equalsIgnoreCase("Not connected to Internet")) {
                JSONParser jParser = new JSONParser();
                response = jParser.getJSONFromUrl(url);
                Log.i("TAG", "user response:" + response);
            } else
                return "no internet";
            return response;
        }

        /**
         * A null reply and an empty reply both show "Cannot reach server". The "no internet"
         * sentinel is matched without regard to case.
         */
        protected void onPostExecute(String result) {
            if (result != null) {
                if (result.equalsIgnoreCase("no internet")) {
                    Toast.makeText(BTRReportActivity.this, "Connection error! please check the internet connection", Toast.LENGTH_SHORT).show();
                } else if (result.equals("")) {
                    Toast.makeText(BTRReportActivity.this, "Cannot reach server", Toast.LENGTH_SHORT).show();
                } else {
                    Log.i("TAG", "onPostExecute: ");
                    JSONObject json1 = null;
                    try {
                        // If the body is not JSON, json1 stays null and nothing is added, and the
                        // user sees no message.
                        json1 = new JSONObject(result);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (json1 != null) {
                    try {
                        // Status, Message, MessageAr and Data must all be present. If any one is
                        // missing, it throws and the catch below skips the rest of the parse.
                        Boolean status = json1.getBoolean("Status");
                        String Message = json1.getString("Message");
                        String Message_ar = json1.getString("MessageAr");
                        JSONObject DataObject = json1.getJSONObject("Data");
                        JSONArray jsonArray = DataObject.getJSONArray("GetBTRReportLookup");
                        // This flag is added before the loop, so namelist ends with one more item
                        // than there are entries: three trips give four flags.
                        namelist.add(false);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonobject1 = jsonArray.getJSONObject(i);
                            BTRReportLookupResponse saleorder = new BTRReportLookupResponse();
                            saleorder.setBUSINESSTRIPID(jsonobject1.getString("BUSINESSTRIPID"));
                            saleorder.setFromDate(jsonobject1.getString("FromDate"));
                            saleorder.setToDate(jsonobject1.getString("ToDate"));
                            saleorder.setFromPlace(jsonobject1.getString("FromPlace"));
                            saleorder.setToPlace(jsonobject1.getString("ToPlace"));
                            //Add your values in your `ArrayList` as below:
                            loanidarray.add(saleorder);
                            // Dates arrive as month/day/year with 12-hour time and an AM/PM
                            // marker. They are shown as day, short English month name and year.
                            // Locale.US keeps the month names and the AM/PM parsing the same
                            // whatever the device language.
                            SimpleDateFormat formatter = new SimpleDateFormat("dd MMM yyyy", Locale.US);

                            SimpleDateFormat inputFormat = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a", Locale.US);
                            Date date = null;
                            Date date1 = null;
                            try {
                                // From is parsed first. If it fails, To is not attempted, both
                                // dates stay null and both raw strings are shown. If only To
                                // fails, From is still reformatted.
                                date1 = inputFormat.parse(loanidarray.get(i).getFromDate());
                                date = inputFormat.parse(loanidarray.get(i).getToDate());
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            String formattedDate = date1 != null ? formatter.format(date1) : loanidarray.get(i).getFromDate();
                            String toformateddate = date != null ? formatter.format(date) : loanidarray.get(i).getToDate();

                            // The label and the ID are appended in the same iteration, so the two
                            // lists always keep the same length and order.
                            leaveidarray1.add(loanidarray.get(i).getBUSINESSTRIPID()+" - "+formattedDate+" - "+toformateddate+" - "+loanidarray.get(i).getFromPlace()+" - "+loanidarray.get(i).getToPlace());
                            transidarray.add(loanidarray.get(i).getBUSINESSTRIPID());
                            namelist.add(false);
                        }
                        if (!leaveidarray1.isEmpty()) {
                            Log.i("TAG", "leaveidarray1: "+leaveidarray1.get(0));
                        }
                        Log.d("TAG", "idscount: " + namelist.size());
                        LinearLayoutManager layoutManager = new LinearLayoutManager(BTRReportActivity.this);
                        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                    } catch (JSONException e) {
                        // malformed lookup data is ignored
                    }
                    }
                }
            } else {
                Toast.makeText(BTRReportActivity.this, "Cannot reach server", Toast.LENGTH_SHORT).show();
            }
            if (dialog != null) {
                dialog.dismiss();
            }
            super.onPostExecute(result);
        }
    }

    /**
     * Hides the dropdown list and shows the selected label. permissiontype must already be a valid
     * index: -1, or an index past the end, throws IndexOutOfBoundsException.
     */
    public void initView() {
        filter_list.setVisibility(View.GONE);
        suboadenttext.setText(""+leaveidarray1.get(permissiontype));
    }

    /**
     * Fetches the report for one trip and renders it in pdfView. The dialog is handled the same
     * way as in the lookup task.
     */
    public class GetBTRreportApi extends AsyncTask<String, Integer, String> {
        private String response;
        ACProgressFlower dialog = null;
        private String networkStatus;

        @Override
        protected void onPreExecute() {
            networkStatus = NetworkUtil.getConnectivityStatusString(BTRReportActivity.this);
            dialog = new ACProgressFlower.Builder(BTRReportActivity.this)
                    .direction(100)
                    .themeColor(Color.WHITE)
                    .fadeColor(Color.DKGRAY).build();


            dialog.show();
        }


        @Override
        protected String doInBackground(String... params) {
            // The background step calls the server without consulting networkStatus. A null or
            // empty reply therefore shows "Cannot reach server".
            String url = params[0];
            JSONParser1 jParser = new JSONParser1();
            response = jParser.getJSONFromUrl(url);
            Log.i("TAG", "user response:" + response);
            return response;
        }

        protected void onPostExecute(String result) {
            if (result != null) {
                if (result.equalsIgnoreCase("no internet")) {
                    Toast.makeText(BTRReportActivity.this, "Connection error! please check the internet connection", Toast.LENGTH_SHORT).show();
                } else if (result.equals("")) {
                    Toast.makeText(BTRReportActivity.this, "Cannot reach server", Toast.LENGTH_SHORT).show();
                } else {
                    Log.i("TAG", "onPostExecute: "+result);
                    JSONObject json1 = null;
                    try {
                        // A body that is not JSON goes to the outer catch. A JSON body missing any
                        // of the three keys goes to the inner catch. Both show the same toast.
                        json1 = new JSONObject(result);
                        try {
                            String Content = json1.getString("getBaseSixFour");
                            String File_Ext = json1.getString("getFileExt");
                            String BUS_Trip_Id = json1.getString("getFileName");
                            try {
                                // Base64.decode throws IllegalArgumentException on malformed
                                // input. The generic catch absorbs it, so the viewer keeps
                                // whatever it showed before and the user gets no message.
                                byte[] decodedString = Base64.decode(Content, Base64.DEFAULT);
                                pdfView.fromBytes(decodedString).load();
                            }
                            catch (Exception es) {
                                es.printStackTrace();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(BTRReportActivity.this, "Unable to load report", Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(BTRReportActivity.this, "Unable to load report", Toast.LENGTH_SHORT).show();
                    }
                }
            } else {
                Toast.makeText(BTRReportActivity.this, "Cannot reach server", Toast.LENGTH_SHORT).show();
            }
            // The dialog is dismissed after every branch, so a failed load does not leave the
            // spinner on screen.
            if (dialog != null) {
                dialog.dismiss();
            }
            super.onPostExecute(result);
        }
    }
}
