/*
 * Shows the signed-in user's expense claims in a pull-to-refresh list, fetched as JSON from the
 * server. Two intent flags shape the screen: "approval" hides the add button and asks for claims
 * assigned to the user, and "onbehalf_view" is sent in the query and passed on to the create
 * screen. Every load follows the same path. A call is posted on the SwipeRefreshLayout, then
 * loadRecyclerViewData builds the URL, and ApprovalExpenseApi fetches it off the UI thread. Back
 * on the UI thread it parses the claims and their lines into the shared expenseViewResponses list
 * and binds a fresh adapter. Each load path ends by stopping the spinner and hiding the overlay.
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

import com.cs.ess.Adapter.ExpensesViewNewAdapter;
import com.cs.ess.JSONParser;
import com.cs.ess.Models.ExpenseViewResponse;
import com.cs.ess.R;
import com.cs.ess.Utils.Constants;
import com.cs.ess.Utils.NetworkUtil;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnRefreshListener so that a pull gesture on swipe_refresh calls onRefresh, which
 * reloads through the same path as the other triggers.
 */
public class ExpensesViewNewActivity extends Activity implements SwipeRefreshLayout.OnRefreshListener {
    ImageView back_btn,plus;
    SharedPreferences userPrefs;
    String userId;
    RelativeLayout hidden_layout;
    SwipeRefreshLayout swipe_refresh;
    /**
     * Set to the current instance in onCreate; nothing in this class reads it.
     */
    public static Activity expenses_view;

    RecyclerView retun_list;

    /**
     * Null until the first successful load, then replaced by a new adapter on each later success.
     */
    public ExpensesViewNewAdapter madapter;



    /**
     * Shared by every load: onPreExecute and the success branch clear it, the parser fills it, and
     * the adapter is built over it.
     */
    ArrayList<ExpenseViewResponse.ExpenseClaimRequestDetails> expenseViewResponses = new ArrayList<>();
     /**
      * Read from the "approval" extra. When true it hides the add button and sends
      * _isAssignedMe=true.
      */
     boolean approvel = false;
    /**
     * Starts true and is set false the first time a server failure dialog is shown, so that dialog
     * appears at most once per activity instance.
     */
    boolean faliure = true;



    boolean onbehalf_view = false;

    @Override
    protected void attachBaseContext(Context base) {
        // Wraps the base context with ViewPump so its interceptors apply to every view inflated in
        // this activity.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(base));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_expenses_view_new);

        userPrefs = getSharedPreferences("USER_PREFS", Context.MODE_PRIVATE);
        // If no id is stored, the default empty string goes into the query as "_userId=" with no
        // value.
        userId = userPrefs.getString("UserId", "");

        // A missing extra already yields false through the default. The catch applies the same
        // false if reading the extras throws.
        try {
            approvel = getIntent().getBooleanExtra("approval", false);
        }catch (Exception e){
            e.printStackTrace();
            approvel = false;
        }
        try {
            onbehalf_view = getIntent().getBooleanExtra("onbehalf_view", false);
        }catch (Exception e){
            e.printStackTrace();
            onbehalf_view = false;
        }


        expenses_view = this;
        back_btn = findViewById(R.id.back_btn);
        plus = findViewById(R.id.plus);
        retun_list = findViewById(R.id.leave_list);
        hidden_layout = findViewById(R.id.hidden_layout);


        // Overlay shown while loading; swallows clicks.
        hidden_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A disabled clickable view still consumes touches, so the overlay keeps blocking
                // the list for as long as it is visible.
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
                    Intent go =  new Intent(ExpensesViewNewActivity.this,ExpensesCreateNewActivity.class);
                    // The on-behalf mode carries over to the create screen so that new claims are
                    // made in the same mode.
                    go.putExtra("onbehalf_view",onbehalf_view);
                    startActivity(go);
            }
        });


        // Approvers only review claims, so the add button is hidden for them.
        if(approvel){
            plus.setVisibility(View.GONE);
        }else{
            plus.setVisibility(View.VISIBLE);
        }

        swipe_refresh = findViewById(R.id.swipe_refresh);
        swipe_refresh.setOnRefreshListener(this);
        // The leading alpha byte in this ARGB string is zero, so the spinner's circle background
        // is fully transparent.
        int swipeRefreshColor = Color.parseColor("#00ff0000");
        swipe_refresh.setProgressBackgroundColorSchemeColor(swipeRefreshColor);
        swipe_refresh.setColorSchemeResources(R.color.colorPrimary,
                android.R.color.holo_green_dark,
                android.R.color.holo_orange_dark,
                android.R.color.holo_blue_dark);
        swipe_refresh.setRefreshing(false);
        // Posting defers the first load until the layout is attached. Here the spinner stays off
        // and only the overlay shows while the data loads.
        swipe_refresh.post(new Runnable() {
            @Override
            public void run() {
                swipe_refresh.setRefreshing(false);
                hidden_layout.setVisibility(View.VISIBLE);
                loadRecyclerViewData();
            }
        });
    }

    private void loadRecyclerViewData() {
        // The flag is true when the status text equals "Not connected to Internet", so the request
        // branch below runs only when that text does not match.
        boolean isConnected = NetworkUtil.getConnectivityStatusString(this).equalsIgnoreCase("Not connected to Internet");
        if (!isConnected ) {
            String  request;
                       // Booleans concatenate as "true" or "false". For example, userId "42" with
                       // both flags false appends
                       // "?_userId=42&_isAssignedMe=false&_onBehalf=false" to the base URL.
                       request = Constants.getExpenseViewNew + "?_userId="+userId + "&_isAssignedMe="+approvel + "&_onBehalf="+onbehalf_view;
            new ExpensesViewNewActivity.ApprovalExpenseApi().execute(request);
            Log.i("TAG", "loadRecyclerViewData: "+ request);
        } else {
            // On this path no task starts, so the spinner and overlay must be cleared here or they
            // would stay up.
            Toast.makeText(getApplicationContext(), R.string.str_connection_error, Toast.LENGTH_SHORT).show();
            swipe_refresh.setRefreshing(false);
            hidden_layout.setVisibility(View.GONE);
        }

    }

    @Override
    public void onRefresh() {
        // The gesture has already turned the spinner on, so unlike the posted loads this one does
        // not show the overlay.
        loadRecyclerViewData();
    }

    /**
     * Public entry that starts a load with both the spinner and the overlay showing. The load is
     * posted, so it runs on the UI thread.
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
     * Runs one GET per execute. The URL is params[0], and the result is a raw response string or
     * one of the sentinels handled in onPostExecute.
     */
    public class ApprovalExpenseApi extends AsyncTask<String, Integer, String>
    {
        String networkStatus;
        String response;

        @Override
        protected void onPreExecute() {
            // Emptying the list and notifying the current adapter removes stale rows before the
            // new response arrives.
            expenseViewResponses.clear();
            if (madapter != null) {
                madapter.notifyDataSetChanged();
            }
            // The status is read on the UI thread and then checked again in doInBackground, so a
            // connection lost after the first check still ends in the "no internet" branch.
            networkStatus = NetworkUtil.getConnectivityStatusString(ExpensesViewNewActivity.this);
        }

        @Override
        protected String doInBackground(String... params) {
            if (!networkStatus.equalsIgnoreCase("Not connected to Internet")) {
                String url = params[0];
                JSONParser jParser = new JSONParser();
                response = jParser.getJSONFromUrl(url);
                Log.i("TAG", "user response:" + response);
                return response;
            }
            else {
                // This sentinel is matched case-insensitively in onPostExecute and shows the
                // connection-error toast.
                return "no internet";
            }
        }

        @Override
        protected void onPostExecute(String result) {

            // Each branch below stops the spinner and hides the overlay, so no outcome leaves the
            // screen blocked.
            if (result != null) {
                if (result.equalsIgnoreCase("no internet")) {
                    Toast.makeText(ExpensesViewNewActivity.this, "Connection error! please check the internet connection", Toast.LENGTH_SHORT).show();
                    swipe_refresh.setRefreshing(false);
                    hidden_layout.setVisibility(View.GONE);
                } else {
                    // An empty body is handled like a null result, with the "Cannot reach server"
                    // toast.
                    if (result.equals("")) {
                        Toast.makeText(ExpensesViewNewActivity.this, "Cannot reach server", Toast.LENGTH_SHORT).show();
                        swipe_refresh.setRefreshing(false);
                        hidden_layout.setVisibility(View.GONE);
                    } else {

                        Log.i("TAG", "onPostExecute: " );
                        try {

                            JSONObject object = new JSONObject(result);

                                try{

                                    // Status is required. If it is missing or not a boolean,
                                    // getBoolean throws and the inner catch handles the failure.
                                    boolean success = object.getBoolean("Status");
                                    if (success) {

                                        // Both messages are read but unused on success. They still
                                        // act as required keys, because getString throws when
                                        // either one is absent.
                                        String Message = object.getString("Message");
                                        String MessageAr = object.getString("MessageAr");
                                        JSONObject Data = object.getJSONObject("Data");
                                        // Cleared again just before filling, so the list holds
                                        // only this response's rows.
                                        expenseViewResponses.clear();
                                         JSONArray Application_array  = Data.getJSONArray("ExpenseClaimRequestDetails");
                                        for(int y = 0; y< Application_array.length(); y++){


                                            JSONObject ApplicationObj = Application_array.getJSONObject(y);

                                            ExpenseViewResponse.ExpenseClaimRequestDetails expenseObj = new ExpenseViewResponse.ExpenseClaimRequestDetails();

                                            expenseObj.setApplicationId(ApplicationObj.getString("ApplicationId"));
                                            expenseObj.setDate(ApplicationObj.getString("Date"));
                                            expenseObj.setPersonnelNumber(ApplicationObj.getString("PersonnelNumber"));
                                            expenseObj.setUserId(ApplicationObj.getString("UserId"));
                                            expenseObj.setExpensePurpose(ApplicationObj.getString("ExpensePurpose"));
                                            expenseObj.setExpensePurposeName(ApplicationObj.getString("ExpensePurposeName"));
                                            expenseObj.setEmployeeComment(ApplicationObj.getString("EmployeeComment"));
                                            expenseObj.setAccountsRemark(ApplicationObj.getString("AccountsRemark"));
                                            expenseObj.setApproverGroup(ApplicationObj.getString("ApproverGroup"));
                                            expenseObj.setBusinessTripTransaction(ApplicationObj.getString("BusinessTripTransaction"));
                                            expenseObj.setBranch(ApplicationObj.getString("Branch"));
                                            expenseObj.setWorkflowStatus(ApplicationObj.getString("WorkflowStatus"));
                                            // WorkflowStatusNumber is the only claim field read as
                                            // an int. Every other claim field goes through
                                            // getString.
                                            expenseObj.setWorkflowStatusNumber(ApplicationObj.getInt("WorkflowStatusNumber"));
                                            expenseObj.setRequester(ApplicationObj.getString("Requester"));
                                            expenseObj.setPosition(ApplicationObj.getString("Position"));
                                            expenseObj.setDepartment(ApplicationObj.getString("Department"));
                                            expenseObj.setReportToWorker(ApplicationObj.getString("ReportToWorker"));
                                            expenseObj.setReportToPosition(ApplicationObj.getString("ReportToPosition"));

                                            // Each claim gets its own line list. Amount,
                                            // ApprovedAmount and ExchangeRate are read as doubles,
                                            // and a missing key in any line stops parsing of the
                                            // whole response.
                                            ArrayList<ExpenseViewResponse.ExpenseClaimLinesData> expenseClaimLinesData_array = new ArrayList<>();
                                            JSONArray ExpenseClaimLinesData_list = ApplicationObj.getJSONArray("ExpenseClaimLinesData");

                                            for(int x =0;x< ExpenseClaimLinesData_list.length();x++){

                                                JSONObject ExpenseClaimLinesData = ExpenseClaimLinesData_list.getJSONObject(x);

                                                ExpenseViewResponse.ExpenseClaimLinesData expenseClaimLinesDataObj = new ExpenseViewResponse.ExpenseClaimLinesData();

                                                expenseClaimLinesDataObj.setAmount(ExpenseClaimLinesData.getDouble("Amount"));
                                                expenseClaimLinesDataObj.setApplicationId(ExpenseClaimLinesData.getString("ApplicationId"));
                                                expenseClaimLinesDataObj.setApprovedAmount(ExpenseClaimLinesData.getDouble("ApprovedAmount"));
                                                expenseClaimLinesDataObj.setCurrency(ExpenseClaimLinesData.getString("Currency"));
                                                expenseClaimLinesDataObj.setDate(ExpenseClaimLinesData.getString("Date"));
                                                expenseClaimLinesDataObj.setDetails(ExpenseClaimLinesData.getString("Details"));
                                                expenseClaimLinesDataObj.setExchangeRate(ExpenseClaimLinesData.getDouble("ExchangeRate"));
                                                expenseClaimLinesDataObj.setExpenseCategory(ExpenseClaimLinesData.getString("ExpenseCategory"));
                                                expenseClaimLinesDataObj.setLineRecId(ExpenseClaimLinesData.getString("LineRecId"));
                                                expenseClaimLinesDataObj.setUserId(ExpenseClaimLinesData.getString("UserId"));
                                                expenseClaimLinesDataObj.setVendor(ExpenseClaimLinesData.getString("Vendor"));

                                                expenseClaimLinesData_array.add(expenseClaimLinesDataObj);
                                            }
                                            expenseObj.setExpenseClaimLinesData(expenseClaimLinesData_array);
                                            expenseViewResponses.add(expenseObj);
                                        }

                                        // A new layout manager and adapter are made on every
                                        // success, replacing the ones from the previous load.
                                        LinearLayoutManager layoutManager = new LinearLayoutManager(ExpensesViewNewActivity.this);
                                        retun_list.setLayoutManager(layoutManager);

                                        // The adapter receives the activity twice, as context and
                                        // as this class, along with the user id and both mode
                                        // flags.
                                        madapter = new ExpensesViewNewAdapter(ExpensesViewNewActivity.this, expenseViewResponses,ExpensesViewNewActivity.this,userId,approvel,onbehalf_view);
                                        retun_list.setAdapter(madapter);



                                        swipe_refresh.setRefreshing(false);
                                        hidden_layout.setVisibility(View.GONE);

                                    } else {

                                        // On a false Status the server's Message becomes the
                                        // dialog text, and MessageAr must also be present for this
                                        // branch to reach the dialog.
                                        String Message = object.getString("Message");
                                        String MessageAr = object.getString("MessageAr");

                                        swipe_refresh.setRefreshing(false);
                                        hidden_layout.setVisibility(View.GONE);
                                        // Only the first failure shows a dialog. Later failures on
                                        // this instance only clear the spinner and overlay.
                                        if (faliure) {
                                            faliure = false;
                                            Constants.showOneButtonAlertDialog(Message, getResources().getString(R.string.app_name),getResources().getString(R.string.ok), ExpensesViewNewActivity.this);
                                        }
                                    }


                                }catch (JSONException e) {
                                    // Reached when a key is missing or has the wrong type. Claims
                                    // parsed before that point stay in the list, and the existing
                                    // adapter, if any, is told to redraw.
                                    e.printStackTrace();
                                    if (madapter != null) {
                                        madapter.notifyDataSetChanged();
                                    }
                                    swipe_refresh.setRefreshing(false);
                                    hidden_layout.setVisibility(View.GONE);
                                    Toast.makeText(ExpensesViewNewActivity.this, "Unable to load expenses", Toast.LENGTH_SHORT).show();
                                }

                        } catch (JSONException e) {
                            // Reached when the body is not a JSON object, for example an HTML
                            // error page.
                            e.printStackTrace();
                            swipe_refresh.setRefreshing(false);
                            hidden_layout.setVisibility(View.GONE);
                            Toast.makeText(ExpensesViewNewActivity.this, "Unable to load expenses", Toast.LENGTH_SHORT).show();
                        }



                    }
                }
            } else {
                // A null result, whatever JSONParser returned, shows the same message as an empty
                // body.
                Toast.makeText(ExpensesViewNewActivity.this, "Cannot reach server", Toast.LENGTH_SHORT).show();
                swipe_refresh.setRefreshing(false);
                hidden_layout.setVisibility(View.GONE);
            }
            super.onPostExecute(result);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();

        // Reloads each time the screen comes to the front, for example after returning from the
        // create screen. On first launch this posted load runs in addition to the one posted in
        // onCreate.
        swipe_refresh.post(new Runnable() {
            @Override
            public void run() {
                swipe_refresh.setRefreshing( true);
                hidden_layout.setVisibility(View.VISIBLE);
                loadRecyclerViewData();
            }
        });
    }

}
