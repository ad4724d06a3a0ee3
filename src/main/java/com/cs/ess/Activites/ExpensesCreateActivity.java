/*
 * Lets a user create an expense request header, or view and edit an existing one, and then moves
 * on to its expense lines. onCreate reads the "stores" list and "pos" from the Intent. A non-empty
 * list shows the header at pos with totals summed from its lines; anything else puts the screen in
 * create mode. Two lookup tasks fill the purpose and location lists that the bubble pickers show,
 * and initView copies the chosen row into the matching field. A submit runs Validation, builds an
 * ExpenseHeaderData JSON body and posts it through ExpenseCreateApi. On success the activity
 * closes and opens ExpensesLineActivity with the header's number.
 */
package com.cs.ess.Activites;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cc.cloudist.acplibrary.ACProgressConstant;
import cc.cloudist.acplibrary.ACProgressFlower;

import com.cs.ess.Adapter.ExpensePurposeAdapter;
import com.cs.ess.JSONParser;
import com.cs.ess.Models.ExpenseHeaderViewResponse;
import com.cs.ess.Models.ExpenseLocationResponse;
import com.cs.ess.Models.ExpensePurposelookupResponse;
import com.cs.ess.R;
import com.cs.ess.Utils.Constants;
import com.cs.ess.Utils.NetworkUtil;
import com.daasuu.bl.ArrowDirection;
import com.daasuu.bl.BubbleLayout;
import com.daasuu.bl.BubblePopupHelper;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.DecimalFormat;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExpensesCreateActivity extends Activity {
    /**
     * des_details and update are the two action labels, and their click handlers read
     * leave_request and medit to choose a path; des_details also holds the text "CREATE" in create
     * mode, which its own handler checks.
     */
    TextView des_details,update,company_paid,worker_paid,personal_expense,total_expense_amount,receipt_attached;
    ImageView back_btn,mattachment;
    EditText expense_purpose,expense_loaction,expense_description,expense_request_id,name,personal_no;
    /**
     * Static so that code holding no reference to this instance can reach the overlay shown behind
     * a picker popup; it is reassigned on every onCreate.
     */
    public static RelativeLayout hidden_layout;
    ExpensePurposeAdapter madapter;
    LinearLayout personal_no_layout;
    /**
     * Display strings for the two pickers, filled by ExpensePurposeApi and ExpenseLoactionApi;
     * initView indexes into them with purpose_pos, so their order is the order of the server's
     * lookup arrays.
     */
    ArrayList<String>expensepurpose=new ArrayList<>();
    ArrayList<String>expenselocation=new ArrayList<>();
    /**
     * Replaced in onCreate by the "stores" extra, so this initial empty list survives only if the
     * cast is never reached; afterwards it may be null in create mode.
     */
    ArrayList<ExpenseHeaderViewResponse> expenseHeaderViewResponses=new ArrayList<>();
    /**
     * Kept index-aligned with expensepurpose: each parsed entry is added to both lists in the same
     * loop pass.
     */
    ArrayList<ExpensePurposelookupResponse> expensePurposelookupResponses=new ArrayList<>();
    ArrayList<ExpenseLocationResponse> expenseLocationResponses=new ArrayList<>();
    /**
     * Static handle to the live instance; onDestroy clears it only when it still points at this
     * one, so a newer instance's handle survives an older one being destroyed.
     */
    public static Activity fa;
    /**
     * Index of the shown header inside expenseHeaderViewResponses, from the "pos" extra with 0 as
     * default; every get(pos) in existing mode depends on it being in range.
     */
    int pos;
    /**
     * Records which picker was opened last: true for purpose, false for location; initView uses it
     * to decide which field receives the chosen row.
     */
    boolean expensepurposeboolean;
    /**
     * Static row index, starting at -1; initView calls get(purpose_pos), so it must hold a valid
     * row of the currently open list before initView runs, because -1 or a stale index throws.
     */
    public static int purpose_pos=-1;
    String userId;
    SharedPreferences userPrefs;
    /**
     * Filled only by Validation, so every submit path must call Validation before reading these
     * into the JSON body.
     */
    String str_expense_purpose,str_location,str_description="";
    /**
     * Stays empty in create mode and is sent as ExpNumber; in existing mode it takes the header's
     * number in onCreate.
     */
    String str_expense_request_id="";
    RelativeLayout request_id_layout;
    /**
     * leave_request is true when an existing header is shown; medit selects editable instead of
     * read-only; approval switches the name field to the applicant's name.
     */
    boolean leave_request=false;
    boolean medit=false;
    boolean approval=false;
    /**
     * Wraps the base context with ViewPump so its interceptors apply to the views this activity
     * inflates.
     */
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onDestroy() {
        if (fa == this) {
            fa = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_expenses_create);
        // The user id defaults to an empty string when no login has stored one, and that empty
        // value is still sent as UserId.
        userPrefs =getSharedPreferences("USER_PREFS",MODE_PRIVATE);
        userId = userPrefs.getString("UserId","");
        des_details=findViewById(R.id.des_details);
        update=findViewById(R.id.update);
        back_btn=findViewById(R.id.back_btn);
        mattachment=findViewById(R.id.attactment);
        expense_purpose=findViewById(R.id.expense_purpose);
        expense_loaction=findViewById(R.id.loaction);
        expense_description=findViewById(R.id.desc_input);
        company_paid=findViewById(R.id.company_paid);
        worker_paid=findViewById(R.id.worker_paid);
        personal_expense=findViewById(R.id.personal_expense);
        total_expense_amount=findViewById(R.id.total_expense_amount);
        receipt_attached=findViewById(R.id.receipt_attached1);
        hidden_layout=findViewById(R.id.hidden_layout);
        request_id_layout=findViewById(R.id.request_id_layout);
        personal_no_layout=findViewById(R.id.personal_no_layout);
        expense_request_id=findViewById(R.id.btr_request_id);
        name=findViewById(R.id.name);
        personal_no=findViewById(R.id.personal_no);
        // The update label is visible in both modes; the branches below only change its text or
        // leave it as is.
        update.setVisibility(View.VISIBLE);
        fa=this;
        try {
            // With no "stores" extra this cast yields null and size() throws, so the catch below
            // puts the screen in create mode. The list then stays null, and the success dialog of
            // ExpenseCreateApi takes a null or empty list as create mode.
            expenseHeaderViewResponses= (ArrayList<ExpenseHeaderViewResponse>) getIntent().getSerializableExtra("stores");
            // Read inside the try so that, in create mode, the size() throw below also skips these
            // reads and approval is forced false in the catch.
            pos=getIntent().getIntExtra("pos",0);
            medit=getIntent().getBooleanExtra("medit",false);
            approval=getIntent().getBooleanExtra("approval",false);
            if (expenseHeaderViewResponses.size()==0)
            {
                leave_request=false;
            }else {
                leave_request=true;
            }
        }catch (Exception e){
            e.printStackTrace();
            leave_request=false;
            approval=false;
        }
        // Existing-header mode: fill the form from the header at pos and show totals computed from
        // its lines.
        if (leave_request)
        {
            // In edit mode the three fields stay enabled so the header can be resubmitted;
            // otherwise they are disabled and the update label turns into a shortcut to the lines
            // screen.
            if (medit) {
                mattachment.setVisibility(View.VISIBLE);
                update.setVisibility(View.VISIBLE);
            }else {
                update.setText("EXPENSE LINE");
                expense_purpose.setEnabled(false);
                expense_loaction.setEnabled(false);
                expense_description.setEnabled(false);
                mattachment.setVisibility(View.VISIBLE);
                update.setVisibility(View.VISIBLE);
            }
            if (expenseHeaderViewResponses.get(pos).isDocumentAttachment())
            {
                receipt_attached.setText(": Yes");
            }else {
                receipt_attached.setText(": No");
            }
            // Totals are summed per cost owner over all lines. For example lines Company 100.50,
            // Employee 20.00 and Company 9.50 give 110.00 company, 20.00 worker and 130.00 in
            // total. Owners other than exactly "Company" or "Employee" fall into neither sum nor
            // the total.
            double company_price=0.00;
            double worker_price=0.00;
            double total_price=0.00;
            int size=expenseHeaderViewResponses.get(pos).getExpenseLineViewResponses().size();
            if (size!=0)
            {
                for (int k=0;k<expenseHeaderViewResponses.get(pos).getExpenseLineViewResponses().size();k++)
                {
                    // The comparison is exact and case-sensitive, so an owner spelled "company" is
                    // not counted.
                    if (expenseHeaderViewResponses.get(pos).getExpenseLineViewResponses().get(k).getCostOwner().equals("Company"))
                    {
                        company_price=company_price+expenseHeaderViewResponses.get(pos).getExpenseLineViewResponses().get(k).getNetTransactionAmount();
                    }
                    if (expenseHeaderViewResponses.get(pos).getExpenseLineViewResponses().get(k).getCostOwner().equals("Employee"))
                    {
                        worker_price=worker_price+expenseHeaderViewResponses.get(pos).getExpenseLineViewResponses().get(k).getNetTransactionAmount();
                    }
                }
            }
            // "0.00" always prints two decimals, e.g. 7.5 becomes "7.50"; the zero branches write
            // the same text df would give, and the total has no such branch.
            DecimalFormat df = new DecimalFormat("0.00");
            if (company_price==0.00)
            {
                company_paid.setText("0.00 SAR");
            }else {
                company_paid.setText(df.format(company_price)+" SAR");
            }
            if (worker_price==0.00)
            {
                worker_paid.setText("0.00 SAR");
            }else {
                worker_paid.setText(df.format(worker_price)+" SAR");
            }
            total_price=company_price+worker_price;
            total_expense_amount.setText(df.format(total_price)+" SAR");
            request_id_layout.setVisibility(View.VISIBLE);
            // Concatenating with "" turns a null getter result into the text "null" instead of
            // throwing.
            expense_request_id.setText(""+expenseHeaderViewResponses.get(pos).getExpNumber());
            str_expense_request_id=expenseHeaderViewResponses.get(pos).getExpNumber();
            expense_purpose.setText(""+expenseHeaderViewResponses.get(pos).getExpensePurpose());
            expense_loaction.setText(""+expenseHeaderViewResponses.get(pos).getLocation());
            expense_description.setText(""+expenseHeaderViewResponses.get(pos).getDescription());
            // An approver sees the applicant's name and no personal number; the owner sees their
            // own stored name and number.
            if (approval)
            {
                name.setText(""+expenseHeaderViewResponses.get(pos).getApplicantName());
                personal_no_layout.setVisibility(View.GONE);
            }else {
                personal_no_layout.setVisibility(View.VISIBLE);
                name.setText(""+userPrefs.getString("Empname",""));
                personal_no.setText(""+userPrefs.getString("personal_no",""));
            }
            // Any text other than "CREATE" makes the des_details handler take the lines path, so
            // this label doubles as the mode flag.
            des_details.setText("EXPENSE LINE");
        }else {
            // Create mode: no attachment button and no request id, since the header has no number
            // yet.
            mattachment.setVisibility(View.GONE);
            update.setVisibility(View.VISIBLE);
            request_id_layout.setVisibility(View.GONE);
            name.setText(""+userPrefs.getString("Empname",""));
            personal_no.setText(""+userPrefs.getString("personal_no",""));
            des_details.setText("CREATE");
        }
        // Connectivity is judged by comparing NetworkUtil's status text; when connected both
        // lookups start as separate tasks, each showing its own progress dialog.
        String getNetworkState = NetworkUtil.getConnectivityStatusString(this);
        if (!getNetworkState.equalsIgnoreCase("Not connected to Internet")) {
            new ExpensePurposeApi().execute(Constants.getExpensePurpose);
            new ExpenseLoactionApi().execute(Constants.getExpenseLoaction);
        }else {
            Toast.makeText(getApplicationContext(), R.string.str_connection_error,Toast.LENGTH_SHORT).show();
        }
        // Only reachable in existing mode, where the button is visible. Edit mode opens the
        // attachment editor and closes this screen; view mode opens the viewer and keeps this
        // screen on the stack.
        mattachment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (medit)
                {
                    Intent registerIntent = new Intent(ExpensesCreateActivity.this, LeaveAttachmentActivity.class);
                    registerIntent.putExtra("requestid",expenseHeaderViewResponses.get(pos).getExpNumber());
                    registerIntent.putExtra("requesttype","ExpenseRequest");
                    startActivity(registerIntent);
                    finish();
                }else {
                    Intent registerIntent = new Intent(ExpensesCreateActivity.this, ViewAttachmentActivity.class);
                    registerIntent.putExtra("requestid",expenseHeaderViewResponses.get(pos).getExpNumber());
                    registerIntent.putExtra("requesttype","ExpenseRequest");
                    startActivity(registerIntent);
                }
            }
        });
        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Three paths: read-only existing opens the lines screen, editable existing resubmits the
        // header with its number, and create mode submits a new header with an empty number.
        update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (leave_request)
                {
                    // Read-only mode forwards the lines, pos and both flags so the lines screen
                    // can show the same header's data.
                    if (!medit) {
                        Intent registerIntent = new Intent(ExpensesCreateActivity.this, ExpensesLineActivity.class);
                        registerIntent.putExtra("Expense_no",expenseHeaderViewResponses.get(pos).getExpNumber());
                        registerIntent.putExtra("lineView",expenseHeaderViewResponses.get(pos).getExpenseLineViewResponses());
                        registerIntent.putExtra("pos",pos);
                        registerIntent.putExtra("medit",medit);
                        registerIntent.putExtra("approval",approval);
                        startActivity(registerIntent);
                    }else {
                        // Validation must run first; it copies the three fields into the str_
                        // values used below and stops the submit when one is empty.
                        if (Validation()) {
                            JSONObject parent = new JSONObject();
                            JSONArray commentJSONArray= new JSONArray();
                            try {
                                JSONObject obj = new JSONObject();
                                obj.put("ExpensePurpose", ""+str_expense_purpose);
                                obj.put("Location", ""+str_location);
                                obj.put("Description", ""+str_description);
                                obj.put("UserId", userId);
                                obj.put("ExpNumber",str_expense_request_id);
                                commentJSONArray.put(obj);
                                parent.put("ExpenseHeaderData",commentJSONArray);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            Log.i("TAG", "parent: "+parent.toString());
                            new ExpenseCreateApi().execute(parent.toString());
                        }
                    }
                }else {
                    // Create mode through the update label; str_expense_request_id is still empty
                    // here, so ExpNumber is sent empty as on the des_details path.
                    if (Validation()) {
                        JSONObject parent = new JSONObject();
                        JSONArray commentJSONArray= new JSONArray();
                        try {
                            JSONObject obj = new JSONObject();
                            obj.put("ExpensePurpose", ""+str_expense_purpose);
                            obj.put("Location", ""+str_location);
                            obj.put("Description", ""+str_description);
                            obj.put("UserId", userId);
                            obj.put("ExpNumber",str_expense_request_id);
                            commentJSONArray.put(obj);
                            parent.put("ExpenseHeaderData",commentJSONArray);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        Log.i("TAG", "parent: "+parent.toString());
                        new ExpenseCreateApi().execute(parent.toString());
                    }
                }
            }
        });

        // Decides by the label text set in onCreate: "CREATE" submits a new header, any other text
        // opens the lines screen for the header at pos.
        des_details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (des_details.getText().toString().equals("CREATE"))
                {
                    if (Validation()) {
                        JSONObject parent = new JSONObject();
                        JSONArray commentJSONArray= new JSONArray();
                        try {
                            JSONObject obj = new JSONObject();
                            obj.put("ExpensePurpose", ""+str_expense_purpose);
                            obj.put("Location", ""+str_location);
                            obj.put("Description", ""+str_description);
                            obj.put("UserId", userId);
                            // ExpNumber is written as an empty literal rather than from
                            // str_expense_request_id, since this path only runs in create mode.
                            obj.put("ExpNumber","");
                            commentJSONArray.put(obj);
                            parent.put("ExpenseHeaderData",commentJSONArray);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        Log.i("TAG", "parent: "+parent.toString());
                        new ExpenseCreateApi().execute(parent.toString());
                    }
                }else {
                    // A header without lines passes only its number; with lines it also passes the
                    // lines, pos and the two flags.
                    if (expenseHeaderViewResponses.get(pos).getExpenseLineViewResponses().size()==0)
                    {
                        Intent registerIntent = new Intent(ExpensesCreateActivity.this, ExpensesLineActivity.class);
                        registerIntent.putExtra("Expense_no",expenseHeaderViewResponses.get(pos).getExpNumber());
                        startActivity(registerIntent);
                    }else {
                        Intent registerIntent = new Intent(ExpensesCreateActivity.this, ExpensesLineActivity.class);
                        registerIntent.putExtra("Expense_no",expenseHeaderViewResponses.get(pos).getExpNumber());
                        registerIntent.putExtra("lineView",expenseHeaderViewResponses.get(pos).getExpenseLineViewResponses());
                        registerIntent.putExtra("pos",pos);
                        registerIntent.putExtra("medit",medit);
                        registerIntent.putExtra("approval",approval);
                        startActivity(registerIntent);
                    }
                }
            }
        });
        // The overlay appears while a picker popup is open; tapping it only hides the overlay
        // itself.
        hidden_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hidden_layout.setVisibility(View.GONE);
            }
        });
        // The flag is set before the popup opens so initView later writes into the purpose field.
        // The adapter receives the popup so it can close it. With an empty list the logging get(0)
        // throws and is caught, so no popup appears until the lookup has returned rows.
        expense_purpose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    expensepurposeboolean=true;
                    final PopupWindow popup;
                    BubbleLayout bubbleLayout = (BubbleLayout) LayoutInflater.from(ExpensesCreateActivity.this).inflate(R.layout.branch_list_bubble, null);
                    popup = BubblePopupHelper.create(ExpensesCreateActivity.this, bubbleLayout);
                    hidden_layout.setVisibility(View.VISIBLE);
                    ListView recyclerView = bubbleLayout.findViewById(R.id.branch_list);
                    madapter = new ExpensePurposeAdapter(ExpensesCreateActivity.this, expensepurpose,popup);
                    recyclerView.setAdapter(madapter);
                    Log.i("TAG", "onClick: "+expensepurpose.get(0));
                    int[] loc_int = new int[2];
                    expense_purpose.getLocationOnScreen(loc_int);
                    bubbleLayout.setArrowDirection(ArrowDirection.TOP_CENTER);
                    // The popup is placed just under the field: with the field's top-left at (40,
                    // 300) and a height of 120 it opens at (40, 420).
                    popup.showAtLocation(expense_purpose, Gravity.NO_GRAVITY, loc_int[0], loc_int[1] + expense_purpose.getHeight());
                }catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        });
        // Same picker as for purpose, but over expenselocation and with the flag false so initView
        // targets the location field.
        expense_loaction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    expensepurposeboolean=false;
                    final PopupWindow popup;
                    BubbleLayout bubbleLayout = (BubbleLayout) LayoutInflater.from(ExpensesCreateActivity.this).inflate(R.layout.branch_list_bubble, null);
                    popup = BubblePopupHelper.create(ExpensesCreateActivity.this, bubbleLayout);
                    hidden_layout.setVisibility(View.VISIBLE);
                    ListView recyclerView = bubbleLayout.findViewById(R.id.branch_list);
                    madapter = new ExpensePurposeAdapter(ExpensesCreateActivity.this, expenselocation,popup);
                    recyclerView.setAdapter(madapter);
                    Log.i("TAG", "onClick: "+expenselocation.get(0));
                    int[] loc_int = new int[2];
                    expense_loaction.getLocationOnScreen(loc_int);
                    bubbleLayout.setArrowDirection(ArrowDirection.TOP_CENTER);
                    popup.showAtLocation(expense_loaction, Gravity.NO_GRAVITY, loc_int[0], loc_int[1] + expense_loaction.getHeight());
                }catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        });
    }
    /**
     * Shows the attachment popup just above the touch point. The layout is measured unbounded
     * first to learn its natural height; a touch at (200, 500) with a measured height of 150 opens
     * it at (200, 350). Its button only dismisses it.
     */
    private void popup(MotionEvent event) {
        LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.attachment_popup,null);
        final PopupWindow popupWindow = new PopupWindow(layout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if(Build.VERSION.SDK_INT>=21){
            popupWindow.setElevation(5.0f);
        }
        TextView popup_id = (TextView)layout.findViewById(R.id.popup_id);
        Button directions = (Button)layout.findViewById(R.id.directions);
        popup_id.setText("Name");
        // A background drawable is set together with outside touch so that taps outside the popup
        // can close it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        directions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });
        popupWindow.setOutsideTouchable(true);
        layout.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int OFFSET_X = (int)event.getX();
        int OFFSET_Y = (int)event.getY()- layout.getMeasuredHeight();
        popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.NO_GRAVITY,OFFSET_X, OFFSET_Y);
        // The decor view's touch listener returns false, so every touch still reaches the normal
        // handling.
        getWindow().getDecorView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
    }
    /**
     * Copies the three fields into the str_ values, then checks purpose, location and description
     * in that order and shows only the first failing message. Only length is checked, so text made
     * of spaces passes.
     */
    private boolean Validation() {
        str_expense_purpose=expense_purpose.getText().toString();
        str_location=expense_loaction.getText().toString();
        str_description=expense_description.getText().toString();
        if (str_expense_purpose.length()==0)
        {
            Constants.showOneButtonAlertDialog("Please select expense purpose", getResources().getString(R.string.app_name),getResources().getString(R.string.ok), this);
            return false;
        }else if (str_location.length()==0)
        {
            Constants.showOneButtonAlertDialog("Please select location", getResources().getString(R.string.app_name),getResources().getString(R.string.ok), this);
            return false;
        }
        else if (str_description.length()==0)
        {
            Constants.showOneButtonAlertDialog("Please enter description", getResources().getString(R.string.app_name),getResources().getString(R.string.ok), this);
            return false;
        }
        return true;
    }
    /**
     * Fetches the purpose lookup from the URL given to execute using JSONParser, then rebuilds the
     * two purpose lists on the UI thread.
     */
    @SuppressLint("StaticFieldLeak")
    public class ExpensePurposeApi extends AsyncTask<String, Integer, String>
    {
        ACProgressFlower dialog = null;
        String response;
        String networkStatus;
        @Override
        protected void onPreExecute()
        {
            // Clearing on the UI thread before the fetch makes a repeated run replace the lists
            // instead of appending to them.
            expensePurposelookupResponses.clear();
            expensepurpose.clear();
            // The status is captured here and read in doInBackground, which returns the literal
            // "no internet" when offline so onPostExecute can tell that apart from a server reply.
            networkStatus = NetworkUtil.getConnectivityStatusString(ExpensesCreateActivity.this);
            dialog = new ACProgressFlower.Builder(ExpensesCreateActivity.this)
                    .direction(ACProgressConstant.DIRECT_CLOCKWISE)
                    .themeColor(Color.WHITE)
                    .fadeColor(Color.DKGRAY).build();
            dialog.show();

        }
        @Override
        protected String doInBackground(String... paramss)
        {
            if (!networkStatus.equalsIgnoreCase("Not connected to Internet"))
            {
                JSONParser googleMapHelper=new JSONParser();
                String url = paramss[0];
                response = googleMapHelper.getJSONFromUrl(url);
                Log.i("TAG", "user response:" + response);
                return response;
            }else {
                return "no internet";
            }
        }

        @Override
        protected void onPostExecute(String result)
        {
            // Null or empty results show "Cannot reach server"; the sentinel shows the connection
            // message; anything else is parsed. Text that is not a JSON object leaves jsonObj null
            // and nothing is shown.
            if(result!=null)
            {
                if (result.equalsIgnoreCase("no internet"))
                {
                    Toast.makeText(ExpensesCreateActivity.this,"Connection error! please check the internet connection",Toast.LENGTH_SHORT).show();
                }else {
                    if (!result.equals(""))
                    {
                        Log.i("TAG", "onPostExecute: ");
                        JSONObject jsonObj = null;
                        try {
                            jsonObj = new JSONObject(result);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (jsonObj != null) {
                            try {
                                // Status, Message and MessageAr must all be present: a missing one
                                // throws before any row is added and the ignored exception leaves
                                // the lists empty. Status itself does not gate the loop.
                                boolean Status = jsonObj.getBoolean("Status");
                                String Message = jsonObj.getString("Message");
                                String MessageAr = jsonObj.getString("MessageAr");
                                JSONArray jsonMainNode = jsonObj.getJSONArray("ExpensePurposeLookup");
                                // A bad entry throws mid-loop; rows already added stay, later ones
                                // are dropped.
                                for (int i = 0; i < jsonMainNode.length(); i++) {
                                    JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);
                                    ExpensePurposelookupResponse expensePurposelookupResponse = new ExpensePurposelookupResponse();
                                    expensePurposelookupResponse.setExpensePurpose(jsonChildNode.getString("ExpensePurpose"));
                                    expensePurposelookupResponses.add(expensePurposelookupResponse);
                                    expensepurpose.add(expensePurposelookupResponse.getExpensePurpose());
                                }
                                RecyclerView.LayoutManager mLayoutManager;
                                mLayoutManager = new LinearLayoutManager(ExpensesCreateActivity.this);
                                ((LinearLayoutManager) mLayoutManager).setOrientation(RecyclerView.VERTICAL);

                            }
                            catch (JSONException ignored)
                            {
                            }
                        }
                    }else {
                        Toast.makeText(ExpensesCreateActivity.this,"Cannot reach server",Toast.LENGTH_SHORT).show();
                    }
                }
            }
            else
            {
                Toast.makeText(ExpensesCreateActivity.this,"Cannot reach server",Toast.LENGTH_SHORT).show();
            }
            // The progress dialog is dismissed on every path, including the offline and
            // parse-failure ones.
            if (dialog != null) {
                dialog.dismiss();
            }
            super.onPostExecute(result);
        }

    }
    /**
     * Same flow as ExpensePurposeApi for the location lookup; the picker shows each entry's
     * Location, while Description is kept only in the model list.
     */
    @SuppressLint("StaticFieldLeak")
    public class ExpenseLoactionApi extends AsyncTask<String, Integer, String>
    {
        ACProgressFlower dialog = null;
        String response;
        String networkStatus;
        @Override
        protected void onPreExecute()
        {
            // Cleared before the fetch so a rerun replaces rather than extends the location list.
            expenseLocationResponses.clear();
            expenselocation.clear();
            networkStatus = NetworkUtil.getConnectivityStatusString(ExpensesCreateActivity.this);
            dialog = new ACProgressFlower.Builder(ExpensesCreateActivity.this)
                    .direction(ACProgressConstant.DIRECT_CLOCKWISE)
                    .themeColor(Color.WHITE)
                    .fadeColor(Color.DKGRAY).build();
            dialog.show();

        }
        @Override
        protected String doInBackground(String... paramss)
        {
            if (!networkStatus.equalsIgnoreCase("Not connected to Internet"))
            {
                JSONParser googleMapHelper=new JSONParser();
                String url = paramss[0];
                response = googleMapHelper.getJSONFromUrl(url);
                Log.i("TAG", "user response:" + response);
                return response;
            }else {
                return "no internet";
            }
        }

        @Override
        protected void onPostExecute(String result)
        {
            if(result!=null)
            {
                if (result.equalsIgnoreCase("no internet"))
                {
                    Toast.makeText(ExpensesCreateActivity.this,"Connection error! please check the internet connection",Toast.LENGTH_SHORT).show();
                }else {
                    if (!result.equals(""))
                    {
                        Log.i("TAG", "onPostExecute: ");
                        JSONObject jsonObj = null;
                        try {
                            jsonObj = new JSONObject(result);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (jsonObj != null) {
                            try {
                                boolean Status = jsonObj.getBoolean("Status");
                                String Message = jsonObj.getString("Message");
                                String MessageAr = jsonObj.getString("MessageAr");
                                // As with purposes, a missing header key or array throws before
                                // any row is added, and the ignored exception leaves the list
                                // empty.
                                JSONArray jsonMainNode = jsonObj.getJSONArray("ExpenseLocationLookup");
                                for (int i = 0; i < jsonMainNode.length(); i++) {
                                    JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);
                                    ExpenseLocationResponse expenseLocationResponse = new ExpenseLocationResponse();
                                    expenseLocationResponse.setDescription(jsonChildNode.getString("Description"));
                                    expenseLocationResponse.setLocation(jsonChildNode.getString("Location"));
                                    expenseLocationResponses.add(expenseLocationResponse);
                                    expenselocation.add(expenseLocationResponse.getLocation());
                                }
                                RecyclerView.LayoutManager mLayoutManager;
                                mLayoutManager = new LinearLayoutManager(ExpensesCreateActivity.this);
                                ((LinearLayoutManager) mLayoutManager).setOrientation(RecyclerView.VERTICAL);

                            }
                            catch (JSONException ignored)
                            {
                            }
                        }
                    }else {
                        Toast.makeText(ExpensesCreateActivity.this,"Cannot reach server",Toast.LENGTH_SHORT).show();
                    }
                }
            }
            else
            {
                Toast.makeText(ExpensesCreateActivity.this,"Cannot reach server",Toast.LENGTH_SHORT).show();
            }
            if (dialog != null) {
                dialog.dismiss();
            }
            super.onPostExecute(result);
        }

    }
    /**
     * Posts the ExpenseHeaderData JSON given to execute to the header endpoint with Basic
     * authentication, then shows the server's message in a dialog.
     */
    @SuppressLint("StaticFieldLeak")
    public class ExpenseCreateApi extends AsyncTask<String,Integer,String> {
        String response;
        StringBuilder sb;
        ACProgressFlower dialog = null;
        InputStream inputStream = null;
        String networkStatus;
        ProgressDialog pDialog;

        @Override
        protected void onPreExecute() {
            networkStatus = NetworkUtil.getConnectivityStatusString(ExpensesCreateActivity.this);
            dialog = new ACProgressFlower.Builder(ExpensesCreateActivity.this)
                    .direction(ACProgressConstant.DIRECT_CLOCKWISE)
                    .themeColor(Color.WHITE)
                    .fadeColor(Color.DKGRAY).build();
            dialog.show();
        }

        @Override
        protected String doInBackground(String... arg) {

            if (!networkStatus.equalsIgnoreCase("Not connected to Internet")) {
                try {
                    // The credentials are joined as "name:password" and encoded with NO_WRAP, so
                    // the header value contains no line break.
                    String userName = Constants.API_USER_NAME+":"+Constants.API_PASSWORD;
                    HttpClient httpClient = new DefaultHttpClient();
                    HttpPost httpPost = new HttpPost(Constants.getExpenseCreateHeader);
                    Log.i("TAG", "doInBackground: "+Constants.getExpenseCreateHeader);
                    String base64EncodedCredentials = Base64.encodeToString(userName.getBytes(),Base64.NO_WRAP);
                    httpPost.setHeader(new BasicHeader("Authorization", "Basic " + base64EncodedCredentials));
                    // The body is sent as UTF-8 JSON; the reply, by contrast, is decoded as
                    // UTF-16LE in convertInputStreamToString.
                    StringEntity se = new StringEntity(arg[0],"UTF-8");
                    httpPost.setEntity(se);
                    httpPost.setHeader("Accept", "application/json");
                    httpPost.setHeader("Content-type", "application/json");

                    HttpResponse httpResponse = httpClient.execute(httpPost);
                    inputStream = httpResponse.getEntity().getContent();
                    if (inputStream != null) {
                        response = convertInputStreamToString(inputStream);
                        return response;
                    }

                } catch (Exception e) {
                    // The inner try keeps a failure while logging from escaping; after any
                    // exception response is still null, so onPostExecute shows "Cannot reach
                    // server".
                    try {
                        Log.d("InputStream", e.getLocalizedMessage());
                    } catch (Exception e1) {
                        Log.e("Buffer Error", "Error converting result " + e1.toString());
                    }
                }
                Log.i("TAG", "user response:" + response);
                return response;

            }else {
                return "no internet";
            }
        }

        @Override
        protected void onPostExecute(String result) {

            // Null or empty replies show "Cannot reach server" and the sentinel shows the
            // connection message; only a parsed JSON object leads to a dialog.
            if (result != null) {
                if (result.equalsIgnoreCase("no internet")) {
                    Toast.makeText(ExpensesCreateActivity.this, "Connection error! please check the internet connection", Toast.LENGTH_SHORT).show();
                } else {
                    if (!result.equals("")) {
                        Log.d("TAG", "onPostExecute: else " + result);
                        JSONObject jsonObj = null;
                        try {
                            jsonObj = new JSONObject(result);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (jsonObj != null) {
                            try {
                                boolean Status = jsonObj.getBoolean("Status");
                                String Message = jsonObj.getString("Message");
                                String MessageAr = jsonObj.getString("MessageAr");
                                // TransactionId is read before Status is checked. A reply without
                                // it yields an empty number, so the dialog still appears.
                                String expense_no = jsonObj.optString("TransactionId");
                                // On success the dialog cannot be cancelled; its OK button closes
                                // this screen and opens the lines screen for the header.
                                if (Status)
                                {
                                    AlertDialog.Builder customBuilder = new AlertDialog.Builder(
                                            ExpensesCreateActivity.this);
                                    LayoutInflater customLayout = getLayoutInflater();
                                    @SuppressLint("InflateParams") View dialogView = customLayout.inflate(R.layout.alert_dialog, null);
                                    customBuilder.setView(dialogView);
                                    customBuilder.setCancelable(false);
                                    TextView title=dialogView.findViewById(R.id.title);
                                    TextView desc=dialogView.findViewById(R.id.desc);
                                    TextView pos_btn=dialogView.findViewById(R.id.pos_btn);
                                    TextView ngt_btn=dialogView.findViewById(R.id.ngt_btn);
                                    ngt_btn.setVisibility(View.GONE);
                                    title.setText(getResources().getString(R.string.app_name));
                                    pos_btn.setText( getResources().getString(R.string.ok));
                                    desc.setText(Message);
                                    final AlertDialog finalCustomDialog = customBuilder.create();
                                    finalCustomDialog.show();
                                    pos_btn.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            finalCustomDialog.dismiss();
                                            // finish() only marks the activity to close once this
                                            // callback returns, so the startActivity calls below
                                            // still run from it.
                                            ExpensesCreateActivity.this.finish();
                                            // A null or empty list means the screen is in create
                                            // mode. The new header's number then comes only from
                                            // the response's TransactionId.
                                            if (expenseHeaderViewResponses==null || expenseHeaderViewResponses.isEmpty())
                                            {
                                                Intent registerIntent = new Intent(ExpensesCreateActivity.this, ExpensesLineActivity.class);
                                                registerIntent.putExtra("Expense_no",expense_no);
                                                startActivity(registerIntent);
                                            }else {
                                                // Edit mode resubmitted an existing header: without
                                                // lines only its number is passed, otherwise the
                                                // lines, pos and flags go along as from the
                                                // des_details handler.
                                                if (expenseHeaderViewResponses.get(pos).getExpenseLineViewResponses().size()==0)
                                                {
                                                    Intent registerIntent = new Intent(ExpensesCreateActivity.this, ExpensesLineActivity.class);
                                                    registerIntent.putExtra("Expense_no",expenseHeaderViewResponses.get(pos).getExpNumber());
                                                    startActivity(registerIntent);
                                                }else {
                                                    Intent registerIntent = new Intent(ExpensesCreateActivity.this, ExpensesLineActivity.class);
                                                    registerIntent.putExtra("Expense_no", expenseHeaderViewResponses.get(pos).getExpNumber());
                                                    registerIntent.putExtra("lineView",expenseHeaderViewResponses.get(pos).getExpenseLineViewResponses());
                                                    registerIntent.putExtra("pos",pos);
                                                    registerIntent.putExtra("medit",medit);
                                                    registerIntent.putExtra("approval",approval);
                                                    startActivity(registerIntent);
                                                }
                                            }
                                        }
                                    });
                                    // The dialog width is set to 85% of the screen width after
                                    // show(); on a 1080-pixel-wide display that is 918 pixels,
                                    // with the height left to wrap the content.
                                    WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
                                    Window window = finalCustomDialog.getWindow();
                                    window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                    layoutParams.copyFrom(window.getAttributes());
                                    Display display = getWindowManager().getDefaultDisplay();
                                    Point size = new Point();
                                    int width;
                                    display.getSize(size);
                                    width = size.x;
                                    double d = width * 0.85;
                                    layoutParams.width = (int) d;
                                    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                                    window.setAttributes(layoutParams);
                                }else {
                                    AlertDialog.Builder customBuilder = new AlertDialog.Builder(
                                            ExpensesCreateActivity.this);
                                    LayoutInflater customLayout = getLayoutInflater();
                                    @SuppressLint("InflateParams") View dialogView = customLayout.inflate(R.layout.alert_dialog, null);
                                    customBuilder.setView(dialogView);
                                    customBuilder.setCancelable(false);
                                    TextView title=dialogView.findViewById(R.id.title);
                                    TextView desc=dialogView.findViewById(R.id.desc);
                                    TextView pos_btn=dialogView.findViewById(R.id.pos_btn);
                                    TextView ngt_btn=dialogView.findViewById(R.id.ngt_btn);
                                    ngt_btn.setVisibility(View.GONE);
                                    title.setText(getResources().getString(R.string.app_name));
                                    pos_btn.setText( getResources().getString(R.string.ok));
                                    desc.setText(Message);
                                    final AlertDialog finalCustomDialog = customBuilder.create();
                                    finalCustomDialog.show();

                                    pos_btn.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            finalCustomDialog.dismiss();
                                        }
                                    });
                                    WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
                                    Window window = finalCustomDialog.getWindow();
                                    window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                    layoutParams.copyFrom(window.getAttributes());
                                    Display display = getWindowManager().getDefaultDisplay();
                                    Point size = new Point();
                                    int width;
                                    display.getSize(size);
                                    width = size.x;
                                    double d = width * 0.85;
                                    layoutParams.width = (int) d;
                                    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                                    window.setAttributes(layoutParams);
                                }
                            } catch (JSONException ignored) {
                            }
                        }
                    } else {
                        Toast.makeText(ExpensesCreateActivity.this, "Cannot reach server", Toast.LENGTH_SHORT).show();
                    }
                }
            } else {
                Toast.makeText(ExpensesCreateActivity.this, "Cannot reach server", Toast.LENGTH_SHORT).show();
            }
            if (dialog != null) {
                dialog.dismiss();
            }
            super.onPostExecute(result);
        }
    }
    /**
     * Reads the whole stream as UTF-16LE text, line by line, through an 8-character buffer. Lines
     * are joined with no separator, so "a\nb" becomes "ab".
     */
    private static String convertInputStreamToString(InputStream inputStream) throws IOException {
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream, "UTF-16LE"), 8);
        String line = "";
        String result = "";
        try {
            while ((line = bufferedReader.readLine()) != null) {
                result += line;
            }
        } finally {
            // Closing the content stream also releases the HTTP connection, even when reading
            // fails.
            inputStream.close();
        }
        return result;
    }
    /**
     * Copies the row at purpose_pos from the list of the picker opened last into its field; both
     * pickers share purpose_pos, so it must index the list picked by expensepurposeboolean.
     */
    public void initView()
    {
        if (expensepurposeboolean)
        {
            expense_purpose.setText(""+expensepurpose.get(purpose_pos));
        }else {
            expense_loaction.setText(""+expenselocation.get(purpose_pos));
        }
    }
}
