/*
 * Shows a pull-to-refresh list of overtime requests for the signed-in user, in one of two modes
 * picked by the boolean "approval" intent extra. onCreate, onResume, a swipe or initView each lead
 * to loadRecyclerViewData, which checks connectivity and starts one of two AsyncTasks with the
 * same URL, carrying the user id and the mode. Each task clears the shared list, fetches JSON off
 * the UI thread, then on the UI thread parses an array into OverTimeViewResponse rows and installs
 * a fresh adapter. While a load runs, a spinner and an overlay view are shown, and each task's
 * onPostExecute ends by hiding both.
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

import com.cs.ess.Adapter.OverTimeTypeViewAdapter;
import com.cs.ess.JSONParser;
import com.cs.ess.Models.OverTimeViewResponse;
import com.cs.ess.R;
import com.cs.ess.Utils.Constants;
import com.cs.ess.Utils.NetworkUtil;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is also its own SwipeRefreshLayout listener, so a pull gesture lands in onRefresh.
 * Views are bound in onCreate, and the posted runnables and tasks below rely on that having run
 * first.
 */
public class OverTimeRequestActivtity1 extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener {
    ImageView back_btn, plus;
    RecyclerView leave_list;
    OverTimeTypeViewAdapter leaveRequestAdapter;
    String userId;
    SharedPreferences userPrefs;
    RelativeLayout hidden_layout;
    SwipeRefreshLayout swipe_refresh;
    /**
     * One list is shared by the activity and both task classes. Each task clears it in
     * onPreExecute and again just before filling it, and every adapter is built over this same
     * list object.
     */
    ArrayList<OverTimeViewResponse> leaveRequestGetResponses = new ArrayList<>();
    /**
     * approvel holds the mode read from the intent; it is sent to the server as _isAssignedMe and
     * passed to the adapter. failure starts true and becomes false after the first server-reported
     * failure dialog, and nothing here sets it back, so that dialog appears at most once per
     * activity instance.
     */
    boolean approvel=false,failure=true;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with ViewPump, so view inflation for this activity passes through
        // ViewPump's interceptors.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.overtime_activitiy1);
        userPrefs = getSharedPreferences("USER_PREFS", MODE_PRIVATE);
        // With no stored UserId the empty default is still sent, which gives a query such as
        // ?_userId=&_isAssignedMe=false.
        userId = userPrefs.getString("UserId", "");
        try {
            // A missing extra gives false, which is list mode with the add button shown. The catch
            // also falls back to false if reading the extra throws.
            approvel =  getIntent().getBooleanExtra("approval",false);
        } catch (Exception e) {
            e.printStackTrace();
            approvel = false;
        }
        back_btn = (ImageView) findViewById(R.id.back_btn);
        plus = (ImageView) findViewById(R.id.plus);
        leave_list = (RecyclerView) findViewById(R.id.leave_list);
        hidden_layout  = (RelativeLayout) findViewById(R.id.hidden_layout);


        // A click listener makes the overlay clickable, so taps that land on it while it is
        // visible during a load are consumed by it.
        hidden_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.setEnabled(false);
            }
        });
        // In approval mode the add button is hidden, so a new request can be started only from
        // list mode.
        if (approvel){
            plus.setVisibility(View.GONE);
        }
        else {
            plus.setVisibility(View.VISIBLE);
        }
        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        plus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the request form. When the user comes back, onResume reloads this list.
                Intent i = new Intent(OverTimeRequestActivtity1.this,OverTimeRequestActivity.class);
                startActivity(i);

            }
        });
        swipe_refresh = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh);

        swipe_refresh.setOnRefreshListener(this);

        /*
         * Showing Swipe Refresh animation on activity create
         * As animation won't start on onCreate, post runnable is used
         *
         */
        int color = Color.parseColor("#00ff0000");
        // The leading 00 alpha byte in this ARGB string makes the spinner's circle background
        // fully transparent.
        swipe_refresh.setProgressBackgroundColorSchemeColor(color);
        swipe_refresh.setColorSchemeResources(R.color.colorPrimary,
                android.R.color.holo_green_dark,
                android.R.color.holo_orange_dark,
                android.R.color.holo_blue_dark);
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
     * Builds the request URL and starts one task. approvel picks the task and is also appended as
     * text, so for user 42 in list mode the URL ends ?_userId=42&_isAssignedMe=false and
     * LeaveRequestApi runs. Each call creates a new task object, because an AsyncTask instance can
     * be executed only once.
     */
    private void loadRecyclerViewData() {
        String networkStatus = NetworkUtil.getConnectivityStatusString(this);
        // Connectivity is judged by NetworkUtil's message text, so this check depends on that
        // exact string, compared case-insensitively.
        if(!networkStatus.equalsIgnoreCase("Not connected to Internet")) {
            if (approvel){
                new ApprovalLeaveRequestApi().execute(Constants.getovertimrview + "?_userId=" + userId+"&_isAssignedMe="+approvel);
            }else {
                new LeaveRequestApi().execute(Constants.getovertimrview + "?_userId=" + userId+"&_isAssignedMe="+approvel);

            }
            Log.i("TAG", "loadRecyclerViewData: "+Constants.getovertimrview + "?_userId=" + userId+"&_isAssignedMe="+approvel);
        } else {
            // Offline, no task starts, so the spinner and overlay turned on by the caller or by
            // the swipe gesture must be cleared here.
            Toast.makeText(getApplicationContext(), R.string.str_connection_error, Toast.LENGTH_SHORT).show();
            swipe_refresh.setRefreshing(false);
            hidden_layout.setVisibility(View.GONE);
        }

    }

    @Override
    public void onRefresh() {

        // For a pull, SwipeRefreshLayout shows its own spinner, so only the load is started and
        // the overlay stays hidden during a pull refresh.
        loadRecyclerViewData();

    }


    /**
     * Public, so code holding a reference to this activity can trigger the same
     * spinner-and-overlay reload that onCreate posts.
     */
    public void initView(){
        swipe_refresh.post(new Runnable() {
            @Override
            public void run() {

                swipe_refresh.setRefreshing(true);
                hidden_layout.setVisibility(View.VISIBLE);
                loadRecyclerViewData();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume runs on every return to the foreground, including right after onCreate, so each
        // visit fetches the list again. The post delays the work until the layout is ready, as in
        // onCreate.
        swipe_refresh.post(new Runnable() {
            @Override
            public void run() {

                swipe_refresh.setRefreshing(true);
                hidden_layout.setVisibility(View.VISIBLE);
                loadRecyclerViewData();
            }
        });
        Log.i("TAG", "onResume: "+userId);
    }


    /**
     * Fetches and shows the user's own overtime requests. It reads and writes the outer activity's
     * fields directly, so it has to be executed on the UI thread, as loadRecyclerViewData does.
     */
    public class LeaveRequestApi extends AsyncTask<String, Integer, String> {
        String response;
        String networkStatus;

        @Override
        protected void onPreExecute() {
            // Clearing before the fetch and notifying any existing adapter empties the visible
            // list at once, so old rows are not shown while the request is in flight.
            leaveRequestGetResponses.clear();
            if (leaveRequestAdapter != null) leaveRequestAdapter.notifyDataSetChanged();
            // Connectivity is read here on the UI thread and stored, and doInBackground checks
            // only the stored text.
            networkStatus = NetworkUtil.getConnectivityStatusString(OverTimeRequestActivtity1.this);
        }

        @Override
        protected String doInBackground(String... params) {
            if (!networkStatus.equalsIgnoreCase("Not connected to Internet")) {
                JSONParser jsonParser = new JSONParser();
                // The fetch runs on the background thread. Whatever it returns, including null or
                // an empty string, is sorted out in onPostExecute.
                response = jsonParser.getJSONFromUrl(params[0]);
                Log.i("TAG", "user response:" + response);
                return response;

            } else {
                // onPostExecute matches this marker text and shows the connection toast instead of
                // parsing.
                return "no internet";
            }

        }

        @Override
        protected void onPostExecute(String result) {
            if (result != null) {

                // The marker and the empty string are checked before any parsing, so neither one
                // reaches the JSONObject constructor.
                if (result.equalsIgnoreCase("no internet")) {
                    Toast.makeText(OverTimeRequestActivtity1.this, "Connection error! please check the internet connection", Toast.LENGTH_SHORT).show();
                } else if (result.equals("")) {
                    Toast.makeText(OverTimeRequestActivtity1.this, "Cannot reach server", Toast.LENGTH_SHORT).show();
                } else {
                    Log.i("TAG", "onPostExecute: ");
                    try {

                        // The outer catch covers a body that is not a JSON object. The inner one
                        // covers missing or mistyped keys. Both log, show the emptied list and a
                        // message.
                        JSONObject obj = new JSONObject(result);
                        try {
                            JSONObject jsonObject;
                            // getBoolean throws if Status is absent or cannot be read as a
                            // boolean, and the inner catch handles it.
                            boolean status = obj.getBoolean("Status");
                            if (status) {

                                // A success reply must still carry Message and MessageAr. If
                                // either is missing, getString throws and the inner catch drops
                                // the data.
                                String message = obj.getString("Message");
                                String arMessage = obj.getString("MessageAr");
                                jsonObject = obj.getJSONObject("Data");


                                // Cleared again right before filling, so the list holds only this
                                // reply's rows, whatever was added since onPreExecute.
                                leaveRequestGetResponses.clear();

                                // Own requests come under Data.GetOverTimeRequestDetails. An empty
                                // array gives an empty list and still installs an adapter.
                                JSONArray productArr = jsonObject.getJSONArray("GetOverTimeRequestDetails");
                                for (int i = 0; i < productArr.length(); i++) {
                                    JSONObject leaveRequestObj = productArr.getJSONObject(i);
                                    OverTimeViewResponse overTimeViewResponse = new OverTimeViewResponse();
                                    // Every key read here is required. getString throws
                                    // JSONException for a missing key, and the inner catch then
                                    // drops the whole response.
                                    overTimeViewResponse.setOVERTIMETRANSID(leaveRequestObj.getString("OVERTIMETRANSID"));
                                    overTimeViewResponse.setTRANSDATE(leaveRequestObj.getString("TRANSDATE"));
                                    overTimeViewResponse.setPERSONNELNUMBER(leaveRequestObj.getString("PERSONNELNUMBER"));
                                    overTimeViewResponse.setOVERTIMETYPE(leaveRequestObj.getString("OVERTIMETYPE"));
                                    overTimeViewResponse.setAMOUNT(leaveRequestObj.getString("AMOUNT"));
                                    overTimeViewResponse.setNUMBEROFHOURS(leaveRequestObj.getString("NUMBEROFHOURS"));
                                    overTimeViewResponse.setTRASNACTIONTXT(leaveRequestObj.getString("Notes"));
                                    overTimeViewResponse.setWORKFLOWSTATE(leaveRequestObj.getString("WORKFLOWSTATE"));
                                    overTimeViewResponse.setWORKERNAME(leaveRequestObj.getString("WORKERNAME"));
                                    overTimeViewResponse.setWORKFLOWSTATENUM(leaveRequestObj.getString("WORKFLOWSTATENUM"));



                                    leaveRequestGetResponses.add(overTimeViewResponse);
                                    // Indexing by i works because the list was cleared just before
                                    // the loop, so array row i is list item i.
                                    Log.i("TAG", "leaverequest: "+leaveRequestGetResponses.get(i).getAMOUNT());

                                }
                                for (int i = 0; i <leaveRequestGetResponses.size();i++){
                                    Log.i("TAG", "leaverequest: "+leaveRequestGetResponses.get(i).getAMOUNT());

                                }
                                // A new layout manager and a new adapter are set on every
                                // successful load. The adapter gets the activity both as context
                                // and as a later argument, plus userId and the mode flag.
                                LinearLayoutManager layoutManager = new LinearLayoutManager(OverTimeRequestActivtity1.this);
                                leave_list.setLayoutManager(layoutManager);
                                leaveRequestAdapter = new OverTimeTypeViewAdapter(OverTimeRequestActivtity1.this,leaveRequestGetResponses,userId,OverTimeRequestActivtity1.this,approvel);
                                leave_list.setAdapter(leaveRequestAdapter);

                                swipe_refresh.setRefreshing(false);
                                hidden_layout.setVisibility(View.GONE);

                            } else {

                                String message = obj.getString("Message");
                                String messageAr = obj.getString("MessageAr");
                                swipe_refresh.setRefreshing(false);
                                hidden_layout.setVisibility(View.GONE);
                                // A server-reported failure shows an alert only the first time;
                                // later failures just stop the spinner. Only the English Message
                                // is shown, but MessageAr is also required, so a reply without it
                                // goes to the catch instead.
                                if(failure) {
                                    failure=false;
                                    Constants.showOneButtonAlertDialog(message, OverTimeRequestActivtity1.this.getResources().getString(R.string.app_name), OverTimeRequestActivtity1.this.getResources().getString(R.string.ok), OverTimeRequestActivtity1.this);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            if (leaveRequestAdapter != null) leaveRequestAdapter.notifyDataSetChanged();
                            Toast.makeText(OverTimeRequestActivtity1.this, "Cannot reach server", Toast.LENGTH_SHORT).show();

                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        if (leaveRequestAdapter != null) leaveRequestAdapter.notifyDataSetChanged();
                        Toast.makeText(OverTimeRequestActivtity1.this, "Cannot reach server", Toast.LENGTH_SHORT).show();
                    }
                }
            } else {
                // A null result is reported the same way as an empty body.
                Toast.makeText(OverTimeRequestActivtity1.this, "Cannot reach server", Toast.LENGTH_SHORT).show();
            }
            // Runs after every branch above, so the spinner and overlay are cleared even after a
            // toast or a caught parse error.
            swipe_refresh.setRefreshing(false);
            hidden_layout.setVisibility(View.GONE);
            super.onPostExecute(result);
        }

    }





    /**
     * Used in approval mode for requests assigned to the user. It follows the same flow as
     * LeaveRequestApi and differs only in the array key and the five extra fields it reads for
     * each row.
     */
    public class ApprovalLeaveRequestApi extends AsyncTask<String, Integer, String> {
        String response;
        String networkStatus;

        @Override
        protected void onPreExecute() {
            leaveRequestGetResponses.clear();
            if (leaveRequestAdapter != null) leaveRequestAdapter.notifyDataSetChanged();
            networkStatus = NetworkUtil.getConnectivityStatusString(OverTimeRequestActivtity1.this);
        }

        @Override
        protected String doInBackground(String... params) {
            if (!networkStatus.equalsIgnoreCase("Not connected to Internet")) {
                JSONParser jsonParser = new JSONParser();
                response = jsonParser.getJSONFromUrl(params[0]);
                Log.i("TAG", "user response:" + response);
                return response;

            } else {
                return "no internet";
            }

        }

        @Override
        protected void onPostExecute(String result) {
            if (result != null) {

                if (result.equalsIgnoreCase("no internet")) {
                    Toast.makeText(OverTimeRequestActivtity1.this, "Connection error! please check the internet connection", Toast.LENGTH_SHORT).show();
                } else if (result.equals("")) {
                    Toast.makeText(OverTimeRequestActivtity1.this, "Cannot reach server", Toast.LENGTH_SHORT).show();
                } else {
                    Log.i("TAG", "onPostExecute: ");
                    try {

                        JSONObject obj = new JSONObject(result);
                        try {
                            JSONObject jsonObject;
                            boolean status = obj.getBoolean("Status");
                            if (status) {

                                String message = obj.getString("Message");
                                String arMessage = obj.getString("MessageAr");
                                jsonObject = obj.getJSONObject("Data");


                                leaveRequestGetResponses.clear();

                                // Approval rows come under Data.ApprovalLeaveRequestsWF instead of
                                // GetOverTimeRequestDetails.
                                JSONArray productArr = jsonObject.getJSONArray("ApprovalLeaveRequestsWF");
                                for (int i = 0; i < productArr.length(); i++) {
                                    JSONObject leaveRequestObj = productArr.getJSONObject(i);
                                    OverTimeViewResponse overTimeViewResponse = new OverTimeViewResponse();
                                    // Every key read here is required, including the five extra
                                    // approval fields below. One missing key throws JSONException,
                                    // which drops the whole response with a message.
                                    overTimeViewResponse.setOVERTIMETRANSID(leaveRequestObj.getString("OVERTIMETRANSID"));
                                    overTimeViewResponse.setTRANSDATE(leaveRequestObj.getString("TRANSDATE"));
                                    overTimeViewResponse.setPERSONNELNUMBER(leaveRequestObj.getString("PERSONNELNUMBER"));
                                    overTimeViewResponse.setOVERTIMETYPE(leaveRequestObj.getString("OVERTIMETYPE"));
                                    overTimeViewResponse.setAMOUNT(leaveRequestObj.getString("AMOUNT"));
                                    overTimeViewResponse.setNUMBEROFHOURS(leaveRequestObj.getString("NUMBEROFHOURS"));
                                    overTimeViewResponse.setTRASNACTIONTXT(leaveRequestObj.getString("Notes"));
                                    overTimeViewResponse.setWORKFLOWSTATE(leaveRequestObj.getString("WORKFLOWSTATE"));
                                    overTimeViewResponse.setWORKERNAME(leaveRequestObj.getString("WORKERNAME"));
                                    overTimeViewResponse.setWORKFLOWSTATENUM(leaveRequestObj.getString("WORKFLOWSTATENUM"));
                                    overTimeViewResponse.setDEPARTMENT(leaveRequestObj.getString("DEPARTMENT"));
                                    overTimeViewResponse.setPOSITION(leaveRequestObj.getString("POSITION"));
                                    overTimeViewResponse.setREPORTTOWORKER(leaveRequestObj.getString("REPORTTOWORKER"));
                                    overTimeViewResponse.setREPORTTOPOSITION(leaveRequestObj.getString("REPORTTOPOSITION"));
                                    overTimeViewResponse.setREQUESTER(leaveRequestObj.getString("REQUESTER"));



                                    leaveRequestGetResponses.add(overTimeViewResponse);
                                    Log.i("TAG", "leaverequest: "+leaveRequestGetResponses.get(i).getAMOUNT());

                                }
                                for (int i = 0; i <leaveRequestGetResponses.size();i++){
                                    Log.i("TAG", "leaverequest: "+leaveRequestGetResponses.get(i).getAMOUNT());

                                }
                                LinearLayoutManager layoutManager = new LinearLayoutManager(OverTimeRequestActivtity1.this);
                                leave_list.setLayoutManager(layoutManager);
                                // The adapter receives approvel, which is true on this path
                                // because only approval mode starts this task.
                                leaveRequestAdapter = new OverTimeTypeViewAdapter(OverTimeRequestActivtity1.this,leaveRequestGetResponses,userId,OverTimeRequestActivtity1.this,approvel);
                                leave_list.setAdapter(leaveRequestAdapter);

                                swipe_refresh.setRefreshing(false);
                                hidden_layout.setVisibility(View.GONE);

                            } else {

                                String message = obj.getString("Message");
                                String messageAr = obj.getString("MessageAr");
                                swipe_refresh.setRefreshing(false);
                                hidden_layout.setVisibility(View.GONE);
                                // Uses the activity's shared failure flag, so once any load has
                                // shown the dialog, no later failure shows it again.
                                if(failure) {
                                    failure=false;
                                    Constants.showOneButtonAlertDialog(message, OverTimeRequestActivtity1.this.getResources().getString(R.string.app_name), OverTimeRequestActivtity1.this.getResources().getString(R.string.ok), OverTimeRequestActivtity1.this);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            if (leaveRequestAdapter != null) leaveRequestAdapter.notifyDataSetChanged();
                            Toast.makeText(OverTimeRequestActivtity1.this, "Cannot reach server", Toast.LENGTH_SHORT).show();

                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        if (leaveRequestAdapter != null) leaveRequestAdapter.notifyDataSetChanged();
                        Toast.makeText(OverTimeRequestActivtity1.this, "Cannot reach server", Toast.LENGTH_SHORT).show();
                    }
                }
            } else {
                Toast.makeText(OverTimeRequestActivtity1.this, "Cannot reach server", Toast.LENGTH_SHORT).show();
            }
            // The same final cleanup as in LeaveRequestApi: the spinner and overlay are hidden
            // whichever branch ran.
            swipe_refresh.setRefreshing(false);
            hidden_layout.setVisibility(View.GONE);
            super.onPostExecute(result);
        }

    }

}
