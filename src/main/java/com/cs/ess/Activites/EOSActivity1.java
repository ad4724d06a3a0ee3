/*
 * Shows a list of end-of-service requests from the server: either the user's own requests or, when
 * the "approval" extra is true, the requests assigned to the user. onCreate wires the views and
 * posts a first load, onResume posts another, and a swipe calls onRefresh. Each of these ends in
 * loadRecyclerViewData, which checks connectivity and starts one of two AsyncTasks with the same
 * URL. Each task clears the shared list before fetching, parses the JSON reply into
 * EOSDetailsResponce rows on the UI thread, and sets a fresh adapter over that list. The spinner,
 * the blocking overlay and the one-time error dialog flag are shared across all loads.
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

import com.cs.ess.Adapter.EosDetailsAdapter;
import com.cs.ess.JSONParser;
import com.cs.ess.Models.EOSDetailsResponce;
import com.cs.ess.R;
import com.cs.ess.Utils.Constants;
import com.cs.ess.Utils.NetworkUtil;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implementing OnRefreshListener lets the SwipeRefreshLayout call onRefresh on this activity when
 * the user pulls down.
 */
public class EOSActivity1 extends Activity implements SwipeRefreshLayout.OnRefreshListener {
    ImageView back_btn,plus;
    SwipeRefreshLayout swipe_refresh;
    RecyclerView retun_list;

    /**
     * Owned by the activity and filled in place by both tasks, never replaced. Each adapter gets
     * this same list object, so clearing it and calling notifyDataSetChanged empties the visible
     * list.
     */
    ArrayList<EOSDetailsResponce> EosDetailsarray = new ArrayList<>();

    public EosDetailsAdapter madapter;
    RelativeLayout hidden_layout;
    String userId;
    SharedPreferences userPrefs;
    /**
     * approvel picks the task, hides the add button and is sent as the _isAssignedMe query value.
     * faliure starts true and is set false after the first error dialog, and nothing here sets it
     * back.
     */
    boolean approvel = false,faliure = true;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context makes views inflated by this activity go through ViewPump's
        // interceptors.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_eos_screen1);
        // A missing UserId falls back to "", and that value is still put into the request URL.
        userPrefs = getSharedPreferences("USER_PREFS", Context.MODE_PRIVATE);
        userId = userPrefs.getString("UserId", "");
        try {
            // A missing extra yields false. The catch also falls back to own-requests mode if
            // reading the intent throws.
            approvel = getIntent().getBooleanExtra("approval", false);
        }catch (Exception e){
            e.printStackTrace();
            approvel = false;
        }
        back_btn = (ImageView) findViewById(R.id.back_btn);
        plus =(ImageView) findViewById(R.id.plus);
        retun_list = (RecyclerView) findViewById(R.id.leave_list);
        hidden_layout = (RelativeLayout) findViewById(R.id.hidden_layout);
        // Registering a listener makes the overlay clickable, so while it is visible during a
        // load, taps stop at it instead of reaching the list. The first tap also disables it.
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
        plus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the screen for a new request. On return, onResume reloads the list, so a
                // new request appears without a manual refresh.
                Intent empl_status = new Intent(EOSActivity1.this,EOSRequestActivity2.class);
                startActivity(empl_status);
            }
        });

        // Approvers only review requests, so the add button is shown only in own-requests mode.
        if(approvel){
            plus.setVisibility(View.GONE);
        }
        else{
            plus.setVisibility(View.VISIBLE);
        }
        swipe_refresh = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh);
        swipe_refresh.setOnRefreshListener(this);
        // The alpha byte of this ARGB string is 00, so the spinner's circle background is fully
        // transparent.
        int circleBackgroundColor = Color.parseColor("#00ff0000");
        swipe_refresh.setProgressBackgroundColorSchemeColor(circleBackgroundColor);

        // Colors of the ProgressBar
        swipe_refresh.setColorSchemeResources(R.color.colorPrimary, android.R.color.holo_green_dark,
                android.R.color.holo_orange_dark, android.R.color.holo_blue_dark);

        // post delays the load until the layout is attached, so setRefreshing(true) actually shows
        // the spinner.
        swipe_refresh.post(new Runnable() {
            @Override
            public void run() {
                swipe_refresh.setRefreshing(true);
                hidden_layout.setVisibility(View.VISIBLE);
                loadRecyclerViewData();
            }
        });
    }

    /*
     * fetches the end of service list from the server
     * */
    private void loadRecyclerViewData() {
        // This check relies on NetworkUtil returning exactly this text. When offline, a toast is
        // shown and the spinner and overlay are cleared.
        String networkStatus = NetworkUtil.getConnectivityStatusString(EOSActivity1.this);
        if (networkStatus.equalsIgnoreCase("Not connected to Internet")) {
            Toast.makeText(getApplicationContext(), R.string.str_connection_error, Toast.LENGTH_SHORT).show();
            swipe_refresh.setRefreshing(false);
            hidden_layout.setVisibility(View.GONE);
        } else {
            if(approvel){
                // The boolean is added as text. For example, userId "42" in approval mode gives
                // Constants.geteosdetals + "?_userId=42&_isAssignedMe=true", and the other branch
                // sends "false".
                new ApprovalRetunRequestApi().execute(Constants.geteosdetals + "?_userId=" + userId+ "&_isAssignedMe=" + approvel );
            }else {
                new RetunRequestApi().execute(Constants.geteosdetals + "?_userId=" + userId+ "&_isAssignedMe=" + approvel );
            }
        }
    }

    /**
     * The swipe gesture already shows the spinner, so unlike the posted loads this path neither
     * calls setRefreshing(true) nor shows the overlay.
     */
    @Override
    public void onRefresh() {
        //fetching fresh data from server
        loadRecyclerViewData();
    }
    /**
     * Runs the same posted sequence as onCreate and onResume: spinner on, overlay shown, then the
     * fetch.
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
        // onResume also runs right after onCreate, so a fresh launch posts two loads. It also runs
        // when coming back from the request screen, which refreshes the list.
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

    /**
     * Loads the user's own requests, which are read from the "GETENDOfServiceRequestDetails"
     * array.
     */
    public class RetunRequestApi extends AsyncTask<String, Integer, String> {
        String response, networkStatus;

        protected void onPreExecute() {
            // Runs on the UI thread before the fetch, so the old rows disappear while the request
            // is in flight.
            EosDetailsarray.clear();
            if (madapter != null) madapter.notifyDataSetChanged();
            // Connectivity is checked again here because it can change between
            // loadRecyclerViewData and the task starting. "no internet" is the marker that
            // onPostExecute looks for.
            networkStatus = NetworkUtil.getConnectivityStatusString(EOSActivity1.this);
        }

        protected String doInBackground(String... params) {
            if (!networkStatus.equalsIgnoreCase("Not connected to Internet")) {
                JSONParser jsonParser = new JSONParser();
                // Whatever this returns, including null or an empty string, goes unchanged to
                // onPostExecute, which sorts those cases.
                response = jsonParser.getJSONFromUrl(params[0]);
                Log.i("TAG", "user response:" + response);
                return response;
            } else {
                return "no internet";
            }
        }

        protected void onPostExecute(String result) {
            // A null result and an empty body both report "Cannot reach server". A body that fails
            // to parse goes to the catch, which only logs the error.
            swipe_refresh.setRefreshing(false);
            hidden_layout.setVisibility(View.GONE);
            if (result != null) {
                if (result.equalsIgnoreCase("no internet")) {
                    Toast.makeText(EOSActivity1.this, "Connection error! please check the internet connection", Toast.LENGTH_SHORT).show();
                } else if (result.equals("")) {
                    Toast.makeText(EOSActivity1.this, "Cannot reach server", Toast.LENGTH_SHORT).show();
                } else {
                    Log.i("TAG", "onPostExecute: ");
                    try {
                        final JSONObject jsonObject = new JSONObject(result);
                        // getBoolean throws JSONException when "Status" is missing or not a
                        // boolean, which sends control to the catch with no rows added.
                        boolean mStatus = jsonObject.getBoolean("Status");
                        if (mStatus) {
                            String mMessage = jsonObject.getString("Message");
                            String mMessageAr = jsonObject.getString("MessageAr");
                            JSONObject dataObjects = jsonObject.getJSONObject("Data");
                            // onPostExecute runs on the UI thread, so clearing and refilling
                            // happen in one go. If two loads overlap, such as the two posted at
                            // launch, the list keeps only the rows of the task that finishes last,
                            // never a mix.
                            EosDetailsarray.clear(); // clearing array every time we loop over this part of code
                            JSONArray jsonarray = dataObjects.getJSONArray("GETENDOfServiceRequestDetails");
                            // Every element must carry all nine keys. getString throws on the
                            // first missing one, leaving the rows parsed so far in the list while
                            // no new adapter is set.
                            for (int i = 0; i < jsonarray.length(); i++) {
                                JSONObject jsonobject = jsonarray.getJSONObject(i);
                                EOSDetailsResponce mEOSDetailsResponce = new EOSDetailsResponce();
                                mEOSDetailsResponce.setDAPEOSREQID(jsonobject.getString("DAPEOSREQID"));
                                mEOSDetailsResponce.setEOSTRANSTYPE(jsonobject.getString("EOSTRANSTYPE"));
                                mEOSDetailsResponce.setLASTWORKINGDATE(jsonobject.getString("LASTWORKINGDATE"));
                                mEOSDetailsResponce.setPERSONNELNUMBER(jsonobject.getString("PERSONNELNUMBER"));
                                mEOSDetailsResponce.setSUBMITTINGDATE(jsonobject.getString("SUBMITTINGDATE"));
                                mEOSDetailsResponce.setWFDUMMIESWORKFLOWSTATE(jsonobject.getString("WFDUMMIESWORKFLOWSTATE"));
                                mEOSDetailsResponce.setWFDUMMIESWORKFLOWSTATENUM(jsonobject.getString("WFDUMMIESWORKFLOWSTATENUM"));
                                // The worker name comes from key "NAME" here, while the approval
                                // task reads "WORKERNAME".
                                mEOSDetailsResponce.setWORKERNAME(jsonobject.getString("NAME"));
                                mEOSDetailsResponce.setNOTES(jsonobject.getString("NOTES"));
                                EosDetailsarray.add(mEOSDetailsResponce);
                            }
                            // Each successful load builds a new layout manager and adapter. The
                            // adapter receives the shared list, the activity, userId and the mode
                            // flag.
                            LinearLayoutManager manager = new LinearLayoutManager(EOSActivity1.this);
                            retun_list.setLayoutManager(manager);
                            madapter = new EosDetailsAdapter(EOSActivity1.this, EosDetailsarray, EOSActivity1.this, userId,approvel);
                            retun_list.setAdapter(madapter);
                            swipe_refresh.setRefreshing(false);
                            hidden_layout.setVisibility(View.GONE);
                        } else {
                            String mMessage = jsonObject.getString("Message");
                            String mMessageAr = jsonObject.getString("MessageAr");
                            swipe_refresh.setRefreshing(false);
                            hidden_layout.setVisibility(View.GONE);
                            // Because faliure is cleared here, only the first failed status in
                            // this activity's life shows the dialog. Later failures just stop the
                            // spinner.
                            if (faliure) {
                                faliure = false;
                                Constants.showOneButtonAlertDialog(mMessage, getResources().
                                                getString(R.string.app_name), getResources().getString(R.string.ok),
                                        EOSActivity1.this);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                Toast.makeText(EOSActivity1.this, "Cannot reach server", Toast.LENGTH_SHORT).show();
            }
            super.onPostExecute(result);
        }
    }
    /**
     * Loads requests assigned to the user for approval. The flow is the same as RetunRequestApi,
     * but it reads a different array and more fields per row.
     */
    public class ApprovalRetunRequestApi extends AsyncTask<String, Integer, String> {
        String response, networkStatus;

        protected void onPreExecute() {
            EosDetailsarray.clear();
            if (madapter != null) madapter.notifyDataSetChanged();
            networkStatus = NetworkUtil.getConnectivityStatusString(EOSActivity1.this);
        }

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

        protected void onPostExecute(String result) {
            swipe_refresh.setRefreshing(false);
            hidden_layout.setVisibility(View.GONE);
            if (result != null) {
                if (result.equalsIgnoreCase("no internet")) {
                    Toast.makeText(EOSActivity1.this, "Connection error! please check the internet connection", Toast.LENGTH_SHORT).show();
                } else if (result.equals("")) {
                    Toast.makeText(EOSActivity1.this, "Cannot reach server", Toast.LENGTH_SHORT).show();
                } else {
                    Log.i("TAG", "onPostExecute: ");
                    try {
                        final JSONObject jsonObject = new JSONObject(result);
                        boolean mStatus = jsonObject.getBoolean("Status");
                        if (mStatus) {
                            String mMessage = jsonObject.getString("Message");
                            String mMessageAr = jsonObject.getString("MessageAr");
                            JSONObject dataObjects = jsonObject.getJSONObject("Data");
                            EosDetailsarray.clear(); // clearing array every time we loop over this part of code
                            // The approval reply stores its rows under "ApprovalLeaveRequestsWF"
                            // instead of "GETENDOfServiceRequestDetails".
                            JSONArray jsonarray = dataObjects.getJSONArray("ApprovalLeaveRequestsWF");
                            for (int i = 0; i < jsonarray.length(); i++) {
                                JSONObject jsonobject = jsonarray.getJSONObject(i);
                                EOSDetailsResponce mEOSDetailsResponce = new EOSDetailsResponce();
                                mEOSDetailsResponce.setDAPEOSREQID(jsonobject.getString("DAPEOSREQID"));
                                mEOSDetailsResponce.setEOSTRANSTYPE(jsonobject.getString("EOSTRANSTYPE"));
                                mEOSDetailsResponce.setLASTWORKINGDATE(jsonobject.getString("LASTWORKINGDATE"));
                                mEOSDetailsResponce.setPERSONNELNUMBER(jsonobject.getString("PERSONNELNUMBER"));
                                mEOSDetailsResponce.setSUBMITTINGDATE(jsonobject.getString("SUBMITTINGDATE"));
                                mEOSDetailsResponce.setWFDUMMIESWORKFLOWSTATE(jsonobject.getString("WFDUMMIESWORKFLOWSTATE"));
                                mEOSDetailsResponce.setWFDUMMIESWORKFLOWSTATENUM(jsonobject.getString("WFDUMMIESWORKFLOWSTATENUM"));
                                mEOSDetailsResponce.setWORKERNAME(jsonobject.getString("WORKERNAME"));
                                mEOSDetailsResponce.setNOTES(jsonobject.getString("NOTES"));
                                // These five extra keys are required only in approval mode. A row
                                // missing any of them aborts the parse through the JSONException
                                // path.
                                mEOSDetailsResponce.setDEPARTMENT(jsonobject.getString("DEPARTMENT"));
                                mEOSDetailsResponce.setPOSITION(jsonobject.getString("POSITION"));
                                mEOSDetailsResponce.setREPORTTOWORKER(jsonobject.getString("REPORTTOWORKER"));
                                mEOSDetailsResponce.setREPORTTOPOSITION(jsonobject.getString("REPORTTOPOSITION"));
                                mEOSDetailsResponce.setREQUESTER(jsonobject.getString("REQUESTER"));

                                EosDetailsarray.add(mEOSDetailsResponce);
                            }
                            LinearLayoutManager manager = new LinearLayoutManager(EOSActivity1.this);
                            retun_list.setLayoutManager(manager);
                            madapter = new EosDetailsAdapter(EOSActivity1.this, EosDetailsarray, EOSActivity1.this, userId,approvel);
                            retun_list.setAdapter(madapter);
                            swipe_refresh.setRefreshing(false);
                            hidden_layout.setVisibility(View.GONE);
                        } else {
                            String mMessage = jsonObject.getString("Message");
                            String mMessageAr = jsonObject.getString("MessageAr");
                            swipe_refresh.setRefreshing(false);
                            hidden_layout.setVisibility(View.GONE);
                            // Shares the faliure flag with the other task, so one dialog shown by
                            // either task silences later ones from both.
                            if (faliure) {
                                faliure = false;
                                Constants.showOneButtonAlertDialog(mMessage, getResources().
                                                getString(R.string.app_name), getResources().getString(R.string.ok),
                                        EOSActivity1.this);
                            }
                        }
                    } catch (JSONException e) {
                        // Unlike the own-requests task, a parse failure here also shows "Cannot
                        // reach server", so the user sees that the load failed.
                        e.printStackTrace();
                        Toast.makeText(EOSActivity1.this, "Cannot reach server", Toast.LENGTH_SHORT).show();
                    }
                }
            } else {
                Toast.makeText(EOSActivity1.this, "Cannot reach server", Toast.LENGTH_SHORT).show();
            }
            // This runs last on every path, after the spinner and overlay were cleared at the top
            // of this method.
            super.onPostExecute(result);
        }
    }

}
