/*
 * Shows a pull-to-refresh list of expense requests for the stored user: either the user's own
 * requests or, when the activity is started with the approval extra set, the requests assigned to
 * the user. A load starts from a posted runnable or from a swipe, goes through
 * loadRecyclerViewData, which checks connectivity and starts ApprovalExpenseApi with a URL built
 * from userId and approvel. The task clears the shared header list and fetches the body off the
 * main thread. Back on the main thread it parses a three-level JSON tree of headers, lines and
 * item lines into model objects and binds them to a new ExpensesViewAdapter. The swipe spinner and
 * the hidden_layout overlay are turned off on every branch of onPostExecute and on the offline
 * branch of loadRecyclerViewData.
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

import com.cs.ess.Adapter.ExpensesViewAdapter;
import com.cs.ess.JSONParser;
import com.cs.ess.Models.ExpenseHeaderViewResponse;
import com.cs.ess.Models.ExpenseItemLinesData;
import com.cs.ess.Models.ExpenseLineViewResponse;
import com.cs.ess.R;
import com.cs.ess.Utils.Constants;
import com.cs.ess.Utils.NetworkUtil;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements SwipeRefreshLayout.OnRefreshListener so that the layout's pull gesture calls
 * onRefresh on this instance. Its fields are shared with the inner ApprovalExpenseApi task, which
 * reads and writes the lists, views and adapter directly. All of those writes happen in
 * onPreExecute and onPostExecute, which run on the main thread.
 */
public class ExpensesViewActivity extends Activity implements SwipeRefreshLayout.OnRefreshListener {
    ImageView back_btn, plus;
    /**
     * Overlay shown while a load runs. The click listener set in onCreate makes it clickable, so
     * taps that land on it are taken by it and do not reach the list underneath.
     */
    RelativeLayout hidden_layout;
    SharedPreferences userPrefs;
    /**
     * Read once in onCreate from USER_PREFS under the key UserId. It is the empty string when
     * nothing was stored, and in that case it is sent as an empty _userId value.
     */
    String userId;
    /**
     * Holds the parsed headers and is handed to the adapter. onPreExecute empties it and
     * onPostExecute fills it again, both on the main thread. Each header carries its own line
     * list, and each line carries its own item list.
     */
    ArrayList<ExpenseHeaderViewResponse> expenseHeaderViewResponses = new ArrayList<>();
    ArrayList<ExpenseLineViewResponse> expenseLineViewResponses = new ArrayList<>();
    SwipeRefreshLayout swipe_refresh;
    RecyclerView retun_list;
    /**
     * Starts true and is set to false the first time a Status=false response shows the dialog.
     * Nothing here sets it back, so later failures in the same instance only stop the spinner and
     * hide the overlay.
     */
    boolean faliure = true;
    /**
     * Set in onCreate to the instance being created, so it always refers to the most recently
     * created ExpensesViewActivity.
     */
    public static Activity expenses_view;
    /**
     * Replaced with a new adapter after each successful parse. It stays null until the first
     * success, which is why onPreExecute checks it before notifying.
     */
    public ExpensesViewAdapter madapter;

    /**
     * True when the caller asked for requests assigned to the user. It hides the plus button,
     * becomes the _isAssignedMe query value, and is passed on to the adapter.
     */
    boolean approvel = false;
    @Override
    protected void attachBaseContext(Context context) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(context));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_expenses_view);
        // USER_PREFS is opened in private mode. Only the UserId entry is read from it here.
        userPrefs = getSharedPreferences(
                "USER_PREFS", Context.MODE_PRIVATE);
        userId = userPrefs.getString("UserId", "");

        // getBooleanExtra already returns the default false when the approval extra is absent. The
        // catch also falls back to false if reading the intent throws, so the screen then opens in
        // own-expenses mode.
        try {
            approvel = getIntent().getBooleanExtra("approval", false);
        }catch (Exception e){
            e.printStackTrace();
            approvel = false;
        }
        expenses_view = this;
        // These lookups rely on setContentView having run above. Each id must exist in
        // activity_expenses_view, or the calls made on the views below fail with a null view.
        back_btn = (ImageView)findViewById(R.id.back_btn);
        plus = (ImageView)findViewById(R.id.plus);
        retun_list = (RecyclerView)findViewById(R.id.leave_list);
        hidden_layout = (RelativeLayout)findViewById(R.id.hidden_layout);

        // The listener's body disables the overlay after a tap, but setting any click listener is
        // enough to make the overlay catch touches while it is visible.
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
        // Starting ExpensesCreateActivity pauses this activity. When the user returns, onResume
        // runs and posts a fresh load, so the list is fetched again.
        plus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ExpensesViewActivity.this, ExpensesCreateActivity.class);
                startActivity(intent);
            }
        });

        // In approval mode the create button is removed from the layout, so the list can only be
        // viewed and not added to from this screen.
        if(approvel){
            plus.setVisibility(View.GONE);
        }else {
            plus.setVisibility(View.VISIBLE);
        }

        swipe_refresh = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh);

        swipe_refresh.setOnRefreshListener(this);
        // The alpha byte of this ARGB value is zero, so the circle behind the spinner is fully
        // transparent and only the arrow colours show.
        int colorCode = Color.parseColor("#00ff0000");
        swipe_refresh.setProgressBackgroundColorSchemeColor(colorCode);
        // The spinner arrow cycles through these four colours in the order given while a refresh
        // is shown.
        swipe_refresh.setColorSchemeResources(R.color.colorPrimary,
                android.R.color.holo_green_dark,
                android.R.color.holo_orange_dark,
                android.R.color.holo_blue_dark);
        swipe_refresh.setRefreshing(false);
        // The refresh state is set inside post() so it runs after the layout has been measured.
        // Calling setRefreshing(true) directly in onCreate may not show the spinner. The overlay
        // is made visible together with the spinner and hidden again when the load ends.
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
     * Shared entry point for every load: the posted runnables in onCreate, onResume and initView,
     * and the swipe gesture through onRefresh. It either starts one network task or, when offline,
     * undoes the loading state at once. It does not check whether an earlier task is still
     * running.
     */
    private void loadRecyclerViewData() {
        String networkStatus = NetworkUtil.getConnectivityStatusString(this);
        // Any status text other than this exact phrase, compared case-insensitively, counts as
        // online. ApprovalExpenseApi checks again in onPreExecute because connectivity can change
        // before the task starts.
        if (!networkStatus.equalsIgnoreCase("Not connected to Internet")) {
            // The boolean is concatenated as the text true or false. For example, with userId "42"
            // and approvel false, this gives Constants.getExpenseView followed by
            // ?_userId=42&_isAssignedMe=false.
            String api = Constants.getExpenseView+"?_userId="+userId+"&_isAssignedMe="+approvel;
            // A new task is built for every load because an AsyncTask instance can be executed
            // only once.
            new ApprovalExpenseApi().execute(api);
            Log.i("TAG", "loadRecyclerViewData: "+api);

        } else {
            // Offline path: nothing is fetched, so the spinner and overlay must be cleared here.
            // Otherwise they would stay on screen with no task left to clear them.
            Toast.makeText(getApplicationContext(), R.string.str_connection_error, Toast.LENGTH_SHORT).show();
            swipe_refresh.setRefreshing(false);
            hidden_layout.setVisibility(View.GONE);
        }

    }

    @Override
    public void onRefresh() {
        // The SwipeRefreshLayout has already shown its spinner when it calls this. Unlike the
        // posted runnables, this path does not make hidden_layout visible, so the list stays
        // touchable during a pull-to-refresh load.
        loadRecyclerViewData();
    }
    /**
     * Does the same as the runnable posted in onResume: it shows the spinner and overlay, then
     * loads. The work is posted to the SwipeRefreshLayout's queue so that it runs on the main
     * thread after any pending layout pass.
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
        // Runs on each return to the foreground, for example after ExpensesCreateActivity closes.
        // Each run posts a full reload, which first clears the current list in onPreExecute.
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
     * Inner, non-static task, so it reads and writes the activity's fields directly. Only the URL
     * goes in, through execute, and the raw response text comes out of doInBackground into
     * onPostExecute. onPostExecute decides between an error toast, a failure dialog and a new
     * adapter.
     */
    public class ApprovalExpenseApi extends AsyncTask<String, Integer, String> {
        String networkStatus, response;

        @Override
        protected void onPreExecute() {
            // Both lists are emptied before the fetch starts. Notifying an existing adapter at
            // once lets it redraw against the cleared data while the new response is on its way.
            expenseHeaderViewResponses.clear();
            expenseLineViewResponses.clear();
            if (madapter != null) {
                madapter.notifyDataSetChanged();
            }
            // Read here on the main thread and stored in a field, because doInBackground runs on a
            // worker thread and uses this value rather than querying again.
            networkStatus = NetworkUtil.getConnectivityStatusString(ExpensesViewActivity.this);
        }

        @Override

        protected String doInBackground(String... urls) {

            String result = null;

            // Only the first URL passed to execute is used. The call blocks the worker thread
            // until JSONParser returns, and its return value goes unchanged to onPostExecute.
            if (!networkStatus.equalsIgnoreCase("Not connected to Internet")) {
                JSONParser jsonParser = new JSONParser();
                response = jsonParser.getJSONFromUrl(urls[0]);
                Log.i("TAG", "user response:" + response);
                result = response;
                return result;
            }
            // Sentinel text that onPostExecute matches, case-insensitively, to show the
            // connection-error toast instead of trying to parse JSON.
            result = "no internet";
            return result;
        }

        @Override

        protected void onPostExecute(String result) {
            // Four outcomes are told apart: a null result, the "no internet" sentinel, an empty
            // body, and any other text, which is parsed as JSON. Each of them stops the spinner
            // and hides the overlay.
            if (result != null) {

                if (result.equalsIgnoreCase("no internet")) {
                    Toast.makeText(ExpensesViewActivity.this, "Connection error! please check the internet connection", Toast.LENGTH_SHORT).show();
                    swipe_refresh.setRefreshing(false);
                    hidden_layout.setVisibility(View.GONE);
                } else if (result.equals("")) {
                    Toast.makeText(ExpensesViewActivity.this, "Cannot reach server", Toast.LENGTH_SHORT).show();
                    swipe_refresh.setRefreshing(false);
                    hidden_layout.setVisibility(View.GONE);
                } else {
                    try {
                        Log.i("TAG", "onPostExecute: ");
                        // Expected shape: an object with Status, Message and MessageAr, plus, on
                        // success, Data.ExpenseRequestHeader. Each header holds ExpenseLineData,
                        // and each line holds ExpenseItemLinesData. Text that is not a JSON object
                        // throws JSONException here and ends in the catch below.
                        JSONObject jsonObjectResults = new JSONObject(result);
                        // getBoolean throws JSONException if Status is absent or not a boolean, so
                        // such a response also ends in the catch with the Cannot reach server
                        // toast.
                        boolean status = jsonObjectResults.getBoolean("Status");
                        if (status) {
                            // A success response must still carry both Message and MessageAr,
                            // because getString throws when either key is missing. That would send
                            // an otherwise valid list into the catch.
                            String Message = jsonObjectResults.getString("Message");
                            String MessageAr = jsonObjectResults.getString("MessageAr");
                            JSONObject innerData = jsonObjectResults.getJSONObject("Data");

                            // Clearing again just before filling makes the list hold exactly this
                            // response's headers, in the order the server sent them.
                            expenseHeaderViewResponses.clear();
                            // Example: with 2 headers, where the first has 3 lines and each of
                            // those lines has 1 item line, the list ends with 2 headers. The first
                            // header then holds a 3-entry line list, and each of those lines holds
                            // a 1-entry item list.
                            JSONArray ExpenseRequestHeader = innerData.getJSONArray("ExpenseRequestHeader");
                            for (int i=0; i<ExpenseRequestHeader.length(); i++){
                                JSONObject jsonObject = ExpenseRequestHeader.getJSONObject(i);
                                ExpenseHeaderViewResponse expenseHeaderViewResponse= new ExpenseHeaderViewResponse();
                                // Every get call below throws JSONException if its key is absent
                                // or holds a value of the wrong type. A single bad field in any
                                // header, line or item aborts the whole parse, and no new adapter
                                // is set.
                                expenseHeaderViewResponse.setDepartment(jsonObject.getString("Department"));
                                expenseHeaderViewResponse.setApplicantName(jsonObject.getString("ApplicantName"));
                                expenseHeaderViewResponse.setPosition(jsonObject.getString("Position"));
                                expenseHeaderViewResponse.setReportToPosition(jsonObject.getString("ReportToPosition"));
                                expenseHeaderViewResponse.setReportToWorker(jsonObject.getString("ReportToWorker"));
                                expenseHeaderViewResponse.setApprovalStatus(jsonObject.getString("ApprovalStatus"));
                                expenseHeaderViewResponse.setApprovalStatusId(jsonObject.getString("ApprovalStatusId"));
                                expenseHeaderViewResponse.setCreatedDate(jsonObject.getString("CreatedDate"));
                                expenseHeaderViewResponse.setCreatedSource(jsonObject.getString("CreatedSource"));
                                expenseHeaderViewResponse.setCustAccount(jsonObject.getString("CustAccount"));
                                expenseHeaderViewResponse.setDescription(jsonObject.getString("Description"));
                                expenseHeaderViewResponse.setDocumentAttachment(jsonObject.getBoolean("DocumentAttachment"));
                                expenseHeaderViewResponse.setExpNumber(jsonObject.getString("ExpNumber"));
                                expenseHeaderViewResponse.setExpensePurpose(jsonObject.getString("ExpensePurpose"));
                                expenseHeaderViewResponse.setLegalEntity(jsonObject.getString("LegalEntity"));
                                expenseHeaderViewResponse.setLocation(jsonObject.getString("Location"));
                                expenseHeaderViewResponse.setPostedDate(jsonObject.getString("PostedDate"));
                                expenseHeaderViewResponse.setProjId(jsonObject.getString("ProjId"));
                                expenseHeaderViewResponse.setProjStatusId(jsonObject.getString("ProjStatusId"));
                                expenseHeaderViewResponse.setReferenceDataAreaId(jsonObject.getString("ReferenceDataAreaId"));
                                expenseHeaderViewResponse.setUserId(jsonObject.getString("UserId"));
                                expenseHeaderViewResponse.setVendAccount(jsonObject.getString("VendAccount"));
                                // JSON keys are case-sensitive, so this key must arrive exactly as
                                // isSubmitted, with a lower-case first letter unlike the other
                                // header keys.
                                expenseHeaderViewResponse.setSubmitted(jsonObject.getBoolean("isSubmitted"));

                                // A fresh list for each header, so lines from one header are never
                                // attached to another.
                                ArrayList<ExpenseLineViewResponse> expenseLineViewResponseList = new ArrayList<>();
                                JSONArray ExpenseLineData = jsonObject.getJSONArray("ExpenseLineData");
                                for (int j = 0; j< ExpenseLineData.length(); j++){
                                    JSONObject jsonObject1 = ExpenseLineData.getJSONObject(j);
                                    ExpenseLineViewResponse viewResponse =new ExpenseLineViewResponse();

                                    // Amount, rate and count fields are read with getDouble, and
                                    // flags with getBoolean. Each getter throws if its key is
                                    // missing or holds a value of the wrong type.
                                    viewResponse.setAccountingCurrencyOverBudgetAmount(jsonObject1.getDouble("AccountingCurrencyOverBudgetAmount"));
                                    viewResponse.setAccountingCurrencyReconciledAmount(jsonObject1.getDouble("AccountingCurrencyReconciledAmount"));
                                    viewResponse.setAdditionalInformation(jsonObject1.getString("AdditionalInformation"));
                                    viewResponse.setAddressCity(jsonObject1.getString("AddressCity"));
                                    viewResponse.setAddressZipCode(jsonObject1.getString("AddressZipCode"));
                                    viewResponse.setAmountCurr(jsonObject1.getDouble("AmountCurr"));
                                    viewResponse.setAmountMST(jsonObject1.getDouble("AmountMST"));
                                    viewResponse.setApplyAction(jsonObject1.getBoolean("ApplyAction"));
                                    viewResponse.setApprovalStatus(jsonObject1.getString("ApprovalStatus"));
                                    viewResponse.setApprovedDate(jsonObject1.getString("ApprovedDate"));
                                    viewResponse.setBillIssuedTo(jsonObject1.getString("BillIssuedTo"));
                                    viewResponse.setBusinessPurpose(jsonObject1.getString("BusinessPurpose"));
                                    viewResponse.setCashAdvanceRecId(jsonObject1.getString("CashAdvanceRecId"));
                                    viewResponse.setCity(jsonObject1.getString("City"));
                                    viewResponse.setCorrectedTaxAmount(jsonObject1.getDouble("CorrectedTaxAmount"));
                                    viewResponse.setCorrectedTaxAmountMST(jsonObject1.getDouble("CorrectedTaxAmountMST"));
                                    viewResponse.setCostOwner(jsonObject1.getString("CostOwner"));
                                    viewResponse.setCostType(jsonObject1.getString("CostType"));
                                    viewResponse.setCountryRegion(jsonObject1.getString("CountryRegion"));
                                    viewResponse.setCreatingWorker(jsonObject1.getString("CreatingWorker"));
                                    viewResponse.setCreditCardTransactionCurrency(jsonObject1.getString("CreditCardTransactionCurrency"));
                                    viewResponse.setCreditCardTransactionCurrencyAmount(jsonObject1.getDouble("CreditCardTransactionCurrencyAmount"));
                                    viewResponse.setCreditCardTransactionExchRate(jsonObject1.getDouble("CreditCardTransactionExchRate"));
                                    viewResponse.setDateFrom(jsonObject1.getString("DateFrom"));
                                    viewResponse.setDateTo(jsonObject1.getString("DateTo"));
                                    viewResponse.setDefaultDimension(jsonObject1.getString("DefaultDimension"));
                                    viewResponse.setDescription(jsonObject1.getString("Description"));
                                    viewResponse.setEntertainmentLocation(jsonObject1.getString("EntertainmentLocation"));
                                    viewResponse.setExchangeCode(jsonObject1.getString("ExchangeCode"));
                                    viewResponse.setExchangeRate(jsonObject1.getDouble("ExchangeRate"));
                                    viewResponse.setExpNumber(jsonObject1.getString("ExpNumber"));
                                    viewResponse.setExpType(jsonObject1.getString("ExpType"));
                                    viewResponse.setInterCompanyCategory(jsonObject1.getString("InterCompanyCategory"));
                                    viewResponse.setInterCompanyLE(jsonObject1.getString("InterCompanyLE"));
                                    viewResponse.setIntercompanyBilled(jsonObject1.getBoolean("IntercompanyBilled"));
                                    viewResponse.setIntercompanySalesCurrency(jsonObject1.getString("IntercompanySalesCurrency"));
                                    viewResponse.setIntercompanySalesPrice(jsonObject1.getDouble("IntercompanySalesPrice"));
                                    viewResponse.setIntercompanyTransferCurrency(jsonObject1.getString("IntercompanyTransferCurrency"));
                                    viewResponse.setIntercompanyTransferPrice(jsonObject1.getDouble("IntercompanyTransferPrice"));
                                    viewResponse.setInvoiceAmt(jsonObject1.getDouble("InvoiceAmt"));
                                    viewResponse.setIsBudgetCheckPending(jsonObject1.getBoolean("IsBudgetCheckPending"));
                                    viewResponse.setIsPreAuthorized(jsonObject1.getBoolean("IsPreAuthorized"));
                                    viewResponse.setIsSplit(jsonObject1.getBoolean("IsSplit"));
                                    viewResponse.setKMOwnCar(jsonObject1.getDouble("KMOwnCar"));
                                    viewResponse.setKMPrice(jsonObject1.getDouble("KMPrice"));
                                    viewResponse.setLegalEntity(jsonObject1.getString("LegalEntity"));
                                    viewResponse.setLineLevelPosting(jsonObject1.getBoolean("LineLevelPosting"));
                                    // LineNumber is stored as a double, the same as the amounts,
                                    // not as an integer.
                                    viewResponse.setLineNumber(jsonObject1.getDouble("LineNumber"));
                                    viewResponse.setLineType(jsonObject1.getString("LineType"));
                                    viewResponse.setLocation(jsonObject1.getString("Location"));
                                    viewResponse.setMappedToRequisitionLine(jsonObject1.getString("MappedToRequisitionLine"));
                                    viewResponse.setMerchantId(jsonObject1.getString("MerchantId"));
                                    viewResponse.setMileageFromAddress(jsonObject1.getString("MileageFromAddress"));
                                    viewResponse.setMileageToAddress(jsonObject1.getString("MileageToAddress"));
                                    viewResponse.setNetTransactionAmount(jsonObject1.getDouble("NetTransactionAmount"));
                                    viewResponse.setNotApprovedDate(jsonObject1.getString("NotApprovedDate"));
                                    viewResponse.setOriginalReceiptsRecvd(jsonObject1.getBoolean("OriginalReceiptsRecvd"));
                                    viewResponse.setOriginalSourceDocumentLine(jsonObject1.getString("OriginalSourceDocumentLine"));
                                    viewResponse.setPBSRecId(jsonObject1.getString("PBSRecId"));
                                    viewResponse.setPBS_Statement(jsonObject1.getBoolean("PBS_Statement"));
                                    viewResponse.setParentRecId(jsonObject1.getString("ParentRecId"));
                                    viewResponse.setPayMethod(jsonObject1.getString("PayMethod"));
                                    viewResponse.setPostAccount(jsonObject1.getString("PostAccount"));
                                    viewResponse.setPostAccountType(jsonObject1.getString("PostAccountType"));
                                    viewResponse.setPostingErrors(jsonObject1.getString("PostingErrors"));
                                    viewResponse.setProjActivityNumber(jsonObject1.getString("ProjActivityNumber"));
                                    viewResponse.setProjId(jsonObject1.getString("ProjId"));
                                    viewResponse.setProjPolicyStatus(jsonObject1.getString("ProjPolicyStatus"));
                                    viewResponse.setProjPolicyText(jsonObject1.getString("ProjPolicyText"));
                                    viewResponse.setProjStatusId(jsonObject1.getString("ProjStatusId"));
                                    viewResponse.setReason(jsonObject1.getString("Reason"));
                                    viewResponse.setRecId(jsonObject1.getString("RecId"));
                                    viewResponse.setReceiptNumber(jsonObject1.getString("ReceiptNumber"));
                                    viewResponse.setReceiptRequired(jsonObject1.getBoolean("ReceiptRequired"));
                                    viewResponse.setReceiptsAttached(jsonObject1.getBoolean("ReceiptsAttached"));
                                    viewResponse.setReferenceDataAreaId(jsonObject1.getString("ReferenceDataAreaId"));
                                    viewResponse.setReimburseAmt(jsonObject1.getDouble("ReimburseAmt"));
                                    viewResponse.setSourceDocumentLine(jsonObject1.getString("SourceDocumentLine"));
                                    viewResponse.setSubCategoryRecId(jsonObject1.getString("SubCategoryRecId"));
                                    viewResponse.setTableRecId(jsonObject1.getString("TableRecId"));
                                    viewResponse.setTaxGroup(jsonObject1.getString("TaxGroup"));
                                    viewResponse.setTaxIncluded(jsonObject1.getBoolean("TaxIncluded"));
                                    viewResponse.setTaxItemGroup(jsonObject1.getString("TaxItemGroup"));
                                    viewResponse.setTemporaryCredit(jsonObject1.getString("TemporaryCredit"));
                                    viewResponse.setTicketClass(jsonObject1.getString("TicketClass"));
                                    viewResponse.setTicketNumber(jsonObject1.getString("TicketNumber"));
                                    viewResponse.setTicketUsed(jsonObject1.getBoolean("TicketUsed"));
                                    viewResponse.setTransDate(jsonObject1.getString("TransDate"));
                                    viewResponse.setTransactionText(jsonObject1.getString("TransactionText"));
                                    viewResponse.setTrvExpNumberId(jsonObject1.getString("TrvExpNumberId"));
                                    viewResponse.setUserId(jsonObject1.getString("UserId"));
                                    viewResponse.setVehicleType(jsonObject1.getString("VehicleType"));
                                    viewResponse.setVoucher(jsonObject1.getString("Voucher"));
                                    viewResponse.setZipCode(jsonObject1.getString("ZipCode"));


                                    // A fresh item list for each line. The item keys repeat the
                                    // line keys and add CatagoryName, which is read only at this
                                    // level.
                                    ArrayList<ExpenseItemLinesData> expenseItemLinesDataArrayList = new ArrayList<>();
                                    JSONArray ExpenseItemLinesData = jsonObject1.getJSONArray("ExpenseItemLinesData");
                                    for (int k = 0; k < ExpenseItemLinesData.length(); k++) {
                                        JSONObject jsonObject2 = ExpenseItemLinesData.getJSONObject(k);
                                        ExpenseItemLinesData expenseItemLinesData = new ExpenseItemLinesData();

                                        expenseItemLinesData.setAccountingCurrencyOverBudgetAmount(jsonObject2.getDouble("AccountingCurrencyOverBudgetAmount"));
                                        expenseItemLinesData.setAccountingCurrencyReconciledAmount(jsonObject2.getDouble("AccountingCurrencyReconciledAmount"));
                                        expenseItemLinesData.setAdditionalInformation(jsonObject2.getString("AdditionalInformation"));
                                        expenseItemLinesData.setAddressCity(jsonObject2.getString("AddressCity"));
                                        expenseItemLinesData.setAddressZipCode(jsonObject2.getString("AddressZipCode"));
                                        expenseItemLinesData.setAmountCurr(jsonObject2.getDouble("AmountCurr"));
                                        expenseItemLinesData.setAmountMST(jsonObject2.getDouble("AmountMST"));
                                        expenseItemLinesData.setApplyAction(jsonObject2.getBoolean("ApplyAction"));
                                        expenseItemLinesData.setApprovalStatus(jsonObject2.getString("ApprovalStatus"));
                                        expenseItemLinesData.setApprovedDate(jsonObject2.getString("ApprovedDate"));
                                        expenseItemLinesData.setBillIssuedTo(jsonObject2.getString("BillIssuedTo"));
                                        expenseItemLinesData.setBusinessPurpose(jsonObject2.getString("BusinessPurpose"));
                                        expenseItemLinesData.setCashAdvanceRecId(jsonObject2.getString("CashAdvanceRecId"));
                                        // Must match the key text exactly as the server sends it,
                                        // or getString throws and the whole load fails into the
                                        // catch.
                                        expenseItemLinesData.setCatagoryName(jsonObject2.getString("CatagoryName"));
                                        expenseItemLinesData.setCity(jsonObject2.getString("City"));
                                        expenseItemLinesData.setCorrectedTaxAmount(jsonObject2.getDouble("CorrectedTaxAmount"));
                                        expenseItemLinesData.setCorrectedTaxAmountMST(jsonObject2.getDouble("CorrectedTaxAmountMST"));
                                        expenseItemLinesData.setCostOwner(jsonObject2.getString("CostOwner"));
                                        expenseItemLinesData.setCostType(jsonObject2.getString("CostType"));
                                        expenseItemLinesData.setCountryRegion(jsonObject2.getString("CountryRegion"));
                                        expenseItemLinesData.setCreatingWorker(jsonObject2.getString("CreatingWorker"));
                                        expenseItemLinesData.setCreditCardTransactionCurrency(jsonObject2.getString("CreditCardTransactionCurrency"));
                                        expenseItemLinesData.setCreditCardTransactionCurrencyAmount(jsonObject2.getDouble("CreditCardTransactionCurrencyAmount"));
                                        expenseItemLinesData.setCreditCardTransactionExchRate(jsonObject2.getDouble("CreditCardTransactionExchRate"));
                                        expenseItemLinesData.setDateFrom(jsonObject2.getString("DateFrom"));
                                        expenseItemLinesData.setDateTo(jsonObject2.getString("DateTo"));
                                        expenseItemLinesData.setDefaultDimension(jsonObject2.getString("DefaultDimension"));
                                        expenseItemLinesData.setDescription(jsonObject2.getString("Description"));
                                        expenseItemLinesData.setEntertainmentLocation(jsonObject2.getString("EntertainmentLocation"));
                                        expenseItemLinesData.setExchangeCode(jsonObject2.getString("ExchangeCode"));
                                        expenseItemLinesData.setExchangeRate(jsonObject2.getDouble("ExchangeRate"));
                                        expenseItemLinesData.setExpNumber(jsonObject2.getString("ExpNumber"));
                                        expenseItemLinesData.setExpType(jsonObject2.getString("ExpType"));
                                        expenseItemLinesData.setInterCompanyCategory(jsonObject2.getString("InterCompanyCategory"));
                                        expenseItemLinesData.setInterCompanyLE(jsonObject2.getString("InterCompanyLE"));
                                        expenseItemLinesData.setIntercompanyBilled(jsonObject2.getBoolean("IntercompanyBilled"));
                                        expenseItemLinesData.setIntercompanySalesCurrency(jsonObject2.getString("IntercompanySalesCurrency"));
                                        expenseItemLinesData.setIntercompanySalesPrice(jsonObject2.getDouble("IntercompanySalesPrice"));
                                        expenseItemLinesData.setIntercompanyTransferCurrency(jsonObject2.getString("IntercompanyTransferCurrency"));
                                        expenseItemLinesData.setIntercompanyTransferPrice(jsonObject2.getDouble("IntercompanyTransferPrice"));
                                        expenseItemLinesData.setInvoiceAmt(jsonObject2.getDouble("InvoiceAmt"));
                                        expenseItemLinesData.setIsBudgetCheckPending(jsonObject2.getBoolean("IsBudgetCheckPending"));
                                        expenseItemLinesData.setIsPreAuthorized(jsonObject2.getBoolean("IsPreAuthorized"));
                                        expenseItemLinesData.setIsSplit(jsonObject2.getBoolean("IsSplit"));
                                        expenseItemLinesData.setKMOwnCar(jsonObject2.getDouble("KMOwnCar"));
                                        expenseItemLinesData.setKMPrice(jsonObject2.getDouble("KMPrice"));
                                        expenseItemLinesData.setLegalEntity(jsonObject2.getString("LegalEntity"));
                                        expenseItemLinesData.setLineLevelPosting(jsonObject2.getBoolean("LineLevelPosting"));
                                        expenseItemLinesData.setLineNumber(jsonObject2.getDouble("LineNumber"));
                                        expenseItemLinesData.setLineType(jsonObject2.getString("LineType"));
                                        expenseItemLinesData.setLocation(jsonObject2.getString("Location"));
                                        expenseItemLinesData.setMappedToRequisitionLine(jsonObject2.getString("MappedToRequisitionLine"));
                                        expenseItemLinesData.setMerchantId(jsonObject2.getString("MerchantId"));
                                        expenseItemLinesData.setMileageFromAddress(jsonObject2.getString("MileageFromAddress"));
                                        expenseItemLinesData.setMileageToAddress(jsonObject2.getString("MileageToAddress"));
                                        expenseItemLinesData.setNetTransactionAmount(jsonObject2.getDouble("NetTransactionAmount"));
                                        expenseItemLinesData.setNotApprovedDate(jsonObject2.getString("NotApprovedDate"));
                                        expenseItemLinesData.setOriginalReceiptsRecvd(jsonObject2.getBoolean("OriginalReceiptsRecvd"));
                                        expenseItemLinesData.setOriginalSourceDocumentLine(jsonObject2.getString("OriginalSourceDocumentLine"));
                                        expenseItemLinesData.setPBSRecId(jsonObject2.getString("PBSRecId"));
                                        expenseItemLinesData.setPBS_Statement(jsonObject2.getBoolean("PBS_Statement"));
                                        expenseItemLinesData.setParentRecId(jsonObject2.getString("ParentRecId"));
                                        expenseItemLinesData.setPayMethod(jsonObject2.getString("PayMethod"));
                                        expenseItemLinesData.setPostAccount(jsonObject2.getString("PostAccount"));
                                        expenseItemLinesData.setPostAccountType(jsonObject2.getString("PostAccountType"));
                                        expenseItemLinesData.setPostingErrors(jsonObject2.getString("PostingErrors"));
                                        expenseItemLinesData.setProjActivityNumber(jsonObject2.getString("ProjActivityNumber"));
                                        expenseItemLinesData.setProjId(jsonObject2.getString("ProjId"));
                                        expenseItemLinesData.setProjPolicyStatus(jsonObject2.getString("ProjPolicyStatus"));
                                        expenseItemLinesData.setProjPolicyText(jsonObject2.getString("ProjPolicyText"));
                                        expenseItemLinesData.setProjStatusId(jsonObject2.getString("ProjStatusId"));
                                        expenseItemLinesData.setReason(jsonObject2.getString("Reason"));
                                        expenseItemLinesData.setRecId(jsonObject2.getString("RecId"));
                                        expenseItemLinesData.setReceiptNumber(jsonObject2.getString("ReceiptNumber"));
                                        expenseItemLinesData.setReceiptRequired(jsonObject2.getBoolean("ReceiptRequired"));
                                        expenseItemLinesData.setReceiptsAttached(jsonObject2.getBoolean("ReceiptsAttached"));
                                        expenseItemLinesData.setReferenceDataAreaId(jsonObject2.getString("ReferenceDataAreaId"));
                                        expenseItemLinesData.setReimburseAmt(jsonObject2.getDouble("ReimburseAmt"));
                                        expenseItemLinesData.setSourceDocumentLine(jsonObject2.getString("SourceDocumentLine"));
                                        expenseItemLinesData.setSubCategoryRecId(jsonObject2.getString("SubCategoryRecId"));
                                        expenseItemLinesData.setTableRecId(jsonObject2.getString("TableRecId"));
                                        expenseItemLinesData.setTaxGroup(jsonObject2.getString("TaxGroup"));
                                        expenseItemLinesData.setTaxIncluded(jsonObject2.getBoolean("TaxIncluded"));
                                        expenseItemLinesData.setTaxItemGroup(jsonObject2.getString("TaxItemGroup"));
                                        expenseItemLinesData.setTemporaryCredit(jsonObject2.getString("TemporaryCredit"));
                                        expenseItemLinesData.setTicketClass(jsonObject2.getString("TicketClass"));
                                        expenseItemLinesData.setTicketNumber(jsonObject2.getString("TicketNumber"));
                                        expenseItemLinesData.setTicketUsed(jsonObject2.getBoolean("TicketUsed"));
                                        expenseItemLinesData.setTransDate(jsonObject2.getString("TransDate"));
                                        expenseItemLinesData.setTransactionText(jsonObject2.getString("TransactionText"));
                                        expenseItemLinesData.setTrvExpNumberId(jsonObject2.getString("TrvExpNumberId"));
                                        expenseItemLinesData.setUserId(jsonObject2.getString("UserId"));
                                        expenseItemLinesData.setVehicleType(jsonObject2.getString("VehicleType"));
                                        expenseItemLinesData.setVoucher(jsonObject2.getString("Voucher"));
                                        expenseItemLinesData.setZipCode(jsonObject2.getString("ZipCode"));

                                        expenseItemLinesDataArrayList.add(expenseItemLinesData);
                                    }
                                    // The item list is attached to its line only after all of its
                                    // entries are parsed, so a line never holds a partly filled
                                    // list from this loop.
                                    viewResponse.setExpenseItemLinesData(expenseItemLinesDataArrayList);

                                    expenseLineViewResponseList.add(viewResponse);
                                }
                                // The completed line list is attached before the header is added,
                                // so every header in the shared list already carries all of its
                                // lines.
                                expenseHeaderViewResponse.setExpenseLineViewResponses(expenseLineViewResponseList);

                                expenseHeaderViewResponses.add(expenseHeaderViewResponse);
                            }

                            // A new layout manager and adapter are created on each successful
                            // load, so the adapter always wraps the list filled just above.
                            LinearLayoutManager mLayoutManager = new LinearLayoutManager(ExpensesViewActivity.this);
                            retun_list.setLayoutManager(mLayoutManager);

                            // The activity is passed both as context and as activity, together
                            // with userId and approvel, so the adapter receives the same user and
                            // mode that built the request URL.
                            madapter = new ExpensesViewAdapter(ExpensesViewActivity.this,
                                    expenseHeaderViewResponses,
                                    ExpensesViewActivity.this, userId, approvel);
                            retun_list.setAdapter(madapter);
                            // Loading state ends only after the adapter is set, so the overlay
                            // keeps blocking touches until the new rows are bound.
                            swipe_refresh.setRefreshing(false);
                            hidden_layout.setVisibility(View.GONE);
                        } else {
                            // Failure path when Status is false. Message and MessageAr must both
                            // be present, or getString throws and the catch shows its toast
                            // instead of the dialog.
                            String Message = jsonObjectResults.getString("Message");
                            String MessageAr = jsonObjectResults.getString("MessageAr");

                            swipe_refresh.setRefreshing(false);
                            hidden_layout.setVisibility(View.GONE);
                            // the failure dialog is shown only once per activity instance
                            if (faliure) {
                                faliure = false;
                                // Passes the server's Message, the app_name string and the ok
                                // string to Constants.showOneButtonAlertDialog, with this activity
                                // as the last argument.
                                Constants.showOneButtonAlertDialog(Message, ExpensesViewActivity.this.getResources().getString(R.string.app_name),
                                        ExpensesViewActivity.this.getResources().getString(R.string.ok), ExpensesViewActivity.this);
                            }
                        }
                    } catch (JSONException e) {
                        // Reached when the body is not valid JSON, or when any expected key is
                        // missing or has the wrong type at any level. Headers already added in
                        // this pass stay in the shared list, but no new adapter is set.
                        e.printStackTrace();
                        Toast.makeText(ExpensesViewActivity.this, "Cannot reach server", Toast.LENGTH_SHORT).show();
                        swipe_refresh.setRefreshing(false);
                        hidden_layout.setVisibility(View.GONE);
                    }
                }
            } else {
                // A null result also means that no dialog is shown, and the loading state is
                // cleared.
                Toast.makeText(ExpensesViewActivity.this, "Cannot reach server", Toast.LENGTH_SHORT).show();
                swipe_refresh.setRefreshing(false);
                hidden_layout.setVisibility(View.GONE);
            }
            // Called last, after the UI has been updated for whichever branch ran.
            super.onPostExecute(result);
        }
    }
}
