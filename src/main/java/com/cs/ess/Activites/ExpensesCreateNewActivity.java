/*
 * Shows one expense claim as a form, either a blank new claim or an existing claim passed in by
 * intent for viewing, editing or approval, and submits it to the server as JSON. onCreate reads
 * the intent and shared preferences, fills the header fields and two index-aligned line lists,
 * wires the click handlers and starts the lookup downloads. Each AsyncTask clears its lists on the
 * UI thread, fetches on a background thread, then parses the reply back into those lists on the UI
 * thread. The init methods read a choice from the public static indices such as expensetype_pos
 * and copy the chosen entry into the form. The update button checks the form, builds header and
 * line arrays, and posts them through ExpenseCreateApi, which closes the screen when the server
 * reports success.
 */
package com.cs.ess.Activites;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cc.cloudist.acplibrary.ACProgressConstant;
import cc.cloudist.acplibrary.ACProgressFlower;

import com.cs.ess.Adapter.ExpensesLineNewAdapter;
import com.cs.ess.JSONParser;
import com.cs.ess.Models.ApprovalGroupResponse;
import com.cs.ess.Models.CurrencyDetailsResponse;
import com.cs.ess.Models.ExpenseBusinessResponse;
import com.cs.ess.Models.ExpenseCatResponse;
import com.cs.ess.Models.ExpenseCreateLineNew;
import com.cs.ess.Models.ExpenseLineNew;
import com.cs.ess.Models.ExpensePersonalEmpResponse;
import com.cs.ess.Models.ExpensePurposeResponse;
import com.cs.ess.Models.ExpenseViewResponse;
import com.cs.ess.R;
import com.cs.ess.SearchDialogs.CustomDialogBusinessTripType;
import com.cs.ess.SearchDialogs.CustomDialogCatType;
import com.cs.ess.SearchDialogs.CustomDialogExpenseApprovalType;
import com.cs.ess.SearchDialogs.CustomDialogExpenseCurrencyTypeNew;
import com.cs.ess.SearchDialogs.CustomDialogExpensePersonalEmp;
import com.cs.ess.SearchDialogs.CustomDialogExpenseType;
import com.cs.ess.Utils.Constants;
import com.cs.ess.Utils.NetworkUtil;
import com.xujiaji.happybubble.Auto;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;
import org.apache.http.protocol.HTTP;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds all screen state in fields, several of them public static. Static lists and flags are
 * shared with every class that reads them and keep their values after this screen closes, which is
 * why onCreate clears the two line lists and reassigns the flags on each start.
 */
public class ExpensesCreateNewActivity extends Activity {
    EditText name, request_id, employee_input, account_remarks_input, approver_group_input, expenses_purpose, business_trip_trans;
    TextView personal_no, position, department, update, employeeChar, accountremarksChar, approvergroupChar;
    LinearLayout update_layout;
    ImageView back_btn, info_icon, remarks_arrow, finance_arrow, expenses_arrow, personal_arrow, attachement;
    /**
     * Being static, this refers to the add-line button of the most recently created instance of
     * this screen.
     */
    public static ImageView plus;
    RelativeLayout request_id_layout, txt_remarks_layout, txt_finance_layout, txt_expense_details_layout, layout_remarks, layout_finance, finance_layout, business_trip_trans_layout, personal_layout;
    /**
     * Selection indices, each -1 until a choice is made. initView2 reads cat_pos, initView3 reads
     * currency_pos and expense_pos, initView reads expensetype_pos, initapprovalView reads
     * expense_approval_pos and initView1 reads expensebusinesstype_pos. Each must index an already
     * loaded list when its method runs, or the list access throws.
     */
    public static int cat_pos = -1, currency_pos = -1, expensetype_pos = -1, expense_approval_pos = -1, expensebusinesstype_pos = -1, expense_pos = -1;
    int expenses_size = 1;
    /**
     * Holds an employee number as text, not a position; initpersonalView compares it
     * case-insensitively against each EmployeeNumber to find the chosen employee.
     */
    public static String expense_pers_emp_pos = "";
    /**
     * str_expense_approver is the group id sent as ApproverGroup and is set only by
     * ExpenseApprovalGroupApi or initapprovalView. str_expense_request_id is the application id of
     * an opened claim and stays null for a new one.
     */
    String str_expense_approver, str_expense_request_id;
    boolean onbehalf_personal = false;
    /**
     * Category text that initView2 writes into the line at cat_pos.
     */
    public static String expensecattype_pos = "";
    /**
     * leave_request is true when an existing claim was opened, medit when it may be edited,
     * approval when it was opened for approval, finance when the user acts as finance on that
     * approval, and onbehalf_view when the claim is filed for another employee. ExpenseFinanceApi
     * can overwrite finance after the screen opens.
     */
    public static boolean approval, finance, medit, leave_request, onbehalf_view;
    public static CustomDialogExpenseCurrencyTypeNew expenseCurrencyType;
    /**
     * Purpose lookup; expenses_purpose_list holds only the names shown in the picker, at the same
     * index as the full response in expenses_purposes so initView can read the Redirection flag.
     */
    ArrayList<ExpensePurposeResponse> expenses_purposes = new ArrayList<>();
    ArrayList<String> expenses_purpose_list = new ArrayList<>();
    /**
     * On-behalf employee lookup. The id list holds labels in the form number - name, in the same
     * sorted order as the responses; the name list keeps the server's order.
     */
    ArrayList<ExpensePersonalEmpResponse> expensePersonalEmpResponses = new ArrayList<>();
    ArrayList<String> expensePersonalEmpidList = new ArrayList<>();
    ArrayList<String> expensePersonalEmpnameList = new ArrayList<>();
    public static CustomDialogCatType customDialogCatType;
    /**
     * Static so the category picker and adapter can reach the category lookup; ExpenseCatApi
     * clears and refills both lists.
     */
    public static ArrayList<ExpenseCatResponse> expenses_cat = new ArrayList<>();
    public static ArrayList<String> expenses_cat_list = new ArrayList<>();
    /**
     * Approval groups: the name list and id list grow together and stay index-aligned, skipping
     * repeated GroupIds, while expenses_approval_group keeps every row the server sent.
     */
    ArrayList<ApprovalGroupResponse> expenses_approval_group = new ArrayList<>();
    ArrayList<String> expenses_approval_group_list = new ArrayList<>();
    ArrayList<String> expenses_approval_group_id_list = new ArrayList<>();
    /**
     * Business trips: expenses_business_trip_list holds labels of the form id - from - to for the
     * picker, and expenses_business_trip_list1 holds the bare id at the same index, which is what
     * initView1 writes into the field.
     */
    ArrayList<ExpenseBusinessResponse> expenses_business_trip = new ArrayList<>();
    ArrayList<String> expenses_business_trip_list1 = new ArrayList<>();
    ArrayList<String> expenses_business_trip_list = new ArrayList<>();
    /**
     * Currency lookup; currency holds labels of the form name - code that initView3 splits on " -
     * " to get the code.
     */
    ArrayList<CurrencyDetailsResponse> currencyDetailsResponses = new ArrayList<>();
    /**
     * Display lines for the adapter, with dates formatted as dd MMM yyyy. It is kept index-aligned
     * with expensesCreateLineNew: every add in this class appends to both lists in the same order.
     */
    public static ArrayList<ExpenseLineNew> expenseLineNew = new ArrayList<>();
    ArrayList<String> currency = new ArrayList<>();
    /**
     * Lines as sent on submit, with dates in MM/dd/yyyy. The submit handler reads every field of
     * each entry and refuses to send while any entry has save set to false.
     */
    public static ArrayList<ExpenseCreateLineNew> expensesCreateLineNew = new ArrayList<>();
    /**
     * Claims passed in under the "list" extra; pos selects the one shown, and it stays null when
     * the extra is absent.
     */
    ArrayList<ExpenseViewResponse.ExpenseClaimRequestDetails> expenseHeaderViewResponses = new ArrayList<>();
    ExpensesLineNewAdapter madapter;
    String userId, onbehalf_userid = "";
    SharedPreferences userPrefs;
    int pos;
    RecyclerView exp_details_list;
    CustomDialogExpensePersonalEmp customDialogExpensePersonalEmp;
    CustomDialogBusinessTripType customDialogBusinessTripType;
    CustomDialogExpenseType customDialogExpenseType;
    CustomDialogExpenseApprovalType customDialogExpenseApprovalType;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with ViewPump so any interceptors set up for the app can change
        // views while this layout is inflated.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_expenses_create_new);
        // Own user id and the stored finance role come from the private USER_PREFS file; the
        // employee name, number, position and department shown for an own claim are read from the
        // same file further down.
        userPrefs = getSharedPreferences("USER_PREFS", Context.MODE_PRIVATE);
        userId = userPrefs.getString("UserId", "");
        finance = userPrefs.getBoolean("financeRole", false);
        try {
            // A missing "list" extra gives null, so the size check throws; the catch then resets
            // leave_request, approval and medit to false and the screen opens as a new claim.
            expenseHeaderViewResponses = (ArrayList<ExpenseViewResponse.ExpenseClaimRequestDetails>) getIntent().getSerializableExtra("list");
            pos = getIntent().getIntExtra("pos", 0);
            medit = getIntent().getBooleanExtra("medit", false);
            approval = getIntent().getBooleanExtra("approval", false);
            // An empty list is treated like a missing one, so the screen opens a new claim; only a
            // non-empty list marks an existing claim.
            if (expenseHeaderViewResponses.size() == 0) {
                leave_request = false;
            } else {
                leave_request = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            leave_request = false;
            approval = false;
            medit = false;
        }
        try {
            // Missing extra defaults to false, so the screen treats the claim as the user's own.
            onbehalf_view = getIntent().getBooleanExtra("onbehalf_view", false);
        } catch (Exception e) {
            e.printStackTrace();
            onbehalf_view = false;
        }
        // The finance role acts on a claim opened for approval; own and on-behalf claims are
        // filed and checked like anyone's.
        finance = finance && approval;

        // Both line lists are static and may still hold lines from a previous visit, so they are
        // emptied before this screen adds its own.
        expenseLineNew.clear();
        expensesCreateLineNew.clear();
        request_id = (EditText) findViewById(R.id.request_id);
        employee_input = (EditText) findViewById(R.id.employee_input);
        account_remarks_input = (EditText) findViewById(R.id.account_remarks_input);
        approver_group_input = (EditText) findViewById(R.id.approver_group_input);
        expenses_purpose = (EditText) findViewById(R.id.expense_purpose);
        business_trip_trans = (EditText) findViewById(R.id.business_trip_trans);
        name = (EditText) findViewById(R.id.name);
        personal_no = (TextView) findViewById(R.id.personal_no);
        position = (TextView) findViewById(R.id.position);
        department = (TextView) findViewById(R.id.department);
        update = (TextView) findViewById(R.id.update);
        update_layout = (LinearLayout) findViewById(R.id.update_layout);
        employeeChar = (TextView) findViewById(R.id.employee_comment_chars);
        accountremarksChar = (TextView) findViewById(R.id.account_remarks_comment_chars);
        approvergroupChar = (TextView) findViewById(R.id.approver_group_comment_chars);
        exp_details_list = (RecyclerView) findViewById(R.id.exp_details_list);
        back_btn = (ImageView) findViewById(R.id.back_btn);
        plus = (ImageView) findViewById(R.id.plus);
        info_icon = (ImageView) findViewById(R.id.info_icon);
        remarks_arrow = (ImageView) findViewById(R.id.remarks_arrow);
        finance_arrow = (ImageView) findViewById(R.id.finance_arrow);
        expenses_arrow = (ImageView) findViewById(R.id.expense_details_arrow);
        attachement = (ImageView) findViewById(R.id.attactment);
        personal_arrow = (ImageView) findViewById(R.id.personal_arrow);
        request_id_layout = (RelativeLayout) findViewById(R.id.request_id_layout);
        txt_remarks_layout = (RelativeLayout) findViewById(R.id.txt_remarks_layout);
        txt_finance_layout = (RelativeLayout) findViewById(R.id.txt_finance_layout);
        txt_expense_details_layout = (RelativeLayout) findViewById(R.id.txt_expense_details_layout);
        layout_remarks = (RelativeLayout) findViewById(R.id.layout_remarks);
        layout_finance = (RelativeLayout) findViewById(R.id.layout_finance);
        finance_layout = (RelativeLayout) findViewById(R.id.finance_layout);
        business_trip_trans_layout = (RelativeLayout) findViewById(R.id.business_trip_trans_layout);
        personal_layout = (RelativeLayout) findViewById(R.id.personal_layout);

        // Existing claim: the header, lines and approver group come from the claim at pos. A new
        // claim goes to the else branch further down, which starts with one blank line.
        if (leave_request) {

            // Read-only view: all header inputs are disabled, the save bar is hidden, the
            // attachment icon is shown and the employee block loses its picker look.
            if (!medit) {

                expenses_purpose.setEnabled(false);
                business_trip_trans.setEnabled(false);
                employee_input.setEnabled(false);
                account_remarks_input.setEnabled(false);
                approver_group_input.setEnabled(false);
                attachement.setVisibility(View.VISIBLE);

                update_layout.setVisibility(View.GONE);

                personal_layout.setBackground(null);
                personal_arrow.setVisibility(View.GONE);

            } else {

                // Edit mode: the employee block looks selectable only for an on-behalf claim, so
                // its arrow and framed background follow onbehalf_view.
                if (onbehalf_view) {

                    personal_layout.setBackground(getResources().getDrawable(R.drawable.shapeedit_leave));
                    personal_arrow.setVisibility(View.VISIBLE);

                } else {

                    personal_layout.setBackground(null);
                    personal_arrow.setVisibility(View.GONE);

                }
                attachement.setVisibility(View.VISIBLE);
                update_layout.setVisibility(View.VISIBLE);
                // In edit mode the accounts remark and approver group stay disabled; they are
                // enabled further down only when finance is true, or by ExpenseFinanceApi.
                account_remarks_input.setEnabled(false);
                approver_group_input.setEnabled(false);

            }

            request_id_layout.setVisibility(View.VISIBLE);

            // Existing claims are saved rather than created, but the same submit handler and the
            // same endpoint serve both cases; ApplicationID in the header carries
            // str_expense_request_id.
            update.setText("SAVE");
            request_id.setText("" + expenseHeaderViewResponses.get(pos).getApplicationId());
            str_expense_request_id = expenseHeaderViewResponses.get(pos).getApplicationId();
            // The claim's own user id becomes onbehalf_userid, so an on-behalf edit is sent and
            // its trips are fetched for the claim's owner, not for the signed-in user.
            onbehalf_userid = expenseHeaderViewResponses.get(pos).getUserId();

            LinearLayoutManager mLayoutManager = new LinearLayoutManager(ExpensesCreateNewActivity.this);
            exp_details_list.setLayoutManager(mLayoutManager);

            // Builds one display line and one submit line for each stored line, in the same order,
            // so a given index refers to the same expense in both lists.
            for (int i = 0; i < expenseHeaderViewResponses.get(pos).getExpenseClaimLinesData().size(); i++) {


                String strdate = expenseHeaderViewResponses.get(pos).getExpenseClaimLinesData().get(i).getDate();
                String strdate2 = expenseHeaderViewResponses.get(pos).getExpenseClaimLinesData().get(i).getDate();
                // The server date is read as yyyy-MM-dd'T'hh:mm:ss; it is written as dd MMM yyyy
                // for display and as MM/dd/yyyy for submission. A new SimpleDateFormat is made for
                // each line.
                SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd'T'hh:mm:ss", Locale.US);
                SimpleDateFormat outputFormat = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
                SimpleDateFormat outputFormat1 = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a", Locale.US);
                SimpleDateFormat outputFormat2 = new SimpleDateFormat("dd MMM yyyy", Locale.US);
                Date date1 = null;
                // If parsing fails, both strdate and strdate2 keep the raw server text, so that
                // text is shown and sent as it came.
                try {
                    date1 = inputFormat.parse(strdate);
                    strdate = outputFormat2.format(date1);
                    strdate2 = outputFormat.format(date1);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                ExpenseLineNew expenseLineNew1 = new ExpenseLineNew();

                expenseLineNew1.setDate(strdate);
                expenseLineNew1.setExpenseCategory(expenseHeaderViewResponses.get(pos).getExpenseClaimLinesData()
                        .get(i).getExpenseCategory());
                expenseLineNew1.setVendorSupplier(expenseHeaderViewResponses.get(pos).getExpenseClaimLinesData()
                        .get(i).getVendor());
                expenseLineNew1.setDetails(expenseHeaderViewResponses.get(pos).getExpenseClaimLinesData()
                        .get(i).getDetails());
                // Amount, exchange rate and approved amount are turned into strings with
                // String.valueOf, and the submit handler parses them back with Double.parseDouble.
                expenseLineNew1.setAmount(String.valueOf(expenseHeaderViewResponses.get(pos).getExpenseClaimLinesData()
                        .get(i).getAmount()));
                expenseLineNew1.setCurrency(expenseHeaderViewResponses.get(pos).getExpenseClaimLinesData()
                        .get(i).getCurrency());
                // Lines loaded from the server count as saved, so they pass the submit check.
                // ExpenseFinanceApi later clears this flag for lines whose approved amount reads
                // "0.0".
                expenseLineNew1.setSave(true);
                expenseLineNew1.setExchangerate(String.valueOf(expenseHeaderViewResponses.get(pos).getExpenseClaimLinesData()
                        .get(i).getExchangeRate()));
                expenseLineNew1.setApproved_amount(String.valueOf(expenseHeaderViewResponses.get(pos).getExpenseClaimLinesData()
                        .get(i).getApprovedAmount()));
                expenseLineNew1.setExpense_details(false);
                // LineRecId ties the line to its stored record and is sent back unchanged on
                // submit; new lines carry an empty string instead.
                expenseLineNew1.setExpenselinerec((expenseHeaderViewResponses.get(pos).getExpenseClaimLinesData()
                        .get(i).getLineRecId()));
                expenseLineNew.add(expenseLineNew1);

                ExpenseCreateLineNew expenseCreateLineNew = new ExpenseCreateLineNew();
                expenseCreateLineNew.setDate(strdate2);
                expenseCreateLineNew.setExpenseCategory(expenseHeaderViewResponses.get(pos).getExpenseClaimLinesData()
                        .get(i).getExpenseCategory());
                expenseCreateLineNew.setVendorSupplier(expenseHeaderViewResponses.get(pos).getExpenseClaimLinesData()
                        .get(i).getVendor());
                expenseCreateLineNew.setDetails(expenseHeaderViewResponses.get(pos).getExpenseClaimLinesData()
                        .get(i).getDetails());
                expenseCreateLineNew.setAmount(String.valueOf(expenseHeaderViewResponses.get(pos).getExpenseClaimLinesData()
                        .get(i).getAmount()));
                expenseCreateLineNew.setCurrency(expenseHeaderViewResponses.get(pos).getExpenseClaimLinesData()
                        .get(i).getCurrency());
                expenseCreateLineNew.setSave(true);
                expenseCreateLineNew.setExchangerate(String.valueOf(expenseHeaderViewResponses.get(pos).getExpenseClaimLinesData()
                        .get(i).getExchangeRate()));
                expenseCreateLineNew.setApproved_amount(String.valueOf(expenseHeaderViewResponses.get(pos).getExpenseClaimLinesData()
                        .get(i).getApprovedAmount()));
                expenseCreateLineNew.setExpenselinerec(expenseHeaderViewResponses.get(pos).getExpenseClaimLinesData()
                        .get(i).getLineRecId());
                expensesCreateLineNew.add(expenseCreateLineNew);

                Log.i("TAG", "expenseline: " + expenseLineNew.size());
                Log.i("TAG", "expenseline2: " + expenseLineNew.size());

            }

            // The adapter gets the claim owner's id for an on-behalf claim and the signed-in
            // user's id otherwise, plus the request id; the same choice is made wherever the
            // adapter is rebuilt.
            if (onbehalf_view) {
                madapter = new ExpensesLineNewAdapter(ExpensesCreateNewActivity.this, expenseLineNew, ExpensesCreateNewActivity.this, currencyDetailsResponses, currency, onbehalf_userid, str_expense_request_id);
            } else {
                madapter = new ExpensesLineNewAdapter(ExpensesCreateNewActivity.this, expenseLineNew, ExpensesCreateNewActivity.this, currencyDetailsResponses, currency, userId, str_expense_request_id);
            }
            exp_details_list.setAdapter(madapter);

            // For a stored claim the trip field shows only when the purpose name equals
            // "BusinessTravel" exactly; initView decides this for a newly chosen purpose from the
            // Redirection flag instead.
            if (expenseHeaderViewResponses.get(pos).getExpensePurposeName().equals("BusinessTravel")) {
                business_trip_trans_layout.setVisibility(View.VISIBLE);
            } else {
                business_trip_trans_layout.setVisibility(View.GONE);
            }
            expenses_purpose.setText("" + expenseHeaderViewResponses.get(pos).getExpensePurpose());
            business_trip_trans.setText("" + expenseHeaderViewResponses.get(pos).getBusinessTripTransaction());
            employee_input.setText("" + expenseHeaderViewResponses.get(pos).getEmployeeComment());
            account_remarks_input.setText("" + expenseHeaderViewResponses.get(pos).getAccountsRemark());
            // An empty approver group is shown as it is; a non-empty one holds a group id, so the
            // group lookup runs and ExpenseApprovalGroupApi puts the matching group name into the
            // field.
            if (expenseHeaderViewResponses.get(pos).getApproverGroup().equalsIgnoreCase("")) {
                approver_group_input.setText("" + expenseHeaderViewResponses.get(pos).getApproverGroup());
            } else {
                new ExpenseApprovalGroupApi().execute(Constants.getExpenseapprovalgroup);
            }

            // Header details come from the claim when it was opened for approval or on behalf of
            // someone; for the user's own claim they come from the saved preferences.
            if (approval) {

                name.setText("" + expenseHeaderViewResponses.get(pos).getRequester());
                personal_no.setText("" + expenseHeaderViewResponses.get(pos).getPersonnelNumber());
                position.setText(": " + expenseHeaderViewResponses.get(pos).getPosition());
                department.setText(": " + expenseHeaderViewResponses.get(pos).getDepartment());

                // Only a finance approver may change the accounts remark and approver group; the
                // submit handler also requires both when finance is true.
                if (finance) {

                    account_remarks_input.setEnabled(true);
                    approver_group_input.setEnabled(true);

                } else {

                    account_remarks_input.setEnabled(false);
                    approver_group_input.setEnabled(false);

                }
            } else if (onbehalf_view) {

                name.setText("" + expenseHeaderViewResponses.get(pos).getRequester());
                personal_no.setText("" + expenseHeaderViewResponses.get(pos).getPersonnelNumber());
                position.setText(": " + expenseHeaderViewResponses.get(pos).getPosition());
                department.setText(": " + expenseHeaderViewResponses.get(pos).getDepartment());
            } else {

                name.setText("" + userPrefs.getString("Empname", ""));
                personal_no.setText("" + userPrefs.getString("personal_no", ""));
                position.setText(": " + userPrefs.getString("Emppos", ""));
                department.setText(": " + userPrefs.getString("depart", ""));
            }

        } else {

            // New claim: one blank line with currency "SAR" and save set to false, so the user has
            // to fill and save it before the submit check passes.
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(ExpensesCreateNewActivity.this);
            exp_details_list.setLayoutManager(mLayoutManager);

            ExpenseLineNew expenseLineNew1 = new ExpenseLineNew();
            expenseLineNew1.setDate("");
            expenseLineNew1.setExpenseCategory("");
            expenseLineNew1.setVendorSupplier("");
            expenseLineNew1.setDetails("");
            expenseLineNew1.setAmount("");
            expenseLineNew1.setCurrency("SAR");
            expenseLineNew1.setSave(false);
            expenseLineNew1.setExchangerate("");
            expenseLineNew1.setApproved_amount("");
            expenseLineNew1.setExpense_details(false);
            expenseLineNew1.setExpenselinerec("");
            expenseLineNew.add(expenseLineNew1);

            ExpenseCreateLineNew expenseCreateLineNew = new ExpenseCreateLineNew();
            expenseCreateLineNew.setDate("");
            expenseCreateLineNew.setExpenseCategory("");
            expenseCreateLineNew.setVendorSupplier("");
            expenseCreateLineNew.setDetails("");
            expenseCreateLineNew.setAmount("");
            expenseCreateLineNew.setCurrency("SAR");
            expenseCreateLineNew.setSave(false);
            expenseCreateLineNew.setExchangerate("");
            expenseCreateLineNew.setApproved_amount("");
            expenseCreateLineNew.setExpenselinerec("");
            expensesCreateLineNew.add(expenseCreateLineNew);

            Log.i("TAG", "expenseline: " + expenseLineNew.size());
            Log.i("TAG", "expenseline2: " + expenseLineNew.size());

            // On a new on-behalf claim, onbehalf_userid is still empty here, so the adapter starts
            // without an owner id until an employee is chosen.
            if (onbehalf_view) {
                madapter = new ExpensesLineNewAdapter(ExpensesCreateNewActivity.this, expenseLineNew, ExpensesCreateNewActivity.this, currencyDetailsResponses, currency, onbehalf_userid, str_expense_request_id);
            } else {
                madapter = new ExpensesLineNewAdapter(ExpensesCreateNewActivity.this, expenseLineNew, ExpensesCreateNewActivity.this, currencyDetailsResponses, currency, userId, str_expense_request_id);
            }

            exp_details_list.setAdapter(madapter);
            account_remarks_input.setEnabled(false);
            approver_group_input.setEnabled(false);
            attachement.setVisibility(View.GONE);
            update_layout.setVisibility(View.VISIBLE);

            // On-behalf new claim: the header starts blank and the employee block becomes a
            // picker; personal_no stays empty until initpersonalView fills it, and the submit
            // check refuses an empty personal_no.
            if (onbehalf_view) {

                personal_layout.setBackground(getResources().getDrawable(R.drawable.shapeedit_leave));
                personal_arrow.setVisibility(View.VISIBLE);

                request_id_layout.setVisibility(View.GONE);

                name.setText("");
                personal_no.setText("");
                position.setText(": ");
                department.setText(": ");

            } else {

                personal_layout.setBackground(null);
                personal_arrow.setVisibility(View.GONE);

                request_id_layout.setVisibility(View.GONE);

                name.setText("" + userPrefs.getString("Empname", ""));
                personal_no.setText("" + userPrefs.getString("personal_no", ""));
                position.setText(": " + userPrefs.getString("Emppos", ""));
                department.setText(": " + userPrefs.getString("depart", ""));
            }
            // The same button sends both new and edited claims; only its label changes.
            update.setText("CREATE");

        }

        // Closes the screen without sending anything; any lines added stay in the static lists
        // until the next onCreate clears them.
        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The attachment icon is visible only for an existing claim, so expenseHeaderViewResponses
        // and pos are set here. In edit mode the attachment editor opens and this screen closes;
        // otherwise a viewer opens on top of it.
        attachement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (medit) {
                    Intent intent = new Intent(ExpensesCreateNewActivity.this, LeaveAttachmentActivity.class);
                    intent.putExtra("requestid", expenseHeaderViewResponses.get(pos).getApplicationId());
                    intent.putExtra("requesttype", "ExpenseClaimRequest");
                    startActivity(intent);
                    finish();
                } else {
                    Intent intent = new Intent(ExpensesCreateNewActivity.this, ViewAttachmentActivity.class);
                    intent.putExtra("requestid", expenseHeaderViewResponses.get(pos).getApplicationId());
                    intent.putExtra("requesttype", "ExpenseClaimRequest");
                    startActivity(intent);

                }
            }
        });


        // Acts only for on-behalf claims. The first tap downloads the employee list and
        // ExpensePersonalEmpApi opens the picker when it finishes; later taps sort the cached list
        // again and open the picker at once.
        personal_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (onbehalf_view) {

                    if (expensePersonalEmpResponses.size() == 0) {

                        new ExpensePersonalEmpApi().execute(Constants.getExpensePersonalEmp);

                    } else {

                        // Orders employees by name ignoring case, the same order
                        // ExpensePersonalEmpApi uses, so the picker labels line up with the
                        // responses passed beside them.
                        Collections.sort(expensePersonalEmpResponses, new Comparator<ExpensePersonalEmpResponse>() {
                            @Override
                            public int compare(ExpensePersonalEmpResponse itm1, ExpensePersonalEmpResponse itm2) {
                                return itm1.getEmployeeName().compareToIgnoreCase(itm2.getEmployeeName());
                            }
                        });

                        // rebuild the display list in sorted order
                        expensePersonalEmpidList.clear();
                        for (int i = 0; i < expensePersonalEmpResponses.size(); i++) {
                            expensePersonalEmpidList.add(expensePersonalEmpResponses.get(i).getEmployeeNumber() + " - "
                                    + expensePersonalEmpResponses.get(i).getEmployeeName());
                        }

                        // The picker gets the labels and the full responses; the chosen number is
                        // later matched in initpersonalView through expense_pers_emp_pos.
                        customDialogExpensePersonalEmp = new CustomDialogExpensePersonalEmp(ExpensesCreateNewActivity.this,
                                expensePersonalEmpidList, expensePersonalEmpResponses, ExpensesCreateNewActivity.this);
                        customDialogExpensePersonalEmp.autoPosition(Auto.AROUND)
                                .setClickedView(personal_layout);
                        customDialogExpensePersonalEmp.show();

                    }


                }
            }
        });

        // Opens the purpose picker on expenses_purpose_list, which stays empty until
        // ExpensePurposeApi has finished.
        expenses_purpose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                customDialogExpenseType = new CustomDialogExpenseType(ExpensesCreateNewActivity.this, expenses_purpose_list, ExpensesCreateNewActivity.this);
                customDialogExpenseType.setClickedView(expenses_purpose);
                customDialogExpenseType.show();

            }
        });

        // The field is clickable only while enabled, which in this class is only when finance is
        // true; the picker lists group names from ExpenseApprovalGroupApi.
        approver_group_input.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                customDialogExpenseApprovalType = new CustomDialogExpenseApprovalType(ExpensesCreateNewActivity.this, expenses_approval_group_list, ExpensesCreateNewActivity.this);
                customDialogExpenseApprovalType.setClickedView(approver_group_input);
                customDialogExpenseApprovalType.show();

            }
        });

        // Trips are loaded per employee, so for an on-behalf claim the picker is refused until an
        // employee has been chosen and personal_no is filled.
        business_trip_trans.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (onbehalf_view) {

                    if (personal_no.getText().toString().length() == 0) {

                        Constants.showOneButtonAlertDialog("Please select personal no.", getResources().getString(R.string.app_name),
                                getResources().getString(R.string.ok), ExpensesCreateNewActivity.this);
                    } else {

                        customDialogBusinessTripType = new CustomDialogBusinessTripType(ExpensesCreateNewActivity.this, expenses_business_trip_list, ExpensesCreateNewActivity.this);
                        customDialogBusinessTripType.setClickedView(business_trip_trans);
                        customDialogBusinessTripType.show();

                    }
                } else {

                    customDialogBusinessTripType = new CustomDialogBusinessTripType(ExpensesCreateNewActivity.this, expenses_business_trip_list, ExpensesCreateNewActivity.this);
                    customDialogBusinessTripType.setClickedView(business_trip_trans);
                    customDialogBusinessTripType.show();
                }
            }
        });


        // Each section header toggles its body between shown and hidden and switches the arrow
        // icon to match: the up arrow when shown, the down arrow when hidden.
        txt_remarks_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (layout_remarks.getVisibility() == View.VISIBLE) {
                    remarks_arrow.setImageDrawable(getResources().getDrawable(R.drawable.black_down_arrow));
                    layout_remarks.setVisibility(View.GONE);
                } else {
                    remarks_arrow.setImageDrawable(getResources().getDrawable(R.drawable.black_top_arrow));
                    layout_remarks.setVisibility(View.VISIBLE);
                }
            }
        });

        txt_finance_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (layout_finance.getVisibility() == View.VISIBLE) {
                    finance_arrow.setImageDrawable(getResources().getDrawable(R.drawable.black_down_arrow));
                    layout_finance.setVisibility(View.GONE);
                } else {
                    finance_arrow.setImageDrawable(getResources().getDrawable(R.drawable.black_top_arrow));
                    layout_finance.setVisibility(View.VISIBLE);
                }
            }
        });

        // Toggles the line list; the add button is hidden in both branches.
        txt_expense_details_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (exp_details_list.getVisibility() == View.VISIBLE) {
                    expenses_arrow.setImageDrawable(getResources().getDrawable(R.drawable.black_down_arrow));
                    exp_details_list.setVisibility(View.GONE);
                    plus.setVisibility(View.GONE);
                } else {
                    expenses_arrow.setImageDrawable(getResources().getDrawable(R.drawable.black_top_arrow));
                    exp_details_list.setVisibility(View.VISIBLE);
                    plus.setVisibility(View.GONE);
                }
            }
        });

        // Shows the guideline text kept in preferences under "guideLines", or an empty dialog body
        // when nothing is stored.
        info_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Constants.showOneButtonAlertDialog(userPrefs.getString("guideLines", ""), "Guidelines",
                        getResources().getString(R.string.ok), ExpensesCreateNewActivity.this);
            }
        });

        // Appends a blank line, currency "SAR" and save set to false, to both lists at the same
        // index, then builds a new adapter over the enlarged display list rather than notifying
        // the old one.
        plus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ExpenseLineNew expenseLineNew1 = new ExpenseLineNew();
                expenseLineNew1.setDate("");
                expenseLineNew1.setExpenseCategory("");
                expenseLineNew1.setVendorSupplier("");
                expenseLineNew1.setDetails("");
                expenseLineNew1.setAmount("");
                expenseLineNew1.setCurrency("SAR");
                expenseLineNew1.setSave(false);
                expenseLineNew1.setExchangerate("");
                expenseLineNew1.setApproved_amount("");
                expenseLineNew1.setExpense_details(false);
                expenseLineNew1.setExpenselinerec("");
                expenseLineNew.add(expenseLineNew1);

                ExpenseCreateLineNew expenseCreateLineNew = new ExpenseCreateLineNew();
                expenseCreateLineNew.setDate("");
                expenseCreateLineNew.setExpenseCategory("");
                expenseCreateLineNew.setVendorSupplier("");
                expenseCreateLineNew.setDetails("");
                expenseCreateLineNew.setAmount("");
                expenseCreateLineNew.setCurrency("SAR");
                expenseCreateLineNew.setSave(false);
                expenseCreateLineNew.setExchangerate("");
                expenseCreateLineNew.setApproved_amount("");
                expenseCreateLineNew.setExpenselinerec("");
                expensesCreateLineNew.add(expenseCreateLineNew);

                Log.i("TAG", "expenseline1: " + expenseLineNew.size());
                if (onbehalf_view) {
                    madapter = new ExpensesLineNewAdapter(ExpensesCreateNewActivity.this, expenseLineNew, ExpensesCreateNewActivity.this, currencyDetailsResponses, currency, onbehalf_userid, str_expense_request_id);
                } else {
                    madapter = new ExpensesLineNewAdapter(ExpensesCreateNewActivity.this, expenseLineNew, ExpensesCreateNewActivity.this, currencyDetailsResponses, currency, userId, str_expense_request_id);
                }
                exp_details_list.setAdapter(madapter);

            }
        });

        // setRawInputType changes only the keyboard's input type and leaves the field's own
        // multi-line handling alone, so the keyboard shows a Done action.
        employee_input.setImeOptions(EditorInfo.IME_ACTION_DONE);
        employee_input.setRawInputType(InputType.TYPE_CLASS_TEXT);

        employee_input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {


            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


            }

            @Override
            public void afterTextChanged(Editable s) {

                String inputString = s.toString();
                // Shows how many of 500 characters remain, for example 500 - 12 = 488 after twelve
                // characters. The count may go below zero, since this code sets no length limit.
                int remaining_characters = 500 - inputString.length();
                employeeChar.setText("" + remaining_characters);
            }
        });


        account_remarks_input.setImeOptions(EditorInfo.IME_ACTION_DONE);
        account_remarks_input.setRawInputType(InputType.TYPE_CLASS_TEXT);

        account_remarks_input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {


            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


            }

            @Override
            public void afterTextChanged(Editable s) {

                String inputString = s.toString();
                // Same 500-character countdown for the accounts remark.
                int remaining_characters = 500 - inputString.length();
                accountremarksChar.setText("" + remaining_characters);
            }
        });

        approver_group_input.setImeOptions(EditorInfo.IME_ACTION_DONE);
        approver_group_input.setRawInputType(InputType.TYPE_CLASS_TEXT);

        approver_group_input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {


            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


            }

            @Override
            public void afterTextChanged(Editable s) {

                String inputString = s.toString();
                // Same 500-character countdown for the approver group field, which also updates
                // when initapprovalView or the group lookup sets its text.
                int remaining_characters = 500 - inputString.length();
                approvergroupChar.setText("" + remaining_characters);
            }
        });

        // NetworkUtil reports no connection with the exact text "Not connected to Internet"; the
        // lookups run only when the status differs from it, and otherwise a single toast is shown.
        String status = NetworkUtil.getConnectivityStatusString(ExpensesCreateNewActivity.this);
        if (!status.equalsIgnoreCase("Not connected to Internet")) {


            // The trip URL is the endpoint followed by "_userId=" and the id. On a new on-behalf
            // claim the id is still empty, so initpersonalView runs this lookup again once an
            // employee is chosen.
            if (onbehalf_view) {
                new ExpenseBusinessTripApi().execute(Constants.getExpenseBusinessTrip + "_userId=" + onbehalf_userid);
            } else {
                new ExpenseBusinessTripApi().execute(Constants.getExpenseBusinessTrip + "_userId=" + userId);
            }


            // Approval needs the group list and the server's finance check for this user and
            // application; the finance answer can change finance and the editable fields after the
            // screen has opened.
            if (approval) {

                new ExpenseApprovalGroupApi().execute(Constants.getExpenseapprovalgroup);
                new ExpenseFinanceApi().execute(Constants.getExpensefinance + "?userId=" + userId + "&applicationId=" + str_expense_request_id);

            }

            // Purpose, category and currency lookups run for every claim type; each task clears
            // its own lists first, so a second run does not add duplicates.
            new ExpensePurposeApi().execute(Constants.getExpensePurposeNew);
            new ExpenseCatApi().execute(Constants.getExpenseCatNew);
            new CurrencyDetailsApi().execute(Constants.getCurrency);

        } else {
            Toast.makeText(getApplicationContext(), R.string.str_connection_error, Toast.LENGTH_SHORT).show();
        }

        // Checks the form, then builds one header and one line per submit line, and sends them.
        // When a check fails, only the first failing message is shown and nothing is sent.
        update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // validateAmount is true only when every submit line has save set to true; with
                // lines loaded from the server this holds unless ExpenseFinanceApi has cleared
                // some flags.
                boolean validateAmount = true;
                for (int i = 0; i < expensesCreateLineNew.size(); i++) {

                    if (!expensesCreateLineNew.get(i).getSave()) {

                        validateAmount = false;

                    }
                }

                boolean flag = false;

                // A finance approver must give an accounts remark and an approver group and have
                // every line saved; employee, purpose and comment are not checked on this path.
                if (finance) {

                    flag = false;

                    if (account_remarks_input.getText().toString().length() == 0) {

                        Constants.showOneButtonAlertDialog("Please enter accounts remark", getResources().getString(R.string.app_name),
                                getResources().getString(R.string.ok), ExpensesCreateNewActivity.this);

                    } else if (approver_group_input.getText().toString().length() == 0) {

                        Constants.showOneButtonAlertDialog("Please select approver group", getResources().getString(R.string.app_name),
                                getResources().getString(R.string.ok), ExpensesCreateNewActivity.this);

                    } else if (!validateAmount) {

                        Constants.showOneButtonAlertDialog("Please save all the expense details", getResources().getString(R.string.app_name),
                                getResources().getString(R.string.ok), ExpensesCreateNewActivity.this);


                    } else {

                        flag = true;

                    }

                } else {

                    // Everyone else must have a chosen employee, a purpose, an employee comment
                    // and every line saved, in that order. A business trip is needed only while
                    // its field is visible.
                    flag = false;

                    if (personal_no.getText().toString().length() == 0) {

                        Constants.showOneButtonAlertDialog("Please select personal no.", getResources().getString(R.string.app_name),
                                getResources().getString(R.string.ok), ExpensesCreateNewActivity.this);

                    } else if (expenses_purpose.getText().toString().length() == 0) {

                        Constants.showOneButtonAlertDialog("Please select expense purpose", getResources().getString(R.string.app_name),
                                getResources().getString(R.string.ok), ExpensesCreateNewActivity.this);

                    } else if (employee_input.getText().toString().length() == 0) {

                        Constants.showOneButtonAlertDialog("Please enter employee comment", getResources().getString(R.string.app_name),
                                getResources().getString(R.string.ok), ExpensesCreateNewActivity.this);

                    } else if (!validateAmount) {

                        Constants.showOneButtonAlertDialog("Please save all the expense details", getResources().getString(R.string.app_name),
                                getResources().getString(R.string.ok), ExpensesCreateNewActivity.this);

                    } else if (business_trip_trans_layout.getVisibility() == View.VISIBLE && business_trip_trans.getText().toString().length() == 0) {

                        Constants.showOneButtonAlertDialog("Please select Business trip transaction", getResources().getString(R.string.app_name),
                                getResources().getString(R.string.ok), ExpensesCreateNewActivity.this);

                    } else {
                        flag = true;
                    }

                }

                if (flag) {

                    // The header array holds exactly one object; the line array holds one object
                    // for each entry in expensesCreateLineNew, in list order.
                    JSONObject finalObject = new JSONObject();
                    JSONArray timesheetRequestDetails = new JSONArray();
                    JSONArray timesheetRequestheader = new JSONArray();
                    try {


                        JSONObject obj1 = new JSONObject();
                        // UserId rules: a finance approver sends an empty UserId, a non-finance
                        // approver sends no UserId key at all, an on-behalf filer sends the
                        // owner's id and everyone else their own id.
                        if (approval) {

                            if (finance) {

                                obj1.put("UserId", "");

                            }

                        } else {

                            if (onbehalf_view) {

                                obj1.put("UserId", onbehalf_userid);

                            } else {

                                obj1.put("UserId", userId);

                            }


                        }
                        // Tells the server whether the finance path was taken; it is the same flag
                        // that chose the checks above.
                        obj1.put("ISFinanceUsr", finance);
                        obj1.put("ExpensePurpose", expenses_purpose.getText().toString());
                        // The trip field holds the bare trip id written by initView1, or the
                        // stored value for an opened claim; it is sent even when the trip field is
                        // hidden.
                        obj1.put("BusinessTripId", business_trip_trans.getText().toString());
                        obj1.put("ApplicationID", str_expense_request_id);
                        obj1.put("EmployeeComment", employee_input.getText().toString());
                        obj1.put("AccountsRemarks", account_remarks_input.getText().toString());
                        // When no group was chosen or matched, str_expense_approver is null, and
                        // Android's JSONObject.put removes the key for a null value, so the header
                        // then has no ApproverGroup.
                        obj1.put("ApproverGroup", str_expense_approver);


                        // An on-behalf claim records the signed-in user as CreatedBy and sets
                        // OnBehalf to "yes"; an own claim sends an empty CreatedBy and "no".
                        if (onbehalf_view) {

                            obj1.put("CreatedBy", userId);
                            obj1.put("OnBehalf", "yes");

                        } else {

                            obj1.put("CreatedBy", "");
                            obj1.put("OnBehalf", "no");

                        }
                        timesheetRequestheader.put(obj1);

                        // Every field is read from the submit list, not the display list, so dates
                        // go out in MM/dd/yyyy.
                        for (int i = 0; i < expensesCreateLineNew.size(); i++) {

                            JSONObject obj = new JSONObject();
                            obj.put("Date", expensesCreateLineNew.get(i).getDate());
                            obj.put("ExpenseCategory", expensesCreateLineNew.get(i).getExpenseCategory());
                            obj.put("Details", expensesCreateLineNew.get(i).getDetails());
                            obj.put("Vendor", expensesCreateLineNew.get(i).getVendorSupplier());
                            obj.put("Currency", expensesCreateLineNew.get(i).getCurrency());
                            // Amount is sent as a number, so each line's amount text must parse as
                            // a double at this point.
                            obj.put("Amount", Double.parseDouble(expensesCreateLineNew.get(i).getAmount()));

                            Log.i("TAG", "onClick: " + expensesCreateLineNew.get(i).getExchangerate());

                            String exchange = expensesCreateLineNew.get(i).getExchangerate();
                            String[] parts1 = exchange.split("\\.");

                            String part11 = expensesCreateLineNew.get(i).getApproved_amount();
                            String[] parts = part11.split("\\.");

                            // Exchange rate and approved amount are sent as text after formatting
                            // with Constants.decimalFormat; they are parsed first, so both must
                            // hold numeric text.
                            String result1 = Constants.decimalFormat.format(Double.parseDouble(expensesCreateLineNew.get(i).getExchangerate()));
                            String result2 = Constants.decimalFormat.format(Double.parseDouble(expensesCreateLineNew.get(i).getApproved_amount()));
                            Log.i("TAG", "str_exchange: " + result1);
                            Log.i("TAG", "exchange: " + Double.parseDouble(result1));
                            double str_apporved = Double.parseDouble(result2);
                            obj.put("ExchangeRate", result1);
                            obj.put("ApprovedAmount", result2);
                            // Each line repeats the header's UserId rule, so header and lines name
                            // the same user.
                            if (approval) {

                                if (finance) {

                                    obj.put("UserId", "");

                                }

                            } else {
                                if (onbehalf_view) {

                                    obj.put("UserId", onbehalf_userid);

                                } else {

                                    obj.put("UserId", userId);

                                }
                            }


                            // Empty for lines added on this screen and the stored record id for
                            // lines loaded from the claim.
                            obj.put("LineRecId", expensesCreateLineNew.get(i).getExpenselinerec());
                            timesheetRequestDetails.put(obj);
                        }

                        // The request body is one object with the header array under
                        // ExpenseClaimRequestHeaderData and the line array under
                        // ExpenseClaimRequestLineData.
                        finalObject.put("ExpenseClaimRequestHeaderData", timesheetRequestheader);
                        finalObject.put("ExpenseClaimRequestLineData", timesheetRequestDetails);

                    } catch (JSONException e) {

                        e.printStackTrace();
                    }

                    // The whole JSON text is passed as the task's single parameter and becomes the
                    // POST body.
                    new ExpenseCreateApi().execute(finalObject.toString());

                    Log.i("TAG", "parent: " + finalObject.toString());
                }


            }
        });
    }

    /**
     * Downloads approval groups, fills the index-aligned name and id lists, and for an opened
     * claim puts the name of the claim's group into the approver field.
     */
    public class ExpenseApprovalGroupApi extends AsyncTask<String, Integer, String> {
        String networkStatus;
        String response = null;
        ACProgressFlower dialog = null;

        /**
         * Runs on the UI thread before the download, so the lists are empty while the spinner
         * shows and a repeated run does not add duplicates.
         */
        protected void onPreExecute() {

            expenses_approval_group.clear();
            expenses_approval_group_list.clear();
            expenses_approval_group_id_list.clear();

            networkStatus = NetworkUtil.getConnectivityStatusString(ExpensesCreateNewActivity.this);
            dialog = new ACProgressFlower.Builder(ExpensesCreateNewActivity.this)
                    .direction(ACProgressConstant.DIRECT_CLOCKWISE)
                    .themeColor(Color.WHITE)
                    .fadeColor(Color.DKGRAY).build();
            dialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            // Checks the connection status read in onPreExecute; when offline, the fixed text "no
            // internet" is returned instead and onPostExecute recognises it.
            if (!networkStatus.equalsIgnoreCase("Not connected to Internet")) {

                JSONParser jsonParser = new JSONParser();
                response = jsonParser.getJSONFromUrl(params[0]);

                Log.i("TAG", "user response:" + response);

                return response;
            }
            return "no internet";
        }

        @Override
        protected void onPostExecute(String result) {
            // null and an empty string both show "Cannot reach server"; "no internet" shows the
            // connection message; anything else is parsed as JSON.
            if (result != null) {
                if (result.equalsIgnoreCase("no internet")) {
                    Toast.makeText(ExpensesCreateNewActivity.this, "Connection error! please check the internet connection", Toast.LENGTH_SHORT).show();
                } else {
                    if (result.equals("")) {
                        Toast.makeText(ExpensesCreateNewActivity.this, "Cannot reach server", Toast.LENGTH_SHORT).show();
                    } else {
                        Log.i("TAG", "onPostExecute: ");
                        JSONObject jsonObject;
                        try {
                            jsonObject = new JSONObject(result);
                            try {

                                // Status and both messages are read but not acted on; a missing
                                // key throws a JSONException into the empty inner catch, which
                                // skips the rest of the parsing.
                                boolean status = jsonObject.getBoolean("Status");
                                String message = jsonObject.getString("Message");
                                String messageAr = jsonObject.getString("MessageAr");


                                // Rows are read in server order; a row lacking GroupId or
                                // UserGroupName stops the loop with the rows before it kept.
                                JSONArray jsonArray = jsonObject.getJSONArray("ExpenseClaimApproverGroupLookup");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                    ApprovalGroupResponse approvalGroupResponse = new ApprovalGroupResponse();

                                    approvalGroupResponse.setGroupId(jsonObject1.getString("GroupId"));
                                    approvalGroupResponse.setUserGroupName(jsonObject1.getString("UserGroupName"));

                                    // A repeated GroupId is left out of the picker lists but still
                                    // added to expenses_approval_group, so only the picker lists
                                    // share indices.
                                    if (!expenses_approval_group_id_list.contains(approvalGroupResponse.getGroupId())) {

                                        expenses_approval_group_list.add(approvalGroupResponse.getUserGroupName());
                                        expenses_approval_group_id_list.add(approvalGroupResponse.getGroupId());
                                    }

                                    expenses_approval_group.add(approvalGroupResponse);

                                    // For an opened claim, the row whose id equals the claim's
                                    // stored group fills the field with its name and sets
                                    // str_expense_approver to the id that will be sent.
                                    if (expenseHeaderViewResponses != null && expenseHeaderViewResponses.size() != 0) {
                                        if (expenseHeaderViewResponses.get(pos).getApproverGroup().equalsIgnoreCase(approvalGroupResponse.getGroupId())) {
                                            approver_group_input.setText("" + approvalGroupResponse.getUserGroupName());
                                            str_expense_approver = approvalGroupResponse.getGroupId();
                                        }
                                    }
                                }

                                LinearLayoutManager mLayoutManager = new LinearLayoutManager(ExpensesCreateNewActivity.this);
                                mLayoutManager.setOrientation(RecyclerView.VERTICAL);

                            } catch (JSONException je) {
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

            } else {
                Toast.makeText(ExpensesCreateNewActivity.this, "Cannot reach server", Toast.LENGTH_SHORT).show();
            }

            // The spinner is dismissed after the result branches, whichever message was shown.
            if (dialog != null)
                dialog.dismiss();
            super.onPostExecute(result);
        }

    }

    /**
     * Downloads expense purposes into the parallel name and response lists used by the purpose
     * picker and initView.
     */
    public class ExpensePurposeApi extends AsyncTask<String, Integer, String> {
        String networkStatus;
        String response = null;
        ACProgressFlower dialog = null;

        protected void onPreExecute() {

            expenses_purposes.clear();
            expenses_purpose_list.clear();

            networkStatus = NetworkUtil.getConnectivityStatusString(ExpensesCreateNewActivity.this);
            dialog = new ACProgressFlower.Builder(ExpensesCreateNewActivity.this)
                    .direction(ACProgressConstant.DIRECT_CLOCKWISE)
                    .themeColor(Color.WHITE)
                    .fadeColor(Color.DKGRAY).build();
            dialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            if (!networkStatus.equalsIgnoreCase("Not connected to Internet")) {

                JSONParser jsonParser = new JSONParser();
                response = jsonParser.getJSONFromUrl(params[0]);

                Log.i("TAG", "user response:" + response);

                return response;
            }
            return "no internet";
        }

        @Override
        protected void onPostExecute(String result) {
            if (result != null) {
                if (result.equalsIgnoreCase("no internet")) {
                    Toast.makeText(ExpensesCreateNewActivity.this, "Connection error! please check the internet connection", Toast.LENGTH_SHORT).show();
                } else {
                    if (result.equals("")) {
                        Toast.makeText(ExpensesCreateNewActivity.this, "Cannot reach server", Toast.LENGTH_SHORT).show();
                    } else {
                        Log.i("TAG", "onPostExecute: ");
                        JSONObject jsonObject;
                        try {
                            jsonObject = new JSONObject(result);
                            try {

                                boolean status = jsonObject.getBoolean("Status");
                                String message = jsonObject.getString("Message");
                                String messageAr = jsonObject.getString("MessageAr");


                                // Each row gives a purpose name and a Redirection flag; the name
                                // goes to the picker list at the same index as the response.
                                JSONArray jsonArray = jsonObject.getJSONArray("ExpenseClaimPurposeLookup");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                    ExpensePurposeResponse expensePurposeResponse = new ExpensePurposeResponse();

                                    expensePurposeResponse.setExpensePurpose(jsonObject1.getString("ExpensePurpose"));
                                    expensePurposeResponse.setRedirection(jsonObject1.getBoolean("Redirection"));
                                    expenses_purpose_list.add(expensePurposeResponse.getExpensePurpose());
                                    expenses_purposes.add(expensePurposeResponse);
                                }

                                LinearLayoutManager mLayoutManager = new LinearLayoutManager(ExpensesCreateNewActivity.this);
                                mLayoutManager.setOrientation(RecyclerView.VERTICAL);

                            } catch (JSONException je) {
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

            } else {
                Toast.makeText(ExpensesCreateNewActivity.this, "Cannot reach server", Toast.LENGTH_SHORT).show();
            }

            if (dialog != null)
                dialog.dismiss();
            super.onPostExecute(result);
        }

    }

    /**
     * Downloads the employees this user may file for, sorts them by name and opens the employee
     * picker as soon as parsing ends.
     */
    public class ExpensePersonalEmpApi extends AsyncTask<String, Integer, String> {
        String networkStatus;
        String response = null;
        ACProgressFlower dialog = null;

        protected void onPreExecute() {

            expensePersonalEmpResponses.clear();
            expensePersonalEmpidList.clear();
            expensePersonalEmpnameList.clear();

            networkStatus = NetworkUtil.getConnectivityStatusString(ExpensesCreateNewActivity.this);
            dialog = new ACProgressFlower.Builder(ExpensesCreateNewActivity.this)
                    .direction(ACProgressConstant.DIRECT_CLOCKWISE)
                    .themeColor(Color.WHITE)
                    .fadeColor(Color.DKGRAY).build();
            dialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            if (!networkStatus.equalsIgnoreCase("Not connected to Internet")) {

                JSONParser jsonParser = new JSONParser();
                response = jsonParser.getJSONFromUrl(params[0]);

                Log.i("TAG", "user response:" + response);

                return response;
            }
            return "no internet";
        }

        @Override
        protected void onPostExecute(String result) {
            if (result != null) {
                if (result.equalsIgnoreCase("no internet")) {
                    Toast.makeText(ExpensesCreateNewActivity.this, "Connection error! please check the internet connection", Toast.LENGTH_SHORT).show();
                } else {
                    if (result.equals("")) {
                        Toast.makeText(ExpensesCreateNewActivity.this, "Cannot reach server", Toast.LENGTH_SHORT).show();
                    } else {
                        Log.i("TAG", "onPostExecute: ");
                        JSONObject jsonObject;
                        try {
                            jsonObject = new JSONObject(result);
                            try {

                                boolean status = jsonObject.getBoolean("Status");
                                String message = jsonObject.getString("Message");
                                String messageAr = jsonObject.getString("MessageAr");

                                // The rows sit under Data, in PersonalEmployeeDetails.
                                JSONObject object = jsonObject.getJSONObject("Data");
                                JSONArray jsonArray = object.getJSONArray("PersonalEmployeeDetails");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                    ExpensePersonalEmpResponse approvalGroupResponse = new ExpensePersonalEmpResponse();

                                    approvalGroupResponse.setUserId(jsonObject1.getString("UserId"));
                                    approvalGroupResponse.setEmployeeNumber(jsonObject1.getString("EmployeeNumber"));
                                    approvalGroupResponse.setEmployeeName(jsonObject1.getString("EmployeeName"));
                                    approvalGroupResponse.setEmployeeDepartment(jsonObject1.getString("EmployeeDepartment"));
                                    approvalGroupResponse.setEmployeePosition(jsonObject1.getString("EmployeePosition"));
                                    approvalGroupResponse.setEmployeeBranch(jsonObject1.getString("EmployeeBranch"));

                                    // The label list is built here in server order and rebuilt
                                    // after sorting; the name list is not rebuilt and keeps server
                                    // order.
                                    expensePersonalEmpResponses.add(approvalGroupResponse);
                                    expensePersonalEmpidList.add(approvalGroupResponse.getEmployeeNumber() + " - "
                                            + approvalGroupResponse.getEmployeeName());
                                    expensePersonalEmpnameList.add(approvalGroupResponse.getEmployeeName());
                                }

                                // Case-insensitive name order, the same comparator the
                                // personal_layout click handler uses on cached data.
                                Collections.sort(expensePersonalEmpResponses, new Comparator<ExpensePersonalEmpResponse>() {
                                    @Override
                                    public int compare(ExpensePersonalEmpResponse itm1, ExpensePersonalEmpResponse itm2) {
                                        return itm1.getEmployeeName().compareToIgnoreCase(itm2.getEmployeeName());
                                    }
                                });

                                // rebuild the display list in sorted order
                                expensePersonalEmpidList.clear();
                                for (int i = 0; i < expensePersonalEmpResponses.size(); i++) {
                                    expensePersonalEmpidList.add(expensePersonalEmpResponses.get(i).getEmployeeNumber() + " - "
                                            + expensePersonalEmpResponses.get(i).getEmployeeName());
                                }

                                // The picker opens here because the first tap on the employee
                                // block only starts this download.
                                customDialogExpensePersonalEmp = new CustomDialogExpensePersonalEmp(ExpensesCreateNewActivity.this,
                                        expensePersonalEmpidList, expensePersonalEmpResponses, ExpensesCreateNewActivity.this);
                                customDialogExpensePersonalEmp.autoPosition(Auto.AROUND)
                                        .setClickedView(personal_layout);
                                customDialogExpensePersonalEmp.show();

                                LinearLayoutManager mLayoutManager = new LinearLayoutManager(ExpensesCreateNewActivity.this);
                                mLayoutManager.setOrientation(RecyclerView.VERTICAL);

                            } catch (JSONException je) {
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

            } else {
                Toast.makeText(ExpensesCreateNewActivity.this, "Cannot reach server", Toast.LENGTH_SHORT).show();
            }

            if (dialog != null)
                dialog.dismiss();
            super.onPostExecute(result);
        }

    }

    /**
     * Downloads expense categories into the two static lists, so the category picker and adapter
     * see the new data without being handed it.
     */
    public class ExpenseCatApi extends AsyncTask<String, Integer, String> {
        String networkStatus;
        String response = null;
        ACProgressFlower dialog = null;

        protected void onPreExecute() {

            // Clears the static lists, so any open reference to them sees them empty until
            // onPostExecute refills them.
            expenses_cat.clear();
            expenses_cat_list.clear();

            networkStatus = NetworkUtil.getConnectivityStatusString(ExpensesCreateNewActivity.this);
            dialog = new ACProgressFlower.Builder(ExpensesCreateNewActivity.this)
                    .direction(ACProgressConstant.DIRECT_CLOCKWISE)
                    .themeColor(Color.WHITE)
                    .fadeColor(Color.DKGRAY).build();
            dialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            if (!networkStatus.equalsIgnoreCase("Not connected to Internet")) {

                JSONParser jsonParser = new JSONParser();
                response = jsonParser.getJSONFromUrl(params[0]);

                Log.i("TAG", "user response:" + response);

                return response;
            }
            return "no internet";
        }

        @Override
        protected void onPostExecute(String result) {
            if (result != null) {
                if (result.equalsIgnoreCase("no internet")) {
                    Toast.makeText(ExpensesCreateNewActivity.this, "Connection error! please check the internet connection", Toast.LENGTH_SHORT).show();
                } else {
                    if (result.equals("")) {
                        Toast.makeText(ExpensesCreateNewActivity.this, "Cannot reach server", Toast.LENGTH_SHORT).show();
                    } else {
                        Log.i("TAG", "onPostExecute: ");
                        JSONObject jsonObject;
                        try {
                            jsonObject = new JSONObject(result);
                            try {

                                boolean status = jsonObject.getBoolean("Status");
                                String message = jsonObject.getString("Message");
                                String messageAr = jsonObject.getString("MessageAr");


                                JSONArray jsonArray = jsonObject.getJSONArray("ExpenseClaimCategoryLookup");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                    ExpenseCatResponse expenseCatResponse = new ExpenseCatResponse();

                                    // Only the category code goes into the picker list; the
                                    // description is kept in the full response at the same index.
                                    expenseCatResponse.setExpenseCategory(jsonObject1.getString("ExpenseCategory"));
                                    expenseCatResponse.setExpenseDescription(jsonObject1.getString("ExpenseDescription"));
                                    expenses_cat_list.add(expenseCatResponse.getExpenseCategory());

                                    expenses_cat.add(expenseCatResponse);
                                }

                                LinearLayoutManager mLayoutManager = new LinearLayoutManager(ExpensesCreateNewActivity.this);
                                mLayoutManager.setOrientation(RecyclerView.VERTICAL);

                            } catch (JSONException je) {
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

            } else {
                Toast.makeText(ExpensesCreateNewActivity.this, "Cannot reach server", Toast.LENGTH_SHORT).show();
            }

            if (dialog != null)
                dialog.dismiss();
            super.onPostExecute(result);
        }

    }

    /**
     * Downloads the business trips of the requested user and builds labelled and bare-id lists for
     * the trip picker and initView1.
     */
    public class ExpenseBusinessTripApi extends AsyncTask<String, Integer, String> {
        String networkStatus;
        String response = null;
        ACProgressFlower dialog = null;

        protected void onPreExecute() {

            // All three trip lists are cleared, so switching employees through initpersonalView
            // replaces the old user's trips rather than adding to them.
            expenses_business_trip.clear();
            expenses_business_trip_list.clear();
            expenses_business_trip_list1.clear();

            networkStatus = NetworkUtil.getConnectivityStatusString(ExpensesCreateNewActivity.this);
            dialog = new ACProgressFlower.Builder(ExpensesCreateNewActivity.this)
                    .direction(ACProgressConstant.DIRECT_CLOCKWISE)
                    .themeColor(Color.WHITE)
                    .fadeColor(Color.DKGRAY).build();
            dialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            if (!networkStatus.equalsIgnoreCase("Not connected to Internet")) {

                JSONParser jsonParser = new JSONParser();
                response = jsonParser.getJSONFromUrl(params[0]);

                Log.i("TAG", "user response:" + response);

                return response;
            }
            return "no internet";
        }

        @Override
        protected void onPostExecute(String result) {
            if (result != null) {
                if (result.equalsIgnoreCase("no internet")) {
                    Toast.makeText(ExpensesCreateNewActivity.this, "Connection error! please check the internet connection", Toast.LENGTH_SHORT).show();
                } else {
                    if (result.equals("")) {
                        Toast.makeText(ExpensesCreateNewActivity.this, "Cannot reach server", Toast.LENGTH_SHORT).show();
                    } else {
                        Log.i("TAG", "onPostExecute: ");
                        JSONObject jsonObject;
                        try {
                            jsonObject = new JSONObject(result);
                            try {

                                boolean status = jsonObject.getBoolean("Status");
                                String message = jsonObject.getString("Message");
                                String messageAr = jsonObject.getString("MessageAr");


                                JSONArray jsonArray = jsonObject.getJSONArray("ExpenseClaimBusinessTripIdLookup");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                    ExpenseBusinessResponse expenseBusinessTripId = new ExpenseBusinessResponse();

                                    expenseBusinessTripId.setBusinessTripId(jsonObject1.getString("BusinessTripId"));
                                    expenseBusinessTripId.setFromDate(jsonObject1.getString("FromDate"));
                                    expenseBusinessTripId.setToDate(jsonObject1.getString("ToDate"));
                                    // Trip dates arrive as dd/MM/yyyy and are shown as dd MMM yyyy
                                    // in the picker label.
                                    SimpleDateFormat inputFormat2 = new SimpleDateFormat("dd MMM yyyy", Locale.US);
                                    SimpleDateFormat inputFormat1 = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
                                    Date fromDate = null, toDate = null;
                                    try {
                                        fromDate = inputFormat1.parse(expenseBusinessTripId.getFromDate());
                                        toDate = inputFormat1.parse(expenseBusinessTripId.getToDate());

                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    }
                                    String strFromDate = inputFormat2.format(fromDate);
                                    String strToDate = inputFormat2.format(toDate);
                                    // The label has the form id - from - to; the bare id goes to
                                    // list1 at the same index, and initView1 writes that id into
                                    // the field.
                                    expenses_business_trip_list.add(expenseBusinessTripId.getBusinessTripId() + " - " + strFromDate + " - " + strToDate);
                                    expenses_business_trip_list1.add(expenseBusinessTripId.getBusinessTripId());
                                    expenses_business_trip.add(expenseBusinessTripId);
                                }

                                LinearLayoutManager mLayoutManager = new LinearLayoutManager(ExpensesCreateNewActivity.this);
                                mLayoutManager.setOrientation(RecyclerView.VERTICAL);

                            } catch (JSONException je) {
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

            } else {
                Toast.makeText(ExpensesCreateNewActivity.this, "Cannot reach server", Toast.LENGTH_SHORT).show();
            }

            if (dialog != null)
                dialog.dismiss();
            super.onPostExecute(result);
        }

    }

    /**
     * Downloads currencies and builds labels of the form name - code, which initView3 splits to
     * get the code for a line.
     */
    public class CurrencyDetailsApi extends AsyncTask<String, Integer, String> {
        String networkStatus;
        String response = null;
        ACProgressFlower dialog = null;

        protected void onPreExecute() {

            currencyDetailsResponses.clear();
            currency.clear();

            networkStatus = NetworkUtil.getConnectivityStatusString(ExpensesCreateNewActivity.this);
            dialog = new ACProgressFlower.Builder(ExpensesCreateNewActivity.this)
                    .direction(ACProgressConstant.DIRECT_CLOCKWISE)
                    .themeColor(Color.WHITE)
                    .fadeColor(Color.DKGRAY).build();
            dialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            if (!networkStatus.equalsIgnoreCase("Not connected to Internet")) {

                JSONParser jsonParser = new JSONParser();
                response = jsonParser.getJSONFromUrl(params[0]);

                Log.i("TAG", "user response:" + response);

                return response;
            }
            return "no internet";
        }

        @Override
        protected void onPostExecute(String result) {
            if (result != null) {
                if (result.equalsIgnoreCase("no internet")) {
                    Toast.makeText(ExpensesCreateNewActivity.this, "Connection error! please check the internet connection", Toast.LENGTH_SHORT).show();
                } else {
                    if (result.equals("")) {
                        Toast.makeText(ExpensesCreateNewActivity.this, "Cannot reach server", Toast.LENGTH_SHORT).show();
                    } else {
                        Log.i("TAG", "onPostExecute: ");
                        JSONObject jsonObject;
                        try {
                            jsonObject = new JSONObject(result);
                            try {

                                boolean status = jsonObject.getBoolean("Status");
                                String message = jsonObject.getString("Message");
                                String messageAr = jsonObject.getString("MessageAr");


                                // The rows sit under Data, in CurrencyDetails;
                                // currencyDetailsResponses and currency grow together, so they
                                // share indices.
                                JSONObject object = jsonObject.getJSONObject("Data");
                                JSONArray jsonArray = object.getJSONArray("CurrencyDetails");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                    CurrencyDetailsResponse currencyDetailsResponse = new CurrencyDetailsResponse();

                                    currencyDetailsResponse.setCurrency(jsonObject1.getString("Currency"));
                                    currencyDetailsResponse.setName(jsonObject1.getString("Name"));
                                    currencyDetailsResponses.add(currencyDetailsResponse);
                                    currency.add(currencyDetailsResponse.getName() + " - "
                                            + currencyDetailsResponse.getCurrency());
                                }

                                // Logs the first label, which is present only when the server sent
                                // at least one currency.
                                Log.i("TAG", "onPostExecute: " + currency.get(0));

                                LinearLayoutManager mLayoutManager = new LinearLayoutManager(ExpensesCreateNewActivity.this);
                                mLayoutManager.setOrientation(RecyclerView.VERTICAL);

                            } catch (JSONException je) {
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

            } else {
                Toast.makeText(ExpensesCreateNewActivity.this, "Cannot reach server", Toast.LENGTH_SHORT).show();
            }

            if (dialog != null)
                dialog.dismiss();
            super.onPostExecute(result);
        }

    }

    /**
     * Posts the built claim JSON with basic authentication and reports the server's message in a
     * dialog, closing the screen on success.
     */
    public class ExpenseCreateApi extends AsyncTask<String, Integer, String> {
        String networkStatus;
        String response;
        ACProgressFlower dialog = null;
        ProgressDialog pDialog;
        StringBuilder sb;
        InputStream inputStream = null;

        @Override
        protected void onPreExecute() {
            networkStatus = NetworkUtil.getConnectivityStatusString(ExpensesCreateNewActivity.this);
            dialog = new ACProgressFlower.Builder(ExpensesCreateNewActivity.this)
                    .direction(ACProgressConstant.DIRECT_CLOCKWISE)
                    .themeColor(Color.WHITE)
                    .fadeColor(Color.DKGRAY).build();
            dialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            if (!networkStatus.equalsIgnoreCase("Not connected to Internet")) {
                // Uses the Apache HTTP client; its connection manager is shut down in the finally
                // block after each request.
                HttpClient httpClient = new DefaultHttpClient();
                try {
                    String username = Constants.API_USER_NAME;
                    String password = Constants.API_PASSWORD;
                    String credentials = username + ":" + password;
                    HttpPost request = new HttpPost(Constants.getExpenseCreateHeaderNew);
                    Log.i("TAG", "doInBackground: " + Constants.getExpenseCreateHeaderNew);

                    // Basic authentication: user and password from Constants joined by a colon and
                    // Base64-encoded with NO_WRAP, so the header value has no line break.
                    final String authHeader = "Basic " + Base64.encodeToString(credentials.getBytes(), Base64.NO_WRAP);

                    request.setHeader(new BasicHeader("Authorization", authHeader));

                    // The JSON text from the submit handler is sent as a UTF-8 body with JSON
                    // content and accept headers.
                    StringEntity postingString = new StringEntity(params[0], HTTP.UTF_8);
                    request.setEntity(postingString);
                    request.setHeader("Accept", "application/json");
                    request.setHeader("Content-type", "application/json");

                    HttpResponse httpResponse = httpClient.execute(request);
                    inputStream = httpResponse.getEntity().getContent();

                    // Returning from inside the try still runs the finally block, which closes the
                    // stream and shuts down the connection manager.
                    if (inputStream != null) {
                        response = convertInputStreamToString(inputStream);
                        return response;
                    }

                } catch (Exception e) {

                    // Any failure during the request is only logged; response stays null and
                    // onPostExecute then shows "Cannot reach server".
                    try {
                        Log.d("InputStream", e.getLocalizedMessage());
                    } catch (Exception e2) {
                        Log.e("Buffer Error", "Error converting result " + e2.toString());
                    }
                } finally {
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    httpClient.getConnectionManager().shutdown();
                }
                Log.i("TAG", "user response:" + response);

                return response;
            }
            return "no internet";
        }

        @Override
        protected void onPostExecute(String result) {
            if (result != null) {
                if (result.equalsIgnoreCase("no internet")) {
                    Toast.makeText(ExpensesCreateNewActivity.this, "Connection error! please check the internet connection", Toast.LENGTH_SHORT).show();
                } else {
                    if (result.equals("")) {
                        Toast.makeText(ExpensesCreateNewActivity.this, "Cannot reach server", Toast.LENGTH_SHORT).show();
                    } else {

                        Log.d("TAG", "onPostExecute: else " + result);
                        JSONObject jsonObject;
                        try {
                            jsonObject = new JSONObject(result);
                            try {

                                // Status chooses the dialog; Message is shown either way, while
                                // MessageAr is read but not shown.
                                boolean status = jsonObject.getBoolean("Status");

                                String message = jsonObject.getString("Message");
                                String messageAr = jsonObject.getString("MessageAr");

                                // Success dialog: not cancelable and without a negative button, so
                                // OK is the only way out, and it closes this screen.
                                if (status) {
                                    final AlertDialog.Builder builder = new AlertDialog.Builder(ExpensesCreateNewActivity.this);
                                    final View customLayout = getLayoutInflater().inflate(R.layout.alert_dialog, null);
                                    builder.setView(customLayout);
                                    builder.setCancelable(false);
                                    TextView title = customLayout.findViewById(R.id.title);
                                    TextView desc = customLayout.findViewById(R.id.desc);
                                    TextView posbtn = customLayout.findViewById(R.id.pos_btn);
                                    TextView ngt_btn = customLayout.findViewById(R.id.ngt_btn);
                                    ngt_btn.setVisibility(View.GONE);
                                    title.setText(getResources().getString(R.string.app_name));
                                    posbtn.setText(getResources().getString(R.string.ok));
                                    desc.setText(message);
                                    final AlertDialog finalCustomDialog = builder.create();
                                    finalCustomDialog.show();
                                    posbtn.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            finalCustomDialog.dismiss();
                                            // Closing returns to the screen underneath; the static
                                            // line lists keep the sent lines until the next
                                            // onCreate clears them.
                                            finish();
                                        }
                                    });
                                    WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                                    Window window = finalCustomDialog.getWindow();
                                    window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                    lp.copyFrom(window.getAttributes());
                                    // dialog width is 85% of the screen width
                                    Display display = getWindowManager().getDefaultDisplay();
                                    Point size = new Point();
                                    display.getSize(size);
                                    int screenWidth = size.x;

                                    // The window is set to 85 percent of the display width, for
                                    // example 1080 pixels give 918; height wraps the content.
                                    double d = screenWidth * 0.85;
                                    lp.width = (int) d;
                                    lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                                    window.setAttributes(lp);

                                } else {
                                    // Failure dialog: built like the success one, but OK only
                                    // dismisses it, so the form stays open with its data for
                                    // correction.
                                    final AlertDialog.Builder builder = new AlertDialog.Builder(ExpensesCreateNewActivity.this);
                                    final View customLayout = getLayoutInflater().inflate(R.layout.alert_dialog, null);
                                    builder.setView(customLayout);
                                    builder.setCancelable(false);
                                    TextView title = customLayout.findViewById(R.id.title);
                                    TextView desc = customLayout.findViewById(R.id.desc);
                                    TextView posbtn = customLayout.findViewById(R.id.pos_btn);
                                    TextView ngt_btn = customLayout.findViewById(R.id.ngt_btn);
                                    ngt_btn.setVisibility(View.GONE);
                                    title.setText(getResources().getString(R.string.app_name));
                                    posbtn.setText(getResources().getString(R.string.ok));
                                    desc.setText(message);
                                    final AlertDialog finalCustomDialog = builder.create();
                                    finalCustomDialog.show();
                                    posbtn.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            finalCustomDialog.dismiss();
                                        }
                                    });
                                    WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                                    Window window = finalCustomDialog.getWindow();
                                    window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                    lp.copyFrom(window.getAttributes());
                                    // dialog width is 85% of the screen width
                                    Display display = getWindowManager().getDefaultDisplay();
                                    Point size = new Point();
                                    display.getSize(size);
                                    int screenWidth = size.x;

                                    double d = screenWidth * 0.85;
                                    lp.width = (int) d;
                                    lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                                    window.setAttributes(lp);

                                }

                            } catch (JSONException je) {
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                }

            } else {
                // Reached when doInBackground returned null, which happens when the request threw
                // or the response had no content stream.
                Toast.makeText(ExpensesCreateNewActivity.this, "Cannot reach server", Toast.LENGTH_SHORT).show();
            }

            if (dialog != null)
                dialog.dismiss();
            super.onPostExecute(result);
        }

    }

    // the server answers in UTF-16LE
    private static String convertInputStreamToString(InputStream inputStream) throws IOException {
        // Reads the body as UTF-16LE through an 8-character buffer and joins the lines with no
        // separators, so line breaks are dropped; that does not affect JSON.
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream, "UTF-16LE"), 8);
        String line = "";
        String result = "";
        while ((line = bufferedReader.readLine()) != null)
            result += line;

        inputStream.close();
        return result;

    }

    /**
     * Looks up the chosen employee by number, copies their id and details into the header, then
     * reloads that employee's trips. If no number matches, the header and onbehalf_userid keep
     * their old values, but the trip field is still cleared and the trips still reloaded.
     */
    public void initpersonalView() {

        for (int i = 0; i < expensePersonalEmpResponses.size(); i++) {

            if (expensePersonalEmpResponses.get(i).getEmployeeNumber().equalsIgnoreCase(expense_pers_emp_pos)) {

                // This id becomes the claim's UserId, goes into the trip lookup URL and is passed
                // to adapters built from now on.
                onbehalf_userid = expensePersonalEmpResponses.get(i).getUserId();
                personal_no.setText("" + expensePersonalEmpResponses.get(i).getEmployeeNumber());
                name.setText("" + expensePersonalEmpResponses.get(i).getEmployeeName());
                position.setText("" + expensePersonalEmpResponses.get(i).getEmployeePosition());
                department.setText("" + expensePersonalEmpResponses.get(i).getEmployeeDepartment());

                break;
            }

        }


        // Trips belong to one employee, so any trip chosen for the previous employee is cleared
        // before the new list loads.
        business_trip_trans.setText("");
        new ExpenseBusinessTripApi().execute(Constants.getExpenseBusinessTrip + "_userId=" + onbehalf_userid);
        // Hides the picker built by the personal_layout handler or ExpensePersonalEmpApi; one of
        // them must have run before this method.
        customDialogExpensePersonalEmp.hide();
    }

    /**
     * Stores the group id that will be sent and shows its name; both come from the same index
     * because the two lists are filled together and skip the same duplicates.
     */
    public void initapprovalView() {

        str_expense_approver = expenses_approval_group_id_list.get(expense_approval_pos);
        approver_group_input.setText("" + expenses_approval_group_list.get(expense_approval_pos));
        customDialogExpenseApprovalType.hide();

    }

    /**
     * Shows the chosen purpose and shows or hides the trip field from that purpose's Redirection
     * flag; expenses_purpose_list and expenses_purposes share indices.
     */
    public void initView() {

        expenses_purpose.setText("" + expenses_purpose_list.get(expensetype_pos));
        if (expenses_purposes.get(expensetype_pos).getRedirection()) {
            business_trip_trans_layout.setVisibility(View.VISIBLE);
        } else {
            business_trip_trans_layout.setVisibility(View.GONE);
        }
        customDialogExpenseType.hide();

    }

    /**
     * Writes the bare trip id from list1, not the id - from - to label shown in the picker,
     * because the field's text is sent as BusinessTripId.
     */
    public void initView1() {

        business_trip_trans.setText("" + expenses_business_trip_list1.get(expensebusinesstype_pos));

        customDialogBusinessTripType.hide();

    }

    /**
     * Puts expensecattype_pos into the display line at cat_pos and refreshes the current adapter
     * in place.
     */
    public void initView2() {

        expenseLineNew.get(cat_pos).setExpenseCategory(expensecattype_pos);

        madapter.notifyDataSetChanged();
        customDialogCatType.hide();
    }

    /**
     * Splits the chosen label on " - " and keeps the second part, so a label "Name - Code" gives
     * "Code" as the line's currency.
     */
    public void initView3() {
        Log.i("TAG", "initView3: " + expense_pos);
        String cur = currency.get(currency_pos);

        String[] parts6 = cur.split(" - ");
        expenseLineNew.get(expense_pos).setCurrency(parts6[1]);

        // Builds a new adapter over the changed list, choosing the user id the same way as
        // onCreate.
        if (onbehalf_view) {
            madapter = new ExpensesLineNewAdapter(ExpensesCreateNewActivity.this, expenseLineNew, ExpensesCreateNewActivity.this, currencyDetailsResponses, currency, onbehalf_userid, str_expense_request_id);
        } else {
            madapter = new ExpensesLineNewAdapter(ExpensesCreateNewActivity.this, expenseLineNew, ExpensesCreateNewActivity.this, currencyDetailsResponses, currency, userId, str_expense_request_id);
        }
        exp_details_list.setAdapter(madapter);
        // expenseCurrencyType is a static field, so the picker being hidden is the one last stored
        // there.
        expenseCurrencyType.hide();
        // Forces the soft keyboard to show again after the picker closes.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        }

    }

    /**
     * Asks the server whether this user has the finance role for the opened application and
     * switches the form between finance editing and read-only.
     */
    public class ExpenseFinanceApi extends AsyncTask<String, Integer, String> {
        String networkStatus;
        String response = null;
        ACProgressFlower dialog = null;

        protected void onPreExecute() {

            networkStatus = NetworkUtil.getConnectivityStatusString(ExpensesCreateNewActivity.this);
            dialog = new ACProgressFlower.Builder(ExpensesCreateNewActivity.this)
                    .direction(ACProgressConstant.DIRECT_CLOCKWISE)
                    .themeColor(Color.WHITE)
                    .fadeColor(Color.DKGRAY).build();
            dialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            if (!networkStatus.equalsIgnoreCase("Not connected to Internet")) {

                JSONParser jsonParser = new JSONParser();
                response = jsonParser.getJSONFromUrl(params[0]);

                Log.i("TAG", "user response:" + response);

                return response;
            }
            return "no internet";
        }

        @Override
        protected void onPostExecute(String result) {
            if (result != null) {
                if (result.equalsIgnoreCase("no internet")) {
                    Toast.makeText(ExpensesCreateNewActivity.this, "Connection error! please check the internet connection", Toast.LENGTH_SHORT).show();
                } else {
                    if (result.equals("")) {
                        Toast.makeText(ExpensesCreateNewActivity.this, "Cannot reach server", Toast.LENGTH_SHORT).show();
                    } else {
                        Log.i("TAG", "onPostExecute: ");
                        JSONObject jsonObject;
                        try {
                            jsonObject = new JSONObject(result);
                            try {

                                boolean status = jsonObject.getBoolean("Status");
                                String message = jsonObject.getString("Message");
                                String messageAr = jsonObject.getString("MessageAr");


                                // The rows sit under Data, in IsFinanceUser; each row overwrites
                                // finance, so the last row decides the result.
                                JSONObject object = jsonObject.getJSONObject("Data");
                                JSONArray jsonArray = object.getJSONArray("IsFinanceUser");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);

                                    String uid = jsonObject1.getString("UserId");
                                    finance = jsonObject1.getBoolean("FinanceRole");

                                    // Finance: remark and group become editable, the button reads
                                    // SAVE and the save bar shows, replacing what onCreate set
                                    // from the stored role.
                                    if (finance) {
                                        account_remarks_input.setEnabled(true);
                                        account_remarks_input.setFocusable(true);
                                        approver_group_input.setEnabled(true);

                                        update.setText("SAVE");
                                        update_layout.setVisibility(View.VISIBLE);
                                        // Lines whose approved amount text is exactly "0.0" are
                                        // marked unsaved in both lists, so the submit check fails
                                        // until finance saves an approved amount for each.
                                        for (int k = 0; k < expenseLineNew.size(); k++) {

                                            if (expenseLineNew.get(k).getApproved_amount().equalsIgnoreCase("0.0")) {

                                                expenseLineNew.get(k).setSave(false);

                                            }

                                        }

                                        for (int k = 0; k < expensesCreateLineNew.size(); k++) {

                                            if (expensesCreateLineNew.get(k).getApproved_amount().equalsIgnoreCase("0.0")) {

                                                expensesCreateLineNew.get(k).setSave(false);

                                            }
                                        }

                                        // Refreshes the existing adapter so the cleared save flags
                                        // show up in the display lines.
                                        madapter.notifyDataSetChanged();
                                    } else {
                                        // Not finance: remark and group are locked and the save
                                        // bar is hidden, so nothing can be submitted from this
                                        // screen.
                                        account_remarks_input.setEnabled(false);
                                        account_remarks_input.setFocusable(false);
                                        approver_group_input.setEnabled(false);
                                        update_layout.setVisibility(View.GONE);
                                    }

                                }

                            } catch (JSONException je) {
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

            } else {
                Toast.makeText(ExpensesCreateNewActivity.this, "Cannot reach server", Toast.LENGTH_SHORT).show();
            }

            // The spinner is dismissed after the result branches, whichever message was shown.
            if (dialog != null)
                dialog.dismiss();
            super.onPostExecute(result);
        }

    }

}
