/*
 * Shows how many pending approval items of each kind the current user has, and opens the matching
 * list screen when a tile is tapped. Counts first come from a serialized list passed in the
 * launching intent. They are then refetched from the server by the getappovalcount task, which
 * clears and refills countarraylist and redraws the badges. That task runs when the screen is
 * created and resumed, when the user swipes to refresh, and every ten seconds from a Timer until
 * onDestroy cancels it. Every badge reads from the first entry of countarraylist.
 */
package com.cs.ess.Activites;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.cs.ess.JSONParser;
import com.cs.ess.Models.ApprovalCountResponce;
import com.cs.ess.R;
import com.cs.ess.Utils.Constants;
import com.cs.ess.Utils.NetworkUtil;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnRefreshListener itself, so the swipe gesture calls onRefresh on this activity and
 * needs no separate listener object.
 */
public class ApprovalActivity extends AppCompatActivity  implements SwipeRefreshLayout.OnRefreshListener {
    ImageView back_btn;
    SharedPreferences userPrefs;
    String userId;
    /**
     * Tappable tiles, one per request kind; each click listener starts a different screen with the
     * "approval" extra set to true.
     */
    LinearLayout hourly_layout,business_layout,overtime_layout,hr_layout,leave_laout
            ,loan_layout,eos_layout,clearance_layout,purchase_order,btr_layout,btr_amendemet_layout
            ,expense_layout;
    SwipeRefreshLayout swipe_refresh;
    /**
     * Badge views for the count tiles; each is hidden when its count string is exactly "0" and
     * otherwise shows the raw string, so "3" shows 3 while "00" or an empty string would still be
     * shown.
     */
    TextView leavecount,loancount,hrcount,overtimecount,hourlycount,retuncount
    ,regiancount,clearancecount,purchasecount,btrcount,btramendemetcount,expensecount;
    /**
     * Shared between onCreate and the fetch task: onPreExecute and onPostExecute clear it, and the
     * parse loop refills it with one entry per element of ApprovalRecordCount.
     */
    ArrayList<ApprovalCountResponce> countarraylist=new ArrayList<>();
    /**
     * Index used for the visibility checks; it starts at 0 and no shown code changes it, so those
     * checks read the same entry as the setText calls, which use index 0 directly.
     */
    int pos=0;
    private final Handler handler = new Handler();
    /**
     * Its background thread drives MyTimerTask; it is cancelled only in onDestroy, so it keeps
     * firing while the activity is paused.
     */
    Timer timer = new Timer();

    /**
     * Wraps the base context with ViewPump before the activity uses it, so ViewPump can take part
     * in inflating this screen's views.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.approval_activity);
        // Reads the logged-in user's id from private preferences; when it is absent the empty
        // default makes the request URL end in "?_UserId=" with no value.
        userPrefs = this.getSharedPreferences("USER_PREFS", MODE_PRIVATE);
        userId = userPrefs.getString("UserId", "");
        // The cast is unchecked, so an extra that is not an ArrayList throws ClassCastException,
        // which is caught and logged here, leaving the field null.
        try{
            countarraylist= (ArrayList<ApprovalCountResponce>) getIntent().getSerializableExtra("count");
        }catch (Exception e){
            e.printStackTrace();
        }
        // A missing "count" extra also yields null, so both cases fall back to an empty list, and
        // the later clear calls never run on null.
        if (countarraylist==null){
            countarraylist=new ArrayList<>();
        }

        back_btn = findViewById(R.id.back_btn);
        hourly_layout = findViewById(R.id.hourly_layout);
        business_layout = findViewById(R.id.business_layout);
        overtime_layout = findViewById(R.id.overtime_layout);
        hr_layout = findViewById(R.id.hr_layout);
        leave_laout = findViewById(R.id.leave_laout);
        loan_layout = findViewById(R.id.loan_layout);
        eos_layout = findViewById(R.id.eos_layout);
        clearance_layout = findViewById(R.id.clearance_layout);
        purchase_order = findViewById(R.id.purchase_layout);
        btr_layout = findViewById(R.id.btr_layout);
        btr_amendemet_layout = findViewById(R.id.btr_amendemet_layout);
        expense_layout = findViewById(R.id.expense_layout);



        loancount=findViewById(R.id.loancount);
        leavecount=findViewById(R.id.leavecount);
        hrcount=findViewById(R.id.hrcount);
        overtimecount=findViewById(R.id.overtimecount);
        hourlycount=findViewById(R.id.hourlycount);
        retuncount=findViewById(R.id.retuncount);
        regiancount=findViewById(R.id.regiancount);
        clearancecount=findViewById(R.id.clearancecount);
        purchasecount=findViewById(R.id.purchasecount);
        btrcount=findViewById(R.id.btrcount);
        btramendemetcount=findViewById(R.id.btramendemetcount);
        expensecount=findViewById(R.id.expensecount);



        // Refresh the approval counts every 10 seconds
        timer.schedule(new MyTimerTask(), 10000, 10000);
        // Fills the badges from the intent data at once, so counts appear before the first network
        // reply; an empty list skips this block and the badges keep their layout state.
        if (countarraylist!=null&&countarraylist.size()!=0){
            // The compare is on the string, so the server must send "0" for an empty count; for
            // example LoanRequest "0" hides loancount and "5" shows it with the text 5.
            if (countarraylist.get(pos).getLoanRequest().equals("0")){
                loancount.setVisibility(View.GONE);
            }else {
                loancount.setVisibility(View.VISIBLE);
            }
            if (countarraylist.get(pos).getLeaveRequest().equals("0")){
                leavecount.setVisibility(View.GONE);
            }else {
                leavecount.setVisibility(View.VISIBLE);
            }

            if (countarraylist.get(pos).getHRGeneralRequest().equals("0")){
                hrcount.setVisibility(View.GONE);
            }else {
                hrcount.setVisibility(View.VISIBLE);
            }
            if (countarraylist.get(pos).getOvertimeRequest().equals("0")){
                overtimecount.setVisibility(View.GONE);
            }else {
                overtimecount.setVisibility(View.VISIBLE);
            }

            if (countarraylist.get(pos).getReturnDateRequest().equals("0")){
                retuncount.setVisibility(View.GONE);
            }else {
                retuncount.setVisibility(View.VISIBLE);
            }

            if (countarraylist.get(pos).getEOSRequest().equals("0")){
                regiancount.setVisibility(View.GONE);
            }else {
                regiancount.setVisibility(View.VISIBLE);
            }
            if (countarraylist.get(pos).getHourlyLeaveRequest().equals("0")){
                hourlycount.setVisibility(View.GONE);
            }else {
                hourlycount.setVisibility(View.VISIBLE);
            }
            if (countarraylist.get(pos).getClearanceRequest().equals("0")){
                clearancecount.setVisibility(View.GONE);
            }else {
                clearancecount.setVisibility(View.VISIBLE);
            }
            if (countarraylist.get(pos).getPurchaseOrderRequest().equals("0")){
                purchasecount.setVisibility(View.GONE);
            }else {
                purchasecount.setVisibility(View.VISIBLE);
            }
            if (countarraylist.get(pos).getBTRRequest().equals("0")){
                btrcount.setVisibility(View.GONE);
            }else {
                btrcount.setVisibility(View.VISIBLE);
            }
            if (countarraylist.get(pos).getBTRAmendmentRequest().equals("0")){
                btramendemetcount.setVisibility(View.GONE);
            }else {
                btramendemetcount.setVisibility(View.VISIBLE);
            }
            if (countarraylist.get(pos).getExpenseRequest().equals("0")){
                expensecount.setVisibility(View.GONE);
            }else {
                expensecount.setVisibility(View.VISIBLE);
            }
            // Prefixing "" turns the getter's value into a string; a null count would show as the
            // text "null", because the getter value is concatenated rather than checked.
            loancount.setText(""+countarraylist.get(0).getLoanRequest());
            leavecount.setText(""+countarraylist.get(0).getLeaveRequest());
            hrcount.setText(""+countarraylist.get(0).getHRGeneralRequest());
            overtimecount.setText(""+countarraylist.get(0).getOvertimeRequest());
            hourlycount.setText(""+countarraylist.get(0).getHourlyLeaveRequest());
            regiancount.setText(""+countarraylist.get(0).getEOSRequest());
            retuncount.setText(""+countarraylist.get(0).getReturnDateRequest());
            clearancecount.setText(""+countarraylist.get(0).getClearanceRequest());
            purchasecount.setText(""+countarraylist.get(0).getPurchaseOrderRequest());
            btrcount.setText(""+countarraylist.get(0).getBTRRequest());
            btramendemetcount.setText(""+countarraylist.get(0).getBTRAmendmentRequest());
            expensecount.setText(""+countarraylist.get(0).getExpenseRequest());


        }
        swipe_refresh = findViewById(R.id.swipe_refresh);
        swipe_refresh.setOnRefreshListener(this);

        // With #AARRGGBB parsing the leading 00 is a zero alpha, so the spinner's circle
        // background is fully transparent.
        int typedValue = Color.parseColor("#00ff0000");
        swipe_refresh.setProgressBackgroundColorSchemeColor(typedValue);
        swipe_refresh.setColorSchemeResources(R.color.colorPrimary, android.R.color.holo_green_dark,
                android.R.color.holo_orange_dark, android.R.color.holo_blue_dark);


        // Posting to the view queue delays the spinner and the fetch until the layout is attached,
        // so setRefreshing(true) shows the spinner.
        swipe_refresh.post(new Runnable() {
                               @Override
                               public void run() {
                                   swipe_refresh.setRefreshing(true);
                                   loadRecyclerViewData();
                               }
                           }
        );
        // Closes this screen; onDestroy then stops the timer.
        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Every tile below follows this pattern: it opens its screen with "approval" set to true
        // and does not finish this activity, so onResume refetches the counts when the user comes
        // back.
        loan_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(ApprovalActivity.this, LoanReaquest_1Activity.class);
                intent.putExtra("approval",true);
                startActivity(intent);
            }
        });
        leave_laout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(ApprovalActivity.this, LeaveRequestActivity1.class);
                intent.putExtra("approval",true);
                startActivity(intent);
            }
        });
        hr_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(ApprovalActivity.this, HRGeneralRequestActivtity1.class);
                intent.putExtra("approval",true);
                startActivity(intent);
            }
        });
        overtime_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(ApprovalActivity.this, OverTimeRequestActivtity1.class);
                intent.putExtra("approval",true);
                startActivity(intent);
            }
        });

        business_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(ApprovalActivity.this,BusinessRetunActivity1.class);
                intent.putExtra("approval",true);
                startActivity(intent);
            }
        });
        hourly_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(ApprovalActivity.this, HourlyLeaveRequestActivity1.class);
                intent.putExtra("approval",true);
                startActivity(intent);
            }
        });
        eos_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(ApprovalActivity.this, EOSActivity1.class);
                intent.putExtra("approval",true);
                startActivity(intent);

            }
        });
        clearance_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(ApprovalActivity.this, ClearanceActivity1.class);
                intent.putExtra("approval",true);
                startActivity(intent);
            }
        });
        purchase_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(ApprovalActivity.this,PurchaseOrderActivity.class);
                intent.putExtra("approval",true);
                startActivity(intent);
            }
        });
        btr_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(ApprovalActivity.this,BusinessTripViewActivity.class);
                intent.putExtra("approval",true);
                startActivity(intent);
            }
        });
        btr_amendemet_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ApprovalActivity.this, BTRAmendmentViewActivity.class);
                intent.putExtra("approval", true);
                startActivity(intent);
            }
        });
        expense_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(ApprovalActivity.this,ExpensesViewNewActivity.class);
                intent.putExtra("approval",true);
                startActivity(intent);
            }
        });
        // Must run after setContentView, because it looks up the label views by id and would throw
        // on null if the layout were not yet set.
        setTypeface();
    }
    /**
     * Starts one count fetch when online; callers have already turned the spinner on, and the task
     * or the offline branch turns it off.
     */
    private void loadRecyclerViewData() {

        final String networkStatus = NetworkUtil.getConnectivityStatusString(ApprovalActivity.this);
        // This must match NetworkUtil's offline text exactly, ignoring case. When offline, nothing
        // is fetched, and the spinner set by the caller is stopped.
        if (!networkStatus.equalsIgnoreCase("Not connected to Internet")) {
            // The user id is appended without URL encoding, so the request carries it exactly as
            // stored in preferences.
            new getappovalcount().execute(Constants.getapporavalcount + "?_UserId="
                    +userId);

        } else {
            swipe_refresh.setRefreshing(false);
        }

    }


    /**
     * Runs on the Timer's own thread, not the UI thread; the first run is 10 seconds after
     * onCreate and it then repeats every 10 seconds.
     */
    private class MyTimerTask extends TimerTask {
        public void run() {
            // Hops to the UI thread because AsyncTask.execute and the view updates in
            // onPostExecute must start from there.
            ApprovalActivity.this.runOnUiThread(new Runnable() {
                public void run() {

                    final String networkStatus = NetworkUtil.getConnectivityStatusString(ApprovalActivity.this);
                    // Unlike the swipe path, the timer path never sets the spinner, so an offline
                    // tick simply does nothing.
                    if (!networkStatus.equalsIgnoreCase("Not connected to Internet")) {
                        new getappovalcount().execute(Constants.getapporavalcount + "?_UserId="
                                +userId);

                    }

                }
            });
        }
    }
    /**
     * Fetches the counts from the URL given as the first execute argument and redraws every badge
     * from the reply; the instance is created fresh for each call because an AsyncTask runs only
     * once.
     */
    public class getappovalcount extends AsyncTask<String, Integer, String> {
        String response;
        /**
         * Captured on the UI thread in onPreExecute so doInBackground can branch on it without
         * touching the Context from the worker thread.
         */
        String networkStatus;
        @Override
        protected void onPreExecute() {
            // Empties the shared list before the request, so while a fetch is in flight
            // countarraylist holds nothing even though the badges still show the last values.
            countarraylist.clear();
            networkStatus = NetworkUtil.getConnectivityStatusString(ApprovalActivity.this);
        }

        @Override
        protected String doInBackground(String... urls) {

            // Rechecks connectivity, since the status may have changed between
            // loadRecyclerViewData and this point.
            if (!networkStatus.equalsIgnoreCase("Not connected to Internet")) {
                JSONParser jsonParser = new JSONParser();
                // Runs on the worker thread; the raw reply is logged and handed unchanged to
                // onPostExecute, which handles null and empty strings separately.
                response = jsonParser.getJSONFromUrl(urls[0]);
                Log.i("TAG", "user response:" + response);
                return response;
            } else {
                // This marker must equal the text tested in onPostExecute, ignoring case, or an
                // offline run would be parsed as JSON and end in the "Cannot reach server" toast.
                return "no internet";
            }
        }


        @Override
        protected void onPostExecute(String result) {

            // Chooses among four outcomes: the offline marker gives a connection toast, an empty
            // string or null gives "Cannot reach server", and anything else is parsed as JSON.
            if (result != null) {
                if (result.equalsIgnoreCase("no internet")) {
                    Toast.makeText(ApprovalActivity.this, "Connection error! please check the internet connection", Toast.LENGTH_SHORT).show();
                } else if (result.equals("")) {
                    Toast.makeText(ApprovalActivity.this, "Cannot reach server", Toast.LENGTH_SHORT).show();
                } else {
                    Log.i("TAG", "onPostExecute: ");
                    try {
                        // The outer catch handles a reply that is not a JSON object at all, such
                        // as an HTML error page.
                        JSONObject jsonObj = new JSONObject(result);
                        try {
                            // These three values are read and discarded, but each call still
                            // throws JSONException if its key is missing, so the reply must
                            // contain Status, Message and MessageAr to reach the counts.
                            jsonObj.getBoolean("Status");
                            jsonObj.getString("Message");
                            jsonObj.getString("MessageAr");
                            // Expected shape is {"Data":{"ApprovalRecordCount":[{...}]}}; a
                            // missing or mistyped level throws JSONException and drops to the
                            // inner catch.
                            JSONObject data = jsonObj.getJSONObject("Data");
                            countarraylist.clear();
                            // Each array element becomes one ApprovalCountResponce, and getString
                            // throws if any of the twelve keys is missing, aborting the whole
                            // update with no badge changed.
                            JSONArray object = data.getJSONArray("ApprovalRecordCount");
                            for (int i=0;i<object.length();i++){
                                JSONObject jobj=object.getJSONObject(i);
                                ApprovalCountResponce responce=new ApprovalCountResponce();
                                responce.setLeaveRequest(jobj.getString("LeaveRequest"));
                                responce.setLoanRequest(jobj.getString("LoanRequest"));
                                responce.setOvertimeRequest(jobj.getString("OvertimeRequest"));
                                responce.setEOSRequest(jobj.getString("EOSRequest"));
                                responce.setHourlyLeaveRequest(jobj.getString("HourlyLeaveRequest"));
                                responce.setReturnDateRequest(jobj.getString("ReturnDateRequest"));
                                responce.setHRGeneralRequest(jobj.getString("HRGeneralRequest"));
                                responce.setPurchaseOrderRequest(jobj.getString("PurchaseOrderRequest"));
                                responce.setClearanceRequest(jobj.getString("ClearanceRequest"));
                                responce.setBTRRequest(jobj.getString("BTRRequest"));
                                responce.setBTRAmendmentRequest(jobj.getString("BTRAmendmentRequest"));
                                // The server key ExpenseClaimRequest is stored under the expense
                                // field, which feeds expensecount.
                                responce.setExpenseRequest(jobj.getString("ExpenseClaimRequest"));
                                countarraylist.add(responce);
                            }
                            // An empty ApprovalRecordCount array leaves the list empty, so this
                            // get throws IndexOutOfBoundsException, caught below, and the badges
                            // keep their previous values.
                            if (countarraylist.get(pos).getLoanRequest().equals("0")){
                                loancount.setVisibility(View.GONE);
                            }else {
                                loancount.setVisibility(View.VISIBLE);
                            }
                            if (countarraylist.get(pos).getLeaveRequest().equals("0")){
                                leavecount.setVisibility(View.GONE);
                            }else {
                                leavecount.setVisibility(View.VISIBLE);
                            }

                            if (countarraylist.get(pos).getHRGeneralRequest().equals("0")){
                                hrcount.setVisibility(View.GONE);
                            }else {
                                hrcount.setVisibility(View.VISIBLE);
                            }
                            if (countarraylist.get(pos).getOvertimeRequest().equals("0")){
                                overtimecount.setVisibility(View.GONE);
                            }else {
                                overtimecount.setVisibility(View.VISIBLE);
                            }


                            if (countarraylist.get(pos).getEOSRequest().equals("0")){
                                regiancount.setVisibility(View.GONE);
                            }else {
                                regiancount.setVisibility(View.VISIBLE);
                            }
                            if (countarraylist.get(pos).getReturnDateRequest().equals("0")){
                                retuncount.setVisibility(View.GONE);
                            }else {
                                retuncount.setVisibility(View.VISIBLE);
                            }

                            if (countarraylist.get(pos).getHourlyLeaveRequest().equals("0")){
                                hourlycount.setVisibility(View.GONE);
                            }else {
                                hourlycount.setVisibility(View.VISIBLE);
                            }
                            if (countarraylist.get(pos).getClearanceRequest().equals("0")){
                                clearancecount.setVisibility(View.GONE);
                            }else {
                                clearancecount.setVisibility(View.VISIBLE);
                            }
                            if (countarraylist.get(pos).getPurchaseOrderRequest().equals("0")){
                                purchasecount.setVisibility(View.GONE);
                            }else {
                                purchasecount.setVisibility(View.VISIBLE);
                            }
                            if (countarraylist.get(pos).getBTRRequest().equals("0")){
                                btrcount.setVisibility(View.GONE);
                            }else {
                                btrcount.setVisibility(View.VISIBLE);
                            }
                            if (countarraylist.get(pos).getBTRAmendmentRequest().equals("0")){
                                btramendemetcount.setVisibility(View.GONE);
                            }else {
                                btramendemetcount.setVisibility(View.VISIBLE);
                            }
                            if (countarraylist.get(pos).getExpenseRequest().equals("0")){
                                expensecount.setVisibility(View.GONE);
                            }else {
                                expensecount.setVisibility(View.VISIBLE);
                            }

                            // Only the first record is shown; with two elements in the array, for
                            // example, the second is parsed and kept in the list but never
                            // displayed.
                            loancount.setText(""+countarraylist.get(0).getLoanRequest());
                            leavecount.setText(""+countarraylist.get(0).getLeaveRequest());
                            hrcount.setText(""+countarraylist.get(0).getHRGeneralRequest());
                            overtimecount.setText(""+countarraylist.get(0).getOvertimeRequest());
                            hourlycount.setText(""+countarraylist.get(0).getHourlyLeaveRequest());
                            regiancount.setText(""+countarraylist.get(0).getEOSRequest());
                            retuncount.setText(""+countarraylist.get(0).getReturnDateRequest());
                            clearancecount.setText(""+countarraylist.get(0).getClearanceRequest());
                            purchasecount.setText(""+countarraylist.get(0).getPurchaseOrderRequest());
                            btrcount.setText(""+countarraylist.get(0).getBTRRequest());
                            btramendemetcount.setText(""+countarraylist.get(0).getBTRAmendmentRequest());
                            expensecount.setText(""+countarraylist.get(0).getExpenseRequest());

                            // The spinner is turned off here after a full parse. The other
                            // branches turn it off at the end of onPostExecute.
                            swipe_refresh.setRefreshing(false);

                        } catch (JSONException | IndexOutOfBoundsException e) {
                            e.printStackTrace();
                            Toast.makeText(ApprovalActivity.this, "Cannot reach server", Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(ApprovalActivity.this, "Cannot reach server", Toast.LENGTH_SHORT).show();
                    }
                }
            } else {
                Toast.makeText(ApprovalActivity.this, "Cannot reach server", Toast.LENGTH_SHORT).show();
            }
            // Runs after every branch, so the spinner stops whatever the outcome, including the
            // parse error paths.
            swipe_refresh.setRefreshing(false);

            super.onPostExecute(result);
        }
    }
    /**
     * Cancels the timer so no further ticks start fetches against a destroyed activity; a
     * cancelled Timer cannot be scheduled again, which is fine because each activity instance
     * creates its own.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        timer.cancel();
    }
    /**
     * Applies the same typeface, from Constants.getarbooldTypeFace, to the twelve tile labels;
     * each id must exist in approval_activity or setTypeface throws on null.
     */
    private void setTypeface() {
        TextView requesttext=findViewById(R.id.requesttext);
        requesttext.setTypeface(Constants.getarbooldTypeFace(ApprovalActivity.this));
        TextView hrgernaltext=findViewById(R.id.hrgernaltext);
        hrgernaltext.setTypeface(Constants.getarbooldTypeFace(ApprovalActivity.this));
        TextView leavetext=findViewById(R.id.leavetext);
        leavetext.setTypeface(Constants.getarbooldTypeFace(ApprovalActivity.this));
        TextView loanrequesttext=findViewById(R.id.loanrequesttext);
        loanrequesttext.setTypeface(Constants.getarbooldTypeFace(ApprovalActivity.this));
        TextView eostext=findViewById(R.id.eostext);
        eostext.setTypeface(Constants.getarbooldTypeFace(ApprovalActivity.this));
        TextView hourlytext=findViewById(R.id.hourlytext);
        hourlytext.setTypeface(Constants.getarbooldTypeFace(ApprovalActivity.this));
        TextView return_text=findViewById(R.id.return_text);
        return_text.setTypeface(Constants.getarbooldTypeFace(ApprovalActivity.this));
        TextView clearancetext=findViewById(R.id.clearancetext);
        clearancetext.setTypeface(Constants.getarbooldTypeFace(ApprovalActivity.this));
        TextView purchasetext=findViewById(R.id.purchasetext);
        purchasetext.setTypeface(Constants.getarbooldTypeFace(ApprovalActivity.this));
        TextView btrtext=findViewById(R.id.btrtext);
        btrtext.setTypeface(Constants.getarbooldTypeFace(ApprovalActivity.this));
        TextView btramendemettext=findViewById(R.id.btramendemettext);
        btramendemettext.setTypeface(Constants.getarbooldTypeFace(ApprovalActivity.this));
        TextView expensetext=findViewById(R.id.expensetext);
        expensetext.setTypeface(Constants.getarbooldTypeFace(ApprovalActivity.this));
    }

    @Override
    public void onRefresh() {
        // A swipe triggers the same fetch as the timer. The spinner it shows is cleared when the
        // fetch finishes or is skipped.
        loadRecyclerViewData();
    }
    /**
     * On first launch onResume follows onCreate, so two fetches are posted; on every return from a
     * tile's screen this one refreshes the counts.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Posts so the spinner is shown only once the view can draw it, the same way as in
        // onCreate.
        swipe_refresh.post(new Runnable() {
                               @Override
                               public void run() {
                                   swipe_refresh.setRefreshing(true);
                                   loadRecyclerViewData();
                               }
                           }
        );
        Log.i("TAG", "onResume: "+userId);
    }
}
