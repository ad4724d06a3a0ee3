/*
 * Shows each expense line of a claim as an expandable, editable card in a RecyclerView and keeps
 * the caller's ExpenseLineDetails list in step with what the user types or picks. onBindViewHolder
 * copies a line's fields into the row, then installs listeners that write edits back into the same
 * list entry and clear its saved flag. Save, delete and the edit-mode payment picker hand their
 * network work to inner AsyncTasks. The row index travels to those tasks through the shared fields
 * line_pos, pos and payment_pos, which the tasks read in onPostExecute on the UI thread.
 * getItemCount and the save handler also show or hide the activity's static plus button, which
 * getItemCount shows only when no line is left unsaved.
 */
package com.cs.ess.Adapter;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.text.Editable;
import android.text.TextWatcher;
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
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import cc.cloudist.acplibrary.ACProgressConstant;
import cc.cloudist.acplibrary.ACProgressFlower;

import com.cs.ess.Activites.ExpensesItemizeActivity;
import com.cs.ess.Activites.ExpensesLineActivity;
import com.cs.ess.JSONParser;
import com.cs.ess.Models.CurrencyDetailsResponse;
import com.cs.ess.Models.ExpenseLineDetails;
import com.cs.ess.Models.ExpenseLineViewResponse;
import com.cs.ess.Models.ExpensePaymentResponse;
import com.cs.ess.Models.StatuspopResponce;
import com.cs.ess.R;
import com.cs.ess.SearchDialogs.CustomDialogExpenseCurrencyType;
import com.cs.ess.Utils.Constants;
import com.cs.ess.Utils.NetworkUtil;
import com.daasuu.bl.ArrowDirection;
import com.daasuu.bl.BubbleLayout;
import com.daasuu.bl.BubblePopupHelper;
import com.xujiaji.happybubble.Auto;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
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

public class ExpensesLineAdapter extends RecyclerView.Adapter<ExpensesLineAdapter.MyViewHolder> {
    public static final String TAG = "TAG";
    private Context context;
    int approve_pos;
    /**
     * Bubble view and popup of the edit-mode payment picker. The click handler creates and shows
     * them, and ExpensePaymentApi later fills the list inside this same bubble, so both must be
     * set before that task finishes.
     */
    BubbleLayout bubbleLayout;
    PopupWindow popupWindow;
    StatusPoupAdapter madapter;
    private ArrayList<StatuspopResponce> viewstatuspopuparray = new ArrayList<>();
    int viewpos;
    String search;
    /**
     * Starts false and is sent to the itemize screen as the "approval" extra.
     */
    boolean approval = false;

    boolean mstatus = false;
    String str_comment = "";

    /**
     * The caller's list, kept by reference: removals and field changes made here are seen by
     * whoever passed it in, and the adapter position is the index into it.
     */
    ArrayList<ExpenseLineDetails> expenseLineDetails=new ArrayList<>();
    private Activity activity;
    LayoutInflater inflater;

    /**
     * Buffer for the on-screen position of the payment field in the edit-mode path; x and y place
     * the popup just under the field.
     */
    int[] location = new int[2];
    /**
     * Row that opened the edit-mode payment popup, handed to ExpensePaymentAdapter once the
     * methods arrive; -1 until a row does so.
     */
    int payment_pos = -1;

    /**
     * Currency lookup data; the currency click handler rebuilds the display list currency from it
     * as "Name - Currency" strings.
     */
    ArrayList<CurrencyDetailsResponse>currencyDetailsResponses=new ArrayList<>();
    /**
     * Payment lookup data and its display list payment; ExpensePaymentApi clears and refills both,
     * while the create-mode picker shows payment as it stands.
     */
    ArrayList<ExpensePaymentResponse>paymentResponses=new ArrayList<>();
   ExpensePaymentAdapter madapter1;
   /**
    * Lines loaded from the server, used only to pass item lines and line data to the itemize
    * screen.
    */
   ArrayList<ExpenseLineViewResponse>lineViewResponses=new ArrayList<>();
    ArrayList<String> currency = new ArrayList<>();
    ArrayList<String> payment = new ArrayList<>();
    /**
     * true means an existing request is shown and edit decides whether rows can be changed; false
     * means new lines are being created and no field is locked or unlocked here.
     */
    boolean leave_request;
    boolean edit;
    /**
     * Sent in every save payload as ExpNumber and UserId; userid is also put in the delete URL.
     */
    String expense_no;
    String userid;
    /**
     * Row chosen for deletion; DeleteExpenseLineApi removes this index when the server reports
     * success.
     */
    int pos;

    /**
     * Row of the latest save click. BTRCreateLineRecApi reads it in onPostExecute to store the new
     * record id or clear the saved flag, so it always refers to the save sent last.
     */
    int line_pos;
    /**
     * Keeps the given lists by reference, not as copies, so edits made here reach the caller. The
     * inflater obtained here is not the one onCreateViewHolder uses; that one inflates from the
     * parent's context.
     */
    public ExpensesLineAdapter(Context context, ArrayList<ExpenseLineDetails> expenseLineDetails, ArrayList<String> currency, ArrayList<CurrencyDetailsResponse> currencyDetailsResponses, ArrayList<String> payment, ArrayList<ExpensePaymentResponse> paymentResponses,Activity activity,boolean edit,boolean leave_request,String expense_no,String userid,ArrayList<ExpenseLineViewResponse> lineViewResponses) {
        this.context = context;
        this.expenseLineDetails = expenseLineDetails;
        this.lineViewResponses = lineViewResponses;
        this.activity = activity;
        this.currency = currency;
        this.currencyDetailsResponses = currencyDetailsResponses;
        this.paymentResponses = paymentResponses;
        this.payment = payment;
        this.leave_request=leave_request;
        this.edit=edit;
        this.userid=userid;
        this.expense_no=expense_no;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.expense_line_adapter, parent, false);

        MyViewHolder holder = new MyViewHolder(view);
        // These two watchers are added once per holder, not per bind, so they cannot capture a
        // position. They read the row from the view tag instead, which onBindViewHolder sets
        // before it sets the text.
        holder.trans_amount.addTextChangedListener(new MyTextWatcher(holder.trans_amount));
        holder.add_info_input.addTextChangedListener(new MyTextWatcher1(holder.add_info_input));
        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Viewing an existing request: edit toggles the switch, Save, Delete and all input fields
        // together. Itemization is set visible in both branches, but the category check below
        // overrides that.
        if (leave_request){
            Log.i(TAG, "medit1: "+edit);
            if (!edit){
                // setClickable(false) stops taps from toggling the switch; its checked state still
                // comes from the model below.
                holder.expense_line_view.setClickable(false);
                holder.save.setVisibility(View.GONE);
                holder.delete.setVisibility(View.GONE);
                holder.itemization.setVisibility(View.VISIBLE);

                // Disabling and removing focusability keeps the keyboard closed, so the watchers,
                // which act only on a focused field, make no changes for this row.
                holder.receipt_num.setEnabled(false);
                holder.receipt_num.setFocusable(false);

                holder.mpayment.setEnabled(false);


                holder.trans_amount.setEnabled(false);
                holder.trans_amount.setFocusable(false);

                holder.currency.setEnabled(false);


                holder.add_info_input.setEnabled(false);
                holder.add_info_input.setFocusable(false);

            }else {
                holder.expense_line_view.setClickable(true);
                holder.save.setVisibility(View.VISIBLE);
                holder.delete.setVisibility(View.VISIBLE);
                holder.itemization.setVisibility(View.VISIBLE);

                // setFocusable(true) is needed as well as setEnabled, since a recycled holder may
                // have been made unfocusable by the view-only branch.
                holder.receipt_num.setEnabled(true);
                holder.receipt_num.setFocusable(true);

                holder.mpayment.setEnabled(true);


                holder.trans_amount.setEnabled(true);
                holder.trans_amount.setFocusable(true);

                holder.currency.setEnabled(true);


                holder.add_info_input.setEnabled(true);
                holder.add_info_input.setFocusable(true);

                // Overwritten further down by the record-id check, which decides the label for
                // every row.
                holder.save.setText("UPDATE");

            }
            // Itemization shows only for lines whose Expense_cat_boolean flag is set, whatever the
            // edit mode.
            if (expenseLineDetails.get(position).isExpense_cat_boolean()){
                holder.itemization.setVisibility(View.VISIBLE);
            }else {
                holder.itemization.setVisibility(View.GONE);
            }

        }else{
            // Create mode: no field is locked or unlocked here, only the label and itemization
            // visibility are set.
            holder.save.setText("CREATE");
            if (expenseLineDetails.get(position).isExpense_cat_boolean()){
                holder.itemization.setVisibility(View.VISIBLE);
            }else {
                holder.itemization.setVisibility(View.GONE);
            }
        }

        // The header repeats the category next to a fixed prefix.
        holder.expense_line_txt.setText( "Expense Line - "+expenseLineDetails.get(position).getExpense_cat());

        // The listener is removed before setChecked so that restoring the model value does not
        // fire the listener left from the row this holder showed before, which would mark that
        // line unsaved and change its visibility. The new listener is added further down.
        holder.expense_line_view.setOnCheckedChangeListener(null);
        holder.expense_line_view.setChecked(expenseLineDetails.get(position).isExpense_line_boolean());
        // String concatenation turns a null field into the text "null" rather than an empty field.
        holder.expense_cat.setText(""+expenseLineDetails.get(position).getExpense_cat());
        holder.desc.setText(""+expenseLineDetails.get(position).getExpense_desc());
        holder.trans_date.setText(""+expenseLineDetails.get(position).getTransaction_date());

        // The old receipt watcher is removed before setText, so copying the model into the field
        // cannot write into the row this holder showed earlier.
        holder.receipt_num.removeTextChangedListener(holder.receiptWatcher);
        // Tags are set before the text so the shared watchers from onCreateViewHolder see the
        // current row if they fire.
        holder.trans_amount.setTag(position);
        holder.add_info_input.setTag(position);
        holder.receipt_num.setText(""+expenseLineDetails.get(position).getReceipt_no());
        holder.mpayment.setText(""+expenseLineDetails.get(position).getPayment_method());
        holder.trans_amount.setText(""+expenseLineDetails.get(position).getTransaction_amount());
        holder.currency.setText(""+expenseLineDetails.get(position).getCurrency());
        holder.add_info_input.setText(""+expenseLineDetails.get(position).getAdditional_info());



        // line_position marks the one row left expanded after a payment or currency pick; the pick
        // handlers set it on that row and clear it on every other.
        if (expenseLineDetails.get(position).isLine_position()){
            holder.line_layout.setVisibility(View.VISIBLE);
        }else{
            holder.line_layout.setVisibility(View.GONE);
        }
        // A saved line shows Save greyed at half alpha and disabled until something in it changes.
        if (expenseLineDetails.get(position).isSave()) {
            holder.save.setEnabled(false);
            holder.save.setAlpha(.5f);
        } else {
            holder.save.setEnabled(true);
            holder.save.setAlpha(1f);
            // The flag is already false in this branch, so only the button state changes.
            expenseLineDetails.get(position).setSave(false);
        }
        // Itemization is enabled once a saved line has a record id; see the save handler and the
        // save reply.
        if (expenseLineDetails.get(position).isItemize()) {
            holder.itemization.setEnabled(true);
            holder.itemization.setAlpha(1f);
        } else {
            holder.itemization.setEnabled(false);
            holder.itemization.setAlpha(.5f);
        }


        // An empty record id means the line is not yet stored on the server. The save handler
        // branches on this label text, so it must stay exactly CREATE or UPDATE.
        if (expenseLineDetails.get(position).getLineRecId().equalsIgnoreCase("")){
            holder.save.setText("CREATE");
        }else{
            holder.save.setText("UPDATE");

        }

        // A fresh watcher per bind captures this position; it is added after setText so the bind
        // itself does not trigger it.
        holder.receiptWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Only typing in a focused field counts as an edit; text set by code is ignored.
                if (holder.receipt_num.hasFocus()) {
                holder.save.setEnabled(true);
                holder.save.setAlpha(1f);
                expenseLineDetails.get(position).setSave(false);
                // The receipt text is stored as typed, without trimming.
                expenseLineDetails.get(position).setReceipt_no(holder.receipt_num.getText().toString());
                }
            }
        };
        holder.receipt_num.addTextChangedListener(holder.receiptWatcher);

        // The row position is put in the tag at bind time and again here, because the watcher
        // reads its target row from the tag. Returning false lets the touch go on to the EditText
        // so it still gains focus and a cursor.
        holder.trans_amount.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                holder.trans_amount.setTag(position);
                holder.save.setEnabled(true);
                holder.save.setAlpha(1f);
                return false;
            }
        });
        holder.add_info_input.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                holder.add_info_input.setTag(position);
                holder.save.setEnabled(true);
                holder.save.setAlpha(1f);
                return false;
            }
        });
        // Tapping the header expands or collapses the details only while the line's switch is on;
        // otherwise the tap is ignored.
        holder.line_header_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (expenseLineDetails.get(position).isExpense_line_boolean()){
                    if (holder.line_layout.getVisibility()==View.VISIBLE){
                        holder.line_layout.setVisibility(View.GONE);
                    }else {
                        holder.line_layout.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        holder.expense_line_view.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Any toggle, on or off, re-enables Save and marks the line unsaved.
                holder.save.setEnabled(true);
                holder.save.setAlpha(1f);
                expenseLineDetails.get(position).setSave(false);
                if (isChecked) {
                    expenseLineDetails.get(position).setExpense_line_boolean(true);
                    Log.i(TAG, "onCheckedChanged: "+position);
                    // Checking the switch opens the details at once; unchecking hides them.
                    holder.line_layout.setVisibility(View.VISIBLE);
                } else {
                    expenseLineDetails.get(position).setExpense_line_boolean(false);
                    holder.line_layout.setVisibility(View.GONE);

                }
            }
        });


        // Asks for confirmation first; nothing is removed until Yes is tapped.
        holder.delete.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View view) {

                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
                LayoutInflater inflater1 = activity.getLayoutInflater();
                View dialogView = inflater1.inflate(R.layout.alert_dialog, null);
                dialogBuilder.setView(dialogView);
                dialogBuilder.setCancelable(false);

                TextView title=(TextView)dialogView.findViewById(R.id.title);
                TextView desc=(TextView)dialogView.findViewById(R.id.desc);
                TextView pos_btn=(TextView)dialogView.findViewById(R.id.pos_btn);
                TextView ngt_btn=(TextView)dialogView.findViewById(R.id.ngt_btn);
                dialogView.findViewById(R.id.vert_line);
                // Uses the shared alert_dialog layout, which the save reply dialogs also use.
                title.setText(context.getResources().getString(R.string.app_name));
                pos_btn.setText("Yes");
                ngt_btn.setText("No");
                desc.setText("Are you sure delete the request?");
                final AlertDialog finalCustomDialog = dialogBuilder.create();
                finalCustomDialog.show();
                pos_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Stored before branching because DeleteExpenseLineApi reads pos after its
                        // request returns.
                        pos=position;
                        if (leave_request){
                            // A line with no record id exists only in the list, so it is removed
                            // at once without a server call. Example: three local lines, delete
                            // row 1, two remain and notifyDataSetChanged rebinds them at indexes 0
                            // and 1.
                            if (expenseLineDetails.get(position).getLineRecId().equals("")){
                                // When the last line goes, the plus button is shown so a new line
                                // can be added.
                                if (expenseLineDetails.size() == 1) {
                                    expenseLineDetails.remove(position);
                                    ExpensesLineActivity.plus.setVisibility(View.VISIBLE);
                                    Log.i(TAG, "pos: "+position);
                                    notifyDataSetChanged();
                                } else if (expenseLineDetails.size() > 1) {
                                    expenseLineDetails.remove(position);
                                    Log.i(TAG, "pos: "+position);
                                    notifyDataSetChanged();
                                }
                            }else if (!NetworkUtil.getConnectivityStatusString(context).equalsIgnoreCase("Not connected to Internet")) {
                                pos=position;
                                new DeleteExpenseLineApi().execute(Constants.getExpenseDeleteLineRecord+"?RecId="+expenseLineDetails.get(position).getLineRecId()+"&UserId="+userid);
                            } else {
                                Toast.makeText(context, R.string.str_connection_error, Toast.LENGTH_SHORT).show();
                            }
                        }else {
                            // Create mode follows the same rules: local lines go at once, stored
                            // lines through the server.
                            if (expenseLineDetails.get(position).getLineRecId().equals("")){
                                if (expenseLineDetails.size() == 1) {
                                    expenseLineDetails.remove(position);
                                    ExpensesLineActivity.plus.setVisibility(View.VISIBLE);
                                    Log.i(TAG, "pos: "+position);
                                    notifyDataSetChanged();
                                } else if (expenseLineDetails.size() > 1) {
                                    expenseLineDetails.remove(position);
                                    Log.i(TAG, "pos: "+position);
                                    notifyDataSetChanged();
                                }
                            }else{
                                if (!NetworkUtil.getConnectivityStatusString(context).equalsIgnoreCase("Not connected to Internet")) {
                                    pos=position;
                                    new DeleteExpenseLineApi().execute(Constants.getExpenseDeleteLineRecord+"?RecId="+expenseLineDetails.get(position).getLineRecId()+"&UserId="+userid);
                                } else {
                                    Toast.makeText(context, R.string.str_connection_error, Toast.LENGTH_SHORT).show();
                                }

                            }
                        }
                        // The dialog closes right away; for server deletes the task's progress
                        // dialog takes over.
                        finalCustomDialog.dismiss();
                    }
                });
                ngt_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finalCustomDialog.dismiss();
                    }
                });
                // Sizes the dialog to 85% of the screen width with wrapped height; a
                // 1080-pixel-wide display gives (int)(0.85 × 1080) = 918 pixels. The transparent
                // background lets only the custom layout show.
                WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                Window window = finalCustomDialog.getWindow();
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                lp.copyFrom(window.getAttributes());
                Display display = activity.getWindowManager().getDefaultDisplay();
                Point size = new Point();
                display.getSize(size);
                int width = size.x;
                lp.width = (int) (0.85 * width);
                lp.height = ActionBar.LayoutParams.WRAP_CONTENT;
                window.setAttributes(lp);

            }
        });

        // Checks in order: switch on, then receipt number, payment method, amount and currency.
        // The first empty one shows an alert and stops the save; only emptiness is checked here,
        // not whether the amount is a number.
        holder.save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean check = false;
                if (holder.expense_line_view.isChecked()) {
                    check=true;
                    if (holder.receipt_num.getText().toString().length() == 0) {
                        check = false;
                        // Constants.showOneButtonAlertDialog shows the message in the activity
                        // with a single OK button.
                        Constants.showOneButtonAlertDialog("Please enter receipt number", context.getResources().getString(R.string.app_name), context.getResources().getString(R.string.ok), activity);
                    } else if (holder.mpayment.getText().toString().length() == 0) {
                        check = false;
                        Constants.showOneButtonAlertDialog("Please select payment method", context.getResources().getString(R.string.app_name), context.getResources().getString(R.string.ok), activity);
                    } else if (holder.trans_amount.getText().toString().length() == 0) {
                        check = false;
                        Constants.showOneButtonAlertDialog("Please enter transaction amount", context.getResources().getString(R.string.app_name), context.getResources().getString(R.string.ok), activity);
                    } else if (holder.currency.getText().toString().length() == 0) {
                        check = false;
                        Constants.showOneButtonAlertDialog("Please select currency", context.getResources().getString(R.string.app_name), context.getResources().getString(R.string.ok), activity);
                    } else {
                        check = true;
                    }

                }else {
                    check = false;
                    Constants.showOneButtonAlertDialog("Please select expense line", context.getResources().getString(R.string.app_name), context.getResources().getString(R.string.ok), activity);
                }
                if (check) {
                    // UPDATE and CREATE build the same payload and start the same task; the UPDATE
                    // branch also marks the line saved before sending.
                    if(holder.save.getText().toString().equals("UPDATE")){
                        expenseLineDetails.get(position).setSave(true);
                        JSONObject jsonObject=new JSONObject();
                        JSONArray jsonArray=new JSONArray();

                        try {
                            JSONObject jsonObject1=new JSONObject();
                            // Converts the stored transaction date from day, short month name and
                            // year to month/day/year for the server. US locale keeps English month
                            // names parsable whatever the device language.
                            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd MMM yyyy",Locale.US);
                            SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("MM/dd/yyyy",Locale.US);
                            String trans_date = expenseLineDetails.get(position).getTransaction_date();
                            Date date = null;
                            try {
                                date = simpleDateFormat.parse(trans_date);
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            trans_date = simpleDateFormat1.format(date);

                            String exchangeCode = "";
                            // split takes a regex and the backslash only escapes the space. "Name
                            // - Code" gives the part after the separator, so "Euro - EUR" yields
                            // "EUR"; text with no separator is sent whole.
                            String[] cur_parts = expenseLineDetails.get(position).getCurrency().split("\\ - ");
                            if (cur_parts.length == 1){
                                exchangeCode = cur_parts[0];
                            }else {
                                exchangeCode = cur_parts[1];
                            }

                            jsonObject1.put("CostType",expenseLineDetails.get(position).getExpense_cat());
                            jsonObject1.put("Description",expenseLineDetails.get(position).getExpense_desc());
                            jsonObject1.put("TransDate",trans_date);
                            jsonObject1.put("ReceiptNumber",expenseLineDetails.get(position).getReceipt_no());
                            jsonObject1.put("PayMethod",expenseLineDetails.get(position).getPayment_method());
                            jsonObject1.put("AmountCurr",expenseLineDetails.get(position).getTransaction_amount());
                            jsonObject1.put("ExchangeCode",exchangeCode);
                            jsonObject1.put("AdditionalInformation",expenseLineDetails.get(position).getAdditional_info());
                            jsonObject1.put("ExpNumber",expense_no);
                            jsonObject1.put("UserId",userid);
                            jsonObject1.put("RecId",expenseLineDetails.get(position).getLineRecId());
                            jsonArray.put(jsonObject1);
                            // The body has the shape {"ExpenseLineData":[{…}]}, a one-element
                            // array wrapped in an object.
                            jsonObject.put("ExpenseLineData",jsonArray);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        Log.i(TAG, "jsonObject: "+jsonObject.toString());
                        // line_pos is set before execute so the reply handler, which runs later,
                        // knows which row to update.
                        line_pos=position;
                        new BTRCreateLineRecApi().execute(jsonObject.toString());
                    }else {
                        // Same payload as the UPDATE branch; RecId is the line's empty record id
                        // here, since the label reads CREATE only for such lines.
                        JSONObject jsonObject=new JSONObject();
                        JSONArray jsonArray=new JSONArray();

                        try {
                            JSONObject jsonObject1=new JSONObject();

                            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd MMM yyyy",Locale.US);
                            SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("MM/dd/yyyy",Locale.US);
                            String trans_date = expenseLineDetails.get(position).getTransaction_date();
                            Date date = null;
                            try {
                                date = simpleDateFormat.parse(trans_date);
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            trans_date = simpleDateFormat1.format(date);

                            String exchangeCode = "";
                            String[] cur_parts = expenseLineDetails.get(position).getCurrency().split("\\ - ");
                            if (cur_parts.length == 1){
                                exchangeCode = cur_parts[0];
                            }else {
                                exchangeCode = cur_parts[1];
                            }

                            jsonObject1.put("CostType",expenseLineDetails.get(position).getExpense_cat());
                            jsonObject1.put("Description",expenseLineDetails.get(position).getExpense_desc());
                            jsonObject1.put("TransDate",trans_date);
                            jsonObject1.put("ReceiptNumber",expenseLineDetails.get(position).getReceipt_no());
                            jsonObject1.put("PayMethod",expenseLineDetails.get(position).getPayment_method());
                            jsonObject1.put("AmountCurr",expenseLineDetails.get(position).getTransaction_amount());
                            jsonObject1.put("ExchangeCode",exchangeCode);
                            jsonObject1.put("AdditionalInformation",expenseLineDetails.get(position).getAdditional_info());
                            jsonObject1.put("ExpNumber",expense_no);
                            jsonObject1.put("UserId",userid);
                            jsonObject1.put("RecId",expenseLineDetails.get(position).getLineRecId());
                            jsonArray.put(jsonObject1);
                            jsonObject.put("ExpenseLineData",jsonArray);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        Log.i(TAG, "jsonObject: "+jsonObject.toString());
                        line_pos=position;
                        new ExpensesLineAdapter.BTRCreateLineRecApi().execute(jsonObject.toString());
                    }

                    // The row is marked saved as soon as the request is sent, before the server
                    // replies; a failed reply clears the saved flag again. Itemization opens once
                    // the line has a record id.
                    holder.save.setEnabled(false);
                    holder.save.setAlpha(.5f);
                    expenseLineDetails.get(position).setSave(true);
                    if (!expenseLineDetails.get(position).getLineRecId().equals("")) {
                        expenseLineDetails.get(position).setItemize(true);
                    }
                        // Collapses the row and clears its expanded mark so it stays collapsed on
                        // the next bind.
                        expenseLineDetails.get(position).setLine_position(false);
                        holder.itemization.setEnabled(expenseLineDetails.get(position).isItemize());
                        holder.itemization.setAlpha(expenseLineDetails.get(position).isItemize() ? 1f : .5f);
                    // Plus appears only when no line is left unsaved; one unsaved line keeps it
                    // hidden.
                    boolean isDismiss = true;
                    for (int i = 0; i < expenseLineDetails.size(); i++) {
                        if (!expenseLineDetails.get(i).isSave()) {
                            isDismiss = false;
                        }
                    }
                    holder.line_layout.setVisibility(View.GONE);
                    if (isDismiss) {
                        ExpensesLineActivity.plus.setVisibility(View.VISIBLE);

                    } else {
                        ExpensesLineActivity.plus.setVisibility(View.GONE);

                    }

                }

            }
        });

        holder.itemization.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // Unlike Save, itemizing also checks that the amount parses as a number, since it
                // is sent as a double.
                boolean is_verified = true;
                if (holder.trans_amount.getText().toString().equalsIgnoreCase("")) {
                    Constants.showOneButtonAlertDialog("Please enter transaction amount", context.getResources().getString(R.string.app_name),
                            context.getResources().getString(R.string.ok), activity);
                    is_verified = false;
                } else if (!isValidAmount(holder.trans_amount.getText().toString())) {
                    Constants.showOneButtonAlertDialog("Please enter a valid transaction amount", context.getResources().getString(R.string.app_name),
                            context.getResources().getString(R.string.ok), activity);
                    is_verified = false;
                } else if (holder.currency.getText().toString().equalsIgnoreCase("")) {
                    Constants.showOneButtonAlertDialog("Please select currency", context.getResources().getString(R.string.app_name),
                            context.getResources().getString(R.string.ok), activity);
                    is_verified = false;
                } else {
                    is_verified = true;
                }
                if (is_verified) {
                    if (leave_request) {
                        // More local lines than loaded server lines means a line was added in this
                        // session, and no item list is passed. Otherwise expenseLineDetails.size()
                        // <= lineViewResponses.size(), so lineViewResponses.get(position) below is
                        // in range. Example: 3 lines and 2 loaded responses take this branch for
                        // every row, loaded ones included.
                        if (expenseLineDetails.size() > lineViewResponses.size()) {
                            // The check above makes sure parseDouble accepts the amount text.
                            double total_cost = Double.parseDouble(holder.trans_amount.getText().toString());
                            Log.i(TAG, "medit: " + edit);
                            Intent intent = new Intent(context, ExpensesItemizeActivity.class);
                            intent.putExtra("cat", expenseLineDetails.get(position).getExpense_cat());
                            intent.putExtra("currency", expenseLineDetails.get(position).getCurrency());
                            intent.putExtra("total_cost", total_cost);
                            intent.putExtra("trans_date", expenseLineDetails.get(position).getTransaction_date());
                            intent.putExtra("expenses_number", expenseLineDetails.get(position).getExpense_number());
                            intent.putExtra("parent_recid", expenseLineDetails.get(position).getLineRecId());
                            // pos tells the itemize screen which line the items belong to.
                            intent.putExtra("pos", position);
                            intent.putExtra("medit", edit);
                            intent.putExtra("approval", approval);
                            intent.putExtra("line_data", lineViewResponses);
                            context.startActivity(intent);
                        } else {
                            double total_cost = Double.parseDouble(holder.trans_amount.getText().toString());
                            Log.i(TAG, "medit: " + edit);
                            Intent intent = new Intent(context, ExpensesItemizeActivity.class);
                            intent.putExtra("cat", expenseLineDetails.get(position).getExpense_cat());
                            intent.putExtra("currency", expenseLineDetails.get(position).getCurrency());
                            intent.putExtra("total_cost", total_cost);
                            intent.putExtra("trans_date", expenseLineDetails.get(position).getTransaction_date());
                            intent.putExtra("expenses_number", expenseLineDetails.get(position).getExpense_number());
                            intent.putExtra("parent_recid", expenseLineDetails.get(position).getLineRecId());
                            intent.putExtra("pos", position);
                            intent.putExtra("medit", edit);
                            intent.putExtra("approval", approval);
                            // itemize_list carries the item lines already stored for this row.
                            intent.putExtra("itemize_list", lineViewResponses.get(position).getExpenseItemLinesData());
                            intent.putExtra("line_data", lineViewResponses);
                            context.startActivity(intent);
                        }

                    } else {
                        // Create mode sends the whole expense list as expense_data but no medit or
                        // approval extras.
                        double total_cost = Double.parseDouble(holder.trans_amount.getText().toString());
                        Intent intent = new Intent(context, ExpensesItemizeActivity.class);
                        intent.putExtra("cat", expenseLineDetails.get(position).getExpense_cat());
                        intent.putExtra("currency", expenseLineDetails.get(position).getCurrency());
                        intent.putExtra("total_cost", total_cost);
                        intent.putExtra("expenses_number", expenseLineDetails.get(position).getExpense_number());
                        intent.putExtra("parent_recid", expenseLineDetails.get(position).getLineRecId());
                        intent.putExtra("trans_date", expenseLineDetails.get(position).getTransaction_date());
                        intent.putExtra("line_data", lineViewResponses);
                        intent.putExtra("expense_data", expenseLineDetails);
                        intent.putExtra("pos", position);
                        context.startActivity(intent);
                    }
                }
            }
        });


        holder.mpayment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opening the picker already counts as an edit, even if no method is chosen.
                holder.save.setEnabled(true);
                holder.save.setAlpha(1f);
                expenseLineDetails.get(position).setSave(false);
                // Only this row keeps line_position, so after the next rebind it is the one left
                // expanded.
                for (int i=0;i<expenseLineDetails.size();i++){
                    if (i==position){
                        expenseLineDetails.get(i).setLine_position(true);
                    }else {
                        expenseLineDetails.get(i).setLine_position(false);

                    }
                }
                // In view mode without edit the click does nothing more.
                if(leave_request){
                    if (edit) {
                        // Edit mode shows the bubble at once and fetches the category's methods;
                        // ExpensePaymentApi fills the list into these fields later, using
                        // payment_pos.
                        payment_pos=position;
                        bubbleLayout = (BubbleLayout) LayoutInflater.from(context).inflate(R.layout.branch_list_bubble, null);
                        popupWindow = BubblePopupHelper.create(context, bubbleLayout);

                        holder.mpayment.getLocationOnScreen(location);

                        // Placed at the field's left edge just below it: y is the field's top plus
                        // its height.
                        popupWindow.showAtLocation(holder.mpayment, Gravity.NO_GRAVITY, location[0], location[1] + holder.mpayment.getHeight());
                        if(!NetworkUtil.getConnectivityStatusString(context).equalsIgnoreCase("Not connected to Internet"))
                        {
                            // Spaces in the category id become %20 so the query string stays
                            // valid; no other character is encoded.
                            String paymenturl= Constants.getExpensePayment+"?_catagoryId="+expenseLineDetails.get(position).getCat_id();
                            paymenturl = paymenturl.replaceAll(" ", "%20");
                            new ExpensePaymentApi().execute(paymenturl);
                        }
                        else
                        {
                            Toast.makeText(context, R.string.str_connection_error, Toast.LENGTH_SHORT).show();

                        }
                    }
                }else{
                    try
                    {
                        // Create mode uses the payment list already loaded and local popup
                        // variables, so the fields used by ExpensePaymentApi are not touched.
                        BubbleLayout bubbleLayout = (BubbleLayout) LayoutInflater.from(context).inflate(R.layout.branch_list_bubble, null);
                        PopupWindow popupWindow = BubblePopupHelper.create(context, bubbleLayout);
                        ListView branchlistview;


                        // hidden_layout is a static view of ExpensesLineActivity, made visible
                        // while the picker is open.
                        ExpensesLineActivity.hidden_layout.setVisibility(View.VISIBLE);
                        branchlistview=(ListView)bubbleLayout.findViewById(R.id.branch_list);

                        // The list adapter receives the popup and this row's position.
                        madapter1 = new ExpensePaymentAdapter(context, payment,popupWindow,position);
                        branchlistview.setAdapter(madapter1);


                        int[] location = new int[2];
                        holder.mpayment.getLocationOnScreen(location);
                        bubbleLayout.setArrowDirection(ArrowDirection.TOP_CENTER);
                        // The bubble's arrow points up at the field it hangs from.
                        popupWindow.showAtLocation(holder.mpayment, Gravity.NO_GRAVITY, location[0], location[1] + holder.mpayment.getHeight());


                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }

                }

            }
        });


        holder.currency.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                holder.save.setEnabled(true);
                holder.save.setAlpha(1f);
                expenseLineDetails.get(position).setSave(false);
                for (int i=0;i<expenseLineDetails.size();i++){
                    if (i==position){
                        expenseLineDetails.get(i).setLine_position(true);
                    }else {
                        expenseLineDetails.get(i).setLine_position(false);

                    }
                }
                // The display list is rebuilt on every open as "Name - Currency", the same shape
                // the save code splits on " - ".
                currency.clear();

                for (int i = 0; i < currencyDetailsResponses.size(); i++) {
                    currency.add(currencyDetailsResponses.get(i).getName() + " - " + currencyDetailsResponses.get(i).getCurrency());
                }

                // The field's current text is passed as the preselected entry.
                String preselect = holder.currency.getText().toString();
                // The dialog is kept in a static field of ExpensesLineActivity and positioned
                // around the currency field.
                ExpensesLineActivity.expenseCurrencyType = (CustomDialogExpenseCurrencyType) new CustomDialogExpenseCurrencyType(context, currency, currencyDetailsResponses, preselect,position).autoPosition(Auto.AROUND).setClickedView(holder.currency);

                ExpensesLineActivity.expenseCurrencyType.show();


            }
        });


    }

    /**
     * Besides the count, sets plus visibility on each call, which RecyclerView makes often. Locked
     * view mode always hides it; otherwise it shows only when every line is saved. An empty list
     * counts as all saved, so plus shows.
     */
    @Override
    public int getItemCount() {
        boolean isDismiss = true;
        for (int i=0;i<expenseLineDetails.size();i++){
            if (!expenseLineDetails.get(i).isSave()){
                isDismiss=false;
            }
        }
        if (leave_request){
            if (!edit){
                ExpensesLineActivity.plus.setVisibility(View.GONE);
            }else {
                if (isDismiss){
                    ExpensesLineActivity.plus.setVisibility(View.VISIBLE);

                }else {
                    ExpensesLineActivity.plus.setVisibility(View.GONE);

                }
            }
        }else {
            if (isDismiss) {
                ExpensesLineActivity.plus.setVisibility(View.VISIBLE);

            } else {
                ExpensesLineActivity.plus.setVisibility(View.GONE);

            }
        }
        Log.i(TAG, "getItemCount: "+expenseLineDetails.size());
        return expenseLineDetails.size();
    }

    /**
     * Holds the views of one expense line row. Listeners are attached by the adapter, not
     * here.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        Switch expense_line_view;
        RelativeLayout line_layout,line_header_layout;
        TextView expense_cat, expense_line_txt, desc, trans_date;
        EditText receipt_num,  mpayment, trans_amount,currency, add_info_input;
        LinearLayout linear_view;
        Button delete, save,itemization;
        /**
         * Receipt watcher of the current bind, kept so the next bind can remove it.
         */
        TextWatcher receiptWatcher;

        public MyViewHolder(View itemView) {
            super(itemView);
            expense_line_txt=itemView.findViewById(R.id.expense_line_txt);
            trans_date = itemView.findViewById(R.id.trans_date);
            expense_cat = itemView.findViewById(R.id.expense_cat);
            desc = itemView.findViewById(R.id.desc);
            trans_amount = itemView.findViewById(R.id.trans_amount);
            mpayment = itemView.findViewById(R.id.payment);
            receipt_num = itemView.findViewById(R.id.receipt_num);
            currency = itemView.findViewById(R.id.currency);
            add_info_input = itemView.findViewById(R.id.add_info_input);
            delete = itemView.findViewById(R.id.delete);
            save = itemView.findViewById(R.id.save);
            itemization=itemView.findViewById(R.id.itemization);
            linear_view=itemView.findViewById(R.id.linear_view);
            expense_line_view=itemView.findViewById(R.id.expense_line_view);
            line_layout=itemView.findViewById(R.id.line_layout);
            line_header_layout=itemView.findViewById(R.id.line_header_layout);


        }
    }


    /**
     * Posts one line as JSON with basic authentication and shows the server's reply; used for both
     * new and existing lines.
     */
    public class BTRCreateLineRecApi extends AsyncTask<String, Integer, String> {
        String networkStatus;
        InputStream inputStream = null;
        ProgressDialog pDialog;
        String response;
        StringBuilder sb;

        ACProgressFlower dialog = null;


        /**
         * Connectivity is read here on the UI thread and kept for doInBackground; the progress
         * dialog stays until onPostExecute.
         */
        protected void onPreExecute() {
            networkStatus = NetworkUtil.getConnectivityStatusString(context);
            dialog = new ACProgressFlower.Builder(context)
                    .direction(ACProgressConstant.DIRECT_CLOCKWISE)
                    .themeColor(Color.WHITE)
                    .fadeColor(Color.DKGRAY).build();
            dialog.show();
        }

        @Override
        protected String doInBackground(String... arg0) {

            // No request is made when the status read in onPreExecute reports no connection.
            if (!networkStatus.equalsIgnoreCase("Not connected to Internet")) {
                HttpClient httpClient = null;
                try {
                    // Basic credentials: "user:password" from Constants, Base64-encoded with
                    // NO_WRAP so no line break ends up in the header.
                    String userPassword = Constants.API_USER_NAME + ":" + Constants.API_PASSWORD;
                    httpClient = new DefaultHttpClient();

                    HttpPost httpPost = new HttpPost(Constants.getExpenseCreateLine);
                    Log.i(TAG, "doInBackground: " + Constants.getExpenseCreateLine);


                    String encoded = Base64.encodeToString(userPassword.getBytes(), Base64.NO_WRAP);
                    httpPost.setHeader(new BasicHeader("Authorization", "Basic " + encoded));

                    // The body is sent as UTF-8 JSON, while the reply is read as UTF-16LE in
                    // convertInputStreamToString.
                    StringEntity entity = new StringEntity(arg0[0], HTTP.UTF_8);
                    httpPost.setEntity(entity);
                    httpPost.setHeader("Accept", "application/json");
                    httpPost.setHeader("Content-type", "application/json");

                    HttpResponse httpResponse = httpClient.execute(httpPost);

                    inputStream = httpResponse.getEntity().getContent();

                    if (inputStream != null) {
                        response = convertInputStreamToString(inputStream);
                    }

                } catch (Exception e) {
                    try {
                        Log.d("InputStream", e.getLocalizedMessage());
                    } catch (Exception e1) {

                        Log.e("Buffer Error", "Error converting result " + e1.toString());
                    }
                } finally {
                    if (httpClient != null) {
                        // Shutting down the connection manager releases the connection after
                        // success or failure.
                        httpClient.getConnectionManager().shutdown();
                    }
                }
                Log.i(TAG, "user response:" + response);

                return response;
            } else {
                // Marker string that onPostExecute checks to show the connection-error toast.
                return "no internet";
            }

        }

        protected void onPostExecute(String result) {
            // Becomes true only when the server returns Status true; every other outcome clears
            // the line's saved flag below so Save is enabled again after rebind.
            boolean saved = false;

            if (result != null) {
                if (result.equalsIgnoreCase("no internet")) {
                    Toast.makeText(context, "Connection error! please check the internet connection", Toast.LENGTH_SHORT).show();

                } else if (result.equals("")) {
                    Toast.makeText(context, "Cannot reach server", Toast.LENGTH_SHORT).show();
                } else {
                    Log.d(TAG, "onPostExecute: else " + result.toString());
                    JSONObject json = null;
                    try {
                        // A reply that is not a JSON object leaves json null, and the handler
                        // falls through to clearing the saved flag.
                        json = new JSONObject(result.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    if (json != null) {
                    try {
                        // A missing Status, Message, MessageAr or ParaentRecID key throws
                        // JSONException. That is caught with no message; the progress dialog
                        // closes and the row is marked unsaved.
                        Boolean status=json.getBoolean("Status");
                        String msg=json.getString("Message");
                        json.getString("MessageAr");
                        // The record id key is read with this exact spelling; MessageAr is read
                        // only to require the key.
                        String ParaentRecID=json.getString("ParaentRecID");

                        // On success the message is shown, and the model changes wait until the
                        // user taps OK.
                        if (status) {
                            saved = true;
                            final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
                            LayoutInflater inflater1 = activity.getLayoutInflater();
                            View dialogView = inflater1.inflate(R.layout.alert_dialog, null);
                            dialogBuilder.setView(dialogView);
                            dialogBuilder.setCancelable(false);

                            TextView title=(TextView)dialogView.findViewById(R.id.title);
                            TextView desc=(TextView)dialogView.findViewById(R.id.desc);
                            TextView pos_btn=(TextView)dialogView.findViewById(R.id.pos_btn);
                            TextView ngt_btn=(TextView)dialogView.findViewById(R.id.ngt_btn);
                            // Only OK is offered; the negative button of the shared layout is
                            // hidden.
                            ngt_btn.setVisibility(View.GONE);
                            title.setText(context.getResources().getString(R.string.app_name));
                            pos_btn.setText(context.getResources().getString(R.string.ok));

                            desc.setText(msg);
                            final AlertDialog finalCustomDialog = dialogBuilder.create();
                            finalCustomDialog.show();
                            pos_btn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    finalCustomDialog.dismiss();
                                    // Only a new line takes the returned record id; an updated
                                    // line keeps its own. Itemize is then enabled, and the rebind
                                    // turns the label to UPDATE since the id is no longer empty.
                                    if (expenseLineDetails.get(line_pos).getLineRecId().equalsIgnoreCase("")){
                                        expenseLineDetails.get(line_pos).setLineRecId(ParaentRecID);
                                    }
                                    expenseLineDetails.get(line_pos).setItemize(true);
                                    notifyDataSetChanged();

                                }
                            });
                            // Same sizing as the delete dialog: 85% of screen width, wrapped
                            // height.
                            final WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                            Window window = finalCustomDialog.getWindow();
                            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            lp.copyFrom(window.getAttributes());
                            Display display = activity.getWindowManager().getDefaultDisplay();
                            Point size = new Point();
                            display.getSize(size);
                            int width = size.x;
                            lp.width = (int)(0.85 * width);
                            lp.height = ActionBar.LayoutParams.WRAP_CONTENT;
                            window.setAttributes(lp);

                        }else{
                            // The server refused: its message is shown with one OK button and
                            // saved stays false.
                            final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
                            LayoutInflater inflater1 = activity.getLayoutInflater();
                            View dialogView = inflater1.inflate(R.layout.alert_dialog, null);
                            dialogBuilder.setView(dialogView);
                            dialogBuilder.setCancelable(false);

                            TextView title=(TextView)dialogView.findViewById(R.id.title);
                            TextView desc=(TextView)dialogView.findViewById(R.id.desc);
                            TextView pos_btn=(TextView)dialogView.findViewById(R.id.pos_btn);
                            TextView ngt_btn=(TextView)dialogView.findViewById(R.id.ngt_btn);
                            ngt_btn.setVisibility(View.GONE);
                            title.setText(context.getResources().getString(R.string.app_name));
                            pos_btn.setText(context.getResources().getString(R.string.ok));

                            desc.setText(msg);
                            final AlertDialog finalCustomDialog = dialogBuilder.create();
                            finalCustomDialog.show();
                            pos_btn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    finalCustomDialog.dismiss();

                                }
                            });
                            final WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                            Window window = finalCustomDialog.getWindow();
                            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            lp.copyFrom(window.getAttributes());
                            Display display = activity.getWindowManager().getDefaultDisplay();
                            Point size = new Point();
                            display.getSize(size);
                            int width = size.x;
                            lp.width = (int)(0.85 * width);
                            lp.height = ActionBar.LayoutParams.WRAP_CONTENT;
                            window.setAttributes(lp);

                        }
                    } catch (JSONException e) {
                    }
                    }

                }
            } else
                Toast.makeText(context, "Cannot reach server", Toast.LENGTH_SHORT).show();

            // line_pos is read here, so a save click made after this request was sent makes this
            // handler act on that later row.
            if (!saved) {
                expenseLineDetails.get(line_pos).setSave(false);
                notifyDataSetChanged();
            }

            // The progress dialog is closed on every outcome, after the model is updated.
            if (dialog != null) {
                dialog.dismiss();
            }
            super.onPostExecute(result);
        }
    }



    /**
     * Deletes a stored line through the URL built in the delete handler and removes row pos from
     * the list on success.
     */
    public class DeleteExpenseLineApi extends AsyncTask<String, Integer, String> {
        String networkStatus;
        String response;

        ACProgressFlower dialog = null;


        protected void onPreExecute() {
            networkStatus = NetworkUtil.getConnectivityStatusString(context);
            dialog = new ACProgressFlower.Builder(context)
                    .direction(ACProgressConstant.DIRECT_CLOCKWISE)
                    .themeColor(Color.WHITE)
                    .fadeColor(Color.DKGRAY).build();
            dialog.show();

        }

        @Override
        protected String doInBackground(String... arg0) {

            if (!networkStatus.equalsIgnoreCase("Not connected to Internet")) {
                JSONParser jsonParser = new JSONParser();
                // JSONParser.getJSONFromUrl fetches the URL, and its result is handed on to
                // onPostExecute.
                response = jsonParser.getJSONFromUrl(arg0[0]);
                Log.i(TAG, "user response:" + response);
                return response;
            } else {
                return "no internet";
            }

        }

        protected void onPostExecute(String result) {
            if (result != null) {
                if (result.equalsIgnoreCase("no internet")) {
                    Toast.makeText(context, "Connection error! please check the internet connection", Toast.LENGTH_SHORT).show();

                } else if (result.equals("")) {
                    Toast.makeText(context, "Cannot reach server", Toast.LENGTH_SHORT).show();
                } else {
                    JSONObject json = null;
                    Log.i(TAG, "onPostExecute: ");

                    try {
                        // A reply that is not a JSON object is only logged; the line stays in the
                        // list.
                        json = new JSONObject(result.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    if (json != null) {
                    try {
                        Boolean status=json.getBoolean("Status");
                        String msg=json.getString("Message");
                        json.getString("MessageAr");
                        // Status false shows nothing and leaves the line in place; only the
                        // progress dialog closes.
                        if (status){
                            // notifyDataSetChanged rebinds every row, so rows after the removed
                            // one get their new indexes in their listeners.
                            expenseLineDetails.remove(pos);
                            notifyDataSetChanged();
                            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                }
                    }

            }
        }
        else
            Toast.makeText(context, "Cannot reach server", Toast.LENGTH_SHORT).show();
        if (dialog != null) {
            dialog.dismiss();
        }
        super.onPostExecute(result);
    }
}



/**
 * Loads the payment methods for one expense category and puts them into the popup opened by the
 * edit-mode payment click.
 */
public class ExpensePaymentApi extends AsyncTask<String, Integer, String> {
    String networkStatus;
    String response;
    ACProgressFlower dialog = null;

    protected void onPreExecute() {
        // Both lists belong to the caller, so clearing them here also empties them for the caller
        // while the request runs.
        paymentResponses.clear();
        payment.clear();
        networkStatus = NetworkUtil.getConnectivityStatusString(context);

        dialog = new ACProgressFlower.Builder(context)
                .direction(ACProgressConstant.DIRECT_CLOCKWISE)
                .themeColor(Color.WHITE)
                .fadeColor(Color.DKGRAY).build();
        dialog.show();
    }

    @Override
    protected String doInBackground(String... arg0) {

        if (!networkStatus.equalsIgnoreCase("Not connected to Internet")) {

            JSONParser jsonParser = new JSONParser();
            response = jsonParser.getJSONFromUrl(arg0[0]);
            Log.i(TAG, "user response:" + response);
            return response;
        } else {
            return "no internet";
        }

    }

    protected void onPostExecute(String result) {

        if (result != null) {
            if (result.equalsIgnoreCase("no internet")) {
                Toast.makeText(context, "Connection error! please check the internet connection", Toast.LENGTH_SHORT).show();

            } else if (result.equals("")) {
                Toast.makeText(context, "Cannot reach server", Toast.LENGTH_SHORT).show();
            } else {

                Log.i(TAG, "onPostExecute: ");
                JSONObject json = null;

                try {
                    json = new JSONObject(result.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                if (json != null) {
                try {
                    // Status, Message and MessageAr are read only to require the keys; Status
                    // false does not stop the list being filled.
                    json.getBoolean("Status");
                    json.getString("Message");
                    json.getString("MessageAr");

                    // A missing key or malformed entry skips the rest, and the popup list is not
                    // filled, though entries parsed before it stay in the lists.
                    JSONArray emparray = json.getJSONArray("ExpensePaymentMethodLookup");

                    // payment keeps the same order as paymentResponses, so index i in one matches
                    // index i in the other.
                    for (int i = 0; i < emparray.length(); i++) {
                        JSONObject jsonObject = emparray.getJSONObject(i);

                        ExpensePaymentResponse paymentResponse=new ExpensePaymentResponse();

                        paymentResponse.setFromCustOrWork(jsonObject.getString("FromCustOrWork"));
                        paymentResponse.setPayMethod(jsonObject.getString("PayMethod"));

                        paymentResponses.add(paymentResponse);
                        payment.add(paymentResponse.getPayMethod());


                    }
                    try {
                        // Uses the bubbleLayout, popupWindow and payment_pos set by the click that
                        // started this task.
                        ExpensesLineActivity.hidden_layout.setVisibility(View.VISIBLE);
                        ListView branchlistview=(ListView)bubbleLayout.findViewById(R.id.branch_list);
                        madapter1 = new ExpensePaymentAdapter(context, payment, popupWindow, payment_pos);
                        branchlistview.setAdapter(madapter1);
                        bubbleLayout.setArrowDirection(ArrowDirection.TOP_CENTER);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                } catch (JSONException e) {

                }
                }
            }
        } else
            Toast.makeText(context, "Cannot reach server", Toast.LENGTH_SHORT).show();

        if (dialog != null) {
            dialog.dismiss();
        }
        super.onPostExecute(result);
    }
}

    // Reads the response body, which the server sends as UTF-16LE
    private static String convertInputStreamToString(InputStream inputStream) throws IOException {
        // Buffer of 8 characters; readLine drops line breaks and the loop joins lines with nothing
        // between, so "a\nb" comes back as "ab".
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream, "UTF-16LE"), 8);
        String line = "";
        String result = "";
        try {
            while ((line = bufferedReader.readLine()) != null)
                result += line;
        } finally {
            // The stream is closed even when reading fails.
            inputStream.close();
        }
        return result;

    }

    /**
     * True for anything Double.parseDouble accepts: "12.50", " 5 " (surrounding whitespace is
     * trimmed), "1e3" and "NaN" pass, while "12,50" and "" fail.
     */
    private static boolean isValidAmount(String text) {
        try {
            Double.parseDouble(text);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * Writes the transaction amount typed into a row's field back into that row's model entry.
     */
    private class MyTextWatcher implements TextWatcher {

        private EditText editText;

        private MyTextWatcher(EditText editText) {
            this.editText = editText;
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        public void afterTextChanged(Editable s) {
            // The tag is set when the row is bound. An untagged field would fail
            // the cast to int.
            int pos = (int)editText.getTag();//getTag method is checking the position
            Log.i(TAG, "afterTextChanged: "+editText.getText().toString());
            if(editText.hasFocus()){
                // The line is marked unsaved before the text is stored, so getItemCount hides plus
                // on its next call.
                expenseLineDetails.get(pos).setSave(false);

                expenseLineDetails.get(pos).setTransaction_amount(editText.getText().toString());
            }
        }
    }
    /**
     * Same pattern as MyTextWatcher, for the additional-information field.
     */
    private class MyTextWatcher1 implements TextWatcher {

        private EditText editText;

        private MyTextWatcher1(EditText editText) {
            this.editText = editText;
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        public void afterTextChanged(Editable s) {
            // The row index comes from the tag set at bind time or on touch.
            int pos = (int)editText.getTag();//getTag method is checking the position
            Log.i(TAG, "afterTextChanged1: "+editText.getText().toString());
            if(editText.hasFocus()){
                expenseLineDetails.get(pos).setSave(false);

                expenseLineDetails.get(pos).setAdditional_info(editText.getText().toString());
            }
        }
    }




}
