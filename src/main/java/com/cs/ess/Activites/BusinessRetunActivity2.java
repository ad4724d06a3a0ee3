/*
 * Provides a screen for creating, viewing or editing a return-date request that is tied to an
 * earlier leave transaction. onCreate reads an optional list of existing requests from the
 * launching intent. A non-empty list switches the screen into view or edit mode, pre-filled from
 * the entry at "pos"; otherwise it starts blank in create mode. Two background tasks start at
 * once: permissionidApi loads the user's leave transactions for the reference popup, and
 * DisableDaysApi loads work-calendar dates, the last of which caps the date picker. initView
 * copies a chosen transaction into the form, and the create button validates the form and sends it
 * through CreateRequestApi, whose JSON Status decides whether the screen closes.
 */
package com.cs.ess.Activites;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cc.cloudist.acplibrary.ACProgressFlower;

import com.cs.ess.Adapter.RetunTypeAdapter;
import com.cs.ess.JSONParser;
import com.cs.ess.Models.CalDisableDatesResponse;
import com.cs.ess.Models.RetunTripDetailsResponce;
import com.cs.ess.Models.RetunTypeResponce;
import com.cs.ess.R;
import com.cs.ess.Utils.Constants;
import com.cs.ess.Utils.NetworkUtil;
import com.daasuu.bl.ArrowDirection;
import com.daasuu.bl.BubbleLayout;
import com.daasuu.bl.BubblePopupHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BusinessRetunActivity2 extends Activity {
    ImageView backbtn, datepiker, pluse;
    TextView leavetype, datetext, fromdatetext, todatetext;
    EditText name, personal_no, text_pid;
    LinearLayout personal_no_layout;
    RecyclerView listview;
    /**
     * Hold today's date each time the picker opens, then the date the user picked; mMonth is
     * zero-based, as in Calendar.
     */
    private int mYear;
    private int mMonth;
    /**
     * pos indexes retundetailsarray and picks the request shown in view or edit mode; it defaults
     * to 0 when the intent has no "pos".
     */
    private int mDay, pos, mendYear, mendMonth, mendDay;
    /**
     * These are static, so they outlive the instance; onDestroy clears them only while they still
     * point at this activity's own views.
     */
    public static RelativeLayout iddrowdron;
    public static RelativeLayout hidden_layout;
    /**
     * strreferid, strtransdate and strretundate are filled by Validation from the form and then
     * rewritten in place to MM-dd-yyyy by the create handler just before the URL is built.
     */
    String userId, strfromdate, strretundate, strreferid, strtransdate, requestid;
    Button create;
    /**
     * Both start at -1. initView reads alternate_pos as an index into both transaction lists, so
     * it must hold a valid position before initView runs.
     */
    public static int leave_pos = -1, alternate_pos = -1;
    SharedPreferences userPrefs;
    SharedPreferences.Editor userPrefsEditor;
    /**
     * leave_request is true when the intent carried a non-empty request list (view or edit mode);
     * medit keeps the button visible in that mode; approval shows the requester's name instead of
     * the signed-in user's.
     */
    boolean leave_request = false, medit = false, approval = false;
    RetunTypeAdapter madapter;
    Date checkInDate, checkoutDate;
    Boolean isToday = false;
    /**
     * Filled by DisableDaysApi; the picker reads only the date of the last entry, as its upper
     * bound.
     */
    ArrayList<CalDisableDatesResponse> calDisableDatesResponses = new ArrayList();
    /**
     * Holds the LEAVETRANSID of each entry in getretuntyresponcearray at the same index, so
     * initView can look ids up by position.
     */
    ArrayList<String> retuntypearry = new ArrayList();
    /**
     * Leave transactions parsed by permissionidApi; the reference popup's adapter is built over
     * this list on every tap.
     */
    ArrayList<RetunTypeResponce> getretuntyresponcearray = new ArrayList<>();
    /**
     * Replaced in onCreate by the "stores" intent extra; an empty list means create mode.
     */
    private ArrayList<RetunTripDetailsResponce> retundetailsarray = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.business_retun_activity);
        // The preferences supply UserId, Empname and personal_no; each read falls back to an empty
        // string when the key is absent.
        userPrefs = getSharedPreferences("USER_PREFS", MODE_PRIVATE);
        userPrefsEditor = userPrefs.edit();
        userId = userPrefs.getString("UserId", "");
        retuntypearry.clear();
        try {
            // If the extra is absent the cast yields null and size() throws; the catch below then
            // falls back to create mode with approval off.
            retundetailsarray = (ArrayList<RetunTripDetailsResponce>) getIntent().getSerializableExtra("stores");
            pos = getIntent().getIntExtra("pos", 0);
            medit = getIntent().getBooleanExtra("medit", false);
            approval = getIntent().getBooleanExtra("approval", false);
            if (retundetailsarray.size() == 0) {
                leave_request = false;
            } else {
                leave_request = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            leave_request = false;
            approval = false;
        }

        // userId is appended raw, so spaces are replaced by %20; for example "A B" becomes
        // "A%20B".
        String url = Constants.getretuntype + "?UserId=" + userId;
        url = url.replaceAll(" ", "%20");
        // execute runs onPreExecute at once on this thread, so the progress dialog appears before
        // the views are looked up; the parsed list arrives later, on the UI thread.
        new permissionidApi().execute(url);


        backbtn = (ImageView) findViewById(R.id.back_btn);
        datepiker = (ImageView) findViewById(R.id.datepiker);
        pluse = (ImageView) findViewById(R.id.plus);
        listview = (RecyclerView) findViewById(R.id.listview);
        fromdatetext = (TextView) findViewById(R.id.fromdatetext);
        todatetext = (TextView) findViewById(R.id.todatetext);
        text_pid = (EditText) findViewById(R.id.text_pid);
        leavetype = findViewById(R.id.leavetype);
        datetext = findViewById(R.id.datetext);
        iddrowdron = findViewById(R.id.iddrowdron);
        hidden_layout = findViewById(R.id.hidden_layout);
        personal_no_layout = findViewById(R.id.personal_no_layout);
        create = (Button) findViewById(R.id.create);
        name = findViewById(R.id.name);
        personal_no = findViewById(R.id.personal_no);


        // The picker applies an upper bound only if this load has finished and produced entries
        // before the date icon is tapped.
        new DisableDaysApi().execute(Constants.getcalDisabledays);

        backbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // View or edit mode. Without medit the screen is read-only: the button is hidden and the
        // reference field and date icon are disabled.
        if (leave_request) {
            if (!medit) {
                create.setVisibility(View.GONE);
                text_pid.setEnabled(false);
                datepiker.setEnabled(false);
            } else {
                create.setVisibility(View.VISIBLE);
            }
            // The label reads SAVE in both sub-cases; the same click handler runs and adds the
            // request id of the entry at pos.
            create.setText("SAVE");
            // Server dates arrive as month/day/year with a time and AM/PM marker and are shown as
            // day, short month name and year, the form that Validation and the create handler
            // parse back.
            SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss a", Locale.US);
            SimpleDateFormat outputFormat = new SimpleDateFormat("dd MMM yyyy", Locale.US);
            try {
                // All three parses come before any setText, so a failure in any one of them leaves
                // all three date fields unchanged.
                Date oneWayTripDate = sdf.parse(retundetailsarray.get(pos).getRETURNDATE());

                // getFromDate fills fromdatetext and getToDate fills todatetext, whatever the
                // local variable names say.
                Date todate = sdf.parse(retundetailsarray.get(pos).getFromDate());
                Date fromdate = sdf.parse(retundetailsarray.get(pos).getToDate());

                datetext.setText(outputFormat.format(oneWayTripDate));
                fromdatetext.setText(outputFormat.format(todate));
                todatetext.setText(outputFormat.format(fromdate));
            } catch (ParseException e) {
                e.printStackTrace();
            }

            text_pid.setText("" + retundetailsarray.get(pos).getREFTRANSID());
            leavetype.setText("" + retundetailsarray.get(pos).getLeave_Type());
            // In approval mode the requester of the request is shown and the personal-number row
            // is hidden; otherwise the signed-in user's own name and number come from preferences.
            if (approval) {
                name.setText("" + retundetailsarray.get(pos).getREQUESTER());
                personal_no_layout.setVisibility(View.GONE);
            } else {
                personal_no_layout.setVisibility(View.VISIBLE);
                name.setText("" + userPrefs.getString("Empname", ""));
                personal_no.setText("" + userPrefs.getString("personal_no", ""));
            }
        } else {
            // Create mode starts with only the user's name and number filled; the reference and
            // dates come later through initView and the picker.
            name.setText("" + userPrefs.getString("Empname", ""));
            personal_no.setText("" + userPrefs.getString("personal_no", ""));
            create.setText("CREATE");
        }

        // hidden_layout is made visible together with the reference popup; tapping it hides it
        // again.
        hidden_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hidden_layout.setVisibility(View.GONE);
            }
        });

        // Opens a bubble popup listing the loaded leave transactions just below the dropdown row.
        text_pid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    LayoutInflater inflater = LayoutInflater.from(BusinessRetunActivity2.this);
                    View dialogView = inflater.inflate(R.layout.branch_list_bubble, null);
                    BubbleLayout bubbleLayout = (BubbleLayout) dialogView;
                    final PopupWindow popupWindow = BubblePopupHelper.create(BusinessRetunActivity2.this, bubbleLayout);
                    hidden_layout.setVisibility(View.VISIBLE);

                    final ListView listView = (ListView) bubbleLayout.findViewById(R.id.branch_list);
                    RelativeLayout mlayout = (RelativeLayout) bubbleLayout.findViewById(R.id.layout);
                    // A new adapter is built over the current list on each tap, so transactions
                    // that loaded after an earlier tap appear the next time the popup opens.
                    madapter = new RetunTypeAdapter(BusinessRetunActivity2.this, getretuntyresponcearray, popupWindow);
                    listView.setAdapter(madapter);

                    // When there are more than five entries, the list container is capped at 200
                    // dp. On a density of 2.0 that is (int)(400 + 0.5) = 400 px; adding 0.5 before
                    // truncating rounds to the nearest pixel.
                    if (getretuntyresponcearray.size() > 5) {
                        DisplayMetrics metrics = getResources().getDisplayMetrics();
                        int fixheight = (int) ((200 * metrics.density) + 0.5f);
                        mlayout.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, fixheight));  //here changes the height
                    }

                    // The popup's top-left corner is placed at the row's left edge and at its top
                    // plus its height, so the popup sits directly under the row with its
                    // top-centre arrow pointing up at it.
                    int[] location = new int[2];
                    iddrowdron.getLocationOnScreen(location);
                    bubbleLayout.setArrowDirection(ArrowDirection.TOP_CENTER);
                    popupWindow.showAtLocation(iddrowdron, Gravity.NO_GRAVITY,
                            location[0], location[1] + iddrowdron.getHeight());

                } catch (Exception e) {
                    // Any error while inflating or showing the popup is only logged, and the
                    // screen stays as it was.
                    e.printStackTrace();
                }
            }
        });

        datepiker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A reference is required first because the picker's minimum date is read from
                // fromdatetext, which is filled when a transaction is chosen.
                if (text_pid.getText().toString().length() == 0) {
                    Constants.showOneButtonAlertDialog("Please select Reference Id", getResources().getString(R.string.app_name),
                            getResources().getString(R.string.ok), BusinessRetunActivity2.this);
                } else {
                    // Get Current Date
                    final Calendar c = Calendar.getInstance();
                    // The picker opens on today's date, and these fields are refreshed on every
                    // tap, so isToday below compares against the current day.
                    mYear = c.get(Calendar.YEAR);
                    mMonth = c.get(Calendar.MONTH);
                    mDay = c.get(Calendar.DAY_OF_MONTH);

                    DatePickerDialog datePickerDialog = new DatePickerDialog(BusinessRetunActivity2.this,
                            new DatePickerDialog.OnDateSetListener() {

                                @Override
                                public void onDateSet(DatePicker view, int year,
                                                      int monthOfYear, int dayOfMonth) {
                                    SimpleDateFormat inputFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                                    SimpleDateFormat outputFormat = new SimpleDateFormat("dd MMM yyyy", Locale.US);
                                    SimpleDateFormat outputDayFormat = new SimpleDateFormat("EEEE yyyy", Locale.US);

                                    // This comparison must happen before mYear, mMonth and mDay
                                    // are overwritten with the picked values just below.
                                    if (year == mYear && monthOfYear == mMonth && dayOfMonth == mDay) {
                                        isToday = true;
                                    } else {
                                        isToday = false;
                                    }
                                    mYear = year;
                                    mDay = dayOfMonth;
                                    mMonth = monthOfYear;
                                    Date date = null;
                                    try {
                                        // Calendar months are zero-based, hence the +1: day 5 with
                                        // monthOfYear 0 builds "5-1-" followed by the year, which
                                        // parses as January 5 and is shown as "05 Jan" and the
                                        // year.
                                        String inputDateStr = mDay + "-" + (mMonth + 1) + "-" + mYear;
                                        date = inputFormat.parse(inputDateStr);
                                        checkInDate = date;
                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    }
                                    String outputDateStr = outputFormat.format(date);
                                    outputDayFormat.format(date);
                                    datetext.setText(outputDateStr);
                                }
                            }, mYear, mMonth, mDay);

                    // The leave period's start date, as shown in fromdatetext, becomes the
                    // earliest selectable date; if that text does not parse, no minimum is set.
                    SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy", Locale.US);
                    Date reserveDate1 = null;

                    try {
                        reserveDate1 = sdf.parse(fromdatetext.getText().toString());
                    } catch (ParseException e) {

                        e.printStackTrace();
                    }

                    if (reserveDate1 != null) {
                        java.util.Calendar cal1 = java.util.Calendar.getInstance();
                        cal1.setTime(reserveDate1);
                        datePickerDialog.getDatePicker().setMinDate(cal1.getTimeInMillis());
                    }

                    // Only the last calendar entry is used, so the maximum is whatever date the
                    // server lists last; with no entries loaded there is no upper bound.
                    if (calDisableDatesResponses.size() != 0) {
                        Date reserveDate = null;
                        SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd'T'hh:mm:ss", Locale.US);
                        try {
                            reserveDate = fmt.parse(calDisableDatesResponses.get(calDisableDatesResponses.size() - 1).getParmTransDate());
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        java.util.Calendar cal = java.util.Calendar.getInstance();
                        cal.setTime(reserveDate);
                        datePickerDialog.getDatePicker().setMaxDate(cal.getTimeInMillis());
                    }
                    datePickerDialog.setTitle("Select Date");
                    datePickerDialog.show();
                }

            }
        });

        // Validates the form, checks connectivity, converts both dates from the display form to
        // MM-dd-yyyy and sends them as query parameters.
        create.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Validation()) {
                    // Only the exact status text "Not connected to Internet", ignoring case,
                    // blocks the request; any other status goes on to the network call.
                    if (NetworkUtil.getConnectivityStatusString(BusinessRetunActivity2.this).equalsIgnoreCase("Not connected to Internet")) {
                        Toast.makeText(BusinessRetunActivity2.this.getApplicationContext(), R.string.str_connection_error, Toast.LENGTH_SHORT).show();
                    } else {
                        // Edit mode sends the request id of the entry at pos; create mode sends an
                        // empty requestId parameter.
                        if (leave_request) {
                            SimpleDateFormat requiredformat = new SimpleDateFormat("MM-dd-yyyy", Locale.US);
                            SimpleDateFormat outputFormat = new SimpleDateFormat("dd MMM yyyy", Locale.US);
                            // Both dates are reformatted only after both parse, so if either parse
                            // fails the two fields are sent unchanged in their display form.
                            // Rewriting them in place is harmless, because Validation reloads them
                            // from the text views on every click.
                            try {
                                Date returndateshow = outputFormat.parse(strretundate);
                                Date transdateshow = outputFormat.parse(strtransdate);
                                strretundate = requiredformat.format(returndateshow);
                                strtransdate = requiredformat.format(transdateshow);
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            // transDate comes from fromdatetext, which holds the start of the
                            // chosen leave period, not a separate transaction date.
                            String str = Constants.getreturnCreate +
                                    "?returnDate=" + strretundate +
                                    "&transDate=" + strtransdate +
                                    "&refTransID=" + strreferid +
                                    "&userId=" + userId +
                                    "&requestId=" + retundetailsarray.get(pos).getREQUESTID();
                            // Each run of whitespace becomes a single %20; for example "a  b"
                            // becomes "a%20b".
                            String url = str.replaceAll("\\s+", "%20");
                            new CreateRequestApi().execute(url);
                            Log.i("TAG", "onClick: " + url);
                        } else {
                            SimpleDateFormat requiredformat = new SimpleDateFormat("MM-dd-yyyy", Locale.US);
                            SimpleDateFormat outputFormat = new SimpleDateFormat("dd MMM yyyy", Locale.US);
                            try {
                                Date returndateshow = outputFormat.parse(strretundate);
                                Date transdateshow = outputFormat.parse(strtransdate);
                                strretundate = requiredformat.format(returndateshow);
                                strtransdate = requiredformat.format(transdateshow);
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            String str = Constants.getreturnCreate +
                                    "?returnDate=" + strretundate +
                                    "&transDate=" + strtransdate +
                                    "&refTransID=" + strreferid +
                                    "&userId=" + userId +
                                    "&requestId=";
                            String url = str.replaceAll("\\s+", "%20");
                            new CreateRequestApi().execute(url);
                            Log.i("TAG", "onClick: " + url);
                        }
                    }
                }
            }
        });
    }


    @Override
    protected void onDestroy() {
        // Comparing contexts means only this instance's own views are released; a newer instance
        // that has already stored its views in these statics keeps them.
        if (iddrowdron != null && iddrowdron.getContext() == this) iddrowdron = null;
        if (hidden_layout != null && hidden_layout.getContext() == this) hidden_layout = null;
        super.onDestroy();
    }

    /**
     * Has the side effect of copying the three form values into the str fields that the create
     * handler then uses. The checks run in order (reference, period start, return date), and the
     * first empty one shows a dialog and returns false.
     */
    private boolean Validation() {
        strreferid = text_pid.getText().toString();
        strtransdate = fromdatetext.getText().toString();
        strretundate = datetext.getText().toString();

        if (strreferid.length() == 0) {
            Constants.showOneButtonAlertDialog("Please select Reference Id", getResources().getString(R.string.app_name),
                    getResources().getString(R.string.ok), BusinessRetunActivity2.this);
            return false;
        } else if (strtransdate.length() == 0) {
            Constants.showOneButtonAlertDialog("Please Select Date ", getResources().getString(R.string.app_name),
                    getResources().getString(R.string.ok), BusinessRetunActivity2.this);
            return false;
        } else if (strretundate.length() == 0) {
            Constants.showOneButtonAlertDialog("Please Select RetunDate ", getResources().getString(R.string.app_name),
                    getResources().getString(R.string.ok), BusinessRetunActivity2.this);
            return false;
        } else {
            return true;
        }
    }

    /**
     * Copies the transaction at alternate_pos into the form. The loop finds every entry whose id
     * equals the id at that position and shows its period, so when ids repeat the last match wins.
     * alternate_pos must be a valid index into both lists, or get throws.
     */
    public void initView() {
        text_pid.setText("" + getretuntyresponcearray.get(alternate_pos).getLEAVETRANSID());
        leavetype.setText("" + getretuntyresponcearray.get(alternate_pos).getLeaveType());

        for (int i = 0; i < getretuntyresponcearray.size(); i++) {
            if (retuntypearry.get(alternate_pos).equals(getretuntyresponcearray.get(i).getLEAVETRANSID())) {

                SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss a", Locale.US);
                SimpleDateFormat outputFormat = new SimpleDateFormat("dd MMM yyyy", Locale.US);
                try {
                    Date todate = sdf.parse(getretuntyresponcearray.get(i).getFROMDATE());
                    Date fromdate = sdf.parse(getretuntyresponcearray.get(i).getTODATE());

                    // fromdatetext gets FROMDATE and todatetext gets TODATE; fromdatetext later
                    // becomes the picker's minimum and the transDate parameter.
                    fromdatetext.setText("" + outputFormat.format(todate));
                    todatetext.setText("" + outputFormat.format(fromdate));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * onPreExecute records connectivity and shows the progress dialog on the UI thread,
     * doInBackground fetches the URL with JSONParser on a worker thread, and onPostExecute turns
     * the JSON reply into a dialog or a short message.
     */
    public class CreateRequestApi extends AsyncTask<String, Integer, String> {
        ACProgressFlower dialog = null;
        String networkStatus, response1;

        @Override
        protected void onPreExecute() {
            networkStatus = NetworkUtil.getConnectivityStatusString(BusinessRetunActivity2.this);
            dialog = new ACProgressFlower.Builder(BusinessRetunActivity2.this)
                    .direction(100)
                    .themeColor(Color.WHITE)
                    .fadeColor(Color.DKGRAY).build();
            dialog.show();
        }

        protected String doInBackground(String... args) {
            // Uses the status captured in onPreExecute, so a connection lost after that point is
            // not detected here; the sentinel "no internet" is returned instead of a body.
            if (!networkStatus.equalsIgnoreCase("Not connected to Internet")) {
                String url = args[0];
                JSONParser jParser = new JSONParser();
                response1 = jParser.getJSONFromUrl(url);
                Log.i("TAG", "user response1:" + response1);
                return response1;
            } else {
                return "no internet";
            }
        }

        @Override
        protected void onPostExecute(String response) {
            // A null or empty body is reported as "Cannot reach server"; the sentinel produces the
            // connection-error message instead.
            if (response != null) {

                if (response.equalsIgnoreCase("no internet")) {
                    Toast.makeText(BusinessRetunActivity2.this, "Connection error! please check the internet connection", Toast.LENGTH_SHORT).show();

                } else {
                    if (response.equals("")) {
                        Toast.makeText(BusinessRetunActivity2.this, "Cannot reach server", Toast.LENGTH_SHORT).show();
                    } else {
                        Log.i("TAG", "onPostExecute: ");
                        JSONObject jobj = null;
                        try {
                            jobj = new JSONObject(response);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (jobj != null) {
                            try {
                                // Status and Message are both required; a missing key throws and
                                // the catch below reports an unexpected response.
                                final boolean status = jobj.getBoolean("Status");
                                String message = jobj.getString("Message");
                                // The value is unused, but if "MessageAr" is missing, getString
                                // throws. The catch below then shows a short message instead of the
                                // dialog, even when Status and Message are present.
                                jobj.getString("MessageAr");

                                // Both branches show the same custom dialog with the server's
                                // Message and a single OK button; they differ only in what OK
                                // does.
                                if (status) {
                                    final AlertDialog.Builder builder = new AlertDialog.Builder(BusinessRetunActivity2.this);
                                    View dialogView = getLayoutInflater().inflate(R.layout.alert_dialog, null);
                                    builder.setView(dialogView);
                                    builder.setCancelable(false);

                                    TextView title = (TextView) dialogView.findViewById(R.id.title);
                                    TextView desc = (TextView) dialogView.findViewById(R.id.desc);
                                    TextView pos_btn = (TextView) dialogView.findViewById(R.id.pos_btn);
                                    TextView ngt_btn = (TextView) dialogView.findViewById(R.id.ngt_btn);
                                    ngt_btn.setVisibility(View.GONE);

                                    title.setText(getResources().getString(R.string.app_name));
                                    pos_btn.setText(getResources().getString(R.string.ok));
                                    desc.setText(message);

                                    final AlertDialog finalCustomDialog = builder.create();
                                    finalCustomDialog.show();
                                    pos_btn.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            // On success, OK resets Constants.mreturn_submit to -1
                                            // and closes this screen, so the user returns to the
                                            // previous one.
                                            Constants.mreturn_submit = -1;
                                            finalCustomDialog.dismiss();
                                            finish();
                                        }
                                    });

                                    // The dialog's background is made transparent so the custom
                                    // layout's own look shows, and its width is set to 85% of the
                                    // display, for example (int)(1080 * 0.85) = 918 px; the height
                                    // wraps the content.
                                    WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                                    Window window = finalCustomDialog.getWindow();
                                    window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                    lp.copyFrom(window.getAttributes());
                                    Display display = getWindowManager().getDefaultDisplay();
                                    Point size = new Point();

                                    display.getSize(size);
                                    int width = size.x;

                                    lp.width = (int) (width * 0.85);
                                    lp.height = FrameLayout.LayoutParams.WRAP_CONTENT;
                                    window.setAttributes(lp);

                                } else {
                                    final AlertDialog.Builder builder = new AlertDialog.Builder(BusinessRetunActivity2.this);
                                    View dialogView = getLayoutInflater().inflate(R.layout.alert_dialog, null);
                                    builder.setView(dialogView);
                                    builder.setCancelable(false);

                                    TextView title = (TextView) dialogView.findViewById(R.id.title);
                                    TextView desc = (TextView) dialogView.findViewById(R.id.desc);
                                    TextView pos_btn = (TextView) dialogView.findViewById(R.id.pos_btn);
                                    TextView ngt_btn = (TextView) dialogView.findViewById(R.id.ngt_btn);
                                    ngt_btn.setVisibility(View.GONE);

                                    title.setText(getResources().getString(R.string.app_name));
                                    pos_btn.setText(getResources().getString(R.string.ok));
                                    desc.setText(message);

                                    final AlertDialog finalCustomDialog = builder.create();
                                    finalCustomDialog.show();
                                    pos_btn.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            finalCustomDialog.dismiss();
                                        }
                                    });

                                    WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                                    Window window = finalCustomDialog.getWindow();
                                    window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                    lp.copyFrom(window.getAttributes());
                                    Display display = getWindowManager().getDefaultDisplay();
                                    Point size = new Point();

                                    display.getSize(size);
                                    int width = size.x;

                                    lp.width = (int) (width * 0.85);
                                    lp.height = FrameLayout.LayoutParams.WRAP_CONTENT;
                                    window.setAttributes(lp);
                                }
                            } catch (JSONException e) {
                                // an unexpected reply is reported with a short message
                                e.printStackTrace();
                                Toast.makeText(BusinessRetunActivity2.this, "Unexpected response from server", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }
            } else {
                Toast.makeText(BusinessRetunActivity2.this, "Cannot reach server", Toast.LENGTH_SHORT).show();
            }
            // The progress dialog is dismissed on every path, after the reply has been handled.
            if (dialog != null) {
                dialog.dismiss();
            }
            super.onPostExecute(response);
        }
    }


    /**
     * Loads the signed-in user's leave transactions into getretuntyresponcearray and their ids
     * into retuntypearry; both lists are read later by the reference popup and by initView.
     */
    public class permissionidApi extends AsyncTask<String, Integer, String> {
        ACProgressFlower dialog = null;
        String networkStatus, response;

        @Override
        protected void onPreExecute() {
            // Only the id list is cleared here, before the new ids are added.
            retuntypearry.clear();
            networkStatus = NetworkUtil.getConnectivityStatusString(BusinessRetunActivity2.this);
            dialog = new ACProgressFlower.Builder(BusinessRetunActivity2.this)
                    .direction(100)
                    .themeColor(Color.WHITE)
                    .fadeColor(Color.DKGRAY).build();
            dialog.show();
        }

        protected String doInBackground(String... args) {
            if (!networkStatus.equalsIgnoreCase("Not connected to Internet")) {
                String url = args[0];
                JSONParser jParser = new JSONParser();
                response = jParser.getJSONFromUrl(url);
                Log.i("TAG", "user response:" + response);
                return response;
            } else {
                return "no internet";
            }
        }

        @Override
        protected void onPostExecute(String response) {
            if (response != null) {
                if (response.equalsIgnoreCase("no internet")) {
                    Toast.makeText(BusinessRetunActivity2.this, "Connection error! please check the internet connection", Toast.LENGTH_SHORT).show();
                } else {
                    if (response.equals("")) {
                        Toast.makeText(BusinessRetunActivity2.this, "Cannot reach server", Toast.LENGTH_SHORT).show();
                    } else {
                        Log.i("TAG", "onPostExecute: ");
                        JSONObject jobj = null;
                        try {
                            jobj = new JSONObject(response);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (jobj != null) {
                            try {
                                // These values are discarded, but each key must be present; if one
                                // is missing, the jump to the catch skips parsing the list
                                // entirely.
                                jobj.getBoolean("Status");
                                jobj.getString("Message");
                                jobj.getString("MessageAr");

                                JSONObject Dataobj = jobj.getJSONObject("Data");
                                JSONArray jsonarray = Dataobj.getJSONArray("GetEmplReturnDateTransaction");
                                // If an item lacks a field, parsing stops there; entries added
                                // before it stay in both lists and later ones are dropped.
                                for (int i = 0; i < jsonarray.length(); i++) {
                                    JSONObject obj = jsonarray.getJSONObject(i);
                                    RetunTypeResponce retunTypeResponce = new RetunTypeResponce();
                                    retunTypeResponce.setLEAVETRANSID(obj.getString("LEAVETRANSID"));
                                    retunTypeResponce.setFROMDATE(obj.getString("FROMDATE"));
                                    retunTypeResponce.setTODATE(obj.getString("TODATE"));
                                    retunTypeResponce.setLeaveType(obj.getString("LeaveType"));
                                    getretuntyresponcearray.add(retunTypeResponce);
                                    // The id is read back at index i, which matches the entry just
                                    // added only while getretuntyresponcearray started this loop
                                    // empty, keeping the two lists aligned.
                                    retuntypearry.add(getretuntyresponcearray.get(i).getLEAVETRANSID());
                                }
                                LinearLayoutManager llm = new LinearLayoutManager(BusinessRetunActivity2.this);
                                llm.setOrientation(LinearLayoutManager.VERTICAL);
                            } catch (JSONException e) {
                                // missing fields are ignored silently
                            }
                        }
                    }
                }
            } else {
                Toast.makeText(BusinessRetunActivity2.this, "Cannot reach server", Toast.LENGTH_SHORT).show();
            }
            if (dialog != null) {
                dialog.dismiss();
            }
            super.onPostExecute(response);
        }
    }

    /**
     * Loads the work-calendar entries into calDisableDatesResponses after clearing it, so a
     * repeated load replaces the earlier entries instead of appending to them.
     */
    public class DisableDaysApi extends AsyncTask<String, Integer, String> {
        ACProgressFlower dialog = null;
        String networkStatus, response1;

        @Override
        protected void onPreExecute() {
            calDisableDatesResponses.clear();
            networkStatus = NetworkUtil.getConnectivityStatusString(BusinessRetunActivity2.this);
            dialog = new ACProgressFlower.Builder(BusinessRetunActivity2.this)
                    .direction(100)
                    .themeColor(Color.WHITE)
                    .fadeColor(Color.DKGRAY).build();
            dialog.show();
        }

        protected String doInBackground(String... args) {
            if (!networkStatus.equalsIgnoreCase("Not connected to Internet")) {
                String url = args[0];
                JSONParser jParser = new JSONParser();
                response1 = jParser.getJSONFromUrl(url);
                Log.i("TAG", "user response1:" + response1);
                return response1;
            } else {
                return "no internet";
            }
        }

        @Override
        protected void onPostExecute(String response) {
            if (response != null) {

                if (response.equalsIgnoreCase("no internet")) {
                    Toast.makeText(BusinessRetunActivity2.this, "Connection error! please check the internet connection", Toast.LENGTH_SHORT).show();

                } else {
                    if (response.equals("")) {
                        Toast.makeText(BusinessRetunActivity2.this, "Cannot reach server", Toast.LENGTH_SHORT).show();
                    } else {
                        Log.i("TAG", "onPostExecute: ");
                        JSONObject jobj = null;
                        try {
                            jobj = new JSONObject(response);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (jobj != null) {
                            try {
                                // As in permissionidApi, a missing Status, Message or MessageAr
                                // key skips the whole calendar list, leaving it empty and the
                                // picker without an upper bound.
                                jobj.getBoolean("Status");
                                jobj.getString("Message");
                                jobj.getString("MessageAr");

                                JSONObject Dataobj = jobj.getJSONObject("Data");
                                JSONArray jsonarray = Dataobj.getJSONArray("GetWorkCalenderDetails");
                                // Each entry keeps parmDay, parmIsOpenClosed and parmTransDate as
                                // strings; the picker parses parmTransDate in the
                                // yyyy-MM-dd'T'hh:mm:ss form.
                                for (int i = 0; i < jsonarray.length(); i++) {
                                    CalDisableDatesResponse calDisableDatesResponse = new CalDisableDatesResponse();
                                    JSONObject obj = jsonarray.getJSONObject(i);
                                    calDisableDatesResponse.setParmDay(obj.getString("parmDay"));
                                    calDisableDatesResponse.setParmIsOpenClosed(obj.getString("parmIsOpenClosed"));
                                    calDisableDatesResponse.setParmTransDate(obj.getString("parmTransDate"));
                                    calDisableDatesResponses.add(calDisableDatesResponse);
                                }
                            } catch (JSONException e) {
                                // missing fields are ignored silently
                            }
                        }
                    }
                }
            } else {
                Toast.makeText(BusinessRetunActivity2.this, "Cannot reach server", Toast.LENGTH_SHORT).show();
            }
            if (dialog != null) {
                dialog.dismiss();
            }
            super.onPostExecute(response);
        }
    }


    /**
     * Follows the same fetch-and-report flow as CreateRequestApi: the connectivity check in
     * onPreExecute, the sentinel for no internet, and the Status and Message reply.
     */
    public class SubmitRequestApi extends AsyncTask<String, Integer, String> {
        ACProgressFlower dialog = null;
        String networkStatus, response;

        @Override
        protected void onPreExecute() {
            networkStatus = NetworkUtil.getConnectivityStatusString(BusinessRetunActivity2.this);
            dialog = new ACProgressFlower.Builder(BusinessRetunActivity2.this)
                    .direction(100)
                    .themeColor(Color.WHITE)
                    .fadeColor(Color.DKGRAY).build();
            dialog.show();
        }

        protected String doInBackground(String... args) {
            // As in the other tasks, the connectivity status was captured before the request
            // started, on the UI thread.
            if (!networkStatus.equalsIgnoreCase("Not connected to Internet")) {
                String url = args[0];
                JSONParser jParser = new JSONParser();
                response = jParser.getJSONFromUrl(url);
                Log.i("TAG", "user response:" + response);
                return response;
            } else {
                return "no internet";
            }
        }

        @Override
        protected void onPostExecute(String response) {
            if (response != null) {

                if (response.equalsIgnoreCase("no internet")) {
                    Toast.makeText(BusinessRetunActivity2.this, "Connection error! please check the internet connection", Toast.LENGTH_SHORT).show();

                } else {
                    if (response.equals("")) {
                        Toast.makeText(BusinessRetunActivity2.this, "Cannot reach server", Toast.LENGTH_SHORT).show();
                    } else {
                        Log.i("TAG", "onPostExecute: ");
                        JSONObject jobj = null;
                        try {
                            jobj = new JSONObject(response);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (jobj != null) {
                            try {
                                // Status, Message and MessageAr are all required; any missing key
                                // lands in the catch and shows the unexpected-response message
                                // instead of a dialog.
                                final boolean status = jobj.getBoolean("Status");
                                String message = jobj.getString("Message");
                                jobj.getString("MessageAr");

                                // Both outcomes show the server's Message in a dialog of the same
                                // layout, with only an OK button.
                                if (status) {
                                    final AlertDialog.Builder builder = new AlertDialog.Builder(BusinessRetunActivity2.this);
                                    View dialogView = getLayoutInflater().inflate(R.layout.alert_dialog, null);
                                    builder.setView(dialogView);
                                    builder.setCancelable(false);

                                    TextView title = (TextView) dialogView.findViewById(R.id.title);
                                    TextView desc = (TextView) dialogView.findViewById(R.id.desc);
                                    TextView pos_btn = (TextView) dialogView.findViewById(R.id.pos_btn);
                                    TextView ngt_btn = (TextView) dialogView.findViewById(R.id.ngt_btn);
                                    ngt_btn.setVisibility(View.GONE);

                                    title.setText(getResources().getString(R.string.app_name));
                                    pos_btn.setText(getResources().getString(R.string.ok));
                                    desc.setText(message);

                                    final AlertDialog finalCustomDialog = builder.create();
                                    finalCustomDialog.show();
                                    pos_btn.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            // On success, OK dismisses the dialog and closes the
                                            // screen, without touching Constants.mreturn_submit.
                                            finalCustomDialog.dismiss();
                                            finish();
                                        }
                                    });

                                    WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                                    Window window = finalCustomDialog.getWindow();
                                    window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                    lp.copyFrom(window.getAttributes());
                                    Display display = getWindowManager().getDefaultDisplay();
                                    Point size = new Point();

                                    display.getSize(size);
                                    int width = size.x;

                                    // The dialog is sized the same way as in CreateRequestApi: 85%
                                    // of the display width, with the height wrapping the content.
                                    lp.width = (int) (width * 0.85);
                                    lp.height = FrameLayout.LayoutParams.WRAP_CONTENT;
                                    window.setAttributes(lp);

                                } else {
                                    final AlertDialog.Builder builder = new AlertDialog.Builder(BusinessRetunActivity2.this);
                                    View dialogView = getLayoutInflater().inflate(R.layout.alert_dialog, null);
                                    builder.setView(dialogView);
                                    builder.setCancelable(false);

                                    TextView title = (TextView) dialogView.findViewById(R.id.title);
                                    TextView desc = (TextView) dialogView.findViewById(R.id.desc);
                                    TextView pos_btn = (TextView) dialogView.findViewById(R.id.pos_btn);
                                    TextView ngt_btn = (TextView) dialogView.findViewById(R.id.ngt_btn);
                                    ngt_btn.setVisibility(View.GONE);

                                    title.setText(getResources().getString(R.string.app_name));
                                    pos_btn.setText(getResources().getString(R.string.ok));
                                    desc.setText(message);

                                    final AlertDialog finalCustomDialog = builder.create();
                                    finalCustomDialog.show();
                                    pos_btn.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            // On failure, OK only dismisses the dialog, and the
                                            // screen stays open with its current values.
                                            finalCustomDialog.dismiss();
                                        }
                                    });

                                    WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                                    Window window = finalCustomDialog.getWindow();
                                    window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                    lp.copyFrom(window.getAttributes());
                                    Display display = getWindowManager().getDefaultDisplay();
                                    Point size = new Point();

                                    display.getSize(size);
                                    int width = size.x;

                                    lp.width = (int) (width * 0.85);
                                    lp.height = FrameLayout.LayoutParams.WRAP_CONTENT;
                                    window.setAttributes(lp);
                                }
                            } catch (JSONException e) {
                                // an unexpected reply is reported with a short message
                                e.printStackTrace();
                                Toast.makeText(BusinessRetunActivity2.this, "Unexpected response from server", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }
            } else {
                Toast.makeText(BusinessRetunActivity2.this, "Cannot reach server", Toast.LENGTH_SHORT).show();
            }
            // Dismissing here covers every outcome, including the null, empty and no-internet
            // cases.
            if (dialog != null) {
                dialog.dismiss();
            }
            super.onPostExecute(response);
        }
    }

}
