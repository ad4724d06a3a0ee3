/*
 * Runs one form screen for a BTR amendment request in three modes chosen from the launching
 * Intent: a blank create form dated today when the "stores" record list is missing or empty, a
 * locked read-only view of the record at "pos", or an editable copy of that record when "medit" is
 * true. In every mode, onCreate starts AsyncTasks that fill shared lists of currencies and
 * alternate employees, and Validation, the two pick dialogs and the initView callbacks all read
 * those lists, so their results depend on those tasks having finished. Save runs Validation, packs
 * the header into a BTRCreateResponse and hands it to BTR_Amendmet_DestinationActivity, after a
 * server date check when there is no record list. Update posts the same header as JSON through
 * BTRCreateApi. The public static fields and the public initView methods are the class's outside
 * surface; initView and initView1 read currency_pos and alternate_pos as list indexes, so those
 * must hold valid indexes before either runs.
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
import android.view.LayoutInflater;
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
import androidx.recyclerview.widget.LinearLayoutManager;

import cc.cloudist.acplibrary.ACProgressConstant;
import cc.cloudist.acplibrary.ACProgressFlower;

import com.cs.ess.Adapter.BTR_Amend_CurrencyDetailsAdapter;
import com.cs.ess.Adapter.BTR_Amendment_AlternateEmpAdapter;
import com.cs.ess.JSONParser;
import com.cs.ess.Models.AlternateEmpResponse;
import com.cs.ess.Models.BTRAmendmentViewResponse;
import com.cs.ess.Models.BTRCreateResponse;
import com.cs.ess.Models.CurrencyDetailsResponse;
import com.cs.ess.R;
import com.cs.ess.SearchDialogs.CustomDialogBTRAmendAlternateEmp;
import com.cs.ess.SearchDialogs.CustomDialogBTRAmendCurrencyType;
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
 * Holds the form's state in instance fields that the listeners, the AsyncTask callbacks and
 * Validation all read and write on the UI thread; the str_ fields are filled by Validation and are
 * read by Update and Save only after it returns true.
 */
public class BTR_Amendment_CreateActivity extends AppCompatActivity {
    ImageView back_btn;
    /**
     * Public and static so code outside this class can reach it; onCreate hides it, and a tap on
     * it hides it again.
     */
    public static RelativeLayout hidden_layout;
    /**
     * Set by Validation from the checkbox and sent as ReqiureAdvances.
     */
    boolean str_reqiure;
    TextView air_class, num_of_days, title_name, alternate_employee_name, update;
    EditText btr_request_id, personal_no, name, advance_amount, currency_type, reason_code, note_input;
    CheckBox reqiure_amount;
    TextView from_date, to_date, textCharacters, save;
    public static boolean currencey;
    RelativeLayout from_layout, to_layout, alternate_layout, request_id_layout;
    /**
     * Date last chosen in a picker, with the zero-based month that DatePicker reports; each picker
     * resets these to today before opening, so a picker always starts on today's date.
     */
    private int mYear, mMonth, mDay, mendYear, mendMonth, mendDay;
    /**
     * Index into currency that initView reads; -1 is not a valid index, so it must be set before
     * initView runs.
     */
    public static int currency_pos = -1;
    /**
     * Index into alternate that initView1 reads; like currency_pos it starts at -1 and must be set
     * to a valid index first.
     */
    public static int alternate_pos = -1;
    /**
     * Set by both date pickers to whether the picked day equals today's date.
     */
    Boolean isToday = false;
    boolean from = false;
    boolean to = false;
    int num_holidays = 0;
    /**
     * Inclusive day count last computed by CalculateNumOfDays and shown in num_of_days.
     */
    long NumofDaysStr = 1;
    NonScrollListView alternate_filter_list, currency_filter_list;
    /**
     * pos indexes businessTripDetatilsResponses and comes from the "pos" extra, defaulting to 0.
     */
    int pos, endpos;
    String userId, str_currency_type1;
    /**
     * checkInDate and checkoutDate always hold MM-dd-yyyy text; every parse of them, in
     * CalculateNumOfDays, the pickers and the request builders, uses that pattern.
     */
    String str_alternate_emp, checkInDate, checkoutDate, str_reason_code, search;
    /**
     * Empty in create mode; in the record modes it is the record's business trip id, sent as
     * BusinessTripId.
     */
    String str_btr_request_id = "";
    /**
     * Display names offered by the alternate-employee dialog; the click handler rebuilds it from
     * employeeDetails, so its order matches that list.
     */
    ArrayList<String> alternate = new ArrayList<>();
    /**
     * Names that Validation accepts for the alternate employee; AlternateEmpApi clears and refills
     * it, so it is empty until that task finishes.
     */
    ArrayList<String> alternate_valid = new ArrayList<>();
    /**
     * Currency entries shown as "Name - Code"; initView splits the chosen one on " - " to get the
     * code.
     */
    ArrayList<String> currency = new ArrayList<>();
    /**
     * Bare currency codes that Validation compares the currency field against.
     */
    ArrayList<String> currency_valid = new ArrayList<>();
    /**
     * Name and personnel number pairs from AlternateEmpApi; Validation maps the chosen name to its
     * number through this list.
     */
    ArrayList<AlternateEmpResponse.EmployeeDetails> employeeDetails = new ArrayList<>();
    ArrayList<CurrencyDetailsResponse> currencyDetailsResponses = new ArrayList<>();
    BTR_Amendment_AlternateEmpAdapter madapter;
    BTR_Amend_CurrencyDetailsAdapter madapter1;
    CustomDialogBTRAmendCurrencyType customDialogBTRAmendCurrencyType;
    CustomDialogBTRAmendAlternateEmp customDialogBTRAmendAlternateEmp;
    SharedPreferences userPrefs;
    /**
     * Records passed in the "stores" extra; it stays null when that extra is absent, and the Save
     * handler uses null to choose the server date check.
     */
    private ArrayList<BTRAmendmentViewResponse> businessTripDetatilsResponses = new ArrayList<>();
    /**
     * Header data handed to the destination screen; onCreate and onResume empty it, so each Save
     * press sends just the entry it adds.
     */
    ArrayList<BTRCreateResponse> btrCreateResponses = new ArrayList<>();
    LinearLayout adavancelayout, personal_no_layout;
    /**
     * Whole advance amount set by Validation; 0 stands for a missing or unusable amount.
     */
    int str_advance_amount = 0;
    /**
     * Personnel number of the chosen alternate employee, or empty when no name matches.
     */
    String str_alternate_emp_pn = "";
    /**
     * Currency code sent with the request, taken from the currency field by Validation or from the
     * chosen entry by initView.
     */
    String str_currency_type = "";
    /**
     * leave_request marks the record modes, medit makes a record editable, and approval shows the
     * requester instead of the logged-in user.
     */
    boolean leave_request = false, medit = false, approval = false;
    ImageView mattachment;
    /**
     * Static reference to this instance. It is cleared when this instance is destroyed.
     */
    public static Activity fa;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with ViewPump so layout inflation in this activity passes through
        // ViewPump's interceptors.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.business_trip_create_activity);

        userPrefs = getSharedPreferences("USER_PREFS", Context.MODE_PRIVATE);
        // The stored user id, or empty when none is saved; it goes into the air class and
        // validation queries and into every request body.
        userId = userPrefs.getString("UserId", "");
        btrCreateResponses.clear();
        fa = BTR_Amendment_CreateActivity.this;

        try {
            // Unchecked cast of the record list. With no "stores" extra the result is null, so
            // size() throws a NullPointerException that the catch turns into create mode.
            businessTripDetatilsResponses = (ArrayList<BTRAmendmentViewResponse>) getIntent().getSerializableExtra("stores");
            pos = getIntent().getIntExtra("pos", 0);
            medit = getIntent().getBooleanExtra("medit", false);
            approval = getIntent().getBooleanExtra("approval", false);
            // An empty list also means create mode; only a non-empty list fills the form from the
            // record at pos.
            if (businessTripDetatilsResponses.size() == 0) {
                leave_request = false;
            } else {
                leave_request = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure while reading the extras falls back to create mode without approval.
            leave_request = false;
            approval = false;

        }

        // save is the des_details view; update is a separate button that is made visible only in
        // edit mode.
        save = findViewById(R.id.des_details);
        update = findViewById(R.id.update);
        air_class = findViewById(R.id.air_class);
        num_of_days = findViewById(R.id.num_of_days);
        currency_type = findViewById(R.id.currency_type);
        from_date = findViewById(R.id.from_date);
        to_date = findViewById(R.id.to_date);
        textCharacters = findViewById(R.id.comment_chars);
        title_name = findViewById(R.id.title_name);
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

        title_name.setText("BTR Amendment Request");

        // Record modes: fill the form from the record at pos and lock it unless medit is set.
        if (leave_request) {
            if (!medit) {
                // Read-only view: inputs are disabled and Update is hidden, but Save stays
                // visible, and its handler moves on to the destination screen.
                reason_code.setEnabled(false);
                reason_code.setCursorVisible(false);
                from_layout.setEnabled(false);
                to_layout.setEnabled(false);
                alternate_layout.setEnabled(false);
                alternate_employee_name.setEnabled(false);
                // A non-clickable checkbox keeps its record value; the checkbox listener below
                // also restores that value in this mode.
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
            } else {
                // Edit mode: Update sends the changes to the server and Save is hidden.
                mattachment.setVisibility(View.GONE);
                update.setVisibility(View.VISIBLE);
                save.setVisibility(View.GONE);
            }
            request_id_layout.setVisibility(View.VISIBLE);
            // The request id is only shown in the record modes; str_btr_request_id carries it into
            // the requests.
            btr_request_id.setText("" + businessTripDetatilsResponses.get(pos).getBusinessTripId());
            str_btr_request_id = businessTripDetatilsResponses.get(pos).getBusinessTripId();
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM-dd-yyyy", Locale.US);
            SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
            SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("dd MMM yyyy", Locale.US);
            SimpleDateFormat simpleDateFormat3 = new SimpleDateFormat("EEEE yyyy", Locale.US);
            // Pattern of the record's from and to dates. If a parse fails the date stays null, and
            // the format calls below then throw.
            SimpleDateFormat simpleDateFormat4 = new SimpleDateFormat("yyyy-MM-dd'T'hh:mm:ss", Locale.US);
            Date date1 = null, date2 = null;
            try {
                date1 = simpleDateFormat4.parse(businessTripDetatilsResponses.get(pos).getFromDate());
                date2 = simpleDateFormat4.parse(businessTripDetatilsResponses.get(pos).getToDate());
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // Shown to the user as day, short month name and four-digit year.
            String todate = simpleDateFormat2.format(date1);
            String toendDate = simpleDateFormat2.format(date2);
            from_date.setText(todate);
            to_date.setText(toendDate);
            // Stored again in MM-dd-yyyy, the pattern every later parse of these fields expects.
            checkInDate = simpleDateFormat.format(date1);
            checkoutDate = simpleDateFormat.format(date2);
            // Day count and air class come from the record here rather than from
            // CalculateNumOfDays or AirClassApi.
            num_of_days.setText("" + businessTripDetatilsResponses.get(pos).getNumberOfDays());
            air_class.setText("" + businessTripDetatilsResponses.get(pos).getAirclass());
            reason_code.setText("" + businessTripDetatilsResponses.get(pos).getReasonCode());
            alternate_employee_name.setText("" + businessTripDetatilsResponses.get(pos).getAlterNativeEmployeeName());
            reqiure_amount.setChecked(businessTripDetatilsResponses.get(pos).getReqiureAdvances());
            // The amount and currency fields are filled only when the record requires an advance;
            // otherwise the block is hidden and these fields are not filled.
            if (reqiure_amount.isChecked()) {
                adavancelayout.setVisibility(View.VISIBLE);
                advance_amount.setText("" + businessTripDetatilsResponses.get(pos).getAmount());
                currency_type.setText("" + businessTripDetatilsResponses.get(pos).getCurrencyCode());
            } else {
                adavancelayout.setVisibility(View.GONE);
            }
            note_input.setText("" + businessTripDetatilsResponses.get(pos).getNotes());
            Log.i("TAG", "currency: " + businessTripDetatilsResponses.get(pos).getCurrencyCode());
            // In approval mode the name is the record's requester and the personal number row is
            // hidden; otherwise both show the logged-in user's values from preferences.
            if (approval){
                name.setText("" + businessTripDetatilsResponses.get(pos).getRequester());
                personal_no_layout.setVisibility(View.GONE);
            }else {
                personal_no_layout.setVisibility(View.VISIBLE);
                name.setText("" + userPrefs.getString("Empname", ""));
                personal_no.setText("" + userPrefs.getString("personal_no", ""));
            }
        } else {
            // Create mode: no request id, Save only, and both dates start on today.
            mattachment.setVisibility(View.GONE);
            update.setVisibility(View.GONE);
            save.setVisibility(View.VISIBLE);
            request_id_layout.setVisibility(View.GONE);
            name.setText("" + userPrefs.getString("Empname", ""));
            personal_no.setText("" + userPrefs.getString("personal_no", ""));
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM-dd-yyyy", Locale.US);
            SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
            SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("dd MMM yyyy", Locale.US);
            SimpleDateFormat simpleDateFormat3 = new SimpleDateFormat("EEEE yyyy", Locale.US);
            // Get Current Date
            final Calendar c = Calendar.getInstance();
            mDay = c.get(Calendar.DAY_OF_MONTH);
            mMonth = c.get(Calendar.MONTH);
            mYear = c.get(Calendar.YEAR);
            Date currentDate = null;
            try {
                currentDate = simpleDateFormat1.parse(mDay + "-" + (mMonth + 1) + "-" + mYear);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // Both dates start on today, so the range is a single day.
            String str = simpleDateFormat2.format(c.getTime());
            from_date.setText(str);
            to_date.setText(str);
            checkInDate = simpleDateFormat.format(c.getTime());
            checkoutDate = simpleDateFormat.format(c.getTime());
            // CalculateNumOfDays replaces this 0 at once; with both dates on the same day it shows
            // 1.
            num_of_days.setText("0");
            CalculateNumOfDays();

            // The air class is fetched only in create mode; the record modes take it from the
            // record.
            if (!NetworkUtil.getConnectivityStatusString(this).equalsIgnoreCase("Not connected to Internet")) {
                AirClassApi attendAsyncTask = new AirClassApi();
                attendAsyncTask.execute(Constants.getAirClass + "?_userid=" + userId);
                Log.i("TAG", "onCreate: " + Constants.getAirClass + "?_userid=" + userId);
            } else {
                Toast.makeText(getApplicationContext(), R.string.str_connection_error, Toast.LENGTH_SHORT).show();
            }
        }
        // Both lists are fetched in every mode, and the two tasks each show their own progress
        // dialog. Until they finish the lists are empty, so Validation rejects any non-empty
        // alternate name, and any currency code when an advance is required.
        if (!NetworkUtil.getConnectivityStatusString(this).equalsIgnoreCase("Not connected to Internet")) {
            CurrencyDetailsApi attendAsyncTask1 = new CurrencyDetailsApi();
            attendAsyncTask1.execute(Constants.getCurrency);

            AlternateEmpApi attendAsyncTask = new AlternateEmpApi();
            attendAsyncTask.execute(Constants.getAlterateget);
        } else {
            Toast.makeText(getApplicationContext(), R.string.str_connection_error, Toast.LENGTH_SHORT).show();
        }
        mattachment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Editable records open LeaveAttachmentActivity and others open
                // ViewAttachmentActivity, both given the record's trip id and the type
                // "BTRAmendmentRequest"; the handler reads the record at pos, so it needs a record
                // list.
                if (medit) {
                    Intent intent = new Intent(BTR_Amendment_CreateActivity.this, LeaveAttachmentActivity.class);
                    intent.putExtra("requestid", businessTripDetatilsResponses.get(pos).getBusinessTripId());
                    intent.putExtra("requesttype", "BTRAmendmentRequest");
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(BTR_Amendment_CreateActivity.this, ViewAttachmentActivity.class);
                    intent.putExtra("requestid", businessTripDetatilsResponses.get(pos).getBusinessTripId());
                    intent.putExtra("requesttype", "BTRAmendmentRequest");
                    startActivity(intent);
                }
            }
        });
        hidden_layout.setVisibility(View.GONE);
        hidden_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hidden_layout.setVisibility(View.GONE);
            }
        });

        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BTR_Amendment_CreateActivity.this.finish();
            }
        });

        // Setting the raw input type after the Done action makes the keyboard show a Done key for
        // the notes field.
        note_input.setImeOptions(EditorInfo.IME_ACTION_DONE);
        note_input.setRawInputType(InputType.TYPE_CLASS_TEXT);

        // Shows how many of the 500 characters are left
        note_input.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString();
                // The watcher counts but does not cut text, so 510 characters shows -10.
                int limit = 500;
                textCharacters.setText("" + (limit - text.length()));
            }
        });

        reqiure_amount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // In the read-only view a tap puts the checkbox back to the record's value, so the
                // user cannot change it.
                if (leave_request) {
                    if (!medit) {
                        reqiure_amount.setChecked(businessTripDetatilsResponses.get(pos).getReqiureAdvances());
                    } else {
                        // Checking the box opens the advance block with the literal code "SAR"
                        // preset and an empty amount; unchecking only hides the block, leaving its
                        // text in place until the next check overwrites it.
                        if (reqiure_amount.isChecked()) {
                            adavancelayout.setVisibility(View.VISIBLE);
                            currency_type.setText("SAR");
                            advance_amount.setText("");
                            advance_amount.setHint("0.00");
                        } else {
                            adavancelayout.setVisibility(View.GONE);
                        }
                    }
                } else {
                    if (reqiure_amount.isChecked()) {
                        adavancelayout.setVisibility(View.VISIBLE);
                        currency_type.setText("SAR");
                        advance_amount.setText("");
                        advance_amount.setHint("0.00");
                    } else {
                        adavancelayout.setVisibility(View.GONE);
                    }
                }
            }
        });

        advance_amount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // A value that starts with "." and has more text is cleared, so ".5" empties the
                // field while "." alone and "0.5" stay. The setText here fires the watcher again,
                // and the empty text then stops it at the length check.
                if (advance_amount.getText().toString().length() > 0) {
                    String str = editable.toString();
                    if (str.startsWith(".") && str.length() > 1) {
                        advance_amount.setText("");
                        advance_amount.setSelection(advance_amount.length());
                    }
                }
            }
        });
        from_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Get Current Date
                final Calendar c = Calendar.getInstance();
                // Resets the picker start to today, so it never opens on an earlier choice.
                mYear = c.get(Calendar.YEAR);
                mMonth = c.get(Calendar.MONTH);
                mDay = c.get(Calendar.DAY_OF_MONTH);

                DatePickerDialog datePickerDialog = new DatePickerDialog(BTR_Amendment_CreateActivity.this,
                        new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {

                                SimpleDateFormat simpleDateFormat5 = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                                SimpleDateFormat simpleDateFormat6 = new SimpleDateFormat("MM-dd-yyyy", Locale.US);
                                SimpleDateFormat simpleDateFormat7 = new SimpleDateFormat("EEEE yyyy", Locale.US);
                                SimpleDateFormat simpleDateFormat8 = new SimpleDateFormat("dd MMM yyyy", Locale.US);
                                // Compared with today's values before they are overwritten below.
                                if (year == mYear && monthOfYear == mMonth && dayOfMonth == mDay) {
                                    isToday = true;
                                } else {
                                    isToday = false;
                                }
                                mYear = year;
                                mDay = dayOfMonth;
                                mMonth = monthOfYear;
                                Date currentDate = null, enddate = null;
                                try {
                                    // DatePicker months are zero-based, so 1 is added before
                                    // parsing; a picked month of 2 becomes "3" in the dd-MM-yyyy
                                    // text.
                                    currentDate = simpleDateFormat5.parse(mDay + "-" + (mMonth + 1) + "-" + mYear);
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }

                                try {
                                    // Reads the current end date so the range can be kept in
                                    // order.
                                    enddate = simpleDateFormat6.parse(checkoutDate);
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }

                                // A start after the end moves both dates to the new start: with an
                                // end on the 7th, picking the 10th gives the 10th to the 10th, one
                                // day. Otherwise only the start changes. This picker has no
                                // minimum date, so a start before today is allowed.
                                if (currentDate.after(enddate)) {
                                    String str = simpleDateFormat8.format(currentDate);
                                    String str1 = simpleDateFormat7.format(currentDate);
                                    from_date.setText(str);
                                    to_date.setText(str);
                                    checkInDate = simpleDateFormat6.format(currentDate);
                                    checkoutDate = simpleDateFormat6.format(currentDate);
                                } else {
                                    String str = simpleDateFormat8.format(currentDate);
                                    String str1 = simpleDateFormat7.format(currentDate);
                                    from_date.setText(str);
                                    checkInDate = simpleDateFormat6.format(currentDate);
                                }
                                // Recounts after every change so num_of_days matches the dates.
                                CalculateNumOfDays();
                            }

                        }, mYear, mMonth, mDay);

                datePickerDialog.setTitle("Select Date");
                datePickerDialog.show();

            }
        });
        to_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Get Current Date
                final Calendar c = Calendar.getInstance();
                mYear = c.get(Calendar.YEAR);
                mMonth = c.get(Calendar.MONTH);
                mDay = c.get(Calendar.DAY_OF_MONTH);

                DatePickerDialog datePickerDialog = new DatePickerDialog(BTR_Amendment_CreateActivity.this,
                        new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {
                                Date currentDate = null;
                                SimpleDateFormat simpleDateFormat5 = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                                SimpleDateFormat simpleDateFormat6 = new SimpleDateFormat("MM-dd-yyyy", Locale.US);
                                SimpleDateFormat simpleDateFormat7 = new SimpleDateFormat("EEEE yyyy", Locale.US);
                                SimpleDateFormat simpleDateFormat8 = new SimpleDateFormat("dd MMM yyyy", Locale.US);
                                if (year == mYear && monthOfYear == mMonth && dayOfMonth == mDay) {
                                    isToday = true;

                                } else {
                                    isToday = false;
                                }
                                mYear = year;
                                mDay = dayOfMonth;
                                mMonth = monthOfYear;

                                try {
                                    currentDate = simpleDateFormat5.parse(mDay + "-" + (mMonth + 1) + "-" + mYear);
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                                String str = simpleDateFormat8.format(currentDate);
                                String str1 = simpleDateFormat7.format(currentDate);
                                // Only the end date changes; the minimum date set below keeps it
                                // on or after the start.
                                to_date.setText(str);
                                checkoutDate = simpleDateFormat6.format(currentDate);
                                CalculateNumOfDays();

                            }

                        }, mYear, mMonth, mDay);

                // Sets the picker's minimum to the check-in date so an end before the start cannot
                // be picked; a check-in that fails to parse leaves the date null and setTime
                // throws.
                Date CheckindDate = null;
                SimpleDateFormat simpleDateFormat6 = new SimpleDateFormat("yyyy-MM-dd'T'hh:mm:ss", Locale.US);
                SimpleDateFormat simpleDateFormat7 = new SimpleDateFormat("MM-dd-yyyy", Locale.US);

                try {
                    CheckindDate = simpleDateFormat7.parse(checkInDate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(CheckindDate);

                long milliseconds = calendar.getTimeInMillis();
                datePickerDialog.getDatePicker().setMinDate(milliseconds);
                datePickerDialog.setTitle("Select Date");
                datePickerDialog.show();

            }
        });

        alternate_employee_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rebuilds the names from employeeDetails on each tap, which also drops the extra
                // copies AlternateEmpApi appends, and keeps alternate in employeeDetails order.
                alternate.clear();
                for (int i = 0; i < employeeDetails.size(); i++) {
                    alternate.add(employeeDetails.get(i).getNAME());
                }
                String selectedData = alternate_employee_name.getText().toString();
                customDialogBTRAmendAlternateEmp = new CustomDialogBTRAmendAlternateEmp(BTR_Amendment_CreateActivity.this, alternate, employeeDetails, selectedData);
                customDialogBTRAmendAlternateEmp.setClickedView(alternate_employee_name);
                customDialogBTRAmendAlternateEmp.show();
            }
        });

        alternate_employee_name.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false leaves the touch unconsumed, so the click listener above still
                // fires.
                return false;
            }

        });

        currency_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rebuilds the "Name - Code" list from currencyDetailsResponses on each tap;
                // initView later splits the chosen entry on " - ".
                currency.clear();
                for (int i = 0; i < currencyDetailsResponses.size(); i++) {
                    currency.add(currencyDetailsResponses.get(i).getName() + " - " + currencyDetailsResponses.get(i).getCurrency());
                }
                String seletdecurreny = currency_type.getText().toString();
                // autoPosition(Auto.AROUND) lets the bubble dialog place itself around the clicked
                // field.
                customDialogBTRAmendCurrencyType = new CustomDialogBTRAmendCurrencyType(BTR_Amendment_CreateActivity.this, currency, currencyDetailsResponses, seletdecurreny).autoPosition(Auto.AROUND);
                customDialogBTRAmendCurrencyType.setClickedView(currency_type);
                customDialogBTRAmendCurrencyType.show();
            }
        });

        update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The record's TransDate is parsed with this pattern and resent as MM-dd-yyyy.
                // This runs before Validation, so a TransDate that does not parse makes the format
                // call throw even when the form would fail validation.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss a", Locale.US);
                SimpleDateFormat yearformat = new SimpleDateFormat("MM-dd-yyyy", Locale.US);
                Date transdate = null;
                try {
                    transdate = simpleDateFormat.parse(businessTripDetatilsResponses.get(pos).getTransDate());
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                String dd = yearformat.format(transdate);

                // Validation must run first: it sets str_reason_code, str_reqiure,
                // str_advance_amount, str_currency_type and str_alternate_emp_pn, which the body
                // below reads.
                if (Validation()) {
                    JSONObject parent = new JSONObject();
                    JSONArray line = new JSONArray();
                    // The body holds one header object in the BTRHeaderData array and an empty
                    // BTRLineData array.
                    JSONArray header = new JSONArray();
                    try {
                        JSONObject object = new JSONObject();
                        object.put("UserId", userId);
                        object.put("BusinessTripId", str_btr_request_id);
                        object.put("ReasonCode", str_reason_code);
                        object.put("TransDate", dd);
                        object.put("FromDate", checkInDate);
                        object.put("ToDate", checkoutDate);
                        // PersonnelNumber carries the alternate employee's number, empty when no
                        // alternate was chosen or the name matched no one.
                        object.put("PersonnelNumber", str_alternate_emp_pn);
                        object.put("ReqiureAdvances", str_reqiure);
                        object.put("ReqiureAdvancesAmount", str_advance_amount);
                        object.put("ReqiureAdvancesCC", str_currency_type);
                        object.put("Notes", note_input.getText().toString());
                        header.put(object);

                        parent.put("BTRHeaderData", header);
                        parent.put("BTRLineData", line);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    Log.i("TAG", "parent: " + parent.toString());
                    BTRCreateApi loadingAsyncTask = new BTRCreateApi();
                    // The JSON text is the only parameter; BTRCreateApi posts it.
                    loadingAsyncTask.execute(parent.toString());
                }
            }
        });
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same Validation call prepares the fields copied into the header object
                // below.
                if (Validation()) {
                    BTRCreateResponse bc = new BTRCreateResponse();
                    bc.setUserId(userId);
                    bc.setBusinessTripId(str_btr_request_id);
                    bc.setReasonCode(str_reason_code);
                    bc.setFromDate(checkInDate);
                    bc.setToDate(checkoutDate);
                    bc.setAlterNativeEmployeePN(str_alternate_emp_pn);
                    bc.setAlterNativeEmployeeName(alternate_employee_name.getText().toString());
                    bc.setReqiureAdvances(str_reqiure);
                    bc.setReqiureAdvancesAmount(str_advance_amount);
                    bc.setReqiureAdvancesCurrency(str_currency_type);
                    bc.setNotes(note_input.getText().toString());

                    // onResume empties this list, so after coming back from the destination screen
                    // a new Save still sends one entry.
                    btrCreateResponses.add(bc);

                    // A null list, as when the "stores" extra is absent, sends the date range to
                    // the server first, and BTRValidationApi opens the destination screen on
                    // success. With a list, the destination screen opens directly.
                    if (businessTripDetatilsResponses == null) {
                        if (!NetworkUtil.getConnectivityStatusString(BTR_Amendment_CreateActivity.this).equalsIgnoreCase("Not connected to Internet")) {
                            BTRValidationApi eventListAsyncTask = new BTRValidationApi();
                            // Dates are joined into the query as plain MM-dd-yyyy text together
                            // with the user id.
                            eventListAsyncTask.execute(Constants.getBTRValidation + "?_fromDate=" + checkInDate + "&_toDate=" + checkoutDate + "&_user=" + userId);
                        } else {
                            Toast.makeText(getApplicationContext(), R.string.str_connection_error, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Intent intent = new Intent(BTR_Amendment_CreateActivity.this, BTR_Amendmet_DestinationActivity.class);
                        intent.putExtra("btrcreate", btrCreateResponses);
                        // Passes the record's destination lines with pos, medit and approval, so
                        // the next screen receives the same record and mode flags.
                        intent.putExtra("btrdestinationview", businessTripDetatilsResponses.get(pos).getDestinationlines());
                        intent.putExtra("pos", pos);
                        intent.putExtra("medit", medit);
                        intent.putExtra("approval", approval);
                        intent.putExtra("btr_destination", true);
                        startActivity(intent);
                    }
                }
            }
        });
    }

    /**
     * Returns whether the form may be sent and, as a side effect, fills the str_ fields that
     * Update and Save read. It shows one alert and returns false at the first failed check, so
     * only one problem is reported per press.
     */
    private boolean Validation() {
        boolean valid = false, valid1 = false;

        // The name must equal one of alternate_valid exactly; while that list is still empty, no
        // name passes.
        if (!alternate_employee_name.getText().toString().equals("")) {
            for (int i = 0; i < alternate_valid.size(); i++) {
                if (alternate_employee_name.getText().toString().equals(alternate_valid.get(i))) {
                    valid = true;
                }
            }
        }

        // Only the trimmed reason code is checked and sent, so a code of spaces counts as empty.
        str_reason_code = reason_code.getText().toString().trim();

        if (reqiure_amount.isChecked()) {
            str_reqiure = true;
            // The amount restarts at 0 on each call, so an amount from an earlier call is never
            // reused.
            str_advance_amount = 0;
            if (!advance_amount.getText().toString().equals("")) {
                // An empty amount field sets str_advance_amount to 0. A whole amount may carry
                // zero decimals ("500.00"); an amount with a fraction, or text that is not a
                // number, counts as 0.
                try {
                    str_advance_amount = new BigDecimal(advance_amount.getText().toString()).intValueExact();
                } catch (NumberFormatException | ArithmeticException e) {
                    str_advance_amount = 0;
                }
            }
            // The field text serves both as the emptiness check and as the code sent; it must
            // equal one of currency_valid exactly, so "sar" does not match "SAR".
            str_currency_type1 = currency_type.getText().toString();
            str_currency_type = currency_type.getText().toString();
            for (int i = 0; i < currency_valid.size(); i++) {
                if (str_currency_type1.equals(currency_valid.get(i))) {
                    valid1 = true;
                }
            }

        } else {
            // Without an advance only the flag changes; the amount and currency fields keep what
            // earlier calls stored.
            str_reqiure = false;
        }

        // Resolves the personnel number by exact name match. The loop does not stop at a match, so
        // with two employees of the same name the later one's number is used.
        str_alternate_emp_pn = "";
        if (alternate_employee_name.getText().toString().length() != 0) {
            for (int i = 0; i < employeeDetails.size(); i++) {
                if (alternate_employee_name.getText().toString().equals(employeeDetails.get(i).getNAME())) {
                    str_alternate_emp_pn = employeeDetails.get(i).getPERSONNELNUMBER();

                }
            }
        }

        // Checks run in this order: reason code, then the alternate name if one was entered. The
        // advance amount and currency checks then run whenever an advance is required.
        if (str_reason_code.length() == 0) {
            Constants.showOneButtonAlertDialog("Please enter reason code", getResources().getString(R.string.app_name),
                    getResources().getString(R.string.ok), BTR_Amendment_CreateActivity.this);
            return false;
        } else {
            if (alternate_employee_name.getText().toString().length() != 0) {
                if (!valid) {
                    Constants.showOneButtonAlertDialog("Entered alternate employee name is invalid", getResources().getString(R.string.app_name),
                            getResources().getString(R.string.ok), BTR_Amendment_CreateActivity.this);

                    return false;
                }
            }
            if (str_reqiure) {

                // Because fractions and non-numbers become 0 above, "0.5" or "abc" also ends here
                // with the request to enter an amount.
                if (str_advance_amount == 0) {
                    Constants.showOneButtonAlertDialog("Please enter advance amount", getResources().getString(R.string.app_name),
                            getResources().getString(R.string.ok), BTR_Amendment_CreateActivity.this);

                    return false;
                }

                // Reached only with an advance, where str_currency_type1 was just set from the
                // field, so it is never null here.
                if (str_currency_type1.length() == 0) {

                    Constants.showOneButtonAlertDialog("Please select currency type", getResources().getString(R.string.app_name),
                            getResources().getString(R.string.ok), BTR_Amendment_CreateActivity.this);
                    return false;

                }
                // A non-empty code that is not in currency_valid fails here.
                if (!valid1) {
                    Constants.showOneButtonAlertDialog("Entered currency code in invalid", getResources().getString(R.string.app_name),
                            getResources().getString(R.string.ok), BTR_Amendment_CreateActivity.this);
                    return false;
                }

            }
        }
        return true;
    }

    /**
     * Reads the whole body as UTF-16LE text and joins its lines with no separator, so "{" and "}"
     * on two lines come back as "{}". The stream is closed after the last line is read.
     */
    private static String convertInputStreamToString(InputStream inputStream) throws IOException {
        // The 8 is the reader's buffer size in characters.
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream, "UTF-16LE"), 8);
        String line = "";
        String result = "";
        while ((line = bufferedReader.readLine()) != null)
            result += line;

        inputStream.close();
        return result;

    }

    /**
     * Fills the alternate name from alternate at alternate_pos, hides the inline list and the
     * dialog, then toggles the soft keyboard; toggleSoftInput flips the keyboard's current state
     * rather than always showing it.
     */
    public void initView1() {
        alternate_employee_name.setText("" + alternate.get(alternate_pos));
        alternate_filter_list.setVisibility(View.GONE);
        alternate_employee_name.setCursorVisible(false);
        customDialogBTRAmendAlternateEmp.hide();
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputManager != null) {
            inputManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        }
    }

    /**
     * Takes the entry at currency_pos and keeps the text after " - " as the code, so "Name - ABC"
     * puts "ABC" in the field. An empty entry skips the split and keeps the previous code;
     * str_currency_type1 holds the whole entry until Validation rereads the field.
     */
    public void initView() {
        str_currency_type1 = currency.get(currency_pos);
        if (str_currency_type1.length() != 0) {
            String[] splitArray = str_currency_type1.split(" - ");
            str_currency_type = splitArray[1];
        }
        currency_type.setText("" + str_currency_type);
        currency_filter_list.setVisibility(View.GONE);
        currency_type.setCursorVisible(false);
        customDialogBTRAmendCurrencyType.hide();
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputManager != null) {
            inputManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        }
    }

    /**
     * Fetches the user's air class with JSONParser and shows it in air_class. Each of these tasks
     * returns the text "no internet" when offline, and onPostExecute tells that apart from an
     * empty body and from null, both shown as a server error.
     */
    public class AirClassApi extends AsyncTask<String, Integer, String> {
        ACProgressFlower dialog = null;
        String networkStatus, response;

        @Override
        protected void onPreExecute() {
            // Connectivity is read here on the UI thread and only checked later in doInBackground.
            networkStatus = NetworkUtil.getConnectivityStatusString(BTR_Amendment_CreateActivity.this);
            dialog = new ACProgressFlower.Builder(BTR_Amendment_CreateActivity.this)
                    .direction(ACProgressConstant.DIRECT_CLOCKWISE)
                    .themeColor(Color.WHITE)
                    .fadeColor(Color.DKGRAY).build();

            dialog.show();
        }

        @Override
        protected String doInBackground(String... urls) {
            if (!networkStatus.equalsIgnoreCase("Not connected to Internet")) {
                JSONParser jsonParser = new JSONParser();
                response = jsonParser.getJSONFromUrl(urls[0]);
                Log.i("TAG", "user response:" + response);
            } else {
                return "no internet";
            }
            return response;
        }

        @Override
        protected void onPostExecute(String response) {

            if (response != null) {
                if (response.equalsIgnoreCase("no internet")) {
                    Toast.makeText(BTR_Amendment_CreateActivity.this,
                            "Connection error! please check the internet connection", Toast.LENGTH_SHORT).show();
                } else if (response.equals("")) {
                    Toast.makeText(BTR_Amendment_CreateActivity.this, "Cannot reach server",
                            Toast.LENGTH_SHORT).show();
                } else {
                    Log.i("TAG", "onPostExecute: ");
                    try {
                        JSONObject resultOBJ = new JSONObject(response);
                        try {
                            // Status, Message and MessageAr are read before AirClass, so a body
                            // missing any of them leaves air_class unchanged; the inner catch
                            // drops that error silently.
                            Boolean status = resultOBJ.getBoolean("Status");
                            String msg = resultOBJ.getString("Message");
                            String msgAr = resultOBJ.getString("MessageAr");
                            String airClass = resultOBJ.getString("AirClass");
                            air_class.setText("" + airClass);
                        } catch (JSONException e) {
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                Toast.makeText(BTR_Amendment_CreateActivity.this, "Cannot reach server",
                        Toast.LENGTH_SHORT).show();
            }
            // The progress dialog is dismissed after every outcome handled above, including the
            // error toasts.
            if (dialog != null) {
                dialog.dismiss();
            }
            super.onPostExecute(response);
        }
    }

    /**
     * Counts days inclusively from checkInDate to checkoutDate, both in MM-dd-yyyy. For example,
     * the 5th to the 7th gives 2 whole days plus 1, which is 3. The same day gives 1.
     * The difference is rounded to whole days, so a daylight-saving shift does not change the count.
     */
    public void CalculateNumOfDays() {

        SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("MM-dd-yyyy", Locale.US);


        Date firstDate = null;
        Date secondDate = null;

        try {
            // If either date fails to parse it stays null and the subtraction below throws.
            firstDate = simpleDateFormat2.parse(checkInDate);
            secondDate = simpleDateFormat2.parse(checkoutDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        long diffInMillies = secondDate.getTime() - firstDate.getTime();
        NumofDaysStr = Math.round((double) diffInMillies / TimeUnit.DAYS.toMillis(1)) + 1;

        num_of_days.setText("" + NumofDaysStr);
        Log.i("TAG", "CalculateNumOfDays: " + NumofDaysStr);

    }

    /**
     * Fetches the currency list. onPreExecute empties all three currency lists, so a second fetch
     * replaces the entries rather than appending to them.
     */
    public class CurrencyDetailsApi extends AsyncTask<String, Integer, String> {
        ACProgressFlower dialog = null;
        String networkStatus, response;

        @Override
        protected void onPreExecute() {
            currencyDetailsResponses.clear();
            currency.clear();
            currency_valid.clear();

            networkStatus = NetworkUtil.getConnectivityStatusString(BTR_Amendment_CreateActivity.this);
            dialog = new ACProgressFlower.Builder(BTR_Amendment_CreateActivity.this)
                    .direction(ACProgressConstant.DIRECT_CLOCKWISE)
                    .themeColor(Color.WHITE)
                    .fadeColor(Color.DKGRAY).build();

            dialog.show();
        }

        @Override
        protected String doInBackground(String... urls) {
            if (!networkStatus.equalsIgnoreCase("Not connected to Internet")) {
                JSONParser jsonParser = new JSONParser();
                response = jsonParser.getJSONFromUrl(urls[0]);
                Log.i("TAG", "user response:" + response);
            } else {
                return "no internet";
            }
            return response;
        }

        @Override
        protected void onPostExecute(String response) {

            if (response != null) {
                if (response.equalsIgnoreCase("no internet")) {
                    Toast.makeText(BTR_Amendment_CreateActivity.this,
                            "Connection error! please check the internet connection", Toast.LENGTH_SHORT).show();
                } else if (response.equals("")) {
                    Toast.makeText(BTR_Amendment_CreateActivity.this, "Cannot reach server",
                            Toast.LENGTH_SHORT).show();
                } else {
                    Log.i("TAG", "onPostExecute: ");
                    try {
                        JSONObject resultOBJ = new JSONObject(response);
                        try {
                            Boolean status = resultOBJ.getBoolean("Status");
                            String msg = resultOBJ.getString("Message");
                            String msgAr = resultOBJ.getString("MessageAr");
                            // Entries come from Data.CurrencyDetails, each with Currency and Name;
                            // a missing key stops the loop and keeps the entries added so far.
                            JSONObject mData = resultOBJ.getJSONObject("Data");
                            JSONArray jsonarray = mData.getJSONArray("CurrencyDetails");
                            for (int i = 0; i < jsonarray.length(); i++) {
                                JSONObject jsonobject = jsonarray.getJSONObject(i);
                                CurrencyDetailsResponse ledoger = new CurrencyDetailsResponse();
                                ledoger.setCurrency(jsonobject.getString("Currency"));
                                ledoger.setName(jsonobject.getString("Name"));
                                currencyDetailsResponses.add(ledoger);
                                currency.add(ledoger.getName() + " - " + ledoger.getCurrency());
                                currency_valid.add(ledoger.getCurrency());
                            }
                            LinearLayoutManager llm = new LinearLayoutManager(BTR_Amendment_CreateActivity.this);
                            llm.setOrientation(LinearLayoutManager.VERTICAL);

                        } catch (JSONException e) {
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                Toast.makeText(BTR_Amendment_CreateActivity.this, "Cannot reach server",
                        Toast.LENGTH_SHORT).show();
            }
            if (dialog != null) {
                dialog.dismiss();
            }
            super.onPostExecute(response);
        }
    }

    /**
     * Fetches the alternate employees into employeeDetails and alternate_valid, both cleared
     * first; alternate is appended to without clearing, but the click handler rebuilds it before
     * use.
     */
    public class AlternateEmpApi extends AsyncTask<String, Integer, String> {
        ACProgressFlower dialog = null;
        String networkStatus, response;

        @Override
        protected void onPreExecute() {
            employeeDetails.clear();
            alternate_valid.clear();

            networkStatus = NetworkUtil.getConnectivityStatusString(BTR_Amendment_CreateActivity.this);
            dialog = new ACProgressFlower.Builder(BTR_Amendment_CreateActivity.this)
                    .direction(ACProgressConstant.DIRECT_CLOCKWISE)
                    .themeColor(Color.WHITE)
                    .fadeColor(Color.DKGRAY).build();

            dialog.show();
        }

        @Override
        protected String doInBackground(String... urls) {
            if (!networkStatus.equalsIgnoreCase("Not connected to Internet")) {
                JSONParser jsonParser = new JSONParser();
                response = jsonParser.getJSONFromUrl(urls[0]);
                Log.i("TAG", "user response:" + response);
            } else {
                return "no internet";
            }
            return response;
        }

        @Override
        protected void onPostExecute(String response) {
            if (response != null) {
                if (response.equalsIgnoreCase("no internet")) {
                    Toast.makeText(BTR_Amendment_CreateActivity.this,
                            "Connection error! please check the internet connection", Toast.LENGTH_SHORT).show();
                } else if (response.equals("")) {
                    Toast.makeText(BTR_Amendment_CreateActivity.this, "Cannot reach server",
                            Toast.LENGTH_SHORT).show();
                } else {
                    Log.i("TAG", "onPostExecute: ");
                    try {
                        JSONObject resultOBJ = new JSONObject(response);
                        try {
                            // As in the other tasks, Status and both messages must be present
                            // before the employee array is read.
                            Boolean status = resultOBJ.getBoolean("Status");
                            String msg = resultOBJ.getString("Message");
                            String msgAr = resultOBJ.getString("MessageAr");
                            JSONObject mData = resultOBJ.getJSONObject("Data");
                            JSONArray jsonarray = mData.getJSONArray("EmployeeDetails");
                            for (int i = 0; i < jsonarray.length(); i++) {
                                JSONObject jsonobject = jsonarray.getJSONObject(i);
                                AlternateEmpResponse.EmployeeDetails ledoger = new AlternateEmpResponse.EmployeeDetails();
                                ledoger.setPERSONNELNUMBER(jsonobject.getString("PERSONNELNUMBER"));
                                ledoger.setNAME(jsonobject.getString("NAME"));
                                employeeDetails.add(ledoger);
                                // employeeDetails was emptied in onPreExecute, so get(i) is the
                                // entry just added.
                                alternate.add(employeeDetails.get(i).getNAME());
                                alternate_valid.add(employeeDetails.get(i).getNAME());
                                Log.d("TAG", "onPostExecute: " + employeeDetails.get(i).getNAME());
                            }
                            LinearLayoutManager llm = new LinearLayoutManager(BTR_Amendment_CreateActivity.this);
                            llm.setOrientation(LinearLayoutManager.VERTICAL);

                        } catch (JSONException e) {
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                Toast.makeText(BTR_Amendment_CreateActivity.this, "Cannot reach server",
                        Toast.LENGTH_SHORT).show();
            }
            if (dialog != null) {
                dialog.dismiss();
            }
            super.onPostExecute(response);
        }
    }

    /**
     * Posts the JSON header from Update to the create endpoint with Basic authentication and
     * returns the reply body as text.
     */
    public class BTRCreateApi extends AsyncTask<String, Integer, String> {
        ACProgressFlower dialog = null;
        String networkStatus, response;
        ProgressDialog pDialog;
        StringBuilder sb;
        InputStream inputStream = null;

        @Override
        protected void onPreExecute() {
            networkStatus = NetworkUtil.getConnectivityStatusString(BTR_Amendment_CreateActivity.this);
            dialog = new ACProgressFlower.Builder(BTR_Amendment_CreateActivity.this)
                    .direction(ACProgressConstant.DIRECT_CLOCKWISE)
                    .themeColor(Color.WHITE)
                    .fadeColor(Color.DKGRAY).build();

            dialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            if (!networkStatus.equalsIgnoreCase("Not connected to Internet")) {
                try {
                    // Credentials come from Constants as a user:password pair.
                    String authString = Constants.API_USER_NAME + ":" + Constants.API_PASSWORD;
                    HttpClient httpClient = new DefaultHttpClient();
                    HttpPost loadPost = new HttpPost(Constants.getBTRCreate);
                    Log.i("TAG", "doInBackground: " + Constants.getBTRCreate);
                    // NO_WRAP keeps the Base64 text on one line, as a header value needs.
                    String encoding = Base64.encodeToString(authString.getBytes(), Base64.NO_WRAP);
                    loadPost.setHeader(new BasicHeader("Authorization", "Basic " + encoding));
                    // The body is sent as UTF-8, while convertInputStreamToString reads the reply
                    // as UTF-16LE.
                    loadPost.setEntity(new StringEntity(params[0], "UTF-8"));
                    loadPost.setHeader("Accept", "application/json");
                    loadPost.setHeader("Content-type", "application/json");

                    HttpResponse httpResponse = httpClient.execute(loadPost);
                    HttpEntity entity = httpResponse.getEntity();
                    inputStream = entity.getContent();

                    // With no content stream, or when an exception is caught, response stays null
                    // and onPostExecute reports that the server cannot be reached.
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
            } else {
                return "no internet";
            }
            return response;
        }

        @Override
        protected void onPostExecute(String response) {

            if (response != null) {
                if (response.equalsIgnoreCase("no internet")) {
                    Toast.makeText(BTR_Amendment_CreateActivity.this,
                            "Connection error! please check the internet connection", Toast.LENGTH_SHORT).show();
                } else if (response.equals("")) {
                    Toast.makeText(BTR_Amendment_CreateActivity.this, "Cannot reach server",
                            Toast.LENGTH_SHORT).show();
                } else {
                    Log.d("TAG", "onPostExecute: else " + response);
                    try {
                        JSONObject resultOBJ = new JSONObject(response);

                        try {
                            Boolean status = resultOBJ.getBoolean("Status");
                            String msg = resultOBJ.getString("Message");
                            String msgAr = resultOBJ.getString("MessageAr");
                            // Status chooses between the success dialog, whose OK moves on, and
                            // the failure dialog, whose OK only closes it; both show the server's
                            // Message.
                            if (status) {

                                AlertDialog.Builder builder = new AlertDialog.Builder(BTR_Amendment_CreateActivity.this);
                                LayoutInflater inflater = getLayoutInflater();
                                int layout = R.layout.alert_dialog;
                                View dialogView = inflater.inflate(layout, null);
                                builder.setView(dialogView);
                                builder.setCancelable(false);
                                TextView title = dialogView.findViewById(R.id.title);
                                TextView desc = dialogView.findViewById(R.id.desc);
                                TextView pos_btn = dialogView.findViewById(R.id.pos_btn);
                                TextView ngt_btn = dialogView.findViewById(R.id.ngt_btn);
                                ngt_btn.setVisibility(View.GONE);
                                title.setText(getResources().getString(R.string.app_name));
                                pos_btn.setText(getResources().getString(R.string.ok));
                                desc.setText(msg);
                                final AlertDialog alertDialog = builder.create();
                                alertDialog.show();
                                pos_btn.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // finish() only schedules the close, so the code after it
                                        // still runs: Validation repeats and the header is handed
                                        // on just as the Save handler does.
                                        alertDialog.dismiss();
                                        BTR_Amendment_CreateActivity.this.finish();
                                        if (Validation()) {
                                            BTRCreateResponse bc = new BTRCreateResponse();
                                            bc.setUserId(userId);
                                            bc.setBusinessTripId(str_btr_request_id);
                                            bc.setReasonCode(str_reason_code);
                                            bc.setFromDate(checkInDate);
                                            bc.setToDate(checkoutDate);
                                            bc.setAlterNativeEmployeePN(str_alternate_emp_pn);
                                            bc.setAlterNativeEmployeeName(alternate_employee_name.getText().toString());
                                            bc.setReqiureAdvances(str_reqiure);
                                            bc.setReqiureAdvancesAmount(str_advance_amount);
                                            bc.setReqiureAdvancesCurrency(str_currency_type);
                                            bc.setNotes(note_input.getText().toString());

                                            btrCreateResponses.add(bc);

                                            // Update is made visible only for a record in edit
                                            // mode, so on this path the list is non-null and the
                                            // destination screen opens directly.
                                            if (businessTripDetatilsResponses == null) {
                                                if (!NetworkUtil.getConnectivityStatusString(BTR_Amendment_CreateActivity.this).equalsIgnoreCase("Not connected to Internet")) {
                                                    BTRValidationApi eventListAsyncTask = new BTRValidationApi();
                                                    eventListAsyncTask.execute(Constants.getBTRValidation + "?_fromDate=" + checkInDate + "&_toDate=" + checkoutDate + "&_user=" + userId);
                                                } else {
                                                    Toast.makeText(getApplicationContext(), R.string.str_connection_error, Toast.LENGTH_SHORT).show();
                                                }
                                            } else {
                                                Intent intent = new Intent(BTR_Amendment_CreateActivity.this, BTR_Amendmet_DestinationActivity.class);
                                                intent.putExtra("btrcreate", btrCreateResponses);
                                                intent.putExtra("btrdestinationview", businessTripDetatilsResponses.get(pos).getDestinationlines());
                                                intent.putExtra("pos", pos);
                                                intent.putExtra("medit", medit);
                                                intent.putExtra("approval", approval);
                                                intent.putExtra("btr_destination", true);
                                                startActivity(intent);
                                            }
                                        }
                                    }
                                });
                                // Sizes the dialog to 85% of the display width, so a
                                // 1080-pixel-wide display gives 918 pixels, and lets the layout's
                                // own background show through a transparent window.
                                WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                                Window window = alertDialog.getWindow();

                                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                lp.copyFrom(window.getAttributes());
                                Display display = getWindowManager().getDefaultDisplay();
                                Point size = new Point();
                                display.getSize(size);
                                int width = size.x;
                                lp.width = (int) (width * 0.85);
                                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

                                window.setAttributes(lp);
                            } else {
                                AlertDialog.Builder builder = new AlertDialog.Builder(BTR_Amendment_CreateActivity.this);
                                LayoutInflater inflater = getLayoutInflater();
                                int layout = R.layout.alert_dialog;
                                View dialogView = inflater.inflate(layout, null);
                                builder.setView(dialogView);
                                builder.setCancelable(false);
                                TextView title = dialogView.findViewById(R.id.title);
                                TextView desc = dialogView.findViewById(R.id.desc);
                                TextView pos_btn = dialogView.findViewById(R.id.pos_btn);
                                TextView ngt_btn = dialogView.findViewById(R.id.ngt_btn);
                                ngt_btn.setVisibility(View.GONE);
                                title.setText(getResources().getString(R.string.app_name));
                                pos_btn.setText(getResources().getString(R.string.ok));
                                desc.setText(msg);
                                final AlertDialog alertDialog = builder.create();
                                alertDialog.show();
                                pos_btn.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        alertDialog.dismiss();
                                    }
                                });
                                WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                                Window window = alertDialog.getWindow();

                                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                lp.copyFrom(window.getAttributes());
                                Display display = getWindowManager().getDefaultDisplay();
                                Point size = new Point();
                                display.getSize(size);
                                int width = size.x;
                                lp.width = (int) (width * 0.85);
                                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

                                window.setAttributes(lp);

                            }
                        } catch (JSONException e) {
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                Toast.makeText(BTR_Amendment_CreateActivity.this, "Cannot reach server",
                        Toast.LENGTH_SHORT).show();
            }
            if (dialog != null) {
                dialog.dismiss();
            }
            super.onPostExecute(response);
        }
    }

    /**
     * Sends the date range and user id to the validation endpoint; a true Status opens the
     * destination screen with the header list, a false one shows the server's Message.
     */
    public class BTRValidationApi extends AsyncTask<String, Integer, String> {
        ACProgressFlower dialog = null;
        String networkStatus, response;

        @Override
        protected void onPreExecute() {
            networkStatus = NetworkUtil.getConnectivityStatusString(BTR_Amendment_CreateActivity.this);
            dialog = new ACProgressFlower.Builder(BTR_Amendment_CreateActivity.this)
                    .direction(ACProgressConstant.DIRECT_CLOCKWISE)
                    .themeColor(Color.WHITE)
                    .fadeColor(Color.DKGRAY).build();

            dialog.show();
        }

        @Override
        protected String doInBackground(String... urls) {
            if (!networkStatus.equalsIgnoreCase("Not connected to Internet")) {
                JSONParser jsonParser = new JSONParser();
                response = jsonParser.getJSONFromUrl(urls[0]);
                Log.i("TAG", "user response:" + response);
            } else {
                return "no internet";
            }
            return response;
        }

        @Override
        protected void onPostExecute(String response) {

            if (response != null) {
                if (response.equalsIgnoreCase("no internet")) {
                    Toast.makeText(BTR_Amendment_CreateActivity.this,
                            "Connection error! please check the internet connection", Toast.LENGTH_SHORT).show();
                } else if (response.equals("")) {
                    Toast.makeText(BTR_Amendment_CreateActivity.this, "Cannot reach server",
                            Toast.LENGTH_SHORT).show();
                } else {
                    Log.i("TAG", "onPostExecute: ");
                    try {
                        JSONObject resultOBJ = new JSONObject(response);
                        try {
                            Boolean status = resultOBJ.getBoolean("Status");
                            String msg = resultOBJ.getString("Message");
                            String msgAr = resultOBJ.getString("MessageAr");

                            if (status) {

                                Intent intent = new Intent(BTR_Amendment_CreateActivity.this, BTR_Amendmet_DestinationActivity.class);
                                intent.putExtra("btrcreate", btrCreateResponses);
                                // Only btrcreate is passed, with no record lines, pos or mode
                                // flags, since this path runs only without a record list.
                                startActivity(intent);

                            } else {
                                Constants.showOneButtonAlertDialog(msg, getResources().getString(R.string.app_name),
                                        getResources().getString(R.string.ok), BTR_Amendment_CreateActivity.this);
                            }
                        } catch (JSONException e) {
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                Toast.makeText(BTR_Amendment_CreateActivity.this, "Cannot reach server",
                        Toast.LENGTH_SHORT).show();
            }
            if (dialog != null) {
                dialog.dismiss();
            }
            super.onPostExecute(response);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Empties the header list each time the screen returns to the front, so a Save after
        // coming back from the destination screen starts from zero entries and adds one.
        btrCreateResponses.clear();
    }

    @Override
    protected void onDestroy() {
        // A newer instance may already have set fa before this one is destroyed, so fa is cleared
        // only while it still points here.
        if (fa == this) {
            fa = null;
        }
        super.onDestroy();
    }
}
