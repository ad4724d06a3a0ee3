/*
 * Loads the stored user's hourly leave requests into a pull-to-refresh list. In approval mode, set
 * when the launching intent carries "approval" as true, it loads the requests assigned to that
 * user instead. onCreate reads the user id and mode, wires the buttons and swipe layout, then
 * posts a load. onResume and initView post the same load, and each swipe runs it directly.
 * loadRecyclerViewData checks connectivity and starts one of two AsyncTasks against the same
 * endpoint; they differ in the _isAssignedMe flag, the JSON array key they read and the extra
 * fields they copy. Both tasks share this activity's list, adapter, spinner, overlay and failure
 * flag.
 */
package com.cs.ess.Activites;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.cs.ess.Adapter.HourlyDetailsAdapter;
import com.cs.ess.JSONParser;
import com.cs.ess.Models.HourlyDetailsResponce;
import com.cs.ess.R;
import com.cs.ess.Utils.Constants;
import com.cs.ess.Utils.NetworkUtil;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnRefreshListener so that the swipe layout calls onRefresh when the user pulls down.
 */
public class HourlyLeaveRequestActivity1 extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener
{

    ImageView back_btn, plus;
    RecyclerView leave_list;
    HourlyDetailsAdapter hourlydetailsAdapter;
    /**
     * One list instance backs every adapter built here. Each task clears it in onPreExecute and
     * refills it in place in onPostExecute.
     */
    ArrayList<HourlyDetailsResponce> HourlyDetailsResponces = new ArrayList<>();
    SharedPreferences userPrefs;
    String userId;
    SwipeRefreshLayout swipe_refresh;
    RelativeLayout hidden_layout;

    /**
     * True in approval mode. It hides the plus button, selects ApprovalLeaveRequestApi, is sent as
     * _isAssignedMe and is passed to the adapter.
     */
    boolean approvel = false;
    // the failure dialog is shown only once per activity instance
    boolean faliure=true;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hourly_request1);

        userPrefs = getSharedPreferences("USER_PREFS", MODE_PRIVATE);
        // Defaults to an empty string when no id is stored, and the request is then sent with an
        // empty _userId value.
        userId = userPrefs.getString("UserId", "");
        back_btn = (ImageView)findViewById(R.id.back_btn);
        plus = findViewById(R.id.plus);
        leave_list = findViewById(R.id.leave_list);
        hidden_layout = findViewById(R.id.hidden_layout);

        try{
            // Uses false when the extra is absent; the catch also falls back to false.
            approvel = getIntent().getBooleanExtra("approval",false);
        }catch (Exception ex){
            ex.printStackTrace();
            approvel = false;
        }

        // Setting a click listener makes the overlay clickable, so while it is visible it takes
        // touches that would otherwise reach the list beneath it.
        hidden_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.setEnabled(false);
            }
        });

        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The form opens on top of this screen; returning to this screen triggers onResume, which
        // reloads the list.
        plus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(HourlyLeaveRequestActivity1.this,HourlyLeaveRequestActivity2.class);
                startActivity(intent);
            }
        });
        // Users in approval mode only review requests, so the create button is hidden.
        if(approvel){
            plus.setVisibility(View.GONE);
        }else{
            plus.setVisibility(View.VISIBLE);
        }

        swipe_refresh = findViewById(R.id.swipe_refresh);
        swipe_refresh.setOnRefreshListener(this);
        // An alpha of 00 makes the spinner's circle background fully transparent.
        int color = Color.parseColor("#00ff0000");
        swipe_refresh.setProgressBackgroundColorSchemeColor(color);
        swipe_refresh.setColorSchemeResources(R.color.colorPrimary, android.R.color.holo_green_dark,
                android.R.color.holo_orange_dark,
                android.R.color.holo_blue_dark);

        // post defers the work until the view is attached, so setRefreshing(true) shows the
        // spinner; the runnable runs on the UI thread.
        swipe_refresh.post(new Runnable() {
            @Override
            public void run()
            {
                swipe_refresh.setRefreshing(true);
                hidden_layout.setVisibility(View.VISIBLE);
                loadRecyclerViewData();
            }
        });


    }
    /**
     * Builds the URL as gethourlydetails plus the query string; for example, userId "42" in normal
     * mode gives "?_userId=42&_isAssignedMe=false". When offline, no task runs to clear the
     * spinner and overlay, so this method clears them itself.
     */
    private void loadRecyclerViewData()
    {
        if (!NetworkUtil.getConnectivityStatusString(HourlyLeaveRequestActivity1.this).equalsIgnoreCase("Not connected to Internet")) {
            if(approvel){
                new ApprovalLeaveRequestApi().execute(Constants.gethourlydetails+"?_userId="+userId+"&_isAssignedMe="+approvel);
            }else {
                new LeaveRequestApi().execute(Constants.gethourlydetails + "?_userId=" + userId + "&_isAssignedMe=" + approvel);
            }
        } else {
            Toast.makeText(getApplicationContext(), R.string.str_connection_error, Toast.LENGTH_SHORT).show();
            swipe_refresh.setRefreshing(false);
            hidden_layout.setVisibility(View.GONE);
        }
    }

    /**
     * The swipe layout has already shown its own spinner here, so only the load is started and the
     * overlay stays hidden.
     */
    @Override
    public void onRefresh()
    {
        loadRecyclerViewData();
    }

    /**
     * Fetches the user's own requests. The result string is either the "no internet" sentinel, a
     * null or empty result, or the JSON text.
     */
    public class LeaveRequestApi extends AsyncTask<String, Integer, String>{
        String response, networkStatus;
        @Override
        protected void onPreExecute()
        {
            HourlyDetailsResponces.clear();
            if (hourlydetailsAdapter != null) hourlydetailsAdapter.notifyDataSetChanged();
            // Connectivity is sampled again on the UI thread because it may have changed since
            // loadRecyclerViewData checked it.
            networkStatus = NetworkUtil.getConnectivityStatusString(HourlyLeaveRequestActivity1.this);
        }
        @Override
        protected String doInBackground(String... params)
        {
            // Runs off the UI thread and returns the sentinel that onPostExecute matches without
            // regard to case.
            if (!networkStatus.equalsIgnoreCase("Not connected to Internet")) {
                JSONParser jParser = new JSONParser();
                response = jParser.getJSONFromUrl(params[0]);
                Log.i("TAG","user response:"+response);
                return response;
            } else {
                return "no internet";
            }
        }

        @Override
        protected void onPostExecute(String s) {

            // Cleared first so that every outcome, errors included, ends the refresh and removes
            // the overlay.
            swipe_refresh.setRefreshing(false);
            hidden_layout.setVisibility(View.GONE);
            // A null or empty result is reported to the user as an unreachable server.
            if (s != null) {
                if (s.equalsIgnoreCase("no internet")) {
                    Toast.makeText(HourlyLeaveRequestActivity1.this, "Connection error! please check the internet connection", Toast.LENGTH_SHORT).show();

                } else {
                    if (s.equals("")) {
                        Toast.makeText(HourlyLeaveRequestActivity1.this, "Cannot reach server", Toast.LENGTH_SHORT).show();
                    } else {

                        Log.i("TAG","onPostExecute: ");
                        try {
                            // Expects
                            // {"Status":...,"Message":...,"MessageAr":...,"Data":{"GetHourlyLeaveRequestDetails":[...]}}.
                            // Any missing key throws JSONException and lands in the catch below.
                            JSONObject json = new JSONObject(s);
                            Boolean status = json.getBoolean("Status");
                            if (status) {


                                // getString throws if either key is absent, which sends the whole
                                // response to the catch.
                                String message = json.getString("Message");
                                String messageAr = json.getString("MessageAr");
                                JSONObject data = json.getJSONObject("Data");
                                // Cleared again just before filling, so rows added by any other
                                // load that finished after this task's onPreExecute are not mixed
                                // with these rows.
                                HourlyDetailsResponces.clear();
                                JSONArray array = data.getJSONArray("GetHourlyLeaveRequestDetails");

                                // Each array element becomes one HourlyDetailsResponce. A missing
                                // field in any element throws, and the catch ends the parse.
                                for (int i = 0; i < array.length(); i++)
                                {
                                    JSONObject object = array.getJSONObject(i);
                                    HourlyDetailsResponce hourlyDetailsResponce = new HourlyDetailsResponce();
                                    hourlyDetailsResponce.setDAPABSENCETRANS(object.getString("DAPABSENCETRANS"));
                                    hourlyDetailsResponce.setDAPABSENCETRANSTYPE(object.getString("DAPABSENCETRANSTYPE"));
                                    hourlyDetailsResponce.setTRANSDATE(object.getString("TRANSDATE"));
                                    hourlyDetailsResponce.setFROMTIME(object.getString("FROMTIME"));
                                    hourlyDetailsResponce.setTOTIME(object.getString("TOTIME"));
                                    hourlyDetailsResponce.setNUMOFHOURS(object.getString("NUMOFHOURS"));
                                    hourlyDetailsResponce.setTXLLEAVEBALANCEREAL(object.getString("TXLLEAVEBALANCEREAL"));
                                    hourlyDetailsResponce.setWORKFLOWSTATE(object.getString("WORKFLOWSTATE"));
                                    // This endpoint names the worker "NAME", while the approval
                                    // response uses "WORKERNAME".
                                    hourlyDetailsResponce.setWORKERNAME(object.getString("NAME"));
                                    hourlyDetailsResponce.setWORKFLOWSTATENUM(object.getString("WORKFLOWSTATENUM"));
                                    hourlyDetailsResponce.setPERMISSIONLEAVETYPE(object.getString("PERMISSIONLEAVETYPE"));
                                    hourlyDetailsResponce.setDESCRIPTION(object.getString("DESCRIPTION"));
                                    HourlyDetailsResponces.add(hourlyDetailsResponce);
                                }
                                for (int i = 0; i < HourlyDetailsResponces.size(); i++) {
                                }
                                // A fresh layout manager and adapter are attached on each
                                // successful load. The adapter receives the activity twice, along
                                // with userId and the mode.
                                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(HourlyLeaveRequestActivity1.this);
                                leave_list.setLayoutManager(linearLayoutManager);
                                hourlydetailsAdapter = new HourlyDetailsAdapter(HourlyLeaveRequestActivity1.this,HourlyDetailsResponces,HourlyLeaveRequestActivity1.this,userId,approvel);
                                leave_list.setAdapter(hourlydetailsAdapter);
                                // The spinner and overlay are cleared here as well as at the start
                                // of onPostExecute.
                                swipe_refresh.setRefreshing(false);
                                hidden_layout.setVisibility(View.GONE);

                            }else {
                                // When Status is false, the server's Message is shown in a
                                // one-button dialog titled with the app name.
                                String message = json.getString("Message");
                                String messageAr = json.getString("MessageAr");

                                swipe_refresh.setRefreshing(false);
                                hidden_layout.setVisibility(View.GONE);

                                // After the first failure, later failures from either task only
                                // clear the spinner and overlay.
                                if (faliure){
                                    faliure=false;
                                    Constants.showOneButtonAlertDialog(message, getResources().getString(R.string.app_name), getResources().getString(R.string.ok),
                                            HourlyLeaveRequestActivity1.this);
                                }
                            }
                        } catch (JSONException e) {
                            // Malformed or unexpected JSON is shown with the same toast as an
                            // unreachable server, and the list stays empty.
                            e.printStackTrace();
                            Toast.makeText(HourlyLeaveRequestActivity1.this, "Cannot reach server", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            } else {
                Toast.makeText(HourlyLeaveRequestActivity1.this, "Cannot reach server", Toast.LENGTH_SHORT).show();
            }
            super.onPostExecute(s);
        }
    }

    /**
     * Public, so any code holding this activity can start a full reload with the spinner and
     * overlay shown.
     */
    public void initView() {
        swipe_refresh.post(new Runnable() {
            @Override
            public void run()
            {
                swipe_refresh.setRefreshing(true);
                hidden_layout.setVisibility(View.VISIBLE);
                loadRecyclerViewData();
            }
        });
    }
    /**
     * On first start this runs after onCreate, so that launch posts a second load in addition to
     * the one onCreate posts.
     */
    @Override
    protected void onResume() {
        super.onResume();
        swipe_refresh.post(new Runnable() {
            @Override
            public void run()
            {
                swipe_refresh.setRefreshing(true);
                hidden_layout.setVisibility(View.VISIBLE);
                loadRecyclerViewData();
            }
        });
        Log.i("TAG", "onResume: "+userId);
    }

    /**
     * Follows the same flow as LeaveRequestApi. It reads "ApprovalLeaveRequestsWF" instead, takes
     * the worker name from "WORKERNAME" and copies five extra fields about the requester and
     * reporting line.
     */
    public class ApprovalLeaveRequestApi extends AsyncTask<String, Integer, String>{
        String response, networkStatus;
        @Override
        protected void onPreExecute()
        {
            HourlyDetailsResponces.clear();
            if (hourlydetailsAdapter != null) hourlydetailsAdapter.notifyDataSetChanged();
            // As in LeaveRequestApi, connectivity is sampled on the UI thread for doInBackground
            // to check.
            networkStatus = NetworkUtil.getConnectivityStatusString(HourlyLeaveRequestActivity1.this);
        }
        @Override
        protected String doInBackground(String... params)
        {
            if (!networkStatus.equalsIgnoreCase("Not connected to Internet")) {
                JSONParser jParser = new JSONParser();
                response = jParser.getJSONFromUrl(params[0]);
                Log.i("TAG","user response:"+response);
                return response;
            } else {
                return "no internet";
            }
        }

        @Override
        protected void onPostExecute(String s) {

            swipe_refresh.setRefreshing(false);
            hidden_layout.setVisibility(View.GONE);
            if (s != null) {
                if (s.equalsIgnoreCase("no internet")) {
                    Toast.makeText(HourlyLeaveRequestActivity1.this, "Connection error! please check the internet connection", Toast.LENGTH_SHORT).show();

                } else {
                    if (s.equals("")) {
                        Toast.makeText(HourlyLeaveRequestActivity1.this, "Cannot reach server", Toast.LENGTH_SHORT).show();
                    } else {

                        Log.i("TAG","onPostExecute: ");
                        try {
                            // Expects the same envelope as the other task, with the list under
                            // Data.ApprovalLeaveRequestsWF.
                            JSONObject json = new JSONObject(s);
                            Boolean status = json.getBoolean("Status");
                            if (status) {

                                String message = json.getString("Message");
                                String messageAr = json.getString("MessageAr");
                                JSONObject data = json.getJSONObject("Data");
                                HourlyDetailsResponces.clear();
                                // In this response each element also carries DEPARTMENT, POSITION,
                                // REPORTTOWORKER, REPORTTOPOSITION and REQUESTER, and all five are
                                // required keys.
                                JSONArray array = data.getJSONArray("ApprovalLeaveRequestsWF");

                                for (int i = 0; i < array.length(); i++)
                                {
                                    JSONObject object = array.getJSONObject(i);
                                    HourlyDetailsResponce hourlyDetailsResponce = new HourlyDetailsResponce();
                                    hourlyDetailsResponce.setDAPABSENCETRANS(object.getString("DAPABSENCETRANS"));
                                    hourlyDetailsResponce.setDAPABSENCETRANSTYPE(object.getString("DAPABSENCETRANSTYPE"));
                                    hourlyDetailsResponce.setTRANSDATE(object.getString("TRANSDATE"));
                                    hourlyDetailsResponce.setFROMTIME(object.getString("FROMTIME"));
                                    hourlyDetailsResponce.setTOTIME(object.getString("TOTIME"));
                                    hourlyDetailsResponce.setNUMOFHOURS(object.getString("NUMOFHOURS"));
                                    hourlyDetailsResponce.setTXLLEAVEBALANCEREAL(object.getString("TXLLEAVEBALANCEREAL"));
                                    hourlyDetailsResponce.setWORKFLOWSTATE(object.getString("WORKFLOWSTATE"));
                                    hourlyDetailsResponce.setWORKERNAME(object.getString("WORKERNAME"));
                                    hourlyDetailsResponce.setWORKFLOWSTATENUM(object.getString("WORKFLOWSTATENUM"));
                                    hourlyDetailsResponce.setPERMISSIONLEAVETYPE(object.getString("PERMISSIONLEAVETYPE"));
                                    hourlyDetailsResponce.setDESCRIPTION(object.getString("DESCRIPTION"));

                                    // These fields are set only in approval mode; rows from
                                    // LeaveRequestApi leave them unset.
                                    hourlyDetailsResponce.setDEPARTMENT(object.getString("DEPARTMENT"));
                                    hourlyDetailsResponce.setPOSITION(object.getString("POSITION"));
                                    hourlyDetailsResponce.setREPORTTOWORKER(object.getString("REPORTTOWORKER"));
                                    hourlyDetailsResponce.setREPORTTOPOSITION(object.getString("REPORTTOPOSITION"));
                                    hourlyDetailsResponce.setREQUESTER(object.getString("REQUESTER"));
                                    HourlyDetailsResponces.add(hourlyDetailsResponce);
                                }
                                for (int i = 0; i < HourlyDetailsResponces.size(); i++) {
                                }
                                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(HourlyLeaveRequestActivity1.this);
                                leave_list.setLayoutManager(linearLayoutManager);
                                // approvel is always true when this task runs, so the adapter is
                                // built for approval mode.
                                hourlydetailsAdapter = new HourlyDetailsAdapter(HourlyLeaveRequestActivity1.this,HourlyDetailsResponces,HourlyLeaveRequestActivity1.this,userId,approvel);
                                leave_list.setAdapter(hourlydetailsAdapter);
                                swipe_refresh.setRefreshing(false);
                                hidden_layout.setVisibility(View.GONE);
                            }else {
                                String message = json.getString("Message");
                                String messageAr = json.getString("MessageAr");

                                swipe_refresh.setRefreshing(false);
                                hidden_layout.setVisibility(View.GONE);

                                // This flag is shared with LeaveRequestApi, so a failure from
                                // either task suppresses the dialog for both.
                                if (faliure){
                                    faliure=false;
                                    Constants.showOneButtonAlertDialog(message, getResources().getString(R.string.app_name), getResources().getString(R.string.ok),
                                            HourlyLeaveRequestActivity1.this);
                                }
                            }
                        } catch (JSONException e) {
                            // A parse error here leaves the list empty, because it was cleared
                            // before the request started.
                            e.printStackTrace();
                            Toast.makeText(HourlyLeaveRequestActivity1.this, "Cannot reach server", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            } else {
                Toast.makeText(HourlyLeaveRequestActivity1.this, "Cannot reach server", Toast.LENGTH_SHORT).show();
            }
            super.onPostExecute(s);
        }
    }
}
