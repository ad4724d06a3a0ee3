/*
 * Shows itemized expense lines in a RecyclerView and lets the user edit or delete each line
 * through server calls. Each row reads from three lists kept in step by index: ItemizeCal for what
 * is displayed, ItemizeViewData for the server fields of the line, and str_totalAmount for the
 * amount last saved. A delete or update click stores the row index in a field and starts an
 * AsyncTask. That task's onPostExecute uses the index to change the lists, recompute the itemized
 * total and remaining amount, send both in a local "transaction_amount" broadcast and refresh the
 * list. The flags leave_request and medit decide which widgets and buttons each row shows.
 */
package com.cs.ess.Adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import cc.cloudist.acplibrary.ACProgressConstant;
import cc.cloudist.acplibrary.ACProgressFlower;

import com.cs.ess.Activites.ExpensesItemizeActivity;
import com.cs.ess.JSONParser;
import com.cs.ess.Models.ItemizeCal;
import com.cs.ess.Models.ItemizeViewData;
import com.cs.ess.Models.StatuspopResponce;
import com.cs.ess.R;
import com.cs.ess.SearchDialogs.CustomDialogExpenseType1;
import com.cs.ess.Utils.Constants;
import com.cs.ess.Utils.NetworkUtil;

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

/**
 * Binds one itemized_adapter row per ItemizeCal entry. The row count comes only from itemizeCals,
 * so itemizeViewData and str_totalAmount must hold at least as many entries, at the same indexes,
 * for delete and update to reach the right line.
 */
public class ExpensesItemizeViewAdapter extends RecyclerView.Adapter<ExpensesItemizeViewAdapter.MyViewHolder> {
    /**
     * Holds the rows shown on screen. The constructor stores the caller's list object itself, so
     * the removals and edits made here are also visible to whoever passed it in.
     */
    private ArrayList<ItemizeCal> itemizeCals = new ArrayList<>();
    /**
     * Server-side fields for each row, read by index: record id, cost type, description, receipt
     * number, pay method, extra info, expense number and parent record id. They are used to build
     * the delete URL and the update JSON.
     */
    private ArrayList<ItemizeViewData> itemizeViewData = new ArrayList<>();
    private ArrayList<StatuspopResponce> viewstatuspopuparray = new ArrayList<>();
    private Context context;
    private Activity activity;
    StatusPoupAdapter madapter;
    /**
     * Category names handed to CustomDialogExpenseType1 when the user taps a row's category.
     */
    ArrayList<String> expenseItemize_name = new ArrayList<>();
    /**
     * The amount last saved for each row, as text. An update subtracts the old value from the
     * running total before adding the new one, then overwrites the entry here. Without this the
     * total would count the row twice.
     */
    ArrayList<String> str_totalAmount = new ArrayList<>();
    /**
     * With leave_request true, medit picks between read-only rows (false) and editable rows with
     * update and delete buttons (true).
     */
    boolean medit = false;
    boolean approvel = false;
    boolean mstatus = false;
    String str_comment = "";
    /**
     * Row index captured at click time for the two tasks: pos for DeleteExpenseLineApi and pos1
     * for ExpenseCreateLineApi. Each task reads its index only when it finishes. A second click of
     * the same kind before then moves the index to another row.
     */
    int pos, pos1;
    int submit_pos;
    int viewpos;
    boolean leave_request = false;
    int approve_pos;
    String userid;
    Boolean isToday = false;
    /**
     * Date picker state. Each tap on the date field resets it to today before the dialog opens, so
     * the picker always starts on today's date, not the last one chosen.
     */
    private int mYear, mMonth, mDay,mendYear, mendMonth,mendDay;
    /**
     * Running money state. itemized_cost1 is the sum of the row amounts, main_price is the overall
     * expense amount, and remainingamount is main_price minus itemized_cost1. The value is
     * recomputed after each successful delete or update. The constructor takes all three as given
     * and does not check that they agree.
     */
    double itemized_cost1,remainingamount,main_price;

    /**
     * Values from the last update click. They are applied to the row at pos1 only after the server
     * confirms the update and the user dismisses the success dialog.
     */
    String str_date, str_trans_amount;
    public static final String TAG = "TAG";

    /**
     * Only stores references. No list is copied and nothing is checked.
     */
    public ExpensesItemizeViewAdapter(Context context, ArrayList<ItemizeCal> leaveCals,boolean leave_request, boolean medit, double itemized_cost1, double main_price, ArrayList<String> expenseItemize_name, Activity activity, ArrayList<ItemizeViewData> itemizeViewData, String userid, ArrayList<String> str_totalAmount, double remainingamount) {
        this.context = context;
        this.activity = activity;
        this.expenseItemize_name = expenseItemize_name;
        this.itemizeCals = leaveCals;
        this.userid = userid;
        this.leave_request=leave_request;
        this.medit = medit;
        this.itemized_cost1 = itemized_cost1;
        this.remainingamount = remainingamount;
        this.main_price = main_price;
        this.itemizeViewData = itemizeViewData;
        this.str_totalAmount = str_totalAmount;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.itemized_adapter, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {



        // Three modes. With leave_request and medit both true, the editable views show with update
        // and delete buttons. With leave_request true and medit false, only read-only views show
        // and there are no buttons. With leave_request false, the read-only views show with only
        // the delete button.
        if (leave_request){
            if (!medit) {
                Log.i(TAG, "onBindViewHolder1: ");

                holder.update.setVisibility(View.GONE);
                holder.delete.setVisibility(View.GONE);
                holder.expense_cat_view.setVisibility(View.VISIBLE);
                holder.expense_cat.setVisibility(View.GONE);
                holder.trans_date_view.setVisibility(View.VISIBLE);
                holder.trans_date.setVisibility(View.GONE);
                holder.trans_amount_view.setVisibility(View.VISIBLE);
                holder.trans_amount.setVisibility(View.GONE);
                holder.currency_view.setVisibility(View.VISIBLE);
                holder.currency.setVisibility(View.GONE);
            } else {
                Log.i(TAG, "onBindViewHolder: ");

                holder.update.setVisibility(View.VISIBLE);
                holder.delete.setVisibility(View.VISIBLE);
                holder.expense_cat_view.setVisibility(View.GONE);
                holder.expense_cat.setVisibility(View.VISIBLE);
                holder.trans_date_view.setVisibility(View.GONE);
                holder.trans_date.setVisibility(View.VISIBLE);
                holder.trans_amount_view.setVisibility(View.GONE);
                holder.trans_amount.setVisibility(View.VISIBLE);
                holder.currency_view.setVisibility(View.GONE);
                holder.currency.setVisibility(View.VISIBLE);
            }
        }else{
            holder.update.setVisibility(View.GONE);
            holder.delete.setVisibility(View.VISIBLE);
            holder.expense_cat_view.setVisibility(View.VISIBLE);
            holder.expense_cat.setVisibility(View.GONE);
            holder.trans_date_view.setVisibility(View.VISIBLE);
            holder.trans_date.setVisibility(View.GONE);
            holder.trans_amount_view.setVisibility(View.VISIBLE);
            holder.trans_amount.setVisibility(View.GONE);
            holder.currency_view.setVisibility(View.VISIBLE);
            holder.currency.setVisibility(View.GONE);
        }


        // The editable views get a leading space; the read-only views further down get a ": "
        // prefix. The update handler later parses the date text from this view, so it is parsed in
        // whatever form it was last set.
        holder.expense_cat.setText(" " + (itemizeCals.get(position).getExpense_cat()));
        holder.trans_date.setText(" " + (itemizeCals.get(position).getTrans_date()));

        holder.trans_amount.setText(" " + (itemizeCals.get(position).getTrans_amount()));
        holder.currency.setText(" " + (itemizeCals.get(position).getCurrency()));
        holder.expense_cat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the category chooser with the category names, the row position and this
                // row's category view as the clicked view. The dialog is kept in
                // ExpensesItemizeActivity's static customDialogTimePicker1 field before it is
                // shown.
                ExpensesItemizeActivity.customDialogTimePicker1 = (CustomDialogExpenseType1) new CustomDialogExpenseType1(context, expenseItemize_name, activity, position).setClickedView(holder.expense_cat);
                ExpensesItemizeActivity.customDialogTimePicker1.show();
            }
        });
        holder.trans_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Today's date serves both as the dialog's starting date and, through calendar's
                // time, as its upper limit, so future dates cannot be picked.
                Calendar calendar = Calendar.getInstance();
                mYear = calendar.get(Calendar.YEAR);
                mMonth = calendar.get(Calendar.MONTH);
                mDay = calendar.get(Calendar.DAY_OF_MONTH);

                DatePickerDialog datePickerDialog = new DatePickerDialog(context,
                        new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int month, int day) {
                                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                                SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
                                SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("EEEE yyyy", Locale.US);
                                SimpleDateFormat simpleDateFormat3 = new SimpleDateFormat("dd MMM yyyy", Locale.US);

                                // isToday records whether the chosen day equals the starting day,
                                // which is today.
                                if (year == mYear && month == mMonth && day == mDay) {
                                    isToday = true;
                                } else {
                                    isToday = false;
                                }
                                mYear = year;
                                mDay = day;
                                mMonth = month;
                                Date date1 = null;
                                try {
                                    // The picker's month is zero-based, so 1 is added before
                                    // parsing as dd-MM-yyyy. For example, day 5 with month index 2
                                    // builds "5-3-" followed by the year. That string is then
                                    // shown as "05 Mar" plus the year in the dd MMM yyyy format
                                    // the update handler expects.
                                    date1 = simpleDateFormat.parse(mDay + "-" + (mMonth + 1) + "-" + mYear);
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                                String dateToday = simpleDateFormat3.format(date1);
                                String weekday = simpleDateFormat2.format(date1);
                                holder.trans_date.setText(dateToday);
                            }

                        }, mYear, mMonth, mDay);

                // Caps selection at the moment the dialog was created, which blocks any later
                // date.
                datePickerDialog.getDatePicker().setMaxDate(calendar.getTimeInMillis());
                datePickerDialog.setTitle("Select Date");
                datePickerDialog.show();
            }
        });
        // Makes the amount field focusable again on touch, since a successful update click turns
        // focus off. Returning false lets the EditText handle the touch normally, so the cursor
        // and keyboard still work.
        holder.trans_amount.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                holder.trans_amount.setFocusableInTouchMode(true);
                holder.trans_amount.setFocusable(true);

                return false;
            }
        });
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Builds a Yes/No confirmation from the shared alert_dialog layout. It cannot be
                // cancelled by tapping outside, so the user must choose a button.
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                LayoutInflater inflater = activity.getLayoutInflater();
                View dialogView = inflater.inflate(R.layout.alert_dialog, null);
                builder.setView(dialogView);
                builder.setCancelable(false);

                TextView title = (TextView) dialogView.findViewById(R.id.title);
                TextView desc = (TextView) dialogView.findViewById(R.id.desc);

                TextView pos_btn = (TextView) dialogView.findViewById(R.id.pos_btn);
                TextView ngt_btn = (TextView) dialogView.findViewById(R.id.ngt_btn);
                View vert_line = dialogView.findViewById(R.id.vert_line);

                title.setText(context.getResources().getString(R.string.app_name));
                pos_btn.setText("Yes");
                ngt_btn.setText("No");
                desc.setText("Are you sure delete the request?");

                final AlertDialog finalCustomDialog = builder.create();
                finalCustomDialog.show();
                pos_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A delete goes to the server only when leave_request is false, or when it
                        // is true and medit is also true. In the remaining case the button is
                        // hidden by onBindViewHolder, and Yes would only close the dialog.
                        if (leave_request){
                            if (medit){
                                // Connectivity is checked here to give a quick message. The task
                                // checks it again in onPreExecute, because the network can drop
                                // between the click and the start of the task.
                                if (NetworkUtil.getConnectivityStatusString(context).equalsIgnoreCase("Not connected to Internet")) {
                                    Toast.makeText(context, R.string.str_connection_error, Toast.LENGTH_SHORT).show();
                                } else {
                                    // The index is stored before the task starts because
                                    // onPostExecute removes rows by pos, not by this captured
                                    // position.
                                    pos = position;
                                    // The delete request is a URL carrying the row's RecId and the
                                    // user id as query parameters. It is fetched through
                                    // JSONParser.getJSONFromUrl in the background.
                                    new DeleteExpenseLineApi().execute(Constants.getExpenseDeleteLineRecord+"?RecId="+itemizeViewData.get(position).getRec_id()+"&UserId="+userid);
                                }
                            }
                        }else{
                            if (NetworkUtil.getConnectivityStatusString(context).equalsIgnoreCase("Not connected to Internet")) {
                                Toast.makeText(context, R.string.str_connection_error, Toast.LENGTH_SHORT).show();
                            } else {
                                pos = position;
                                new DeleteExpenseLineApi().execute(Constants.getExpenseDeleteLineRecord+"?RecId="+itemizeViewData.get(position).getRec_id()+"&UserId="+userid);
                            }
                        }



                        // The dialog closes right after the task is started. The progress
                        // indicator from onPreExecute then shows while the request runs.
                        finalCustomDialog.dismiss();
                    }
                });
                ngt_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finalCustomDialog.dismiss();

                    }
                });
                // Sets the dialog width to 85% of the screen width with height wrapping its
                // content. For example, a 1080 px wide screen gives (int)(1080 * .85) = 918 px.
                // The transparent window background lets the custom layout's own shape show. This
                // must run after show(), once the window exists.
                WindowManager m = activity.getWindowManager();
                WindowManager.LayoutParams params = new WindowManager.LayoutParams();
                Window window = finalCustomDialog.getWindow();
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                params.copyFrom(window.getAttributes());
                Display d = m.getDefaultDisplay();  //for getting screen height and width of device

                Point size = new Point();
                d.getSize(size);
                int deviceWidth = size.x;
                params.width = (int) (deviceWidth * .85);
                params.height = WindowManager.LayoutParams.WRAP_CONTENT;
                window.setAttributes(params);
            }
        });
        holder.update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty amount stops the update with an alert. A non-empty one is sent as typed
                // and not checked as a number here.
                if (!holder.trans_amount.getText().toString().equalsIgnoreCase("")){
                    JSONObject jsonObject = new JSONObject();
                    JSONArray jsonArray = new JSONArray();
                // The date shown as dd MMM yyyy is converted to MM-dd-yyyy for the TransDate field
                // of the request.
                SimpleDateFormat simpleDateFormat=new SimpleDateFormat("MM-dd-yyyy",Locale.US);
                SimpleDateFormat simpleDateFormat0 = new SimpleDateFormat("dd MMM yyyy", Locale.US);
                Date date1 = null;
                try {
                    date1 = simpleDateFormat0.parse(holder.trans_date.getText().toString());
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                String startdate = simpleDateFormat.format(date1);
                try {
                    // The request body is {"ExpenseLineData":[one line object]}. Server fields
                    // come from itemizeViewData, category and currency from itemizeCals, and only
                    // the amount and date come from what the user entered.
                    JSONObject jsonObject1 = new JSONObject();
                    jsonObject1.put("CostType",itemizeViewData.get(position).getCost_type());
                    jsonObject1.put("Description",itemizeViewData.get(position).getDescript());
                    jsonObject1.put("TransDate",startdate);
                    jsonObject1.put("ReceiptNumber",itemizeViewData.get(position).getReceipt_no());
                    jsonObject1.put("PayMethod",itemizeViewData.get(position).getPaymethod());
                    jsonObject1.put("AmountCurr",holder.trans_amount.getText().toString());
                    jsonObject1.put("ExchangeCode",itemizeCals.get(position).getCurrency());
                    jsonObject1.put("AdditionalInformation",itemizeViewData.get(position).getAdditional_info());
                    jsonObject1.put("ExpNumber",itemizeViewData.get(position).getExp_no());
                    jsonObject1.put("ParentRecId",itemizeViewData.get(position).getParent_recid());
                    jsonObject1.put("CatagoryName",itemizeCals.get(position).getExpense_cat());
                    jsonObject1.put("RecId",itemizeViewData.get(position).getRec_id());
                    jsonObject1.put("UserId",userid);

                    jsonArray.put(jsonObject1);
                    jsonObject.put("ExpenseLineData",jsonArray);

                    Log.i(TAG, "jsonObject: "+jsonObject.toString());

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                    // The date is parsed and then formatted with the same dd MMM yyyy pattern. The
                    // stored str_date therefore keeps the display format and not the MM-dd-yyyy
                    // form sent to the server.
                    SimpleDateFormat simpleDateFormat01=new SimpleDateFormat("MM-dd-yyyy",Locale.US);
                    SimpleDateFormat simpleDateFormat11 = new SimpleDateFormat("dd MMM yyyy", Locale.US);
                    Date date11 = null;
                    try {
                        date11 = simpleDateFormat11.parse(holder.trans_date.getText().toString());
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    String startdate1 = simpleDateFormat11.format(date11);
                    str_date = startdate1;
                    // The new amount is saved now but written into itemizeCals only after the
                    // server reports success. On failure the row keeps its old amount.
                    str_trans_amount = holder.trans_amount.getText().toString();
                // Turns focus off after submitting. The touch listener above turns it back on.
                holder.trans_amount.setFocusable(false);
                // ExpenseCreateLineApi's success handler reads pos1 to find the row to update.
                pos1 = position;
                new ExpenseCreateLineApi().execute(jsonObject.toString());
                }else {
                    Constants.showOneButtonAlertDialog("Please enter transaction amount", "ESS", context.getResources().getString(R.string.ok), activity);

                }
            }
        });
        // The read-only views are always filled, even when they are hidden. Switching modes then
        // needs only visibility changes.
        holder.expense_cat_view.setText(": " + (itemizeCals.get(position).getExpense_cat()));
        holder.trans_date_view.setText(": " + (itemizeCals.get(position).getTrans_date()));

        holder.trans_amount_view.setText(": " + (itemizeCals.get(position).getTrans_amount()));
        holder.currency_view.setText(": " + (itemizeCals.get(position).getCurrency()));

    }

    @Override
    public int getItemCount() {
        // Only itemizeCals sets the row count. After a delete, the removal from it followed by
        // notifyDataSetChanged is what drops the row from the screen.
        return itemizeCals.size();
    }

    /**
     * Holds both versions of each field: an editable one (expense_cat, trans_date, trans_amount,
     * currency) and a read-only one with the _view suffix. Delete and update are TextViews used as
     * buttons.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView expense_cat,currency,trans_date,expense_cat_view,currency_view,trans_date_view,trans_amount_view,delete,update;
        EditText trans_amount;

        public MyViewHolder(View view) {
            super(view);

            expense_cat = (TextView) view.findViewById(R.id.expense_cat);
            trans_date = (TextView) view.findViewById(R.id.transaction_date);
            trans_amount = (EditText) view.findViewById(R.id.transaction_amount);
            currency = (TextView) view.findViewById(R.id.currency);



            expense_cat_view = (TextView) view.findViewById(R.id.expense_cat_view);
            trans_date_view = (TextView) view.findViewById(R.id.transaction_date_view);
            trans_amount_view = (TextView) view.findViewById(R.id.transaction_amount_view);
            currency_view = (TextView) view.findViewById(R.id.currency_view);




            delete = (TextView) view.findViewById(R.id.delete);
            update = (TextView) view.findViewById(R.id.update);



        }
    }

    /**
     * Reads the response body as UTF-16LE text and joins its lines with no separators, so line
     * breaks in the body are dropped. The stream is closed in finally even if reading throws. The
     * 8-character buffer makes reads small but does not change the result.
     */
    private static String convertInputStreamToString(InputStream inputStream) throws IOException {
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream, "UTF-16LE"), 8);
        String result = "", line = "";


        try {
            while ((line = bufferedReader.readLine()) != null)
                result += line;
        } finally {
            inputStream.close();
        }
        return result;

    }
    /**
     * Runs a delete request and, on success, removes the row at pos from all three lists and
     * broadcasts the new totals. A progress indicator shows from onPreExecute until onPostExecute.
     */
    public class DeleteExpenseLineApi extends AsyncTask<String, Integer, String> {
        String response;
        ACProgressFlower dialog = null;
        String networkStatus;

        @Override
        protected void onPreExecute() {
            // The connection state is read on the main thread before the work starts.
            // doInBackground turns it into the "no internet" sentinel instead of making a request.
            networkStatus = NetworkUtil.getConnectivityStatusString(context);
            dialog = new ACProgressFlower.Builder(context)
                    .direction(ACProgressConstant.DIRECT_CLOCKWISE)
                    .themeColor(Color.WHITE)
                    .fadeColor(Color.DKGRAY).build();
            dialog.show();
        }

        @Override
        protected String doInBackground(String... urls) {
            if (networkStatus.equalsIgnoreCase("Not connected to Internet")) {
                response = "no internet";
            } else {
                JSONParser jParser = new JSONParser();
                // Getting JSON from URL
                response = jParser.getJSONFromUrl(urls[0]);
                Log.i("TAG", "user response:" + response);
            }

            return response;
        }

        @Override
        protected void onPostExecute(String jsonobject) {

            // Sorts the result. null or "" shows "Cannot reach server", the "no internet" sentinel
            // shows a connection error, and anything else is parsed as JSON with Status, Message
            // and MessageAr keys. If the body is not a JSON object, or lacks one of those keys,
            // nothing changes and no message is shown.
            if (jsonobject != null) {
                if (jsonobject.equalsIgnoreCase("no internet")) {
                    Toast.makeText(context, "Connection error! please check the internet connection", Toast.LENGTH_SHORT).show();
                } else if (jsonobject.equals("")) {
                    Toast.makeText(context, "Cannot reach server", Toast.LENGTH_SHORT).show();
                } else {
                    Log.i(TAG, "onPostExecute: ");
                    final String status = "Status";
                    final String Message = "Message";
                    final String MessageAr = "MessageAr";
                    JSONObject jsonMainNode = null;
                    try {
                        jsonMainNode = new JSONObject(jsonobject);
                        try {
                            final boolean responce = jsonMainNode.getBoolean(status);
                            final String message = jsonMainNode.getString(Message);
                            final String messagear = jsonMainNode.getString(MessageAr);
                            if (responce) {
                                // The row's amount is taken from the total before the row is
                                // removed, because it is read from itemizeCals at pos. For
                                // example, a total of 300 with a 100 row and main_price 500 gives
                                // a total of 200 and a remaining amount of 300.
                                itemized_cost1=itemized_cost1-Double.parseDouble(itemizeCals.get(pos).getTrans_amount());
                                remainingamount=main_price-itemized_cost1;
                                Log.i(TAG, "Trans_amount: "+Double.parseDouble(itemizeCals.get(pos).getTrans_amount()));
                                // itemizeViewData, str_totalAmount and itemizeCals are all removed
                                // at pos so that later rows still line up by index.
                                itemizeViewData.remove(pos);
                                str_totalAmount.remove(pos);
                                // The "transaction_amount" local broadcast carries the new
                                // itemized_cost and remaining values as doubles for any registered
                                // receiver in the app.
                                Intent intent=new Intent("transaction_amount");
                                intent.putExtra("itemized_cost",itemized_cost1);
                                intent.putExtra("remaining",remainingamount);
                                Log.i(TAG, "itemized_cost1: "+itemized_cost1);
                                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                                // itemizeCals is removed last, after its amount was read above. A
                                // full notifyDataSetChanged rebinds every row so each click
                                // handler captures its new, shifted position.
                                itemizeCals.remove(pos);

                                (ExpensesItemizeViewAdapter.this).notifyDataSetChanged();

                                // The server's Message is shown only on success. When Status is
                                // false, nothing is shown beyond the progress indicator closing.
                                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {

                        }
                    } catch (JSONException ex) {
                        ex.printStackTrace();
                    }

                }
            } else {
                Toast.makeText(context, "Cannot reach server", Toast.LENGTH_SHORT).show();
            }
            // The progress indicator closes on every path, including errors and parse failures.
            if (dialog != null)
                dialog.dismiss();
            super.onPostExecute(jsonobject);
        }

    }
    /**
     * Sends the update JSON for one line by POST and, after the user confirms the success dialog,
     * applies the new date and amount to the row at pos1 and recalculates the totals.
     */
    public class ExpenseCreateLineApi extends AsyncTask<String, Integer, String> {

        String networkStatus;
        String response = null;
        ACProgressFlower dialog = null;

        InputStream inputStream = null;

        StringBuilder sb;
        ProgressDialog pDialog;

        @Override
        protected void onPreExecute() {
            networkStatus = NetworkUtil.getConnectivityStatusString(context);
            dialog = new ACProgressFlower.Builder(context)
                    .direction(ACProgressConstant.DIRECT_CLOCKWISE)
                    .themeColor(Color.WHITE)
                    .fadeColor(Color.DKGRAY).build();
            dialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            // The same "no internet" sentinel as in DeleteExpenseLineApi is used, so onPostExecute
            // handles both tasks the same way.
            if (networkStatus.equalsIgnoreCase("Not connected to Internet")) {
                response = "no internet";
            } else {

                try {

                    // Basic authentication: "user:password" from Constants is Base64-encoded with
                    // NO_WRAP so no line break ends up inside the header value.
                    String auth = Constants.API_USER_NAME + ":" + Constants.API_PASSWORD;

                    HttpClient httpClient = new DefaultHttpClient();
                    HttpPost httpPost = new HttpPost(Constants.getExpenseItemizationLine);
                    Log.i(TAG, "doInBackground: " + Constants.getExpenseItemizationLine);
                    String auth_basic = Base64.encodeToString(auth.getBytes(), Base64.NO_WRAP);

                    httpPost.setHeader(new BasicHeader("Authorization", "Basic " + auth_basic));
                    // The JSON text from the update click is sent as a UTF-8 body with JSON Accept
                    // and Content-type headers. The reply, by contrast, is decoded as UTF-16LE.
                    StringEntity stringEntity = new StringEntity(params[0], "UTF-8");
                    httpPost.setEntity(stringEntity);
                    httpPost.setHeader("Accept", "application/json");
                    httpPost.setHeader("Content-type", "application/json");


                    HttpResponse httpResponse = httpClient.execute(httpPost);
                    inputStream = httpResponse.getEntity().getContent();
                    if (inputStream != null) {
                        response = convertInputStreamToString(inputStream);
                        return response;
                    }
                } catch (Exception e) {

                    try {
                        Log.d("InputStream", e.getLocalizedMessage());
                    } catch (Exception e1) {
                        Log.e("Buffer Error", "Error converting result " + e1.toString());
                    }

                }
                Log.i("TAG", "user response:" + response);
            }

            return response;
        }

        @Override
        protected void onPostExecute(String jsonobject) {

            if (jsonobject != null) {
                if (jsonobject.equalsIgnoreCase("no internet")) {
                    Toast.makeText(context, "Connection error! please check the internet connection", Toast.LENGTH_SHORT).show();
                } else if (jsonobject.equals("")) {
                    Toast.makeText(context, "Cannot reach server", Toast.LENGTH_SHORT).show();
                } else {
                    Log.d(TAG, "onPostExecute: else " + jsonobject);
                    final String status = "Status";
                    final String Message = "Message";
                    final String MessageAr = "MessageAr";
                    JSONObject jsonMainNode = null;
                    try {
                        jsonMainNode = new JSONObject(jsonobject);

                        try {
                            final boolean response = jsonMainNode.getBoolean(status);
                            final String message = jsonMainNode.getString(Message);
                            final String messagear = jsonMainNode.getString(MessageAr);


                                // On success, the OK handler applies the change. A negative Status
                                // shows the server message in the same dialog style and leaves the
                                // row and totals as they were.
                                if (response) {
                                    final AlertDialog.Builder builder = new AlertDialog.Builder(context);
                                    LayoutInflater inflater = activity.getLayoutInflater();
                                    View dialogView = inflater.inflate(R.layout.alert_dialog, null);
                                    builder.setView(dialogView);
                                    builder.setCancelable(false);

                                    TextView title = (TextView) dialogView.findViewById(R.id.title);
                                    TextView desc = (TextView) dialogView.findViewById(R.id.desc);
                                    TextView pos_btn = (TextView) dialogView.findViewById(R.id.pos_btn);
                                    TextView ngt_btn = (TextView) dialogView.findViewById(R.id.ngt_btn);
                                    ngt_btn.setVisibility(View.GONE);

                                    title.setText(context.getResources().getString(R.string.app_name));
                                    pos_btn.setText(context.getResources().getString(R.string.ok));
                                    desc.setText(message);

                                    final AlertDialog finalCustomDialog = builder.create();
                                    finalCustomDialog.show();
                                    pos_btn.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {

                                            // The change is applied only when the user taps OK,
                                            // not when the response arrives. Until then the row
                                            // still shows the typed amount, but the lists and
                                            // totals keep the old values.
                                            finalCustomDialog.dismiss();
                                            itemizeCals.get(pos1).setTrans_date(str_date);
                                            itemizeCals.get(pos1).setTrans_amount(str_trans_amount);
                                            Log.i(TAG, "total_amount: " + str_totalAmount.get(pos1));
                                            Log.i(TAG, "itemized_cost: " + itemized_cost1);
                                            // Replaces the row's old saved amount with the new one
                                            // in the running total. For example, a total of 300
                                            // with an old amount of 100 and a new amount of 150
                                            // gives 300 - 100 + 150 = 350, and with main_price 500
                                            // the remaining amount becomes 150.
                                            itemized_cost1 = itemized_cost1 - Double.parseDouble(str_totalAmount.get(pos1));
                                            Log.i(TAG, "itemized_cost1: " + itemized_cost1);
                                            itemized_cost1 += Double.parseDouble(itemizeCals.get(pos1).getTrans_amount());
                                            Log.i(TAG, "itemized_cost2: " + itemized_cost1);
                                            remainingamount = main_price - itemized_cost1;
                                            Log.i(TAG, "remainingamount: " + remainingamount);
                                            // Saves the new amount as the row's last-saved value,
                                            // so the next update of this row subtracts 150 and not
                                            // the older 100.
                                            str_totalAmount.set(pos1, itemizeCals.get(pos1).getTrans_amount());
                                            Intent intent = new Intent("transaction_amount");
                                            intent.putExtra("itemized_cost", itemized_cost1);
                                            intent.putExtra("remaining", remainingamount);
                                            Log.i(TAG, "itemized_cost1: " + itemized_cost1);
                                            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                                            (ExpensesItemizeViewAdapter.this).notifyDataSetChanged();

                                        }
                                    });
                                    // Sizes the success dialog to 85% of the screen width, the
                                    // same as the delete confirmation.
                                    final WindowManager m = activity.getWindowManager();
                                    final WindowManager.LayoutParams params = new WindowManager.LayoutParams();
                                    android.view.Window window = finalCustomDialog.getWindow();
                                    window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                                    params.copyFrom(window.getAttributes());
                                        Display d = m.getDefaultDisplay();  //for getting screen height and width of device

                                        Point size = new Point();
                                        d.getSize(size);
                                        int deviceWidth = size.x;
                                        params.width = (int) (deviceWidth * .85);
                                        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
                                        window.setAttributes(params);
                                }else {
                                    // Failure dialog: same layout and size with only an OK button.
                                    // Closing it changes no data.
                                    final AlertDialog.Builder builder = new AlertDialog.Builder(context);
                                    LayoutInflater inflater = activity.getLayoutInflater();
                                    View dialogView = inflater.inflate(R.layout.alert_dialog, null);
                                    builder.setView(dialogView);
                                    builder.setCancelable(false);

                                    TextView title = (TextView) dialogView.findViewById(R.id.title);
                                    TextView desc = (TextView) dialogView.findViewById(R.id.desc);
                                    TextView pos_btn = (TextView) dialogView.findViewById(R.id.pos_btn);
                                    TextView ngt_btn = (TextView) dialogView.findViewById(R.id.ngt_btn);
                                    ngt_btn.setVisibility(View.GONE);

                                    title.setText(context.getResources().getString(R.string.app_name));
                                    pos_btn.setText(context.getResources().getString(R.string.ok));
                                    desc.setText(message);

                                    final AlertDialog finalCustomDialog = builder.create();
                                    finalCustomDialog.show();
                                    pos_btn.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {

                                            finalCustomDialog.dismiss();

                                        }
                                    });
                                    final WindowManager m = activity.getWindowManager();
                                    final WindowManager.LayoutParams params = new WindowManager.LayoutParams();
                                    android.view.Window window = finalCustomDialog.getWindow();
                                    window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                                    params.copyFrom(window.getAttributes());
                                    Display d = m.getDefaultDisplay();  //for getting screen height and width of device

                                    Point size = new Point();
                                    d.getSize(size);
                                    int deviceWidth = size.x;
                                    params.width = (int) (deviceWidth * .85);
                                    params.height = WindowManager.LayoutParams.WRAP_CONTENT;
                                    window.setAttributes(params);
                                }
                        } catch (JSONException e) {
                        }
                    } catch (JSONException ex) {
                        ex.printStackTrace();
                    }

                }
            } else {
                Toast.makeText(context, "Cannot reach server", Toast.LENGTH_SHORT).show();
            }
            // Closes the progress indicator whatever the result, after any result dialog has been
            // created.
            if (dialog != null)
                dialog.dismiss();
            super.onPostExecute(jsonobject);
        }

    }
    /**
     * Limits typed amounts. While the field has focus, a non-empty value that would push the
     * itemized total above main_price is cleared with a warning. For example, with main_price 500
     * and a total of 450, typing 60 gives 510 and the field is cleared.
     */
    private class MyTextWatcher implements TextWatcher {

        private EditText editText;

        private MyTextWatcher(EditText e) {
            editText = e;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void afterTextChanged(Editable editable) {

            // The EditText's tag must hold an Integer. A null or non-Integer tag would throw when
            // unboxed or cast here, before any check runs.
            int yourInt = (Integer) editText.getTag();
            Log.i(TAG, "afterTextChanged1: "+editText.getText().toString());
            // Only text typed while focused is checked, so text set by code on an unfocused field
            // passes.
            if(editText.hasFocus()) {
                // Clearing the text calls this method again with an empty value. The emptiness
                // check ends that second call, so there is no loop. A value that cannot be parsed
                // as a double would throw here.
                if (!TextUtils.isEmpty(editable.toString().trim())) {
                    double message2 = Double.parseDouble(editable.toString().trim()) + itemized_cost1;
                    if ( message2 > main_price) {
                        editText.setText("");
                        Toast.makeText(context, "Entered Amount is greater than remaining", Toast.LENGTH_SHORT).show();
                    }
                }
            }

        }
    }

}
