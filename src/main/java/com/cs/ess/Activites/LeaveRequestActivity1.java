/*
 * Shows a list of leave requests: the user's own, or, when the "approval" intent extra is true,
 * the requests assigned to the user for approval. Loading starts in onCreate, onResume and
 * pull-to-refresh, and always goes through loadRecyclerViewData. That method runs one of two
 * AsyncTasks, which fetch JSON from Constants.getleaveget, turn each array entry into a
 * LeaveRequestGetResponse in the shared list and bind a new LeaveRequestAdapter to it. While a
 * load runs, the swipe spinner and the hidden_layout overlay are shown, and each task's
 * onPostExecute hides them. The plus button opens LeaveRequestActivity to create a request.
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

import com.cs.ess.Adapter.LeaveRequestAdapter;
import com.cs.ess.JSONParser;
import com.cs.ess.Models.LeaveRequestGetResponse;
import com.cs.ess.R;
import com.cs.ess.Utils.Constants;
import com.cs.ess.Utils.NetworkUtil;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements SwipeRefreshLayout.OnRefreshListener so that a pull on swipe_refresh calls onRefresh
 * on this activity.
 */
public class LeaveRequestActivity1 extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener {

    ImageView back_btn,plus;
    RelativeLayout hidden_layout;
    RecyclerView leave_list;
    LeaveRequestAdapter leaveRequestAdapter;
    /**
     * The one list instance that both tasks fill and every adapter is built over; it is never
     * reassigned, so clearing it empties whatever adapter is attached.
     */
    ArrayList<LeaveRequestGetResponse> leaveRequestGetResponses  = new ArrayList<>();
    SharedPreferences userPrefs;
    /**
     * Empty string when USER_PREFS holds no "UserId", in which case the request is sent with an
     * empty _userId parameter.
     */
    String userId;
    /**
     * Chooses which task runs, hides or shows plus, and is passed both in the query string and to
     * the adapter.
     */
    boolean approvel = false;
    SwipeRefreshLayout swipe_refresh;
    /**
     * Starts true and is only ever set to false, so once a failure dialog has been shown, later
     * failed responses in this instance only hide the spinner.
     */
    boolean faliure = true;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets ViewPump take part in inflating this activity's views.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leave_request1);

        userPrefs = getSharedPreferences("USER_PREFS", MODE_PRIVATE);
        userId = userPrefs.getString("UserId","");


        try{
            // getBooleanExtra returns the default false when the extra is absent; the catch also
            // falls back to false if reading the intent throws.
            approvel = getIntent().getBooleanExtra("approval",false);
        }catch (Exception e){
            e.printStackTrace();
            approvel = false;
        }

        back_btn =  findViewById(R.id.back_btn);
        plus = findViewById(R.id.plus);
        leave_list = findViewById(R.id.leave_list);
        hidden_layout = findViewById(R.id.hidden_layout);

        // Setting a click listener makes the overlay clickable, so while it is visible it takes
        // taps aimed at the views beneath it; the first tap also disables it.
        hidden_layout.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                view.setEnabled(false);
            }
        });

        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        plus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent i = new Intent(LeaveRequestActivity1.this,LeaveRequestActivity.class);
                startActivity(i);
            }
        });

        // Approvers only review requests, so they cannot create new ones here
        if(approvel){
            plus.setVisibility(View.GONE);
        }else{
            plus.setVisibility(View.VISIBLE);
        }

        swipe_refresh = findViewById(R.id.swipe_refresh);
        swipe_refresh.setOnRefreshListener(this);
        // In the #AARRGGBB form the alpha byte is 00, so the spinner's circle background is fully
        // transparent.
        int progressCircleBackgroundColor = Color.parseColor("#00ff0000");
        swipe_refresh.setProgressBackgroundColorSchemeColor(progressCircleBackgroundColor);
        swipe_refresh.setColorSchemeResources(R.color.colorPrimary, android.R.color.holo_green_dark,
                android.R.color.holo_orange_dark, android.R.color.holo_blue_dark);

        // Posting defers the start until the view's message queue runs it, so setRefreshing(true)
        // takes effect and the spinner shows with the overlay before the load begins.
        swipe_refresh.post(new Runnable() {
            @Override
            public void run() {
                swipe_refresh.setRefreshing(true);
                hidden_layout.setVisibility(View.VISIBLE);
                loadRecyclerViewData();
            }

        });

    }

    private void loadRecyclerViewData() {

        // Relies on NetworkUtil returning exactly this text, compared ignoring case, when there is
        // no connection; any other text counts as connected.
        String internet = NetworkUtil.getConnectivityStatusString(LeaveRequestActivity1.this);
        if (!internet.equalsIgnoreCase("Not connected to Internet")) {
            if(approvel){
                // Example: userId "42" and approvel true give Constants.getleaveget +
                // "?_userId=42&_isAssignedMe=true", sent by the approval task.
                new ApprovelLeaveRequestApi().execute(Constants.getleaveget+"?_userId="+userId+"&_isAssignedMe="+approvel);
            }else {
                new LeaveRequestApi().execute(Constants.getleaveget+"?_userId="+userId+"&_isAssignedMe="+approvel);
            }
            Log.i("TAG", "loadRecyclerViewData: "+Constants.getleaveget+"?_userId="+userId+"&_isAssignedMe="+approvel);
        } else {
            // No task is started, so the spinner and overlay set by the caller have to be cleared
            // here or they would stay up.
            Toast.makeText(getApplicationContext(), R.string.str_connection_error, Toast.LENGTH_SHORT).show();
            swipe_refresh.setRefreshing(false);
            hidden_layout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRefresh() {
        // SwipeRefreshLayout shows its own spinner before calling this, but hidden_layout is not
        // made visible on this path.
        loadRecyclerViewData();
    }

    /**
     * Does the same deferred start as onCreate: spinner, overlay, then a load.
     */
    public void initView() {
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
     * Loads the user's own requests from the array "GETLeaveRequestDetails".
     */
    public class LeaveRequestApi extends AsyncTask<String,Integer, String> {

        String networkStatus,response;

        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before the fetch; notifying keeps any attached adapter in step
            // with the now empty list.
            leaveRequestGetResponses.clear();
            if (leaveRequestAdapter != null) leaveRequestAdapter.notifyDataSetChanged();
            // Captured on the UI thread and read in doInBackground, so the status used is the one
            // at task start.
            networkStatus = NetworkUtil.getConnectivityStatusString(LeaveRequestActivity1.this);
        }

        @Override
        protected String doInBackground(String... strings) {
            if(!networkStatus.equalsIgnoreCase("Not connected to Internet")) {
                JSONParser jsonParser = new JSONParser();
                // Runs on the background thread; a null or empty result is handled in
                // onPostExecute as "Cannot reach server".
                response = jsonParser.getJSONFromUrl(strings[0]);
                Log.i("TAG", "user response:" + response);
                return response;
            }else {
                // Sentinel string that onPostExecute maps to the connection error toast.
                return "no internet";
            }
        }

        @Override
        protected void onPostExecute(String s) {
            // Cleared before any branch, so every outcome (error, failure status or success) ends
            // with the spinner and overlay hidden.
            swipe_refresh.setRefreshing(false);
            hidden_layout.setVisibility(View.GONE);
            if(s!=null){
                if(s.equalsIgnoreCase("no internet")){
                    Toast.makeText(LeaveRequestActivity1.this, "Connection error! please check the internet connection", Toast.LENGTH_SHORT).show();
                }else if(s.equals("")){
                    Toast.makeText(LeaveRequestActivity1.this, "Cannot reach server", Toast.LENGTH_SHORT).show();
                }else {
                    Log.i("TAG", "onPostExecute: ");
                    try{
                        // Expects an object with Status, Message, MessageAr and Data, where Data
                        // holds the request array.
                        JSONObject jsonObject = new JSONObject(s);
                        // getBoolean throws if Status is missing or not boolean-like, which lands
                        // in the catch and shows "Cannot reach server".
                        boolean status = jsonObject.getBoolean("Status");
                        if(status){
                            // Message and MessageAr use getString, so a success response lacking
                            // either throws before any row is added.
                            String msg = jsonObject.getString("Message");
                            String msgAr = jsonObject.getString("MessageAr");
                            JSONObject object = jsonObject.getJSONObject("Data");

                            // Cleared again so only this response's rows remain, even if another
                            // load cleared and filled the list after this task's onPreExecute ran.
                            leaveRequestGetResponses.clear();

                            JSONArray jsonArray = object.getJSONArray("GETLeaveRequestDetails");
                            // Every key read below is required. One missing key throws
                            // JSONException, and the list shows just the rows added before it,
                            // with a message.
                            for (int i = 0; i<jsonArray.length(); i++){

                                JSONObject child = jsonArray.getJSONObject(i);
                                LeaveRequestGetResponse leaveRequestGetResponse = new LeaveRequestGetResponse();

                                leaveRequestGetResponse.setLEAVEREQUESTID(child.getString("LEAVEREQUESTID"));
                                leaveRequestGetResponse.setFROMDATE(child.getString("FROMDATE"));
                                leaveRequestGetResponse.setTODATE(child.getString("TODATE"));
                                leaveRequestGetResponse.setLEAVEID(child.getString("LEAVEID"));
                                leaveRequestGetResponse.setLEAVEBALANCE(child.getString("LEAVEBALANCE"));
                                leaveRequestGetResponse.setCONTACTINFODURINGLEAVE(child.getString("CONTACTINFODURINGLEAVE"));
                                leaveRequestGetResponse.setPROVIDEVISA(child.getString("PROVIDEVISA"));
                                leaveRequestGetResponse.setNOTES(child.getString("NOTES"));
                                leaveRequestGetResponse.setALTERNATIVEEMPLOYEEPN(child.getString("ALTERNATIVEEMPLOYEEPN"));
                                leaveRequestGetResponse.setALTERNATIVEEMPLOYEENAME(child.getString("ALTERNATIVEEMPLOYEENAME"));
                                leaveRequestGetResponse.setWORKFLOWSTATE(child.getString("WORKFLOWSTATE"));
                                leaveRequestGetResponse.setWORKERNAME(child.getString("WORKERNAME"));
                                leaveRequestGetResponse.setWORKFLOWSTATENUM(child.getString("WORKFLOWSTATENUM"));

                                leaveRequestGetResponses.add(leaveRequestGetResponse);
                                Log.i("TAG", "leaverequest: "+leaveRequestGetResponses.get(i).getLEAVEREQUESTID());
                            }

                            // Logs every id once more after parsing, in list order.
                            for(int i = 0; i<leaveRequestGetResponses.size();i++){
                                Log.i("TAG", "leaverequest: "+leaveRequestGetResponses.get(i).getLEAVEREQUESTID());
                            }

                            // A new layout manager and a new adapter are built on each success,
                            // replacing any earlier ones.
                            LinearLayoutManager manager = new LinearLayoutManager(LeaveRequestActivity1.this);
                            leave_list.setLayoutManager(manager);
                            // The adapter gets the shared list, the user id and the approval flag,
                            // so it can act on rows in the same mode as this screen.
                            leaveRequestAdapter = new LeaveRequestAdapter(LeaveRequestActivity1.this,leaveRequestGetResponses,LeaveRequestActivity1.this,userId,approvel);
                            leave_list.setAdapter(leaveRequestAdapter);

                            // The spinner and overlay are cleared at the start of onPostExecute,
                            // which runs on the UI thread, so the list cannot be tapped while half
                            // built.
                            swipe_refresh.setRefreshing(false);
                            hidden_layout.setVisibility(View.GONE);

                        }else {

                            // Message is shown in the dialog below; getString throws if either
                            // message key is missing, leading to the catch toast instead.
                            String msg = jsonObject.getString("Message");
                            String msgAr = jsonObject.getString("MessageAr");
                            swipe_refresh.setRefreshing(false);
                            hidden_layout.setVisibility(View.GONE);

                            // Show the failure dialog only once per activity instance
                            if(faliure){
                                faliure =false;
                                // Uses the server's Message as the dialog text and the app name as
                                // its title.
                                Constants.showOneButtonAlertDialog(msg, getResources().getString(R.string.app_name), getResources().getString(R.string.ok), LeaveRequestActivity1.this);
                            }

                        }

                    } catch (JSONException e){
                        e.printStackTrace();
                        // Refreshes the old adapter, which still holds the shared list, so it
                        // shows whatever rows were added before the exception.
                        if (leaveRequestAdapter != null) leaveRequestAdapter.notifyDataSetChanged();
                        Toast.makeText(LeaveRequestActivity1.this, "Cannot reach server", Toast.LENGTH_SHORT).show();
                    }

                }
            }else {
                // Reached when the fetch returned null.
                Toast.makeText(LeaveRequestActivity1.this, "Cannot reach server", Toast.LENGTH_SHORT).show();
            }


            // Run last, after all of the UI updates for this result.
            super.onPostExecute(s);
        }
    }

    /**
     * Same flow as LeaveRequestApi, but reads "ApprovalLeaveRequestsWF" and extra per-row fields
     * that the approver sees.
     */
    public class ApprovelLeaveRequestApi extends AsyncTask<String,Integer,String> {

        String networkStatus,response;

        @Override
        protected void onPreExecute() {
            leaveRequestGetResponses.clear();
            if (leaveRequestAdapter != null) leaveRequestAdapter.notifyDataSetChanged();
            // Same capture as in the own-requests task: read here on the UI thread and checked in
            // doInBackground.
            networkStatus = NetworkUtil.getConnectivityStatusString(LeaveRequestActivity1.this);
        }

        @Override
        protected String doInBackground(String... strings) {

            if(!networkStatus.equalsIgnoreCase("Not connected to Internet")) {
                JSONParser jsonParser = new JSONParser();
                response = jsonParser.getJSONFromUrl(strings[0]);
                Log.i("TAG", "user response:" + response);
                return response;
            }else {
                return "no internet";
            }

        }

        @Override
        protected void onPostExecute(String s) {
            swipe_refresh.setRefreshing(false);
            hidden_layout.setVisibility(View.GONE);
            if(s!=null){
                // Same result mapping as the own-requests task: the sentinel, an empty string,
                // null and JSON are each handled separately.
                if(s.equalsIgnoreCase("no internet")){
                    Toast.makeText(LeaveRequestActivity1.this, "Connection error! please check the internet connection", Toast.LENGTH_SHORT).show();
                }else if(s.equals("")){
                    Toast.makeText(LeaveRequestActivity1.this, "Cannot reach server", Toast.LENGTH_SHORT).show();
                }else {
                    Log.i("TAG", "onPostExecute: ");
                    try{

                        JSONObject jsonObject = new JSONObject(s);
                        boolean status = jsonObject.getBoolean("Status");
                        Log.i("TAG", "onPostExecute: "+status);
                        if(status){
                            String msg = jsonObject.getString("Message");
                            String msgAr = jsonObject.getString("MessageAr");
                            JSONObject object = jsonObject.getJSONObject("Data");

                            // Same re-clear as in the own-requests task, so only this response's
                            // rows remain.
                            leaveRequestGetResponses.clear();

                            // A different array name from the own-requests task. A response
                            // without it throws and shows a message.
                            JSONArray jsonArray = object.getJSONArray("ApprovalLeaveRequestsWF");
                            for (int i = 0; i<jsonArray.length(); i++){

                                JSONObject child = jsonArray.getJSONObject(i);
                                LeaveRequestGetResponse leaveRequestGetResponse = new LeaveRequestGetResponse();

                                leaveRequestGetResponse.setLEAVEREQUESTID(child.getString("LEAVEREQUESTID"));
                                leaveRequestGetResponse.setFROMDATE(child.getString("FROMDATE"));
                                leaveRequestGetResponse.setTODATE(child.getString("TODATE"));
                                leaveRequestGetResponse.setLEAVEID(child.getString("LEAVEID"));
                                leaveRequestGetResponse.setLEAVEBALANCE(child.getString("LEAVEBALANCE"));
                                // NUMBEROFDAYS is read only in this task, so a row without it
                                // fails here, though the same row would pass in the own-requests
                                // task.
                                leaveRequestGetResponse.setNUMBEROFDAYS(child.getString("NUMBEROFDAYS"));
                                leaveRequestGetResponse.setCONTACTINFODURINGLEAVE(child.getString("CONTACTINFODURINGLEAVE"));
                                leaveRequestGetResponse.setPROVIDEVISA(child.getString("PROVIDEVISA"));
                                leaveRequestGetResponse.setNOTES(child.getString("NOTES"));
                                leaveRequestGetResponse.setALTERNATIVEEMPLOYEEPN(child.getString("ALTERNATIVEEMPLOYEEPN"));
                                leaveRequestGetResponse.setALTERNATIVEEMPLOYEENAME(child.getString("ALTERNATIVEEMPLOYEENAME"));
                                leaveRequestGetResponse.setWORKFLOWSTATE(child.getString("WORKFLOWSTATE"));
                                leaveRequestGetResponse.setWORKERNAME(child.getString("WORKERNAME"));
                                leaveRequestGetResponse.setWORKFLOWSTATENUM(child.getString("WORKFLOWSTATENUM"));
                                // DEPARTMENT through REQUESTER are required too; a row missing any
                                // of them throws and stops parsing at that row.
                                leaveRequestGetResponse.setDEPARTMENT(child.getString("DEPARTMENT"));
                                leaveRequestGetResponse.setPOSITION(child.getString("POSITION"));
                                leaveRequestGetResponse.setREPORTTOWORKER(child.getString("REPORTTOWORKER"));
                                leaveRequestGetResponse.setREPORTTOPOSITION(child.getString("REPORTTOPOSITION"));
                                leaveRequestGetResponse.setREQUESTER(child.getString("REQUESTER"));

                                leaveRequestGetResponses.add(leaveRequestGetResponse);
                                Log.i("TAG", "leaverequest: "+leaveRequestGetResponses.get(i).getLEAVEREQUESTID());
                            }

                            for(int i = 0; i<leaveRequestGetResponses.size();i++){
                                Log.i("TAG", "leaverequest: "+leaveRequestGetResponses.get(i).getLEAVEREQUESTID());
                            }

                            LinearLayoutManager manager = new LinearLayoutManager(LeaveRequestActivity1.this);
                            leave_list.setLayoutManager(manager);
                            // Built with approvel, which is true on this path whenever the screen
                            // was opened with the approval extra.
                            leaveRequestAdapter = new LeaveRequestAdapter(LeaveRequestActivity1.this,leaveRequestGetResponses,LeaveRequestActivity1.this,userId,approvel);
                            leave_list.setAdapter(leaveRequestAdapter);

                            swipe_refresh.setRefreshing(false);
                            hidden_layout.setVisibility(View.GONE);


                        }else {

                            String msg = jsonObject.getString("Message");
                            String msgAr = jsonObject.getString("MessageAr");
                            swipe_refresh.setRefreshing(false);
                            hidden_layout.setVisibility(View.GONE);

                            // Show the failure dialog only once per activity instance
                            if(faliure){
                                faliure =false;
                                // Shares the faliure flag with the own-requests task, so the two
                                // tasks together show at most one dialog.
                                Constants.showOneButtonAlertDialog(msg, getResources().getString(R.string.app_name), getResources().getString(R.string.ok), LeaveRequestActivity1.this);
                            }

                        }

                    } catch (JSONException e){
                        e.printStackTrace();
                        // As in the own-requests task, the old adapter shows the rows parsed
                        // before the exception.
                        if (leaveRequestAdapter != null) leaveRequestAdapter.notifyDataSetChanged();
                        Toast.makeText(LeaveRequestActivity1.this, "Cannot reach server", Toast.LENGTH_SHORT).show();
                    }

                }
            }else {
                Toast.makeText(LeaveRequestActivity1.this, "Cannot reach server", Toast.LENGTH_SHORT).show();
            }


            super.onPostExecute(s);
        }
    }

    /**
     * Reloads each time the screen returns to the foreground, for example after a request is made
     * in LeaveRequestActivity. On first start, both onCreate and onResume post a load, so two
     * requests run; each task clears the shared list again before filling it.
     */
    @Override
    protected void onResume() {
        super.onResume();
        Log.i("TAG", "onResume: "+userId);
        swipe_refresh.post(new Runnable() {
            @Override
            public void run() {
                swipe_refresh.setRefreshing(true);
                hidden_layout.setVisibility(View.VISIBLE);
                loadRecyclerViewData();
            }

        });
    }
}
