/*
 * Lists purchase orders fetched from the server for the signed-in user, optionally only those
 * assigned to that user for approval. onCreate reads the stored UserId and the "approval" intent
 * flag, wires the views, then posts a first load. A pull-to-refresh calls the same
 * loadRecyclerViewData. That method checks connectivity and runs an ApprovalLoanRequestApi task:
 * its background step fetches the URL, and its onPostExecute, on the UI thread, resets the spinner
 * and overlay, parses the JSON into purchaseOrderViewResponses and binds a new
 * PurchaseOrderAdapter. The row list and the faliure flag are activity state that each task run
 * reads and writes.
 */
package com.cs.ess.Activites;

import android.content.Context;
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

import com.cs.ess.Adapter.PurchaseOrderAdapter;
import com.cs.ess.JSONParser;
import com.cs.ess.Models.PurchaseOrderViewResponse;
import com.cs.ess.R;
import com.cs.ess.Utils.Constants;
import com.cs.ess.Utils.NetworkUtil;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PurchaseOrderActivity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Overlay shown while a load runs and hidden whenever a load ends or is skipped for lack of a
     * connection.
     */
    RelativeLayout hidden_layout;

    TextView intent;

    String userId;
    SharedPreferences userPrefs;
    SharedPreferences.Editor userPrefsEditor;

    RecyclerView listView;

    /**
     * Rows for the current load; cleared before each request, refilled in onPostExecute, then
     * handed to the adapter.
     */
    ArrayList<PurchaseOrderViewResponse> purchaseOrderViewResponses = new ArrayList<>();

    ImageView backbtn;
    SwipeRefreshLayout swipe_refresh;

    PurchaseOrderAdapter mAdpter;

    /**
     * Sent to the server as _isAssignedMe; stays false unless the launching intent sets "approval"
     * to true.
     */
    boolean approvel = false;

    /**
     * Starts true and is set false when the first error dialog is shown, so a server-reported
     * failure opens at most one dialog per activity instance; later failures only stop the
     * spinner.
     */
    boolean faliure = true;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with ViewPump so its inflation interceptors apply to this
        // activity's views.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.purchase_order_activity);

        userPrefs = getSharedPreferences("USER_PREFS", MODE_PRIVATE);
        userPrefsEditor = userPrefs.edit();
        // An empty string means no user is stored; the request then carries an empty _userId
        // value.
        userId = userPrefs.getString("UserId", "");

        try {
            approvel = getIntent().getBooleanExtra("approval", false);
        } catch (Exception e) {
            e.printStackTrace();
            approvel = false;
        }

        backbtn = (ImageView) findViewById(R.id.back_btn);
        listView = (RecyclerView) findViewById(R.id.listview);
        swipe_refresh = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh);
        hidden_layout = (RelativeLayout) findViewById(R.id.hidden_layout);

        hidden_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Registering a click listener makes the overlay clickable, so while it is visible
                // it takes taps instead of the list beneath; a click only disables the overlay
                // view itself.
                view.setEnabled(false);
            }
        });
        backbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        swipe_refresh.setOnRefreshListener(this);
        // The leading 00 alpha byte makes this colour fully transparent, so the spinner's circular
        // background is drawn see-through.
        int color = Color.parseColor("#00ff0000");
        swipe_refresh.setProgressBackgroundColorSchemeColor(color);
        swipe_refresh.setColorSchemeResources(R.color.colorPrimary,
                android.R.color.holo_green_dark,
                android.R.color.holo_orange_dark,
                android.R.color.holo_blue_dark);
        // Posting defers the first load until the view is attached, so setRefreshing(true)
        // actually shows the spinner; the overlay is made visible alongside it.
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
    public void onRefresh() {

        // Pull-to-refresh repeats the same fetch as the initial load; the spinner is already
        // showing because the user's gesture started it.
        loadRecyclerViewData();

    }

    private void loadRecyclerViewData() {

        // Checked before starting a task so that, offline, only a toast appears and the spinner
        // and overlay are reset at once.
        if (NetworkUtil.getConnectivityStatusString(this).equalsIgnoreCase("Not connected to Internet")) {
            Toast.makeText(getApplicationContext(),
                    R.string.str_connection_error, Toast.LENGTH_SHORT).show();
            swipe_refresh.setRefreshing(false);
            hidden_layout.setVisibility(View.GONE);
        } else {

            ApprovalLoanRequestApi pagerRecyclerviewapi = new ApprovalLoanRequestApi();

            // The boolean is appended as the text "true" or "false"; for example userId "42" and
            // approvel false give ...?_userId=42&_isAssignedMe=false.
            pagerRecyclerviewapi.execute(Constants.getpurchas+"?_userId="+userId+
                    "&_isAssignedMe="+approvel);
        }

    }

    /**
     * Handles a single fetch; a new instance is created for each load because an AsyncTask can be
     * executed only once.
     */
    public class ApprovalLoanRequestApi extends AsyncTask<String, Integer, String> {

        String response, networkStatus;

        @Override
        protected void onPreExecute() {

            // Emptied on the UI thread before the request starts; networkStatus is captured here,
            // so doInBackground acts on the status as it was at start.
            purchaseOrderViewResponses.clear();
            networkStatus = NetworkUtil.getConnectivityStatusString(PurchaseOrderActivity.this);
        }

        @Override
        protected String doInBackground(String... arg0) {

            // Returns the literal "no internet" when offline, which onPostExecute matches to show
            // the connection toast instead of parsing.
            if (!networkStatus
                    .equalsIgnoreCase("Not connected to Internet")) {
                JSONParser jparser = new JSONParser();

                // Whatever getJSONFromUrl returns, including null or an empty string, is passed
                // through unchanged for onPostExecute to sort out.
                response = jparser.getJSONFromUrl(arg0[0]);
                Log.i("TAG", "user response:" + response);
                return response;
            } else {
                return "no internet";
            }


        }

        @Override
        protected void onPostExecute(String result) {
            // Reset before any branch so the spinner and overlay clear on every outcome, including
            // the parse-error paths.
            swipe_refresh.setRefreshing(false);
            hidden_layout.setVisibility(View.GONE);
            // A null result skips all parsing and falls through to the final "Cannot reach server"
            // toast.
            if (result != null) {
                if (result.equalsIgnoreCase("no internet")) {
                    Toast.makeText(PurchaseOrderActivity.this,
                            "Connection error! please check the internet connection",
                            Toast.LENGTH_SHORT).show();
                } else if (result.equals("")) {
                    Toast.makeText(PurchaseOrderActivity.this,
                            "Cannot reach server", Toast.LENGTH_SHORT).show();

                } else {
                    Log.i("TAG", "onPostExecute: ");

                    try {

                        // Throws JSONException if the body is not a JSON object; the outer catch
                        // turns that into a "Cannot reach server" toast.
                        JSONObject jSONObject = new JSONObject(result);

                        try {

                            // A missing or non-boolean "Status" throws JSONException. The inner
                            // catch logs it and shows a toast; the spinner and overlay are already
                            // reset.
                            boolean status = jSONObject.getBoolean("Status");

                            if (status) {

                                // Expected body: Status, Message, MessageAr and a Data object
                                // holding the ApprovalLeaveRequestsWF array; Message and MessageAr
                                // must be present on success too, or the read throws before any
                                // row is built.
                                String message = jSONObject.getString("Message");
                                String messageAr = jSONObject.getString("MessageAr");

                                JSONObject jsonObject1 = jSONObject.getJSONObject("Data");
                                // Cleared again so rows start at index 0, which keeps get(j) in
                                // the loop's log pointing at the row just added.
                                purchaseOrderViewResponses.clear();
                                JSONArray jsonArray1 = jsonObject1.getJSONArray("ApprovalLeaveRequestsWF");
                                for (int j = 0; j < jsonArray1.length(); j++) {
                                    // Each of the 13 fields is read with getString, so one missing
                                    // key throws, leaves the list partly filled and skips building
                                    // the adapter for this load.
                                    JSONObject jsonObject2 = jsonArray1.getJSONObject(j);
                                    PurchaseOrderViewResponse purchaseOrderViewResponse = new PurchaseOrderViewResponse();
                                    purchaseOrderViewResponse.setORDERACCOUNT(jsonObject2.getString("ORDERACCOUNT"));
                                    purchaseOrderViewResponse.setPURCHNAME(jsonObject2.getString("PURCHNAME"));
                                    // The VENDORACCOUNT value is stored through setORDERACCOUNTT,
                                    // which is separate from setORDERACCOUNT just above.
                                    purchaseOrderViewResponse.setORDERACCOUNTT(jsonObject2.getString("VENDORACCOUNT"));
                                    purchaseOrderViewResponse.setVendorName(jsonObject2.getString("VENDORName"));
                                    purchaseOrderViewResponse.setPurchaseType(jsonObject2.getString("PurchaseType"));
                                    purchaseOrderViewResponse.setApprovalStatus(jsonObject2.getString("ApprovalStatus"));
                                    purchaseOrderViewResponse.setPurchaseTotal(jsonObject2.getString("PurchaseTotal"));
                                    purchaseOrderViewResponse.setCURRENCYCODE(jsonObject2.getString("CURRENCYCODE"));
                                    purchaseOrderViewResponse.setDEPARTMENT(jsonObject2.getString("DEPARTMENT"));
                                    purchaseOrderViewResponse.setPOSITION(jsonObject2.getString("POSITION"));
                                    purchaseOrderViewResponse.setREPORTTOWORKER(jsonObject2.getString("REPORTTOWORKER"));
                                    purchaseOrderViewResponse.setREPORTTOPOSITION(jsonObject2.getString("REPORTTOPOSITION"));
                                    purchaseOrderViewResponse.setREQUESTER(jsonObject2.getString("REQUESTER"));

                                    purchaseOrderViewResponses.add(purchaseOrderViewResponse);
                                    Log.i("TAG","leaverequest: "+purchaseOrderViewResponses.get(j).getPURCHNAME());

                                }

                                // A new layout manager and adapter are created on every successful
                                // load; the adapter gets the activity as both context and
                                // activity, plus the userId and the approval flag.
                                LinearLayoutManager llm = new LinearLayoutManager(PurchaseOrderActivity.this);
                                listView.setLayoutManager(llm);
                                mAdpter = new PurchaseOrderAdapter(PurchaseOrderActivity.this,purchaseOrderViewResponses, PurchaseOrderActivity.this, userId, approvel);
                                listView.setAdapter(mAdpter);

                                swipe_refresh.setRefreshing(false);
                                hidden_layout.setVisibility(View.GONE);

                            } else {

                                String message = jSONObject.getString("Message");
                                String messageAr = jSONObject.getString("MessageAr");
                                swipe_refresh.setRefreshing(false);
                                hidden_layout.setVisibility(View.GONE);
                                if (faliure) {
                                    faliure = false;
                                    Constants.showOneButtonAlertDialog(message,
                                            getResources().getString(R.string.app_name),
                                            getResources().getString(R.string.ok),
                                            PurchaseOrderActivity.this);
                                }
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(PurchaseOrderActivity.this,
                                    "Cannot reach server", Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(PurchaseOrderActivity.this,
                                "Cannot reach server", Toast.LENGTH_SHORT).show();
                    }

                }
            } else {
                Toast.makeText(PurchaseOrderActivity.this,
                        "Cannot reach server", Toast.LENGTH_SHORT).show();
            }

            super.onPostExecute(result);
        }

    }

}
