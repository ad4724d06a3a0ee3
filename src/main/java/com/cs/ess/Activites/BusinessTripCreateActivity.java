/*
 * Collects the header of a business trip request (reason code, date range, alternate employee and
 * an optional cash advance) and either posts an edit straight to the server or passes the header
 * on to BTR_DestinationActivity for the next step. onCreate reads the intent to pick one of three
 * modes: a new request when no "stores" list arrives, editing an existing record when medit is
 * set, or viewing it read-only. It then fills the form from the chosen record, or from today's
 * date and the saved user preferences. Inner AsyncTask classes load the air class, the currency
 * list and the alternate employee list into fields of the activity, and Validation and the pickers
 * later read those fields. Validation has to run before any submission because it copies the field
 * text into the str_* fields that the save, update and server-success paths send. checkInDate and
 * checkoutDate hold MM-dd-yyyy strings, and each picker change ends with CalculateNumOfDays so the
 * day count stays in step with them.
 */
package com.cs.ess.Activites;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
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
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cc.cloudist.acplibrary.ACProgressConstant;
import cc.cloudist.acplibrary.ACProgressFlower;

import com.cs.ess.Adapter.AlternateEmpAdapter1;
import com.cs.ess.Adapter.CurrencyDetailsAdapter;
import com.cs.ess.JSONParser;
import com.cs.ess.Models.AlternateEmpResponse;
import com.cs.ess.Models.BTRCreateResponse;
import com.cs.ess.Models.BusinessTripDetatilsResponse;
import com.cs.ess.Models.CurrencyDetailsResponse;
import com.cs.ess.R;
import com.cs.ess.SearchDialogs.CustomDialogAlternateEmp;
import com.cs.ess.SearchDialogs.CustomDialogCurrencyType;
import com.cs.ess.Utils.Constants;
import com.cs.ess.Utils.NetworkUtil;
import com.cs.ess.Utils.NonScrollListView;
import com.xujiaji.happybubble.Auto;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.apache.http.HttpEntity;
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
 * Form state lives in plain instance fields shared by the click listeners, the date pickers and
 * the inner AsyncTasks. All of them run on the main thread except doInBackground, which touches
 * only its own fields and the network.
 */
public class BusinessTripCreateActivity extends AppCompatActivity {
    EditText name, advance_amount, note_input, reason_code, currency_type, btr_request_id, personal_no;
    private int mYear, mMonth, mDay;
    Boolean isToday = false;
    TextView from_date, to_date, save, update, air_class, num_of_days;
    int endpos;
    RelativeLayout from_layout, to_layout;
    /**
     * alternate holds the names shown in the alternate employee dialog and is rebuilt from
     * employeeDetails each time the dialog opens. alternate_valid holds the names Validation
     * accepts, and only AlternateEmpApi fills it.
     */
    ArrayList<String> alternate = new ArrayList<>();
    ArrayList<String> alternate_valid = new ArrayList<>();
    /**
     * currency holds "Name - Code" labels at the same index as currencyDetailsResponses, which
     * initView depends on when it reads currency_pos. currency_valid holds just the codes that
     * Validation compares the field text against.
     */
    ArrayList<String> currency = new ArrayList<>();
    ArrayList<String> currency_valid = new ArrayList<>();
    AlternateEmpAdapter1 madapter;
    CurrencyDetailsAdapter madapter1;
    /**
     * Name and personnel number pairs from the server. Validation looks up the typed alternate
     * name here to find the number that is sent with the request.
     */
    ArrayList<AlternateEmpResponse.EmployeeDetails> employeeDetails = new ArrayList<>();
    ArrayList<CurrencyDetailsResponse> currencyDetailsResponses = new ArrayList<>();
    NonScrollListView alternate_filter_list, currency_filter_list;
    LinearLayout adavancelayout;
    boolean from = false, to = false;
    CheckBox reqiure_amount;
    /**
     * Static, so one reference is shared by every instance of this activity; its own click
     * listener hides it again.
     */
    public static RelativeLayout hidden_layout;
    int num_holidays = 0;
    /**
     * Inclusive day count between the two dates, written by CalculateNumOfDays and shown in
     * num_of_days.
     */
    long NumofDaysStr = 1;
    ImageView back_btn, mattachment;
    /**
     * Positions chosen in the search dialogs, -1 until set. initView1 and initView use them as
     * indexes into alternate and currency, so they must lie in range when those methods run.
     */
    public static int alternate_pos = -1, currency_pos = -1;
    String str_currency_type1;
    SharedPreferences userPrefs;
    String userId;
    public static boolean currencey;
    CustomDialogAlternateEmp customDialogAlternateEmp;
    CustomDialogCurrencyType customDialogCurrencyType;
    NestedScrollView scrollView;
    private ArrayList<BusinessTripDetatilsResponse> businessTripDetatilsResponses = new ArrayList<>();
    /**
     * checkInDate and checkoutDate are the start and end dates as MM-dd-yyyy strings; this is the
     * form sent to the server and the form CalculateNumOfDays parses.
     */
    String checkInDate, checkoutDate, search;
    private int mendYear, mendMonth, mendDay;
    /**
     * Static reference to the most recent instance, cleared in onDestroy only while it still
     * points to that instance.
     */
    public static Activity fa;
    /**
     * Holds the single header built by save or by the server-success path and passed to
     * BTR_DestinationActivity; onResume empties it.
     */
    ArrayList<BTRCreateResponse> btrCreateResponses = new ArrayList<>();
    /**
     * Index of the shown record inside businessTripDetatilsResponses, taken from the "pos" extra.
     */
    int pos;
    LinearLayout personal_no_layout;
    /**
     * Advance amount as a whole number; Validation sets it, and 0 means no usable amount was
     * entered.
     */
    int str_advance_amount = 0;
    String str_alternate_emp, str_reason_code, str_alternate_emp_pn = "", str_currency_type = "";
    /**
     * leave_request is true when an existing record list arrived, medit selects edit mode for that
     * record, and approval shows the requester instead of the current user.
     */
    boolean str_reqiure, leave_request = false, medit = false, approval = false;
    /**
     * Stays empty for a new request; for an existing one it carries the record's id into the
     * header.
     */
    String str_btr_request_id = "";
    RelativeLayout request_id_layout, alternate_layout;
    TextView alternate_employee_name, textCharacters;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context so views inflated by this activity go through ViewPump's
        // inflation interceptors.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.business_trip_create_activity);
        userPrefs = getSharedPreferences("USER_PREFS", MODE_PRIVATE);
        // Identifies the user in every server call made here; when no id was saved it is the empty
        // string.
        userId = userPrefs.getString("UserId", "");
        btrCreateResponses.clear();
        // Publishes this instance through the static field before any request can start.
        fa = this;
        try {
            // When the "stores" extra is missing, the cast yields null and the size() call below
            // throws. The catch then falls back to a new request with approval off. medit keeps
            // the value already read, and businessTripDetatilsResponses stays null, which is what
            // the save listener later tests for.
            businessTripDetatilsResponses = (ArrayList<BusinessTripDetatilsResponse>) getIntent().getSerializableExtra("stores");
            pos = getIntent().getIntExtra("pos", 0);
            medit = getIntent().getBooleanExtra("medit", false);
            approval = getIntent().getBooleanExtra("approval", false);
            if (businessTripDetatilsResponses.size() == 0) {
                leave_request = false;
            } else {
                leave_request = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            leave_request = false;
            approval = false;
        }
        scrollView = findViewById(R.id.scrollView);
        save = findViewById(R.id.des_details);
        update = findViewById(R.id.update);
        air_class = findViewById(R.id.air_class);
        num_of_days = findViewById(R.id.num_of_days);
        currency_type = findViewById(R.id.currency_type);
        from_date = findViewById(R.id.from_date);
        to_date = findViewById(R.id.to_date);
        textCharacters = findViewById(R.id.comment_chars);
        reqiure_amount = findViewById(R.id.required_checkbox);
        alternate_employee_name = findViewById(R.id.alternate_employee_name);
        reason_code = findViewById(R.id.reason_code);
        advance_amount = findViewById(R.id.adavance_amount);
        note_input = findViewById(R.id.notes_input);
        btr_request_id = findViewById(R.id.btr_request_id);
        name = findViewById(R.id.name);
        personal_no = findViewById(R.id.personal_no);
        from_layout = findViewById(R.id.form_layout);
        to_layout = findViewById(R.id.to_layout);
        hidden_layout = findViewById(R.id.hidden_layout);
        alternate_layout = findViewById(R.id.alternate_layout);
        request_id_layout = findViewById(R.id.request_id_layout);
        alternate_filter_list = findViewById(R.id.alternate_filter_list);
        currency_filter_list = findViewById(R.id.currency_filter_list);
        adavancelayout = findViewById(R.id.adavancelayout);
        personal_no_layout = findViewById(R.id.personal_no_layout);
        back_btn = findViewById(R.id.back_btn);
        mattachment = findViewById(R.id.attactment);

        // Existing record: in edit mode only the update button shows; in view mode the inputs are
        // disabled and save stays visible so the user can move on to the destination screen.
        if (leave_request) {
            if (medit) {
                mattachment.setVisibility(View.GONE);
                update.setVisibility(View.VISIBLE);
                save.setVisibility(View.GONE);
            } else {
                reason_code.setEnabled(false);
                reason_code.setCursorVisible(false);
                from_layout.setEnabled(false);
                to_layout.setEnabled(false);
                alternate_layout.setEnabled(false);
                alternate_employee_name.setEnabled(false);
                // setClickable(false) does not hold on its own, because setOnClickListener below
                // makes the view clickable again; the checkbox listener reverts the tick in this
                // mode instead.
                reqiure_amount.setClickable(false);
                advance_amount.setEnabled(false);
                advance_amount.setCursorVisible(false);
                currency_type.setCursorVisible(false);
                currency_type.setEnabled(false);
                note_input.setEnabled(false);
                mattachment.setVisibility(View.GONE);
                update.setVisibility(View.GONE);
                save.setVisibility(View.VISIBLE);
                alternate_filter_list.setVisibility(View.GONE);
                currency_filter_list.setVisibility(View.GONE);
            }
            // The request id row shows only for existing records, and its text also goes into
            // str_btr_request_id for the update and save headers.
            request_id_layout.setVisibility(View.VISIBLE);
            btr_request_id.setText("" + businessTripDetatilsResponses.get(pos).getBusinessTripId());
            str_btr_request_id = businessTripDetatilsResponses.get(pos).getBusinessTripId();
            SimpleDateFormat dateFormat_api = new SimpleDateFormat("MM-dd-yyyy", Locale.US);
            SimpleDateFormat dateFormat_api_new = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
            SimpleDateFormat dateFormator = new SimpleDateFormat("EEEE yyyy", Locale.US);
            SimpleDateFormat dateFormator_btr = new SimpleDateFormat("dd MMM yyyy", Locale.US);
            SimpleDateFormat btr_inputpattern = new SimpleDateFormat("yyyy-MM-dd'T'hh:mm:ss", Locale.US);
            Date date1 = null, date2 = null;
            try {
                // The server's From and To timestamps are converted twice: to "dd MMM yyyy" for
                // the labels and to MM-dd-yyyy for checkInDate and checkoutDate.
                date1 = btr_inputpattern.parse(businessTripDetatilsResponses.get(pos).getFromDate());
                date2 = btr_inputpattern.parse(businessTripDetatilsResponses.get(pos).getToDate());
            } catch (ParseException e) {
                e.printStackTrace();
            }
            String str1 = dateFormator_btr.format(date1);
            String str3 = dateFormator_btr.format(date2);
            from_date.setText(str1);
            to_date.setText(str3);
            checkInDate = dateFormat_api.format(date1);
            checkoutDate = dateFormat_api.format(date2);
            // The stored day count is shown as it comes; CalculateNumOfDays is not called in this
            // branch, so the label reflects the record until a picker changes a date.
            num_of_days.setText("" + businessTripDetatilsResponses.get(pos).getNumberOfDays());
            air_class.setText("" + businessTripDetatilsResponses.get(pos).getAirclass());
            reason_code.setText("" + businessTripDetatilsResponses.get(pos).getReasonCode());
            alternate_employee_name.setText("" + businessTripDetatilsResponses.get(pos).getAlterNativeEmployeeName());
            reqiure_amount.setChecked(businessTripDetatilsResponses.get(pos).getReqiureAdvances());
            // The advance section and its amount and currency fill in only when the record asks
            // for an advance; otherwise the section stays hidden and both fields keep their layout
            // defaults.
            if (reqiure_amount.isChecked()) {
                adavancelayout.setVisibility(View.VISIBLE);
                advance_amount.setText("" + businessTripDetatilsResponses.get(pos).getAmount());
                currency_type.setText("" + businessTripDetatilsResponses.get(pos).getCurrencyCode());
            } else {
                adavancelayout.setVisibility(View.GONE);
            }
            note_input.setText("" + businessTripDetatilsResponses.get(pos).getNotes());
            Log.i("TAG", "currency: " + businessTripDetatilsResponses.get(pos).getCurrencyCode());
            // An approver sees the requester's name and no personal number; everyone else sees
            // their own name and number from preferences.
            if (approval) {
                name.setText("" + businessTripDetatilsResponses.get(pos).getRequester());
                personal_no_layout.setVisibility(View.GONE);
            } else {
                personal_no_layout.setVisibility(View.VISIBLE);
                name.setText("" + userPrefs.getString("Empname", ""));
                personal_no.setText("" + userPrefs.getString("personal_no", ""));
            }
        } else {
            // New request: only save shows, the id row is hidden, and the name and personal number
            // come from the values saved under "Empname" and "personal_no".
            mattachment.setVisibility(View.GONE);
            update.setVisibility(View.GONE);
            save.setVisibility(View.VISIBLE);
            request_id_layout.setVisibility(View.GONE);
            name.setText("" + userPrefs.getString("Empname", ""));
            personal_no.setText("" + userPrefs.getString("personal_no", ""));
            SimpleDateFormat dateFormat_api = new SimpleDateFormat("MM-dd-yyyy", Locale.US);
            SimpleDateFormat dateFormat_api_new = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
            SimpleDateFormat dateFormator_btr = new SimpleDateFormat("dd MMM yyyy", Locale.US);
            SimpleDateFormat dateFormator = new SimpleDateFormat("EEEE yyyy", Locale.US);
            // Both dates start as today, so the label first reads "0" and CalculateNumOfDays then
            // replaces it with 1 (same day, counted inclusively).
            Calendar c = Calendar.getInstance();
            mDay = c.get(Calendar.DATE);
            mMonth = c.get(Calendar.MONTH);
            mYear = c.get(Calendar.YEAR);
            Date date1 = null;
            try {
                date1 = dateFormat_api_new.parse(mDay + "-" + (mMonth + 1) + "-" + mYear);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            String str1 = dateFormator_btr.format(c.getTime());
            from_date.setText(str1);
            to_date.setText(str1);
            checkInDate = dateFormat_api.format(c.getTime());
            checkoutDate = dateFormat_api.format(c.getTime());
            num_of_days.setText("0");
            CalculateNumOfDays();
            // The air class is fetched only for new requests; existing records show the value
            // stored with them.
            if (!NetworkUtil.getConnectivityStatusString(BusinessTripCreateActivity.this).equalsIgnoreCase("Not connected to Internet")) {
                new AirClassApi().execute(Constants.getAirClass + "?_userid=" + userId);
                Log.i("TAG", "onCreate: " + Constants.getAirClass + "?_userid=" + userId);
            } else {
                Toast.makeText(getApplicationContext(), R.string.str_connection_error, Toast.LENGTH_SHORT).show();
            }
        }
        // The currency and alternate employee lists are loaded in every mode, because Validation
        // rejects a currency code or alternate name that is not in them.
        if (!NetworkUtil.getConnectivityStatusString(this).equalsIgnoreCase("Not connected to Internet")) {
            new CurrencyDetailsApi().execute(Constants.getCurrency);
            new AlternateEmpApi().execute(Constants.getAlterateget);
        } else {
            Toast.makeText(getApplicationContext(), R.string.str_connection_error, Toast.LENGTH_SHORT).show();
        }
        mattachment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Edit mode opens the attachment screen for changes; otherwise a view-only
                // attachment screen opens. Both receive the record id and the "BTRRequest" type.
                if (medit) {
                    Intent i = new Intent(BusinessTripCreateActivity.this, LeaveAttachmentActivity.class);
                    i.putExtra("requestid", businessTripDetatilsResponses.get(pos).getBusinessTripId());
                    i.putExtra("requesttype", "BTRRequest");
                    startActivity(i);
                } else {
                    Intent i = new Intent(BusinessTripCreateActivity.this, ViewAttachmentActivity.class);
                    i.putExtra("requestid", businessTripDetatilsResponses.get(pos).getBusinessTripId());
                    i.putExtra("requesttype", "BTRRequest");
                    startActivity(i);
                }
            }
        });
        // Starts hidden; tapping the layout itself hides it again.
        hidden_layout.setVisibility(View.GONE);
        hidden_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hidden_layout.setVisibility(View.GONE);
            }
        });
        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Setting the raw input type to plain text without the multi-line flag lets the keyboard
        // show the Done action chosen just above.
        note_input.setImeOptions(EditorInfo.IME_ACTION_DONE);
        note_input.setRawInputType(InputType.TYPE_CLASS_TEXT);
        note_input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                String count = editable.toString();
                // Shows how many of 500 characters remain; for example, 120 typed characters show
                // 380.
                textCharacters.setText("" + (500 - count.length()));
            }
        });
        reqiure_amount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Existing record in edit mode, or a new request: ticking opens the advance
                // section with an empty amount and the currency reset to "SAR"; unticking hides
                // it. View mode instead restores the stored tick.
                if (leave_request) {
                    if (medit) {
                        if (reqiure_amount.isChecked()) {
                            adavancelayout.setVisibility(View.VISIBLE);
                            currency_type.setText("SAR");
                            advance_amount.setText("");
                            advance_amount.setHint("0.00");
                        } else {
                            adavancelayout.setVisibility(View.GONE);
                        }
                    } else {
                        reqiure_amount.setChecked(businessTripDetatilsResponses.get(pos).getReqiureAdvances());
                    }
                } else {
                    if (reqiure_amount.isChecked()) {
                        adavancelayout.setVisibility(View.VISIBLE);
                        advance_amount.setText("");
                        advance_amount.setHint("0.00");
                        currency_type.setText("SAR");
                    } else {
                        adavancelayout.setVisibility(View.GONE);
                    }
                }
            }
        });

        advance_amount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // A value that starts with a dot and has more characters is cleared: ".5" empties
                // the field, while a lone "." stays so a user can keep typing. Clearing the text
                // runs this watcher again, but the empty field stops at the length check.
                if (advance_amount.getText().toString().length() > 0) {
                    String value = s.toString();
                    if (value.startsWith(".") && value.length() > 1) {
                        advance_amount.setText("");
                        advance_amount.setSelection(advance_amount.length());
                    }
                }
            }
        });

        // Each opening resets mYear, mMonth and mDay to today, so the picker always opens on today
        // and isToday tells whether the chosen day is today.
        from_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar calendar = Calendar.getInstance();
                mYear = calendar.get(Calendar.YEAR);
                mMonth = calendar.get(Calendar.MONTH);
                mDay = calendar.get(Calendar.DAY_OF_MONTH);
                DatePickerDialog date = new DatePickerDialog(BusinessTripCreateActivity.this, new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {
                        SimpleDateFormat dateFormat_api_new = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                        SimpleDateFormat dateFormat_api = new SimpleDateFormat("MM-dd-yyyy", Locale.US);
                        SimpleDateFormat dateFormator = new SimpleDateFormat("EEEE yyyy", Locale.US);
                        SimpleDateFormat dateFormator_btr = new SimpleDateFormat("dd MMM yyyy", Locale.US);
                        if ((year == mYear) && (monthOfYear == mMonth) && (dayOfMonth == mDay)) {
                            isToday = true;
                        } else {
                            isToday = false;
                        }
                        mYear = year;
                        mDay = dayOfMonth;
                        mMonth = monthOfYear;
                        Date date1 = null, date2 = null;
                        try {
                            // monthOfYear is zero-based, so 1 is added before the dd-MM-yyyy
                            // parse; month index 0 becomes 1.
                            date1 = dateFormat_api_new.parse(mDay + "-" + (mMonth + 1) + "-" + mYear);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        try {
                            date2 = dateFormat_api.parse(checkoutDate);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        // A start date after the current end date moves the end date along with it
                        if (date1.after(date2)) {
                            String str1 = dateFormator_btr.format(date1);
                            String str2 = dateFormator.format(date1);
                            from_date.setText(str1);
                            to_date.setText(str1);
                            checkInDate = dateFormat_api.format(date1);
                            checkoutDate = dateFormat_api.format(date1);
                        } else {
                            String str1 = dateFormator_btr.format(date1);
                            String str2 = dateFormator.format(date1);
                            from_date.setText(str1);
                            checkInDate = dateFormat_api.format(date1);
                        }
                        // Runs after checkInDate, and possibly checkoutDate, have changed, so the
                        // day count uses the new range.
                        CalculateNumOfDays();
                    }
                }, mYear, mMonth, mDay);
                date.setTitle("Select Date");
                date.show();
            }
        });

        // The end-date picker also opens on today, but its minimum is the current start date so
        // the range cannot be reversed.
        to_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar calendar = Calendar.getInstance();
                mYear = calendar.get(Calendar.YEAR);
                mMonth = calendar.get(Calendar.MONTH);
                mDay = calendar.get(Calendar.DAY_OF_MONTH);
                DatePickerDialog date = new DatePickerDialog(BusinessTripCreateActivity.this, new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {
                        SimpleDateFormat dateFormat_api_new = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                        SimpleDateFormat dateFormat_api = new SimpleDateFormat("MM-dd-yyyy", Locale.US);
                        SimpleDateFormat dateFormator = new SimpleDateFormat("EEEE yyyy", Locale.US);
                        SimpleDateFormat dateFormator_btr = new SimpleDateFormat("dd MMM yyyy", Locale.US);
                        if ((year == mYear) && (monthOfYear == mMonth) && (dayOfMonth == mDay)) {
                            isToday = true;
                        } else {
                            isToday = false;
                        }
                        mYear = year;
                        mDay = dayOfMonth;
                        mMonth = monthOfYear;
                        Date date1 = null;
                        try {
                            // Only the end date changes here; the start date and its label stay as
                            // they were.
                            date1 = dateFormat_api_new.parse(mDay + "-" + (mMonth + 1) + "-" + mYear);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        String str1 = dateFormator_btr.format(date1);
                        String str2 = dateFormator.format(date1);
                        to_date.setText(str1);
                        checkoutDate = dateFormat_api.format(date1);
                        CalculateNumOfDays();
                    }
                }, mYear, mMonth, mDay);
                SimpleDateFormat btr_inputpattern = new SimpleDateFormat("yyyy-MM-dd'T'hh:mm:ss", Locale.US);
                SimpleDateFormat dateFormat_api = new SimpleDateFormat("MM-dd-yyyy", Locale.US);
                Date date_checkin = null;
                try {
                    // checkInDate is parsed back with the same MM-dd-yyyy pattern it was written
                    // with, which gives midnight of the start day as the picker's lower limit.
                    date_checkin = dateFormat_api.parse(checkInDate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // The end date cannot be earlier than the start date
                Calendar calendar1 = Calendar.getInstance();
                long time = 0;
                calendar1.setTime(date_checkin);
                time = calendar1.getTimeInMillis();
                date.getDatePicker().setMinDate(time);
                date.setTitle("Select Date");
                date.show();
            }
        });

        // Rebuilds the dialog's name list from employeeDetails just before opening, so dialog
        // positions match employee order even if AlternateEmpApi appended to alternate earlier.
        // The current text goes along as the starting search term.
        alternate_employee_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alternate.clear();
                for (int counter = 0; counter < employeeDetails.size(); counter++) {
                    alternate.add(counter, employeeDetails.get(counter).getNAME());
                }
                String str = alternate_employee_name.getText().toString();
                customDialogAlternateEmp = new CustomDialogAlternateEmp(BusinessTripCreateActivity.this, alternate, employeeDetails, str, true).setClickedView(alternate_employee_name);
                customDialogAlternateEmp.show();
            }
        });

        // Returning false leaves the touch unconsumed, so the normal click handling above still
        // runs.
        alternate_employee_name.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });

        // Builds "Name - Code" labels in the same order as currencyDetailsResponses, because
        // initView later splits the chosen label at " - " to get the code.
        currency_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currency.clear();
                for (int counter = 0; counter < currencyDetailsResponses.size(); counter++) {
                    currency.add(counter, currencyDetailsResponses.get(counter).getName() + " - " + currencyDetailsResponses.get(counter).getCurrency());
                }
                String str = currency_type.getText().toString();
                // The dialog is placed around the currency field, using the happybubble library's
                // automatic positioning.
                customDialogCurrencyType = new CustomDialogCurrencyType(BusinessTripCreateActivity.this, currency, currencyDetailsResponses, str).autoPosition(Auto.AROUND).setClickedView(currency_type);
                customDialogCurrencyType.show();
            }
        });

        update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The record's transaction date comes as "MM/dd/yyyy HH:mm:ss a" and is reduced to
                // MM-dd-yyyy for the update header; this happens before validation.
                SimpleDateFormat btr_inputformat = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss a", Locale.US);
                SimpleDateFormat dateFomator_combo = new SimpleDateFormat("MM-dd-yyyy", Locale.US);
                Date date = null;
                try {
                    date = btr_inputformat.parse(businessTripDetatilsResponses.get(pos).getTransDate());
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                String transdate = dateFomator_combo.format(date);
                // Validation fills str_reason_code, str_alternate_emp_pn and the advance fields
                // read below, so it has to run first.
                if (Validation()) {
                    // Body shape: {"BTRHeaderData":[header], "BTRLineData":[]}. The header carries
                    // the alternate employee's personnel number under "PersonnelNumber", and the
                    // line array is sent empty.
                    JSONObject parent = new JSONObject();
                    JSONArray btrheader_array = new JSONArray();
                    JSONArray btrline_array = new JSONArray();
                    JSONObject btrheader = null;
                    try {
                        btrheader = new JSONObject();
                        btrheader.put("UserId", userId);
                        btrheader.put("BusinessTripId", str_btr_request_id);
                        btrheader.put("ReasonCode", str_reason_code);
                        btrheader.put("TransDate", transdate);
                        btrheader.put("FromDate", checkInDate);
                        btrheader.put("ToDate", checkoutDate);
                        btrheader.put("PersonnelNumber", str_alternate_emp_pn);
                        btrheader.put("ReqiureAdvances", str_reqiure);
                        btrheader.put("ReqiureAdvancesAmount", str_advance_amount);
                        btrheader.put("ReqiureAdvancesCC", str_currency_type);
                        btrheader.put("Notes", note_input.getText().toString());
                        btrheader_array.put(btrheader);
                        parent.put("BTRHeaderData", btrheader_array);
                        parent.put("BTRLineData", btrline_array);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    Log.i("TAG", "parent: " + parent.toString());

                    // Posts the update; BTRCreateApi shows the server's message and, on success,
                    // moves on to the destination screen.
                    new BTRCreateApi().execute(parent.toString());
                }
            }
        });

        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds one header from the validated fields, replacing any earlier one in
                // btrCreateResponses.
                if (Validation()) {
                    btrCreateResponses.clear();
                    BTRCreateResponse btrCreateResponse = new BTRCreateResponse();
                    btrCreateResponse.setUserId(userId);
                    btrCreateResponse.setBusinessTripId(str_btr_request_id);
                    btrCreateResponse.setReasonCode(str_reason_code);
                    btrCreateResponse.setFromDate(checkInDate);
                    btrCreateResponse.setToDate(checkoutDate);
                    btrCreateResponse.setAlterNativeEmployeePN(str_alternate_emp_pn);
                    btrCreateResponse.setAlterNativeEmployeeName(alternate_employee_name.getText().toString());
                    btrCreateResponse.setReqiureAdvances(str_reqiure);
                    btrCreateResponse.setReqiureAdvancesAmount(str_advance_amount);
                    btrCreateResponse.setReqiureAdvancesCurrency(str_currency_type);
                    btrCreateResponse.setNotes(note_input.getText().toString());
                    btrCreateResponses.add(btrCreateResponse);
                    // A null record list means a new request, so the server first checks the date
                    // range for this user. Otherwise the header goes straight to the destination
                    // screen with the record's destination lines and the mode flags.
                    if (businessTripDetatilsResponses == null) {
                        if (!NetworkUtil.getConnectivityStatusString(BusinessTripCreateActivity.this).equalsIgnoreCase("Not connected to Internet")) {
                            // The dates go into the query in their MM-dd-yyyy form, with the user
                            // id as "_user".
                            String final_url = Constants.getBTRValidation + "?_fromDate=" + checkInDate + "&_toDate=" + checkoutDate + "&" + "_user=" + userId;
                            new BTRValidationApi().execute(final_url);
                        } else {
                            Toast.makeText(getApplicationContext(), R.string.str_connection_error, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Intent i = new Intent(BusinessTripCreateActivity.this, BTR_DestinationActivity.class);
                        i.putExtra("btrcreate", btrCreateResponses);
                        i.putExtra("btrdestinationview", businessTripDetatilsResponses.get(pos).getDestinationlines());
                        i.putExtra("pos", pos);
                        i.putExtra("medit", medit);
                        i.putExtra("approval", approval);
                        i.putExtra("btr_destination", true);
                        startActivity(i);
                    }
                }
            }
        });
    }

    /**
     * Returns true when the form may be sent, and as a side effect refreshes the str_* fields that
     * every submission path reads. The checks run in order: reason code, then alternate name, then
     * advance amount, currency present, and currency known. Only the first failure shows its
     * message.
     */
    private boolean Validation() {
        boolean check_alternate = false;
        // An alternate name must match one of the server's names exactly, including case; before
        // AlternateEmpApi has filled alternate_valid, any non-empty name fails.
        if (!alternate_employee_name.getText().toString().equals("")) {
            for (int i = 0; i < alternate_valid.size(); i++) {
                if (alternate_employee_name.getText().toString().equals(alternate_valid.get(i))) {
                    check_alternate = true;
                }
            }
        }
        str_reason_code = reason_code.getText().toString().trim();
        boolean check_currency = false;
        // The advance fields are refreshed only while the box is ticked; unticked, only
        // str_reqiure changes.
        if (reqiure_amount.isChecked()) {
            str_reqiure = true;
            str_advance_amount = 0;
            if (!advance_amount.getText().toString().equals("")) {
                // The amount is stored as an int. It is parsed only when the field has text; a
                // whole amount may carry zero decimals ("500.00"). Otherwise, or when the text has
                // a fraction or is not a number, str_advance_amount is 0.
                try {
                    str_advance_amount = new BigDecimal(advance_amount.getText().toString()).intValueExact();
                } catch (NumberFormatException | ArithmeticException e) {
                    str_advance_amount = 0;
                }
            }
            str_currency_type1 = currency_type.getText().toString();
            str_currency_type = currency_type.getText().toString();
            // The field text is compared with the bare codes in currency_valid, so "SAR" passes
            // only if the server's list holds it, while a "Name - Code" label would not match.
            for (int i = 0; i < currency_valid.size(); i++) {
                if (str_currency_type1.equals(currency_valid.get(i))) {
                    check_currency = true;
                }
            }
        } else {
            str_reqiure = false;
        }
        // Reset each time so a cleared name sends an empty number. If several employees share a
        // name, the last match in the list wins, because the loop does not stop at the first one.
        str_alternate_emp_pn = "";
        if (!(alternate_employee_name.getText().toString().length() == 0)) {
            for (int i = 0; i < employeeDetails.size(); i++) {
                if (alternate_employee_name.getText().toString().equals(employeeDetails.get(i).getNAME())) {
                    str_alternate_emp_pn = employeeDetails.get(i).getPERSONNELNUMBER();
                }
            }
        }
        // An empty or blank reason code fails before anything else is checked.
        if (str_reason_code.length() == 0) {
            Constants.showOneButtonAlertDialog("Please enter reason code", getResources().getString(R.string.app_name),
                    getResources().getString(R.string.ok), BusinessTripCreateActivity.this);
            return false;
        } else if (!alternate_employee_name.getText().toString().equals("")) {
            Log.i("TAG", "Validation: ");
            if (!check_alternate) {
                Constants.showOneButtonAlertDialog("Entered alternate employee name is invalid", getResources().getString(R.string.app_name),
                        getResources().getString(R.string.ok), BusinessTripCreateActivity.this);
                return false;
            }
        }
        // With the advance ticked, an amount of 0 fails; this includes an empty field, text that
        // is not a number, and text with a fraction, since all of these leave str_advance_amount
        // at 0.
        if (str_reqiure) {
            if (str_advance_amount == 0) {
                Constants.showOneButtonAlertDialog("Please enter advance amount", getResources().getString(R.string.app_name),
                        getResources().getString(R.string.ok), BusinessTripCreateActivity.this);
                return false;
            } else if (str_currency_type1.length() == 0) {
                Constants.showOneButtonAlertDialog("Please select currency type", getResources().getString(R.string.app_name),
                        getResources().getString(R.string.ok), BusinessTripCreateActivity.this);
                return false;
            } else if (!check_currency) {
                Constants.showOneButtonAlertDialog("Entered currency code in invalid", getResources().getString(R.string.app_name),
                        getResources().getString(R.string.ok), BusinessTripCreateActivity.this);
                return false;
            }
        }
        return true;
    }

    /**
     * Reads the whole response body as UTF-16LE text and joins the lines with their line breaks
     * removed, then closes the stream.
     */
    private static String convertInputStreamToString(InputStream inputStream) throws IOException {
        // Only the POST response of BTRCreateApi is read through this method, so that response is
        // decoded as UTF-16LE. The 8-character buffer only sets the reader's buffer size.
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream, "UTF-16LE"), 8);
        String line = "";
        String result = "";
        while ((line = bufferedReader.readLine()) != null) result += line;
        inputStream.close();
        return result;
    }

    /**
     * Puts the chosen alternate name into the field, hides the filter list and the dialog, and
     * toggles the soft keyboard. alternate_pos must index the alternate list built when the dialog
     * opened.
     */
    public void initView1() {
        alternate_employee_name.setText("" + alternate.get(alternate_pos));
        alternate_filter_list.setVisibility(View.GONE);
        alternate_employee_name.setCursorVisible(false);
        customDialogAlternateEmp.hide();
        InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.toggleSoftInput(InputMethodManager.HIDE_NOT_ALWAYS, 0);
        }
    }

    /**
     * Applies the chosen currency: the label at currency_pos is split on " - " and its second
     * piece, the code, goes into the field. For example, "Name - SAR" gives "SAR". An empty label
     * leaves str_currency_type unchanged.
     */
    public void initView() {
        str_currency_type1 = currency.get(currency_pos);
        if (str_currency_type1.length() != 0) {
            String[] currencysplit = str_currency_type1.split(" - ");
            str_currency_type = currencysplit[1];
        }
        currency_type.setText("" + str_currency_type);
        currency_filter_list.setVisibility(View.GONE);
        currency_type.setCursorVisible(false);
        customDialogCurrencyType.hide();
        InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.toggleSoftInput(InputMethodManager.HIDE_NOT_ALWAYS, 0);
        }
    }

    /**
     * Loads the user's air class for a new request. Like the other loaders, it records network
     * status and shows a spinner first, fetches in the background, and updates the view in
     * onPostExecute.
     */
    public class AirClassApi extends AsyncTask<String, Integer, String> {

        ACProgressFlower dialog = null;
        String response, networkStatus;

        @Override
        protected void onPreExecute() {
            // The status is read on the main thread before the background step, which then returns
            // the "no internet" marker instead of calling the server.
            networkStatus = NetworkUtil.getConnectivityStatusString(BusinessTripCreateActivity.this);// check if internet is available or not
            dialog = new ACProgressFlower.Builder(BusinessTripCreateActivity.this)
                    .direction(ACProgressConstant.DIRECT_CLOCKWISE)
                    .themeColor(Color.WHITE)
                    .fadeColor(Color.DKGRAY).build();
            dialog.show();
        }

        @Override
        protected String doInBackground(String... args) {
            if (!networkStatus.equalsIgnoreCase("Not connected to Internet")) {
                response = new JSONParser().getJSONFromUrl(args[0]);
                Log.i("TAG", "user response:" + response);
                return response;
            } else {
                return "no internet";
            }
        }

        @Override
        protected void onPostExecute(String s) {
            // Outcomes: the marker gives a connection toast, an empty string or null gives "Cannot
            // reach server", and anything else is parsed. A parse failure is ignored and leaves
            // the label unchanged. The spinner is dismissed in every case.
            if (s != null) {
                if (s.equalsIgnoreCase("no internet")) {
                    Toast.makeText(BusinessTripCreateActivity.this, "Connection error! please check the internet connection", Toast.LENGTH_SHORT).show();
                } else if (s.equals("")) {
                    Toast.makeText(BusinessTripCreateActivity.this, "Cannot reach server", Toast.LENGTH_SHORT).show();
                } else {
                    Log.i("TAG", "onPostExecute: ");
                    try {
                        JSONObject jsonObject = new JSONObject(s);
                        boolean status = jsonObject.getBoolean("Status");
                        String msg = jsonObject.getString("Message");
                        String msg_ar = jsonObject.getString("MessageAr");
                        // Only "AirClass" is used; Status and the messages are read but do not
                        // affect the result.
                        String airclass = jsonObject.getString("AirClass");
                        air_class.setText("" + airclass);
                    } catch (JSONException e) {
                    }
                }
            } else {
                Toast.makeText(BusinessTripCreateActivity.this, "Cannot reach server", Toast.LENGTH_SHORT).show();
            }
            if (dialog != null) {
                dialog.dismiss();
            }
            super.onPostExecute(s);
        }
    }

    /**
     * Loads the currency list into three parallel lists: currencyDetailsResponses, currency
     * (labels) and currency_valid (codes). The dialog and Validation both read these.
     */
    public class CurrencyDetailsApi extends AsyncTask<String, Integer, String> {

        ACProgressFlower dialog = null;
        String response, networkStatus;

        @Override
        protected void onPreExecute() {
            // The lists are emptied before the fetch so a second run does not duplicate entries;
            // if parsing then fails part way, the entries read before the failure remain.
            currencyDetailsResponses.clear();
            currency.clear();
            currency_valid.clear();
            networkStatus = NetworkUtil.getConnectivityStatusString(BusinessTripCreateActivity.this);// check if internet is available or not
            dialog = new ACProgressFlower.Builder(BusinessTripCreateActivity.this)
                    .direction(ACProgressConstant.DIRECT_CLOCKWISE)
                    .themeColor(Color.WHITE)
                    .fadeColor(Color.DKGRAY).build();
            dialog.show();
        }

        @Override
        protected String doInBackground(String... args) {
            if (!networkStatus.equalsIgnoreCase("Not connected to Internet")) {
                response = new JSONParser().getJSONFromUrl(args[0]);
                Log.i("TAG", "user response:" + response);
                return response;
            } else {
                return "no internet";
            }
        }

        @Override
        protected void onPostExecute(String s) {
            if (s != null) {
                if (s.equalsIgnoreCase("no internet")) {
                    Toast.makeText(BusinessTripCreateActivity.this, "Connection error! please check the internet connection", Toast.LENGTH_SHORT).show();
                } else if (s.equals("")) {
                    Toast.makeText(BusinessTripCreateActivity.this, "Cannot reach server", Toast.LENGTH_SHORT).show();
                } else {
                    Log.i("TAG", "onPostExecute: ");
                    try {
                        JSONObject jsonObject = new JSONObject(s);
                        boolean status = jsonObject.getBoolean("Status");
                        String msg = jsonObject.getString("Message");
                        String msg_ar = jsonObject.getString("MessageAr");
                        JSONObject jsonObject1 = jsonObject.getJSONObject("Data");
                        JSONArray jsonArray1 = jsonObject1.getJSONArray("CurrencyDetails");
                        // Each item adds at the same index to all three lists, which keeps
                        // currency_pos valid for every list.
                        for (int i = 0; i < jsonArray1.length(); i++) {
                            JSONObject finalObject = jsonArray1.getJSONObject(i);
                            CurrencyDetailsResponse currencyDetailsResponse = new CurrencyDetailsResponse();
                            currencyDetailsResponse.setCurrency(finalObject.getString("Currency"));
                            currencyDetailsResponse.setName(finalObject.getString("Name"));
                            currencyDetailsResponses.add(currencyDetailsResponse);
                            currency.add(currencyDetailsResponse.getName() + " - " + currencyDetailsResponse.getCurrency());
                            currency_valid.add(currencyDetailsResponse.getCurrency());
                            // For an existing record, the currency matching the stored code is
                            // only logged; the field already shows that code from onCreate.
                            if (leave_request) {
                                if (businessTripDetatilsResponses.get(pos).getCurrencyCode().equals(currencyDetailsResponse.getCurrency())) {
                                    Log.d("TAG", "onPostExecute: " + currencyDetailsResponse.getName() + " - " + currencyDetailsResponse.getCurrency());
                                }
                            }
                        }
                        LinearLayoutManager layoutManager = new LinearLayoutManager(BusinessTripCreateActivity.this);
                        layoutManager.setOrientation(RecyclerView.VERTICAL);
                    } catch (JSONException e) {
                    }
                }
            } else {
                Toast.makeText(BusinessTripCreateActivity.this, "Cannot reach server", Toast.LENGTH_SHORT).show();
            }
            if (dialog != null) {
                dialog.dismiss();
            }
            super.onPostExecute(s);
        }
    }

    /**
     * Loads the alternate employee list into employeeDetails and alternate_valid, and also appends
     * to alternate.
     */
    public class AlternateEmpApi extends AsyncTask<String, Integer, String> {

        ACProgressFlower dialog = null;
        String response, networkStatus;

        @Override
        protected void onPreExecute() {
            // alternate is not cleared here; the name field's click listener rebuilds it from
            // employeeDetails before each dialog opens.
            employeeDetails.clear();
            alternate_valid.clear();
            networkStatus = NetworkUtil.getConnectivityStatusString(BusinessTripCreateActivity.this);// check if internet is available or not
            dialog = new ACProgressFlower.Builder(BusinessTripCreateActivity.this)
                    .direction(ACProgressConstant.DIRECT_CLOCKWISE)
                    .themeColor(Color.WHITE)
                    .fadeColor(Color.DKGRAY).build();
            dialog.show();
        }

        @Override
        protected String doInBackground(String... args) {
            if (!networkStatus.equalsIgnoreCase("Not connected to Internet")) {
                response = new JSONParser().getJSONFromUrl(args[0]);
                Log.i("TAG", "user response:" + response);
                return response;
            } else {
                return "no internet";
            }
        }

        @Override
        protected void onPostExecute(String s) {
            if (s != null) {
                if (s.equalsIgnoreCase("no internet")) {
                    Toast.makeText(BusinessTripCreateActivity.this, "Connection error! please check the internet connection", Toast.LENGTH_SHORT).show();
                } else if (s.equals("")) {
                    Toast.makeText(BusinessTripCreateActivity.this, "Cannot reach server", Toast.LENGTH_SHORT).show();
                } else {
                    Log.i("TAG", "onPostExecute: ");
                    try {
                        JSONObject jsonObject = new JSONObject(s);
                        boolean status = jsonObject.getBoolean("Status");
                        String msg = jsonObject.getString("Message");
                        String msg_ar = jsonObject.getString("MessageAr");
                        JSONObject jsonObject1 = jsonObject.getJSONObject("Data");
                        JSONArray jsonArray1 = jsonObject1.getJSONArray("EmployeeDetails");

                        for (int i = 0; i < jsonArray1.length(); i++) {
                            JSONObject finalObject = jsonArray1.getJSONObject(i);
                            AlternateEmpResponse.EmployeeDetails employeeDetail = new AlternateEmpResponse.EmployeeDetails();
                            employeeDetail.setPERSONNELNUMBER(finalObject.getString("PERSONNELNUMBER"));
                            employeeDetail.setNAME(finalObject.getString("NAME"));
                            employeeDetails.add(employeeDetail);
                            // Indexing employeeDetails by i matches the item just added only
                            // because the list was emptied in onPreExecute and gains one entry per
                            // loop pass.
                            alternate.add(employeeDetails.get(i).getNAME());
                            alternate_valid.add(employeeDetails.get(i).getNAME());
                            Log.d("TAG", "onPostExecute: " + employeeDetails.get(i).getNAME());
                        }
                        LinearLayoutManager layoutManager = new LinearLayoutManager(BusinessTripCreateActivity.this);
                        layoutManager.setOrientation(RecyclerView.VERTICAL);
                    } catch (JSONException e) {
                    }
                }
            } else {
                Toast.makeText(BusinessTripCreateActivity.this, "Cannot reach server", Toast.LENGTH_SHORT).show();
            }
            if (dialog != null) {
                dialog.dismiss();
            }
            super.onPostExecute(s);
        }
    }

    /**
     * Asks the server whether the chosen date range is acceptable for a new request, before the
     * user moves on to destinations.
     */
    public class BTRValidationApi extends AsyncTask<String, Integer, String> {
        ACProgressFlower dialog = null;
        String response, networkStatus;

        @Override
        protected void onPreExecute() {
            networkStatus = NetworkUtil.getConnectivityStatusString(BusinessTripCreateActivity.this);// check if internet is available or not
            dialog = new ACProgressFlower.Builder(BusinessTripCreateActivity.this)
                    .direction(ACProgressConstant.DIRECT_CLOCKWISE)
                    .themeColor(Color.WHITE)
                    .fadeColor(Color.DKGRAY).build();
            dialog.show();
        }

        @Override
        protected String doInBackground(String... args) {
            if (!networkStatus.equalsIgnoreCase("Not connected to Internet")) {
                response = new JSONParser().getJSONFromUrl(args[0]);
                Log.i("TAG", "user response:" + response);
                return response;
            } else {
                return "no internet";
            }
        }

        @Override
        protected void onPostExecute(String s) {
            if (s != null) {
                if (s.equalsIgnoreCase("no internet")) {
                    Toast.makeText(BusinessTripCreateActivity.this, "Connection error! please check the internet connection", Toast.LENGTH_SHORT).show();
                } else if (s.equals("")) {
                    Toast.makeText(BusinessTripCreateActivity.this, "Cannot reach server", Toast.LENGTH_SHORT).show();
                } else {
                    Log.i("TAG", "onPostExecute: ");
                    try {
                        JSONObject jsonObject = new JSONObject(s);
                        boolean status = jsonObject.getBoolean("Status");
                        // On success the header in btrCreateResponses goes to the destination
                        // screen without pos or mode extras, as befits a new request. On failure
                        // the server's Message is shown in a one-button alert.
                        if (status) {
                            String msg = jsonObject.getString("Message");
                            String msg_ar = jsonObject.getString("MessageAr");
                            Intent i = new Intent(BusinessTripCreateActivity.this, BTR_DestinationActivity.class);
                            i.putExtra("btrcreate", btrCreateResponses);
                            startActivity(i);
                        } else {
                            String msg = jsonObject.getString("Message");
                            String msg_ar = jsonObject.getString("MessageAr");
                            Constants.showOneButtonAlertDialog(msg, getResources().getString(R.string.app_name),
                                    getResources().getString(R.string.ok), BusinessTripCreateActivity.this);
                        }

                    } catch (JSONException e) {
                    }
                }
            } else {
                Toast.makeText(BusinessTripCreateActivity.this, "Cannot reach server", Toast.LENGTH_SHORT).show();
            }
            if (dialog != null) {
                dialog.dismiss();
            }
            super.onPostExecute(s);
        }
    }

    /**
     * Posts the edit body built by the update listener and reports the server's answer in a custom
     * alert.
     */
    public class BTRCreateApi extends AsyncTask<String, Integer, String> {
        ACProgressFlower dialog = null;
        ProgressDialog pDialog;
        String response, networkStatus;
        InputStream inputStream = null;
        StringBuilder sb;

        @Override
        protected void onPreExecute() {
            networkStatus = NetworkUtil.getConnectivityStatusString(BusinessTripCreateActivity.this);// check if internet is available or not
            dialog = new ACProgressFlower.Builder(BusinessTripCreateActivity.this)
                    .direction(ACProgressConstant.DIRECT_CLOCKWISE)
                    .themeColor(Color.WHITE)
                    .fadeColor(Color.DKGRAY).build();
            dialog.show();
        }

        @Override
        protected String doInBackground(String... args) {
            // Any exception during the request is logged and leaves response null, which
            // onPostExecute reports as "Cannot reach server". A null body stream has the same
            // result.
            if (!networkStatus.equalsIgnoreCase("Not connected to Internet")) {
                try {
                    // Basic authentication: "user:password" from Constants is Base64-encoded
                    // without line wraps and sent as "Basic <encoded>".
                    String encoded = Constants.API_USER_NAME + ":" + Constants.API_PASSWORD;
                    HttpClient httpClient = new DefaultHttpClient();
                    HttpPost httpPost = new HttpPost(Constants.getBTRCreate);
                    Log.i("TAG", "doInBackground: " + Constants.getBTRCreate);
                    String base64EncodedCredentials = Base64.encodeToString(encoded.getBytes(), Base64.NO_WRAP);
                    httpPost.setHeader(new BasicHeader("Authorization", "Basic " + base64EncodedCredentials));
                    // The JSON body is sent as UTF-8 with JSON Accept and Content-type headers.
                    httpPost.setEntity(new StringEntity(args[0], "UTF-8"));
                    httpPost.setHeader("Accept", "application/json");
                    httpPost.setHeader("Content-type", "application/json");
                    HttpResponse httpResponse = httpClient.execute(httpPost);
                    HttpEntity httpEntity = httpResponse.getEntity();
                    inputStream = httpEntity.getContent();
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
                return response;
            } else {
                return "no internet";
            }
        }

        @Override
        protected void onPostExecute(String s) {
            if (s != null) {
                if (s.equalsIgnoreCase("no internet")) {
                    Toast.makeText(BusinessTripCreateActivity.this, "Connection error! please check the internet connection", Toast.LENGTH_SHORT).show();
                } else if (s.equals("")) {
                    Toast.makeText(BusinessTripCreateActivity.this, "Cannot reach server", Toast.LENGTH_SHORT).show();
                } else {
                    Log.d("TAG", "onPostExecute: else " + s);
                    try {
                        JSONObject jsonObject = new JSONObject(s);
                        boolean status = jsonObject.getBoolean("Status");
                        String msg = jsonObject.getString("Message");
                        String msg_ar = jsonObject.getString("MessageAr");
                        // Both outcomes show the server's Message in the same non-cancelable alert
                        // layout with only an OK button; the two branches differ only in what OK
                        // does.
                        if (status) {
                            final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(BusinessTripCreateActivity.this);
                            View layoutView = getLayoutInflater().inflate(R.layout.alert_dialog, null);
                            dialogBuilder.setView(layoutView);
                            dialogBuilder.setCancelable(false);
                            TextView title = layoutView.findViewById(R.id.title);
                            TextView desc = layoutView.findViewById(R.id.desc);
                            TextView ok = layoutView.findViewById(R.id.pos_btn);
                            TextView cancel = layoutView.findViewById(R.id.ngt_btn);
                            cancel.setVisibility(View.GONE);
                            title.setText(getResources().getString(R.string.app_name));
                            ok.setText(getResources().getString(R.string.ok));
                            desc.setText(msg);
                            final AlertDialog customDialog = dialogBuilder.create();
                            customDialog.show();
                            ok.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // finish() only marks the activity to close after this
                                    // callback, so the code below still runs and can start the
                                    // destination screen.
                                    customDialog.dismiss();
                                    finish();
                                    // Validation runs again on the current field values to rebuild
                                    // the header; update is shown only in edit mode, so the record
                                    // list is present and the else branch below is the one taken.
                                    if (Validation()) {
                                        btrCreateResponses.clear();
                                        BTRCreateResponse btrCreateResponse = new BTRCreateResponse();
                                        btrCreateResponse.setUserId(userId);
                                        btrCreateResponse.setBusinessTripId(str_btr_request_id);
                                        btrCreateResponse.setReasonCode(str_reason_code);
                                        btrCreateResponse.setFromDate(checkInDate);
                                        btrCreateResponse.setToDate(checkoutDate);
                                        btrCreateResponse.setAlterNativeEmployeePN(str_alternate_emp_pn);
                                        btrCreateResponse.setAlterNativeEmployeeName(alternate_employee_name.getText().toString());
                                        btrCreateResponse.setReqiureAdvances(str_reqiure);
                                        btrCreateResponse.setReqiureAdvancesAmount(str_advance_amount);
                                        btrCreateResponse.setReqiureAdvancesCurrency(str_currency_type);
                                        btrCreateResponse.setNotes(note_input.getText().toString());
                                        btrCreateResponses.add(btrCreateResponse);
                                        if (businessTripDetatilsResponses == null) {
                                            if (!NetworkUtil.getConnectivityStatusString(BusinessTripCreateActivity.this).equalsIgnoreCase("Not connected to Internet")) {
                                                String final_url = Constants.getBTRValidation + "?_fromDate=" + checkInDate + "&_toDate=" + checkoutDate + "&" + "_user=" + userId;
                                                new BTRValidationApi().execute(final_url);
                                            } else {
                                                Toast.makeText(getApplicationContext(), R.string.str_connection_error, Toast.LENGTH_SHORT).show();
                                            }
                                        } else {
                                            Intent i = new Intent(BusinessTripCreateActivity.this, BTR_DestinationActivity.class);
                                            i.putExtra("btrcreate", btrCreateResponses);
                                            i.putExtra("btrdestinationview", businessTripDetatilsResponses.get(pos).getDestinationlines());
                                            i.putExtra("pos", pos);
                                            i.putExtra("medit", medit);
                                            i.putExtra("approval", approval);
                                            i.putExtra("btr_destination", true);
                                            startActivity(i);
                                        }
                                    }
                                }
                            });
                            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                            Window window = customDialog.getWindow();
                            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            lp.copyFrom(window.getAttributes());
                            Display display = getWindowManager().getDefaultDisplay();
                            Point size = new Point();
                            display.getSize(size);
                            int width = size.x;
                            // The dialog width is 85% of the display width; for example, a
                            // 1080-pixel-wide display gives (int)(0.85 × 1080) = 918 pixels.
                            lp.width = (int) (0.85 * width);
                            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                            window.setAttributes(lp);
                        } else {
                            final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(BusinessTripCreateActivity.this);
                            View layoutView = getLayoutInflater().inflate(R.layout.alert_dialog, null);
                            dialogBuilder.setView(layoutView);
                            dialogBuilder.setCancelable(false);
                            TextView title = layoutView.findViewById(R.id.title);
                            TextView desc = layoutView.findViewById(R.id.desc);
                            TextView ok = layoutView.findViewById(R.id.pos_btn);
                            TextView cancel = layoutView.findViewById(R.id.ngt_btn);
                            cancel.setVisibility(View.GONE);
                            title.setText(getResources().getString(R.string.app_name));
                            ok.setText(getResources().getString(R.string.ok));
                            desc.setText(msg);
                            final AlertDialog customDialog = dialogBuilder.create();
                            customDialog.show();
                            ok.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    customDialog.dismiss();

                                }
                            });
                            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                            Window window = customDialog.getWindow();
                            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            lp.copyFrom(window.getAttributes());
                            Display display = getWindowManager().getDefaultDisplay();
                            Point size = new Point();
                            display.getSize(size);
                            int width = size.x;
                            lp.width = (int) (0.85 * width);
                            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                            window.setAttributes(lp);
                        }
                    } catch (JSONException e) {
                    }
                }
            } else {
                Toast.makeText(BusinessTripCreateActivity.this, "Cannot reach server", Toast.LENGTH_SHORT).show();
            }
            // The spinner is dismissed on every path, including parse failures, which are
            // otherwise silent.
            if (dialog != null) {
                dialog.dismiss();
            }
            super.onPostExecute(s);
        }
    }

    /**
     * Derives the inclusive day count from checkInDate and checkoutDate, which must both be
     * MM-dd-yyyy strings, and shows it in num_of_days.
     */
    public void CalculateNumOfDays() {
        SimpleDateFormat myFormat = new SimpleDateFormat("MM-dd-yyyy", Locale.US);
        Date date1 = null, date2 = null;
        try {
            date1 = myFormat.parse(checkInDate);
            date2 = myFormat.parse(checkoutDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Rounding to whole days also absorbs the one-hour shift when the range crosses a daylight
        // saving change, where a day gap can be 23 or 25 hours.
        long diff = date2.getTime() - date1.getTime();
        // Both dates are parsed at midnight. The millisecond gap is rounded to whole days and 1
        // is added, so the first and last days both count. The same day gives 0 + 1 = 1; days two
        // apart give 2 + 1 = 3.
        NumofDaysStr = Math.round((double) diff / TimeUnit.DAYS.toMillis(1)) + 1;
        num_of_days.setText("" + NumofDaysStr);

        Log.i("TAG", "CalculateNumOfDays: " + NumofDaysStr);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Empties the header list on every resume, including a return from the destination screen,
        // so a later save starts from an empty list and rebuilds it.
        btrCreateResponses.clear();
    }

    @Override
    protected void onDestroy() {
        // The check avoids clearing the static reference when a newer instance has already
        // replaced it.
        if (fa == this) {
            fa = null;
        }
        super.onDestroy();
    }
}
