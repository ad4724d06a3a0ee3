/*
 * Shows the signed-in user's HR general document requests in a pull-to-refresh list or, when the
 * intent's "approval" extra is true, the requests assigned to the user for approval. Each load
 * first checks connectivity. One AsyncTask then fetches the document types into
 * hrGeneralDocuResponses and, on a parseable reply, starts a second task. That task fetches the
 * requests into leaveRequestGetResponses and builds a fresh HRGeneralViewAdapter from both lists.
 * The same approval flag decides which second task runs, whether the add button shows, and the
 * _isAssignedMe query value, while loads start from onCreate, onResume, initView or a swipe.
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

import com.cs.ess.Adapter.HRGeneralViewAdapter;
import com.cs.ess.JSONParser;
import com.cs.ess.Models.HRGeneralDetailsResponse;
import com.cs.ess.Models.HRGeneralDocuResponse;
import com.cs.ess.R;
import com.cs.ess.Utils.Constants;
import com.cs.ess.Utils.NetworkUtil;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps the two lists, the adapter, the approval flag and the dialog guard as fields, so the three
 * inner AsyncTask classes share them. Their onPreExecute and onPostExecute run on the main thread,
 * so every list and view change happens there.
 */
public class HRGeneralRequestActivtity1 extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener {

    SharedPreferences userPrefs;
    /**
     * Read once in onCreate from the "UserId" key of USER_PREFS and not read again on resume. It
     * goes into the request query and to each adapter built here.
     */
    String userId;
    ImageView back_btn, plus;
    RelativeLayout hidden_layout;
    RecyclerView leave_list;
    HRGeneralViewAdapter leaveRequestAdapter;
    /**
     * Request rows shown in the list. Each request task clears them before its fetch and refills
     * them from its reply, and the same list object is handed to every adapter built here.
     */
    ArrayList<HRGeneralDetailsResponse> leaveRequestGetResponses = new ArrayList<>();
    /**
     * Document type rows from the first fetch. They are passed to the adapter beside the request
     * rows.
     */
    ArrayList<HRGeneralDocuResponse> hrGeneralDocuResponses = new ArrayList<>();
    SwipeRefreshLayout swipe_refresh;
    /**
     * Set once from the intent. It hides the add button, picks the approval request task and is
     * sent as the _isAssignedMe query value.
     */
    boolean approvel = false;
    /**
     * One-shot guard for the server failure dialog, shared by both request tasks. Nothing sets it
     * back to true, so at most one such dialog appears per activity instance.
     */
    boolean faliure = true;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with ViewPump so that view inflation for this activity passes
        // through ViewPump's interceptors.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hr_general_request_activity1);

        // Private preferences file. An absent UserId yields the empty default.
        userPrefs = getSharedPreferences("USER_PREFS", Context.MODE_PRIVATE);
        userId = userPrefs.getString("UserId", "");

        try {
            // An absent extra yields the false default, and the catch also falls back to false, so
            // the screen opens in own-requests mode.
            approvel = getIntent().getBooleanExtra("approval", false);

        } catch (Exception e) {
            e.printStackTrace();
            approvel = false;
        }

        back_btn = (ImageView) findViewById(R.id.back_btn);
        plus = (ImageView) findViewById(R.id.plus);
        leave_list = (RecyclerView) findViewById(R.id.leave_list);
        hidden_layout = (RelativeLayout) findViewById(R.id.hidden_layout);

        // Setting a listener makes the overlay clickable, so while it is visible it takes taps
        // instead of the list beneath it. The first tap also disables the overlay view.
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

        // Opens the request form. On return, onResume fetches the list again, so no manual refresh
        // is needed to see the current server data.
        plus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HRGeneralRequestActivtity1.this, HRGeneralRequestActivity.class);
                startActivity(intent);
            }
        });

        if (approvel) {
            plus.setVisibility(View.GONE);
        } else {
            plus.setVisibility(View.VISIBLE);
        }

        // set listener
        swipe_refresh = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh);
        swipe_refresh.setOnRefreshListener(this);

        // set different colors to the top loading indicator
        int red = Color.parseColor("#00ff0000");
        // In #00ff0000 the leading 00 is the alpha byte, so the progress circle background is
        // fully transparent despite the variable's name. The arrow cycles through the four colors
        // set next.
        swipe_refresh.setProgressBackgroundColorSchemeColor(red);
        swipe_refresh.setColorSchemeResources(R.color.colorPrimary,
                android.R.color.holo_green_dark,
                android.R.color.holo_orange_dark,
                android.R.color.holo_blue_dark);

        // make a first request to our server to load the requests
        swipe_refresh.post(new Runnable() {
            // Posting defers the load until the layout is attached and can show its spinner.
            // onResume always follows onCreate and posts the same load, so a fresh start issues
            // the request chain twice.
            @Override
            public void run() {
                swipe_refresh.setRefreshing(true);
                // The overlay is shown with the spinner and hidden again when the load ends, on
                // every path.
                hidden_layout.setVisibility(View.VISIBLE);
                loadRecyclerViewData();
            }
        });

    }

    /**
     * Entry point for every load. When offline it ends the load at once by clearing the spinner
     * and overlay; otherwise it starts the document type task, which then chains the request task.
     */
    private void loadRecyclerViewData() {
        // Compares against NetworkUtil's status text while ignoring case; any other status goes on
        // to the fetch.
        if (NetworkUtil.getConnectivityStatusString(HRGeneralRequestActivtity1.this).equalsIgnoreCase("Not connected to Internet")) {
            Toast.makeText(getApplicationContext(), R.string.str_connection_error, Toast.LENGTH_SHORT).show();
            swipe_refresh.setRefreshing(false);
            hidden_layout.setVisibility(View.GONE);
        } else {
            HRGeneralDetailsApi hRGeneralDetailsApi = new HRGeneralDetailsApi();
            // The request task is started from this task's onPostExecute, so it never overlaps
            // this fetch and always sees the freshly read document types.
            hRGeneralDetailsApi.execute(Constants.getHRDetails);
        }
    }

    @Override
    public void onRefresh() {
        // A swipe reaches this directly. The layout shows its own spinner, but this path does not
        // make the overlay visible the way the posted loads do.
        loadRecyclerViewData();
    }

    /**
     * First step of each load: fetches the document type list, then chooses and starts the request
     * task. On success it leaves the spinner running for that task to stop.
     */
    public class HRGeneralDetailsApi extends AsyncTask<String, Integer, String> {

        String response;
        String networkStatus;

        @Override
        protected void onPreExecute() {

            // Clears the document types before the fetch, so they stay empty if the reply cannot
            // be parsed.
            hrGeneralDocuResponses.clear();
            // The status is sampled on the main thread here and only compared in doInBackground.
            networkStatus = NetworkUtil.getConnectivityStatusString(HRGeneralRequestActivtity1.this);
        }

        @Override
        protected String doInBackground(String... params) {
            // When offline, returns the "no internet" sentinel instead of fetching, and
            // onPostExecute matches it while ignoring case. Only params[0] is used.
            if (!networkStatus.equalsIgnoreCase("Not connected to Internet")) {
                JSONParser jParser = new JSONParser();
                response = jParser.getJSONFromUrl(params[0]);

                Log.i("TAG", "user response:" + response);
                return response;
            } else
                return "no internet";
        }


        @Override
        protected void onPostExecute(String result) {
            if (result != null) {
                // The offline and empty-reply branches both stop the spinner and hide the overlay,
                // because no request task follows them.
                if (result.equalsIgnoreCase("no internet")) {
                    Toast.makeText(HRGeneralRequestActivtity1.this, "Connection error! please check the internet connection", Toast.LENGTH_SHORT).show();
                    swipe_refresh.setRefreshing(false);
                    hidden_layout.setVisibility(View.GONE);
                } else if (result.equals("")) {
                    Toast.makeText(HRGeneralRequestActivtity1.this, "Cannot reach server", Toast.LENGTH_SHORT).show();
                    swipe_refresh.setRefreshing(false);
                    hidden_layout.setVisibility(View.GONE);
                } else {
                    Log.i("TAG", "onPostExecute: ");
                    JSONObject jsonRootObj;
                    try {
                        // A body that is not a JSON object ends the load here, without starting
                        // the request task.
                        jsonRootObj = new JSONObject(result);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        swipe_refresh.setRefreshing(false);
                        hidden_layout.setVisibility(View.GONE);
                        super.onPostExecute(result);
                        return;
                    }

                    try {

                        // Status is read but not tested. Any reply that has Status, Message,
                        // MessageAr and a Data object holding an HRGeneralDocType array goes on,
                        // while a missing key throws into the catch below, which ends the load.
                        boolean status = jsonRootObj.getBoolean("Status");
                        String message = jsonRootObj.getString("Message");
                        String mesage_ar = jsonRootObj.getString("MessageAr");
                        JSONObject Data = jsonRootObj.getJSONObject("Data");
                        hrGeneralDocuResponses.clear();
                        JSONArray GUATERMALAJobTitle = Data.getJSONArray("HRGeneralDocType");
                        // Each element needs DOCID, DOCTYPEID and DESCRIPTION. One missing key
                        // throws, and then the request task is never started.
                        for (int i = 0; i < GUATERMALAJobTitle.length(); i++) {
                            JSONObject c = GUATERMALAJobTitle.getJSONObject(i);

                            HRGeneralDocuResponse leaveRequestDocuResponses = new HRGeneralDocuResponse();
                            leaveRequestDocuResponses.setDOCID(c.getString("DOCID"));
                            leaveRequestDocuResponses.setDOCTYPEID(c.getString("DOCTYPEID"));
                            leaveRequestDocuResponses.setDESCRIPTION(c.getString("DESCRIPTION"));

                            hrGeneralDocuResponses.add(leaveRequestDocuResponses);

                        }
                        // The flag prints as true or false in the query. For userId 42 in normal
                        // mode, the suffix is ?_userId=42&_isAssignedMe=false.
                        if (approvel) {
                            new ApprovelHRGeneralRequestApi().execute(Constants.getHRView + "?_userId=" + userId + "&_isAssignedMe=" + approvel);
                        } else {
                            new HRGeneralRequestApi().execute(Constants.getHRView + "?_userId=" + userId + "&_isAssignedMe=" + approvel);
                        }

                        LinearLayoutManager layoutManager = new LinearLayoutManager(HRGeneralRequestActivtity1.this);
                        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        swipe_refresh.setRefreshing(false);
                        hidden_layout.setVisibility(View.GONE);
                    }
                }
            } else
                Toast.makeText(HRGeneralRequestActivtity1.this, "Cannot reach server", Toast.LENGTH_SHORT).show();
            super.onPostExecute(result);
        }
    }

    /**
     * Fetches the user's own requests. A true Status rebuilds the list adapter, and a false Status
     * shows the server's Message at most once per activity.
     */
    public class HRGeneralRequestApi extends AsyncTask<String, Integer, String> {

        String response;
        String networkStatus;

        @Override
        protected void onPreExecute() {

            // Empties the list and notifies any existing adapter before the fetch, so old rows
            // disappear while loading. An offline or failed reply leaves the list empty.
            leaveRequestGetResponses.clear();
            if (leaveRequestAdapter != null) leaveRequestAdapter.notifyDataSetChanged();
            networkStatus = NetworkUtil.getConnectivityStatusString(HRGeneralRequestActivtity1.this);
        }

        @Override
        protected String doInBackground(String... params) {
            if (!networkStatus.equalsIgnoreCase("Not connected to Internet")) {
                JSONParser jParser = new JSONParser();
                response = jParser.getJSONFromUrl(params[0]);

                Log.i("TAG", "user response:" + response);
                return response;
            } else
                return "no internet";
        }


        @Override
        protected void onPostExecute(String result) {
            // Every load that reaches this task ends here, so the spinner and overlay are cleared
            // first, whatever the reply.
            swipe_refresh.setRefreshing(false);
            hidden_layout.setVisibility(View.GONE);
            if (result != null) {
                if (result.equalsIgnoreCase("no internet")) {
                    Toast.makeText(HRGeneralRequestActivtity1.this, "Connection error! please check the internet connection", Toast.LENGTH_SHORT).show();
                } else if (result.equals("")) {
                    Toast.makeText(HRGeneralRequestActivtity1.this, "Cannot reach server", Toast.LENGTH_SHORT).show();
                } else {
                    Log.i("TAG", "onPostExecute: ");
                    try {
                        JSONObject jsonRootObj = new JSONObject(result);
                        try {
                            boolean status = jsonRootObj.getBoolean("Status");

                            // Only a true Status fills the list. A missing Status, Message,
                            // MessageAr or Data throws, and the exception is only logged.
                            if (status) {
                                String message = jsonRootObj.getString("Message");
                                String mesage_ar = jsonRootObj.getString("MessageAr");
                                JSONObject Data = jsonRootObj.getJSONObject("Data");
                                leaveRequestGetResponses.clear();
                                JSONArray GUATERMALAJobTitle = Data.getJSONArray("GetHRGeneralRequestDetails");
                                for (int i = 0; i < GUATERMALAJobTitle.length(); i++) {
                                    JSONObject c = GUATERMALAJobTitle.getJSONObject(i);

                                    HRGeneralDetailsResponse leaveRequestGetResponse = new HRGeneralDetailsResponse();
                                    // Every key is read with getString, which throws if absent, so
                                    // one incomplete row stops the loop; rows already added stay
                                    // in the list but the adapter is not rebuilt.
                                    leaveRequestGetResponse.setDAPDOCREQID(c.getString("DAPDOCREQID"));
                                    leaveRequestGetResponse.setDOCID(c.getString("DOCID"));
                                    leaveRequestGetResponse.setTRANSDATE(c.getString("TRANSDATE"));
                                    leaveRequestGetResponse.setCOMMENTS(c.getString("COMMENTS"));
                                    leaveRequestGetResponse.setDESCRIPTION(c.getString("DESCRIPTION"));
                                    leaveRequestGetResponse.setPersonnalNumber(c.getString("PersonnalNumber"));
                                    leaveRequestGetResponse.setWORKFLOWSTATE(c.getString("WORKFLOWSTATE"));
                                    leaveRequestGetResponse.setWORKFLOWSTATENUM(c.getString("WORKFLOWSTATENUM"));


                                    leaveRequestGetResponses.add(leaveRequestGetResponse);
                                    // Index i matches the new row because the list was cleared
                                    // just before the loop and each element adds exactly one row.
                                    Log.i("TAG", "leaverequest: " + leaveRequestGetResponses.get(i).getDOCID());
                                }

                                for (int i = 0; i < leaveRequestGetResponses.size(); i++) {
                                    Log.i("TAG", "leaverequest: " + leaveRequestGetResponses.get(i).getDOCID());
                                }

                                // Each successful load makes a new layout manager and adapter from
                                // both lists and the approval flag, instead of reusing the old
                                // adapter.
                                LinearLayoutManager layoutManager = new LinearLayoutManager(HRGeneralRequestActivtity1.this);
                                leave_list.setLayoutManager(layoutManager);
                                leaveRequestAdapter = new HRGeneralViewAdapter(HRGeneralRequestActivtity1.this, leaveRequestGetResponses, hrGeneralDocuResponses, userId, HRGeneralRequestActivtity1.this, approvel);
                                leave_list.setAdapter(leaveRequestAdapter);
                                swipe_refresh.setRefreshing(false);
                                hidden_layout.setVisibility(View.GONE);
                            } else {
                                // Message must be present to reach the dialog. If it is absent,
                                // the throw skips the dialog and the guard stays true.
                                String message = jsonRootObj.getString("Message");
                                String mesage_ar = jsonRootObj.getString("MessageAr");
                                swipe_refresh.setRefreshing(false);
                                hidden_layout.setVisibility(View.GONE);

                                // the failure dialog is shown only once
                                if (faliure) {
                                    // Cleared before the dialog is shown, so later false replies
                                    // from either task only stop the spinner.
                                    faliure = false;
                                    Constants.showOneButtonAlertDialog(message, getResources().getString(R.string.app_name),
                                            getResources().getString(R.string.ok), HRGeneralRequestActivtity1.this);
                                }
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } else
                Toast.makeText(HRGeneralRequestActivtity1.this, "Cannot reach server", Toast.LENGTH_SHORT).show();
            super.onPostExecute(result);
        }
    }

    /**
     * Approval-mode twin of HRGeneralRequestApi with the same flow. It reads the
     * ApprovalReturnDateRequestsWF array with six more fields per row, and shares the list,
     * adapter field and failure guard with that task.
     */
    public class ApprovelHRGeneralRequestApi extends AsyncTask<String, Integer, String> {

        String response;
        String networkStatus;

        @Override
        protected void onPreExecute() {

            leaveRequestGetResponses.clear();
            if (leaveRequestAdapter != null) leaveRequestAdapter.notifyDataSetChanged();
            networkStatus = NetworkUtil.getConnectivityStatusString(HRGeneralRequestActivtity1.this);
        }

        @Override
        protected String doInBackground(String... params) {
            // Uses the same offline sentinel as the other two tasks, sampled in onPreExecute.
            if (!networkStatus.equalsIgnoreCase("Not connected to Internet")) {
                JSONParser jParser = new JSONParser();
                response = jParser.getJSONFromUrl(params[0]);

                Log.i("TAG", "user response:" + response);
                return response;
            } else
                return "no internet";
        }


        @Override
        protected void onPostExecute(String result) {
            // Spinner and overlay are cleared before any parsing, so they end even when the reply
            // is rejected below.
            swipe_refresh.setRefreshing(false);
            hidden_layout.setVisibility(View.GONE);
            if (result != null) {
                if (result.equalsIgnoreCase("no internet")) {
                    Toast.makeText(HRGeneralRequestActivtity1.this, "Connection error! please check the internet connection", Toast.LENGTH_SHORT).show();
                } else if (result.equals("")) {
                    Toast.makeText(HRGeneralRequestActivtity1.this, "Cannot reach server", Toast.LENGTH_SHORT).show();
                } else {
                    Log.i("TAG", "onPostExecute: ");
                    try {
                        JSONObject jsonRootObj = new JSONObject(result);
                        try {
                            boolean status = jsonRootObj.getBoolean("Status");

                            // A true Status fills the list, while a false one falls through to the
                            // one-time dialog, as in the non-approval task.
                            if (status) {
                                String message = jsonRootObj.getString("Message");
                                String mesage_ar = jsonRootObj.getString("MessageAr");
                                JSONObject Data = jsonRootObj.getJSONObject("Data");
                                leaveRequestGetResponses.clear();
                                JSONArray GUATERMALAJobTitle = Data.getJSONArray("ApprovalReturnDateRequestsWF");
                                for (int i = 0; i < GUATERMALAJobTitle.length(); i++) {
                                    JSONObject c = GUATERMALAJobTitle.getJSONObject(i);

                                    HRGeneralDetailsResponse leaveRequestGetResponse = new HRGeneralDetailsResponse();
                                    leaveRequestGetResponse.setDAPDOCREQID(c.getString("DAPDOCREQID"));
                                    leaveRequestGetResponse.setDOCID(c.getString("DOCID"));
                                    leaveRequestGetResponse.setTRANSDATE(c.getString("TRANSDATE"));
                                    leaveRequestGetResponse.setCOMMENTS(c.getString("COMMENTS"));
                                    leaveRequestGetResponse.setDESCRIPTION(c.getString("DESCRIPTION"));
                                    leaveRequestGetResponse.setPersonnalNumber(c.getString("PersonnalNumber"));
                                    leaveRequestGetResponse.setWORKFLOWSTATE(c.getString("WORKFLOWSTATE"));
                                    leaveRequestGetResponse.setWORKFLOWSTATENUM(c.getString("WORKFLOWSTATENUM"));

                                    // These six keys are required only in approval mode. A row
                                    // missing any of them throws and stops the loop, keeping the
                                    // rows already added without building an adapter.
                                    leaveRequestGetResponse.setDEPARTMENT(c.getString("DEPARTMENT"));
                                    leaveRequestGetResponse.setPOSITION(c.getString("POSITION"));
                                    leaveRequestGetResponse.setREPORTTOWORKER(c.getString("REPORTTOWORKER"));
                                    leaveRequestGetResponse.setREPORTTOPOSITION(c.getString("REPORTTOPOSITION"));
                                    leaveRequestGetResponse.setREQUESTER(c.getString("REQUESTER"));
                                    leaveRequestGetResponse.setWORKERNAME(c.getString("WORKERNAME"));


                                    leaveRequestGetResponses.add(leaveRequestGetResponse);
                                    Log.i("TAG", "leaverequest: " + leaveRequestGetResponses.get(i).getDOCID());
                                }

                                for (int i = 0; i < leaveRequestGetResponses.size(); i++) {
                                    Log.i("TAG", "leaverequest: " + leaveRequestGetResponses.get(i).getDOCID());
                                }

                                LinearLayoutManager layoutManager = new LinearLayoutManager(HRGeneralRequestActivtity1.this);
                                leave_list.setLayoutManager(layoutManager);
                                // The flag passed here is always true, because only approval mode
                                // starts this task and the flag does not change after onCreate.
                                leaveRequestAdapter = new HRGeneralViewAdapter(HRGeneralRequestActivtity1.this, leaveRequestGetResponses, hrGeneralDocuResponses, userId, HRGeneralRequestActivtity1.this, approvel);
                                leave_list.setAdapter(leaveRequestAdapter);
                                swipe_refresh.setRefreshing(false);
                                hidden_layout.setVisibility(View.GONE);
                            } else {
                                String message = jsonRootObj.getString("Message");
                                String mesage_ar = jsonRootObj.getString("MessageAr");
                                swipe_refresh.setRefreshing(false);
                                hidden_layout.setVisibility(View.GONE);

                                // the failure dialog is shown only once
                                if (faliure) {
                                    faliure = false;
                                    Constants.showOneButtonAlertDialog(message, getResources().getString(R.string.app_name),
                                            getResources().getString(R.string.ok), HRGeneralRequestActivtity1.this);
                                }
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } else
                Toast.makeText(HRGeneralRequestActivtity1.this, "Cannot reach server", Toast.LENGTH_SHORT).show();
            super.onPostExecute(result);
        }
    }

    /**
     * Runs the same posted reload as onCreate and onResume: spinner and overlay on, then the full
     * request chain. It is public so that code holding this activity can trigger a reload.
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

    @Override
    protected void onResume() {
        // Each resume, including the one right after onCreate and each return from the request
        // form, posts a full reload with spinner and overlay.
        super.onResume();
        // reload the requests from our server
        swipe_refresh.post(new Runnable() {
            @Override
            public void run() {
                swipe_refresh.setRefreshing(true);
                hidden_layout.setVisibility(View.VISIBLE);
                loadRecyclerViewData();
            }
        });

        Log.i("TAG", "onResume: " + userId);

    }
}
