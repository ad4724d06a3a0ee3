/*
 * Creates, shows or edits a leave request. onCreate picks the mode from the intent extras and
 * fills the fields from the chosen LeaveRequestGetResponse, or from the stored user and today's
 * date. In new or edit mode it starts three LookupApi requests that fill leaveIds,
 * leaveBalanceResponses and employeeDetails. The leave-type bubble and the alternate-employee
 * dialog read those lists when tapped, and initView1 is called back with alternate_pos set so it
 * can copy the pick into the form. The static date helpers hold the single dd MMM yyyy display
 * format and are shared with HourlyLeaveRequestActivity2.
 */
package com.cs.ess.Activites;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.cs.ess.Models.AlternateEmpResponse;
import com.cs.ess.Models.LeaveBalanceResponse;
import com.cs.ess.Models.LeaveRequestGetResponse;
import com.cs.ess.Models.LeaveRequestResponse;
import com.cs.ess.R;
import com.cs.ess.SearchDialogs.CustomDialogAlternateEmp;
import com.cs.ess.Utils.Constants;
import com.cs.ess.Utils.ServerCall;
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
 * Screen for a leave request. An empty or missing "stores" list opens a blank new request.
 * Otherwise the record at "pos" is shown, editable when "medit" is set, and with the requester's
 * name when "approval" is set.
 */
public class LeaveRequestActivity extends AppCompatActivity {

    /**
     * The cover shown behind the leave-type bubble; a tap on it hides it again. Because the field
     * is static, it refers to the view of the most recently created instance.
     */
    public static RelativeLayout hidden_layout;
    /** The row of the alternate-employee dialog that AlternateEmpAdapter passes to initView1. */
    public static int alternate_pos = -1;

    ImageView backbtn, mattachment;
    EditText name, personal_no, edit_requestid, notes;
    TextView leavetype, leave_balance, fromdate, todate, alternate_employee_name;
    LinearLayout personal_no_layout;
    RelativeLayout request_id;
    Button create;
    SharedPreferences userPrefs;
    /**
     * str_alternate_emp_pn starts empty, so a request with no alternate employee sends an empty
     * _alternativeEmployee.
     */
    String userid, str_alternate_emp_pn = "";
    private ArrayList<LeaveRequestGetResponse> leavedetailsarray;
    int pos;
    boolean leave_request = false, medit = false, approval = false;
    ArrayList<LeaveRequestResponse> leaveIds = new ArrayList<>();
    ArrayList<LeaveBalanceResponse> leaveBalanceResponses = new ArrayList<>();
    ArrayList<AlternateEmpResponse.EmployeeDetails> employeeDetails = new ArrayList<>();
    /**
     * Names shown in the alternate-employee dialog, rebuilt from employeeDetails each time it
     * opens; initView1 indexes this list with alternate_pos.
     */
    ArrayList<String> alternate = new ArrayList<>();
    /**
     * The bubble opened by popupUnder; only the latest one is kept.
     */
    PopupWindow pop;
    CustomDialogAlternateEmp customDialogAlternateEmp;
    /**
     * The on-screen date form; both request screens use it to format and parse displayed dates.
     */
    static final SimpleDateFormat shown = new SimpleDateFormat("dd MMM yyyy", Locale.US);

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.leave_activity);

        leavedetailsarray = (ArrayList<LeaveRequestGetResponse>) getIntent().getSerializableExtra("stores");
        // Null and empty lists both mean a new request.
        leave_request = leavedetailsarray != null && leavedetailsarray.size() != 0;
        pos = getIntent().getIntExtra("pos", 0);
        medit = getIntent().getBooleanExtra("medit", false);
        approval = getIntent().getBooleanExtra("approval", false);
        backbtn = findViewById(R.id.back_btn);
        mattachment = findViewById(R.id.attactment);
        name = findViewById(R.id.name);
        personal_no = findViewById(R.id.personal_no);
        personal_no_layout = findViewById(R.id.personal_no_layout);
        request_id = findViewById(R.id.request_id);
        edit_requestid = findViewById(R.id.edit_requestid);
        leavetype = findViewById(R.id.leavetype);
        leave_balance = findViewById(R.id.leave_balance);
        fromdate = findViewById(R.id.fromdate);
        todate = findViewById(R.id.todate);
        alternate_employee_name = findViewById(R.id.alternate_employee_name);
        notes = findViewById(R.id.notes);
        create = findViewById(R.id.create);
        hidden_layout = findViewById(R.id.hidden_layout);
        userPrefs = getSharedPreferences("USER_PREFS", Context.MODE_PRIVATE);
        userid = userPrefs.getString("UserId", "");

        // hidden_layout starts hidden and appears only under a bubble opened by popupUnder.
        hidden_layout.setVisibility(View.GONE);
        hidden_layout.setOnClickListener(v -> hidden_layout.setVisibility(View.GONE));
        backbtn.setOnClickListener(v -> finish());

        if (leave_request) {
            LeaveRequestGetResponse leave = leavedetailsarray.get(pos);
            // Read-only view: the save button is removed and every input is disabled, so taps on
            // them do nothing.
            if (!medit) {
                create.setVisibility(View.GONE);
                leavetype.setEnabled(false);
                fromdate.setEnabled(false);
                todate.setEnabled(false);
                alternate_employee_name.setEnabled(false);
                notes.setEnabled(false);
            }
            create.setText("SAVE");
            request_id.setVisibility(View.VISIBLE);
            edit_requestid.setText(leave.getLEAVEREQUESTID());
            leavetype.setText(leave.getLEAVEID());
            leave_balance.setText(leave.getLEAVEBALANCE());
            fromdate.setText(showDate(leave.getFROMDATE()));
            todate.setText(showDate(leave.getTODATE()));
            alternate_employee_name.setText(leave.getALTERNATIVEEMPLOYEENAME());
            // The stored personnel number is kept, so saving without touching the alternate field
            // sends the same alternate again.
            str_alternate_emp_pn = leave.getALTERNATIVEEMPLOYEEPN();
            notes.setText(leave.getNOTES());
            if (approval) {
                name.setText(leave.getREQUESTER());
                personal_no_layout.setVisibility(View.GONE);
            } else {
                name.setText(userPrefs.getString("Empname", ""));
                personal_no.setText(userPrefs.getString("personal_no", ""));
            }
        } else {
            name.setText(userPrefs.getString("Empname", ""));
            personal_no.setText(userPrefs.getString("personal_no", ""));
            mattachment.setVisibility(View.GONE);
            request_id.setVisibility(View.GONE);
            // A new request starts as a one-day leave on today, which passes the check that the to
            // date is not before the from date.
            String today = shown.format(Calendar.getInstance().getTime());
            fromdate.setText(today);
            todate.setText(today);
        }

        mattachment.setOnClickListener(v -> {
            Intent intent = new Intent(this, medit ? LeaveAttachmentActivity.class : ViewAttachmentActivity.class);
            // Reachable only for an existing record, because a new request hides this button and
            // has no list.
            intent.putExtra("requestid", leavedetailsarray.get(pos).getLEAVEREQUESTID());
            intent.putExtra("requesttype", "LeaveRequest");
            startActivity(intent);
        });
        fromdate.setOnClickListener(v -> pickDate(this, fromdate));
        todate.setOnClickListener(v -> pickDate(this, todate));
        leavetype.setOnClickListener(v -> pickLeaveType());
        // The name list is rebuilt from employeeDetails on each tap, because the dialog's search
        // filters alternate in place. The current text goes to the dialog together with the field
        // set as its clicked view.
        alternate_employee_name.setOnClickListener(v -> {
            alternate.clear();
            for (AlternateEmpResponse.EmployeeDetails employee : employeeDetails) {
                alternate.add(employee.getNAME());
            }
            customDialogAlternateEmp = new CustomDialogAlternateEmp(this, alternate, employeeDetails,
                    alternate_employee_name.getText().toString(), false).setClickedView(alternate_employee_name);
            customDialogAlternateEmp.show();
        });
        create.setOnClickListener(v -> {
            if (Validation()) {
                // leaveRequestId is empty for a new request and holds the record's id when saving;
                // both dates go out as MM-dd-yyyy through sentDate.
                String url = Constants.getleaveupate + "?_leaveId=" + leavetype.getText() + "&_fromDate=" + sentDate(fromdate)
                        + "&_toDate=" + sentDate(todate) + "&_alternativeEmployee=" + str_alternate_emp_pn
                        + "&_notes=" + Uri.encode(notes.getText().toString()) + "&_userid=" + userid
                        + "&leaveRequestId=" + (leave_request ? leavedetailsarray.get(pos).getLEAVEREQUESTID() : "");
                // Notes are already encoded, so this only turns whitespace runs in the leave type
                // id, the dates or the personnel number into %20.
                url = url.replaceAll("\\s+", "%20");
                Log.i("TAG", "onClick: " + url);
                new ServerCall(this) {
                    @Override
                    protected void done(String message, JSONObject json) {
                        showMessage(activity, message, () -> {
                            Constants.mleave_submit = -1;
                            finish();
                        });
                    }
                }.execute(url);
            }
        });

        // The lookups run only when the form can be edited; each one fills its own list.
        if (!leave_request || medit) {
            // Leave type ids for the type bubble.
            new LookupApi("GetLeaveIdDetails") {
                @Override
                void row(JSONObject row) throws JSONException {
                    LeaveRequestResponse leaveId = new LeaveRequestResponse();
                    leaveId.setLEAVEID(row.getString("LEAVEID"));
                    leaveIds.add(leaveId);
                }
            }.execute(Constants.getleave);
            // Balances per leave type, matched to the picked type by LeaveTypeId in pickLeaveType.
            new LookupApi("GetEmployeeBalanceDetails") {
                @Override
                void row(JSONObject row) throws JSONException {
                    LeaveBalanceResponse balance = new LeaveBalanceResponse();
                    balance.setLeaveTypeId(row.getString("LeaveTypeId"));
                    balance.setTotalleaveBalance(row.getString("TotalleaveBalance"));
                    leaveBalanceResponses.add(balance);
                }
            }.execute(Constants.getLeaveBalance + "?_userid=" + userid);
            // Candidate alternates; initView1 maps a picked name back to its PERSONNELNUMBER.
            new LookupApi("EmployeeDetails") {
                @Override
                void row(JSONObject row) throws JSONException {
                    AlternateEmpResponse.EmployeeDetails employee = new AlternateEmpResponse.EmployeeDetails();
                    employee.setPERSONNELNUMBER(row.getString("PERSONNELNUMBER"));
                    employee.setNAME(row.getString("NAME"));
                    employeeDetails.add(employee);
                }
            }.execute(Constants.getAlterateget + "?_userId=" + userid);
        }
    }

    /** Opens the leave types in a bubble under the field; a tap shows that type and its balance. */
    private void pickLeaveType() {
        // types is rebuilt on each tap, so it lists whatever leaveIds holds at that moment, which
        // is nothing before the lookup returns.
        final ArrayList<String> types = new ArrayList<>();
        for (LeaveRequestResponse leaveId : leaveIds) {
            types.add(leaveId.getLEAVEID());
        }
        ListView list = popupUnder(leavetype);
        list.setAdapter(new ArrayAdapter<>(this, R.layout.branch_list_child, R.id.branch_name, types));
        list.setOnItemClickListener((AdapterView<?> parent, View view, int position, long id) -> {
            hidden_layout.setVisibility(View.GONE);
            leavetype.setText(types.get(position));
            // Cleared first so that a type with no balance row shows blank; if several rows match,
            // the last one wins because the loop does not stop.
            leave_balance.setText("");
            for (LeaveBalanceResponse balance : leaveBalanceResponses) {
                if (balance.getLeaveTypeId().equals(types.get(position))) {
                    leave_balance.setText(balance.getTotalleaveBalance());
                }
            }
            // The cover and the bubble are both closed after a pick.
            pop.dismiss();
        });
    }

    /** Shows a branch_list_bubble under the field, with hidden_layout behind it, and returns its list. */
    private ListView popupUnder(TextView field) {
        BubbleLayout bl = (BubbleLayout) LayoutInflater.from(this).inflate(R.layout.branch_list_bubble, null);
        // pop is replaced on every call, so only the latest bubble can be dismissed through it.
        pop = BubblePopupHelper.create(this, bl);
        hidden_layout.setVisibility(View.VISIBLE);
        int[] location = new int[2];
        field.getLocationOnScreen(location);
        bl.setArrowDirection(ArrowDirection.TOP_CENTER);
        // location is the field's top-left corner on screen, so adding its height puts the
        // bubble's top edge just below the field, with the TOP_CENTER arrow pointing up at it.
        pop.showAtLocation(field, Gravity.NO_GRAVITY, location[0], location[1] + field.getHeight());
        return bl.findViewById(R.id.branch_list);
    }

    /** A date picker on the field's "dd MMM yyyy" date; the picked date goes back into the field. */
    static void pickDate(Context context, final TextView field) {
        // Text that does not parse leaves the picker on today.
        final Calendar c = Calendar.getInstance();
        Date date = parse(field);
        if (date != null) {
            c.setTime(date);
        }
        DatePickerDialog datePickerDialog = new DatePickerDialog(context, (DatePicker view, int year, int month, int day) -> {
            // DatePicker's month is zero-based, the same as Calendar's, so it can be set directly.
            c.set(year, month, day);
            field.setText(shown.format(c.getTime()));
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.setTitle("Select Date");
        datePickerDialog.show();
    }

    /**
     * Takes the employee picked in the alternate-employee dialog, whose search filters alternate in
     * place, and their personnel number.
     */
    public void initView1() {
        // alternate_pos indexes the possibly filtered alternate list, not employeeDetails, so the
        // personnel number is found by name. With duplicate names the last match wins, and a name
        // that is not found keeps the previous number.
        alternate_employee_name.setText(alternate.get(alternate_pos));
        for (AlternateEmpResponse.EmployeeDetails employee : employeeDetails) {
            if (employee.getNAME().equals(alternate.get(alternate_pos))) {
                str_alternate_emp_pn = employee.getPERSONNELNUMBER();
            }
        }
        customDialogAlternateEmp.dismiss();
    }

    /** Shows the first failed check and returns false; the alternate employee is optional. */
    private boolean Validation() {
        // Both dates are parsed up front; a field that does not parse makes the date check fail.
        Date from = parse(fromdate), to = parse(todate);
        if (leavetype.getText().length() == 0) {
            Constants.showOneButtonAlertDialog("Please select leave type", getResources().getString(R.string.app_name),
                    getResources().getString(R.string.ok), LeaveRequestActivity.this);
            return false;
        } else if (from == null || to == null || to.before(from)) {
            Constants.showOneButtonAlertDialog("To date should not be before from date", getResources().getString(R.string.app_name),
                    getResources().getString(R.string.ok), LeaveRequestActivity.this);
            return false;
        } else if (notes.getText().length() == 0) {
            Constants.showOneButtonAlertDialog("Please enter notes", getResources().getString(R.string.app_name),
                    getResources().getString(R.string.ok), LeaveRequestActivity.this);
            notes.requestFocus();
            return false;
        }
        return true;
    }

    /**
     * Returns null instead of throwing when the text does not match the shown format.
     */
    static Date parse(TextView field) {
        try {
            return shown.parse(field.getText().toString());
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * Rewrites a displayed date in the MM-dd-yyyy form the server receives. format throws on a
     * null date, which parse returns for text that does not match, so the field must hold a date
     * in the shown form.
     */
    static String sentDate(TextView field) {
        return new SimpleDateFormat("MM-dd-yyyy", Locale.US).format(parse(field));
    }

    /** A server date "MM/dd/yyyy hh:mm:ss a" as "dd MMM yyyy"; the raw text if it does not parse. */
    public static String showDate(String serverDate) {
        try {
            // The 12-hour time part is parsed and then dropped; only the day, month and year are
            // shown.
            return shown.format(new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a", Locale.US).parse(serverDate));
        } catch (ParseException e) {
            return serverDate;
        }
    }

    /** Loads a lookup and hands each row under its key to row(); Status is not read, as in the siblings. */
    abstract class LookupApi extends ServerCall {
        final String key;

        LookupApi(String key) {
            super(LeaveRequestActivity.this);
            this.key = key;
        }

        @Override
        protected void reply(JSONObject json) throws JSONException {
            // Rows are handed over in server order; a missing Data object or key makes reply throw
            // JSONException.
            JSONArray rows = json.getJSONObject("Data").getJSONArray(key);
            for (int i = 0; i < rows.length(); i++) {
                row(rows.getJSONObject(i));
            }
        }

        abstract void row(JSONObject row) throws JSONException;
    }
}
