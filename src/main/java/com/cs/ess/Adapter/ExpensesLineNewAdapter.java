/*
 * Binds each expense line of the create/edit screen to an editable row card, and keeps the rows,
 * the line models and the activity's add button in step. Data flows from the activity's static
 * expenseLineNew list into the views on each bind. Touches and clicks mark a line unsaved, and the
 * save button validates the row and copies its values into both expenseLineNew and the parallel
 * expensesCreateLineNew list. Removing a line first copies the typed text of the visible rows into
 * their models, then removes the same index from both lists and rebinds everything. Two AsyncTasks
 * talk to the server: one deletes a stored line, the other loads the work calendar that bounds the
 * date picker, while static flags on the activity (leave_request, medit, finance, approval) decide
 * which fields are editable.
 */
package com.cs.ess.Adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.text.Editable;
import android.text.InputType;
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
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import cc.cloudist.acplibrary.ACProgressFlower;

import com.cs.ess.Activites.ExpensesCreateNewActivity;
import com.cs.ess.JSONParser;
import com.cs.ess.Models.BenefitContractResponse;
import com.cs.ess.Models.CalDisableDatesResponse;
import com.cs.ess.Models.CurrencyDetailsResponse;
import com.cs.ess.Models.ExpenseLineNew;
import com.cs.ess.R;
import com.cs.ess.SearchDialogs.CustomDialogCatType;
import com.cs.ess.SearchDialogs.CustomDialogExpenseCurrencyTypeNew;
import com.cs.ess.Utils.Constants;
import com.cs.ess.Utils.NetworkUtil;
import com.xujiaji.happybubble.Auto;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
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

/**
 * Item count and row data come from ExpensesCreateNewActivity.expenseLineNew, and
 * expensesCreateLineNew is indexed by the same adapter position, so any insert or removal must
 * touch both lists at the same index or later rows will read the wrong entry.
 */
public class ExpensesLineNewAdapter extends RecyclerView.Adapter<ExpensesLineNewAdapter.MyViewHolder> {

    public static final String TAG = "TAG";
    private Context context;
    private Activity activity;
    String userid;
    /**
     * Application id sent as ApplicationId in the body when a stored line is deleted on the
     * server.
     */
    String str_expense_request;
    /**
     * Set to today's year, zero-based month and day when the date dialog opens, then overwritten
     * with the picked date in onDateSet.
     */
    private int mYear, mMonth, mDay;

    private List<BenefitContractResponse> benenfit_list = new ArrayList<>();
    /**
     * Index of the line whose server delete is in flight; ExpenseDeleteLineApi removes this index
     * from both lists once the user confirms the success dialog.
     */
    int pos =0;
    int expenses_size = 1;
    /**
     * Holds the list passed to the constructor; binding, saving and counting all read
     * ExpensesCreateNewActivity.expenseLineNew instead.
     */
    ArrayList<ExpenseLineNew> expenseLineNew = new ArrayList<>();
    /**
     * Display strings for the currency dialog, rebuilt on every currency click. This is the list
     * object handed in by the caller, so clear() and add() change the caller's list as well.
     */
    ArrayList<String>currency = new ArrayList<>();
    ArrayList<CurrencyDetailsResponse>currencyDetailsResponses = new ArrayList<>();
    Boolean isToday = false;
    /**
     * Work-calendar entries loaded by DisableDaysApi; the first entry's parmTransDate becomes the
     * picker's earliest date. While the list is empty, each bind starts another fetch.
     */
    ArrayList<CalDisableDatesResponse> calDisableDatesResponses = new ArrayList<>();
    /**
     * Only stores references; nothing is loaded or copied here, and the calendar is fetched later
     * from onBindViewHolder.
     */
    public ExpensesLineNewAdapter(Context context, ArrayList<ExpenseLineNew> expenseLineNew, Activity activity,
                                  ArrayList<CurrencyDetailsResponse>currencyDetailsResponses, ArrayList<String>currency,
                                  String userid, String str_expense_request) {
        this.context = context;
        this.activity = activity;
        this.expenseLineNew = expenseLineNew;
        this.currency = currency;
        this.currencyDetailsResponses = currencyDetailsResponses;
        this.userid = userid;
        this.str_expense_request = str_expense_request;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; passing the parent
        // still lets the layout's own layout params apply.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.expenses_details_list, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {


        // With leave_request set, medit decides whether the core fields are locked or open.
        // Otherwise only the two finance fields are locked, and the core fields keep whatever
        // enabled state the holder already has.
        if (ExpensesCreateNewActivity.leave_request) {
            // Locked branch: the core fields are disabled. Only the finance-plus-approval
            // combination can still edit the exchange rate and approved amount, with save
            // relabelled UPDATE and delete hidden.
            if(!ExpensesCreateNewActivity.medit) {

                holder.date_layout.setEnabled(false);
                holder.currency.setEnabled(false);
                holder.details_input.setEnabled(false);
                holder.vendor_supplier_txt.setEnabled(false);
                holder.expense_cat.setEnabled(false);
                holder.amount.setEnabled(false);
                if(ExpensesCreateNewActivity.finance){
                    if(ExpensesCreateNewActivity.approval) {
                        // The exchange rate can only be edited for lines not in SAR; SAR lines
                        // show a fixed rate of 1.00 further down.
                        if (!ExpensesCreateNewActivity.expenseLineNew.get(position).getCurrency().equals("SAR"))
                        {
                            Log.i(TAG, "finance: "+ExpensesCreateNewActivity.finance);
                            holder.exchange_rate.setEnabled(true);

                        }
                        else
                            holder.exchange_rate.setEnabled(false);
                        holder.approved_amount.setEnabled(true);
                        holder.save.setVisibility(View.VISIBLE);
                        holder.delete.setVisibility(View.GONE);
                        holder.save.setText("UPDATE");
                        // The save button stays greyed at half alpha while the line's saved flag
                        // is true; any touch or click on a field clears the flag and re-enables
                        // it.
                        if(ExpensesCreateNewActivity.expenseLineNew.get(position).getSave()) {
                            holder.save.setEnabled(false);
                            holder.save.setAlpha(.5f);
                        }
                        else {
                            holder.save.setEnabled(true);
                            holder.save.setAlpha(1f);
                        }
                    }
                }
                else
                {
                    // Without the finance flag, both finance fields are locked and neither button
                    // is shown, so a locked row is read-only. With finance but no approval,
                    // nothing in this branch changes the fields or buttons.
                    holder.exchange_rate.setEnabled(false);
                    holder.approved_amount.setEnabled(false);
                    holder.save.setVisibility(View.GONE);
                    holder.delete.setVisibility(View.GONE);
                }

            }
            else {
                // Open branch: all core fields are editable, and the finance fields follow the
                // same finance/approval and SAR rule as the locked branch.
                holder.date_layout.setEnabled(true);
                holder.currency.setEnabled(true);
                holder.details_input.setEnabled(true);
                holder.vendor_supplier_txt.setEnabled(true);
                holder.expense_cat.setEnabled(true);
                holder.amount.setEnabled(true);
                if(ExpensesCreateNewActivity.finance) {
                    if (ExpensesCreateNewActivity.approval) {
                        if (!ExpensesCreateNewActivity.expenseLineNew.get(position).getCurrency().equals("SAR"))
                        {
                            holder.exchange_rate.setEnabled(true);
                        }
                        else {
                            holder.exchange_rate.setEnabled(false);
                        }
                        holder.approved_amount.setEnabled(true);
                    }
                }
                else {
                    holder.exchange_rate.setEnabled(false);
                    holder.approved_amount.setEnabled(false);
                }
                holder.save.setVisibility(View.VISIBLE);
                holder.delete.setVisibility(View.VISIBLE);
                if(ExpensesCreateNewActivity.expenseLineNew.get(position).getSave()) {
                    holder.save.setEnabled(false);
                    holder.save.setAlpha(.5f);
                }
                else {
                    holder.save.setEnabled(true);
                    holder.save.setAlpha(1f);
                }
                // An empty line record id means the line has not yet been stored on the server, so
                // the button reads SAVE rather than UPDATE. The delete handler uses the same test
                // to choose between local removal and a server call.
                if (ExpensesCreateNewActivity.expenseLineNew.get(position).getExpenselinerec().equals("")) {
                    holder.save.setText("SAVE");
                } else {
                    holder.save.setText("UPDATE");
                }

            }
        } else {
            // For a new request both finance fields are locked and the button always reads SAVE.
            holder.exchange_rate.setEnabled(false);
            holder.approved_amount.setEnabled(false);
            holder.save.setText("SAVE");


        }
        // The old listener is removed before setChecked. Otherwise restoring the state of a
        // recycled holder would fire the listener from its previous bind, which writes the details
        // flag into the line at that earlier position.
        holder.exp_details_view.setOnCheckedChangeListener(null);
        holder.exp_details_view.setChecked(ExpensesCreateNewActivity.expenseLineNew.get(position).getExpense_details());
        // Toggling shows or hides the details panel and stores the choice in the line, so a later
        // rebind or scroll restores the same state.
        holder.exp_details_view.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked)
                    holder.expense_details_layout.setVisibility(View.VISIBLE);
                else
                    holder.expense_details_layout.setVisibility(View.GONE);
                ExpensesCreateNewActivity.expenseLineNew.get(position).setExpense_details(isChecked);
            }
        });

        // An empty currency clears the field explicitly, because a recycled holder may still show
        // the previous line's text. The same reason applies to the details, vendor and amount
        // fields below.
        if(!ExpensesCreateNewActivity.expenseLineNew.get(position).getCurrency().equals("")){
            holder.currency.setText(""+ExpensesCreateNewActivity.expenseLineNew.get(position).getCurrency());
        } else {
            holder.currency.setText("");
        }

        // A line with no category shows the layout's default header text, captured in the holder.
        // The cancel icon is hidden on row 0 and shown on every other row, so the first line can't
        // be cancelled through the icon.
        if(ExpensesCreateNewActivity.expenseLineNew.get(position).getExpenseCategory().equals("")) {
            holder.expense_details_header.setTextColor(context.getResources().getColor(R.color.black));
            holder.expense_cat.setText("");
            holder.expense_details_header.setText(holder.header_default);
            if (position == 0)
                holder.img_cancel.setVisibility(View.GONE);
            else
                holder.img_cancel.setVisibility(View.VISIBLE);
        }
        else
        {
            // The header colour reflects the saved state: black while the line is unsaved, the
            // saved colour once it is saved. Lines that already have a category hide the cancel
            // icon.
            if(!ExpensesCreateNewActivity.expenseLineNew.get(position).getSave())
                holder.expense_details_header.setTextColor(context.getResources().getColor(R.color.black));
            else
                holder.expense_details_header.setTextColor(Color.parseColor("#960405"));
            holder.img_cancel.setVisibility(View.GONE);
            holder.expense_cat.setText(""+ExpensesCreateNewActivity.expenseLineNew.get(position).getExpenseCategory());
            holder.expense_details_header.setText(""+ExpensesCreateNewActivity.expenseLineNew.get(position).getExpenseCategory());

        }

        // For finance approvers, unset values show as blank fields. The save check tests for empty
        // text, so this forces the approver to type a value.
        if(ExpensesCreateNewActivity.finance) {
            if (ExpensesCreateNewActivity.approval) {
                double exchange_rate, app_amount;
                // SAR lines always show 1.00, whatever the line stores.
                if (ExpensesCreateNewActivity.expenseLineNew.get(position).getCurrency().equals("SAR"))
                    holder.exchange_rate.setText("1.00");
                else
                {
                    // An empty rate string is read as 0; any other text goes through
                    // Double.parseDouble, which throws NumberFormatException if it is not a
                    // number.
                    exchange_rate = ExpensesCreateNewActivity.expenseLineNew.get(position).getExchangerate().equalsIgnoreCase("") ? 0.00 : Double.parseDouble(ExpensesCreateNewActivity.expenseLineNew.get(position).getExchangerate());
                    // A stored rate of "0" parses to 0.0 and shows as an empty field, so pressing
                    // save on a non-SAR line gives "Please enter exchange rate".
                    if(exchange_rate==0.0)
                        holder.exchange_rate.setText("");
                    else
                        holder.exchange_rate.setText(""+ExpensesCreateNewActivity.expenseLineNew.get(position).getExchangerate());
                }

                // A non-zero approved amount is shown through the parsed double, so a stored "150"
                // appears as "150.0".
                app_amount =  ExpensesCreateNewActivity.expenseLineNew.get(position).getApproved_amount().equalsIgnoreCase("") ? 0.00 : Double.parseDouble(ExpensesCreateNewActivity.expenseLineNew.get(position).getApproved_amount());
                if(app_amount==0.0)
                    holder.approved_amount.setText("");
                else
                    holder.approved_amount.setText(""+app_amount);

                // A touch counts as an edit. The header colour is picked from the saved flag
                // before the flag is cleared in both lists, and the save button is re-enabled.
                // Returning false lets the EditText still receive the touch for focus and cursor
                // placement.
                holder.exchange_rate.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if(!ExpensesCreateNewActivity.expenseLineNew.get(position).getSave())
                            holder.expense_details_header.setTextColor(context.getResources().getColor(R.color.black));
                        else
                            holder.expense_details_header.setTextColor(Color.parseColor("#960405"));
                        ExpensesCreateNewActivity.expenseLineNew.get(position).setSave(false);
                        ExpensesCreateNewActivity.expensesCreateLineNew.get(position).setSave(false);
                        holder.save.setEnabled(true);
                        holder.save.setAlpha(1f);
                        return false;
                    }
                });

                // Same edit marking as the exchange rate, for the approved amount.
                holder.approved_amount.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if(!ExpensesCreateNewActivity.expenseLineNew.get(position).getSave())
                            holder.expense_details_header.setTextColor(context.getResources().getColor(R.color.black));
                        else
                            holder.expense_details_header.setTextColor(Color.parseColor("#960405"));
                        ExpensesCreateNewActivity.expenseLineNew.get(position).setSave(false);
                        ExpensesCreateNewActivity.expensesCreateLineNew.get(position).setSave(false);
                        holder.save.setEnabled(true);
                        holder.save.setAlpha(1f);
                        return false;
                    }
                });

            }


        }
        else
        {
            // Outside the approval path, missing values display as "0.00" instead of blank, since
            // these fields are locked and need no entry. A stored rate is shown through its double
            // value, so "4" appears as "4.0".
            double exchange_rate, app_amount;
            if (ExpensesCreateNewActivity.expenseLineNew.get(position).getCurrency().equals("SAR"))
                holder.exchange_rate.setText("1.00");
            else
            {
                exchange_rate = ExpensesCreateNewActivity.expenseLineNew.get(position).getExchangerate().equalsIgnoreCase("") ? 0.00 : Double.parseDouble(ExpensesCreateNewActivity.expenseLineNew.get(position).getExchangerate());
                if(exchange_rate==0.0)
                    holder.exchange_rate.setText("0.00");
                else
                    holder.exchange_rate.setText(""+exchange_rate);
            }

            app_amount =  ExpensesCreateNewActivity.expenseLineNew.get(position).getApproved_amount().equalsIgnoreCase("") ? 0.00 : Double.parseDouble(ExpensesCreateNewActivity.expenseLineNew.get(position).getApproved_amount());
            if(app_amount==0.0)
                holder.approved_amount.setText("0.00");
            else
                holder.approved_amount.setText(""+app_amount);
        }


        // Today's date in the display form used throughout the row: two-digit day, short English
        // month from the US locale, and four-digit year.
        String date = new SimpleDateFormat("dd MMM yyyy", Locale.US).format(Calendar.getInstance().getTime());


        // An empty date defaults to today and is written back to the line, so the model holds a
        // date before any save. expensesCreateLineNew only gets it in the save handler.
        if (ExpensesCreateNewActivity.expenseLineNew.get(position).getDate().equals("")) {
            holder.datetext.setText(date);
            ExpensesCreateNewActivity.expenseLineNew.get(position).setDate(date);
        } else {
            holder.datetext.setText(ExpensesCreateNewActivity.expenseLineNew.get(position).getDate());
        }


        if(!ExpensesCreateNewActivity.expenseLineNew.get(position).getDetails().equals("")) {
            holder.details_input.setText(ExpensesCreateNewActivity.expenseLineNew.get(position).getDetails());
        } else {
            holder.details_input.setText("");
        }

        if(!ExpensesCreateNewActivity.expenseLineNew.get(position).getVendorSupplier().equals("")) {
            holder.vendor_supplier_txt.setText(ExpensesCreateNewActivity.expenseLineNew.get(position).getVendorSupplier());
        } else {
            holder.vendor_supplier_txt.setText("");
        }

        if(!ExpensesCreateNewActivity.expenseLineNew.get(position).getAmount().equals("")) {
            holder.amount.setText(ExpensesCreateNewActivity.expenseLineNew.get(position).getAmount());
        } else {
            holder.amount.setText("");
        }


        // Touching the amount marks the line unsaved in both lists and re-enables save; returning
        // false lets the field still take focus.
        holder.amount.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(!ExpensesCreateNewActivity.expenseLineNew.get(position).getSave())
                    holder.expense_details_header.setTextColor(context.getResources().getColor(R.color.black));
                else
                    holder.expense_details_header.setTextColor(Color.parseColor("#960405"));
                ExpensesCreateNewActivity.expenseLineNew.get(position).setSave(false);
                ExpensesCreateNewActivity.expensesCreateLineNew.get(position).setSave(false);
                holder.save.setEnabled(true);
                holder.save.setAlpha(1f);
                return false;
            }
        });

        // Same edit marking for the details field.
        holder.details_input.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(!ExpensesCreateNewActivity.expenseLineNew.get(position).getSave())
                    holder.expense_details_header.setTextColor(context.getResources().getColor(R.color.black));
                else
                    holder.expense_details_header.setTextColor(Color.parseColor("#960405"));
                ExpensesCreateNewActivity.expenseLineNew.get(position).setSave(false);
                ExpensesCreateNewActivity.expensesCreateLineNew.get(position).setSave(false);
                holder.save.setEnabled(true);
                holder.save.setAlpha(1f);
                return false;
            }
        });

        // Sets the keyboard action to Done. setRawInputType changes only the type reported to the
        // keyboard, without the other changes setInputType would make to the view.
        holder.details_input.setImeOptions(EditorInfo.IME_ACTION_DONE);
        holder.details_input.setRawInputType(InputType.TYPE_CLASS_TEXT);

        // The holder keeps a reference to its watcher so this bind can remove the one added by the
        // previous bind; otherwise each rebind would stack another watcher on the recycled
        // EditText.
        holder.details_input.removeTextChangedListener(holder.details_watcher);
        holder.details_input.addTextChangedListener(holder.details_watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            // Shows how many characters remain out of 500, for example 120 typed characters show
            // 380. It only updates the counter; the text length is not limited here.
            public void afterTextChanged(Editable s) {
                String feedbackcomment = s.toString();

                    holder.details_comment_chars.setText("" + (500 - feedbackcomment.length()));
            }
        });

        // Same edit marking for the vendor/supplier field.
        holder.vendor_supplier_txt.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(!ExpensesCreateNewActivity.expenseLineNew.get(position).getSave())
                    holder.expense_details_header.setTextColor(context.getResources().getColor(R.color.black));
                else
                    holder.expense_details_header.setTextColor(Color.parseColor("#960405"));
                ExpensesCreateNewActivity.expenseLineNew.get(position).setSave(false);
                ExpensesCreateNewActivity.expensesCreateLineNew.get(position).setSave(false);
                holder.save.setEnabled(true);
                holder.save.setAlpha(1f);
                return false;
            }
        });
        holder.vendor_supplier_txt.setImeOptions(EditorInfo.IME_ACTION_DONE);
        holder.vendor_supplier_txt.setRawInputType(InputType.TYPE_CLASS_TEXT);
        // As with details, the previous bind's watcher is removed first so only one counter
        // watcher stays attached.
        holder.vendor_supplier_txt.removeTextChangedListener(holder.vendor_watcher);
        holder.vendor_supplier_txt.addTextChangedListener(holder.vendor_watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                String feedbackcomment = s.toString();

                holder.vendor_comment_chars.setText("" + (500 - feedbackcomment.length()));
            }
        });

        // The panel's visibility comes from the line's stored flag, which matches the switch state
        // set above, so the row opens or closes consistently after recycling.
        if(ExpensesCreateNewActivity.expenseLineNew.get(position).getExpense_details()==true)
            holder.expense_details_layout.setVisibility(View.VISIBLE);
        else
            holder.expense_details_layout.setVisibility(View.GONE);


        // Clicking the category marks the line unsaved and opens a bubble dialog anchored around
        // the field. cat_pos records which line the chosen category is for, because the dialog is
        // created from activity-wide static state.
        holder.expense_cat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!ExpensesCreateNewActivity.expenseLineNew.get(position).getSave())
                    holder.expense_details_header.setTextColor(context.getResources().getColor(R.color.black));
                else
                    holder.expense_details_header.setTextColor(Color.parseColor("#960405"));
                ExpensesCreateNewActivity.expenseLineNew.get(position).setSave(false);
                ExpensesCreateNewActivity.expensesCreateLineNew.get(position).setSave(false);
                // As for the currency, typed text is copied into the model first, because the
                // rebind after choosing a category refills these fields from the model.
                keepTyped(holder, position);
                holder.save.setEnabled(true);
                holder.save.setAlpha(1f);
                // The name list is rebuilt on every click from expenses_cat, one name per entry in
                // the same order, so an index picked in the dialog refers to the same entry in
                // both lists.
                ExpensesCreateNewActivity.expenses_cat_list.clear();
                for (int c = 0; c < ExpensesCreateNewActivity.expenses_cat.size(); c++) {
                    ExpensesCreateNewActivity.expenses_cat_list.add(ExpensesCreateNewActivity.expenses_cat.get(c).getExpenseCategory());
                }
                // Set before show, so whatever the dialog applies lands on this row's line.
                ExpensesCreateNewActivity.cat_pos = position;

                ExpensesCreateNewActivity.customDialogCatType = new CustomDialogCatType(activity, ExpensesCreateNewActivity.expenses_cat_list, ExpensesCreateNewActivity.expenses_cat, activity)
                        .autoPosition(Auto.AROUND)
                        .setClickedView(holder.expense_cat);
                ExpensesCreateNewActivity.customDialogCatType.show();


            }
        });

        // Clicking the currency marks the line unsaved and saves the typed details, vendor and
        // amount into the line before the dialog opens, because the rebind that follows a
        // selection refills those fields from the line.
        holder.currency.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!ExpensesCreateNewActivity.expenseLineNew.get(position).getSave())
                    holder.expense_details_header.setTextColor(context.getResources().getColor(R.color.black));
                else
                    holder.expense_details_header.setTextColor(Color.parseColor("#960405"));
                ExpensesCreateNewActivity.expensesCreateLineNew.get(position).setSave(false);
                ExpensesCreateNewActivity.expenseLineNew.get(position).setSave(false);
                ExpensesCreateNewActivity.expenseLineNew.get(position).setDetails(holder.details_input.getText().toString());
                ExpensesCreateNewActivity.expenseLineNew.get(position).setVendorSupplier(holder.vendor_supplier_txt.getText().toString());
                ExpensesCreateNewActivity.expenseLineNew.get(position).setAmount(holder.amount.getText().toString());
                holder.save.setEnabled(true);
                holder.save.setAlpha(1f);
                // The display list is rebuilt on each click, one entry per currency response in
                // the same order, each formed as its name, " - " and its currency.
                currency.clear();
                for(int c = 0;c<currencyDetailsResponses.size();c++)
                {
                    currency.add(currencyDetailsResponses.get(c).getName()+" - "+currencyDetailsResponses.get(c).getCurrency());
                }
                // The field's current text is passed to the dialog, and expense_pos tells the
                // activity which line the selection belongs to.
                String datee = holder.currency.getText().toString();
                ExpensesCreateNewActivity.expense_pos=position;

                ExpensesCreateNewActivity.expenseCurrencyType = new CustomDialogExpenseCurrencyTypeNew(activity, currency, currencyDetailsResponses,datee)
                        .autoPosition(Auto.AROUND)
                        .setClickedView(holder.currency);
                ExpensesCreateNewActivity.expenseCurrencyType.show();


            }
        });


        // Clicking the date marks the line unsaved and opens a picker. The picker is bounded by
        // the work calendar when that has loaded and is unbounded otherwise.
        holder.date_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!ExpensesCreateNewActivity.expenseLineNew.get(position).getSave())
                    holder.expense_details_header.setTextColor(context.getResources().getColor(R.color.black));
                else
                    holder.expense_details_header.setTextColor(Color.parseColor("#960405"));
                ExpensesCreateNewActivity.expenseLineNew.get(position).setSave(false);
                ExpensesCreateNewActivity.expensesCreateLineNew.get(position).setSave(false);
                holder.save.setEnabled(true);
                holder.save.setAlpha(1f);
                // The picker always opens on today's date, not on the date already stored in the
                // line.
                final Calendar c = Calendar.getInstance();
                mYear = c.get(Calendar.YEAR);
                mMonth = c.get(Calendar.MONTH);
                mDay = c.get(Calendar.DAY_OF_MONTH);

                final DatePickerDialog datePickerDialog = new DatePickerDialog(activity,
                        new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {
                                SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd-yyyy", Locale.US);
                                SimpleDateFormat dateFormat1 = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
                                SimpleDateFormat dateFormat2 = new SimpleDateFormat("EEEE yyyy", Locale.US);
                                SimpleDateFormat dateFormat3 = new SimpleDateFormat("dd MMM yyyy", Locale.US);
                                // Compares the pick with today's values, which are still in the
                                // fields because they are only overwritten after this test.
                                if (year == mYear && monthOfYear == mMonth && dayOfMonth == mDay) {
                                    isToday = true;
                                } else {
                                    isToday = false;
                                }
                                mYear = year;
                                mDay = dayOfMonth;
                                mMonth = monthOfYear;
                                Date date1 = null;
                                try {
                                    // DatePicker months are zero-based, so one is added before
                                    // parsing. For example, picking the third month, day 7, gives
                                    // monthOfYear 2 and the text "3-7-" followed by the year,
                                    // which the "MM-dd-yyyy" parser accepts.
                                    date1 = dateFormat.parse((mMonth + 1) + "-" + mDay + "-" + mYear);
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }

                                // Reformatted to "dd MMM yyyy", the same form used on bind and on
                                // save, and stored only in expenseLineNew; the save handler
                                // converts it for expensesCreateLineNew.
                                String date3 = dateFormat3.format(date1);
                                String day = dateFormat2.format(date1);
                                holder.datetext.setText(date3);
                                ExpensesCreateNewActivity.expenseLineNew.get(position).setDate(date3);

                            }
                        }, mYear, mMonth, mDay);
                // Bounds apply only once the calendar has loaded. The earliest date comes from the
                // first entry, so this relies on the server returning entries in date order.
                if(calDisableDatesResponses.size()!=0) {
                    Date minDate = null;
                    Date maxDate = null;
                    // Parses the server's parmTransDate text, a date and time separated by a
                    // literal T.
                    SimpleDateFormat valid_until_df = new SimpleDateFormat("yyyy-MM-dd'T'hh:mm:ss", Locale.US);
                    try {
                        minDate = valid_until_df.parse(calDisableDatesResponses.get(0).getParmTransDate());
                        maxDate = valid_until_df.parse(calDisableDatesResponses.get(calDisableDatesResponses.size()-1).getParmTransDate());
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    // max_date_c is a fresh Calendar, so the latest selectable date is the moment
                    // the dialog opens and future dates can't be picked.
                    Calendar min_date_c = Calendar.getInstance();
                    min_date_c.setTime(minDate);
                    Calendar max_date_c = Calendar.getInstance();

                    datePickerDialog.getDatePicker().setMinDate(min_date_c.getTimeInMillis());
                    datePickerDialog.getDatePicker().setMaxDate(max_date_c.getTimeInMillis());
                }
                datePickerDialog.setTitle("Select Date");
                datePickerDialog.show();


            }
        });

        // Cancel removes a line only when more than one exists. Typed text of the visible rows is
        // kept first, the same index is removed from both lists, and every row is rebound so each
        // listener captures its new position.
        holder.img_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                 if(ExpensesCreateNewActivity.expenseLineNew.size()>1) {
                    keepTyped();
                    ExpensesCreateNewActivity.expenseLineNew.remove(position);
                    ExpensesCreateNewActivity.expensesCreateLineNew.remove(position);
                    Log.i(TAG, "pos: " + position);
                    notifyDataSetChanged();
                }
            }
        });

        // Under leave_request, a line with no record id is removed locally, while a stored line is
        // deleted on the server and removed only after the user confirms the success dialog. For a
        // new request removal is always local. Local removal always keeps at least one line.
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (ExpensesCreateNewActivity.leave_request) {
                    if (ExpensesCreateNewActivity.expenseLineNew.get(position).getExpenselinerec().equals("")) {
                        if ( ExpensesCreateNewActivity.expenseLineNew.size()>1) {
                            keepTyped();
                            ExpensesCreateNewActivity.expenseLineNew.remove(position);
                            ExpensesCreateNewActivity.expensesCreateLineNew.remove(position);
                            Log.i(TAG, "pos: " + position);
                            notifyDataSetChanged();
                        }
                    } else {
                        // pos is saved so onPostExecute knows which line to remove. The request
                        // body carries ApplicationId, LineRecId and UserId as JSON.
                        pos = position;
                        JSONObject userDetail = new JSONObject();
                        try {
                            userDetail.put("ApplicationId", str_expense_request);
                            userDetail.put("LineRecId", ExpensesCreateNewActivity.expenseLineNew.get(position).getExpenselinerec());
                            userDetail.put("UserId", userid);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        Log.i(TAG, "onClick: " + userDetail.toString());

                        new ExpenseDeleteLineApi().execute(userDetail.toString());
                    }
                } else {
                    if (ExpensesCreateNewActivity.expenseLineNew.size() > 1) {
                        keepTyped();
                        ExpensesCreateNewActivity.expenseLineNew.remove(position);
                        ExpensesCreateNewActivity.expensesCreateLineNew.remove(position);
                        Log.i(TAG, "pos: " + position);
                        notifyDataSetChanged();
                    }
                }
            }
        });


        // Save validates the row and copies its values into both lists, then refreshes the add
        // button whether or not anything was saved.
        holder.save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                boolean validity = false;
                // While the details switch is off nothing is validated or saved; validity stays
                // false and only the add-button refresh below runs.
                if(holder.exp_details_view.isChecked()) {
                // Finance approvers have only two checks: the exchange rate, for non-SAR lines,
                // and the approved amount. With finance but no approval, validity stays false, so
                // save changes nothing in the line.
                if (ExpensesCreateNewActivity.finance) {
                    if (ExpensesCreateNewActivity.approval) {

                            if (!ExpensesCreateNewActivity.expenseLineNew.get(position).getCurrency().equals("SAR")
                                    && holder.exchange_rate.getText().toString().length()==0){
                                Constants.showOneButtonAlertDialog("Please enter exchange rate", context.getResources().getString(R.string.app_name),
                                        context.getResources().getString(R.string.ok), activity);
                            }
                            else if (holder.approved_amount.getText().toString().length() == 0) {
                                Constants.showOneButtonAlertDialog("Please enter approved amount", context.getResources().getString(R.string.app_name),
                                        context.getResources().getString(R.string.ok), activity);
                            } else
                                validity = true;

                    }
                } else {
                    // Otherwise the fields are checked in order: category, details, vendor,
                    // amount, currency. The first empty one shows an alert and stops the save.
                    if (holder.expense_cat.getText().toString().length() == 0) {
                        Constants.showOneButtonAlertDialog("Please select expense category", context.getResources().getString(R.string.app_name),
                                context.getResources().getString(R.string.ok), activity);

                    } else if (holder.details_input.getText().toString().length() == 0) {
                        Constants.showOneButtonAlertDialog("Please enter details", context.getResources().getString(R.string.app_name),
                                context.getResources().getString(R.string.ok), activity);
                    } else if (holder.vendor_supplier_txt.getText().toString().length() == 0) {
                        Constants.showOneButtonAlertDialog("Please enter vendor supplier", context.getResources().getString(R.string.app_name),
                                context.getResources().getString(R.string.ok), activity);
                    } else if (holder.amount.getText().toString().length() == 0) {
                        Constants.showOneButtonAlertDialog("Please enter amount", context.getResources().getString(R.string.app_name),
                                context.getResources().getString(R.string.ok), activity);
                    } else if (holder.currency.getText().toString().length() == 0) {
                        Constants.showOneButtonAlertDialog("Please select currency", context.getResources().getString(R.string.app_name),
                                context.getResources().getString(R.string.ok), activity);
                    } else
                        validity  =true;

                }
                }
                // The date is converted from the display form to "MM/dd/yyyy" for
                // expensesCreateLineNew, for example "07 Mar" plus the year becomes "03/07/" plus
                // the year, while expenseLineNew keeps the display form.
                if(validity && holder.exp_details_view.isChecked()) {
                    String selectedData = holder.datetext.getText().toString();


                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
                    SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("dd MMM yyyy", Locale.US);
                    Date predueDate = null;
                    try {
                        predueDate = simpleDateFormat2.parse(selectedData);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    String dataa = simpleDateFormat.format(predueDate);
                    ExpensesCreateNewActivity.expensesCreateLineNew.get(position).setDate(dataa);

                    // expensesCreateLineNew receives a full copy of the row, including category
                    // and currency taken from the display line and the record id, and is marked
                    // saved.
                    ExpensesCreateNewActivity.expensesCreateLineNew.get(position).setExpenseCategory(ExpensesCreateNewActivity.expenseLineNew.get(position).getExpenseCategory());
                    ExpensesCreateNewActivity.expensesCreateLineNew.get(position).setDetails(holder.details_input.getText().toString());
                    ExpensesCreateNewActivity.expensesCreateLineNew.get(position).setVendorSupplier(holder.vendor_supplier_txt.getText().toString());
                    ExpensesCreateNewActivity.expensesCreateLineNew.get(position).setAmount(holder.amount.getText().toString());
                    ExpensesCreateNewActivity.expensesCreateLineNew.get(position).setCurrency(ExpensesCreateNewActivity.expenseLineNew.get(position).getCurrency());
                    ExpensesCreateNewActivity.expensesCreateLineNew.get(position).setExchangerate(holder.exchange_rate.getText().toString());
                    ExpensesCreateNewActivity.expensesCreateLineNew.get(position).setApproved_amount(holder.approved_amount.getText().toString());
                    ExpensesCreateNewActivity.expensesCreateLineNew.get(position).setSave(true);
                    ExpensesCreateNewActivity.expensesCreateLineNew.get(position).setExpenselinerec(ExpensesCreateNewActivity.expenseLineNew.get(position).getExpenselinerec());

                    // The display line is updated from the views as well, so a rebind shows
                    // exactly what was saved.
                    ExpensesCreateNewActivity.expenseLineNew.get(position).setDate(holder.datetext.getText().toString());
                    ExpensesCreateNewActivity.expenseLineNew.get(position).setDetails(holder.details_input.getText().toString());
                    ExpensesCreateNewActivity.expenseLineNew.get(position).setVendorSupplier(holder.vendor_supplier_txt.getText().toString());
                    ExpensesCreateNewActivity.expenseLineNew.get(position).setAmount(holder.amount.getText().toString());
                    ExpensesCreateNewActivity.expenseLineNew.get(position).setExchangerate(holder.exchange_rate.getText().toString());
                    ExpensesCreateNewActivity.expenseLineNew.get(position).setApproved_amount(holder.approved_amount.getText().toString());
                    holder.expense_details_header.setTextColor(Color.parseColor("#960405"));
                    holder.save.setEnabled(false);
                    holder.save.setAlpha(.5f);
                    // The line is marked saved and its panel collapsed. setChecked(false) also
                    // fires the switch listener, which hides the layout and clears the details
                    // flag a second time.
                    ExpensesCreateNewActivity.expenseLineNew.get(position).setSave(true);
                    ExpensesCreateNewActivity.expenseLineNew.get(position).setExpense_details(false);

                    holder.expense_details_layout.setVisibility(View.GONE);
                    holder.exp_details_view.setChecked(false);

                }

                // The add button is only shown once every line has been saved
                boolean flss = true;
                // flss stays true only if every line is saved; an empty list leaves it true.
                for(int i = 0;i<ExpensesCreateNewActivity.expenseLineNew.size();i++)
                {
                    if(!ExpensesCreateNewActivity.expenseLineNew.get(i).getSave())
                    {
                        flss = false;
                    }
                }

                // Under leave_request without medit the add button is always hidden. Otherwise it
                // appears only once every line is saved, so a new line can't be added beside an
                // unsaved one.
                if (ExpensesCreateNewActivity.leave_request) {
                    if (!ExpensesCreateNewActivity.medit) {
                        ExpensesCreateNewActivity.plus.setVisibility(View.GONE);
                    } else {
                        if (flss) ExpensesCreateNewActivity.plus.setVisibility(View.VISIBLE);
                        else {
                            ExpensesCreateNewActivity.plus.setVisibility(View.GONE);
                        }
                    }


                } else {
                    if (flss)
                        ExpensesCreateNewActivity.plus.setVisibility(View.VISIBLE);
                    else
                        ExpensesCreateNewActivity.plus.setVisibility(View.GONE);
                }
            }
        });


        // The calendar is fetched while it holds no entries. DisableDaysApi clears them in
        // onPreExecute, so the date range is unbounded until the response arrives.
        if(calDisableDatesResponses.size()==0) {
            // When offline only a toast is shown. The list stays empty, so the next bind tries the
            // fetch again.
            if(NetworkUtil.getConnectivityStatusString(activity).equalsIgnoreCase("Not connected to Internet"))
            {
                Toast.makeText(activity, R.string.str_connection_error, Toast.LENGTH_SHORT).show();
            }
            else{
                new DisableDaysApi().execute(Constants.getcalDisabledays);
            }
        }



    }

    /** Copies a row's typed text into its line, because a rebind refills these fields only from the line. */
    private void keepTyped(MyViewHolder holder, int position) {
        // Only these three free-text fields are copied. Category, currency and date are written
        // into the line directly by their dialogs and the picker.
        ExpensesCreateNewActivity.expenseLineNew.get(position).setDetails(holder.details_input.getText().toString());
        ExpensesCreateNewActivity.expenseLineNew.get(position).setVendorSupplier(holder.vendor_supplier_txt.getText().toString());
        ExpensesCreateNewActivity.expenseLineNew.get(position).setAmount(holder.amount.getText().toString());
    }

    /** Keeps the typed text of every shown row, so a removal's rebind does not clear it. */
    private void keepTyped() {
        // Only rows currently attached to the list are read; lines scrolled out of view keep
        // whatever their model already holds.
        RecyclerView list = activity.findViewById(R.id.exp_details_list);
        for (int i = 0; i < list.getChildCount(); i++) {
            MyViewHolder row = (MyViewHolder) list.getChildViewHolder(list.getChildAt(i));
            // getLayoutPosition gives each row's index from the last layout, which matches the
            // list indexes before removal, so this must run before either list is changed.
            keepTyped(row, row.getLayoutPosition());
        }
    }

    @Override
    public int getItemCount() {


        boolean flss = true;
        for(int i = 0;i<ExpensesCreateNewActivity.expenseLineNew.size();i++)
        {
            if(!ExpensesCreateNewActivity.expenseLineNew.get(i).getSave())
            {
                flss = false;
            }
        }

        if (ExpensesCreateNewActivity.leave_request) {
            if (!ExpensesCreateNewActivity.medit) {
                ExpensesCreateNewActivity.plus.setVisibility(View.GONE);
            } else {
                if (flss) ExpensesCreateNewActivity.plus.setVisibility(View.VISIBLE);
                else {
                    ExpensesCreateNewActivity.plus.setVisibility(View.GONE);
                }
            }


        } else {
            if (flss)
                ExpensesCreateNewActivity.plus.setVisibility(View.VISIBLE);
            else
                ExpensesCreateNewActivity.plus.setVisibility(View.GONE);
        }
        // An empty list always shows the add button, so a first line can be added even in locked
        // mode.
        if(ExpensesCreateNewActivity.expenseLineNew.size()==0)
            ExpensesCreateNewActivity.plus.setVisibility(View.VISIBLE);
        return  ExpensesCreateNewActivity.expenseLineNew.size();
    }

    /**
     * Looks up the row's views once per holder. The watcher fields let the next bind remove the
     * previous watchers, and header_default keeps the header's layout text.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView img_cancel, datepicker;
        TextView datetext, expense_details_header,details_comment_chars,vendor_comment_chars;
        EditText vendor_supplier_txt, details_input, expense_cat,currency,amount,exchange_rate,approved_amount;
        LinearLayout expense_details_layout;
        RelativeLayout date_layout;
        Button save,delete;
        Switch exp_details_view;
        TextWatcher details_watcher, vendor_watcher;
        CharSequence header_default;

        public MyViewHolder(View itemView) {
            super(itemView);

            exp_details_view =  itemView.findViewById(R.id.exp_details_view);
            expense_details_layout =  itemView.findViewById(R.id.expense_details_layout);


            vendor_supplier_txt = itemView.findViewById(R.id.vendor_supplier_txt);
            details_input = itemView.findViewById(R.id.details);
            expense_cat = itemView.findViewById(R.id.expense_cat);
            currency = itemView.findViewById(R.id.currency_type);
            amount = itemView.findViewById(R.id.amount);

            exchange_rate = itemView.findViewById(R.id.exchange_rate);

            approved_amount = itemView.findViewById(R.id.approved_amount);

            datepicker = itemView.findViewById(R.id.datepiker);
            img_cancel = itemView.findViewById(R.id.img_cancel);
            date_layout=  itemView.findViewById(R.id.date_layout);
            vendor_comment_chars=  itemView.findViewById(R.id.vendor_comment_chars);
            details_comment_chars=  itemView.findViewById(R.id.details_comment_chars);
            expense_details_header=  itemView.findViewById(R.id.expense_details_header);
            // Captured before any bind writes a category into the header, so lines without a
            // category can restore the layout's original text.
            header_default = expense_details_header.getText();
            datetext=  itemView.findViewById(R.id.datetext);
            save = itemView.findViewById(R.id.save);
            delete = itemView.findViewById(R.id.delete);
        }
    }

    /**
     * Reads the whole stream as UTF-16LE and joins its lines with no separator, so lines "a" and
     * "b" give "ab". The stream is closed afterwards.
     */
    private static String convertInputStreamToString(InputStream inputStream) throws IOException {

        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream, "UTF-16LE"), 8);
        String line = "";
        String result = "";
        while ((line = bufferedReader.readLine()) != null)
            result += line;

        inputStream.close();
        return result;

    }

    /**
     * POSTs a JSON body to the delete endpoint with basic authentication behind a progress dialog.
     * On success it shows a confirmation dialog whose OK removes line pos from both lists.
     */
    public class ExpenseDeleteLineApi extends AsyncTask<String, Integer, String> {
        ACProgressFlower dialog = null;
        private String response;
        private InputStream inputStream = null;
        private String networkStatus;
        StringBuilder sb;
        ProgressDialog pDialog;

        @Override
        protected void onPreExecute() {
            // Network status is read on the UI thread before the background work, and the progress
            // dialog stays up until onPostExecute.
            networkStatus = NetworkUtil.getConnectivityStatusString(context);
            dialog = new ACProgressFlower.Builder(context).direction(100).themeColor(Color.WHITE).fadeColor(Color.DKGRAY).build();
            dialog.show();

        }

        @Override
        protected String doInBackground(String... params) {
            // When offline the task returns the marker "no internet", which onPostExecute matches
            // to show a connection toast.
            if (!networkStatus.equalsIgnoreCase("Not connected to Internet")) {
                try {
                    // The credentials are joined as name and password with a colon and
                    // Base64-encoded with NO_WRAP, so the header value has no line break.
                    String ess = Constants.API_USER_NAME + ":" + Constants.API_PASSWORD;

                    HttpClient client = new DefaultHttpClient();
                    HttpPost httppost = new HttpPost(Constants.getExpenseDeleteLine);
                    Log.i(TAG, "doInBackground: "+Constants.getExpenseDeleteLine);
                    String passwordd = Base64.encodeToString(ess.getBytes(), Base64.NO_WRAP);
                    httppost.setHeader(new BasicHeader("Authorization", "Basic " + passwordd));
                    StringEntity se = new StringEntity(params[0], HTTP.UTF_8);

                    httppost.setEntity(se);
                    httppost.setHeader("Accept", "application/json");
                    httppost.setHeader("Content-type", "application/json");
                    HttpResponse httpResponse = client.execute(httppost);
                    HttpEntity httpEntity = httpResponse.getEntity();
                    inputStream = httpEntity.getContent();
                    // A null content stream falls through and returns response, which is still
                    // null, and onPostExecute reports that as "Cannot reach server".
                    if (inputStream != null) {
                        response = convertInputStreamToString(inputStream);
                        return response;
                    }
                } catch (Exception e) {
                    // On any failure only the message is logged; response stays null, so the
                    // result is handled as unreachable.
                    try {
                        Log.d("InputStream", e.getLocalizedMessage());
                    } catch (Exception e2) {
                        Log.e("Buffer Error", "Error converting result " + e2.toString());
                    }
                }
                Log.i("TAG", "user response:" + response);
                return response;
            } else {
                return "no internet";
            }
        }

        /**
         * A null or empty result gives "Cannot reach server". Otherwise the result must be JSON
         * with Status, Message and MessageAr.
         */
        protected void onPostExecute(String result) {
            if (result != null) {

                if (result.equalsIgnoreCase("no internet")) {
                    Toast.makeText(context, "Connection error! please check the internet connection", Toast.LENGTH_SHORT).show();
                } else {

                    if (result.equals("")) {
                        Toast.makeText(context, "Cannot reach server", Toast.LENGTH_SHORT).show();

                    } else {
                        Log.d(TAG, "onPostExecute: else " + result);
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(result);
                            // The dialog text is the value of the Message key, held in MessageAr;
                            // MessageAR, read from the MessageAr key, isn't shown.
                            boolean Status = jsonObject.getBoolean("Status");
                            String MessageAr = jsonObject.getString("Message");
                            String MessageAR = jsonObject.getString("MessageAr");

                            // On success the line is removed only when the user presses OK, so pos
                            // must still point at the same line at that point.
                            if (Status) {

                                AlertDialog.Builder builder1 = new AlertDialog.Builder(context);
                                LayoutInflater inflater = activity.getLayoutInflater();
                                View dialogView1 = inflater.inflate(R.layout.alert_dialog, null);
                                builder1.setView(dialogView1);
                                builder1.setCancelable(false);

                                TextView title = (TextView) dialogView1.findViewById(R.id.title);
                                TextView desc = (TextView) dialogView1.findViewById(R.id.desc);


                                TextView pos_btn = (TextView) dialogView1.findViewById(R.id.pos_btn);
                                TextView ngt_btn = (TextView) dialogView1.findViewById(R.id.ngt_btn);


                                ngt_btn.setVisibility(View.GONE);
                                title.setText(context.getResources().getString(R.string.app_name));
                                pos_btn.setText(context.getResources().getString(R.string.ok));
                                desc.setText(MessageAr);

                                final AlertDialog finalCustomDialog = builder1.create();
                                finalCustomDialog.show();

                                pos_btn.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        finalCustomDialog.dismiss();
                                        // Typed text of the visible rows is kept before both lists
                                        // drop index pos and the rows are rebound.
                                        keepTyped();
                                        ExpensesCreateNewActivity.expenseLineNew.remove(pos);
                                        ExpensesCreateNewActivity.expensesCreateLineNew.remove(pos);
                                        Log.i(TAG, "pos: " + pos);
                                        notifyDataSetChanged();

                                    }
                                });


                                WindowManager.LayoutParams lp2 = new WindowManager.LayoutParams();
                                Window window2 = finalCustomDialog.getWindow();
                                window2.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                lp2.copyFrom(window2.getAttributes());
                                // Size the dialog to 85% of the screen width
                                Display display2 = activity.getWindowManager().getDefaultDisplay();
                                Point size2 = new Point();
                                display2.getSize(size2);
                                int width2 = size2.x;
                                // The cast truncates: a 1080-pixel screen gives 918, and a
                                // 1081-pixel screen gives 918.85, which becomes 918.
                                lp2.width = (int) (width2 * 0.85);
                                lp2.height = WindowManager.LayoutParams.WRAP_CONTENT;
                                window2.setAttributes(lp2);


                            } else {

                                // On failure the same dialog shows the server message, and OK only
                                // dismisses it; the line stays in both lists.
                                AlertDialog.Builder builder1 = new AlertDialog.Builder(context);
                                LayoutInflater inflater = activity.getLayoutInflater();
                                View dialogView1 = inflater.inflate(R.layout.alert_dialog, null);
                                builder1.setView(dialogView1);
                                builder1.setCancelable(false);

                                TextView title = (TextView) dialogView1.findViewById(R.id.title);
                                TextView desc = (TextView) dialogView1.findViewById(R.id.desc);


                                TextView pos_btn = (TextView) dialogView1.findViewById(R.id.pos_btn);
                                TextView ngt_btn = (TextView) dialogView1.findViewById(R.id.ngt_btn);
                                ngt_btn.setVisibility(View.GONE);
                                title.setText(context.getResources().getString(R.string.app_name));
                                pos_btn.setText(context.getResources().getString(R.string.ok));
                                desc.setText(MessageAr);

                                final AlertDialog finalCustomDialog = builder1.create();
                                finalCustomDialog.show();

                                pos_btn.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        finalCustomDialog.dismiss();

                                    }
                                });


                                WindowManager.LayoutParams lp4 = new WindowManager.LayoutParams();
                                Window window4 = finalCustomDialog.getWindow();
                                window4.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                lp4.copyFrom(window4.getAttributes());
                                // Size the dialog to 85% of the screen width
                                Display display4 = activity.getWindowManager().getDefaultDisplay();
                                Point size4 = new Point();
                                display4.getSize(size4);
                                int width4 = size4.x;
                                lp4.width = (int) (width4 * 0.85);
                                lp4.height = WindowManager.LayoutParams.WRAP_CONTENT;
                                window4.setAttributes(lp4);

                            }

                        } catch (JSONException e) {
                            // Malformed JSON or a missing key only prints a stack trace; no
                            // message is shown, and the progress dialog is still dismissed below.
                            e.printStackTrace();
                        }
                    }
                }
            } else {
                Toast.makeText(context, "Cannot reach server", Toast.LENGTH_SHORT).show();
            }
            // Reached on every path, so the progress dialog always closes.
            if (dialog != null) {
                dialog.dismiss();
            }
            super.onPostExecute(result);
        }
    }

    /**
     * Fetches the work calendar from the given URL through JSONParser and fills
     * calDisableDatesResponses, which the date picker uses for its earliest date.
     */
    public class DisableDaysApi extends AsyncTask<String, Integer, String> {
        ACProgressFlower dialog = null;
        private String response1;
        private String networkStatus;

        @Override
        protected void onPreExecute() {
            // Cleared at the start so a repeated fetch doesn't append duplicates; the picker is
            // therefore unbounded until this response is parsed.
            calDisableDatesResponses.clear();
            // Status and dialog use the activity, unlike the delete task, which uses the stored
            // context.
            networkStatus = NetworkUtil.getConnectivityStatusString(activity);
            dialog = new ACProgressFlower.Builder(activity).direction(100).themeColor(Color.WHITE).fadeColor(Color.DKGRAY).build();
            dialog.show();

        }

        @Override
        protected String doInBackground(String... params) {
            if (!networkStatus.equalsIgnoreCase("Not connected to Internet")) {
                response1 = new JSONParser().getJSONFromUrl(params[0]);

                Log.i("TAG", "user response1:" + response1);
                return response1;
            } else {
                return "no internet";
            }
        }

        protected void onPostExecute(String result) {
            if (result != null) {

                if (result.equalsIgnoreCase("no internet")) {
                    Toast.makeText(activity, "Connection error! please check the internet connection", Toast.LENGTH_SHORT).show();
                } else {
                    if (result.equals("")) {
                        Toast.makeText(activity, "Cannot reach server", Toast.LENGTH_SHORT).show();

                    } else {
                        Log.i(TAG, "onPostExecute: ");
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(result);
                            boolean Status = jsonObject.getBoolean("Status");
                            String Message = jsonObject.getString("Message");
                            String MessageAr = jsonObject.getString("MessageAr");

                            // Each element of Data.GetWorkCalenderDetails becomes one entry in
                            // server order, keeping its day, open/closed value and transaction
                            // date as strings.
                            JSONObject object = jsonObject.getJSONObject("Data");
                            JSONArray array = object.getJSONArray("GetWorkCalenderDetails");
                            for (int i = 0; i < array.length(); i++) {
                                CalDisableDatesResponse calDisableDatesResponse = new CalDisableDatesResponse();
                                JSONObject mobileIndexSettings = array.getJSONObject(i);

                                calDisableDatesResponse.setParmDay(mobileIndexSettings.getString("parmDay"));
                                calDisableDatesResponse.setParmIsOpenClosed(mobileIndexSettings.getString("parmIsOpenClosed"));
                                calDisableDatesResponse.setParmTransDate(mobileIndexSettings.getString("parmTransDate"));

                                calDisableDatesResponses.add(calDisableDatesResponse);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                }
            } else {
                Toast.makeText(activity, "Cannot reach server", Toast.LENGTH_SHORT).show();
            }
            if (dialog != null) {
                dialog.dismiss();
            }
            super.onPostExecute(result);
        }
    }
}
