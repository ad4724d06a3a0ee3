/*
 * Shows one end-of-service request: it either opens a request passed in by the caller for viewing
 * or editing, or starts a blank one for the signed-in user, then sends it to the server as a
 * single GET URL. onCreate reads the intent extras, fills the form and wires every listener. It
 * also starts DisableDaysApi, which fills the work-calendar list that later bounds the date
 * picker. The create button runs Validation, which fills the str_ fields the URL is built from,
 * and then CreatBalanceApi. A static hidden_layout overlay is shared with the type-picker popup,
 * so onResume and onDestroy keep that static reference in step with the live instance.
 */
package com.cs.ess.Activites;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import cc.cloudist.acplibrary.ACProgressFlower;

import com.cs.ess.Adapter.EOSRequestTypeAdapter;
import com.cs.ess.JSONParser;
import com.cs.ess.Models.CalDisableDatesResponse;
import com.cs.ess.Models.EOSDetailsResponce;
import com.cs.ess.R;
import com.cs.ess.Utils.Constants;
import com.cs.ess.Utils.NetworkUtil;
import com.daasuu.bl.ArrowDirection;
import com.daasuu.bl.BubbleLayout;
import com.daasuu.bl.BubblePopupHelper;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EOSRequestActivity2 extends AppCompatActivity {

    EditText notes_input, name, personal_no;
    TextView submit_date, text_pid, textCharacters, last_working_date;
    ImageView datepiker, mattachment;
    ImageView back_btn;
    RelativeLayout request_id_layout;
    EditText edit_id;
    SharedPreferences userPrefs;
    String userId;
    LinearLayout personal_no_layout;
    /**
     * Static so code outside this instance can reach the overlay shown behind the type popup;
     * onResume reassigns it and onDestroy clears it only when it still points at this instance's
     * view.
     */
    public static RelativeLayout hidden_layout;
    Button create;
    /**
     * Replaced in onCreate by the list from the "stores" extra; whether that list is empty decides
     * between edit/view mode and create mode.
     */
    ArrayList<EOSDetailsResponce> eosDetailsResponces = new ArrayList<>();
    ArrayList<String> eos_type = new ArrayList<>();
    /**
     * Filled by DisableDaysApi from the work calendar; the first and last entries become the date
     * picker's minimum and maximum, so the server's ordering matters.
     */
    ArrayList<CalDisableDatesResponse> calDisableDatesResponses = new ArrayList<>();
    EOSRequestTypeAdapter madapter;
    /**
     * Index into eos_type read by initView; -1 means no type has been picked, and initView must
     * not be called while it holds that value.
     */
    public static int alternate_pos = -1;
    /**
     * Seeded with today's date each time the picker opens, then overwritten with the picked date
     * in onDateSet.
     */
    private int mYear, mMonth, mDay;
    /**
     * Index into eosDetailsResponces of the request being shown; the intent default is 0.
     */
    int pos;
    /**
     * medit allows editing an existing request, leave_request is true when an existing request was
     * passed in, and approval switches the name field to the requester.
     */
    boolean medit = false, leave_request = false, approval = false;
    /**
     * Filled by Validation just before a submit; the URL builders in the create listener read them
     * right after it returns true.
     */
    String str_last_working_day, str_submit_date, str_trans_type, str_note;
    /**
     * Set in onDateSet when the picked day equals the day the picker opened on.
     */
    boolean isToday = false;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context here lets the ViewPump library take part in view inflation for
        // this activity, so this must happen before any layout is inflated.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_eos_screen2);

        userPrefs = getSharedPreferences("USER_PREFS", MODE_PRIVATE);
        // userId falls back to an empty string when no user is stored, and that value goes
        // straight into the _UserId URL parameter.
        userId = userPrefs.getString("UserId", "");

        back_btn = findViewById(R.id.back_btn);
        datepiker = findViewById(R.id.datepiker);
        mattachment = findViewById(R.id.attactment);

        submit_date = findViewById(R.id.submit_date);
        text_pid = findViewById(R.id.text_pid);
        last_working_date = findViewById(R.id.datetext);
        textCharacters = findViewById(R.id.comment_chars);

        notes_input = findViewById(R.id.notes_input);
        edit_id = findViewById(R.id.edit_id);
        name = findViewById(R.id.name);
        personal_no = findViewById(R.id.personal_no);
        personal_no_layout = findViewById(R.id.personal_no_layout);
        create = findViewById(R.id.create);
        request_id_layout = findViewById(R.id.request_id_layout);
        hidden_layout = findViewById(R.id.hidden_layout);

        try {
            // getSerializableExtra returns null when the "stores" extra is absent, so the size()
            // call below throws; the catch then falls back to create mode with approval off.
            eosDetailsResponces = (ArrayList<EOSDetailsResponce>) getIntent().getSerializableExtra("stores");
            pos = getIntent().getIntExtra("pos", 0);
            medit = getIntent().getBooleanExtra("medit", false);
            approval = getIntent().getBooleanExtra("approval", false);

            // A non-empty list means an existing request is being opened, for example from a list
            // screen with "pos" pointing at the tapped row.
            if (eosDetailsResponces.size() == 0) {
                leave_request = false;
            } else {
                leave_request = true;
            }

        } catch (Exception e) {
            e.printStackTrace();
            leave_request = false;
            approval = false;
        }

        // Pairs IME_ACTION_DONE with a plain-text raw input type so the keyboard shows a Done key
        // instead of a newline key, while the field still wraps its text on screen.
        notes_input.setImeOptions(EditorInfo.IME_ACTION_DONE);
        notes_input.setRawInputType(InputType.TYPE_CLASS_TEXT);

        notes_input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String str = editable.toString();
                // Shows how many of 500 characters remain, e.g. 120 typed shows 380; nothing here
                // stops input, so the number goes below zero past 500.
                textCharacters.setText("" + (500 - str.length()));

            }
        });



        // Edit/view mode: the form is filled from eosDetailsResponces.get(pos), so pos must be a
        // valid index into that list.
        if (leave_request == true) {

            request_id_layout.setVisibility(View.VISIBLE);

            // Read-only view: hides the save button and the counter and disables the inputs, but
            // keeps the attachment icon so existing files can still be opened.
            if (medit == false) {

                create.setVisibility(View.GONE);
                notes_input.setEnabled(false);
                text_pid.setEnabled(false);
                datepiker.setEnabled(false);
                edit_id.setEnabled(false);
                textCharacters.setVisibility(View.GONE);
                mattachment.setVisibility(View.VISIBLE);


            } else {

                create.setVisibility(View.VISIBLE);
                mattachment.setVisibility(View.VISIBLE);

            }

            // The button reads SAVE in both edit and view mode; in view mode it is hidden anyway.
            create.setText("SAVE");
            edit_id.setText("" + eosDetailsResponces.get(pos).getDAPEOSREQID());

            // Server dates come in as month/day/year with time and AM/PM, e.g. "MM/dd/yyyy
            // HH:mm:ss a", and are shown as "dd MMM yyyy", the same pattern Validation parses
            // back.
            SimpleDateFormat df1 = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss a", Locale.US);
            SimpleDateFormat df2 = new SimpleDateFormat("dd MMM yyyy", Locale.US);

            Date date1 = null, date2 = null;
            try {
                date1 = df1.parse(eosDetailsResponces.get(pos).getLASTWORKINGDATE());
                date2 = df1.parse(eosDetailsResponces.get(pos).getSUBMITTINGDATE());
            } catch (ParseException e) {
                e.printStackTrace();
            }

            // Formats whatever the parse above produced; if either server date fails to parse, the
            // matching date is null when it reaches format.
            last_working_date.setText("" + df2.format(date1));
            submit_date.setText("" + df2.format(date2));

            notes_input.setText("" + eosDetailsResponces.get(pos).getNOTES());
            text_pid.setText("" + eosDetailsResponces.get(pos).getEOSTRANSTYPE());

            // In approval mode the request belongs to someone else, so the requester's name is
            // shown and the personal number row, which holds only the signed-in user's number, is
            // hidden.
            if (approval == true) {
                name.setText("" + eosDetailsResponces.get(pos).getREQUESTER());
                personal_no_layout.setVisibility(View.GONE);
            } else {
                personal_no_layout.setVisibility(View.VISIBLE);
                name.setText("" + userPrefs.getString("Empname", ""));
                personal_no.setText("" + userPrefs.getString("personal_no", ""));
            }

        } else {

            // Create mode: no request id and no attachments yet, since nothing has been saved on
            // the server.
            request_id_layout.setVisibility(View.GONE);
            create.setText("CREATE");
            create.setVisibility(View.VISIBLE);
            mattachment.setVisibility(View.GONE);

            name.setText("" + userPrefs.getString("Empname", ""));
            personal_no.setText("" + userPrefs.getString("personal_no", ""));

            SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy", Locale.US);
            Calendar calendar = Calendar.getInstance();
            // Both dates start as today in "dd MMM yyyy"; only the last working date can be
            // changed later through the picker.
            submit_date.setText("" + sdf.format(calendar.getTime()));
            last_working_date.setText("" + sdf.format(calendar.getTime()));

        }

        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        datepiker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker opens on today; mYear, mMonth and mDay hold today until a date is
                // chosen, which lets onDateSet compare against them.
                final Calendar c = Calendar.getInstance();
                mYear = c.get(Calendar.YEAR);
                mMonth = c.get(Calendar.MONTH);
                mDay = c.get(Calendar.DAY_OF_MONTH);

                DatePickerDialog datePickerDialog =
                        new DatePickerDialog(EOSRequestActivity2.this,
                                new DatePickerDialog.OnDateSetListener() {

                                    @Override
                                    public void onDateSet(DatePicker view, int year,
                                                          int monthOfYear, int dayOfMonth) {

                                        SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                                        SimpleDateFormat df2 = new SimpleDateFormat("dd MMM yyyy", Locale.US);
                                        SimpleDateFormat dtf = new SimpleDateFormat("EEEE yyyy", Locale.US);

                                        // The comparison must come before the fields are
                                        // overwritten on the next lines, otherwise it would always
                                        // compare the picked date with itself.
                                        if (year == mYear && monthOfYear == mMonth && dayOfMonth == mDay)
                                            isToday = true;
                                        else
                                            isToday = false;

                                        mYear = year;
                                        mDay = dayOfMonth;
                                        mMonth = monthOfYear;

                                        Date date = null;
                                        try {
                                            // DatePicker months are zero-based, so monthOfYear 0
                                            // (January) becomes "d-1-yyyy" before parsing with
                                            // "dd-MM-yyyy"; the picked date is then shown in "dd
                                            // MMM yyyy".
                                            date = df.parse(mDay + "-" + (mMonth + 1) + "-" + mYear);
                                        } catch (ParseException e) {
                                            e.printStackTrace();
                                        }

                                        String mdate = df2.format(date);
                                        dtf.format(date);

                                        last_working_date.setText(mdate);
                                    }
                                }, mYear, mMonth, mDay);

                // Limit the picker to the range of the work calendar
                if (calDisableDatesResponses.size() != 0) {

                    // Calendar dates from the server use "yyyy-MM-dd'T'hh:mm:ss"; only the first
                    // and last entries are parsed, taken as the earliest and latest allowed days.
                    SimpleDateFormat sd1 = new SimpleDateFormat("yyyy-MM-dd'T'hh:mm:ss", Locale.US);
                    Date date3 = null;
                    Date date4 = null;
                    try {
                        date3 = sd1.parse(calDisableDatesResponses.get(0).getParmTransDate());
                        date4 = sd1.parse(calDisableDatesResponses.get(calDisableDatesResponses.size() - 1).getParmTransDate());
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    // If either parse failed, the date is null when it reaches setTime.
                    Calendar min = Calendar.getInstance();
                    min.setTime(date3);

                    Calendar max = Calendar.getInstance();
                    max.setTime(date4);

                    // The limits apply only once DisableDaysApi has filled the list; before its
                    // response arrives the picker is unbounded.
                    datePickerDialog.getDatePicker().setMinDate(min.getTimeInMillis());
                    datePickerDialog.getDatePicker().setMaxDate(max.getTimeInMillis());
                }



                datePickerDialog.setTitle("Select Date");
                datePickerDialog.show();

            }
        });


        // The overlay sits behind the type popup; tapping it hides the overlay but does not
        // dismiss the popup itself.
        hidden_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hidden_layout.setVisibility(View.GONE);
            }
        });

        // Starts the calendar download when the screen opens; it clears and refills
        // calDisableDatesResponses on the UI thread when it finishes.
        new DisableDaysApi().execute(Constants.getcalDisabledays);

        // Added once in onCreate; the adapter's row positions map to these two entries, and
        // initView reads the same list through alternate_pos.
        eos_type.add("End of Contract");
        eos_type.add("Resignation");

        text_pid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {

                    // Each tap builds a new bubble popup and a new adapter; the adapter gets the
                    // popup window as well as the list of types.
                    BubbleLayout bubbleLayout = (BubbleLayout) LayoutInflater.from(EOSRequestActivity2.this).inflate(R.layout.branch_list_bubble, null);
                    PopupWindow mpopupWindow = BubblePopupHelper.create(EOSRequestActivity2.this, bubbleLayout);
                    hidden_layout.setVisibility(View.VISIBLE);

                    ListView branchView = (ListView) bubbleLayout.findViewById(R.id.branch_list);
                    madapter = new EOSRequestTypeAdapter(EOSRequestActivity2.this, eos_type, mpopupWindow);
                    branchView.setAdapter(madapter);
                    Log.i("TAG", "onClick: " + eos_type.get(0));
                    int[] location = new int[2];
                    text_pid.getLocationOnScreen(location);
                    bubbleLayout.setArrowDirection(ArrowDirection.TOP_CENTER);
                    // getLocationOnScreen gives the field's top-left corner in screen pixels, so
                    // adding its height places the bubble just under the field, e.g. a field at
                    // y=400 that is 60 high puts the popup at y=460.
                    mpopupWindow.showAtLocation(text_pid, Gravity.NO_GRAVITY, location[0], location[1] + text_pid.getHeight());

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        mattachment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Edit mode opens LeaveAttachmentActivity and view mode opens
                // ViewAttachmentActivity, both with the request id; the icon is hidden in create
                // mode, so pos always refers to an existing request here.
                if (medit == true) {
                    Intent i = new Intent(EOSRequestActivity2.this, LeaveAttachmentActivity.class);
                    i.putExtra("requestid", eosDetailsResponces.get(pos).getDAPEOSREQID());
                    i.putExtra("requesttype", "EOSRequest");
                    startActivity(i);
                } else {
                    Intent i = new Intent(EOSRequestActivity2.this, ViewAttachmentActivity.class);
                    i.putExtra("requestid", eosDetailsResponces.get(pos).getDAPEOSREQID());
                    i.putExtra("requesttype", "EOSRequest");
                    startActivity(i);
                }

            }
        });

        create.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Validation fills the str_ fields that the URLs below are built from, so it must
                // run first.
                if (Validation() == true) {

                    // Compared against the exact text NetworkUtil returns when offline;
                    // CreatBalanceApi checks the same text again in onPreExecute.
                    if(NetworkUtil.getConnectivityStatusString(EOSRequestActivity2.this).
                            equalsIgnoreCase("Not connected to Internet") == false) {

                        if(leave_request == true){

                            // Updating an existing request sends its id in dapEOSReqId; only the
                            // notes are URL-encoded here.
                            String url = Constants.geteoscreate +
                                    "?_dapEosTransType="+str_trans_type+
                                    "&_lastWorkingDate="+str_last_working_day+
                                    "&_notes="+Uri.encode(str_note)+
                                    "&_UserId="+userId+
                                    "&dapEOSReqId="+eosDetailsResponces.get(pos).getDAPEOSREQID();

                            // Turns any run of whitespace left in the URL into a single %20, e.g.
                            // the type "End of Contract" becomes "End%20of%20Contract"; the notes
                            // are already encoded and carry no spaces.
                            url = url.replaceAll("\\s+", "%20");

                            new CreatBalanceApi().execute(new String[]{url});
                            Log.i("TAG", "onClick: "+url);

                        }else {

                            // A new request uses the same endpoint with an empty dapEOSReqId,
                            // which is the only difference from the update URL above.
                            String url = Constants.geteoscreate +
                                    "?_dapEosTransType="+str_trans_type+
                                    "&_lastWorkingDate="+str_last_working_day+
                                    "&_notes="+Uri.encode(str_note)+
                                    "&_UserId="+userId+
                                    "&dapEOSReqId=";

                            url = url.replaceAll("\\s+", "%20");

                            new CreatBalanceApi().execute(new String[]{url});
                            Log.i("TAG", "onClick: "+url);

                        }

                    }else {
                        Toast.makeText(getApplicationContext(),
                                R.string.str_connection_error,
                                Toast.LENGTH_SHORT).show();
                    }

                }

            }
        });



    }

    @Override
    protected void onResume() {
        super.onResume();
        // Points the static field back at this instance's overlay when it returns to the front, in
        // case another instance has reassigned it in the meantime.
        hidden_layout = findViewById(R.id.hidden_layout);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static field only if it still holds this instance's view, so another live
        // instance's overlay is left alone.
        if (hidden_layout == findViewById(R.id.hidden_layout)) {
            hidden_layout = null;
        }
    }

    /**
     * Converts the displayed dates to the "MM/dd/yyyy" form the server expects and copies the type
     * and notes into the str_ fields. It returns false after one alert for the first empty field,
     * checking the last working day, then the type, then the notes.
     */
    private boolean Validation(){

        SimpleDateFormat df2 = new SimpleDateFormat("dd MMM yyyy", Locale.US);
        SimpleDateFormat df1 = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
        try {
            // Both fields always hold "dd MMM yyyy" text, written either in onCreate or by the
            // picker; e.g. "05 Mar yyyy" becomes "03/05/yyyy".
            Date date1 = df2.parse(submit_date.getText().toString());
            Date date2 = df2.parse(last_working_date.getText().toString());
            str_submit_date = df1.format(date1);
            str_last_working_day = df1.format(date2);
        } catch (ParseException e) {
            e.printStackTrace();
        }


        // The type text is whatever the field shows, which is either a server value in edit mode
        // or an eos_type entry set through initView.
        str_trans_type = text_pid.getText().toString();
        str_note = notes_input.getText().toString();

        // If parsing above failed, str_last_working_day keeps its previous value, which is null on
        // the first submit.
        if (str_last_working_day.length() == 0) {
            Constants.showOneButtonAlertDialog("Please select last working day", getResources().getString(R.string.app_name), getResources().getString(R.string.ok), EOSRequestActivity2.this);
            return false;
        } else if (str_trans_type.length() == 0) {
            Constants.showOneButtonAlertDialog("Please select transation type", getResources().getString(R.string.app_name), getResources().getString(R.string.ok), EOSRequestActivity2.this);
            return false;
        } else if (str_note.length() == 0) {
            Constants.showOneButtonAlertDialog("Please enter notes", getResources().getString(R.string.app_name), getResources().getString(R.string.ok), EOSRequestActivity2.this);
            return false;
        }

        return true;
    }

    /**
     * Copies the chosen type into the field; alternate_pos must already hold a valid index into
     * eos_type.
     */
    public void initView() {
        text_pid.setText("" + eos_type.get(alternate_pos));

    }


    /**
     * Sends the create or update URL built by the create listener and shows the server's Message
     * in a dialog. The success branch closes the screen; the failure branch keeps it open.
     */
    public class CreatBalanceApi extends AsyncTask<String, Integer, String> {

        String response;
        ACProgressFlower dialog = null;
        String networkStatus;

        @Override
        protected void onPreExecute() {
            // The connectivity check runs on the UI thread before the request, and doInBackground
            // reads the stored result.
            networkStatus = NetworkUtil.getConnectivityStatusString(EOSRequestActivity2.this);
            dialog = new ACProgressFlower.Builder(EOSRequestActivity2.this)
                    .direction(100)
                    .themeColor(Color.WHITE)
                    .fadeColor(Color.DKGRAY).build();
            dialog.show();
        }

        @Override
        protected String doInBackground(String... params) {

            // "no internet" is returned as a marker string and turned into a toast in
            // onPostExecute instead of being parsed as JSON.
            if (networkStatus.equalsIgnoreCase("Not connected to Internet") == false) {
                JSONParser jsonParser = new JSONParser();
                response = jsonParser.getJSONFromUrl(params[0]);
                Log.i("TAG", "user response:" + response);
                return response;
            } else {
                return "no internet";
            }

        }

        @Override
        protected void onPostExecute(String s) {
            // A null result and an empty result both give the "Cannot reach server" toast; any
            // other text is parsed as a JSON object.
            if (s != null) {

                if (s.equalsIgnoreCase("no internet")) {
                    Toast.makeText(EOSRequestActivity2.this, "Connection error! please check the internet connection", Toast.LENGTH_SHORT).show();
                } else if (s.equals("")) {
                    Toast.makeText(EOSRequestActivity2.this, "Cannot reach server", Toast.LENGTH_SHORT).show();
                } else {
                    Log.i("TAG", "onPostExecute: ");

                    try {
                        JSONObject jsonObi = new JSONObject(s);

                        try {
                            // getBoolean and getString throw when a key is missing, so a reply
                            // without Status, Message or MessageAr ends in the "Unexpected
                            // response" toast even though the Arabic message itself is not used.
                            boolean status = jsonObi.getBoolean("Status");
                            String Message = jsonObi.getString("Message");
                            jsonObi.getString("MessageAr");

                            // Both branches build the same single-button dialog; they differ only
                            // in what the OK button does.
                            if (status == true) {

                                final AlertDialog.Builder builder = new AlertDialog.Builder(EOSRequestActivity2.this);
                                final View dialogView = getLayoutInflater().inflate(R.layout.alert_dialog, null);
                                builder.setView(dialogView);
                                builder.setCancelable(false);
                                TextView title = dialogView.findViewById(R.id.title);
                                TextView desc = dialogView.findViewById(R.id.desc);
                                TextView pos_btn = dialogView.findViewById(R.id.pos_btn);
                                TextView ngt_btn = dialogView.findViewById(R.id.ngt_btn);
                                ngt_btn.setVisibility(View.GONE);
                                title.setText(getResources().getString(R.string.app_name));
                                pos_btn.setText(getResources().getString(R.string.ok));
                                desc.setText(Message);

                                final AlertDialog customDialog = builder.create();
                                customDialog.show();

                                pos_btn.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Resets the shared submit marker in Constants before the
                                        // screen closes, so the code that reads it sees -1 after a
                                        // successful save.
                                        Constants.meos_submit = -1;
                                        customDialog.dismiss();
                                        finish();

                                    }
                                });

                                // Sizes the dialog to 85% of the display width, e.g. 1080 pixels
                                // wide gives 918; the transparent background lets the custom
                                // layout's own shape show.
                                WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                                Window window = customDialog.getWindow();
                                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                lp.copyFrom(window.getAttributes());
                                Display dis = getWindowManager().getDefaultDisplay();
                                Point size = new Point();
                                dis.getSize(size);
                                int width = size.x;
                                double d = width * 0.85;
                                lp.width = (int) d;
                                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                                window.setAttributes(lp);

                            } else {

                                // On a server-side failure the same dialog is shown, but OK only
                                // dismisses it, leaving the form filled in so the user can fix it
                                // and submit again.
                                final AlertDialog.Builder builder = new AlertDialog.Builder(EOSRequestActivity2.this);
                                final View dialogView = getLayoutInflater().inflate(R.layout.alert_dialog, null);
                                builder.setView(dialogView);
                                builder.setCancelable(false);
                                TextView title = dialogView.findViewById(R.id.title);
                                TextView desc = dialogView.findViewById(R.id.desc);
                                TextView pos_btn = dialogView.findViewById(R.id.pos_btn);
                                TextView ngt_btn = dialogView.findViewById(R.id.ngt_btn);
                                ngt_btn.setVisibility(View.GONE);
                                title.setText(getResources().getString(R.string.app_name));
                                pos_btn.setText(getResources().getString(R.string.ok));
                                desc.setText(Message);

                                final AlertDialog customDialog = builder.create();
                                customDialog.show();

                                pos_btn.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        customDialog.dismiss();

                                    }
                                });

                                WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                                Window window = customDialog.getWindow();
                                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                lp.copyFrom(window.getAttributes());
                                Display dis = getWindowManager().getDefaultDisplay();
                                Point size = new Point();
                                dis.getSize(size);
                                int width = size.x;
                                double d = width * 0.85;
                                lp.width = (int) d;
                                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                                window.setAttributes(lp);

                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(EOSRequestActivity2.this, "Unexpected response from server", Toast.LENGTH_SHORT).show();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            } else {
                Toast.makeText(EOSRequestActivity2.this, "Cannot reach server", Toast.LENGTH_SHORT).show();
            }

            // The progress dialog is dismissed after every outcome, including the toast and JSON
            // error paths, because this runs at the end of onPostExecute on every path.
            if (dialog != null) {
                dialog.dismiss();
            }

            super.onPostExecute(s);

        }
    }

    /**
     * Works the same way as CreatBalanceApi: it sends one URL and shows the server message. On
     * success, OK dismisses the dialog and closes the screen without touching
     * Constants.meos_submit.
     */
    public class SubmitRequestApi extends AsyncTask<String, Integer, String> {

        String response;
        ACProgressFlower dialog = null;
        String networkStatus;

        @Override
        protected void onPreExecute() {
            networkStatus = NetworkUtil.getConnectivityStatusString(EOSRequestActivity2.this);
            dialog = new ACProgressFlower.Builder(EOSRequestActivity2.this)
                    .direction(100)
                    .themeColor(Color.WHITE)
                    .fadeColor(Color.DKGRAY).build();
            dialog.show();
        }

        @Override
        protected String doInBackground(String... params) {

            // As in the other tasks, the connectivity result saved in onPreExecute decides whether
            // a request is sent at all.
            if (networkStatus.equalsIgnoreCase("Not connected to Internet") == false) {
                JSONParser jsonParser = new JSONParser();
                response = jsonParser.getJSONFromUrl(params[0]);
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
                    Toast.makeText(EOSRequestActivity2.this, "Connection error! please check the internet connection", Toast.LENGTH_SHORT).show();
                } else if (s.equals("")) {
                    Toast.makeText(EOSRequestActivity2.this, "Cannot reach server", Toast.LENGTH_SHORT).show();
                } else {
                    Log.i("TAG", "onPostExecute: ");

                    try {
                        JSONObject jsonObi = new JSONObject(s);

                        try {
                            boolean status = jsonObi.getBoolean("Status");
                            String Message = jsonObi.getString("Message");
                            jsonObi.getString("MessageAr");

                            // status true closes the screen from the dialog's OK button; false
                            // only dismisses the dialog.
                            if (status == true) {

                                final AlertDialog.Builder builder = new AlertDialog.Builder(EOSRequestActivity2.this);
                                final View dialogView = getLayoutInflater().inflate(R.layout.alert_dialog, null);
                                builder.setView(dialogView);
                                builder.setCancelable(false);
                                TextView title = dialogView.findViewById(R.id.title);
                                TextView desc = dialogView.findViewById(R.id.desc);
                                TextView pos_btn = dialogView.findViewById(R.id.pos_btn);
                                TextView ngt_btn = dialogView.findViewById(R.id.ngt_btn);
                                ngt_btn.setVisibility(View.GONE);
                                title.setText(getResources().getString(R.string.app_name));
                                pos_btn.setText(getResources().getString(R.string.ok));
                                desc.setText(Message);

                                final AlertDialog customDialog = builder.create();
                                customDialog.show();

                                pos_btn.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        customDialog.dismiss();
                                        finish();

                                    }
                                });

                                WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                                Window window = customDialog.getWindow();
                                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                lp.copyFrom(window.getAttributes());
                                Display dis = getWindowManager().getDefaultDisplay();
                                Point size = new Point();
                                dis.getSize(size);
                                int width = size.x;
                                double d = width * 0.85;
                                lp.width = (int) d;
                                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                                window.setAttributes(lp);

                            } else {

                                final AlertDialog.Builder builder = new AlertDialog.Builder(EOSRequestActivity2.this);
                                final View dialogView = getLayoutInflater().inflate(R.layout.alert_dialog, null);
                                builder.setView(dialogView);
                                builder.setCancelable(false);
                                TextView title = dialogView.findViewById(R.id.title);
                                TextView desc = dialogView.findViewById(R.id.desc);
                                TextView pos_btn = dialogView.findViewById(R.id.pos_btn);
                                TextView ngt_btn = dialogView.findViewById(R.id.ngt_btn);
                                ngt_btn.setVisibility(View.GONE);
                                title.setText(getResources().getString(R.string.app_name));
                                pos_btn.setText(getResources().getString(R.string.ok));
                                desc.setText(Message);

                                final AlertDialog customDialog = builder.create();
                                customDialog.show();

                                pos_btn.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        customDialog.dismiss();

                                    }
                                });

                                WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                                Window window = customDialog.getWindow();
                                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                lp.copyFrom(window.getAttributes());
                                Display dis = getWindowManager().getDefaultDisplay();
                                Point size = new Point();
                                dis.getSize(size);
                                int width = size.x;
                                double d = width * 0.85;
                                lp.width = (int) d;
                                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                                window.setAttributes(lp);

                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(EOSRequestActivity2.this, "Unexpected response from server", Toast.LENGTH_SHORT).show();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            } else {
                Toast.makeText(EOSRequestActivity2.this, "Cannot reach server", Toast.LENGTH_SHORT).show();
            }

            if (dialog != null) {
                dialog.dismiss();
            }

            super.onPostExecute(s);

        }
    }

    /**
     * Downloads the work calendar for the date picker and stores each day's day, open/closed flag
     * and date; it shows no dialog for the result.
     */
    public class DisableDaysApi extends AsyncTask<String, Integer, String> {

        ACProgressFlower dialog = null;
        String networkStatus;
        String response;

        @Override
        protected void onPreExecute() {
            // Clearing here keeps a repeated run from adding duplicate entries on top of the
            // previous list.
            calDisableDatesResponses.clear();
            networkStatus = NetworkUtil.getConnectivityStatusString(EOSRequestActivity2.this);
            dialog = new ACProgressFlower.Builder(EOSRequestActivity2.this)
                    .direction(100)
                    .themeColor(Color.WHITE)
                    .fadeColor(Color.DKGRAY).build();
            dialog.show();
        }

        @Override
        protected String doInBackground(String... params) {

            if (networkStatus.equalsIgnoreCase("Not connected to Internet") == false) {
                JSONParser jsonParser = new JSONParser();
                response = jsonParser.getJSONFromUrl(params[0]);
                Log.i("TAG", "user response1:" + response);
                return response;
            } else {
                return "no internet";
            }

        }

        @Override
        protected void onPostExecute(String s) {
            if (s != null) {

                if (s.equalsIgnoreCase("no internet")) {
                    Toast.makeText(EOSRequestActivity2.this, "Connection error! please check the internet connection", Toast.LENGTH_SHORT).show();
                } else if (s.equals("")) {
                    Toast.makeText(EOSRequestActivity2.this, "Cannot reach server", Toast.LENGTH_SHORT).show();
                } else {
                    Log.i("TAG", "onPostExecute: ");

                    try {
                        JSONObject jsonObi = new JSONObject(s);

                        try {
                            // These reads only check that the keys exist; a missing key throws and
                            // skips the calendar parsing below.
                            jsonObi.getBoolean("Status");
                            jsonObi.getString("Message");
                            jsonObi.getString("MessageAr");

                            JSONObject jsonData = jsonObi.getJSONObject("Data");
                            // The days sit under Data then GetWorkCalenderDetails; an empty array
                            // leaves the list empty, so the picker stays unbounded.
                            JSONArray jsonArray = jsonData.getJSONArray("GetWorkCalenderDetails");

                            // Entries are added in server order; if one entry is missing a field,
                            // the ones added before it stay in the list and the rest are skipped.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                CalDisableDatesResponse calDisableDatesResponse = new CalDisableDatesResponse();

                                JSONObject state = jsonArray.getJSONObject(i);
                                calDisableDatesResponse.setParmDay(state.getString("parmDay"));
                                calDisableDatesResponse.setParmIsOpenClosed(state.getString("parmIsOpenClosed"));
                                calDisableDatesResponse.setParmTransDate(state.getString("parmTransDate"));

                                calDisableDatesResponses.add(calDisableDatesResponse);
                            }

                        } catch (JSONException e) {
                            // Malformed response fields are ignored
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            } else {
                Toast.makeText(EOSRequestActivity2.this, "Cannot reach server", Toast.LENGTH_SHORT).show();
            }

            // Dismissing here also covers the no-internet and empty-response paths, so the spinner
            // started in onPreExecute never stays on screen.
            if (dialog != null) {
                dialog.dismiss();
            }

            super.onPostExecute(s);

        }
    }
}
