/*
 * Shows a pull-to-refresh list of loan requests fetched as JSON from a server: the user's own
 * requests, or, when the launching intent sets "approval", the requests assigned to the user.
 * onCreate reads the stored UserId and the approval flag, wires the views and posts a first load,
 * and onResume and the swipe gesture start the same load through loadRecyclerViewData. That method
 * checks connectivity and starts one of two inner AsyncTasks. Each fetches the URL off the main
 * thread, then back on the main thread parses the reply into LoanRequestResponce objects in the
 * shared loandetailsarray and installs a new LoanDetailsAdapter over it. The spinner is on while a
 * load runs, and every outcome turns it off and hides hidden_layout.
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
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.cs.ess.Adapter.LoanDetailsAdapter;
import com.cs.ess.JSONParser;
import com.cs.ess.Models.LoanRequestResponce;
import com.cs.ess.R;
import com.cs.ess.Utils.Constants;
import com.cs.ess.Utils.NetworkUtil;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnRefreshListener so that a pull on swipe_refresh calls onRefresh, which reloads the
 * whole list.
 */
public class LoanReaquest_1Activity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener {

    SwipeRefreshLayout swipe_refresh;
    RecyclerView listView;
    SharedPreferences userPrefs;
    SharedPreferences.Editor userPrefsEditor;
    /**
     * Read once in onCreate from USER_PREFS. It is an empty string when nothing is stored under
     * UserId, and that empty value is still sent as _userId.
     */
    String userId;
    /**
     * Opens the new-request screen. It is hidden in approval mode.
     */
    ImageView pluse;
    TextView intent;
    ImageView backbtn;
    /**
     * Made visible when a posted load starts and hidden again by every load outcome.
     */
    RelativeLayout hidden_layout;
    /**
     * Picks the task class, the _isAssignedMe query value, the plus button's visibility and the
     * flag handed to the adapter.
     */
    boolean approvel = false;
    /**
     * Starts true and is cleared by the first Status-false reply from either task, so the server's
     * failure dialog appears at most once per activity instance.
     */
    boolean faliure = true;

    LoanDetailsAdapter mAdpter;
    /**
     * One list shared by both tasks and by the adapter built over it. It is cleared in
     * onPreExecute and again just before parsing.
     */
    private ArrayList<LoanRequestResponce> loandetailsarray = new ArrayList<>();
    /**
     * Null until the first successful parse, then replaced by a new adapter on each success.
     */
    LoanDetailsAdapter loanDetailsAdapter;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets ViewPump intercept view inflation for this activity.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.loanrequest_activity1);

        // userPrefsEditor is created here, but the code shown only reads from these preferences.
        userPrefs = getSharedPreferences("USER_PREFS", MODE_PRIVATE);
        userPrefsEditor = userPrefs.edit();
        userId = userPrefs.getString("UserId","");



        // getBooleanExtra returns false when the "approval" extra is absent. The catch also falls
        // back to false.
        try{
            approvel=getIntent().getBooleanExtra("approval",false);
        }catch (Exception e){
            e.printStackTrace();
            approvel=false;
        }

        // The size is only logged.
        int arr =Constants.countarraylist.size();

        Log.i("TAG", "onCreate: "+arr);

        backbtn = findViewById(R.id.back_btn);
        pluse = findViewById(R.id.plus);
        listView = findViewById(R.id.listview);
        swipe_refresh = findViewById(R.id.swipe_refresh);
        hidden_layout = findViewById(R.id.hidden_layout);

        // A tap disables hidden_layout itself. The listener does nothing else.
        hidden_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.setEnabled(false);
            }
        });

        backbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


        if(approvel){
            pluse.setVisibility(View.GONE);
        }
        else{
            pluse.setVisibility(View.VISIBLE);
        }


        swipe_refresh.setOnRefreshListener(this);

        // In #AARRGGBB form the leading 00 is zero alpha, so the spinner's circle background is
        // fully transparent.
        int loading_color = Color.parseColor("#00ff0000");
        swipe_refresh.setProgressBackgroundColorSchemeColor(loading_color);
        // The spinner's arrow cycles through these four colours while refreshing.
        swipe_refresh.setColorSchemeResources(R.color.colorPrimary, android.R.color.holo_green_dark, android.R.color.holo_orange_dark, android.R.color.holo_blue_dark);

        // Posting queues the spinner, the overlay and the load on the view's UI-thread queue, so
        // they run after onCreate returns rather than inside it.
        swipe_refresh.post(new Runnable() {
            @Override
            public void run() {
                swipe_refresh.setRefreshing(true);
                hidden_layout.setVisibility(View.VISIBLE);
                loadRecyclerViewData();

            }
        });


        //to open plus page for new loan request
        pluse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When the user comes back from this screen, onResume reloads the list, so a newly
                // submitted request can show up without a manual pull.
                startActivity(new Intent(LoanReaquest_1Activity.this, LoanReaquestActivity2.class));
            }
        });




    }

    @Override
    public void onRefresh() {
        // The swipe gesture has already turned the spinner on. This path does not show
        // hidden_layout before loading.
        loadRecyclerViewData();
    }

    /**
     * Both branches build the same URL and differ only in the task class. With approvel false the
     * URL ends "?_userId=" + userId + "&_isAssignedMe=false". Offline shows a toast, starts no
     * task, stops the spinner and hides hidden_layout.
     */
    private void loadRecyclerViewData() {
        String status = NetworkUtil.getConnectivityStatusString(this);
        // Compares against the exact text NetworkUtil returns for no connection. Any other status
        // is treated as online.
        if (!status.equalsIgnoreCase("Not connected to Internet")) {


            // In this branch approvel is true, so the URL ends "?_userId=" + userId +
            // "&_isAssignedMe=true".
            if(approvel) {
                new ApprovalLoanRequestApi().execute(Constants.getLoanview +
                        "?_userId=" + userId+
                        "&_isAssignedMe=" + approvel);
            }
            else{
                new LoanRequestApi().execute(Constants.getLoanview +
                        "?_userId=" + userId+
                        "&_isAssignedMe=" + approvel);
            }

        } else {
            Toast.makeText(getApplicationContext(), R.string.str_connection_error,
                    Toast.LENGTH_SHORT).show();
            swipe_refresh.setRefreshing(false);
            hidden_layout.setVisibility(View.GONE);

        }
    }
    /**
     * Uses the same posted start as onCreate and onResume: spinner on, hidden_layout shown, then
     * loadRecyclerViewData.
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
        super.onResume();
        // onResume also runs straight after onCreate. On first display the runnables from onCreate
        // and from here are both queued, and each starts a load.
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
     * Fetches and parses the user's own loan requests from the array "GetLoanRequestDetails".
     * Instances are created fresh per load, because an AsyncTask can be executed only once.
     */
    public class LoanRequestApi extends AsyncTask<String, Integer, String> {
        String response, networkStatus;

        @Override
        protected void onPreExecute() {
            // Emptying the shared list and notifying the current adapter stops the RecyclerView
            // from showing rows whose backing data is gone while the request is in flight.
            loandetailsarray.clear();
            if (loanDetailsAdapter != null) loanDetailsAdapter.notifyDataSetChanged();
            // Status is read on the main thread here and only read again in doInBackground.
            networkStatus = NetworkUtil.getConnectivityStatusString(LoanReaquest_1Activity.this);
        }

        @Override
        protected String doInBackground(String... params) {
            // A second connectivity check on top of loadRecyclerViewData. If it fails, the
            // sentinel "no internet" goes to onPostExecute instead of a network call.
            if (!networkStatus.equalsIgnoreCase("Not connected to Internet")) {
                JSONParser jParser = new JSONParser();
                response = jParser.getJSONFromUrl(params[0]);

                Log.i("TAG", "user response:" + response);
                return response;
            } else {
                return "no internet";
            }
        }

        @Override
        protected void onPostExecute(String response) {
            // Null and empty responses both give "Cannot reach server". Every path stops the
            // spinner and hides hidden_layout first.
            swipe_refresh.setRefreshing(false);
            hidden_layout.setVisibility(View.GONE);
            if (response != null) {
                if (response.equalsIgnoreCase("no internet")) {
                    Toast.makeText(LoanReaquest_1Activity.this, "Connection error! please check the internet connection", Toast.LENGTH_SHORT).show();
                } else {
                    if (response.equals("")) {
                        Toast.makeText(LoanReaquest_1Activity.this, "Cannot reach server", Toast.LENGTH_SHORT).show();
                    } else {
                        Log.i("TAG", "onPostExecute: ");
                        try {
                            JSONObject jobject = new JSONObject(response);
                            // getBoolean throws JSONException when Status is missing or not
                            // boolean-like. The catch below then shows "Cannot reach server".
                            boolean status = jobject.getBoolean("Status");

                            if (status) {
                                String message = jobject.getString("Message");
                                String messageAr = jobject.getString("MessageAr");
                                // message and messageAr are read but not used on this path. Their
                                // absence still throws, so both keys must be present for the list
                                // to load.
                                JSONObject Data = jobject.getJSONObject("Data");

                                // Clearing again here keeps index i equal to the position of the
                                // item just added, which the log below relies on. It also stops a
                                // second queued load from appending a duplicate set.
                                loandetailsarray.clear();

                                JSONArray GetLeaveRequestDetails = Data.getJSONArray("GetLoanRequestDetails");
                                for (int i = 0; i < GetLeaveRequestDetails.length(); i++) {

                                    JSONObject UserData = GetLeaveRequestDetails.getJSONObject(i);


                                    LoanRequestResponce loanRResponce = new LoanRequestResponce();


                                    // getString throws if any of these keys is missing from an
                                    // element. That abandons the whole parse with a toast, and no
                                    // new adapter is set. Numeric JSON values come back as their
                                    // string form.
                                    loanRResponce.setLOANREQUESTID(UserData.getString("LOANREQUESTID"));
                                    loanRResponce.setLOANTYPE(UserData.getString("LOANTYPE"));
                                    loanRResponce.setLOANDATE(UserData.getString("LOANDATE"));
                                    loanRResponce.setDEDUCTIONSTARTDATE(UserData.getString("DEDUCTIONSTARTDATE"));
                                    loanRResponce.setLOANVALUE(UserData.getString("LOANVALUE"));
                                    loanRResponce.setLOANMONTHLYPAY(UserData.getString("LOANMONTHLYPAY"));
                                    loanRResponce.setWORKFLOWSTATE(UserData.getString("WORKFLOWSTATE"));
                                    loanRResponce.setWORKFLOWSTATENUM(UserData.getString("WORKFLOWSTATENUM"));
                                    loanRResponce.setWORKERNAME(UserData.getString("WORKERNAME"));
                                    loanRResponce.setPRPOSEOFLOAN(UserData.getString("PRPOSEOFLOAN"));
                                    loanRResponce.setmSubmit(true);

                                    loandetailsarray.add(loanRResponce);

                                    // Safe indexing only because the list was cleared before the
                                    // loop. For i = 2 this logs the third request's LOANREQUESTID.
                                    Log.i("TAG", "leaverequest: " + loandetailsarray.get(i).getLOANREQUESTID());

                                }
                                LinearLayoutManager layoutManager1 = new LinearLayoutManager(LoanReaquest_1Activity.this);
                                listView.setLayoutManager(layoutManager1);
                                // A new layout manager and adapter are attached on every
                                // successful load. The adapter gets the activity as both its first
                                // and third argument, plus userId and approvel.
                                loanDetailsAdapter = new LoanDetailsAdapter(LoanReaquest_1Activity.this, loandetailsarray, LoanReaquest_1Activity.this,userId,approvel);
                                listView.setAdapter(loanDetailsAdapter);

                                swipe_refresh.setRefreshing(false);
                                hidden_layout.setVisibility(View.GONE);

                            } else {
                                String message = jobject.getString("Message");
                                String messageAr = jobject.getString("MessageAr");
                                swipe_refresh.setRefreshing(false);
                                hidden_layout.setVisibility(View.GONE);

                                // Only the first failure shows the dialog with the server's
                                // Message. Later Status-false replies only stop the spinner,
                                // silently.
                                if (faliure) {
                                    faliure = false;
                                    Constants.showOneButtonAlertDialog(message, getResources().getString(R.string.app_name),getResources().getString(R.string.ok), LoanReaquest_1Activity.this);
                                }

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // Malformed JSON, or any missing key on either the success or failure
                            // path, ends up here.
                            Toast.makeText(LoanReaquest_1Activity.this, "Cannot reach server", Toast.LENGTH_SHORT).show();
                        }
                    }

                }
            } else {
                // A null reply from JSONParser is treated the same as an empty one.
                Toast.makeText(LoanReaquest_1Activity.this, "Cannot reach server", Toast.LENGTH_SHORT).show();
            }
            super.onPostExecute(response);
        }
    }


    /**
     * Loads the requests assigned to the user from the array "ApprovalLoanRequestsWF". Its flow
     * matches LoanRequestApi except for the extra fields read per element.
     */
    public class ApprovalLoanRequestApi extends AsyncTask<String, Integer, String> {
        String response, networkStatus;

        @Override
        protected void onPreExecute() {
            // Clears the same shared list as LoanRequestApi, so whichever task ran last owns what
            // is displayed.
            loandetailsarray.clear();
            if (loanDetailsAdapter != null) loanDetailsAdapter.notifyDataSetChanged();
            networkStatus = NetworkUtil.getConnectivityStatusString(LoanReaquest_1Activity.this);
        }

        @Override
        protected String doInBackground(String... params) {
            // Uses networkStatus captured in onPreExecute. Offline, it returns the "no internet"
            // sentinel without calling JSONParser.
            if (!networkStatus.equalsIgnoreCase("Not connected to Internet")) {
                JSONParser jParser = new JSONParser();
                response = jParser.getJSONFromUrl(params[0]);

                Log.i("TAG", "user response:" + response);
                return response;
            } else {
                return "no internet";
            }
        }

        @Override
        protected void onPostExecute(String response) {
            swipe_refresh.setRefreshing(false);
            hidden_layout.setVisibility(View.GONE);
            if (response != null) {
                if (response.equalsIgnoreCase("no internet")) {
                    Toast.makeText(LoanReaquest_1Activity.this, "Connection error! please check the internet connection", Toast.LENGTH_SHORT).show();
                } else {
                    if (response.equals("")) {
                        Toast.makeText(LoanReaquest_1Activity.this, "Cannot reach server", Toast.LENGTH_SHORT).show();
                    } else {
                        Log.i("TAG", "onPostExecute: ");
                        try {
                            JSONObject jobject = new JSONObject(response);
                            // A missing Status, Message or MessageAr key lands in the
                            // JSONException catch. In that case a toast is shown.
                            boolean status = jobject.getBoolean("Status");

                            if (status) {
                                String message = jobject.getString("Message");
                                String messageAr = jobject.getString("MessageAr");
                                JSONObject Data = jobject.getJSONObject("Data");

                                // Cleared again so that items from an earlier queued load are
                                // replaced rather than appended.
                                loandetailsarray.clear();

                                // The approval reply keeps its rows under a different key than the
                                // own-request reply. A reply missing this key throws and shows the
                                // toast.
                                JSONArray GetLeaveRequestDetails = Data.getJSONArray("ApprovalLoanRequestsWF");
                                for (int i = 0; i < GetLeaveRequestDetails.length(); i++) {

                                    JSONObject UserData = GetLeaveRequestDetails.getJSONObject(i);


                                    LoanRequestResponce loanRResponce = new LoanRequestResponce();


                                    loanRResponce.setLOANREQUESTID(UserData.getString("LOANREQUESTID"));
                                    loanRResponce.setLOANTYPE(UserData.getString("LOANTYPE"));
                                    loanRResponce.setLOANDATE(UserData.getString("LOANDATE"));
                                    loanRResponce.setDEDUCTIONSTARTDATE(UserData.getString("DEDUCTIONSTARTDATE"));
                                    loanRResponce.setLOANVALUE(UserData.getString("LOANVALUE"));
                                    loanRResponce.setLOANMONTHLYPAY(UserData.getString("LOANMONTHLYPAY"));
                                    loanRResponce.setWORKFLOWSTATE(UserData.getString("WORKFLOWSTATE"));
                                    loanRResponce.setWORKFLOWSTATENUM(UserData.getString("WORKFLOWSTATENUM"));
                                    loanRResponce.setWORKERNAME(UserData.getString("WORKERNAME"));
                                    loanRResponce.setPRPOSEOFLOAN(UserData.getString("PRPOSEOFLOAN"));
                                    // These five extra fields are required here. A single element
                                    // missing any of them abandons the whole list.
                                    loanRResponce.setDEPARTMENT(UserData.getString("DEPARTMENT"));
                                    loanRResponce.setPOSITION(UserData.getString("POSITION"));
                                    loanRResponce.setREPORTTOWORKER(UserData.getString("REPORTTOWORKER"));
                                    loanRResponce.setREPORTTOPOSITION(UserData.getString("REPORTTOPOSITION"));
                                    loanRResponce.setREQUESTER(UserData.getString("REQUESTER"));
                                    loanRResponce.setmSubmit(true);

                                    loandetailsarray.add(loanRResponce);

                                    Log.i("TAG", "leaverequest: " + loandetailsarray.get(i).getLOANREQUESTID());

                                }
                                LinearLayoutManager layoutManager1 = new LinearLayoutManager(LoanReaquest_1Activity.this);
                                listView.setLayoutManager(layoutManager1);
                                // approvel is true whenever this task runs, so the adapter always
                                // receives true from this path.
                                loanDetailsAdapter = new LoanDetailsAdapter(LoanReaquest_1Activity.this, loandetailsarray, LoanReaquest_1Activity.this,userId,approvel);
                                listView.setAdapter(loanDetailsAdapter);

                                swipe_refresh.setRefreshing(false);
                                hidden_layout.setVisibility(View.GONE);

                            } else {
                                String message = jobject.getString("Message");
                                String messageAr = jobject.getString("MessageAr");
                                swipe_refresh.setRefreshing(false);
                                hidden_layout.setVisibility(View.GONE);

                                // This shares the faliure flag with LoanRequestApi, so a failure
                                // dialog from either task suppresses the dialog in both for the
                                // rest of the activity's life.
                                if (faliure) {
                                    faliure = false;
                                    Constants.showOneButtonAlertDialog(message, getResources().getString(R.string.app_name),getResources().getString(R.string.ok), LoanReaquest_1Activity.this);
                                }

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // The same toast covers both invalid JSON and missing keys, so the two
                            // cannot be told apart on screen.
                            Toast.makeText(LoanReaquest_1Activity.this, "Cannot reach server", Toast.LENGTH_SHORT).show();
                        }
                    }

                }
            } else {
                // Reached when JSONParser returns null. The spinner and hidden_layout were already
                // cleared at the top of this method.
                Toast.makeText(LoanReaquest_1Activity.this, "Cannot reach server", Toast.LENGTH_SHORT).show();
            }
            super.onPostExecute(response);
        }
    }


}
