/*
 * Shows a pull-to-refresh list of clearance requests fetched as JSON for the stored user. An
 * "approval" intent extra picks the mode. When it is false, the user's own requests load through
 * RetunRequestApi. When it is true, requests assigned to the user load through
 * ApprovalRetunRequestApi, using the same endpoint with the flag sent as _isAssignedMe. Each task
 * empties the shared list before its request, parses its own array and field set from the Data
 * object, and builds a fresh ClearanceDetailsAdapter over the rows. A load runs on create, on
 * every resume and on each swipe, and hidden_layout is visible only while a load is running.
 */
package com.cs.ess.Activites;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.cs.ess.Adapter.ClearanceDetailsAdapter;
import com.cs.ess.JSONParser;
import com.cs.ess.Models.ClearanceDetailsResponce;
import com.cs.ess.R;
import com.cs.ess.Utils.Constants;
import com.cs.ess.Utils.NetworkUtil;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ClearanceActivity1  extends Activity implements SwipeRefreshLayout.OnRefreshListener {
    ImageView back_btn;
    public ClearanceDetailsAdapter madapter;
    RecyclerView retun_list;
    SwipeRefreshLayout swipe_refresh;
    RelativeLayout hidden_layout;
    String userId;
    SharedPreferences userPrefs;
    /**
     * Each load clears and refills this list before an adapter is built over it.
     */
    ArrayList<ClearanceDetailsResponce> cleranceDetailsarray = new ArrayList<>();
    /**
     * Read once from the intent in onCreate. It selects which task runs, is sent as _isAssignedMe,
     * and is passed to the adapter.
     */
    boolean approvel=false;
    /**
     * Starts true and is set to false after the first failure dialog. Later failed loads in this
     * activity then only stop the spinner, whichever task ran them.
     */
    boolean faliure=true;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clearaance_screen1);
        userPrefs = getSharedPreferences("USER_PREFS", MODE_PRIVATE);
        // The user id is read once here and reused in every request URL for the life of the
        // activity.
        userId = userPrefs.getString("UserId", "");
        try {
            // getBooleanExtra returns false when the extra is absent, and the catch also falls
            // back to the user's own requests if reading the intent throws.
            approvel=getIntent().getBooleanExtra("approval",false);
        }catch (Exception e){
            e.printStackTrace();
            approvel=false;
        }
        back_btn = (ImageView) findViewById(R.id.back_btn);
        retun_list = (RecyclerView) findViewById(R.id.leave_list);
        swipe_refresh = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh);
        hidden_layout = (RelativeLayout) findViewById(R.id.hidden_layout);
        // A view with a click listener is clickable, so while visible, hidden_layout consumes
        // touches aimed at what lies beneath it. Its listener disables it on the first click.
        hidden_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.setEnabled(false);
            }
        });

        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        swipe_refresh = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh);
        swipe_refresh.setOnRefreshListener(this);
        // #00ff0000 has alpha 00, so the spinner's circular background is fully transparent.
        int res_ovrlay_color = Color.parseColor("#00ff0000");
        swipe_refresh.setProgressBackgroundColorSchemeColor(res_ovrlay_color);
        swipe_refresh.setColorSchemeResources(R.color.colorPrimary,
                android.R.color.holo_green_dark,
                android.R.color.holo_orange_dark,
                android.R.color.holo_blue_dark);
        // Posting runs this once the view is attached, where setRefreshing(true) reliably shows
        // the spinner before the first load starts.
        swipe_refresh.post(new Runnable() {
            @Override
            public void run() {
                swipe_refresh.setRefreshing(true);
                hidden_layout.setVisibility(View.VISIBLE);
                loadRecyclerViewData();
            }
        });

    }

    /**
     * Connectivity is checked first. When offline, this only shows a toast and clears the spinner
     * and overlay, and no task is started. The boolean is concatenated as text, so approvel false
     * gives a URL ending in "&_isAssignedMe=false".
     */
    private void loadRecyclerViewData() {
        if (!NetworkUtil.getConnectivityStatusString(ClearanceActivity1.this).equalsIgnoreCase("Not connected to Internet")) {
            if(approvel==true)
                new ApprovalRetunRequestApi().execute(Constants.getclearancedetails + "?_userId=" + userId+ "&_isAssignedMe=" + approvel);
            else
                new RetunRequestApi().execute(Constants.getclearancedetails + "?_userId=" + userId+ "&_isAssignedMe=" + approvel);
            Log.i("TAG", "loadRecyclerViewData: "+Constants.getclearancedetails + "?_userId=" + userId+ "&_isAssignedMe=" + approvel );
        } else {
            Toast.makeText(getApplicationContext(), R.string.str_connection_error, Toast.LENGTH_SHORT).show();
            swipe_refresh.setRefreshing(false);
            hidden_layout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRefresh() {
        // The SwipeRefreshLayout has already shown its spinner for the gesture, and the task's
        // onPostExecute hides it.
        loadRecyclerViewData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.i("TAG", "onResume: "+userId);
        // Reloads on every return to the screen, so the list reflects the server's current state
        // rather than what was fetched earlier.
        swipe_refresh.post(new Runnable() {
            @Override
            public void run() {
                swipe_refresh.setRefreshing(true);
                hidden_layout.setVisibility(View.VISIBLE);
                loadRecyclerViewData();
            }
        });
    }

    /**
     * Fetches the user's own clearance requests. onPreExecute and onPostExecute run on the main
     * thread and doInBackground on a worker thread, and networkStatus carries the connectivity
     * result from the first to the second.
     */
    public class RetunRequestApi extends AsyncTask<String, Integer, String> {

        String networkStatus;
        String response;

        @Override
        protected void onPreExecute() {
            // Clearing before the request and notifying any adapter from an earlier load lets the
            // list empty while the new request runs.
            cleranceDetailsarray.clear();
            if (madapter != null) madapter.notifyDataSetChanged();
            // Connectivity is checked again here on the main thread, and doInBackground reads the
            // stored result.
            networkStatus = NetworkUtil.getConnectivityStatusString(ClearanceActivity1.this);
        }

        @Override
        protected String doInBackground(String... args) {
            // When offline, this returns the sentinel "no internet", which onPostExecute matches
            // case-insensitively to show a connection toast instead of parsing.
            if (!networkStatus.equalsIgnoreCase("Not connected to Internet")) {
                JSONParser jParser = new JSONParser();
                response = jParser.getJSONFromUrl(args[0]);
                Log.i("TAG", "user response:" + response);
                return response;
            } else
                return "no internet";
        }

        @Override
        protected void onPostExecute(String result) {

            // The spinner and overlay are cleared before any branch, so every outcome below leaves
            // the screen usable, including toasts and swallowed JSON errors.
            swipe_refresh.setRefreshing(false);
            hidden_layout.setVisibility(View.GONE);
            // A null result gets the same "Cannot reach server" toast as an empty one.
            if (result != null) {
                if (result.equalsIgnoreCase("no internet")) {
                    Toast.makeText(ClearanceActivity1.this, "Connection error! please check the internet connection", Toast.LENGTH_SHORT).show();
                } else if (result.equals("")) {
                    Toast.makeText(ClearanceActivity1.this, "Cannot reach server", Toast.LENGTH_SHORT).show();
                } else {
                    Log.i("TAG", "onPostExecute: ");
                    try {
                        // The expected shape is a top-level object with a boolean Status, strings
                        // Message and MessageAr, and a Data object holding the
                        // GetClearanceRequestDetails array. Text that is not a JSON object throws
                        // here, and the outer catch only logs it.
                        JSONObject loginObj = new JSONObject(result);
                        boolean status;
                        String message, messagear;
                        try {
                            status = loginObj.getBoolean("Status");
                            Log.i("TAG", "onPostExecute: " + status);
                            if (status) {
                                // getString throws JSONException when Message or MessageAr is
                                // absent, so a successful response lacking either skips the list
                                // setup below and leaves the list empty.
                                message = loginObj.getString("Message");
                                messagear = loginObj.getString("MessageAr");
                                JSONObject detailsobject = loginObj.getJSONObject("Data");
                                cleranceDetailsarray.clear();
                                JSONArray Jarray = detailsobject.getJSONArray("GetClearanceRequestDetails");
                                // Each item must carry every key read below. getString throws on
                                // the first missing key, which ends the loop and skips the adapter
                                // setup, while items already added stay in the list. Non-string
                                // JSON values are returned as text.
                                for (int i = 0; i < Jarray.length(); i++) {
                                    JSONObject object = Jarray.getJSONObject(i);
                                    ClearanceDetailsResponce leaveRequests = new ClearanceDetailsResponce();
                                    leaveRequests.setEOSTRANSID(object.getString("EOSTRANSID"));
                                    leaveRequests.setTRANSDATE(object.getString("TRANSDATE"));
                                    leaveRequests.setWORKFLOWSTATE(object.getString("WORKFLOWSTATE"));
                                    leaveRequests.setEOSTRANSTYPE(object.getString("EOSTRANSTYPE"));
                                    leaveRequests.setPOSTED(object.getString("POSTED"));
                                    leaveRequests.setPAID(object.getString("PAID"));
                                    leaveRequests.setEOSCOMPENSATION(object.getString("EOSCOMPENSATION"));
                                    leaveRequests.setTICKETPAYMENTMETHOD(object.getString("TICKETPAYMENTMETHOD"));
                                    leaveRequests.setTXLADVANCEHOUSING(object.getString("TXLADVANCEHOUSING"));
                                    leaveRequests.setTXLEXPENSES(object.getString("TXLEXPENSES"));
                                    leaveRequests.setTXLGRATUITY(object.getString("TXLGRATUITY"));
                                    leaveRequests.setUNPAIDLASTWORKINGDAYS(object.getString("UNPAIDLASTWORKINGDAYS"));
                                    leaveRequests.setUNPAIDLEAVENUMBEROFDAYS(object.getString("UNPAIDLEAVENUMBEROFDAYS"));
                                    leaveRequests.setUNPAIDLOANS(object.getString("UNPAIDLOANS"));
                                    leaveRequests.setUNPAIDSALARIES(object.getString("UNPAIDSALARIES"));
                                    leaveRequests.setUNPAIDNOTICEPERIOD(object.getString("UNPAIDNOTICEPERIOD"));
                                    leaveRequests.setUNPAIDTICKETS(object.getString("UNPAIDTICKETS"));
                                    leaveRequests.setUNPAIDTICKETSAMOUNT(object.getString("UNPAIDTICKETSAMOUNT"));
                                    leaveRequests.setUNPAIDVACATIONS(object.getString("UNPAIDVACATIONS"));
                                    leaveRequests.setWORKFLOWSTATENUM(object.getString("WORKFLOWSTATENUM"));
                                    leaveRequests.setDATAAREAID(object.getString("DATAAREAID"));
                                    leaveRequests.setPERSONNELNUMBER(object.getString("PERSONNELNUMBER"));
                                    leaveRequests.setARABICNAME(object.getString("ARABICNAME"));
                                    leaveRequests.setNOTES(object.getString("NOTES"));
                                    cleranceDetailsarray.add(leaveRequests);
                                }

                                // A new layout manager and adapter are built on each successful
                                // load rather than updating the old adapter. The adapter also
                                // receives the user id and the approval flag.
                                LinearLayoutManager mLayoutManager = new LinearLayoutManager(ClearanceActivity1.this);
                                retun_list.setLayoutManager(mLayoutManager);
                                madapter = new ClearanceDetailsAdapter(ClearanceActivity1.this, cleranceDetailsarray, ClearanceActivity1.this, userId,approvel);
                                retun_list.setAdapter(madapter);
                                swipe_refresh.setRefreshing(false);
                                hidden_layout.setVisibility(View.GONE);

                            } else {
                                // When Status is false, the response still has to carry Message,
                                // or the JSONException skips the failure dialog.
                                message = loginObj.getString("Message");
                                messagear = loginObj.getString("MessageAr");
                                // Spinner and overlay are cleared again here, matching the success
                                // branch.
                                swipe_refresh.setRefreshing(false);
                                hidden_layout.setVisibility(View.GONE);
                                // the failure dialog is only shown once per activity
                                if (faliure) {
                                    faliure = false;
                                    // Only the English Message is shown, with the app name as the
                                    // title and a single OK button.
                                    Constants.showOneButtonAlertDialog(message, getResources().getString(R.string.app_name), getResources().getString(R.string.ok), ClearanceActivity1.this);
                                }
                            }
                        } catch (JSONException ex) {
                            ex.printStackTrace();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                Toast.makeText(ClearanceActivity1.this, "Cannot reach server", Toast.LENGTH_SHORT).show();
            }

            super.onPostExecute(result);
        }
    }

    /**
     * Follows the same flow as RetunRequestApi for requests assigned to the user. It reads the
     * ApprovalReturnDateRequestsWF array and maps requester, worker, department, position and
     * reporting fields in place of the unpaid-amount and ticket fields.
     */
    public class ApprovalRetunRequestApi extends AsyncTask<String, Integer, String> {

        String networkStatus;
        String response;

        @Override
        protected void onPreExecute() {
            cleranceDetailsarray.clear();
            if (madapter != null) madapter.notifyDataSetChanged();
            // As in the other task, connectivity is sampled on the main thread for doInBackground
            // to read.
            networkStatus = NetworkUtil.getConnectivityStatusString(ClearanceActivity1.this);
        }

        @Override
        protected String doInBackground(String... args) {
            // The "no internet" sentinel is matched in onPostExecute, just as in RetunRequestApi.
            if (!networkStatus.equalsIgnoreCase("Not connected to Internet")) {
                JSONParser jParser = new JSONParser();
                response = jParser.getJSONFromUrl(args[0]);
                Log.i("TAG", "user response:" + response);
                return response;
            } else
                return "no internet";
        }

        @Override
        protected void onPostExecute(String result) {

            // Cleared first so every outcome below leaves the list usable.
            swipe_refresh.setRefreshing(false);
            hidden_layout.setVisibility(View.GONE);
            if (result != null) {
                if (result.equalsIgnoreCase("no internet")) {
                    Toast.makeText(ClearanceActivity1.this, "Connection error! please check the internet connection", Toast.LENGTH_SHORT).show();
                } else if (result.equals("")) {
                    Toast.makeText(ClearanceActivity1.this, "Cannot reach server", Toast.LENGTH_SHORT).show();
                } else {
                    Log.i("TAG", "onPostExecute: ");
                    try {
                        JSONObject loginObj = new JSONObject(result);
                        boolean status;
                        String message, messagear;
                        try {
                            status = loginObj.getBoolean("Status");
                            if (status) {
                                message = loginObj.getString("Message");
                                messagear = loginObj.getString("MessageAr");
                                JSONObject detailsobject = loginObj.getJSONObject("Data");
                                cleranceDetailsarray.clear();
                                // The approval list lives under ApprovalReturnDateRequestsWF
                                // inside Data. If that array is missing, the JSONException leaves
                                // the list empty and no adapter is built.
                                JSONArray Jarray = detailsobject.getJSONArray("ApprovalReturnDateRequestsWF");
                                for (int i = 0; i < Jarray.length(); i++) {
                                    JSONObject object = Jarray.getJSONObject(i);
                                    ClearanceDetailsResponce leaveRequests = new ClearanceDetailsResponce();
                                    // A missing key in any item throws and ends the loop before
                                    // the adapter is built, as in the other task.
                                    leaveRequests.setEOSTRANSID(object.getString("EOSTRANSID"));
                                    leaveRequests.setTRANSDATE(object.getString("TRANSDATE"));
                                    leaveRequests.setEOSTRANSTYPE(object.getString("EOSTRANSTYPE"));
                                    leaveRequests.setPOSTED(object.getString("POSTED"));
                                    leaveRequests.setPAID(object.getString("PAID"));
                                    leaveRequests.setEOSCOMPENSATION(object.getString("EOSCOMPENSATION"));
                                    leaveRequests.setDEPARTMENT(object.getString("DEPARTMENT"));
                                    leaveRequests.setPOSITION(object.getString("POSITION"));
                                    leaveRequests.setREPORTTOWORKER(object.getString("REPORTTOWORKER"));
                                    leaveRequests.setREPORTTOPOSITION(object.getString("REPORTTOPOSITION"));
                                    leaveRequests.setREQUESTER(object.getString("REQUESTER"));
                                    leaveRequests.setWORKFLOWSTATE(object.getString("WORKFLOWSTATE"));
                                    leaveRequests.setWORKFLOWSTATENUM(object.getString("WORKFLOWSTATENUM"));
                                    leaveRequests.setPERSONNELNUMBER(object.getString("PERSONNELNUMBER"));
                                    leaveRequests.setWORKERNAME(object.getString("WORKERNAME"));
                                    leaveRequests.setNOTES(object.getString("NOTES"));
                                    cleranceDetailsarray.add(leaveRequests);
                                }

                                LinearLayoutManager mLayoutManager = new LinearLayoutManager(ClearanceActivity1.this);
                                retun_list.setLayoutManager(mLayoutManager);
                                // This task is only started when approvel is true, so the adapter
                                // always receives true here.
                                madapter = new ClearanceDetailsAdapter(ClearanceActivity1.this, cleranceDetailsarray, ClearanceActivity1.this, userId, approvel);
                                retun_list.setAdapter(madapter);
                                swipe_refresh.setRefreshing(false);
                                hidden_layout.setVisibility(View.GONE);

                            } else {
                                // With Status false, a missing Message or MessageAr throws and
                                // skips the dialog, as in the other task.
                                message = loginObj.getString("Message");
                                messagear = loginObj.getString("MessageAr");
                                swipe_refresh.setRefreshing(false);
                                hidden_layout.setVisibility(View.GONE);
                                // the failure dialog is only shown once per activity
                                if (faliure) {
                                    faliure = false;
                                    Constants.showOneButtonAlertDialog(message, getResources().getString(R.string.app_name), getResources().getString(R.string.ok), ClearanceActivity1.this);
                                }
                            }
                        } catch (JSONException ex) {
                            ex.printStackTrace();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                // A null result is reported the same as an empty one, as an unreachable server.
                Toast.makeText(ClearanceActivity1.this, "Cannot reach server", Toast.LENGTH_SHORT).show();
            }

            super.onPostExecute(result);
        }
    }
}
