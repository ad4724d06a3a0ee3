/*
 * Shows either the current user's return-date requests or those assigned to them for approval, in
 * a pull-to-refresh list. onCreate reads the user id from preferences and the "approval" extra,
 * and that flag decides which AsyncTask runs and whether the add button is shown. Every load first
 * checks connectivity, then fetches Constants.getretundetails with the user id and flag as query
 * parameters. The task clears the shared retunDetailsarray, parses the response's "Data" array
 * into RetunTripDetailsResponce objects and installs a fresh adapter. Both tasks share that list,
 * madapter and the faliure flag with the activity.
 */
package com.cs.ess.Activites;

import android.app.Activity;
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

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.cs.ess.Adapter.RetunDetailsAdapter;
import com.cs.ess.JSONParser;
import com.cs.ess.Models.RetunTripDetailsResponce;
import com.cs.ess.R;
import com.cs.ess.Utils.Constants;
import com.cs.ess.Utils.NetworkUtil;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnRefreshListener so that a swipe-down gesture on swipe_refresh calls onRefresh.
 */
public class BusinessRetunActivity1 extends Activity implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Null until the first successful load, then replaced by a new adapter on each success.
     * showLoadError and onPreExecute call notifyDataSetChanged on whichever adapter is current.
     */
    public RetunDetailsAdapter madapter;
    ImageView back_btn, plus;
    RecyclerView retun_list;
    SharedPreferences userPrefs;
    RelativeLayout hidden_layout;
    String userId;
    SwipeRefreshLayout swipe_refresh;
    /**
     * The same list instance is passed to every adapter the tasks create, and each task clears and
     * refills this instance rather than making a new one.
     */
    ArrayList<RetunTripDetailsResponce> retunDetailsarray = new ArrayList<>();
    /**
     * approvel starts false and is set once in onCreate. faliure starts true and is only ever set
     * to false.
     */
    boolean approvel = false, faliure = true;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with ViewPump so its inflation interceptors apply to this
        // activity's views.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business_retun_request1);
        userPrefs = getSharedPreferences("USER_PREFS", Context.MODE_PRIVATE);
        // If no "UserId" is stored this is the empty string, and it is sent as-is in the query.
        userId = userPrefs.getString("UserId", "");
        try {
            // getBooleanExtra already returns false when the extra is absent; the catch also
            // forces false if reading the intent throws.
            approvel = getIntent().getBooleanExtra("approval", false);
        } catch (Exception e) {
            e.printStackTrace();
            approvel = false;
        }
        back_btn = findViewById(R.id.back_btn);
        plus = findViewById(R.id.plus);
        retun_list = findViewById(R.id.leave_list);
        hidden_layout = findViewById(R.id.hidden_layout);

        // Giving the overlay a click listener makes it clickable, so while it is visible during a
        // load it takes taps meant for the list underneath.
        hidden_layout.setOnClickListener(new View.OnClickListener() {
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
            public void onClick(View v) {
                // Opens the screen for a new request. When it closes, onResume runs again and
                // reloads the list, so a new entry can appear.
                Intent intent = new Intent(BusinessRetunActivity1.this, BusinessRetunActivity2.class);
                startActivity(intent);
            }
        });

        // In approval mode the user reviews other people's requests, so the add button is hidden.
        if (approvel) {
            plus.setVisibility(View.GONE);
        } else {
            plus.setVisibility(View.VISIBLE);
        }
        swipe_refresh = findViewById(R.id.swipe_refresh);
        swipe_refresh.setOnRefreshListener(this);
        // Alpha 00 in this ARGB string makes the spinner's circular background fully transparent.
        int colorSchemeResources = Color.parseColor("#00ff0000");
        swipe_refresh.setProgressBackgroundColorSchemeColor(colorSchemeResources);
        // The refresh spinner cycles through these four colors.
        swipe_refresh.setColorSchemeResources(R.color.colorPrimary, android.R.color.holo_green_dark,
                android.R.color.holo_orange_dark, android.R.color.holo_blue_dark);

        // Posting defers the first load until the view has been attached and laid out, so that
        // setRefreshing(true) actually shows the indicator.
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
     * Picks the task by approvel. When offline it shows a toast, stops the indicator and sends no
     * request.
     */
    private void loadRecyclerViewData() {
        // Only this exact status text, compared ignoring case, counts as offline; any other string
        // is treated as connected.
        String networkStatus = NetworkUtil.getConnectivityStatusString(BusinessRetunActivity1.this);
        if (!networkStatus.equalsIgnoreCase("Not connected to Internet")) {
            // Both branches build the same URL and differ only in which task parses the reply. For
            // example, user "42" outside approval mode requests
            // "...?_userId=42&_isAssignedMe=false".
            if (approvel) {
                String MyPREFERENCES = Constants.getretundetails + "?_userId=" + userId + "&_isAssignedMe=" + approvel;
                new ApprovalRetunRequestApi().execute(MyPREFERENCES);
            } else {
                String MyPREFERENCES = Constants.getretundetails + "?_userId=" + userId + "&_isAssignedMe=" + approvel;
                new RetunRequestApi().execute(MyPREFERENCES);
            }

            Log.i("TAG", "loadRecyclerViewData: " + Constants.getretundetails + "?_userId=" + userId + "&_isAssignedMe=" + approvel);
        } else {
            // No task starts on this path, so the indicator and overlay must be cleared here or
            // they would stay visible.
            Toast.makeText(getApplicationContext(), R.string.str_connection_error, Toast.LENGTH_SHORT).show();
            swipe_refresh.setRefreshing(false);
            hidden_layout.setVisibility(View.GONE);
        }

    }

    @Override
    public void onRefresh() {
        // The swipe gesture shows the indicator itself, and this path does not show hidden_layout.
        loadRecyclerViewData();
    }

    /**
     * Runs when parsing fails after the task has already cleared or partly refilled the list. It
     * notifies the current adapter so the view matches the list.
     */
    private void showLoadError() {
        if (madapter != null) madapter.notifyDataSetChanged();
        Toast.makeText(BusinessRetunActivity1.this, "Cannot load requests", Toast.LENGTH_SHORT).show();
    }

    /**
     * Public, so any holder of the activity can trigger the same reload as onCreate, with the
     * indicator and overlay shown.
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
        // Runs each time the activity returns to the foreground, so the list is fetched again
        // after returning from another screen.
        super.onResume();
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
     * Loads the user's own requests from the "GetReturnDateRequestDetails" array.
     */
    public class RetunRequestApi extends AsyncTask<String, Integer, String> {
        String networkStatus, response;

        @Override
        protected void onPreExecute() {
            // Clearing before the fetch and notifying the adapter keeps the adapter in step with
            // the list, so old rows disappear while the request runs.
            retunDetailsarray.clear();
            if (madapter != null) madapter.notifyDataSetChanged();
            // Connectivity is read on the UI thread before doInBackground runs, which then uses
            // the stored value.
            networkStatus = NetworkUtil.getConnectivityStatusString(BusinessRetunActivity1.this);
        }

        @Override
        protected String doInBackground(String... params) {
            // The "no internet" sentinel lets onPostExecute tell an offline result apart from a
            // null or empty reply from getJSONFromUrl.
            if (!networkStatus.equalsIgnoreCase("Not connected to Internet")) {
                JSONParser jsonparser = new JSONParser();
                response = jsonparser.getJSONFromUrl(params[0]);
                Log.i("TAG", "user response:" + response);
                return response;
            } else
                return "no internet";
        }

        @Override
        protected void onPostExecute(final String result) {
            // A null result, the sentinel and an empty string each produce only a toast, and the
            // list stays cleared. Any other text is parsed as JSON.
            if (result != null) {

                if (result.equalsIgnoreCase("no internet")) {
                    Toast.makeText(BusinessRetunActivity1.this, "Connection error! please check the internet connection", Toast.LENGTH_SHORT).show();
                } else if (result.equals("")) {
                    Toast.makeText(BusinessRetunActivity1.this, "Cannot reach server", Toast.LENGTH_SHORT).show();
                } else {
                    Log.i("TAG", "onPostExecute: ");
                    try {
                        JSONObject jo = new JSONObject(result);
                        try {
                            // getBoolean throws if "Status" is missing or not a boolean, which
                            // lands in the inner catch and calls showLoadError.
                            boolean status = jo.getBoolean("Status");
                            if (status) {
                                // getString throws when a key is absent, so a successful response
                                // without Message or MessageAr is handled as a load error.
                                String Message = jo.getString("Message");
                                String MessageAr = jo.getString("MessageAr");
                                JSONObject json_data = jo.getJSONObject("Data");
                                retunDetailsarray.clear();
                                JSONArray jArray = json_data.getJSONArray("GetReturnDateRequestDetails");
                                // Every element must contain all ten keys. The first missing key
                                // throws and stops the loop, and the rows already added stay in
                                // retunDetailsarray.
                                for (int i = 0; i < jArray.length(); i++) {
                                    JSONObject json = jArray.getJSONObject(i);
                                    RetunTripDetailsResponce retunDetails = new RetunTripDetailsResponce();
                                    retunDetails.setREQUESTID(json.getString("REQUESTID"));
                                    retunDetails.setTRANSDATE(json.getString("TRANSDATE"));
                                    retunDetails.setRETURNDATE(json.getString("RETURNDATE"));
                                    retunDetails.setREFTRANSID(json.getString("REFTRANSID"));
                                    retunDetails.setWORKFLOWSTATE(json.getString("WORKFLOWSTATE"));
                                    retunDetails.setWORKERNAME(json.getString("WORKERNAME"));
                                    retunDetails.setFromDate(json.getString("FROMDATE"));
                                    retunDetails.setToDate(json.getString("TODATE"));
                                    retunDetails.setLeave_Type(json.getString("LeaveType"));
                                    retunDetails.setWORKFLOWSTATENUM(json.getString("WORKFLOWSTATENUM"));
                                    retunDetailsarray.add(retunDetails);
                                    Log.i("TAG", "onPostExecute: " + retunDetails.getLeave_Type());
                                }
                                LinearLayoutManager aTripsLayout = new LinearLayoutManager(BusinessRetunActivity1.this);
                                retun_list.setLayoutManager(aTripsLayout);
                                // A new layout manager and a new adapter are installed on each
                                // success. The adapter receives the activity twice, along with
                                // userId and approvel.
                                madapter = new RetunDetailsAdapter(BusinessRetunActivity1.this, retunDetailsarray, BusinessRetunActivity1.this, userId, approvel);
                                retun_list.setAdapter(madapter);
                                swipe_refresh.setRefreshing(false);
                                hidden_layout.setVisibility(View.GONE);
                            } else {
                                // On Status false, Message is the text shown in the one-button
                                // dialog below.
                                String Message = jo.getString("Message");
                                String MessageAr = jo.getString("MessageAr");
                                swipe_refresh.setRefreshing(false);
                                hidden_layout.setVisibility(View.GONE);
                                // the failure dialog is shown only once per activity
                                if (faliure) {
                                    faliure = false;
                                    Constants.showOneButtonAlertDialog(Message, getResources().getString(R.string.app_name), getResources().getString(R.string.ok), BusinessRetunActivity1.this);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            showLoadError();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        showLoadError();
                    }
                }
            } else {
                // Reached when getJSONFromUrl returned null.
                Toast.makeText(BusinessRetunActivity1.this, "Cannot reach server", Toast.LENGTH_SHORT).show();
            }
            // Runs after every branch, so the indicator and overlay are always cleared once a task
            // finishes, whatever the outcome.
            swipe_refresh.setRefreshing(false);
            hidden_layout.setVisibility(View.GONE);
            super.onPostExecute(result);
        }
    }

    /**
     * Loads the requests assigned to the user for approval. It follows the same flow as
     * RetunRequestApi but reads a different array with more fields per row.
     */
    public class ApprovalRetunRequestApi extends AsyncTask<String, Integer, String> {
        String networkStatus, response;

        @Override
        protected void onPreExecute() {
            // Clears the shared list and notifies the adapter before the fetch, just as the
            // non-approval task does.
            retunDetailsarray.clear();
            if (madapter != null) madapter.notifyDataSetChanged();
            networkStatus = NetworkUtil.getConnectivityStatusString(BusinessRetunActivity1.this);
        }

        @Override
        protected String doInBackground(String... params) {
            // The same sentinel scheme is used: "no internet" is returned when the status read in
            // onPreExecute says offline.
            if (!networkStatus.equalsIgnoreCase("Not connected to Internet")) {
                JSONParser jsonparser = new JSONParser();
                response = jsonparser.getJSONFromUrl(params[0]);
                Log.i("TAG", "user response:" + response);
                return response;
            } else
                return "no internet";
        }

        @Override
        protected void onPostExecute(final String result) {
            // Null, the sentinel and empty text each give only a toast. Any other text goes on to
            // JSON parsing.
            if (result != null) {

                if (result.equalsIgnoreCase("no internet")) {
                    Toast.makeText(BusinessRetunActivity1.this, "Connection error! please check the internet connection", Toast.LENGTH_SHORT).show();
                } else if (result.equals("")) {
                    Toast.makeText(BusinessRetunActivity1.this, "Cannot reach server", Toast.LENGTH_SHORT).show();
                } else {
                    Log.i("TAG", "onPostExecute: ");
                    try {
                        JSONObject jo = new JSONObject(result);
                        try {
                            boolean status = jo.getBoolean("Status");
                            if (status) {
                                String Message = jo.getString("Message");
                                String MessageAr = jo.getString("MessageAr");
                                JSONObject json_data = jo.getJSONObject("Data");
                                retunDetailsarray.clear();
                                // The array key differs from the non-approval task, so a response
                                // of the wrong kind fails here and ends in showLoadError.
                                JSONArray jArray = json_data.getJSONArray("ApprovalReturnDateRequestsWF");
                                for (int i = 0; i < jArray.length(); i++) {
                                    JSONObject json = jArray.getJSONObject(i);
                                    RetunTripDetailsResponce retunDetails = new RetunTripDetailsResponce();
                                    retunDetails.setREQUESTID(json.getString("REQUESTID"));
                                    retunDetails.setTRANSDATE(json.getString("TRANSDATE"));
                                    retunDetails.setRETURNDATE(json.getString("RETURNDATE"));
                                    retunDetails.setREFTRANSID(json.getString("REFTRANSID"));
                                    retunDetails.setWORKFLOWSTATE(json.getString("WORKFLOWSTATE"));
                                    retunDetails.setWORKERNAME(json.getString("WORKERNAME"));
                                    retunDetails.setFromDate(json.getString("FROMDATE"));
                                    retunDetails.setToDate(json.getString("TODATE"));
                                    retunDetails.setLeave_Type(json.getString("LeaveType"));
                                    retunDetails.setWORKFLOWSTATENUM(json.getString("WORKFLOWSTATENUM"));
                                    // In this array each element also needs these five keys,
                                    // fifteen in all. Any missing key aborts the loop with a
                                    // JSONException.
                                    retunDetails.setDEPARTMENT(json.getString("DEPARTMENT"));
                                    retunDetails.setPOSITION(json.getString("POSITION"));
                                    retunDetails.setREPORTTOWORKER(json.getString("REPORTTOWORKER"));
                                    retunDetails.setREPORTTOPOSITION(json.getString("REPORTTOPOSITION"));
                                    retunDetails.setREQUESTER(json.getString("REQUESTER"));
                                    retunDetailsarray.add(retunDetails);
                                    Log.i("TAG", "onPostExecute: " + retunDetails.getLeave_Type());
                                }
                                LinearLayoutManager aTripsLayout = new LinearLayoutManager(BusinessRetunActivity1.this);
                                retun_list.setLayoutManager(aTripsLayout);
                                // The adapter gets approvel, which is true on this path, alongside
                                // the same list instance and userId.
                                madapter = new RetunDetailsAdapter(BusinessRetunActivity1.this, retunDetailsarray, BusinessRetunActivity1.this, userId, approvel);
                                retun_list.setAdapter(madapter);
                                swipe_refresh.setRefreshing(false);
                                hidden_layout.setVisibility(View.GONE);
                            } else {
                                String Message = jo.getString("Message");
                                String MessageAr = jo.getString("MessageAr");
                                swipe_refresh.setRefreshing(false);
                                hidden_layout.setVisibility(View.GONE);
                                // the failure dialog is shown only once per activity
                                if (faliure) {
                                    faliure = false;
                                    Constants.showOneButtonAlertDialog(Message, getResources().getString(R.string.app_name), getResources().getString(R.string.ok), BusinessRetunActivity1.this);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            showLoadError();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        showLoadError();
                    }
                }
            } else {
                Toast.makeText(BusinessRetunActivity1.this, "Cannot reach server", Toast.LENGTH_SHORT).show();
            }
            // Always clears the indicator and overlay, including after the toast and error
            // branches.
            swipe_refresh.setRefreshing(false);
            hidden_layout.setVisibility(View.GONE);
            super.onPostExecute(result);
        }
    }
}
