/*
 * Builds, shows or edits an hourly permission request. onCreate reads the intent extras to choose
 * one of three modes (new, read-only view, edit), fills the fields from the chosen
 * HourlyDetailsResponce or from the stored user and the current time, and wires the pickers. In
 * new and edit modes a lookup fills permissions, which pickPermissionType reads later. The create
 * button runs Validation and, only if it passes, sends every field as query parameters; the close
 * step is handed to showMessage with the reply's message. Dates go through LeaveRequestActivity's
 * static helpers, so both request screens share one display format.
 */
package com.cs.ess.Activites;

import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.cs.ess.Models.HourlyDetailsResponce;
import com.cs.ess.Models.HourlyPermissionResponce;
import com.cs.ess.R;
import com.cs.ess.Utils.Constants;
import com.cs.ess.Utils.ServerCall;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen for an hourly leave (permission) request: the permission type and its balance in hours, the
 * date, the from and to times and the notes. An empty or missing "list" opens a blank new request.
 * Otherwise the record at "pos" is shown, editable when "medit" is set, and with the requester's name
 * when "approval" is set.
 */
public class HourlyLeaveRequestActivity2 extends AppCompatActivity {

    ImageView backbtn, mattachment;
    EditText name, personal_no, edit_requestid, notes;
    TextView permissiontype, balance, datetext, fromtime, totime;
    LinearLayout personal_no_layout;
    RelativeLayout request_id;
    Button create;
    SharedPreferences userPrefs;
    String userid;
    /**
     * The serialized list from the caller. It is read only when non-empty, and pos indexes into
     * it, so a caller that passes a list must also pass a valid pos.
     */
    private ArrayList<HourlyDetailsResponce> hourlydetailsarray;
    int pos;
    /**
     * hourly_request means an existing record is shown. medit then allows changes, and approval
     * puts the requester's name in place of the user's and hides the personal number row.
     */
    boolean hourly_request = false, medit = false, approval = false;
    /**
     * Filled once by the lookup in onCreate; pickPermissionType relies on its order matching the
     * dialog's items.
     */
    ArrayList<HourlyPermissionResponce> permissions = new ArrayList<>();

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hourly_activity);

        hourlydetailsarray = (ArrayList<HourlyDetailsResponce>) getIntent().getSerializableExtra("list");
        // A missing extra (null) and an empty list both mean a new request.
        hourly_request = hourlydetailsarray != null && hourlydetailsarray.size() != 0;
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
        permissiontype = findViewById(R.id.permissiontype);
        balance = findViewById(R.id.balance);
        datetext = findViewById(R.id.datetext);
        fromtime = findViewById(R.id.fromtime);
        totime = findViewById(R.id.totime);
        notes = findViewById(R.id.notes);
        create = findViewById(R.id.create);
        userPrefs = getSharedPreferences("USER_PREFS", Context.MODE_PRIVATE);
        userid = userPrefs.getString("UserId", "");
        backbtn.setOnClickListener(v -> finish());

        if (hourly_request) {
            HourlyDetailsResponce hourly = hourlydetailsarray.get(pos);
            // Without medit the record is read-only: the submit button is removed and the pickers
            // and notes are disabled, so taps on them open nothing.
            if (!medit) {
                create.setVisibility(View.GONE);
                permissiontype.setEnabled(false);
                datetext.setEnabled(false);
                fromtime.setEnabled(false);
                totime.setEnabled(false);
                notes.setEnabled(false);
            }
            // An existing record is saved through the same URL as a new one; only the
            // dapAbsenceTransId parameter differs.
            create.setText("SAVE");
            request_id.setVisibility(View.VISIBLE);
            edit_requestid.setText(hourly.getDAPABSENCETRANS());
            permissiontype.setText(hourly.getPERMISSIONLEAVETYPE());
            balance.setText(hourly.getTXLLEAVEBALANCEREAL());
            datetext.setText(LeaveRequestActivity.showDate(hourly.getTRANSDATE()));
            fromtime.setText(hourly.getFROMTIME());
            totime.setText(hourly.getTOTIME());
            notes.setText(hourly.getDESCRIPTION());
            name.setText(approval ? hourly.getREQUESTER() : userPrefs.getString("Empname", ""));
            personal_no_layout.setVisibility(approval ? View.GONE : View.VISIBLE);
        } else {
            name.setText(userPrefs.getString("Empname", ""));
            // A new request has no id, so the attachment button is hidden; its listener indexes
            // hourlydetailsarray, which a new request does not have.
            mattachment.setVisibility(View.GONE);
            request_id.setVisibility(View.GONE);
            Calendar now = Calendar.getInstance();
            datetext.setText(LeaveRequestActivity.shown.format(now.getTime()));
            // Both times start at the current minute in 24-hour HH:mm, the form that pickTime
            // splits and Validation compares. Because the two are equal, Validation fails until
            // the to time is changed.
            fromtime.setText(new SimpleDateFormat("HH:mm", Locale.US).format(now.getTime()));
            totime.setText(fromtime.getText());
        }
        personal_no.setText(userPrefs.getString("personal_no", ""));

        mattachment.setOnClickListener(v -> {
            Intent intent = new Intent(this, medit ? LeaveAttachmentActivity.class : ViewAttachmentActivity.class);
            intent.putExtra("requestid", hourlydetailsarray.get(pos).getDAPABSENCETRANS());
            intent.putExtra("requesttype", "HourlyLeaveRequest");
            startActivity(intent);
        });
        datetext.setOnClickListener(v -> LeaveRequestActivity.pickDate(this, datetext));
        fromtime.setOnClickListener(v -> pickTime(fromtime));
        totime.setOnClickListener(v -> pickTime(totime));
        permissiontype.setOnClickListener(v -> pickPermissionType());
        create.setOnClickListener(v -> {
            if (Validation()) {
                // The permission type text is sent as _permissionTypeId, since the dialog lists
                // type ids. A new request sends an empty dapAbsenceTransId.
                String url = Constants.gethourlycreate + "?_permissionTypeId=" + permissiontype.getText()
                        + "&_transDate=" + LeaveRequestActivity.sentDate(datetext) + "&_fromTime=" + fromtime.getText()
                        + "&_toTime=" + totime.getText() + "&_notes=" + Uri.encode(notes.getText().toString()) + "&_userid=" + userid
                        + "&dapAbsenceTransId=" + (hourly_request ? hourlydetailsarray.get(pos).getDAPABSENCETRANS() : "");
                // Notes are encoded first, so any whitespace left is in the other raw values, and
                // each run of it becomes one %20; for example, A  B becomes A%20B.
                url = url.replaceAll("\\s+", "%20");
                Log.i("TAG", "onClick: " + url);
                new ServerCall(this) {
                    @Override
                    protected void done(String message, JSONObject json) {
                        showMessage(activity, message, () -> {
                            Constants.mhour_submit = -1;
                            finish();
                        });
                    }
                }.execute(url);
            }
        });

        // The lookup is skipped for a read-only view, where the type picker is disabled and
        // permissions is never read.
        if (!hourly_request || medit) {
            // The permission types and balances; Status is not read, as in the siblings' lookups.
            new ServerCall(this) {
                @Override
                protected void reply(JSONObject json) throws JSONException {
                    // Rows are appended in server order. Until this reply arrives, permissions is
                    // empty and the type dialog has no items.
                    JSONArray rows = json.getJSONObject("Data").getJSONArray("GetEmployeeHourlyLeaveBalanceDetails");
                    for (int i = 0; i < rows.length(); i++) {
                        HourlyPermissionResponce permission = new HourlyPermissionResponce();
                        permission.setPermissionTypeId(rows.getJSONObject(i).getString("PermissionTypeId"));
                        permission.setPersonnalNumber(rows.getJSONObject(i).getString("PersonnalNumber"));
                        permission.setTotalleaveBalance(rows.getJSONObject(i).getString("TotalleaveBalance"));
                        permissions.add(permission);
                    }
                }
            }.execute(Constants.gethourlypermissionid + "?_userid=" + userid);
        }
    }

    /** Lists the permission types; a tap shows that type and its balance in hours. */
    private void pickPermissionType() {
        // types is rebuilt from permissions on every tap, so the dialog index which points at the
        // same entry in permissions, and the type and balance shown always come from one row.
        final String[] types = new String[permissions.size()];
        for (int i = 0; i < types.length; i++) {
            types[i] = permissions.get(i).getPermissionTypeId();
        }
        new AlertDialog.Builder(this).setTitle("Permission type").setItems(types, (dialog, which) -> {
            permissiontype.setText(types[which]);
            balance.setText(permissions.get(which).getTotalleaveBalance());
        }).show();
    }

    /** A 24-hour time picker on the field's "HH:mm" time; the picked time goes back into the field. */
    private void pickTime(final TextView field) {
        // Relies on HH:mm text. For example, 14:05 opens the picker at hour 14, minute 5, and
        // picking 9:07 writes 09:07.
        String[] time = field.getText().toString().split(":");
        // Zero padding keeps every time five characters long, which is what lets Validation order
        // times as strings.
        new TimePickerDialog(this, (view, hour, minute) -> field.setText(String.format(Locale.US, "%02d:%02d", hour, minute)),
                Integer.parseInt(time[0]), Integer.parseInt(time[1]), true).show();
    }

    /** Shows the first failed check and returns false. */
    private boolean Validation() {
        if (permissiontype.getText().length() == 0) {
            Constants.showOneButtonAlertDialog("Please select permission type", getResources().getString(R.string.app_name),
                    getResources().getString(R.string.ok), HourlyLeaveRequestActivity2.this);
            return false;
        } else if (totime.getText().toString().compareTo(fromtime.getText().toString()) <= 0) {
            Constants.showOneButtonAlertDialog("To time should be after from time", getResources().getString(R.string.app_name),
                    getResources().getString(R.string.ok), HourlyLeaveRequestActivity2.this);
            return false;
        } else if (notes.getText().length() == 0) {
            Constants.showOneButtonAlertDialog("Please enter notes", getResources().getString(R.string.app_name),
                    getResources().getString(R.string.ok), HourlyLeaveRequestActivity2.this);
            notes.requestFocus();
            return false;
        }
        return true;
    }
}
