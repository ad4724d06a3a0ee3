/*
 * Shows a pull-to-refresh list of business trip amendment requests for the signed-in user. The
 * list is fetched from a server URL built from the stored user id and an "approval" flag taken
 * from the launching intent. onCreate, onResume, initView and swipe gestures all go through
 * loadRecyclerViewData, which checks connectivity and starts ApprovalRetunRequestApi. That task
 * downloads JSON off the main thread, parses it into the shared businessDetailsarray, and then
 * binds a new BTRAmendmentViewAdapter over that list. The swipe spinner and the hidden_layout
 * overlay are shown before each load and hidden by whichever branch ends it.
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

import com.cs.ess.Adapter.BTRAmendmentViewAdapter;
import com.cs.ess.JSONParser;
import com.cs.ess.Models.BTRAmendmentViewResponse;
import com.cs.ess.Models.BTRDestinationResponse;
import com.cs.ess.Models.BusinessTripDetatilsResponse;
import com.cs.ess.R;
import com.cs.ess.Utils.Constants;
import com.cs.ess.Utils.NetworkUtil;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnRefreshListener so that swipe_refresh calls onRefresh when the user pulls down on
 * the list.
 */
public class BTRAmendmentViewActivity extends Activity implements SwipeRefreshLayout.OnRefreshListener {
    SharedPreferences userPrefs;
    String userId;
    ImageView back_btn,pluse;
    RecyclerView btr_list;
    BTRAmendmentViewAdapter madapter;
    RelativeLayout hidden_layout;
    SwipeRefreshLayout swipe_refresh;
    /**
     * Filled from the intent extra "approval" and defaulting to false. It is sent to the server as
     * _isAssignedMe and also passed to the adapter.
     */
    boolean approvel = false;
    /**
     * Starts true and is set to false the first time a server error dialog is shown. Nothing
     * resets it, so later Status false responses in the same activity instance show no dialog.
     */
    boolean faliure = true;
    /**
     * Shared by both tasks and by the adapter, which receives this same list reference. Clearing
     * it and then calling notifyDataSetChanged therefore empties what is on screen.
     */
    ArrayList<BTRAmendmentViewResponse> businessDetailsarray = new ArrayList<BTRAmendmentViewResponse>();
    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with ViewPump so that views inflated by this activity pass
        // through ViewPump's inflation interceptors.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.btr_amendment_view_activity);
        // If no user id is stored, userId is the empty string and the request is sent with an
        // empty _userId value.
        userPrefs =   getSharedPreferences("USER_PREFS", MODE_PRIVATE);
        userId = userPrefs.getString("UserId", "");
        try {
            // getBooleanExtra returns false when the extra is absent. The catch also forces false
            // if reading the extras throws.
            approvel = getIntent().getBooleanExtra("approval",false);
        }catch (Exception e){
            e.printStackTrace();
            approvel = false;
        }
        //Variable Initialization
        back_btn = (ImageView)findViewById(R.id.back_btn);
        pluse = (ImageView) findViewById(R.id.plus);
        hidden_layout = (RelativeLayout) findViewById(R.id.hidden_layout);
        btr_list= (RecyclerView)findViewById(R.id.btr_list);
        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        pluse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the create screen. When the user comes back, onResume runs again and
                // reloads the list, so a newly created amendment can appear.
                Intent i =new Intent(BTRAmendmentViewActivity.this,BTRAmendmentCreateActivity.class);
                startActivity(i);
            }
        });

        //SwipeRefresh
        swipe_refresh = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh);
        swipe_refresh.setOnRefreshListener(this);
        // The #AARRGGBB form with alpha 00 gives a fully transparent background for the spinner
        // circle.
        int color = Color.parseColor("#00ff0000");
        swipe_refresh.setProgressBackgroundColorSchemeColor(color);
        swipe_refresh.setColorSchemeResources(R.color.colorPrimary,
                android.R.color.holo_green_dark,
                android.R.color.holo_orange_dark,
                android.R.color.holo_blue_dark);
        // Posted so it runs after the layout is attached; setRefreshing(true) called directly in
        // onCreate may not show the indicator. hidden_layout acts as the loading overlay and is
        // hidden when a load completes, fails to parse or cannot run.
        swipe_refresh.post(new Runnable() {
            @Override
            public void run() {
                swipe_refresh.setRefreshing(true);
                hidden_layout.setVisibility(View.VISIBLE);
                // On first launch, onResume follows onCreate and posts the same kind of runnable,
                // so two loads start. Each load clears businessDetailsarray in its onPreExecute.
                loadRecyclerViewData();
            }
        });
    }
    private void loadRecyclerViewData() {
        String status = NetworkUtil.getConnectivityStatusString(BTRAmendmentViewActivity.this);
        // This exact string from NetworkUtil signals no connection; the request is not started, so
        // the spinner and overlay are hidden here.
        if (status.equalsIgnoreCase("Not connected to Internet")) {
            Toast.makeText(getApplicationContext(), R.string.str_connection_error, Toast.LENGTH_SHORT).show();
            swipe_refresh.setRefreshing(false);
            hidden_layout.setVisibility(View.GONE);
        } else {
            // The query is plain concatenation. For example, userId "42" with approvel true gives
            // getBTRAmendmentView + "?_userId=42&_isAssignedMe=true".
            new ApprovalRetunRequestApi().execute(Constants .getBTRAmendmentView+"?_userId="+userId+"&_isAssignedMe="+approvel);
            Log.i("TAG", "loadRecyclerViewData: "+Constants .getBTRAmendmentView+"?_userId="+userId+"&_isAssignedMe="+approvel);

        }
    }

    @Override
    public void onRefresh() {
        // SwipeRefreshLayout already shows its spinner during a swipe, so only the load is started
        // here and the overlay is not shown.
        loadRecyclerViewData();
    }

    /**
     * Repeats the onCreate load sequence: spinner, overlay, then load. It is public so it can be
     * called through a reference to this activity.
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
        // Reloads every time the activity returns to the foreground, including after the create
        // screen closes.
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
     * Uses the same download path as ApprovalRetunRequestApi but reads
     * Data.GetReturnDateRequestDetails. loadRecyclerViewData starts only ApprovalRetunRequestApi,
     * not this task.
     */
    public class RetunRequestApi extends AsyncTask<String, Integer, String> {
        String networkStatus;
        String response;

        @Override
        protected void onPreExecute() {
            // Runs on the main thread before the download, so the shared list is emptied before
            // any background work begins.
            businessDetailsarray.clear();
            // The connectivity status is captured on the main thread here and read later in
            // doInBackground.
            networkStatus = NetworkUtil.getConnectivityStatusString(BTRAmendmentViewActivity.this);
        }

        @Override
        protected String doInBackground(String... urls) {
            if (!networkStatus.equalsIgnoreCase("Not connected to Internet")) {
                JSONParser jParser = new JSONParser();
                // Runs on a background thread. A null or empty result is reported in onPostExecute
                // as "Cannot reach server".
                response = jParser.getJSONFromUrl(urls[0]);
                Log.i("TAG", "user response:" + response);
                return response;
            } else {
                // A sentinel string that onPostExecute compares case-insensitively to tell the
                // offline case apart from a real body.
                return "no internet";
            }
        }

        @Override
        protected void onPostExecute(String json) {
            // json is null when the parser returned null. That case takes the final else and shows
            // the same toast as an empty body.
            if(json != null){
                if (json.equalsIgnoreCase("no internet")) {
                    Toast.makeText(BTRAmendmentViewActivity.this, "Connection error! please check the internet connection", Toast.LENGTH_SHORT).show();
                } else if (json.equals("")) {
                    Toast.makeText(BTRAmendmentViewActivity.this, "Cannot reach server", Toast.LENGTH_SHORT).show();
                } else {
                    Log.i("TAG", "onPostExecute: ");
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        boolean status = jsonObject.getBoolean("Status");
                        // Status must be present in the body; if it is missing, getBoolean throws
                        // and control jumps to the catch.
                        if (status == true) {
                            String message = jsonObject.getString("Message");
                            String messageAr = jsonObject.getString("MessageAr");
                            JSONObject data = jsonObject.getJSONObject("Data");
                            businessDetailsarray.clear();
                            JSONArray BtrRequestArray = data.getJSONArray("GetReturnDateRequestDetails");
                            for (int i = 0; i < BtrRequestArray.length(); i++) {
                                JSONObject orderDetailsObj = BtrRequestArray.getJSONObject(i);
                                BusinessTripDetatilsResponse response = new BusinessTripDetatilsResponse();
                            }

                            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(BTRAmendmentViewActivity.this);
                            btr_list.setLayoutManager(linearLayoutManager);
                            // The spinner and overlay are hidden only after the layout manager is
                            // set.
                            swipe_refresh.setRefreshing(false);
                            hidden_layout.setVisibility(View.GONE);
                        } else {
                            String message = jsonObject.getString("Message");
                            String messageAr = jsonObject.getString("MessageAr");
                            swipe_refresh.setRefreshing(false);
                            hidden_layout.setVisibility(View.GONE);
                            // This uses the same faliure flag as the other task, so at most one
                            // dialog appears across both tasks.
                            if (faliure) {
                                faliure = false;
                                Constants.showOneButtonAlertDialog(message, getResources().getString(R.string.app_name),
                                        getResources().getString(R.string.ok), BTRAmendmentViewActivity.this);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            }else {
                Toast.makeText(BTRAmendmentViewActivity.this, "Cannot reach server", Toast.LENGTH_SHORT).show();
            }
            super.onPostExecute(json);
        }
    }

    /**
     * The task that loadRecyclerViewData actually runs. It fetches requests from
     * Data.ApprovalBTRRequestsWF, parses each one with its destination lines, derives summary
     * flags, and binds a fresh adapter.
     */
    public class ApprovalRetunRequestApi extends AsyncTask<String, Integer, String> {
        String networkStatus;
        String response;

        @Override
        protected void onPreExecute() {
            businessDetailsarray.clear();
            // The adapter is notified straight after the shared list is cleared, so the
            // RecyclerView never refers to positions beyond the now-empty list while the download
            // runs.
            if (madapter != null) madapter.notifyDataSetChanged();
            networkStatus = NetworkUtil.getConnectivityStatusString(BTRAmendmentViewActivity.this);
        }

        @Override
        protected String doInBackground(String... urls) {
            if (!networkStatus.equalsIgnoreCase("Not connected to Internet")) {
                JSONParser jParser = new JSONParser();
                // Blocks the background thread until the parser returns the body, or null.
                response = jParser.getJSONFromUrl(urls[0]);
                Log.i("TAG", "user response:" + response);
                return response;
            } else {
                return "no internet";
            }
        }

        @Override
        protected void onPostExecute(String json) {
            if(json != null){
                // The offline branch hides the spinner and overlay itself, because no parse or
                // adapter work follows.
                if (json.equalsIgnoreCase("no internet")) {
                    Toast.makeText(BTRAmendmentViewActivity.this, "Connection error! please check the internet connection", Toast.LENGTH_SHORT).show();
                    swipe_refresh.setRefreshing(false);
                    hidden_layout.setVisibility(View.GONE);
                } else if (json.equals("")) {
                    Toast.makeText(BTRAmendmentViewActivity.this, "Cannot reach server", Toast.LENGTH_SHORT).show();
                    swipe_refresh.setRefreshing(false);
                    hidden_layout.setVisibility(View.GONE);
                } else {
                    Log.i("TAG", "onPostExecute: ");
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        boolean status = jsonObject.getBoolean("Status");
                        // Message and MessageAr are read even though they are not used on the
                        // success path. A body missing either key lands in the catch.
                        if (status == true) {
                            String message = jsonObject.getString("Message");
                            String messageAr = jsonObject.getString("MessageAr");
                            JSONObject data = jsonObject.getJSONObject("Data");
                            // Cleared again right before filling so that the list holds only
                            // records from this response, even if another load ran in between.
                            businessDetailsarray.clear();

                            // Each element of this array becomes one BTRAmendmentViewResponse in
                            // list order.
                            JSONArray BtrRequestArray = data.getJSONArray("ApprovalBTRRequestsWF");
                            for (int i = 0; i < BtrRequestArray.length(); i++) {
                                JSONObject orderDetailsObj = BtrRequestArray.getJSONObject(i);
                                // Every getString/getBoolean below throws JSONException when its
                                // key is missing, which abandons the whole parse in the catch.
                                // Records already added stay in businessDetailsarray; the catch
                                // refreshes the current adapter and stops the refresh indicator.
                                BTRAmendmentViewResponse response = new BTRAmendmentViewResponse();
                                // Each request gets its own destination list, filled by the inner
                                // loop below.
                                ArrayList<BTRDestinationResponse> destinationArrayList = new ArrayList<>();
                                response.setBusinessTripId(orderDetailsObj.getString("BusinessTripId"));
                                response.setBusinessTripAmendmentId(orderDetailsObj.getString("BusinessTripAmendmentId"));
                                response.setReasonCode(orderDetailsObj.getString("ReasonCode"));
                                response.setFromDate(orderDetailsObj.getString("FromDate"));
                                response.setToDate(orderDetailsObj.getString("ToDate"));
                                response.setAirclass(orderDetailsObj.getString("Airclass"));
                                // The WorkflowState and WorkflowStateNum keys are stored through
                                // the WFDUMMIESWORKFLOWSTATE setters, with those names used as
                                // they stand.
                                response.setWFDUMMIESWORKFLOWSTATE(orderDetailsObj.getString("WorkflowState"));
                                response.setWFDUMMIESWORKFLOWSTATENUM(orderDetailsObj.getString("WorkflowStateNum"));
                                response.setAlterNativeEmployeePN(orderDetailsObj.getString("AlterNativeEmployeePN"));
                                response.setAlterNativeEmployeeName(orderDetailsObj.getString("AlterNativeEmployeeName"));
                                response.setNumberOfDays(orderDetailsObj.getString("NumberOfDays"));
                                // getBoolean accepts a JSON true or false, or the strings "true"
                                // and "false". Any other value throws JSONException.
                                response.setReqiureAdvances(orderDetailsObj.getBoolean("ReqiureAdvances"));
                                response.setAmount(orderDetailsObj.getString("Amount"));
                                response.setCurrencyCode(orderDetailsObj.getString("CurrencyCode"));
                                response.setNotes(orderDetailsObj.getString("Notes"));
                                response.setTransDate(orderDetailsObj.getString("TransDate"));
                                response.setRequester(orderDetailsObj.getString("Requester"));
                                response.setDEPARTMENT(orderDetailsObj.getString("DEPARTMENT"));
                                response.setPOSITION(orderDetailsObj.getString("POSITION"));
                                response.setREPORTTOWORKER(orderDetailsObj.getString("REPORTTOWORKER"));
                                response.setREPORTTOPOSITION(orderDetailsObj.getString("REPORTTOPOSITION"));
                                // A request without a Destinationlines array throws here, so that
                                // request and every request after it are dropped.
                                JSONArray DestinationArray = orderDetailsObj.getJSONArray("Destinationlines");
                                for (int j = 0; j < DestinationArray.length(); j++) {
                                    JSONObject destinationDetrailsObj = DestinationArray.getJSONObject(j);
                                    BTRDestinationResponse response1 = new BTRDestinationResponse();
                                    response1.setAccommodation(destinationDetrailsObj.getBoolean("Accommodation"));
                                    // getString turns a JSON number into text, so an amount of
                                    // 150.5 is stored as "150.5". The String.valueOf call passes
                                    // that text through unchanged.
                                    response1.setAccommodationAmount(String.valueOf(destinationDetrailsObj.getString("AccommodationAmount")));
                                    response1.setAccommodationCurrency(destinationDetrailsObj.getString("AccommodationCurrency"));
                                    response1.setAccommodationFromDate(destinationDetrailsObj.getString("AccommodationFromDate"));
                                    response1.setAccommodationToDate(destinationDetrailsObj.getString("AccommodationToDate"));
                                    response1.setFromDate(destinationDetrailsObj.getString("FromDate"));
                                    response1.setFromDateTime(destinationDetrailsObj.getString("FromDateTime"));
                                    response1.setFromPlace(destinationDetrailsObj.getString("FromPlace"));
                                    response1.setIsTicket(destinationDetrailsObj.getBoolean("IsTicket"));
                                    response1.setIsTicketAmount(String.valueOf(destinationDetrailsObj.getString("IsTicketAmount")));
                                    response1.setIsTicketCurrency(destinationDetrailsObj.getString("IsTicketCurrency"));
                                    response1.setIsVisa(destinationDetrailsObj.getBoolean("IsVisa"));
                                    response1.setIsVisaAmount(String.valueOf(destinationDetrailsObj.getString("IsVisaAmount")));
                                    response1.setIsVisaCurrency(destinationDetrailsObj.getString("IsVisaCurrency"));
                                    response1.setLineRecId(destinationDetrailsObj.getString("LineRecId"));
                                    response1.setOneWay(destinationDetrailsObj.getBoolean("OneWay"));
                                    response1.setRentCarBooking(destinationDetrailsObj.getBoolean("RentCarBooking"));
                                    response1.setRentCarBookingAmount(String.valueOf(destinationDetrailsObj.getString("RentCarBookingAmount")));
                                    response1.setRentCarBookingCurrency(destinationDetrailsObj.getString("RentCarBookingCurrency"));
                                    response1.setRentCarBookingFromDate(destinationDetrailsObj.getString("RentCarBookingFromDate"));
                                    response1.setRentCarBookingToDate(destinationDetrailsObj.getString("RentCarBookingToDate"));
                                    response1.setToDate(destinationDetrailsObj.getString("ToDate"));
                                    response1.setToPlace(destinationDetrailsObj.getString("ToPlace"));
                                    response1.setTodateTime(destinationDetrailsObj.getString("TodateTime"));
                                    response1.setTravelTimeFrom(destinationDetrailsObj.getString("TravelTimeFrom"));
                                    response1.setTravelTimeTo(destinationDetrailsObj.getString("TravelTimeTo"));
                                    response1.setTravelWith(destinationDetrailsObj.getString("TravelWith"));
                                    response1.setTripType(destinationDetrailsObj.getString("TripType"));
                                    destinationArrayList.add(response1);
                                }
                                response.setDestinationlines(destinationArrayList);
                                // A request is added only after all of its fields and destination
                                // lines have parsed.
                                businessDetailsarray.add(response);
                            }
                            // Mark each request with the services requested on any of its destination lines
                            for (int k = 0; k < businessDetailsarray.size(); k++) {

                                // The flags are only ever set to true here. For example, lines
                                // with Accommodation false then true call setAccomadation(true)
                                // once, when the second line is reached.
                                for (int j = 0; j < businessDetailsarray.get(k).getDestinationlines().size(); j++) {

                                    if (businessDetailsarray.get(k).getDestinationlines().get(j).getAccommodation()){
                                        businessDetailsarray.get(k).setAccomadation(true);
                                    }
                                    if (businessDetailsarray.get(k).getDestinationlines().get(j).getRentCarBooking()){
                                        businessDetailsarray.get(k).setRentacar(true);
                                    }
                                    if (businessDetailsarray.get(k).getDestinationlines().get(j).getIsTicket()){
                                        businessDetailsarray.get(k).setTicket(true);
                                    }
                                    if (businessDetailsarray.get(k).getDestinationlines().get(j).getIsVisa()){
                                        businessDetailsarray.get(k).setVisa(true);
                                    }
                                }
                            }

                            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(BTRAmendmentViewActivity.this);
                            btr_list.setLayoutManager(linearLayoutManager);
                            // A new adapter is built on every successful load over the shared
                            // list, with userId and approvel forwarded. madapter keeps it for
                            // later notifyDataSetChanged calls.
                            madapter = new BTRAmendmentViewAdapter(BTRAmendmentViewActivity.this, businessDetailsarray, BTRAmendmentViewActivity.this, userId, approvel);
                            btr_list.setAdapter(madapter);
                            // The indicator and overlay are also cleared in the Status false
                            // branch, the offline and empty-body branches and the catch.
                            swipe_refresh.setRefreshing(false);
                            hidden_layout.setVisibility(View.GONE);
                        } else {
                            // Message must be present; otherwise the JSONException goes to the
                            // catch, which hides the spinner and overlay.
                            String message = jsonObject.getString("Message");
                            String messageAr = jsonObject.getString("MessageAr");
                            swipe_refresh.setRefreshing(false);
                            hidden_layout.setVisibility(View.GONE);
                            // The dialog shows the server's Message text, titled with the app name
                            // and with a single OK button.
                            if (faliure) {
                                faliure = false;
                                Constants.showOneButtonAlertDialog(message, getResources().getString(R.string.app_name),
                                        getResources().getString(R.string.ok), BTRAmendmentViewActivity.this);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // The list may be partly filled when parsing stops, so the existing
                        // adapter is refreshed to show whatever records were added.
                        if (madapter != null) madapter.notifyDataSetChanged();
                        swipe_refresh.setRefreshing(false);
                        hidden_layout.setVisibility(View.GONE);
                    }
                }

            }else {
                // Reached when the parser returned null.
                Toast.makeText(BTRAmendmentViewActivity.this, "Cannot reach server", Toast.LENGTH_SHORT).show();
            }
            // Calling the superclass here comes after all handling; AsyncTask's own onPostExecute
            // does no work of its own.
            super.onPostExecute(json);
        }
    }
}
