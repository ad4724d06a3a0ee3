/*
 * Runs one screen for filing a new overtime request, or for showing or editing an existing one
 * passed in through the launching Intent. onCreate reads the Intent extras to pick the mode, fills
 * the form, and starts two background tasks. One task loads the overtime types offered in the
 * bubble dropdown. The other loads work-calendar dates that bound the date picker. On submit,
 * Validation copies the form into the str_ fields, a GET URL is built from them, and
 * CreatBalanceApi sends it; its result dialog closes the screen on success. Selection from the
 * dropdown comes back through the static alternate_pos and initView1.
 */
package com.cs.ess.Activites;

import android.annotation.SuppressLint;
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
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;

import cc.cloudist.acplibrary.ACProgressConstant;
import cc.cloudist.acplibrary.ACProgressFlower;

import com.cs.ess.Adapter.OvertimeTypeAdapter;
import com.cs.ess.JSONParser;
import com.cs.ess.Models.CalDisableDatesResponse;
import com.cs.ess.Models.OverTimeViewResponse;
import com.cs.ess.Models.OverTypeDetailsResponse;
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

/**
 * Three modes come from the Intent: a new request when no record list arrives, a read-only view
 * when a list arrives without medit, and an editable existing record when medit is set. The
 * approval flag further changes whose name is shown.
 */
public class OverTimeRequestActivity extends AppCompatActivity {
    /**
     * Index into overtimetypearry that initView1 reads. It is static, so it is shared by every
     * instance of this screen. It starts at -1, which is not a valid index.
     */
    public static int alternate_pos=-1;
    /**
     * Static handle to the overlay that the dropdown click makes visible before the bubble popup
     * opens.
     */
    public static RelativeLayout hidden_layout;

    TextView text_id,textCharacters;


    /**
     * Index of the record in loandetailsarray that the form shows and that the save URL and
     * attachment screens use. It defaults to 0 when the extra is absent.
     */
    int pos;
    ImageView backbtn;
    ImageView datepiker,mattachment;

    /**
     * Picker state: reset to today on every tap of the date icon, then overwritten with the date
     * the user picks.
     */
    private int mYear;
    private int mMonth;
    private int mDay;
    EditText name,personal_no;
    private int mendYear;
    private int mendMonth;
    private int mendDay;
    RelativeLayout dropdown,request_id;
    LinearLayout personal_no_layout;
    TextView datetext;
    Spinner spinner_overtimetype;
    TextView overtimetypetext;
    EditText no_of_hours,desc,edit_requestid;

    Button create;

    /**
     * Set by the picker to true only when the picked day equals today's date as read when the
     * picker opened.
     */
    Boolean isToday = false;

    OvertimeTypeAdapter madapter;
    SharedPreferences userPrefs;
    /**
     * str_date, str_overtype and str_no_of_hours are filled by Validation and read right after it
     * when the submit URL is built.
     */
    String str_date,str_loan_date,str_deduction_date,str_overtype,str_no_of_hours;
    /**
     * Starts as an empty string; Validation replaces it with the description text before each
     * submit.
     */
    String str_desc = "";

    /**
     * Replaced in onCreate by the "list" Intent extra. A non-empty list switches the screen into
     * existing-record mode.
     */
    private ArrayList<OverTimeViewResponse> loandetailsarray = new ArrayList<>();
    String userid;
    /**
     * Work-calendar entries filled by DisableDaysApi in server order. The first and last entries
     * become the picker's minimum and maximum dates.
     */
    ArrayList<CalDisableDatesResponse> calDisableDatesResponses = new ArrayList<>();
    /**
     * Parsed overtime type records from OverTimeTypeApi; cleared before each load so that index i
     * in the parse loop matches the item just added.
     */
    private ArrayList<OverTypeDetailsResponse.GetLeaveIdDetails> overtime_type = new ArrayList<>();
    /**
     * Plain type names shown in the dropdown list and copied into overtimetypetext by initView1.
     */
    ArrayList<String> overtimetypearry = new ArrayList<>();
    /**
     * True when an existing record is shown. This decides both the form setup and whether the
     * submit URL carries a transaction id.
     */
    boolean leave_request = false;
    /**
     * Edit permission for an existing record: when set, the save button stays visible and the
     * attachment icon opens the editable attachment screen.
     */
    boolean medit = false;
    /**
     * When set with an existing record, the requester's name from the record is shown instead of
     * the signed-in user's name and personal number.
     */
    boolean approval = false;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context routes view inflation for this activity through ViewPump's
        // interceptors.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.overtime_activity);
        // The user id, employee name and personal number all come from the private USER_PREFS
        // store. A missing key yields an empty string.
        userPrefs = getSharedPreferences("USER_PREFS", Context.MODE_PRIVATE);
        userid = userPrefs.getString("UserId","");
        backbtn=(ImageView)findViewById(R.id.back_btn);
        datetext = (TextView)findViewById(R.id.datetext);
        overtimetypetext = (TextView)findViewById(R.id.overtimetypetext);
        datepiker = (ImageView) findViewById(R.id.datepiker);
        dropdown = (RelativeLayout)findViewById(R.id.layout);
        hidden_layout=(RelativeLayout)findViewById(R.id.hidden_layout);
        create = (Button)findViewById(R.id.create);
        no_of_hours = (EditText)findViewById(R.id.no_of_hours);
        desc = (EditText)findViewById(R.id.desc);
        edit_requestid = (EditText)findViewById(R.id.edit_requestid);
        request_id = (RelativeLayout)findViewById(R.id.request_id);
        personal_no_layout = (LinearLayout)findViewById(R.id.personal_no_layout);
        mattachment = (ImageView)findViewById(R.id.attactment);
        name = (EditText)findViewById(R.id.name);
        personal_no = (EditText)findViewById(R.id.personal_no);
        textCharacters = (TextView) findViewById(R.id.comment_chars);
        backbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            // Closes this screen and returns to the one below it without sending anything.
            finish();
            }
        });

        // If the "list" extra is absent, getSerializableExtra returns null and the size() call
        // throws. The catch then falls back to new-request mode with approval cleared.
        try {
            loandetailsarray = (ArrayList<OverTimeViewResponse>)getIntent().getSerializableExtra("list");
            pos=getIntent().getIntExtra("pos",0);
            medit=getIntent().getBooleanExtra("medit",false);
            approval=getIntent().getBooleanExtra("approval",false);
            if (loandetailsarray.size()==0){
                leave_request = false;
            }else {
                leave_request = true;
            }
        }catch (Exception e){
            e.printStackTrace();
            leave_request = false;
            approval=false;
        }
        // Raw text input type paired with the Done action makes the keyboard show a Done key on
        // the description field instead of a newline key.
        desc.setImeOptions(EditorInfo.IME_ACTION_DONE);
        desc.setRawInputType(InputType.TYPE_CLASS_TEXT);
        desc.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The counter shows 500 minus the current length. For example, 120 typed
                // characters show 380, and 510 characters show -10, because the length itself is
                // not limited here.
                String signature = s.toString();
                textCharacters.setText("" + (500 - signature.length()));
            }
        });

        // Existing-record mode: fill every field from loandetailsarray at pos and show the request
        // id row.
        if (leave_request){
            // Read-only view: the submit button and counter are hidden, and the inputs are
            // disabled so no value can change.
            if (!medit) {
                create.setVisibility(View.GONE);
                textCharacters.setVisibility(View.GONE);
                datepiker.setEnabled(false);
                dropdown.setEnabled(false);
                no_of_hours.setEnabled(false);
                desc.setEnabled(false);
                mattachment.setVisibility(View.VISIBLE);
            }else {
                // Editable existing record: the submit button stays and, with its text set to SAVE
                // below, resends the record with its transaction id.
                create.setVisibility(View.VISIBLE);
                mattachment.setVisibility(View.VISIBLE);
            }

            request_id.setVisibility(View.VISIBLE);
            edit_requestid.setText(""+loandetailsarray.get(pos).getOVERTIMETRANSID());
            desc.setText(""+loandetailsarray.get(pos).getTRASNACTIONTXT());
            create.setText("SAVE");
            // The server date arrives as MM/dd/yyyy hh:mm:ss a and is reshown as dd MMM yyyy, the
            // same form Validation later parses. If parsing fails, the raw server string is shown
            // unchanged.
            String outputDateStr = loandetailsarray.get(pos).getTRANSDATE();
            SimpleDateFormat spf =  new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a",Locale.US);
            SimpleDateFormat date = new SimpleDateFormat("dd MMM yyyy",Locale.US);
            try {
                outputDateStr = date.format(spf.parse(outputDateStr));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            datetext.setText(""+outputDateStr);
            overtimetypetext.setText(""+loandetailsarray.get(pos).getOVERTIMETYPE());
            // The hour count arrives as a string. It is parsed to a double and reformatted with
            // the shared Constants.priceFormat1 before display.
            double no_of_hours_str=Double.parseDouble(loandetailsarray.get(pos).getNUMBEROFHOURS());
            no_of_hours.setText(""+ Constants.priceFormat1.format(no_of_hours_str));
            // In approval mode the person shown is the requester from the record and the personal
            // number row is hidden. Otherwise the signed-in user's name and number from prefs are
            // shown.
            if (approval) {
                name.setText(""+loandetailsarray.get(pos).getREQUESTER());
                personal_no_layout.setVisibility(View.GONE);
            }else {
                personal_no_layout.setVisibility(View.VISIBLE);
                name.setText("" + userPrefs.getString("Empname",""));
                personal_no.setText("" + userPrefs.getString("personal_no",""));
            }
        }else {
            // New request: the signed-in user's details, today's date in dd MMM yyyy, and no
            // request id or attachment icon, since there is no record yet.
            name.setText(""+userPrefs.getString("Empname",""));
            personal_no.setText(""+userPrefs.getString("personal_no",""));
            final Calendar cal = Calendar.getInstance();
            SimpleDateFormat date = new SimpleDateFormat("dd MMM yyyy",Locale.US);
            String formattedDate = date.format(cal.getTime());
            datetext.setText(formattedDate);
            mattachment.setVisibility(View.GONE);
            request_id.setVisibility(View.GONE);
        }

        mattachment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both targets get the record's transaction id and the type tag OvertimeRequest.
                // Only the medit flag picks the editable or the view-only attachment screen. The
                // icon is hidden in new-request mode, so pos always refers to a loaded record
                // here.
                if (medit) {
                    Intent intent = new Intent(OverTimeRequestActivity.this, LeaveAttachmentActivity.class);
                    intent.putExtra("requestid", loandetailsarray.get(pos).getOVERTIMETRANSID());
                    intent.putExtra("requesttype", "OvertimeRequest");
                    startActivity(intent);
                }else {
                    Intent i = new Intent(OverTimeRequestActivity.this, ViewAttachmentActivity.class);
                    i.putExtra("requestid", loandetailsarray.get(pos).getOVERTIMETRANSID());
                    i.putExtra("requesttype", "OvertimeRequest");
                    startActivity(i);
                }
            }
        });

        datepiker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resetting to today on every tap makes the picker open on today rather than on
                // the last picked date, and gives onDateSet a today reference for isToday.
                final Calendar c = Calendar.getInstance();
                mYear = c.get(Calendar.YEAR); // current year
                mMonth = c.get(Calendar.MONTH); // current month
                mDay = c.get(Calendar.DAY_OF_MONTH); // current day

                // date picker dialog
                final DatePickerDialog datePickerDialog = new DatePickerDialog(OverTimeRequestActivity.this,
                        new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {
                                SimpleDateFormat date = new SimpleDateFormat("dd-MM-yyyy",Locale.US);
                                SimpleDateFormat dates1 = new SimpleDateFormat("MM/dd/yyyy",Locale.US);
                                SimpleDateFormat day = new SimpleDateFormat("EEEE yyyy",Locale.US);
                                SimpleDateFormat dates = new SimpleDateFormat("dd MMM yyyy",Locale.US);
                                // This compare runs before the fields are overwritten below, so it
                                // still sees today's values.
                                if (year == mYear && monthOfYear == mMonth && dayOfMonth == mDay) {
                                    isToday = true;
                                }else {
                                    isToday =false;
                                }

                                // The picker's month is zero-based, so one is added for the text
                                // form. For example, day 5 with picker month 2 gives "5-3-" plus
                                // the year; the parser accepts the single digits.
                                mYear =year; mDay =dayOfMonth; mMonth=monthOfYear;
                                Date date1=null;
                                try {
                                    date1 = date.parse(mDay +"-"+(mMonth+1)+"-"+mYear);
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                                // The parsed Date is shown as dd MMM yyyy, for example day 5,
                                // month 3 as "05 Mar" plus the year, which is the form Validation
                                // expects.
                                String outputDateStr = dates.format(date1);
                                String str_day = day.format(date1);
                                datetext.setText(outputDateStr);

                            }
                        }, mYear, mMonth, mDay);

                // limit the picker to the first and last dates of the work calendar
                if (calDisableDatesResponses.size()!=0){
                    // Bounds are parsed from parmTransDate strings in the yyyy-MM-dd'T'hh:mm:ss
                    // form. If the picker opens before DisableDaysApi fills the list, the size
                    // check above skips this block and no bounds apply.
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'hh:mm:ss",Locale.US);
                    Date mintime=null,maxtime=null;
                    try {
                        mintime=simpleDateFormat.parse(calDisableDatesResponses.get(0).getParmTransDate());
                        maxtime=simpleDateFormat.parse(calDisableDatesResponses.get(calDisableDatesResponses.size()-1).getParmTransDate());
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    Calendar mincal = Calendar.getInstance();
                    mincal.setTime(mintime);
                    Calendar maxcal = Calendar.getInstance();
                    maxcal.setTime(maxtime);
                    // Both bounds are passed as epoch milliseconds, so the picker greys out every
                    // day before the first and after the last calendar entry.
                    datePickerDialog.getDatePicker().setMinDate(mincal.getTimeInMillis());
                    datePickerDialog.getDatePicker().setMaxDate(maxcal.getTimeInMillis());
                }
                datePickerDialog.setTitle("Select Date");
                datePickerDialog.show();
            }
        });

        // Both loads start together and show their own progress dialogs at once. AsyncTask.execute
        // runs the background parts one after another on a shared thread, and each result is
        // handled on the main thread.
        new OverTimeTypeApi().execute(Constants.getovertimetpes);
        new DisableDaysApi().execute(Constants.getcalDisabledays);

        dropdown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // A new bubble and popup are built on every tap, so each opening lists the
                    // current contents of overtimetypearry.
                    @SuppressLint({"NewApi", "LocalSuppress"}) final BubbleLayout bubbleLayout = (BubbleLayout) LayoutInflater.from(OverTimeRequestActivity.this).inflate(R.layout.branch_list_bubble, null);
                    final PopupWindow popupWindow = BubblePopupHelper.create(OverTimeRequestActivity.this, bubbleLayout);
                    // The overlay is made visible before the popup is shown.
                    hidden_layout.setVisibility(View.VISIBLE);
                    Constants.time=true;
                    ListView mListView = (ListView) bubbleLayout.findViewById(R.id.branch_list);
                    // The adapter receives the type names and the popup window, so the list it
                    // shows is the one OverTimeTypeApi filled.
                    madapter = new OvertimeTypeAdapter(OverTimeRequestActivity.this,overtimetypearry,popupWindow);
                    mListView.setAdapter(madapter);
                    // The popup is placed at the dropdown's left edge, directly under it. For
                    // example, a dropdown whose top is at 400 px with a height of 120 px puts the
                    // popup at y 520.
                    final int[] coords = new int[2];
                    dropdown.getLocationOnScreen(coords);
                    bubbleLayout.setArrowDirection(ArrowDirection.TOP_CENTER);
                    popupWindow.showAtLocation(dropdown, Gravity.NO_GRAVITY, coords[0], dropdown.getHeight() + coords[1]);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        create.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Validation must run first: it fills str_overtype, str_no_of_hours, str_desc and
                // str_date, which the URL below reads.
                if (Validation()) {
                    String str_url = "";
                    // The connectivity check happens before any URL is built, so offline taps only
                    // show a toast and start no task.
                    if (NetworkUtil.getConnectivityStatusString(OverTimeRequestActivity.this).equalsIgnoreCase("Not connected to Internet")) {
                        Toast.makeText(getApplicationContext(), R.string.str_connection_error, Toast.LENGTH_SHORT).show();
                    } else {
                        if (leave_request){
                            // Saving an existing record sends its transaction id, so the same
                            // endpoint handles the update. The date goes out in MM/dd/yyyy form.
                            str_url =  Constants.getOverTimeCreate+"?_numberOfHours="+str_no_of_hours+"&_dapOvertimeType="+str_overtype+"&_transDate="+str_date+"&_notes="+Uri.encode(str_desc)+"&_userid="+userid+"&overtimeTransId="+loandetailsarray.get(pos).getOVERTIMETRANSID();
                            // The notes are percent-encoded before being appended. Any remaining
                            // runs of whitespace in the URL each become a single %20.
                            str_url = str_url.replaceAll("\\s+", "%20");
                            new CreatBalanceApi().execute(str_url);
                            Log.i("TAG", "onClick: "+str_url);
                        }else {
                            // A new request sends the same parameters with an empty
                            // overtimeTransId.
                            str_url =  Constants.getOverTimeCreate+"?_numberOfHours="+str_no_of_hours+"&_dapOvertimeType="+str_overtype+"&_transDate="+str_date+"&_notes="+Uri.encode(str_desc)+"&_userid="+userid+"&overtimeTransId=";
                            str_url = str_url.replaceAll("\\s+", "%20");
                            new CreatBalanceApi().execute(str_url);
                            Log.i("TAG", "onClick: "+str_url);
                        }
                    }
                }

            }
        });
    }

    /**
     * Copies the form into the str_ fields and reports the first missing value in an alert. The
     * type is checked before the hours, so only one message shows per tap. The date and
     * description are not checked.
     */
    private boolean Validation() {
        str_overtype=overtimetypetext.getText().toString();
        str_no_of_hours=no_of_hours.getText().toString();
        str_desc=desc.getText().toString();
        SimpleDateFormat date = new SimpleDateFormat("dd MMM yyyy",Locale.US);
        SimpleDateFormat dates = new SimpleDateFormat("MM/dd/yyyy",Locale.US);
        // Converts the displayed dd MMM yyyy text to MM/dd/yyyy. For example, "05 Mar" plus a year
        // becomes "03/05/" plus that year. When the text is empty or fails to parse, str_date
        // keeps its previous value.
        if (datetext.getText().toString().length() !=0){
            try {
                str_date = dates.format(date.parse(datetext.getText().toString()));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        if (str_overtype.length() == 0) {
            Constants.showOneButtonAlertDialog("Please select overtime type", getResources().getString(R.string.app_name), getResources().getString(R.string.ok), OverTimeRequestActivity.this);
            return false;
        }  else if (str_no_of_hours.length() == 0) {
            Constants.showOneButtonAlertDialog("Please enter no. of hours", getResources().getString(R.string.app_name), getResources().getString(R.string.ok), OverTimeRequestActivity.this);
            no_of_hours.requestFocus();
            return false;
        }
        return true;
    }

    /**
     * Fetches the overtime types once per call. It fills overtime_type and overtimetypearry for
     * the dropdown and shows a progress dialog until the result is handled.
     */
    public class OverTimeTypeApi extends AsyncTask<String,Integer,String> {
        String networkStatus;
        String response;
        ACProgressFlower dialog = null;
        protected void onPreExecute() {
            // The clear runs on the main thread before the background request starts, so the
            // record list holds only this response's entries.
            overtime_type.clear();
            // The network status is read here on the main thread and checked later in
            // doInBackground to decide whether to call the server.
            networkStatus = NetworkUtil.getConnectivityStatusString(OverTimeRequestActivity.this);
            dialog = new ACProgressFlower.Builder(OverTimeRequestActivity.this)
                    .direction(ACProgressConstant.DIRECT_CLOCKWISE)
                    .themeColor(Color.WHITE)
                    .fadeColor(Color.DKGRAY).build();
            dialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            // When offline, the sentinel "no internet" is returned instead of making a request,
            // and onPostExecute turns it into a toast.
            if (!networkStatus.equalsIgnoreCase("Not connected to Internet")) {
                response = new JSONParser().getJSONFromUrl(params[0]);
                Log.i("TAG", "user response:" + response);
                return response;
            }
            return "no internet";
        }

        protected void onPostExecute(final String result) {
            // Results are handled in this order: the offline sentinel, then an empty string, then
            // JSON. A null result goes to the final else and is also reported as an unreachable
            // server.
            if (result != null) {
                if (result.equalsIgnoreCase("no internet")) {
                    Toast.makeText(OverTimeRequestActivity.this, "Connection error! please check the internet connection", Toast.LENGTH_SHORT).show();
                } else if (result.equals("")) {
                    Toast.makeText(OverTimeRequestActivity.this, "Cannot reach server", Toast.LENGTH_SHORT).show();
                } else {
                    Log.i("TAG", "onPostExecute: ");
                    JSONObject jsonObject = null;
                    try {
                        // A body that is not JSON leaves jsonObject null, so nothing is parsed but
                        // the dialog is still dismissed below.
                        jsonObject = new JSONObject(result);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (jsonObject != null) {
                        try {
                            boolean status = jsonObject.getBoolean("Status");
                            String msg = jsonObject.getString("Message");
                            String msgar = jsonObject.getString("MessageAr");
                            // The types are read from Data.GetLeaveIdDetails. Each entry needs
                            // both OVERTIMETYPE and DESCRIPTION; a missing key throws and ends the
                            // loop in the empty catch, keeping the entries added so far.
                            JSONObject jsnobject = jsonObject.getJSONObject("Data");
                            JSONArray jsonArray = jsnobject.getJSONArray("GetLeaveIdDetails");
                            for(int i=0; i<jsonArray.length(); i++){
                                JSONObject jsonObject1=jsonArray.getJSONObject(i);
                                OverTypeDetailsResponse.GetLeaveIdDetails response = new OverTypeDetailsResponse.GetLeaveIdDetails();
                                response.setOVERTIMETYPE(jsonObject1.getString("OVERTIMETYPE"));
                                response.setDESCRIPTION(jsonObject1.getString("DESCRIPTION"));
                                overtime_type.add(response);
                                // overtime_type.get(i) is the record just added because the list
                                // was cleared in onPreExecute.
                                overtimetypearry.add(overtime_type.get(i).getOVERTIMETYPE());
                            }
                            // The first type is logged only when the server returned at least
                            // one.
                            if (!overtimetypearry.isEmpty()) {
                                Log.d("TAG", "onPostExecute: "+overtimetypearry.get(0));
                            }
                            LinearLayoutManager layoutManager = new LinearLayoutManager(OverTimeRequestActivity.this);
                            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                        } catch (JSONException e) {
                        }
                    }
                }
            } else {
                Toast.makeText(OverTimeRequestActivity.this, "Cannot reach server", Toast.LENGTH_SHORT).show();
            }
            // The progress dialog is dismissed on every path, including offline, empty and
            // unparsable results.
            if (dialog != null) {
                dialog.dismiss();
            }
            super.onPostExecute(result);
        }
    }
    /**
     * Copies the type name at alternate_pos into the type field that Validation reads.
     * alternate_pos must already hold a valid index; with its initial -1, get throws
     * IndexOutOfBoundsException.
     */
    public void initView1() {
        overtimetypetext.setText(""+overtimetypearry.get(alternate_pos));
    }

    /**
     * Sends the create or save URL built by the submit button and shows the server's Message in a
     * one-button dialog. Whether the screen closes depends on the Status flag.
     */
    public class CreatBalanceApi extends AsyncTask<String,Integer,String> {
        String networkStatus;
        String response;
        ACProgressFlower dialog = null;
        protected void onPreExecute() {
            networkStatus = NetworkUtil.getConnectivityStatusString(OverTimeRequestActivity.this);
            dialog = new ACProgressFlower.Builder(OverTimeRequestActivity.this)
                    .direction(ACProgressConstant.DIRECT_CLOCKWISE)
                    .themeColor(Color.WHITE)
                    .fadeColor(Color.DKGRAY).build();
            dialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            if (!networkStatus.equalsIgnoreCase("Not connected to Internet")) {
                response = new JSONParser().getJSONFromUrl(params[0]);
                Log.i("TAG", "user response:" + response);
                return response;
            }
            return "no internet";
        }

        protected void onPostExecute(final String result) {
            if (result != null) {
                if (result.equalsIgnoreCase("no internet")) {
                    Toast.makeText(OverTimeRequestActivity.this, "Connection error! please check the internet connection", Toast.LENGTH_SHORT).show();
                } else if (result.equals("")) {
                    Toast.makeText(OverTimeRequestActivity.this, "Cannot reach server", Toast.LENGTH_SHORT).show();
                } else {
                    Log.i("TAG", "onPostExecute: ");
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(result);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (jsonObject != null) {
                        try {
                            boolean status = jsonObject.getBoolean("Status");
                            String msg = jsonObject.getString("Message");
                            String msgar = jsonObject.getString("MessageAr");
                            // Status decides the outcome. Both branches build the same dialog from
                            // R.layout.alert_dialog with the negative button hidden, and differ
                            // only in what OK does.
                            if (status){
                                final AlertDialog.Builder builder = new AlertDialog.Builder(OverTimeRequestActivity.this);
                                LayoutInflater inflater = getLayoutInflater();
                                final View customDialog = inflater.inflate(R.layout.alert_dialog, null);
                                builder.setView(customDialog);
                                // The dialog cannot be cancelled, so the user has to press OK,
                                // which is the only path that runs the close logic on success.
                                builder.setCancelable(false);
                                TextView title = customDialog.findViewById(R.id.title);
                                TextView desc = customDialog.findViewById(R.id.desc);
                                TextView pos_btn = customDialog.findViewById(R.id.pos_btn);
                                TextView ngt_btn = customDialog.findViewById(R.id.ngt_btn);
                                ngt_btn.setVisibility(View.GONE);
                                title.setText(getResources().getString(R.string.app_name));
                                pos_btn.setText(getResources().getString(R.string.ok));
                                desc.setText(msg);
                                final AlertDialog finalCustomDialog = builder.create();
                                finalCustomDialog.show();
                                pos_btn.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // On success the shared Constants.mover_submit is set to
                                        // -1 before this screen finishes.
                                        Constants.mover_submit = -1;
                                        finalCustomDialog.dismiss();
                                        finish();
                                    }
                                });
                                // The dialog is sized to 85% of the screen width, truncated to
                                // whole pixels. For example, a 1080 px wide screen gives 918 px.
                                // The height wraps the content, and the transparent window
                                // background lets the custom layout draw its own shape.
                                WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
                                Window window = finalCustomDialog.getWindow();
                                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                layoutParams.copyFrom(window.getAttributes());
                                Display display = getWindowManager().getDefaultDisplay();
                                Point size = new Point();
                                display.getSize(size);
                                int screenWidth = size.x;
                                double d = screenWidth*0.85;
                                layoutParams.width = (int) d;
                                layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                                window.setAttributes(layoutParams);
                            }else {
                                // On failure, OK only closes the dialog, so the form stays filled
                                // and the user can correct it and resubmit.
                                final AlertDialog.Builder builder = new AlertDialog.Builder(OverTimeRequestActivity.this);
                                LayoutInflater inflater = getLayoutInflater();
                                final View customDialog = inflater.inflate(R.layout.alert_dialog, null);
                                builder.setView(customDialog);
                                builder.setCancelable(false);
                                TextView title = customDialog.findViewById(R.id.title);
                                TextView desc = customDialog.findViewById(R.id.desc);
                                TextView pos_btn = customDialog.findViewById(R.id.pos_btn);
                                TextView ngt_btn = customDialog.findViewById(R.id.ngt_btn);
                                ngt_btn.setVisibility(View.GONE);
                                title.setText(getResources().getString(R.string.app_name));
                                pos_btn.setText(getResources().getString(R.string.ok));
                                desc.setText(msg);
                                final AlertDialog finalCustomDialog = builder.create();
                                finalCustomDialog.show();
                                pos_btn.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        finalCustomDialog.dismiss();
                                    }
                                });
                                WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
                                Window window = finalCustomDialog.getWindow();
                                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                layoutParams.copyFrom(window.getAttributes());
                                Display display = getWindowManager().getDefaultDisplay();
                                Point size = new Point();
                                display.getSize(size);
                                int screenWidth = size.x;
                                double d = screenWidth*0.85;
                                layoutParams.width = (int) d;
                                layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                                window.setAttributes(layoutParams);
                            }
                            LinearLayoutManager layoutManager = new LinearLayoutManager(OverTimeRequestActivity.this);
                            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                        } catch (JSONException e) {
                        }
                    }
                }
            } else {
                Toast.makeText(OverTimeRequestActivity.this, "Cannot reach server", Toast.LENGTH_SHORT).show();
            }
            if (dialog != null) {
                dialog.dismiss();
            }
            super.onPostExecute(result);
        }
    }

    /**
     * Same fetch and dialog flow as CreatBalanceApi: success closes the screen on OK, failure
     * keeps it. Unlike CreatBalanceApi, success does not touch Constants.mover_submit.
     */
    public class SubmitRequestApi extends AsyncTask<String,Integer,String> {
        String networkStatus;
        String response;
        ACProgressFlower dialog = null;
        protected void onPreExecute() {
            networkStatus = NetworkUtil.getConnectivityStatusString(OverTimeRequestActivity.this);
            dialog = new ACProgressFlower.Builder(OverTimeRequestActivity.this)
                    .direction(ACProgressConstant.DIRECT_CLOCKWISE)
                    .themeColor(Color.WHITE)
                    .fadeColor(Color.DKGRAY).build();
            dialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            if (!networkStatus.equalsIgnoreCase("Not connected to Internet")) {
                response = new JSONParser().getJSONFromUrl(params[0]);
                Log.i("TAG", "user response:" + response);
                return response;
            }
            return "no internet";
        }

        protected void onPostExecute(final String result) {
            if (result != null) {
                if (result.equalsIgnoreCase("no internet")) {
                    Toast.makeText(OverTimeRequestActivity.this, "Connection error! please check the internet connection", Toast.LENGTH_SHORT).show();
                } else if (result.equals("")) {
                    Toast.makeText(OverTimeRequestActivity.this, "Cannot reach server", Toast.LENGTH_SHORT).show();
                } else {
                    Log.i("TAG", "onPostExecute: ");
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(result);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (jsonObject != null) {
                        try {
                            boolean status = jsonObject.getBoolean("Status");
                            String msg = jsonObject.getString("Message");
                            String msgar = jsonObject.getString("MessageAr");
                            if (status){
                                final AlertDialog.Builder builder = new AlertDialog.Builder(OverTimeRequestActivity.this);
                                LayoutInflater inflater = getLayoutInflater();
                                final View customDialog = inflater.inflate(R.layout.alert_dialog, null);
                                builder.setView(customDialog);
                                builder.setCancelable(false);
                                TextView title = customDialog.findViewById(R.id.title);
                                TextView desc = customDialog.findViewById(R.id.desc);
                                TextView pos_btn = customDialog.findViewById(R.id.pos_btn);
                                TextView ngt_btn = customDialog.findViewById(R.id.ngt_btn);
                                ngt_btn.setVisibility(View.GONE);
                                title.setText(getResources().getString(R.string.app_name));
                                pos_btn.setText(getResources().getString(R.string.ok));
                                desc.setText(msg);
                                final AlertDialog finalCustomDialog = builder.create();
                                finalCustomDialog.show();
                                pos_btn.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        finalCustomDialog.dismiss();
                                        // The dialog is dismissed before finish so its window does
                                        // not outlive the activity.
                                        finish();
                                    }
                                });
                                WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
                                Window window = finalCustomDialog.getWindow();
                                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                layoutParams.copyFrom(window.getAttributes());
                                Display display = getWindowManager().getDefaultDisplay();
                                Point size = new Point();
                                display.getSize(size);
                                int screenWidth = size.x;
                                double d = screenWidth*0.85;
                                layoutParams.width = (int) d;
                                layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                                window.setAttributes(layoutParams);
                            }else {
                                final AlertDialog.Builder builder = new AlertDialog.Builder(OverTimeRequestActivity.this);
                                LayoutInflater inflater = getLayoutInflater();
                                final View customDialog = inflater.inflate(R.layout.alert_dialog, null);
                                builder.setView(customDialog);
                                builder.setCancelable(false);
                                TextView title = customDialog.findViewById(R.id.title);
                                TextView desc = customDialog.findViewById(R.id.desc);
                                TextView pos_btn = customDialog.findViewById(R.id.pos_btn);
                                TextView ngt_btn = customDialog.findViewById(R.id.ngt_btn);
                                ngt_btn.setVisibility(View.GONE);
                                title.setText(getResources().getString(R.string.app_name));
                                pos_btn.setText(getResources().getString(R.string.ok));
                                desc.setText(msg);
                                final AlertDialog finalCustomDialog = builder.create();
                                finalCustomDialog.show();
                                pos_btn.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        finalCustomDialog.dismiss();
                                    }
                                });
                                WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
                                Window window = finalCustomDialog.getWindow();
                                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                layoutParams.copyFrom(window.getAttributes());
                                Display display = getWindowManager().getDefaultDisplay();
                                Point size = new Point();
                                display.getSize(size);
                                int screenWidth = size.x;
                                double d = screenWidth*0.85;
                                layoutParams.width = (int) d;
                                layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                                window.setAttributes(layoutParams);
                            }

                        } catch (JSONException e) {
                        }
                    }
                }
            } else {
                Toast.makeText(OverTimeRequestActivity.this, "Cannot reach server", Toast.LENGTH_SHORT).show();
            }
            if (dialog != null) {
                dialog.dismiss();
            }
            super.onPostExecute(result);
        }
    }

    /**
     * Loads the work-calendar entries whose first and last dates bound the date picker. Entries
     * are stored in the order the server sends them.
     */
    public class DisableDaysApi extends AsyncTask<String,Integer,String> {
        String networkStatus;
        String response1;
        ACProgressFlower dialog = null;
        protected void onPreExecute() {
            // Clearing before the request means a failed or empty response leaves no bounds, so
            // the picker then allows any date.
            calDisableDatesResponses.clear();
            networkStatus = NetworkUtil.getConnectivityStatusString(OverTimeRequestActivity.this);
            dialog = new ACProgressFlower.Builder(OverTimeRequestActivity.this)
                    .direction(ACProgressConstant.DIRECT_CLOCKWISE)
                    .themeColor(Color.WHITE)
                    .fadeColor(Color.DKGRAY).build();
            dialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            if (!networkStatus.equalsIgnoreCase("Not connected to Internet")) {
                response1 = new JSONParser().getJSONFromUrl(params[0]);
                Log.i("TAG", "user response1:" + response1);
                return response1;
            }
            return "no internet";
        }

        protected void onPostExecute(final String result) {
            if (result != null) {
                if (result.equalsIgnoreCase("no internet")) {
                    Toast.makeText(OverTimeRequestActivity.this, "Connection error! please check the internet connection", Toast.LENGTH_SHORT).show();
                } else if (result.equals("")) {
                    Toast.makeText(OverTimeRequestActivity.this, "Cannot reach server", Toast.LENGTH_SHORT).show();
                } else {
                    Log.i("TAG", "onPostExecute: ");
                    JSONObject jsonObject1 = null;
                    try {
                        jsonObject1 = new JSONObject(result);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (jsonObject1 != null) {
                        try {
                            boolean status = jsonObject1.getBoolean("Status");
                            String msg = jsonObject1.getString("Message");
                            String msgar = jsonObject1.getString("MessageAr");
                            JSONObject jsnobject = jsonObject1.getJSONObject("Data");
                            // Entries are read from Data.GetWorkCalenderDetails. A missing
                            // parmDay, parmIsOpenClosed or parmTransDate throws into the empty
                            // catch and stops the loop, keeping the entries parsed so far.
                            JSONArray jsonArray = jsnobject.getJSONArray("GetWorkCalenderDetails");
                            for(int i=0; i<jsonArray.length(); i++){
                                CalDisableDatesResponse response = new CalDisableDatesResponse();
                                JSONObject jsonObject=jsonArray.getJSONObject(i);
                                response.setParmDay(jsonObject.getString("parmDay"));
                                response.setParmIsOpenClosed(jsonObject.getString("parmIsOpenClosed"));
                                response.setParmTransDate(jsonObject.getString("parmTransDate"));
                                // Append order is kept, so the date picker's range runs from the
                                // first parsed entry's date to the last one's.
                                calDisableDatesResponses.add(response);
                            }
                        } catch (JSONException e) {
                        }
                    }
                }
            } else {
                Toast.makeText(OverTimeRequestActivity.this, "Cannot reach server", Toast.LENGTH_SHORT).show();
            }
            if (dialog != null) {
                dialog.dismiss();
            }
            super.onPostExecute(result);
        }
    }
}
