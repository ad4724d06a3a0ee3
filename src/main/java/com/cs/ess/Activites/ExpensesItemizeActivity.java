/*
 * Shows one expense line being split into itemized rows: the line total, the sum already itemized,
 * the remainder and a list of rows, plus a pop-up dialog for adding a row. onCreate reads the line
 * and any existing rows from the launching Intent; in edit or new mode it starts
 * ApprovalExpenseApi, whose result finds the line by expense number and parent record id, sums its
 * row amounts, fills the parallel ItemizeCal, ItemizeViewData and amount lists and builds the
 * adapter, then starts ExpenseItemizeCatApi to load the category names the dialog offers. The
 * dialog keeps each new amount within what is left of the total, and its Done button posts the row
 * through ExpenseCreateLineApi, whose success dialog reruns ApprovalExpenseApi. The value flag
 * separates that first load from later reloads, which append the row just typed. Totals changed
 * elsewhere arrive through a local broadcast, and initView and initView1 copy a category chosen by
 * the static indexes into the dialog field or a list row.
 */
package com.cs.ess.Activites;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cc.cloudist.acplibrary.ACProgressConstant;
import cc.cloudist.acplibrary.ACProgressFlower;

import com.cs.ess.Adapter.ExpenseTypeAdapter;
import com.cs.ess.Adapter.ExpensesItemizeViewAdapter;
import com.cs.ess.JSONParser;
import com.cs.ess.Models.ExpenseHeaderViewResponse;
import com.cs.ess.Models.ExpenseItemLinesData;
import com.cs.ess.Models.ExpenseItemizeCat;
import com.cs.ess.Models.ExpenseLineDetails;
import com.cs.ess.Models.ExpenseLineViewResponse;
import com.cs.ess.Models.ExpenseSubCatagoryItemDetails;
import com.cs.ess.Models.ItemizeCal;
import com.cs.ess.Models.ItemizeViewData;
import com.cs.ess.R;
import com.cs.ess.SearchDialogs.CustomDialogExpenseType;
import com.cs.ess.SearchDialogs.CustomDialogExpenseType1;
import com.cs.ess.Utils.Constants;
import com.cs.ess.Utils.NetworkUtil;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExpensesItemizeActivity extends Activity {
    /**
     * Hold today's date while the date picker opens, then the date the user picked; onDateSet
     * formats them into the dialog's date field.
     */
    private int mYear, mMonth, mDay;
    /**
     * Static index into expenseItemize_name that initView and initView1 read to fetch the chosen
     * category name. It starts at -1, which is not a valid list index, so it must be set before
     * either method runs.
     */
    public static int expensetype_pos = -1;
   /**
    * Static overlay shown while the category picker is open; a tap on it hides it, and a view-load
    * result from ApprovalExpenseApi also hides it.
    */
   public static RelativeLayout hidden_layout;
   /**
    * Static index of the row in itemizeCals whose category initView1 replaces; -1 at start, so it
    * must be set before initView1 is called.
    */
   public static  int expense_itemize_pos = -1;
    /**
     * Static picker that initView1 hides after applying a choice; it has to be assigned before
     * initView1 runs or the hide call meets null.
     */
    public  static CustomDialogExpenseType1 customDialogTimePicker1;
    ImageView back_btn, plus;
    RecyclerView listview;
    /**
     * Created anew each time the dialog's category field is tapped; initView hides the most recent
     * one.
     */
    CustomDialogExpenseType customDialogTimePicker;
    ExpensesItemizeViewAdapter madapter1;
    ExpenseTypeAdapter madapter;
    String userId;
    TextView expense_item,total_cost,itemized_cost,remaining_cost,create;
    EditText transaction_amount;
    EditText expense_type;
    TextView transaction_date;
    EditText currency;
    /**
     * main_price is the line total taken from the total_cost extra; itemized_cost1 is the sum of
     * the rows itemized so far. Every comparison between the two goes through cents so rounding
     * noise in the double sums cannot flip a result.
     */
    double main_price, itemized_cost1;
    /**
     * Index into expenseLineDetails or expenseLineViewResponses; Done uses it to copy receipt
     * number, payment method, extra info and ids into a new row.
     */
    int pos;
    SharedPreferences userPrefs;
    /**
     * Values copied from Intent extras; str_expenses_number and str_parent_rec_id together
     * identify the expense line in the server's view response.
     */
    String cat, str_currency,str_trans_date,str_expenses_number,str_parent_rec_id;
    private int mendYear, mendMonth, mendDay;
    /**
     * Set by the date picker to whether the picked day equals the day the picker opened on.
     */
    Boolean isToday = false;
    /**
     * Starts true and is cleared the first time ApprovalExpenseApi reports a failed status, so
     * that message dialog is shown only once per activity.
     */
    boolean faliure = true;
    ArrayList<ExpenseHeaderViewResponse> expenseHeaderViewResponses=new ArrayList<>();
    ArrayList<ExpenseLineViewResponse> expenseLineViewResponses=new ArrayList<>();
    /**
     * itemizeCals, str_totalAmount and itemizeViewData1 are filled in step, one entry per itemized
     * row, and are handed together to ExpensesItemizeViewAdapter; adding to one without the others
     * breaks their index match.
     */
    ArrayList<ItemizeCal> itemizeCals=new ArrayList<>();
    ArrayList<String> str_totalAmount=new ArrayList<>();
    ArrayList<ExpenseItemizeCat> expenseItemizeCats=new ArrayList<>();
    /**
     * Names of the item categories under the category cat; filled by ExpenseItemizeCatApi and read
     * by the category picker and by initView and initView1.
     */
    ArrayList<String> expenseItemize_name=new ArrayList<>();
    /**
     * value is true until the first successful view load, leave_request is true when the Intent
     * brought existing rows, medit marks edit mode and approval is sent as the _isAssignedMe query
     * parameter.
     */
    boolean value=true,leave_request=false,medit= false,approval=false;
    /**
     * The total minus the itemized sum, set by a view load, a new row or the broadcast receiver,
     * and passed to each new adapter.
     */
    double remainingamount;
    /**
     * Line details from the expense_data extra, used by Done only when expenseLineViewResponses is
     * null or empty.
     */
    ArrayList<ExpenseLineDetails> expenseLineDetails=new ArrayList<ExpenseLineDetails>();
    ArrayList<ExpenseItemLinesData> expenseItemLinesData=new ArrayList<>();
    ArrayList<ItemizeViewData> itemizeViewData1=new ArrayList<>();
    @Override
    protected void attachBaseContext(Context newBase){
        // Wraps the base context with ViewPump so every view this activity inflates passes through
        // ViewPump's interceptors.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_itemization);
        // An absent UserId gives an empty string, which still goes into the view URL and into each
        // posted row.
        userPrefs=getSharedPreferences("USER_PREFS", MODE_PRIVATE);
        userId = userPrefs.getString("UserId", "");
        // The row list is cleared so any earlier contents never mix with the rows built below.
        itemizeViewData1.clear();
        try{
            pos=getIntent().getIntExtra("pos",0);
            medit=getIntent().getBooleanExtra("medit",false);
            approval=getIntent().getBooleanExtra("approval",false);
            // The three lists are unchecked casts of Serializable extras; an extra that was not
            // sent leaves its field null.
            expenseLineDetails= (ArrayList<ExpenseLineDetails>) getIntent().getSerializableExtra("expense_data");
            expenseLineViewResponses= (ArrayList<ExpenseLineViewResponse>) getIntent().getSerializableExtra("line_data");
            expenseItemLinesData= (ArrayList<ExpenseItemLinesData>) getIntent().getSerializableExtra("itemize_list");
            // A missing itemize_list extra leaves the list null, so the size() call throws and the
            // catch below treats the screen as a new itemization; an empty list does the same
            // without an exception.
            if(expenseItemLinesData.size()==0||expenseItemLinesData==null){
                leave_request=false ;
            }
            else {
                leave_request=true;

            }
        }
        catch (Exception e){
            // On any failure reading the extras the screen falls back to new-itemization mode, and
            // approval is reset so the view request asks for the user's own expenses.
            e.printStackTrace();
            leave_request=false ;
            approval=false ;
        }
        Log.i("TAG", "onCreate: "+pos);
        Log.i("TAG", "leave_request: "+leave_request);
        cat = getIntent().getStringExtra("cat");
        str_currency = getIntent().getStringExtra("currency");
        str_trans_date= getIntent().getStringExtra("trans_date");
        // The line total; 0.0 when the extra is absent, which makes the remaining amount zero and
        // keeps plus hidden after a load.
        main_price=getIntent().getDoubleExtra("total_cost",0.0);
        str_expenses_number=getIntent().getStringExtra("expenses_number");
        str_parent_rec_id=getIntent().getStringExtra("parent_recid");
        // Both parallel lists start empty; the view load and the dialog append to them in step.
        itemizeCals.clear();
        str_totalAmount.clear();
        back_btn = (ImageView) findViewById(R.id.back_btn);
        plus = (ImageView) findViewById(R.id.plus);
        listview = (RecyclerView) findViewById(R.id.listview);
        hidden_layout=(RelativeLayout) findViewById(R.id.hidden_layout);
        expense_item = (TextView) findViewById(R.id.expense_item);
        total_cost = (TextView) findViewById(R.id.total_cost);
        itemized_cost = (TextView) findViewById(R.id.itemized_cost);
        remaining_cost = (TextView) findViewById(R.id.remaining_cost);
        create=(TextView)findViewById(R.id.create);
        // Three modes follow: existing rows with medit fetch the server view, existing rows
        // without medit show the Intent's rows read-only, and no rows fetch the server view for a
        // fresh itemization.
        if (leave_request){
            if (medit){
            // Connectivity is judged by comparing NetworkUtil's status text with the exact phrase
            // it gives when offline, ignoring case.
            if(!NetworkUtil.getConnectivityStatusString(ExpensesItemizeActivity.this).
                    equalsIgnoreCase("Not connected to Internet")) {
                ApprovalExpenseApi approvalExpenseApi = new ApprovalExpenseApi();
                // The query carries the user id and the approval flag, for example
                // "?_userId=U1&_isAssignedMe=false"; the response is handled in
                // ApprovalExpenseApi.onPostExecute.
                approvalExpenseApi.execute(Constants.getExpenseView+"?_userId="+userId+"&_isAssignedMe="+approval);
                Log.i("TAG", "loadRecyclerViewData: "+Constants.getExpenseView+"?_userId="+userId+"&_isAssignedMe="+approval);
            } else
                Toast.makeText(getApplicationContext(), R.string.str_connection_error, Toast.LENGTH_SHORT).show();

        }
            else {
            // Read-only mode: the whole total is shown as itemized and nothing remains, so plus is
            // hidden and no server call is made.
            expense_item.setText(""+cat);
            itemized_cost1=main_price;
            total_cost.setText(""+Constants.decimalFormat.format(main_price));
            remaining_cost.setText("0.00");
            itemized_cost.setText(""+Constants.decimalFormat.format(main_price));
            plus.setVisibility(View.GONE);
            // Each row from the Intent becomes one ItemizeCal for display, one amount string and
            // one ItemizeViewData holding its ids and texts.
            for (int i=0;i<expenseItemLinesData.size();i++){
                // The server sends dates as MM-dd-yyyy and the list shows dd MMM yyyy; "07-04-Y"
                // is shown as "04 Jul Y". Locale.US keeps month names English whatever the device
                // language.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd MMM yyyy", Locale.US);
                SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("MM-dd-yyyy", Locale.US);
                Date date= null;
                try {
                    date = simpleDateFormat1.parse(expenseItemLinesData.get(i).getTransDate());
                } catch (ParseException e) {
                    e.printStackTrace();

                }

                // If parsing failed, date is null here and format throws, so each row's TransDate
                // must match MM-dd-yyyy.
                String str= simpleDateFormat.format( date);
                ItemizeCal  itemizeCal=new ItemizeCal();
                itemizeCal.setExpense_cat(expenseItemLinesData.get(i).getCatagoryName());
                itemizeCal.setTrans_date(str);
                itemizeCal.setTrans_amount(String.valueOf(expenseItemLinesData.get(i).getNetTransactionAmount()));
                itemizeCal.setCurrency(expenseItemLinesData.get(i).getExchangeCode());
                itemizeCals.add(itemizeCal);
                // The amount is kept again as a string in the same position as the display row.
                str_totalAmount.add(String.valueOf(expenseItemLinesData.get(i).getNetTransactionAmount()));
                ItemizeViewData itemizeViewData=new ItemizeViewData();
                itemizeViewData.setCost_type(expenseItemLinesData.get(i).getCostType());
                itemizeViewData.setDescript(expenseItemLinesData.get(i).getDescription());
                itemizeViewData.setReceipt_no(expenseItemLinesData.get(i).getReceiptNumber());
                itemizeViewData.setPaymethod(expenseItemLinesData.get(i).getPayMethod());
                itemizeViewData.setAdditional_info(expenseItemLinesData.get(i).getAdditionalInformation());
                itemizeViewData.setParent_recid(expenseItemLinesData.get(i).getParentRecId());
                itemizeViewData.setRec_id(expenseItemLinesData.get(i).getRecId());
                itemizeViewData.setExp_no(expenseItemLinesData.get(i).getExpNumber());
                itemizeViewData1.add(itemizeViewData);

            }
                // The adapter receives the parallel lists, both totals, the category names and
                // this activity; remainingamount has not been set yet on this path, so it is
                // passed as 0.0.
                LinearLayoutManager mRecyclerView = new LinearLayoutManager(this);
                listview.setLayoutManager(mRecyclerView);
                madapter1 = new ExpensesItemizeViewAdapter(this, itemizeCals, leave_request,
                        medit, itemized_cost1, main_price, expenseItemize_name, ExpensesItemizeActivity.this,itemizeViewData1,userId,str_totalAmount,remainingamount);
                listview.setAdapter(madapter1);
        }

            Log.i("TAG", "onCreate: ");
            // The create button is hidden in both existing-row modes.
            create.setVisibility(View.GONE);

        }
        else {
            // New mode: plus is shown so rows can be added, and the view load decides the totals
            // and whether the line already has rows on the server.
            Log.i("TAG", "onCreate1: ");
            create.setVisibility(View.GONE);
            plus.setVisibility(View.VISIBLE);
            if(!NetworkUtil.getConnectivityStatusString(ExpensesItemizeActivity.this).
                    equalsIgnoreCase("Not connected to Internet")) {
                ApprovalExpenseApi approvalExpenseApi = new ApprovalExpenseApi();
                approvalExpenseApi.execute(Constants.getExpenseView+"?_userId="+userId+"&_isAssignedMe="+approval);
                Log.i("TAG", "loadRecyclerViewData: "+Constants.getExpenseView+"?_userId="+userId+"&_isAssignedMe="+approval);
            } else
                Toast.makeText(getApplicationContext(), R.string.str_connection_error, Toast.LENGTH_SHORT).show();
        }

        TextView bold1 = (TextView) findViewById(R.id.bold1);
        TextView bold2 = (TextView) findViewById(R.id.bold2);
        // Both headings use the bold typeface that Constants supplies.
        bold1.setTypeface(Constants.getarbooldTypeFace(ExpensesItemizeActivity.this));
        bold2.setTypeface(Constants.getarbooldTypeFace(ExpensesItemizeActivity.this));
        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                finish();
            }
        });
        // Tapping the overlay is the way to close it by hand.
        hidden_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hidden_layout.setVisibility(View.GONE);
            }
        });

        // Each tap builds a new dialog and rebinds expense_type, transaction_date,
        // transaction_amount and currency to its views; the reload branch of ApprovalExpenseApi
        // later reads the new row from these fields.
        plus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                final AlertDialog.Builder builder = new AlertDialog.Builder(ExpensesItemizeActivity.this);
                View dialoglayout = getLayoutInflater().inflate(R.layout.itemized_pop_up, null);
                builder.setView(dialoglayout);

                // Not cancelable, so only the cancel icon or a valid Done closes it.
                builder.setCancelable(false);

                expense_type = (EditText)dialoglayout.findViewById(R.id.expense_cat);
                transaction_date = (TextView)dialoglayout.findViewById(R.id.transaction_date);
                transaction_amount = (EditText)dialoglayout.findViewById(R.id.transaction_amount);
                currency = (EditText)dialoglayout.findViewById(R.id.currency);
                Button done=(Button) dialoglayout.findViewById(R.id.done);
                ImageView cancel=(ImageView)dialoglayout.findViewById(R.id.cancel);
                final AlertDialog finalCustomDialog = builder.create();
                finalCustomDialog.show();
                transaction_date.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The picker opens on today's date, and these fields are then used to tell
                        // whether the user kept that day.
                        final Calendar c = Calendar.getInstance();
                        mYear = c.get(Calendar.YEAR);
                        mMonth = c.get(Calendar.MONTH);
                        mDay = c.get(Calendar.DAY_OF_MONTH);

                        DatePickerDialog datePickerDialog = new DatePickerDialog(ExpensesItemizeActivity.this,

                                new DatePickerDialog.OnDateSetListener() {

                                    @Override
                                    public void onDateSet(DatePicker view, int year,
                                                          int monthOfYear, int dayOfMonth) {

                                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                                        SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
                                        SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("EEEE yyyy", Locale.US);
                                        SimpleDateFormat simpleDateFormat3 = new SimpleDateFormat("dd MMM yyyy", Locale.US);
                                        if (year == mYear && monthOfYear == mMonth
                                                && dayOfMonth == mDay) {
                                            isToday = true;
                                        } else {
                                            isToday = false;
                                        }
                                        // monthOfYear is zero-based, so one is added; day 5 of
                                        // month index 2 gives "5-3-Y", which the dd-MM-yyyy parser
                                        // accepts and which is shown as "05 Mar Y".
                                        mYear = year;
                                        mDay = dayOfMonth;
                                        mMonth = monthOfYear;
                                        String str_date = mDay + "-" + (mMonth + 1)+ "-" + mYear;
                                        Date date = null;
                                        try {
                                            date = simpleDateFormat.parse(str_date);
                                        } catch (ParseException e) {
                                            e.printStackTrace();
                                        }
                                        // The date field uses the same dd MMM yyyy form that Done
                                        // parses back.
                                        String str= simpleDateFormat3.format( date);
                                        String time= simpleDateFormat2.format( date);
                                        transaction_date.setText(""+str);
                                    }

                                }, mYear, mMonth, mDay);

                        // The maximum date is the current time, so a future date cannot be picked.
                        final Calendar cal = Calendar.getInstance();
                         datePickerDialog.getDatePicker().setMaxDate(cal.getTimeInMillis());
                        datePickerDialog.setTitle("Select Date");
                        datePickerDialog.show();
                    }
                });
                // Only afterTextChanged does any work; it rejects an amount that would push the
                // itemized sum past the total.
                transaction_amount.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }
                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                        // An empty field is skipped; this also stops the setText("") below from
                        // re-running the check.
                        if (!transaction_amount.getText().toString().equalsIgnoreCase("")){
                            double prev_amount;
                            // Partial input such as "." or "-" fails to parse and is left alone
                            // until it becomes a number.
                            try {
                                prev_amount= Double.parseDouble(transaction_amount.getText().toString());
                            } catch (NumberFormatException e) {
                                return;
                            }
                            // With a total of 100.00 and 60.00 already itemized, typing 45 gives
                            // 10500 cents against 10000 and is cleared; typing 40 gives exactly
                            // 10000 and is kept.
                            if ( cents(prev_amount + itemized_cost1) > cents(main_price)){
                                // Clearing the field triggers this watcher again, which stops at
                                // the empty check.
                                transaction_amount.setText("");
                                Toast.makeText(ExpensesItemizeActivity.this,"Entered Amount is greater than remaining",Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
                done.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Done acts only while the itemized sum has not passed the total;
                        // itemized_cost1 does not yet include the amount being entered, which the
                        // text watcher has already limited.
                        if (cents(main_price)>=cents(itemized_cost1))
                        {
                            // Category is checked before amount, so at most one alert appears per
                            // tap.
                            if (expense_type.getText().toString().equalsIgnoreCase("")) {
                                Constants.showOneButtonAlertDialog("Please Select Category",
                                        getResources().getString(R.string.app_name), getResources().getString(R.string.ok),
                                        ExpensesItemizeActivity.this);
                            }
                            else if (transaction_amount.getText().toString().equalsIgnoreCase("")){
                                Constants.showOneButtonAlertDialog("Please Enter Transaction Amount",
                                        getResources().getString(R.string.app_name), getResources().getString(R.string.ok),
                                        ExpensesItemizeActivity.this);
                            }
                            else {
                                // The dialog closes before the request is built; the typed values
                                // stay readable through the fields for the reload that follows.
                                finalCustomDialog.dismiss();
                                JSONObject jsonObject = new JSONObject();
                                JSONArray jsonArray = new JSONArray();
                                try {
                                    // The displayed dd MMM yyyy date is turned back into the
                                    // server's MM-dd-yyyy form; "05 Mar Y" becomes "03-05-Y".
                                    SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("MM-dd-yyyy", Locale.US);
                                    SimpleDateFormat simpleDateFormat3 = new SimpleDateFormat("dd MMM yyyy", Locale.US);
                                    Date date= null;
                                    try {
                                        date = simpleDateFormat3.parse(transaction_date.getText().toString());
                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    }
                                    String str_date= simpleDateFormat1.format( date);
                                    // The currency text is split on " - ": "X" gives "X", "X - Y"
                                    // gives "Y", and "X - Y - Z" also gives "Y".
                                    String[] splitStr = currency.getText().toString().split(" - ");
                                    String str_currency_code = "";
                                    if (splitStr.length==1){
                                         str_currency_code = splitStr[0];
                                    }
                                    else {
                                         str_currency_code = splitStr[1];
                                    }
                                    // When no server lines are held, receipt, payment method, info
                                    // and ids come from the Intent's line details at pos;
                                    // otherwise from the server line at pos, whose own RecId
                                    // becomes the new row's parent.
                                    if ( expenseLineViewResponses==null||expenseLineViewResponses.size()==0){
                                        Log.i("TAG", "ExpNumber: "+expenseLineDetails.get(pos).getExpense_number());
                                        JSONObject jsonObject1 = new JSONObject();
                                        // Cost type and description both take the parent's
                                        // category; the chosen sub-category goes in CatagoryName.
                                        jsonObject1.put("CostType",cat);
                                        jsonObject1.put("Description",cat);
                                        jsonObject1.put("TransDate",str_date);
                                        jsonObject1.put("ReceiptNumber",expenseLineDetails.get(pos).getReceipt_no());
                                        jsonObject1.put("PayMethod",expenseLineDetails.get(pos).getPayment_method());
                                        // The amount is posted as the text typed, not as a number.
                                        jsonObject1.put("AmountCurr",transaction_amount.getText().toString());
                                        jsonObject1.put("ExchangeCode",str_currency_code);
                                        jsonObject1.put("AdditionalInformation",expenseLineDetails.get(pos).getAdditional_info());
                                        jsonObject1.put("ExpNumber",expenseLineDetails.get(pos).getExpense_number());
                                        jsonObject1.put("ParentRecId",expenseLineDetails.get(pos).getLineRecId());
                                        jsonObject1.put("CatagoryName",expense_type.getText().toString());
                                        // An empty RecId is sent for a row that does not exist on
                                        // the server yet.
                                        jsonObject1.put("RecId","");
                                        jsonObject1.put("UserId",userId);
                                        jsonArray.put(jsonObject1);
                                    }
                                    else {
                                        Log.i("TAG", "ExpNumber: "+expenseLineViewResponses.get(pos).getExpNumber());
                                        JSONObject jsonObject1 = new JSONObject();
                                        jsonObject1.put("CostType",cat);
                                        jsonObject1.put("Description",cat);
                                        jsonObject1.put("TransDate",str_date);
                                        jsonObject1.put("ReceiptNumber",expenseLineViewResponses.get(pos).getReceiptNumber());
                                        jsonObject1.put("PayMethod",expenseLineViewResponses.get(pos).getPayMethod());
                                        jsonObject1.put("AmountCurr",transaction_amount.getText().toString());
                                        jsonObject1.put("ExchangeCode",str_currency_code);
                                        jsonObject1.put("AdditionalInformation",expenseLineViewResponses.get(pos).getAdditionalInformation());
                                        jsonObject1.put("ExpNumber",expenseLineViewResponses.get(pos).getExpNumber());
                                        jsonObject1.put("ParentRecId",expenseLineViewResponses.get(pos).getRecId());
                                        jsonObject1.put("CatagoryName",expense_type.getText().toString());
                                        jsonObject1.put("RecId","");
                                        jsonObject1.put("UserId",userId);
                                        jsonArray.put(jsonObject1);
                                    }


                                    // The single row is wrapped in an ExpenseLineData array, the
                                    // shape the itemization endpoint receives.
                                    jsonObject.put("ExpenseLineData",jsonArray);
                                    Log.i("TAG", "jsonObject: "+jsonObject.toString());
                                } catch (JSONException e) {
                                    // A JSON error is only logged, and the request is still sent
                                    // with whatever was put into the object.
                                    e.printStackTrace();
                                }
                                ExpenseCreateLineApi expenseCreateLineApi=new ExpenseCreateLineApi();
                                // The JSON text becomes params[0] of the background POST.
                                expenseCreateLineApi.execute(jsonObject.toString());
                            }
                        }
                    }
                });
                // The date field starts as the parent line's date, which must be in dd MMM yyyy
                // form for Done to parse it.
                transaction_date.setText(""+str_trans_date);
                expense_type.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The overlay is shown beneath the picker; the picker gets the category
                        // name list and the field to fill.
                        hidden_layout.setVisibility(View.VISIBLE);
                        customDialogTimePicker = (CustomDialogExpenseType) new CustomDialogExpenseType(ExpensesItemizeActivity.this,expenseItemize_name,ExpensesItemizeActivity.this)
                                .setClickedView(expense_type);
                        customDialogTimePicker.show();
                    }
                });
                // The currency field starts with the parent line's currency and is split at Done.
                currency.setText(""+str_currency);
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finalCustomDialog.dismiss();
                    }
                });
                // The window background is made transparent and its width set to 85% of the
                // screen; on a 1080-pixel-wide display that is 918 pixels, with height wrapping
                // the content.
                WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                Window window = finalCustomDialog.getWindow();
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                lp.copyFrom(window.getAttributes());
                // Dialog width is 85% of the screen width
                Display display = getWindowManager().getDefaultDisplay();
                Point size = new Point();
                display.getSize(size);
                int screenWidth = size.x;

                double d = screenWidth * 0.85;
                lp.width = (int) d;
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                window.setAttributes(lp);


            }
        });

        // The receiver is registered for the local "transaction_amount" action for the activity's
        // lifetime and removed in onDestroy.
        LocalBroadcastManager.getInstance(this).registerReceiver(mTransAmount,
                new IntentFilter("transaction_amount"));

        create.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The alert appears only while the itemized sum in cents is below the total;
                // otherwise the tap does nothing.
                if (!(cents(main_price)<=cents(itemized_cost1))) {
                    Constants.showOneButtonAlertDialog("Please Complete itemization",
                            getResources().getString(R.string.app_name), getResources().getString(R.string.ok),
                            ExpensesItemizeActivity.this);

                }
            }
        });

    }

    @Override
    protected void onDestroy() {
        // Unregisters before super.onDestroy so no broadcast reaches views of a finished activity.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mTransAmount);
        super.onDestroy();
    }

    /** The amount in whole cents, so sums of doubles compare as the two-decimal amounts shown. */
    private static long cents(double amount) {
        // 0.1 + 0.2 is 0.30000000000000004 as a double, but both it and 0.3 round to 30 cents and
        // compare equal.
        return Math.round(amount * 100);
    }

    /**
     * Takes new itemized and remaining totals from a local broadcast, shows them, and shows plus
     * only while something is left to itemize; absent extras read as 0.00.
     */
    private BroadcastReceiver mTransAmount = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            double data = intent.getDoubleExtra("itemized_cost",0.00);
            double remaining = intent.getDoubleExtra("remaining",0.00);
            Log.i("TAG", "onReceive: "+data);
            itemized_cost1=data;
            remainingamount=remaining;
            remaining_cost.setText(""+Constants.decimalFormat.format(remainingamount));
            itemized_cost.setText(""+Constants.decimalFormat.format(itemized_cost1));
            // Once the itemized sum in cents reaches or passes the total, plus is hidden so no
            // further row can be started.
            if (cents(main_price)<=cents(itemized_cost1)){
                plus.setVisibility(View.GONE);
            }
            else {
                plus.setVisibility(View.VISIBLE);
            }

        }
    };
    /**
     * Posts one new itemized row as JSON to the itemization endpoint with Basic authentication and
     * shows the server's message; on success its OK button reloads the view through
     * ApprovalExpenseApi.
     */
    public class ExpenseCreateLineApi extends AsyncTask<String, Integer, String> {

        ProgressDialog pDialog;
        InputStream inputStream = null;
        String response, networkStatus;
        ACProgressFlower dialog = null;
        StringBuilder sb;
        @Override
        protected void onPreExecute() {
            // Connectivity is read on the UI thread before the background step, which only checks
            // the saved text.
            networkStatus = NetworkUtil.getConnectivityStatusString(ExpensesItemizeActivity.this);
            dialog = new ACProgressFlower.Builder(ExpensesItemizeActivity.this)
                    .direction(ACProgressConstant.DIRECT_CLOCKWISE).themeColor(Color.WHITE).fadeColor(Color.DKGRAY).build();
            dialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            // Offline, the background step returns the literal "no internet", which onPostExecute
            // tests for.
            if (!networkStatus.equalsIgnoreCase("Not connected to Internet")) {

                try {
                    // The Basic credentials are the configured user name and password joined by a
                    // colon and Base64-encoded without line wraps.
                    String API = Constants.API_USER_NAME + ":" + Constants.API_PASSWORD;
                    HttpClient httpClient = new DefaultHttpClient();
                    HttpPost httpPost = new HttpPost(Constants.getExpenseItemizationLine);
                    Log.i("TAG", "doInBackground: " + Constants.getExpenseItemizationLine);
                    String authStringEnc = Base64.encodeToString(API.getBytes(), Base64.NO_WRAP);
                    httpPost.setHeader(new BasicHeader("Authorization", "Basic " + authStringEnc));
                    // The body is the JSON text encoded as UTF-8, sent with JSON Accept and
                    // Content-type headers.
                    StringEntity se = new StringEntity(params[0], "UTF-8");
                    httpPost.setEntity(se);
                    httpPost.setHeader("Accept", "application/json");
                    httpPost.setHeader("Content-type", "application/json");
                    HttpResponse httpResponse = httpClient.execute(httpPost);
                    inputStream = httpResponse.getEntity().getContent();
                    // 1. convert InputStream to String
                    if (inputStream != null) {
                        // The body is decoded by convertInputStreamToString, so an empty body
                        // gives an empty string rather than null.
                        response = convertInputStreamToString(inputStream);
                        return response;
                    }

                } catch (Exception e) {
                    // Any failure in the request is logged; Log.d needs a non-null message, so
                    // that call is itself guarded.
                    try {
                        Log.d("InputStream", e.getLocalizedMessage());
                    } catch (Exception e1) {
                        Log.e("Buffer Error", "Error converting result " + e1.toString());
                    }

                }
                Log.i("TAG", "user response:" + response);
                // After a failure response is still null, which onPostExecute reports as "Cannot
                // reach server".
                return response;
            }
            else
                return "no internet";


        }

        @Override
        protected void onPostExecute (String response){
            if (response != null) {
                // Three non-parse outcomes are told apart: the offline sentinel, an empty body
                // and, further down, null.
                if (response.equalsIgnoreCase("no internet")) {
                    Toast.makeText(ExpensesItemizeActivity.this, "Connection error! please check the internet connection",
                            Toast.LENGTH_SHORT).show();

                } else if (response.equals(""))
                    Toast.makeText(ExpensesItemizeActivity.this, "Cannot reach server", Toast.LENGTH_SHORT).show();
                else {

                    Log.d("TAG", "onPostExecute: else "+response);
                    try {
                        // A body missing Status, Message or MessageAr throws and falls to the
                        // catch, so no dialog is shown, though the spinner is still dismissed
                        // below.
                        JSONObject Jobj = new JSONObject(response);
                        boolean Status= Jobj.getBoolean("Status");
                        String Message=Jobj.getString("Message");
                        String  MessageAr=Jobj.getString("MessageAr");
                        // On success the server's message is shown in the app's own alert layout
                        // with only the positive button.
                        if (Status) {
                            final android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(ExpensesItemizeActivity.this);
                            View dialoglayout = getLayoutInflater().inflate(R.layout.alert_dialog, null);
                            builder.setView(dialoglayout);
                            builder.setCancelable(false);
                            TextView title, desc, pos_btn, neg_btn;
                            title = (TextView) dialoglayout.findViewById(R.id.title);
                            desc = (TextView) dialoglayout.findViewById(R.id.desc);
                            pos_btn = (TextView) dialoglayout.findViewById(R.id.pos_btn);
                            neg_btn = (TextView) dialoglayout.findViewById(R.id.ngt_btn);
                            // Only one button is wanted, so the negative one is hidden.
                            neg_btn.setVisibility(View.GONE);
                            title.setText(getResources().getString(R.string.app_name));
                            pos_btn.setText(getResources().getString(R.string.ok));
                            desc.setText(Message);
                            final android.app.AlertDialog finalCustomDialog = builder.create();
                            finalCustomDialog.show();
                            pos_btn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Closing the success dialog reloads the view; because value
                                    // is already false, that reload appends the row just typed to
                                    // the list and the totals.
                                    finalCustomDialog.dismiss();
                                    if(!NetworkUtil.getConnectivityStatusString(ExpensesItemizeActivity.this).
                                            equalsIgnoreCase("Not connected to Internet")) {
                                        ApprovalExpenseApi approvalExpenseApi = new ApprovalExpenseApi();
                                        approvalExpenseApi.execute(Constants.getExpenseView+"?_userId="+userId+"&_isAssignedMe="+approval);
                                        Log.i("TAG", "loadRecyclerViewData: "+Constants.getExpenseView+"?_userId="+userId+"&_isAssignedMe="+approval);
                                    } else
                                        Toast.makeText(getApplicationContext(), R.string.str_connection_error, Toast.LENGTH_SHORT).show();

                                }
                            });
                            // The result dialog gets the same transparent background and 85% width
                            // as the entry dialog.
                            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                            Window window = finalCustomDialog.getWindow();
                            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            lp.copyFrom(window.getAttributes());
                            // Dialog width is 85% of the screen width
                            Display display = getWindowManager().getDefaultDisplay();
                            Point size = new Point();
                            display.getSize(size);
                            int screenWidth = size.x;

                            double d = screenWidth * 0.85;
                            lp.width = (int) d;
                            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                            window.setAttributes(lp);
                        }
                        else {
                            final android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(ExpensesItemizeActivity.this);
                            View dialoglayout = getLayoutInflater().inflate(R.layout.alert_dialog, null);
                            builder.setView(dialoglayout);
                            builder.setCancelable(false);
                            TextView title, desc, pos_btn, neg_btn;
                            title = (TextView) dialoglayout.findViewById(R.id.title);
                            desc = (TextView) dialoglayout.findViewById(R.id.desc);
                            pos_btn = (TextView) dialoglayout.findViewById(R.id.pos_btn);
                            neg_btn = (TextView) dialoglayout.findViewById(R.id.ngt_btn);
                            neg_btn.setVisibility(View.GONE);
                            title.setText(getResources().getString(R.string.app_name));
                            pos_btn.setText(getResources().getString(R.string.ok));
                            desc.setText(Message);
                            final android.app.AlertDialog finalCustomDialog = builder.create();
                            finalCustomDialog.show();
                            pos_btn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    finalCustomDialog.dismiss();

                                }
                            });
                            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                            Window window = finalCustomDialog.getWindow();
                            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            lp.copyFrom(window.getAttributes());
                            // Dialog width is 85% of the screen width
                            Display display = getWindowManager().getDefaultDisplay();
                            Point size = new Point();
                            display.getSize(size);
                            int screenWidth = size.x;

                            double d = screenWidth * 0.85;
                            lp.width = (int) d;
                            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                            window.setAttributes(lp);

                        }    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            } else {
                Toast.makeText(ExpensesItemizeActivity.this, "Cannot reach server", Toast.LENGTH_SHORT).show();
            }
            // The spinner is dismissed on every path, after any dialog has been shown.
            if (dialog != null) {
                dialog.dismiss();
            }
            super.onPostExecute(response);

        }


    }



    /**
     * Fetches every item category and its sub-categories, then copies the sub-category names of
     * the category equal to cat into expenseItemize_name for the pickers.
     */
    public class ExpenseItemizeCatApi extends AsyncTask<String, Integer, String> {

        String response, networkStatus;
        ACProgressFlower dialog = null;
        @Override
        protected void onPreExecute() {
            // Both lists are emptied before the request and refilled in place, so the field keeps
            // the list object already handed to the adapter and picker constructors.
            expenseItemizeCats.clear();
            expenseItemize_name.clear();
            networkStatus = NetworkUtil.getConnectivityStatusString(ExpensesItemizeActivity.this);
            dialog = new ACProgressFlower.Builder(ExpensesItemizeActivity.this)
                    .direction(ACProgressConstant.DIRECT_CLOCKWISE).themeColor(Color.WHITE).fadeColor(Color.DKGRAY).build();
            dialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            if (!networkStatus.equalsIgnoreCase("Not connected to Internet")) {
                // A plain request through JSONParser.getJSONFromUrl; its result decides the
                // branches in onPostExecute.
                JSONParser myJsonParser = new JSONParser();
                response = myJsonParser.getJSONFromUrl(params[0]);
                Log.i("TAG", "user response:" + response);
                return response;
            }
            else
                return "no internet";


        }

        @Override
        protected void onPostExecute (String response){
            if (response != null) {
                if (response.equalsIgnoreCase("no internet")) {
                    Toast.makeText(ExpensesItemizeActivity.this, "Connection error! please check the internet connection",
                            Toast.LENGTH_SHORT).show();

                } else if (response.equals(""))
                    Toast.makeText(ExpensesItemizeActivity.this, "Cannot reach server", Toast.LENGTH_SHORT).show();

                else {
                    Log.i("TAG", "onPostExecute: ");
                    try {

                        JSONObject ORGobj = new JSONObject(response);
                        boolean Status = ORGobj.getBoolean("Status");
                        String Message = ORGobj.getString("Message");
                        String MessageAr = ORGobj.getString("MessageAr");
                        // Each entry has a CATEGORYID and a SubCatagoryItemDetails array of NAME
                        // and DESCRIPTION pairs; a missing key throws and stops the parse at that
                        // point.
                        JSONArray jsonArray=ORGobj.getJSONArray("ExpenseCatagoryItemizationDetails");
                        for (int i=0;i<jsonArray.length();i++){
                            JSONObject jsonObject=jsonArray.getJSONObject(i);
                            ExpenseItemizeCat  expenseItemizeCat=new ExpenseItemizeCat();
                            expenseItemizeCat.setCATEGORYID(jsonObject.getString("CATEGORYID"));
                            JSONArray jsonArray1=jsonObject.getJSONArray("SubCatagoryItemDetails");
                            ArrayList<ExpenseSubCatagoryItemDetails> expenseSubCat=new ArrayList<>();
                            for (int j=0;j<jsonArray1.length();j++){
                                JSONObject jsonObject1=jsonArray1.getJSONObject(j);
                                ExpenseSubCatagoryItemDetails expenseSubCatagoryItemDetails=new ExpenseSubCatagoryItemDetails();
                                expenseSubCatagoryItemDetails.setNAME(jsonObject1.getString("NAME"));
                                expenseSubCatagoryItemDetails.setDESCRIPTION(jsonObject1.getString("DESCRIPTION"));
                                expenseSubCat.add(expenseSubCatagoryItemDetails);
                                // The same sub-category list is stored on each pass, so after the
                                // loop the category holds all of its entries.
                                expenseItemizeCat.setSubCatagoryItemDetails(expenseSubCat);
                            }
                            expenseItemizeCats.add(expenseItemizeCat);

                        }
                        // Category ids are compared exactly with cat, and only the first match
                        // contributes names.
                        for (int i=0;i<expenseItemizeCats.size();i++){
                            if (expenseItemizeCats.get(i).getCATEGORYID().equals(cat)){
                                for (int j=0;j<expenseItemizeCats.get(i).getSubCatagoryItemDetails().size();j++){
                                    expenseItemize_name.add(expenseItemizeCats.get(i).getSubCatagoryItemDetails().get(j).getNAME());

                                }
                                break;
                            }
                        }
                        LinearLayoutManager mRecyclerView = new LinearLayoutManager(ExpensesItemizeActivity.this);
                       mRecyclerView.setOrientation(LinearLayoutManager.VERTICAL);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            } else {
                Toast.makeText(ExpensesItemizeActivity.this, "Cannot reach server", Toast.LENGTH_SHORT).show();
            }
            if (dialog != null) {
                dialog.dismiss();
            }
            super.onPostExecute(response);

        }

    }


    public void initView() {
        // Copies the name at expensetype_pos into the dialog's category field and hides the
        // picker; it needs a valid index, an open dialog and a shown picker.
        expense_type.setText(""+expenseItemize_name.get(expensetype_pos));
        customDialogTimePicker.hide();

    }

    public void initView1() {
        // Replaces the category of row expense_itemize_pos with the name at expensetype_pos and
        // refreshes the adapter; needs both indexes valid and madapter1 and
        // customDialogTimePicker1 set.
        itemizeCals.get(expense_itemize_pos).setExpense_cat(expenseItemize_name.get(expensetype_pos));
        madapter1.notifyDataSetChanged();
        customDialogTimePicker1.hide();
    }

    /**
     * Loads every expense header with its lines and their item rows, keeps the lines of any header
     * holding the target line, and then either sets up the screen on the first load or appends the
     * row just posted on later loads.
     */
    public  class ApprovalExpenseApi extends AsyncTask<String, Integer, String> {

        String response, networkStatus;
        ACProgressFlower dialog = null;
        @Override
        protected void onPreExecute() {
            // Lists that came from the Intent may be null, hence the checks; all are emptied so
            // the parsed result replaces them. itemizeCals and str_totalAmount are not cleared
            // here.
            if (expenseHeaderViewResponses!=null){
                expenseHeaderViewResponses.clear();
            }
            if (expenseLineViewResponses!=null){
                expenseLineViewResponses.clear();
            }
            if (expenseItemLinesData!=null){
                expenseItemLinesData.clear();
            }
            if (itemizeViewData1!=null){
                itemizeViewData1.clear();
            }
            networkStatus = NetworkUtil.getConnectivityStatusString(ExpensesItemizeActivity.this);
            dialog = new ACProgressFlower.Builder(ExpensesItemizeActivity.this)
                    .direction(ACProgressConstant.DIRECT_CLOCKWISE).themeColor(Color.WHITE).fadeColor(Color.DKGRAY).build();
            dialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            if (!networkStatus.equalsIgnoreCase("Not connected to Internet")) {
                JSONParser myJsonParser = new JSONParser();
                response = myJsonParser.getJSONFromUrl(params[0]);
                Log.i("TAG", "user response:" + response);
                return response;
            }
            else
                return "no internet";


        }

        @Override
        protected void onPostExecute (String response){
            if (response != null) {
                if (response.equalsIgnoreCase("no internet")) {
                    Toast.makeText(ExpensesItemizeActivity.this, "Connection error! please check the internet connection",
                            Toast.LENGTH_SHORT).show();

                } else if (response.equals(""))
                    Toast.makeText(ExpensesItemizeActivity.this, "Cannot reach server", Toast.LENGTH_SHORT).show();

                else {
                    Log.i("TAG", "onPostExecute: ");
                    try {
                        JSONObject ORGobj = new JSONObject(response);
                        boolean Status = ORGobj.getBoolean("Status");
                        // On a failed status the overlay is hidden and the server message is shown
                        // only the first time.
                        if (!Status) {
                            String Message = ORGobj.getString("Message");
                            String  MessageAr=ORGobj.getString("MessageAr");
                            hidden_layout.setVisibility(View.GONE);
                            if (faliure) {
                                faliure = false;
                                Constants.showOneButtonAlertDialog(Message, getResources().getString(R.string.app_name),
                                        getResources().getString(R.string.ok), ExpensesItemizeActivity.this);
                            }
                        }
                        else {
                            String Message = ORGobj.getString("Message");
                            String  MessageAr=ORGobj.getString("MessageAr");
                            // The payload sits under Data, holding an ExpenseRequestHeader array;
                            // each header holds ExpenseLineData lines, and each line holds
                            // ExpenseItemLinesData rows.
                            JSONObject Dataobj = ORGobj.getJSONObject("Data");
                            expenseHeaderViewResponses.clear();

                            JSONArray ExpenseRequestHeader=Dataobj.getJSONArray("ExpenseRequestHeader");
                            for (int i=0;i<ExpenseRequestHeader.length();i++){
                                JSONObject expobj=ExpenseRequestHeader.getJSONObject(i);
                                ExpenseHeaderViewResponse expenseHeaderViewResponse=new ExpenseHeaderViewResponse();
                                // Every listed key is read with a throwing getter, so one missing
                                // or wrongly typed field ends the whole parse in the catch below
                                // and leaves the lists partly filled.
                                expenseHeaderViewResponse.setApprovalStatus(expobj.getString("ApprovalStatus"));
                                expenseHeaderViewResponse.setApprovalStatusId(expobj.getString("ApprovalStatusId"));
                                expenseHeaderViewResponse.setCreatedDate(expobj.getString("CreatedDate"));
                                expenseHeaderViewResponse.setCreatedSource(expobj.getString("CreatedSource"));
                                expenseHeaderViewResponse.setCustAccount(expobj.getString("CustAccount"));
                                expenseHeaderViewResponse.setDescription(expobj.getString("Description"));
                                expenseHeaderViewResponse.setExpNumber(expobj.getString("ExpNumber"));
                                expenseHeaderViewResponse.setExpensePurpose(expobj.getString("ExpensePurpose"));
                                expenseHeaderViewResponse.setLegalEntity(expobj.getString("LegalEntity"));
                                expenseHeaderViewResponse.setLocation(expobj.getString("Location"));
                                expenseHeaderViewResponse.setPostedDate(expobj.getString("PostedDate"));
                                expenseHeaderViewResponse.setProjId(expobj.getString("ProjId"));
                                expenseHeaderViewResponse.setProjStatusId(expobj.getString("ProjStatusId"));
                                expenseHeaderViewResponse.setReferenceDataAreaId(expobj.getString("ReferenceDataAreaId"));
                                expenseHeaderViewResponse.setUserId(expobj.getString("UserId"));
                                expenseHeaderViewResponse.setVendAccount(expobj.getString("VendAccount"));
                                // A fresh list per header collects that header's lines before
                                // being stored on it.
                                ArrayList<ExpenseLineViewResponse> expenseLineViewResponses1= new ArrayList<>();
                                JSONArray ExpenseLineData=expobj.getJSONArray("ExpenseLineData");
                                for (int j=0;j<ExpenseLineData.length();j++){
                                    JSONObject expLineObj=ExpenseLineData.getJSONObject(j);
                                    ExpenseLineViewResponse expenseLineViewResponse=new ExpenseLineViewResponse();
                                    expenseLineViewResponse.setAccountingCurrencyOverBudgetAmount(expLineObj.getDouble("AccountingCurrencyOverBudgetAmount"));
                                    expenseLineViewResponse.setAccountingCurrencyReconciledAmount(expLineObj.getDouble("AccountingCurrencyReconciledAmount"));
                                    expenseLineViewResponse.setAdditionalInformation(expLineObj.getString("AdditionalInformation"));
                                    expenseLineViewResponse.setAddressCity(expLineObj.getString("AddressCity"));
                                    expenseLineViewResponse.setAddressZipCode(expLineObj.getString("AddressZipCode"));
                                    expenseLineViewResponse.setAmountCurr(expLineObj.getDouble("AmountCurr"));
                                    expenseLineViewResponse.setAmountMST(expLineObj.getDouble("AmountMST"));
                                    expenseLineViewResponse.setApplyAction(expLineObj.getBoolean("ApplyAction"));
                                    expenseLineViewResponse.setApprovalStatus(expLineObj.getString("ApprovalStatus"));
                                    expenseLineViewResponse.setApprovedDate(expLineObj.getString("ApprovedDate"));
                                    expenseLineViewResponse.setBillIssuedTo(expLineObj.getString("BillIssuedTo"));
                                    expenseLineViewResponse.setBusinessPurpose(expLineObj.getString("BusinessPurpose"));
                                    expenseLineViewResponse.setCashAdvanceRecId(expLineObj.getString("CashAdvanceRecId"));
                                    expenseLineViewResponse.setCity(expLineObj.getString("City"));
                                    expenseLineViewResponse.setCorrectedTaxAmount(expLineObj.getDouble("CorrectedTaxAmount"));
                                    expenseLineViewResponse.setCorrectedTaxAmountMST(expLineObj.getDouble("CorrectedTaxAmountMST"));
                                    expenseLineViewResponse.setCostOwner(expLineObj.getString("CostOwner"));
                                    expenseLineViewResponse.setCostType(expLineObj.getString("CostType"));
                                    expenseLineViewResponse.setCountryRegion(expLineObj.getString("CountryRegion"));
                                    expenseLineViewResponse.setCreatingWorker(expLineObj.getString("CreatingWorker"));
                                    expenseLineViewResponse.setCreditCardTransactionCurrency(expLineObj.getString("CreditCardTransactionCurrency"));
                                    expenseLineViewResponse.setCreditCardTransactionCurrencyAmount(expLineObj.getDouble("CreditCardTransactionCurrencyAmount"));
                                    expenseLineViewResponse.setCreditCardTransactionExchRate(expLineObj.getDouble("CreditCardTransactionExchRate"));
                                    expenseLineViewResponse.setDateFrom(expLineObj.getString("DateFrom"));
                                    expenseLineViewResponse.setDateTo(expLineObj.getString("DateTo"));
                                    expenseLineViewResponse.setDefaultDimension(expLineObj.getString("DefaultDimension"));
                                    expenseLineViewResponse.setDescription(expLineObj.getString("Description"));
                                    expenseLineViewResponse.setEntertainmentLocation(expLineObj.getString("EntertainmentLocation"));
                                    expenseLineViewResponse.setExchangeCode(expLineObj.getString("ExchangeCode"));
                                    expenseLineViewResponse.setExchangeRate(expLineObj.getDouble("ExchangeRate"));
                                    expenseLineViewResponse.setExpNumber(expLineObj.getString("ExpNumber"));
                                    expenseLineViewResponse.setExpType(expLineObj.getString("ExpType"));
                                    expenseLineViewResponse.setInterCompanyCategory(expLineObj.getString("InterCompanyCategory"));
                                    expenseLineViewResponse.setInterCompanyLE(expLineObj.getString("InterCompanyLE"));
                                    expenseLineViewResponse.setIntercompanyBilled(expLineObj.getBoolean("IntercompanyBilled"));
                                    expenseLineViewResponse.setIntercompanySalesCurrency(expLineObj.getString("IntercompanySalesCurrency"));
                                    expenseLineViewResponse.setIntercompanySalesPrice(expLineObj.getDouble("IntercompanySalesPrice"));
                                    expenseLineViewResponse.setIntercompanyTransferCurrency(expLineObj.getString("IntercompanyTransferCurrency"));
                                    expenseLineViewResponse.setIntercompanyTransferPrice(expLineObj.getDouble("IntercompanyTransferPrice"));
                                    expenseLineViewResponse.setInvoiceAmt(expLineObj.getDouble("InvoiceAmt"));
                                    expenseLineViewResponse.setIsBudgetCheckPending(expLineObj.getBoolean("IsBudgetCheckPending"));
                                    expenseLineViewResponse.setIsPreAuthorized(expLineObj.getBoolean("IsPreAuthorized"));
                                    expenseLineViewResponse.setIsSplit(expLineObj.getBoolean("IsSplit"));
                                    expenseLineViewResponse.setKMOwnCar(expLineObj.getDouble("KMOwnCar"));
                                    expenseLineViewResponse.setKMPrice(expLineObj.getDouble("KMPrice"));
                                    expenseLineViewResponse.setLegalEntity(expLineObj.getString("LegalEntity"));
                                    expenseLineViewResponse.setLineLevelPosting(expLineObj.getBoolean("LineLevelPosting"));
                                    expenseLineViewResponse.setLineNumber(expLineObj.getDouble("LineNumber"));
                                    expenseLineViewResponse.setLineType(expLineObj.getString("LineType"));
                                    expenseLineViewResponse.setLocation(expLineObj.getString("Location"));
                                    expenseLineViewResponse.setMappedToRequisitionLine(expLineObj.getString("MappedToRequisitionLine"));
                                    expenseLineViewResponse.setMerchantId(expLineObj.getString("MerchantId"));
                                    expenseLineViewResponse.setMileageFromAddress(expLineObj.getString("MileageFromAddress"));
                                    expenseLineViewResponse.setMileageToAddress(expLineObj.getString("MileageToAddress"));
                                    expenseLineViewResponse.setNetTransactionAmount(expLineObj.getDouble("NetTransactionAmount"));
                                    expenseLineViewResponse.setNotApprovedDate(expLineObj.getString("NotApprovedDate"));
                                    expenseLineViewResponse.setOriginalReceiptsRecvd(expLineObj.getBoolean("OriginalReceiptsRecvd"));
                                    expenseLineViewResponse.setOriginalSourceDocumentLine(expLineObj.getString("OriginalSourceDocumentLine"));
                                    expenseLineViewResponse.setPBSRecId(expLineObj.getString("PBSRecId"));
                                    expenseLineViewResponse.setPBS_Statement(expLineObj.getBoolean("PBS_Statement"));
                                    expenseLineViewResponse.setParentRecId(expLineObj.getString("ParentRecId"));
                                    expenseLineViewResponse.setPayMethod(expLineObj.getString("PayMethod"));
                                    expenseLineViewResponse.setPostAccount(expLineObj.getString("PostAccount"));
                                    expenseLineViewResponse.setPostAccountType(expLineObj.getString("PostAccountType"));
                                    expenseLineViewResponse.setPostingErrors(expLineObj.getString("PostingErrors"));
                                    expenseLineViewResponse.setProjActivityNumber(expLineObj.getString("ProjActivityNumber"));
                                    expenseLineViewResponse.setProjId(expLineObj.getString("ProjId"));
                                    expenseLineViewResponse.setProjPolicyStatus(expLineObj.getString("ProjPolicyStatus"));
                                    expenseLineViewResponse.setProjPolicyText((expLineObj.getString("ProjPolicyText")));
                                    expenseLineViewResponse.setProjStatusId(expLineObj.getString("ProjStatusId"));
                                    expenseLineViewResponse.setReason(expLineObj.getString("Reason"));
                                    expenseLineViewResponse.setRecId(expLineObj.getString("RecId"));
                                    expenseLineViewResponse.setReceiptNumber(expLineObj.getString("ReceiptNumber"));
                                    expenseLineViewResponse.setReceiptRequired(expLineObj.getBoolean("ReceiptRequired"));
                                    expenseLineViewResponse.setReceiptsAttached(expLineObj.getBoolean("ReceiptsAttached"));
                                    expenseLineViewResponse.setReferenceDataAreaId(expLineObj.getString("ReferenceDataAreaId"));
                                    expenseLineViewResponse.setReimburseAmt(expLineObj.getDouble("ReimburseAmt"));
                                    expenseLineViewResponse.setSourceDocumentLine(expLineObj.getString("SourceDocumentLine"));
                                    expenseLineViewResponse.setSubCategoryRecId(expLineObj.getString("SubCategoryRecId"));
                                    expenseLineViewResponse.setTableRecId(expLineObj.getString("TableRecId"));
                                    expenseLineViewResponse.setTaxGroup(expLineObj.getString("TaxGroup"));
                                    expenseLineViewResponse.setTaxIncluded(expLineObj.getBoolean("TaxIncluded"));
                                    expenseLineViewResponse.setTaxItemGroup(expLineObj.getString("TaxItemGroup"));
                                    expenseLineViewResponse.setTemporaryCredit(expLineObj.getString("TemporaryCredit"));
                                    expenseLineViewResponse.setTicketClass(expLineObj.getString("TicketClass"));
                                    expenseLineViewResponse.setTicketNumber(expLineObj.getString("TicketNumber"));
                                    expenseLineViewResponse.setTicketUsed(expLineObj.getBoolean("TicketUsed"));
                                    expenseLineViewResponse.setTransDate(expLineObj.getString("TransDate"));
                                    expenseLineViewResponse.setTransactionText(expLineObj.getString("TransactionText"));
                                    expenseLineViewResponse.setTrvExpNumberId(expLineObj.getString("TrvExpNumberId"));
                                    expenseLineViewResponse.setUserId(expLineObj.getString("UserId"));
                                    expenseLineViewResponse.setVehicleType(expLineObj.getString("VehicleType"));
                                    expenseLineViewResponse.setVoucher(expLineObj.getString("Voucher"));
                                    expenseLineViewResponse.setZipCode(expLineObj.getString("ZipCode"));
                                    // A fresh list per line collects its item rows, the rows
                                    // summed and shown by this screen.
                                    ArrayList<ExpenseItemLinesData> expenseItemLinesData1=new ArrayList<>();
                                    JSONArray ExpenseItemLinesData=expLineObj.getJSONArray("ExpenseItemLinesData");
                                    for (int k=0;k<ExpenseItemLinesData.length();k++){
                                        JSONObject itemObj=ExpenseItemLinesData.getJSONObject(k);
                                        ExpenseItemLinesData  expenseItemLinesData = new ExpenseItemLinesData();
                                        expenseItemLinesData.setAccountingCurrencyOverBudgetAmount(itemObj.getDouble("AccountingCurrencyOverBudgetAmount"));
                                        expenseItemLinesData.setAccountingCurrencyReconciledAmount(itemObj.getDouble("AccountingCurrencyReconciledAmount"));
                                        expenseItemLinesData.setAdditionalInformation((itemObj.getString("AdditionalInformation")));
                                        expenseItemLinesData.setAddressCity((itemObj.getString("AddressCity")));
                                        expenseItemLinesData.setAddressZipCode((itemObj.getString("AddressZipCode")));
                                        expenseItemLinesData.setAmountCurr((itemObj.getDouble("AmountCurr")));
                                        expenseItemLinesData.setAmountMST((itemObj.getDouble("AmountMST")));
                                        expenseItemLinesData.setApplyAction((itemObj.getBoolean("ApplyAction")));
                                        expenseItemLinesData.setApprovalStatus((itemObj.getString("ApprovalStatus")));
                                        expenseItemLinesData.setApprovedDate((itemObj.getString("ApprovedDate")));
                                        expenseItemLinesData.setBillIssuedTo((itemObj.getString("BillIssuedTo")));
                                        expenseItemLinesData.setBusinessPurpose((itemObj.getString("BusinessPurpose")));
                                        expenseItemLinesData.setCashAdvanceRecId((itemObj.getString("CashAdvanceRecId")));
                                        expenseItemLinesData.setCatagoryName((itemObj.getString("CatagoryName")));
                                        expenseItemLinesData.setCity((itemObj.getString("City")));
                                        expenseItemLinesData.setCorrectedTaxAmount((itemObj.getDouble("CorrectedTaxAmount")));
                                        expenseItemLinesData.setCorrectedTaxAmountMST((itemObj.getDouble("CorrectedTaxAmountMST")));
                                        expenseItemLinesData.setCostOwner((itemObj.getString("CostOwner")));
                                        expenseItemLinesData.setCostType((itemObj.getString("CostType")));
                                        expenseItemLinesData.setCountryRegion((itemObj.getString("CountryRegion")));
                                        expenseItemLinesData.setCreatingWorker((itemObj.getString("CreatingWorker")));
                                        expenseItemLinesData.setCreditCardTransactionCurrency((itemObj.getString("CreditCardTransactionCurrency")));
                                        expenseItemLinesData.setCreditCardTransactionCurrencyAmount((itemObj.getDouble("CreditCardTransactionCurrencyAmount")));
                                        expenseItemLinesData.setCreditCardTransactionExchRate((itemObj.getDouble("CreditCardTransactionExchRate")));
                                        expenseItemLinesData.setDateFrom((itemObj.getString("DateFrom")));
                                        expenseItemLinesData.setDateTo((itemObj.getString("DateTo")));
                                        expenseItemLinesData.setDefaultDimension((itemObj.getString("DefaultDimension")));
                                        expenseItemLinesData.setDescription((itemObj.getString("Description")));
                                        expenseItemLinesData.setEntertainmentLocation((itemObj.getString("EntertainmentLocation")));
                                        expenseItemLinesData.setExchangeCode((itemObj.getString("ExchangeCode")));
                                        expenseItemLinesData.setExchangeRate((itemObj.getDouble("ExchangeRate")));
                                        expenseItemLinesData.setExpNumber((itemObj.getString("ExpNumber")));
                                        expenseItemLinesData.setExpType((itemObj.getString("ExpType")));
                                        expenseItemLinesData.setInterCompanyCategory((itemObj.getString("InterCompanyCategory")));
                                        expenseItemLinesData.setInterCompanyLE((itemObj.getString("InterCompanyLE")));
                                        expenseItemLinesData.setIntercompanyBilled((itemObj.getBoolean("IntercompanyBilled")));
                                        expenseItemLinesData.setIntercompanySalesCurrency((itemObj.getString("IntercompanySalesCurrency")));
                                        expenseItemLinesData.setIntercompanySalesPrice((itemObj.getDouble("IntercompanySalesPrice")));
                                        expenseItemLinesData.setIntercompanyTransferCurrency((itemObj.getString("IntercompanyTransferCurrency")));
                                        expenseItemLinesData.setIntercompanyTransferPrice((itemObj.getDouble("IntercompanyTransferPrice")));
                                        expenseItemLinesData.setInvoiceAmt((itemObj.getDouble("InvoiceAmt")));
                                        expenseItemLinesData.setIsBudgetCheckPending((itemObj.getBoolean("IsBudgetCheckPending")));
                                        expenseItemLinesData.setIsPreAuthorized((itemObj.getBoolean("IsPreAuthorized")));
                                        expenseItemLinesData.setIsSplit((itemObj.getBoolean("IsSplit")));
                                        expenseItemLinesData.setKMOwnCar((itemObj.getDouble("KMOwnCar")));
                                        expenseItemLinesData.setKMPrice((itemObj.getDouble("KMPrice")));
                                        expenseItemLinesData.setLegalEntity((itemObj.getString("LegalEntity")));
                                        expenseItemLinesData.setLineLevelPosting((itemObj.getBoolean("LineLevelPosting")));
                                        expenseItemLinesData.setLineNumber((itemObj.getDouble("LineNumber")));
                                        expenseItemLinesData.setLineType((itemObj.getString("LineType")));
                                        expenseItemLinesData.setLocation((itemObj.getString("Location")));
                                        expenseItemLinesData.setMappedToRequisitionLine((itemObj.getString("MappedToRequisitionLine")));
                                        expenseItemLinesData.setMerchantId((itemObj.getString("MerchantId")));
                                        expenseItemLinesData.setMileageFromAddress((itemObj.getString("MileageFromAddress")));
                                        expenseItemLinesData.setMileageToAddress((itemObj.getString("MileageToAddress")));
                                        expenseItemLinesData.setNetTransactionAmount((itemObj.getDouble("NetTransactionAmount")));
                                        expenseItemLinesData.setNotApprovedDate((itemObj.getString("NotApprovedDate")));
                                        expenseItemLinesData.setOriginalReceiptsRecvd((itemObj.getBoolean("OriginalReceiptsRecvd")));
                                        expenseItemLinesData.setOriginalSourceDocumentLine((itemObj.getString("OriginalSourceDocumentLine")));
                                        expenseItemLinesData.setPBSRecId((itemObj.getString("PBSRecId")));
                                        expenseItemLinesData.setPBS_Statement((itemObj.getBoolean("PBS_Statement")));
                                        expenseItemLinesData.setParentRecId((itemObj.getString("ParentRecId")));
                                        expenseItemLinesData.setPayMethod((itemObj.getString("PayMethod")));
                                        expenseItemLinesData.setPostAccount((itemObj.getString("PostAccount")));
                                        expenseItemLinesData.setPostAccountType((itemObj.getString("PostAccountType")));
                                        expenseItemLinesData.setPostingErrors((itemObj.getString("PostingErrors")));
                                        expenseItemLinesData.setProjActivityNumber((itemObj.getString("ProjActivityNumber")));
                                        expenseItemLinesData.setProjId((itemObj.getString("ProjId")));
                                        expenseItemLinesData.setProjPolicyStatus((itemObj.getString("ProjPolicyStatus")));
                                        expenseItemLinesData.setProjPolicyText((itemObj.getString("ProjPolicyText")));
                                        expenseItemLinesData.setProjStatusId((itemObj.getString("ProjStatusId")));
                                        expenseItemLinesData.setReason((itemObj.getString("Reason")));
                                        expenseItemLinesData.setRecId((itemObj.getString("RecId")));
                                        expenseItemLinesData.setReceiptNumber((itemObj.getString("ReceiptNumber")));
                                        expenseItemLinesData.setReceiptRequired((itemObj.getBoolean("ReceiptRequired")));
                                        expenseItemLinesData.setReceiptsAttached((itemObj.getBoolean("ReceiptsAttached")));
                                        expenseItemLinesData.setReferenceDataAreaId((itemObj.getString("ReferenceDataAreaId")));
                                        expenseItemLinesData.setReimburseAmt((itemObj.getDouble("ReimburseAmt")));
                                        expenseItemLinesData.setSourceDocumentLine((itemObj.getString("SourceDocumentLine")));
                                        expenseItemLinesData.setSubCategoryRecId((itemObj.getString("SubCategoryRecId")));
                                        expenseItemLinesData.setTableRecId((itemObj.getString("TableRecId")));
                                        expenseItemLinesData.setTaxGroup((itemObj.getString("TaxGroup")));
                                        expenseItemLinesData.setTaxIncluded((itemObj.getBoolean("TaxIncluded")));
                                        expenseItemLinesData.setTaxItemGroup((itemObj.getString("TaxItemGroup")));
                                        expenseItemLinesData.setTemporaryCredit((itemObj.getString("TemporaryCredit")));
                                        expenseItemLinesData.setTicketClass((itemObj.getString("TicketClass")));
                                        expenseItemLinesData.setTicketNumber((itemObj.getString("TicketNumber")));
                                        expenseItemLinesData.setTicketUsed((itemObj.getBoolean("TicketUsed")));
                                        expenseItemLinesData.setTransDate((itemObj.getString("TransDate")));
                                        expenseItemLinesData.setTransactionText((itemObj.getString("TransactionText")));
                                        expenseItemLinesData.setTrvExpNumberId((itemObj.getString("TrvExpNumberId")));
                                        expenseItemLinesData.setUserId((itemObj.getString("UserId")));
                                        expenseItemLinesData.setVehicleType((itemObj.getString("VehicleType")));
                                        expenseItemLinesData.setVoucher((itemObj.getString("Voucher")));
                                        expenseItemLinesData.setZipCode((itemObj.getString("ZipCode")));
                                        expenseItemLinesData1.add(expenseItemLinesData);


                                    }
                                    expenseLineViewResponse.setExpenseItemLinesData(expenseItemLinesData1);
                                    expenseLineViewResponses1.add(expenseLineViewResponse);
                                }
                                expenseHeaderViewResponse.setExpenseLineViewResponses(expenseLineViewResponses1);
                                expenseHeaderViewResponses.add(expenseHeaderViewResponse);
                            }
                            // The field can still be null here when the Intent omitted line_data,
                            // so it is created before lines are added.
                            if (expenseLineViewResponses==null){
                                expenseLineViewResponses=new ArrayList<>();
                            }
                            for (int i=0;i<expenseHeaderViewResponses.size();i++){
                                for (int j=0;j<expenseHeaderViewResponses.get(i).getExpenseLineViewResponses().size();j++){
                                    // A line matches when its ExpNumber equals str_expenses_number
                                    // and its RecId equals str_parent_rec_id; for each match all
                                    // lines of its header are appended, so pos later indexes into
                                    // that header's lines.
                                    if (expenseHeaderViewResponses.get(i).getExpenseLineViewResponses().get(j).getExpNumber().equals(str_expenses_number)&&expenseHeaderViewResponses.get(i).getExpenseLineViewResponses().get(j).getRecId().equals(str_parent_rec_id)){
                                        expenseLineViewResponses.addAll(expenseHeaderViewResponses.get(i).getExpenseLineViewResponses());
                                    }
                                }
                            }
                            // The first successful load sets up the screen and clears the flag;
                            // later loads go to the reload branch below.
                            if (value){
                                value=false;

                                if (leave_request){
                                    // Without medit the whole total counts as itemized and plus is
                                    // hidden.
                                    if (!medit){
                                        expense_item.setText(""+cat);
                                        itemized_cost1=main_price;
                                        total_cost.setText(""+Constants.decimalFormat.format(main_price));
                                        remaining_cost.setText("0.00");
                                        itemized_cost.setText(""+Constants.decimalFormat.format(main_price));
                                        plus.setVisibility(View.GONE);
                                    }
                                    else {
                                        // In edit mode the itemized sum is rebuilt from the server
                                        // rows of the matching line.
                                        expense_item.setText(""+cat);
                                        double prev_amount=0;
                                        for (int i=0;i<expenseHeaderViewResponses.size();i++){
                                            for (int j=0;j<expenseHeaderViewResponses.get(i).getExpenseLineViewResponses().size();j++){
                                                if (expenseHeaderViewResponses.get(i).getExpenseLineViewResponses().get(j).getExpNumber().equals(str_expenses_number)&&expenseHeaderViewResponses.get(i).getExpenseLineViewResponses().get(j).getRecId().equals(str_parent_rec_id)){
                                                    for (int k=0;k<expenseHeaderViewResponses.get(i).getExpenseLineViewResponses().get(j).getExpenseItemLinesData().size();k++){
                                                        // Starting at zero, the first amount is taken as is
                                                        // and the rest are added, so 40.50 and 59.50 give
                                                        // 100.00; the result equals a plain sum.
                                                        if (prev_amount==0){
                                                            prev_amount=expenseHeaderViewResponses.get(i).getExpenseLineViewResponses().get(j).getExpenseItemLinesData().get(k).getNetTransactionAmount();
                                                        }
                                                        else {
                                                            prev_amount=prev_amount+expenseHeaderViewResponses.get(i).getExpenseLineViewResponses().get(j).getExpenseItemLinesData().get(k).getNetTransactionAmount();
                                                        }

                                                    }

                                                }

                                            }
                                        }
                                        itemized_cost1=prev_amount;
                                        // With a total of 100.00 and 60.00 itemized, the remainder
                                        // shown is 40.00.
                                        remainingamount=main_price-itemized_cost1;
                                        total_cost.setText(""+Constants.decimalFormat.format((main_price)));
                                        remaining_cost.setText(""+Constants.decimalFormat.format(remainingamount));
                                        itemized_cost.setText(""+Constants.decimalFormat.format(itemized_cost1));
                                        // plus is hidden here once the itemized sum reaches or
                                        // passes the total.
                                        if (cents(main_price)<=cents(itemized_cost1)){
                                            plus.setVisibility(View.GONE);
                                        }
                                        else {
                                            plus.setVisibility(View.VISIBLE);
                                        }

                                        // Category names are loaded only after the totals are set,
                                        // so the picker list fills once this request returns.
                                        if(!NetworkUtil.getConnectivityStatusString(ExpensesItemizeActivity.this).
                                                equalsIgnoreCase("Not connected to Internet")) {
                                            ExpenseItemizeCatApi expenseItemizeCatApi = new ExpenseItemizeCatApi();
                                            expenseItemizeCatApi.execute(Constants.getExpenseItemizationCat);
                                        } else
                                            Toast.makeText(getApplicationContext(), R.string.str_connection_error, Toast.LENGTH_SHORT).show();


                                    }
                                    // Both existing-row modes rebuild the parallel display lists
                                    // from the matching line's server rows, with dates reformatted
                                    // from MM-dd-yyyy to dd MMM yyyy.
                                    for (int i=0;i<expenseHeaderViewResponses.size();i++){
                                        for (int j=0;j<expenseHeaderViewResponses.get(i).getExpenseLineViewResponses().size();j++){
                                            if (expenseHeaderViewResponses.get(i).getExpenseLineViewResponses().get(j).getExpNumber().equals(str_expenses_number)&&expenseHeaderViewResponses.get(i).getExpenseLineViewResponses().get(j).getRecId().equals(str_parent_rec_id)){
                                                for (int k=0;k<expenseHeaderViewResponses.get(i).getExpenseLineViewResponses().get(j).getExpenseItemLinesData().size();k++){
                                                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd MMM yyyy", Locale.US);
                                                    SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("MM-dd-yyyy", Locale.US);
                                                    Date date= null;
                                                    try {
                                                        date = simpleDateFormat1.parse(expenseHeaderViewResponses.get(i).getExpenseLineViewResponses().get(j).getExpenseItemLinesData().get(k).getTransDate());
                                                    } catch (ParseException e) {
                                                        e.printStackTrace();
                                                    }
                                                    String str= simpleDateFormat.format( date);
                                                    ItemizeCal  itemizeCal=new ItemizeCal();
                                                    itemizeCal.setExpense_cat(expenseHeaderViewResponses.get(i).getExpenseLineViewResponses().get(j).getExpenseItemLinesData().get(k).getCatagoryName());
                                                    itemizeCal.setTrans_date(str);
                                                    itemizeCal.setTrans_amount(String.valueOf(expenseHeaderViewResponses.get(i).getExpenseLineViewResponses().get(j).getExpenseItemLinesData().get(k).getNetTransactionAmount()));
                                                    itemizeCal.setCurrency(expenseHeaderViewResponses.get(i).getExpenseLineViewResponses().get(j).getExpenseItemLinesData().get(k).getExchangeCode());
                                                    itemizeCals.add(itemizeCal);
                                                    str_totalAmount.add(String.valueOf(expenseHeaderViewResponses.get(i).getExpenseLineViewResponses().get(j).getExpenseItemLinesData().get(k).getNetTransactionAmount()));
                                                    ItemizeViewData itemizeViewData=new ItemizeViewData();
                                                    itemizeViewData.setCost_type(expenseHeaderViewResponses.get(i).getExpenseLineViewResponses().get(j).getExpenseItemLinesData().get(k).getCostType());
                                                    itemizeViewData.setDescript(expenseHeaderViewResponses.get(i).getExpenseLineViewResponses().get(j).getExpenseItemLinesData().get(k).getDescription());
                                                    itemizeViewData.setReceipt_no(expenseHeaderViewResponses.get(i).getExpenseLineViewResponses().get(j).getExpenseItemLinesData().get(k).getReceiptNumber());
                                                    itemizeViewData.setPaymethod(expenseHeaderViewResponses.get(i).getExpenseLineViewResponses().get(j).getExpenseItemLinesData().get(k).getPayMethod());
                                                    itemizeViewData.setAdditional_info(expenseHeaderViewResponses.get(i).getExpenseLineViewResponses().get(j).getExpenseItemLinesData().get(k).getAdditionalInformation());
                                                    itemizeViewData.setParent_recid(expenseHeaderViewResponses.get(i).getExpenseLineViewResponses().get(j).getExpenseItemLinesData().get(k).getParentRecId());
                                                    itemizeViewData.setRec_id(expenseHeaderViewResponses.get(i).getExpenseLineViewResponses().get(j).getExpenseItemLinesData().get(k).getRecId());
                                                    itemizeViewData.setExp_no(expenseHeaderViewResponses.get(i).getExpenseLineViewResponses().get(j).getExpenseItemLinesData().get(k).getExpNumber());
                                                    itemizeViewData1.add(itemizeViewData);

                                                }
                                            }
                                        }
                                    }

                                    // A new adapter replaces any earlier one and receives the
                                    // totals just worked out.
                                    LinearLayoutManager mRecyclerView = new LinearLayoutManager(ExpensesItemizeActivity.this);
                                    listview.setLayoutManager(mRecyclerView);
                                    madapter1 = new ExpensesItemizeViewAdapter(ExpensesItemizeActivity.this, itemizeCals, leave_request,
                                            medit, itemized_cost1, main_price, expenseItemize_name, ExpensesItemizeActivity.this,itemizeViewData1,userId,str_totalAmount,remainingamount);
                                    listview.setAdapter(madapter1);

                                }
                                else {
                                    // Check whether the selected line already has itemized lines on the server
                                    boolean has_item_lines=false;
                                    // Any matching line with at least one item row sets the flag;
                                    // lines that match but have none do not.
                                    for (int i=0;i<expenseHeaderViewResponses.size();i++){
                                        for (int j=0;j<expenseHeaderViewResponses.get(i).getExpenseLineViewResponses().size();j++){
                                            if (expenseHeaderViewResponses.get(i).getExpenseLineViewResponses().get(j).getExpNumber().equals(str_expenses_number)&&expenseHeaderViewResponses.get(i).getExpenseLineViewResponses().get(j).getRecId().equals(str_parent_rec_id)&&expenseHeaderViewResponses.get(i).getExpenseLineViewResponses().get(j).getExpenseItemLinesData().size()>0){
                                                has_item_lines=true;
                                            }
                                        }
                                    }
                                    // A line that already has server rows is handled like edit
                                    // mode: rows summed, totals shown, categories fetched, list
                                    // built.
                                    if (has_item_lines){
                                        expense_item.setText(""+cat);
                                        double prev_amount=0;
                                        for (int i=0;i<expenseHeaderViewResponses.size();i++){
                                            for (int j=0;j<expenseHeaderViewResponses.get(i).getExpenseLineViewResponses().size();j++){
                                                if (expenseHeaderViewResponses.get(i).getExpenseLineViewResponses().get(j).getExpNumber().equals(str_expenses_number)&&expenseHeaderViewResponses.get(i).getExpenseLineViewResponses().get(j).getRecId().equals(str_parent_rec_id)){
                                                    for (int k=0;k<expenseHeaderViewResponses.get(i).getExpenseLineViewResponses().get(j).getExpenseItemLinesData().size();k++){
                                                        if (prev_amount==0){
                                                            prev_amount=expenseHeaderViewResponses.get(i).getExpenseLineViewResponses().get(j).getExpenseItemLinesData().get(k).getNetTransactionAmount();
                                                        }
                                                        else {
                                                            prev_amount=prev_amount+expenseHeaderViewResponses.get(i).getExpenseLineViewResponses().get(j).getExpenseItemLinesData().get(k).getNetTransactionAmount();
                                                        }

                                                    }

                                                }

                                            }
                                        }
                                        // The sum of the server rows becomes the itemized total
                                        // the text watcher and Done check against.
                                        itemized_cost1=prev_amount;
                                        remainingamount=main_price-itemized_cost1;
                                        total_cost.setText(""+Constants.decimalFormat.format((main_price)));
                                        remaining_cost.setText(""+Constants.decimalFormat.format(remainingamount));
                                        itemized_cost.setText(""+Constants.decimalFormat.format(itemized_cost1));
                                        if (cents(main_price)<=cents(itemized_cost1)){
                                            plus.setVisibility(View.GONE);
                                        }
                                        else {
                                            plus.setVisibility(View.VISIBLE);
                                        }

                                        if(!NetworkUtil.getConnectivityStatusString(ExpensesItemizeActivity.this).
                                                equalsIgnoreCase("Not connected to Internet")) {
                                            ExpenseItemizeCatApi expenseItemizeCatApi = new ExpenseItemizeCatApi();
                                            expenseItemizeCatApi.execute(Constants.getExpenseItemizationCat);
                                        } else
                                            Toast.makeText(getApplicationContext(), R.string.str_connection_error, Toast.LENGTH_SHORT).show();

                                        // The server rows become display rows in the same order
                                        // and with the same date conversion as in edit mode.
                                        for (int i=0;i<expenseHeaderViewResponses.size();i++){
                                            for (int j=0;j<expenseHeaderViewResponses.get(i).getExpenseLineViewResponses().size();j++){
                                                if (expenseHeaderViewResponses.get(i).getExpenseLineViewResponses().get(j).getExpNumber().equals(str_expenses_number)&&expenseHeaderViewResponses.get(i).getExpenseLineViewResponses().get(j).getRecId().equals(str_parent_rec_id)){
                                                    for (int k=0;k<expenseHeaderViewResponses.get(i).getExpenseLineViewResponses().get(j).getExpenseItemLinesData().size();k++){
                                                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd MMM yyyy", Locale.US);
                                                        SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("MM-dd-yyyy", Locale.US);
                                                        Date date= null;
                                                        try {
                                                            date = simpleDateFormat1.parse(expenseHeaderViewResponses.get(i).getExpenseLineViewResponses().get(j).getExpenseItemLinesData().get(k).getTransDate());
                                                        } catch (ParseException e) {
                                                            e.printStackTrace();
                                                        }
                                                        String str= simpleDateFormat.format( date);
                                                        ItemizeCal  itemizeCal=new ItemizeCal();
                                                        itemizeCal.setExpense_cat(expenseHeaderViewResponses.get(i).getExpenseLineViewResponses().get(j).getExpenseItemLinesData().get(k).getCatagoryName());
                                                        itemizeCal.setTrans_date(str);
                                                        itemizeCal.setTrans_amount(String.valueOf(expenseHeaderViewResponses.get(i).getExpenseLineViewResponses().get(j).getExpenseItemLinesData().get(k).getNetTransactionAmount()));
                                                        itemizeCal.setCurrency(expenseHeaderViewResponses.get(i).getExpenseLineViewResponses().get(j).getExpenseItemLinesData().get(k).getExchangeCode());
                                                        itemizeCals.add(itemizeCal);
                                                        str_totalAmount.add(String.valueOf(expenseHeaderViewResponses.get(i).getExpenseLineViewResponses().get(j).getExpenseItemLinesData().get(k).getNetTransactionAmount()));
                                                        ItemizeViewData itemizeViewData=new ItemizeViewData();
                                                        itemizeViewData.setCost_type(expenseHeaderViewResponses.get(i).getExpenseLineViewResponses().get(j).getExpenseItemLinesData().get(k).getCostType());
                                                        itemizeViewData.setDescript(expenseHeaderViewResponses.get(i).getExpenseLineViewResponses().get(j).getExpenseItemLinesData().get(k).getDescription());
                                                        itemizeViewData.setReceipt_no(expenseHeaderViewResponses.get(i).getExpenseLineViewResponses().get(j).getExpenseItemLinesData().get(k).getReceiptNumber());
                                                        itemizeViewData.setPaymethod(expenseHeaderViewResponses.get(i).getExpenseLineViewResponses().get(j).getExpenseItemLinesData().get(k).getPayMethod());
                                                        itemizeViewData.setAdditional_info(expenseHeaderViewResponses.get(i).getExpenseLineViewResponses().get(j).getExpenseItemLinesData().get(k).getAdditionalInformation());
                                                        itemizeViewData.setParent_recid(expenseHeaderViewResponses.get(i).getExpenseLineViewResponses().get(j).getExpenseItemLinesData().get(k).getParentRecId());
                                                        itemizeViewData.setRec_id(expenseHeaderViewResponses.get(i).getExpenseLineViewResponses().get(j).getExpenseItemLinesData().get(k).getRecId());
                                                        itemizeViewData.setExp_no(expenseHeaderViewResponses.get(i).getExpenseLineViewResponses().get(j).getExpenseItemLinesData().get(k).getExpNumber());
                                                        itemizeViewData1.add(itemizeViewData);

                                                    }
                                                }
                                            }
                                        }

                                        // The adapter is rebuilt so it holds the new lists and the
                                        // remaining amount.
                                        LinearLayoutManager mRecyclerView = new LinearLayoutManager(ExpensesItemizeActivity.this);
                                        listview.setLayoutManager(mRecyclerView);
                                        madapter1 = new ExpensesItemizeViewAdapter(ExpensesItemizeActivity.this, itemizeCals, leave_request,
                                                medit, itemized_cost1, main_price, expenseItemize_name, ExpensesItemizeActivity.this,itemizeViewData1,userId,str_totalAmount,remainingamount);
                                        listview.setAdapter(madapter1);
                                    }
                                    else {
                                        // With no rows yet, the remainder shown is the whole total
                                        // and itemized_cost1 keeps its starting 0.0; no adapter is
                                        // set until a row is added.
                                        expense_item.setText(""+cat);
                                        total_cost.setText(""+Constants.decimalFormat.format(main_price));
                                        remaining_cost.setText(""+Constants.decimalFormat.format(main_price));
                                        itemized_cost.setText("0.00");
                                        if(!NetworkUtil.getConnectivityStatusString(ExpensesItemizeActivity.this).
                                                equalsIgnoreCase("Not connected to Internet")) {
                                            ExpenseItemizeCatApi expenseItemizeCatApi = new ExpenseItemizeCatApi();
                                            expenseItemizeCatApi.execute(Constants.getExpenseItemizationCat);
                                        } else
                                            Toast.makeText(getApplicationContext(), R.string.str_connection_error, Toast.LENGTH_SHORT).show();
                                    }


                                }
                            }
                            else {
                                // Reload after a posted row: itemizeViewData1, cleared in
                                // onPreExecute, is rebuilt from the server rows of the matching
                                // line.
                                for (int i=0;i<expenseHeaderViewResponses.size();i++){
                                    for (int j=0;j<expenseHeaderViewResponses.get(i).getExpenseLineViewResponses().size();j++){
                                        if (expenseHeaderViewResponses.get(i).getExpenseLineViewResponses().get(j).getExpNumber().equals(str_expenses_number)&&expenseHeaderViewResponses.get(i).getExpenseLineViewResponses().get(j).getRecId().equals(str_parent_rec_id)){
                                            for (int k=0;k<expenseHeaderViewResponses.get(i).getExpenseLineViewResponses().get(j).getExpenseItemLinesData().size();k++){
                                                ItemizeViewData itemizeViewData=new ItemizeViewData();
                                                itemizeViewData.setCost_type(expenseHeaderViewResponses.get(i).getExpenseLineViewResponses().get(j).getExpenseItemLinesData().get(k).getCostType());
                                                itemizeViewData.setDescript(expenseHeaderViewResponses.get(i).getExpenseLineViewResponses().get(j).getExpenseItemLinesData().get(k).getDescription());
                                                itemizeViewData.setReceipt_no(expenseHeaderViewResponses.get(i).getExpenseLineViewResponses().get(j).getExpenseItemLinesData().get(k).getReceiptNumber());
                                                itemizeViewData.setPaymethod(expenseHeaderViewResponses.get(i).getExpenseLineViewResponses().get(j).getExpenseItemLinesData().get(k).getPayMethod());
                                                itemizeViewData.setAdditional_info(expenseHeaderViewResponses.get(i).getExpenseLineViewResponses().get(j).getExpenseItemLinesData().get(k).getAdditionalInformation());
                                                itemizeViewData.setParent_recid(expenseHeaderViewResponses.get(i).getExpenseLineViewResponses().get(j).getExpenseItemLinesData().get(k).getParentRecId());
                                                itemizeViewData.setRec_id(expenseHeaderViewResponses.get(i).getExpenseLineViewResponses().get(j).getExpenseItemLinesData().get(k).getRecId());
                                                itemizeViewData.setExp_no(expenseHeaderViewResponses.get(i).getExpenseLineViewResponses().get(j).getExpenseItemLinesData().get(k).getExpNumber());
                                                itemizeViewData1.add(itemizeViewData);

                                            }
                                        }
                                    }
                                }

                                // The row just posted is appended from the dialog's fields to the
                                // display list, which still holds earlier rows because it was not
                                // cleared.
                                ItemizeCal  itemizeCal=new ItemizeCal();
                                itemizeCal.setExpense_cat(expense_type.getText().toString());
                                itemizeCal.setTrans_date(transaction_date.getText().toString());
                                itemizeCal.setTrans_amount(transaction_amount.getText().toString());
                                itemizeCal.setCurrency(currency.getText().toString());
                                // The new amount is added to the running sum; with 100.00 total,
                                // 60.00 itemized and 25.00 entered, itemized becomes 85.00 and
                                // remaining 15.00.
                                itemized_cost1=itemized_cost1+Double.parseDouble(transaction_amount.getText().toString());
                                remainingamount=main_price-itemized_cost1;
                                remaining_cost.setText(""+Constants.decimalFormat.format(remainingamount));
                                itemized_cost.setText(""+Constants.decimalFormat.format(itemized_cost1));
                                itemizeCals.add(itemizeCal);
                                // The amount string goes to the same index as the display row just
                                // added.
                                str_totalAmount.add(transaction_amount.getText().toString());

                                // plus is only hidden here, once the sum in cents reaches the
                                // total; it is never shown again on this path.
                                if (cents(main_price)<=cents(itemized_cost1)) {
                                    plus.setVisibility(View.GONE);
                                }
                                // The adapter is rebuilt so it gets the new totals as well as the
                                // longer lists.
                                LinearLayoutManager mRecyclerView = new LinearLayoutManager(ExpensesItemizeActivity.this);
                                listview.setLayoutManager(mRecyclerView);
                                madapter1 = new ExpensesItemizeViewAdapter(ExpensesItemizeActivity.this, itemizeCals, leave_request,
                                        medit, itemized_cost1, main_price, expenseItemize_name, ExpensesItemizeActivity.this,itemizeViewData1,userId,str_totalAmount,remainingamount);
                                listview.setAdapter(madapter1);

                            }
                            // The overlay is hidden after any successful status, first load or
                            // reload.
                            hidden_layout.setVisibility(View.GONE);


                        }


                    } catch (JSONException e) {
                        // A parse error is only logged; whatever was filled before it stays, and
                        // the spinner below is still dismissed.
                        e.printStackTrace();
                    }

                }
            } else {
                Toast.makeText(ExpensesItemizeActivity.this, "Cannot reach server", Toast.LENGTH_SHORT).show();
            }
            // The spinner is closed whatever the outcome.
            if (dialog != null) {
                dialog.dismiss();
            }
            super.onPostExecute(response);

        }


    }

    private static String convertInputStreamToString(InputStream inputStream) throws IOException {
        // The body is decoded as UTF-16LE through a reader with an eight-character buffer.
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream, "UTF-16LE"), 8);
        String line = "";
        String result = "";
        // Lines are joined with their line breaks removed, so a body split over two lines comes
        // back as one string; an empty body gives "".
        while ((line = bufferedReader.readLine()) != null)
            result += line;

        // The stream is closed only after a full read; an IOException during the read propagates
        // to the caller before this line.
        inputStream.close();
        return result;

    }
}
