/*
 * Shows the line items of one expense report, lets the user add or edit them, and posts them to
 * the server. onCreate reads the report number and any existing lines from the intent, then starts
 * background lookups. When categories arrive, ExpenseCatApi either converts the existing lines
 * into ExpenseLineDetails rows or, for a report with no lines, opens the Category() dialog. That
 * dialog's Done button appends a row and starts ExpensePaymentApi, which rebuilds the list
 * adapter. The lookup tasks fill shared lists of currencies, categories and payment methods, and
 * the initView callbacks write picks, addressed through the static index fields, back into the row
 * at expense_pos. The create button checks that every row is saved, serialises all rows into one
 * JSON body and sends it through ExpenseCreateLineApi.
 */
package com.cs.ess.Activites;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cc.cloudist.acplibrary.ACProgressConstant;
import cc.cloudist.acplibrary.ACProgressFlower;

import com.cs.ess.Adapter.CategoryAdapter;
import com.cs.ess.Adapter.ExpensesLineAdapter;
import com.cs.ess.JSONParser;
import com.cs.ess.Models.CurrencyDetailsResponse;
import com.cs.ess.Models.ExpenseCatLookupResponse;
import com.cs.ess.Models.ExpenseLineDetails;
import com.cs.ess.Models.ExpenseLineList;
import com.cs.ess.Models.ExpenseLineViewResponse;
import com.cs.ess.Models.ExpensePaymentResponse;
import com.cs.ess.R;
import com.cs.ess.SearchDialogs.CustomDialogExpenseCurrencyType;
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
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.apache.http.HttpEntity;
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

public class ExpensesLineActivity extends Activity {

    ImageView back_btn;
    Button create;
    /**
     * Read from USER_PREFS in onCreate; an empty string when no id is stored. It is copied into
     * every line object of the create payload.
     */
    String userId;
    SharedPreferences userPrefs;
    /**
     * Category name confirmed in the Category dialog; a new row uses it as both its category and
     * its initial description.
     */
    String catValue = "";
    /**
     * Category field of the Category dialog currently on screen. It is reassigned each time the
     * dialog is built, and initView writes the picked name into it.
     */
    EditText comment;
    /**
     * Itemized flag of the most recently picked category, set by initView and copied into the next
     * row that Done creates.
     */
    boolean catboolean;
    String expense_no;
    /**
     * True only when the intent carried a non-empty list of existing lines. It selects between
     * converting those lines and asking for a first category.
     */
    boolean leave_request = false;

    public static ImageView plus;
    /**
     * Shared selection indices, where -1 means nothing picked yet. Category's Done uses cat_pos to
     * index expenseCatLookupResponses, and the initView methods index their lists and
     * expenseLineDetails with these, so each must hold a valid index before its reader runs or the
     * get call throws.
     */
    public static int cat_pos = -1, expense_pos = -1, payment_pos = -1, currency_pos = -1;
    /**
     * Full-screen overlay made visible while the category bubble is open; tapping it hides it
     * again.
     */
    public static RelativeLayout hidden_layout;
    RecyclerView listview;
    CategoryAdapter madapter;
    /**
     * medit allows changes to existing lines: it shows the plus button and loads currencies.
     * approval is read from the intent and reset to false if reading the extras fails.
     */
    boolean medit = false, approval = false;
    ExpensesLineAdapter madapter1;
    int pos;
    int value = 1;

    /**
     * Static, so it outlives a single activity instance, which is why onCreate clears it. One
     * ExpenseLineList with empty fields is added for every row added to expenseLineDetails, so the
     * two lists grow in step.
     */
    public static ArrayList<ExpenseLineList> expenseLineLists = new ArrayList<>();

    /**
     * Each model list is paired with the String list below it at the same index: currency with
     * currencyDetailsResponses, expensecat with expenseCatLookupResponses, payment with
     * expensePaymenyLookupResponses. An index chosen from the display list therefore addresses the
     * matching model.
     */
    ArrayList<CurrencyDetailsResponse> currencyDetailsResponses = new ArrayList<>();
    ArrayList<ExpenseCatLookupResponse> expenseCatLookupResponses = new ArrayList<>();
    ArrayList<ExpensePaymentResponse> expensePaymenyLookupResponses = new ArrayList<>();
    /**
     * Rows shown by ExpensesLineAdapter and serialised by the create button. expense_pos indexes
     * into this list.
     */
    ArrayList<ExpenseLineDetails> expenseLineDetails = new ArrayList<>();
    /**
     * Existing lines passed in the intent. It is null when the extra is absent, which the try
     * block in onCreate relies on.
     */
    ArrayList<ExpenseLineViewResponse> expenseLineResponses = new ArrayList<>();
    ArrayList<String> payment = new ArrayList<>();
    ArrayList<String> currency = new ArrayList<>();
    ArrayList<String> expensecat = new ArrayList<>();

    /**
     * Category dialog; Done and cancel both dismiss it through this field.
     */
    AlertDialog customDialog = null;
    /**
     * initView2 calls hide() on it, so it must be assigned before a currency pick is applied.
     */
    public static CustomDialogExpenseCurrencyType expenseCurrencyType;

    /**
     * Wraps the base context with ViewPump so views inflated for this activity pass through
     * ViewPump's inflation interceptors.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_expense_line);

        // Both row lists are emptied first because the static expenseLineLists keeps entries from
        // any earlier instance.
        expenseLineDetails.clear();
        expenseLineLists.clear();

        userPrefs = getSharedPreferences("USER_PREFS", Context.MODE_PRIVATE);
        userId = userPrefs.getString("UserId", "");

        // If the lineView extra is missing, getSerializableExtra returns null and size() throws.
        // The catch then treats the screen as a new report with no existing lines and no approval.
        try {

            expense_no = getIntent().getStringExtra("Expense_no");
            expenseLineResponses = (ArrayList<ExpenseLineViewResponse>) getIntent().getSerializableExtra("lineView");
            pos = getIntent().getIntExtra("pos", 0);
            medit = getIntent().getBooleanExtra("medit", false);
            approval = getIntent().getBooleanExtra("approval", false);


            if (expenseLineResponses.size() == 0) {
                leave_request = false;
            } else {
                leave_request = true;
            }

        } catch (Exception e) {
            e.printStackTrace();
            leave_request = false;
            approval = false;
        }

        hidden_layout = findViewById(R.id.hidden_layout);
        listview = findViewById(R.id.listview);
        back_btn = findViewById(R.id.back_btn);
        plus = findViewById(R.id.plus);
        create = findViewById(R.id.create);

        // New report: fetch currencies and categories. ExpenseCatApi's completion opens the
        // Category dialog, because leave_request is false.
        if (leave_request == false) {


            // Connectivity is judged by comparing NetworkUtil's status text, case-insensitively,
            // with this exact message.
            if (!NetworkUtil.getConnectivityStatusString(ExpensesLineActivity.this).equalsIgnoreCase("Not connected to Internet")) {
                new CurrencyDetailsApi().execute(Constants.getCurrency);
                new ExpenseCatApi().execute(Constants.getExpenseCat);

            } else {
                Toast.makeText(getApplicationContext(), R.string.str_connection_error, Toast.LENGTH_SHORT).show();

            }

            SimpleDateFormat parseExpensePostingDate = new SimpleDateFormat("MM-dd-yyyy", Locale.US);
            SimpleDateFormat parseExpenseActivityDate = new SimpleDateFormat("dd-MM-yyyy", Locale.US);

            SimpleDateFormat displayFormat = new SimpleDateFormat("dd MMM yyyy", Locale.US);
            SimpleDateFormat OvertimeHeaderDate = new SimpleDateFormat("EEEE yyyy", Locale.US);

            // The create button ends up GONE in every branch of onCreate.
            create.setText("CREATE");
            create.setVisibility(View.GONE);


        } else {

            // Read-only view of existing lines: no adding and no currency lookup. Categories are
            // still fetched so each line's cost type can be matched to a category id.
            if (medit == false) {

                create.setVisibility(View.GONE);
                plus.setVisibility(View.GONE);

                if (!NetworkUtil.getConnectivityStatusString(this).equalsIgnoreCase("Not connected to Internet")) {
                    new ExpenseCatApi().execute(Constants.getExpenseCat);

                } else {

                    Toast.makeText(getApplicationContext(), R.string.str_connection_error, Toast.LENGTH_SHORT).show();

                }


            } else {

                // Edit mode: rows can be added with plus. Currencies are requested only after
                // categories arrive, inside ExpenseCatApi.
                create.setVisibility(View.GONE);
                plus.setVisibility(View.VISIBLE);

                if (!NetworkUtil.getConnectivityStatusString(this).equalsIgnoreCase("Not connected to Internet")) {
                    new ExpenseCatApi().execute(Constants.getExpenseCat);

                } else {

                    Toast.makeText(getApplicationContext(), R.string.str_connection_error, Toast.LENGTH_SHORT).show();

                }
            }

            create.setVisibility(View.GONE);

        }

        hidden_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hidden_layout.setVisibility(View.GONE);
            }
        });

        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Submits all rows at once, but only when none is still unsaved.
        create.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // An empty row list leaves b true, so an empty ExpenseLineData array would be
                // posted.
                boolean b = true;
                for (int i = 0; i < expenseLineDetails.size(); i++) {
                    if (!expenseLineDetails.get(i).isSave()) {
                        b = false;
                    }
                }
                if (b) {

                    JSONObject jsonObject = new JSONObject();
                    JSONArray jsonArray = new JSONArray();

                    try {

                        for (int i = 0; i < expenseLineDetails.size(); i++) {

                            JSONObject jsonObject1 = new JSONObject();

                            // Rows keep dates as "dd MMM yyyy", both those made by Category() and
                            // those converted in ExpenseCatApi. The server receives "MM/dd/yyyy",
                            // so the day and the month-name field are reordered into two-digit
                            // month first, then day, then year.
                            SimpleDateFormat parseFormat = new SimpleDateFormat("dd MMM yyyy", Locale.US);
                            SimpleDateFormat displayDateFormat = new SimpleDateFormat("MM/dd/yyyy", Locale.US);

                            Date trans_dt = null;
                            String trans_date = expenseLineDetails.get(i).getTransaction_date();

                            try {
                                trans_dt = parseFormat.parse(trans_date);
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }

                            String displaystart = displayDateFormat.format(trans_dt);

                            Log.i("TAG", "trans_date: " + displaystart);

                            // Currency is either "Name - Code" or a bare code
                            String[] strArr = expenseLineDetails.get(i).getCurrency().split(" - ");
                            // "Euro - EUR" splits into two pieces and the last one, "EUR", is
                            // sent. A bare "SAR" has no separator, stays one piece, and is sent
                            // unchanged.
                            String exchange_code = strArr[strArr.length - 1];

                            jsonObject1.put("CostType", expenseLineDetails.get(i).getExpense_cat());
                            jsonObject1.put("Description", expenseLineDetails.get(i).getExpense_desc());
                            jsonObject1.put("TransDate", displaystart);
                            jsonObject1.put("ReceiptNumber", expenseLineDetails.get(i).getReceipt_no());
                            jsonObject1.put("PayMethod", expenseLineDetails.get(i).getPayment_method());
                            jsonObject1.put("AmountCurr", expenseLineDetails.get(i).getTransaction_amount());
                            jsonObject1.put("ExchangeCode", exchange_code);
                            jsonObject1.put("AdditionalInformation", expenseLineDetails.get(i).getAdditional_info());
                            jsonObject1.put("ExpNumber", expense_no);
                            jsonObject1.put("UserId", userId);
                            // Empty for rows added on this screen; for converted rows it is the
                            // server's RecId.
                            jsonObject1.put("RecId", expenseLineDetails.get(i).getLineRecId());

                            jsonArray.put(jsonObject1);

                        }

                        jsonObject.put("ExpenseLineData", jsonArray);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    Log.i("TAG", "jsonObject: " + jsonObject.toString());

                    // The serialised JSON text travels as the task's single parameter and becomes
                    // the POST body.
                    new ExpenseCreateLineApi().execute(jsonObject.toString());

                } else {

                    // At least one row still has its save flag false.
                    String values = "Please save your Expense Line before creating";

                    Constants.showOneButtonAlertDialog(values, getResources().getString(R.string.app_name),
                            getResources().getString(R.string.ok), ExpensesLineActivity.this);
                }

            }
        });


        // Adds another row through the same category dialog used for a new report.
        plus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Category();
            }
        });

    }

    @Override
    protected void onDestroy() {
        // The static references are cleared only if they still point at this instance's views.
        // This stops them holding a destroyed activity's view tree, and leaves them alone if
        // another instance has already stored its own views there.
        if (plus == findViewById(R.id.plus)) {
            plus = null;
        }
        if (hidden_layout == findViewById(R.id.hidden_layout)) {
            hidden_layout = null;
        }
        super.onDestroy();
    }

    // The server answers in UTF-16LE
    private static String convertInputStreamToString(InputStream inputStream) throws IOException {
        // Decodes the body as UTF-16LE with an 8-character buffer. readLine strips line
        // terminators, so a multi-line body is joined with no breaks, and the stream is closed
        // before returning.
        BufferedReader bReader = new BufferedReader(new InputStreamReader(inputStream, "UTF-16LE"), 8);
        String line, result = "";
        while ((line = bReader.readLine()) != null) {
            result += line;
        }
        inputStream.close();
        return result;

    }

    /**
     * Builds the non-cancelable category dialog. Tapping the field opens a bubble list of category
     * names, and picking one goes through initView. Done requires a name, adds a row with today's
     * date, and fetches payment methods for that category. Cancel either just closes or leaves the
     * screen when there are no rows.
     */
    public void Category() {

        AlertDialog.Builder builder = new AlertDialog.Builder(ExpensesLineActivity.this);
        View layout = getLayoutInflater().inflate(R.layout.expense_category_popup, null);
        builder.setView(layout);
        builder.setCancelable(false);

        comment = layout.findViewById(R.id.expense_cat);

        Button done = layout.findViewById(R.id.done);
        ImageView cancel = layout.findViewById(R.id.cancel);

        customDialog = builder.create();
        customDialog.show();

        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // An empty field means no category was picked, so the dialog stays open behind the
                // alert.
                if (comment.getText().toString().equalsIgnoreCase("")) {

                    Constants.showOneButtonAlertDialog("Please Select Category", getResources().getString(R.string.app_name),
                            getResources().getString(R.string.ok), ExpensesLineActivity.this);

                } else {

                    customDialog.dismiss();
                    catValue = comment.getText().toString();

                    // Today's date is formatted in the same "dd MMM yyyy" pattern that the create
                    // button parses.
                    SimpleDateFormat displayFormat = new SimpleDateFormat("dd MMM yyyy", Locale.US);
                    Calendar cal = Calendar.getInstance();

                    cal.getTime();
                    String trans_date = displayFormat.format(cal.getTime());

                    // A new row starts unsaved, not itemized and with empty details. The create
                    // check blocks submission until its save flag becomes true. Currency defaults
                    // to "SAR" and the description starts as the category name.
                    ExpenseLineDetails expenseLineDetails1 = new ExpenseLineDetails();

                    expenseLineDetails1.setCat_id(expenseCatLookupResponses.get(cat_pos).getCategoryId());
                    expenseLineDetails1.setLineRecId("");
                    expenseLineDetails1.setExpense_number(expense_no);
                    expenseLineDetails1.setExpense_line_boolean(false);
                    expenseLineDetails1.setSave(false);
                    expenseLineDetails1.setItemize(false);
                    expenseLineDetails1.setExpense_cat_boolean(catboolean);
                    expenseLineDetails1.setExpense_cat(catValue);
                    expenseLineDetails1.setExpense_desc(catValue);
                    expenseLineDetails1.setTransaction_date(trans_date);
                    expenseLineDetails1.setReceipt_no("");
                    expenseLineDetails1.setPayment_method("");
                    expenseLineDetails1.setTransaction_amount("");
                    expenseLineDetails1.setCurrency("SAR");
                    expenseLineDetails1.setAdditional_info("");

                    // Appended at the end, so its index equals the previous size of the list.
                    expenseLineDetails.add(expenseLineDetails1);

                    // The placeholder keeps expenseLineLists the same length as
                    // expenseLineDetails; its fields are left empty apart from number and
                    // currency.
                    ExpenseLineList expenseLineList = new ExpenseLineList();

                    expenseLineList.setLineRecId("");
                    expenseLineList.setExpense_number(expense_no);
                    expenseLineList.setExpense_line_boolean(false);
                    expenseLineList.setSave(false);
                    expenseLineList.setExpense_cat_boolean(false);
                    expenseLineList.setExpense_cat("");
                    expenseLineList.setExpense_desc("");
                    expenseLineList.setTransaction_date("");
                    expenseLineList.setReceipt_no("");
                    expenseLineList.setPayment_method("");
                    expenseLineList.setTransaction_amount("");
                    expenseLineList.setCurrency("SAR");
                    expenseLineList.setAdditional_info("");

                    expenseLineLists.add(expenseLineList);


                    // Payment methods depend on the category, so they are requested for the
                    // category just chosen. The list they arrive in is shared by all rows.
                    if (!NetworkUtil.getConnectivityStatusString(ExpensesLineActivity.this).equalsIgnoreCase("Not connected to Internet")) {

                        String url = Constants.getExpensePayment + "?_catagoryId=" +
                                expenseCatLookupResponses.get(cat_pos).getCategoryId();

                        // Spaces in the category id would make an invalid URL; for example "A B"
                        // becomes "A%20B".
                        url = url.replaceAll(" ", "%20");

                        new ExpensePaymentApi().execute(url);

                    } else {
                        Toast.makeText(getApplicationContext(), R.string.str_connection_error, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });


        // Shows the category names in a bubble popup anchored under the field, with the overlay
        // behind it so a tap outside can hide the overlay.
        comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                try {

                    LayoutInflater inflater = LayoutInflater.from(ExpensesLineActivity.this);
                    BubbleLayout bubbleLayout = (BubbleLayout) inflater.inflate(R.layout.branch_list_bubble, null);

                    final PopupWindow bubblePopupWindow = BubblePopupHelper.create(ExpensesLineActivity.this, bubbleLayout);
                    hidden_layout.setVisibility(View.VISIBLE);
                    ListView branch_list = bubbleLayout.findViewById(R.id.branch_list);
                    madapter = new CategoryAdapter(ExpensesLineActivity.this, expensecat, bubblePopupWindow);
                    branch_list.setAdapter(madapter);

                    // The popup is placed at the field's screen x and just below its bottom edge.
                    // A field at (40, 300) with height 120 gets the popup at (40, 420).
                    int[] location1 = new int[2];
                    comment.getLocationOnScreen(location1);
                    bubbleLayout.setArrowDirection(ArrowDirection.TOP_CENTER);

                    bubblePopupWindow.showAtLocation(comment, Gravity.NO_GRAVITY, location1[0], location1[1] + comment.getHeight());

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // With rows already present, cancel only closes the dialog. With none, it opens
        // ExpensesViewActivity, finishes ExpensesCreateActivity.fa if set, and finishes this
        // screen, since a report with no lines has nothing to show here.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (expenseLineDetails.size() > 0) {
                    customDialog.dismiss();
                } else {
                    customDialog.dismiss();
                    Intent approval_view = new Intent(ExpensesLineActivity.this, ExpensesViewActivity.class);
                    startActivity(approval_view);
                    if (ExpensesCreateActivity.fa != null) {
                        ExpensesCreateActivity.fa.finish();
                    }
                    finish();
                }
            }
        });

        // Transparent window background so only the inflated layout is drawn. Width is 85% of the
        // display, so a 1080-pixel-wide screen gives 918; height fills the screen.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        Window window = customDialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        params.copyFrom(window.getAttributes());

        int width = 0;
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        width = size.x;

        params.width = (int) (width * .85);
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);

    }


    /**
     * Applies a category pick: cat_pos indexes both expenseCatLookupResponses and expensecat,
     * which are filled in the same order.
     */
    public void initView() {
        catboolean = expenseCatLookupResponses.get(cat_pos).getIsItemized();
        comment.setText("" + expensecat.get(cat_pos));
    }

    /**
     * Applies a currency pick: closes the currency dialog, stores the "Name - Code" text on the
     * row at expense_pos, and redraws the list.
     */
    public void initView2() {
        expenseCurrencyType.hide();
        expenseLineDetails.get(expense_pos).setCurrency(currency.get(currency_pos));
        madapter1.notifyDataSetChanged();
    }

    /**
     * Applies a payment pick to the row at expense_pos and redraws the list; madapter1 must
     * already exist.
     */
    public void initView1() {
        expenseLineDetails.get(expense_pos).setPayment_method(payment.get(payment_pos));
        madapter1.notifyDataSetChanged();
    }

    /**
     * Fetches the currency list into currencyDetailsResponses and its display strings into
     * currency.
     */
    public class CurrencyDetailsApi extends AsyncTask<String, Integer, String> {
        String response, networkStatus;

        ACProgressFlower dialog = null;

        /**
         * Runs on the UI thread before the fetch. The lists are emptied so a repeat call does not
         * duplicate entries, and the network status is captured for doInBackground.
         */
        @Override
        protected void onPreExecute() {
            currencyDetailsResponses.clear();
            currency.clear();

            networkStatus = NetworkUtil.getConnectivityStatusString(ExpensesLineActivity.this);

            dialog = new ACProgressFlower.Builder(ExpensesLineActivity.this)
                    .direction(ACProgressConstant.DIRECT_CLOCKWISE)
                    .themeColor(Color.WHITE)
                    .fadeColor(Color.DKGRAY).build();
            dialog.show();
        }

        @Override
        protected String doInBackground(String... params) {

            String urls = params[0];

            // "no internet" is a sentinel that onPostExecute tells apart from an empty body and
            // from a null body.
            if (!networkStatus.equalsIgnoreCase("Not connected to Internet")) {
                JSONParser jp = new JSONParser();
                response = jp.getJSONFromUrl(urls);

                Log.i("TAG", "user response:" + response);

            } else {
                return "no internet";
            }
            return response;
        }

        @Override
        protected void onPostExecute(String result) {
            // A null result and an empty string both count as an unreachable server; anything else
            // is parsed as JSON.
            if (result != null) {
                if (result.equalsIgnoreCase("no internet")) {
                    Toast.makeText(ExpensesLineActivity.this, "Connection error! please check the internet connection", Toast.LENGTH_SHORT).show();

                } else if (result.equals("")) {
                    Toast.makeText(ExpensesLineActivity.this, "Cannot reach server", Toast.LENGTH_SHORT).show();

                } else {
                    Log.i("TAG", "onPostExecute: ");

                    JSONObject jsonObject = null;

                    try {
                        jsonObject = new JSONObject(result);
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                    if (jsonObject != null) {
                        try {

                            // Status and the two messages are read only as required keys. If any
                            // is missing, JSONException jumps to the empty catch and no currencies
                            // are loaded.
                            Boolean status = jsonObject.getBoolean("Status");
                            String message = jsonObject.getString("Message");
                            String messageAr = jsonObject.getString("MessageAr");

                            JSONObject jsonObject1 = jsonObject.getJSONObject("Data");

                            // Currencies sit under Data.CurrencyDetails. A failure partway through
                            // the loop keeps the entries already added.
                            JSONArray currencyDetials = jsonObject1.getJSONArray("CurrencyDetails");

                            for (int i = 0; i < currencyDetials.length(); i++) {
                                JSONObject jsonObject2 = currencyDetials.getJSONObject(i);

                                CurrencyDetailsResponse currencyDetailsResponse = new CurrencyDetailsResponse();

                                currencyDetailsResponse.setCurrency(jsonObject2.getString("Currency"));
                                currencyDetailsResponse.setName(jsonObject2.getString("Name"));

                                currencyDetailsResponses.add(currencyDetailsResponse);
                                // Display text is "Name - Code", the format the create button
                                // splits on " - ".
                                currency.add(currencyDetailsResponse.getName() + " - " + currencyDetailsResponse.getCurrency());
                            }

                            if (!currency.isEmpty()) {
                                Log.i("TAG", "onPostExecute: " + currency.get(0));
                            }

                            LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(ExpensesLineActivity.this);
                            linearLayoutManager1.setOrientation(LinearLayoutManager.VERTICAL);


                        } catch (JSONException e) {
                        }
                    }

                }
            } else {
                Toast.makeText(ExpensesLineActivity.this, "Cannot reach server", Toast.LENGTH_SHORT).show();
            }
            // The progress dialog is dismissed whatever the outcome.
            if (dialog != null)
                dialog.dismiss();

            super.onPostExecute(result);
        }
    }


    /**
     * Fetches expense categories, then continues the screen setup: it converts existing lines or
     * opens the category dialog.
     */
    public class ExpenseCatApi extends AsyncTask<String, Integer, String> {
        String response, networkStatus;

        ACProgressFlower dialog = null;

        @Override
        protected void onPreExecute() {

            // Cleared first so a repeat call does not duplicate categories; the two lists are
            // filled together and stay index-aligned.
            expenseCatLookupResponses.clear();
            expensecat.clear();

            networkStatus = NetworkUtil.getConnectivityStatusString(ExpensesLineActivity.this);

            dialog = new ACProgressFlower.Builder(ExpensesLineActivity.this)
                    .direction(ACProgressConstant.DIRECT_CLOCKWISE)
                    .themeColor(Color.WHITE)
                    .fadeColor(Color.DKGRAY).build();
            dialog.show();
        }

        @Override
        protected String doInBackground(String... params) {

            String urls = params[0];

            if (!networkStatus.equalsIgnoreCase("Not connected to Internet")) {
                JSONParser jp = new JSONParser();
                response = jp.getJSONFromUrl(urls);
                Log.i("TAG", "user response:" + response);

            } else {
                return "no internet";
            }
            return response;
        }

        @Override
        protected void onPostExecute(String result) {
            if (result != null) {
                if (result.equalsIgnoreCase("no internet")) {
                    Toast.makeText(ExpensesLineActivity.this, "Connection error! please check the internet connection", Toast.LENGTH_SHORT).show();

                } else if (result.equals("")) {
                    Toast.makeText(ExpensesLineActivity.this, "Cannot reach server", Toast.LENGTH_SHORT).show();

                } else {
                    Log.i("TAG", "onPostExecute: ");

                    JSONObject jsonObject = null;

                    try {
                        jsonObject = new JSONObject(result);
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                    if (jsonObject != null) {
                        try {

                            Boolean status = jsonObject.getBoolean("Status");
                            String message = jsonObject.getString("Message");
                            String messageAr = jsonObject.getString("MessageAr");

                            // Categories are a top-level array named ExpenseLocationLookup, with
                            // no Data wrapper.
                            JSONArray currencyDetials = jsonObject.getJSONArray("ExpenseLocationLookup");

                            for (int i = 0; i < currencyDetials.length(); i++) {
                                JSONObject jsonObject2 = currencyDetials.getJSONObject(i);

                                ExpenseCatLookupResponse expenseCatLookupResponse = new ExpenseCatLookupResponse();

                                expenseCatLookupResponse.setCategoryId(jsonObject2.getString("CategoryId"));
                                expenseCatLookupResponse.setCategoryName(jsonObject2.getString("CategoryName"));
                                expenseCatLookupResponse.setIsItemized(jsonObject2.getBoolean("isItemized"));

                                expenseCatLookupResponses.add(expenseCatLookupResponse);
                                expensecat.add(expenseCatLookupResponse.getCategoryName());
                            }

                            // Existing lines are converted only now, because matching a cost type
                            // to its category id needs the categories just loaded.
                            if (leave_request == true) {

                                if (medit == true) {

                                    // In edit mode currencies are fetched here, after categories,
                                    // because onCreate did not start that request for existing
                                    // lines.
                                    if (!NetworkUtil.getConnectivityStatusString(ExpensesLineActivity.this).equalsIgnoreCase("Not connected to Internet")) {
                                        new CurrencyDetailsApi().execute(Constants.getCurrency);
                                    } else {
                                        Toast.makeText(getApplicationContext(), R.string.str_connection_error, Toast.LENGTH_SHORT).show();
                                    }

                                }

                                SimpleDateFormat parseExpensePostingDate = new SimpleDateFormat("MM-dd-yyyy", Locale.US);
                                SimpleDateFormat parseExpenseActivityDate = new SimpleDateFormat("dd-MM-yyyy", Locale.US);

                                SimpleDateFormat displayFormat = new SimpleDateFormat("dd MMM yyyy", Locale.US);
                                SimpleDateFormat OvertimeHeaderDate = new SimpleDateFormat("EEEE yyyy", Locale.US);

                                // Server dates arrive as "MM/dd/yyyy" and are stored as "dd MMM
                                // yyyy", the pattern the create button converts back.
                                SimpleDateFormat trans_dt = new SimpleDateFormat("MM/dd/yyyy", Locale.US);

                                Date displaydate = null;

                                for (int i = 0; i < expenseLineResponses.size(); i++) {

                                    try {
                                        displaydate = trans_dt.parse(expenseLineResponses.get(i).getTransDate());
                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    }
                                    String trans_date = displayFormat.format(displaydate);

                                    String category_id = null;
                                    boolean isItemized = false;

                                    // Match the line's cost type to a category by name
                                    for (int i1 = 0; i1 < expenseCatLookupResponses.size(); i1++) {

                                        // The comparison is exact and case-sensitive, and the
                                        // first matching name wins. With no match, category_id
                                        // stays null and isItemized stays false.
                                        if (expenseLineResponses.get(i).getCostType().equals(expenseCatLookupResponses.get(i1).getCategoryName())) {
                                            category_id = expenseCatLookupResponses.get(i1).getCategoryId();
                                            isItemized = expenseCatLookupResponses.get(i1).getIsItemized();
                                            break;
                                        }
                                    }

                                    ExpenseLineDetails expenseLineDetails1 = new ExpenseLineDetails();

                                    expenseLineDetails1.setCat_id(category_id);
                                    expenseLineDetails1.setLineRecId(expenseLineResponses.get(i).getRecId());
                                    expenseLineDetails1.setExpense_number(expense_no);
                                    // Converted rows are marked saved, so the create check accepts
                                    // them without further edits.
                                    expenseLineDetails1.setExpense_line_boolean(true);
                                    expenseLineDetails1.setSave(true);
                                    expenseLineDetails1.setItemize(true);
                                    expenseLineDetails1.setExpense_cat_boolean(isItemized);
                                    expenseLineDetails1.setExpense_cat(expenseLineResponses.get(i).getCostType());
                                    expenseLineDetails1.setExpense_desc(expenseLineResponses.get(i).getDescription());
                                    expenseLineDetails1.setTransaction_date(trans_date);
                                    expenseLineDetails1.setReceipt_no(expenseLineResponses.get(i).getReceiptNumber());
                                    expenseLineDetails1.setPayment_method(expenseLineResponses.get(i).getPayMethod());
                                    // The row's amount is the line's net transaction amount turned
                                    // into text.
                                    expenseLineDetails1.setTransaction_amount(String.valueOf(expenseLineResponses.get(i).getNetTransactionAmount()));
                                    expenseLineDetails1.setCurrency(expenseLineResponses.get(i).getExchangeCode());
                                    expenseLineDetails1.setAdditional_info(expenseLineResponses.get(i).getAdditionalInformation());

                                    expenseLineDetails.add(expenseLineDetails1);

                                    ExpenseLineList expenseLineList = new ExpenseLineList();

                                    expenseLineList.setLineRecId("");
                                    expenseLineList.setExpense_number(expense_no);
                                    expenseLineList.setExpense_line_boolean(false);
                                    expenseLineList.setSave(false);
                                    expenseLineList.setExpense_cat_boolean(false);
                                    expenseLineList.setExpense_cat("");
                                    expenseLineList.setExpense_desc("");
                                    expenseLineList.setTransaction_date("");
                                    expenseLineList.setReceipt_no("");
                                    expenseLineList.setPayment_method("");
                                    expenseLineList.setTransaction_amount("");
                                    // These placeholders get an empty currency, unlike the "SAR"
                                    // used for rows added through Category().
                                    expenseLineList.setCurrency("");
                                    expenseLineList.setAdditional_info("");

                                    expenseLineLists.add(expenseLineList);
                                }

                                // The adapter is built once all rows exist. The payment lists are
                                // empty at this point because ExpensePaymentApi has not run in
                                // this path.
                                LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(ExpensesLineActivity.this);
                                listview.setLayoutManager(linearLayoutManager1);
                                madapter1 = new ExpensesLineAdapter(ExpensesLineActivity.this, expenseLineDetails, currency, currencyDetailsResponses, payment, expensePaymenyLookupResponses, ExpensesLineActivity.this, medit, leave_request, expense_no, userId, expenseLineResponses);
                                listview.setAdapter(madapter1);

                            } else {
                                // New report: the dialog opens only now so its bubble list already
                                // holds the category names.
                                Category();
                            }

                            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(ExpensesLineActivity.this);
                            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

                        } catch (JSONException e) {
                        }
                    }

                }
            } else {
                Toast.makeText(ExpensesLineActivity.this, "Cannot reach server", Toast.LENGTH_SHORT).show();
            }

            if (dialog != null) {
                dialog.dismiss();
            }
            super.onPostExecute(result);
        }
    }


    /**
     * Fetches the payment methods of one category and rebuilds the list adapter with every shared
     * list.
     */
    public class ExpensePaymentApi extends AsyncTask<String, Integer, String> {
        String response, networkStatus;

        ACProgressFlower dialog = null;

        @Override
        protected void onPreExecute() {
            // The payment lists are shared by all rows, so after each call they hold only the most
            // recently requested category's methods.
            expensePaymenyLookupResponses.clear();
            payment.clear();

            networkStatus = NetworkUtil.getConnectivityStatusString(ExpensesLineActivity.this);

            dialog = new ACProgressFlower.Builder(ExpensesLineActivity.this)
                    .direction(ACProgressConstant.DIRECT_CLOCKWISE)
                    .themeColor(Color.WHITE)
                    .fadeColor(Color.DKGRAY).build();
            dialog.show();
        }

        @Override
        protected String doInBackground(String... params) {

            String urls = params[0];

            if (!networkStatus.equalsIgnoreCase("Not connected to Internet")) {
                JSONParser jp = new JSONParser();
                response = jp.getJSONFromUrl(urls);

                Log.i("TAG", "user response:" + response);

            } else {
                return "no internet";
            }
            return response;
        }

        @Override
        protected void onPostExecute(String result) {
            if (result != null) {
                if (result.equalsIgnoreCase("no internet")) {
                    Toast.makeText(ExpensesLineActivity.this, "Connection error! please check the internet connection", Toast.LENGTH_SHORT).show();

                } else if (result.equals("")) {
                    Toast.makeText(ExpensesLineActivity.this, "Cannot reach server", Toast.LENGTH_SHORT).show();

                } else {
                    Log.i("TAG", "onPostExecute: ");

                    JSONObject jsonObject = null;

                    try {
                        jsonObject = new JSONObject(result);
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                    if (jsonObject != null) {
                        try {

                            Boolean status = jsonObject.getBoolean("Status");
                            String message = jsonObject.getString("Message");
                            String messageAr = jsonObject.getString("MessageAr");

                            // Methods are read from the top-level ExpensePaymentMethodLookup
                            // array, and payment stays index-aligned with
                            // expensePaymenyLookupResponses.
                            JSONArray currencyDetials = jsonObject.getJSONArray("ExpensePaymentMethodLookup");

                            for (int i = 0; i < currencyDetials.length(); i++) {
                                JSONObject jsonObject2 = currencyDetials.getJSONObject(i);

                                ExpensePaymentResponse expensePaymentResponse = new ExpensePaymentResponse();

                                expensePaymentResponse.setFromCustOrWork(jsonObject2.getString("FromCustOrWork"));
                                expensePaymentResponse.setPayMethod(jsonObject2.getString("PayMethod"));

                                expensePaymenyLookupResponses.add(expensePaymentResponse);
                                payment.add(expensePaymentResponse.getPayMethod());
                            }

                            // A fresh adapter replaces the old one after each added row, so the
                            // list shows the new row along with the refreshed payment options.
                            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(ExpensesLineActivity.this);
                            listview.setLayoutManager(linearLayoutManager);
                            madapter1 = new ExpensesLineAdapter(ExpensesLineActivity.this, expenseLineDetails, currency, currencyDetailsResponses, payment, expensePaymenyLookupResponses, ExpensesLineActivity.this, medit, leave_request, expense_no, userId, expenseLineResponses);
                            listview.setAdapter(madapter1);


                        } catch (JSONException e) {
                        }
                    }

                }
            } else {
                Toast.makeText(ExpensesLineActivity.this, "Cannot reach server", Toast.LENGTH_SHORT).show();
            }
            if (dialog != null)
                dialog.dismiss();

            super.onPostExecute(result);
        }
    }

    /**
     * Posts the JSON built by the create button and reports the server's Status and Message in a
     * dialog.
     */
    public class ExpenseCreateLineApi extends AsyncTask<String, Integer, String> {
        String response, networkStatus;
        ProgressDialog pDialog;
        StringBuilder sb;
        ACProgressFlower dialog = null;

        @Override
        protected void onPreExecute() {

            networkStatus = NetworkUtil.getConnectivityStatusString(ExpensesLineActivity.this);

            dialog = new ACProgressFlower.Builder(ExpensesLineActivity.this)
                    .direction(ACProgressConstant.DIRECT_CLOCKWISE)
                    .themeColor(Color.WHITE)
                    .fadeColor(Color.DKGRAY).build();
            dialog.show();
        }

        InputStream inputStream = null;

        @Override
        protected String doInBackground(String... params) {

            // Despite its name, this parameter holds the JSON request body, not a URL.
            String urls = params[0];

            if (!networkStatus.equalsIgnoreCase("Not connected to Internet")) {

                try {

                    // Basic authentication: the "user:password" bytes are Base64-encoded without
                    // line wrapping and prefixed with "Basic ".
                    String userpass = Constants.API_USER_NAME + ":" + Constants.API_PASSWORD;

                    HttpClient httpClient = new DefaultHttpClient();

                    HttpPost httpPost = new HttpPost(Constants.getExpenseCreateLine);
                    Log.i("TAG", "doInBackground: " + Constants.getExpenseCreateLine);

                    String basicAuth = Base64.encodeToString(userpass.getBytes(), Base64.NO_WRAP);

                    httpPost.setHeader(new BasicHeader("Authorization", "Basic " + basicAuth));
                    // The request body is sent as UTF-8, while the response is decoded as UTF-16LE
                    // by convertInputStreamToString.
                    StringEntity stringEntity = new StringEntity(urls, HTTP.UTF_8);
                    httpPost.setEntity(stringEntity);
                    httpPost.setHeader("Accept", "application/json");
                    httpPost.setHeader("Content-type", "application/json");

                    HttpResponse response1 = httpClient.execute(httpPost);
                    HttpEntity httpEntity = response1.getEntity();
                    inputStream = httpEntity.getContent();

                    if (inputStream != null) {
                        response = convertInputStreamToString(inputStream);
                        return response;
                    }

                } catch (Exception e) {
                    // On any failure the exception is only logged. response stays null, and
                    // onPostExecute reports "Cannot reach server".
                    try {
                        Log.d("InputStream", e.getLocalizedMessage());
                    } catch (Exception e1) {
                        Log.e("Buffer Error", "Error converting result " + e1.toString());
                    }
                }
                Log.i("TAG", "user response:" + response);
            } else {
                return "no internet";
            }
            return response;
        }

        @Override
        protected void onPostExecute(String result) {
            if (result != null) {
                if (result.equalsIgnoreCase("no internet")) {
                    Toast.makeText(ExpensesLineActivity.this, "Connection error! please check the internet connection", Toast.LENGTH_SHORT).show();

                } else if (result.equals("")) {
                    Toast.makeText(ExpensesLineActivity.this, "Cannot reach server", Toast.LENGTH_SHORT).show();

                } else {
                    Log.d("TAG", "onPostExecute: else " + result);

                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(result);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (jsonObject != null) {
                        try {

                            Boolean success = jsonObject.getBoolean("Status");
                            String message = jsonObject.getString("Message");
                            String messageAr = jsonObject.getString("MessageAr");

                            // On success, OK closes ExpensesCreateActivity.fa if it is set and
                            // then this screen.
                            if (success) {

                                android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(ExpensesLineActivity.this);
                                View layout = getLayoutInflater().inflate(R.layout.alert_dialog, null);
                                builder.setView(layout);
                                builder.setCancelable(false);

                                TextView title = (TextView) layout.findViewById(R.id.title);
                                TextView desc = (TextView) layout.findViewById(R.id.desc);
                                TextView pos_btn = (TextView) layout.findViewById(R.id.pos_btn);
                                TextView ngt_btn = (TextView) layout.findViewById(R.id.ngt_btn);

                                ngt_btn.setVisibility(View.GONE);

                                title.setText(getResources().getString(R.string.app_name));
                                pos_btn.setText(getResources().getString(R.string.ok));
                                desc.setText(message);


                                final android.app.AlertDialog customDialog = builder.create();
                                customDialog.show();

                                pos_btn.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        customDialog.dismiss();
                                        if (ExpensesCreateActivity.fa != null) {
                                            ExpensesCreateActivity.fa.finish();
                                        }
                                        finish();
                                    }
                                });

                                WindowManager.LayoutParams params = new WindowManager.LayoutParams();
                                Window window = customDialog.getWindow();
                                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                params.copyFrom(window.getAttributes());

                                int width = 0;
                                Display display = getWindowManager().getDefaultDisplay();
                                Point size = new Point();
                                display.getSize(size);
                                width = size.x;

                                // Dialog width is 85% of the display and its height wraps the
                                // content.
                                params.width = (int) (width * .85);
                                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                                window.setAttributes(params);

                            } else {


                                // On failure the server's message is shown and OK only closes the
                                // dialog, leaving the rows in place for another try.
                                android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(ExpensesLineActivity.this);
                                View layout = getLayoutInflater().inflate(R.layout.alert_dialog, null);
                                builder.setView(layout);
                                builder.setCancelable(false);

                                TextView title = (TextView) layout.findViewById(R.id.title);
                                TextView desc = (TextView) layout.findViewById(R.id.desc);
                                TextView pos_btn = (TextView) layout.findViewById(R.id.pos_btn);
                                TextView ngt_btn = (TextView) layout.findViewById(R.id.ngt_btn);

                                ngt_btn.setVisibility(View.GONE);

                                title.setText(getResources().getString(R.string.app_name));
                                pos_btn.setText(getResources().getString(R.string.ok));
                                desc.setText(message);


                                final android.app.AlertDialog customDialog = builder.create();
                                customDialog.show();

                                pos_btn.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        customDialog.dismiss();

                                    }
                                });

                                WindowManager.LayoutParams params = new WindowManager.LayoutParams();
                                Window window = customDialog.getWindow();
                                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                params.copyFrom(window.getAttributes());

                                int width = 0;
                                Display display = getWindowManager().getDefaultDisplay();
                                Point size = new Point();
                                display.getSize(size);
                                width = size.x;

                                params.width = (int) (width * .85);
                                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                                window.setAttributes(params);


                            }

                        } catch (JSONException e) {
                        }
                    }

                }
            } else {
                Toast.makeText(ExpensesLineActivity.this, "Cannot reach server", Toast.LENGTH_SHORT).show();
            }
            // Dismissed after every outcome, including failures, so the spinner never outlives the
            // request.
            if (dialog != null)
                dialog.dismiss();
            super.onPostExecute(result);
        }

    }

}
