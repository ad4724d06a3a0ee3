/*
 * Exercises the hourly leave screens: a list activity with the user's own requests or those
 * awaiting approval, and a form where permission type, date, from and to times, and notes are
 * chosen. Requests are seeded through direct service calls. The UI then acts on list cards or the
 * form, and results are read back from the stored row and from the employee's leave balance. Times
 * are set through a real TimePickerDialog and the type through an AlertDialog list, so these tests
 * depend on the form opening those dialogs.
 */
package com.cs.ess.Activites;

import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cs.ess.R;
import com.cs.ess.Utils.Constants;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HourlyLeaveRequestTest extends WorkflowTestCase {

    /**
     * Finds the user's own row whose DAPABSENCETRANS equals id, or null once it has been deleted.
     */
    private static JSONObject stored(String user, String id) throws JSONException {
        return row(Constants.gethourlydetails + "?_userId=" + user + "&_isAssignedMe=false", "GetHourlyLeaveRequestDetails", "DAPABSENCETRANS", id);
    }

    /**
     * Reads TotalleaveBalance from the balance row whose PermissionTypeId matches type; the tests
     * pass a name such as Personal.
     */
    private static String balance(String user, String type) throws JSONException {
        return row(Constants.gethourlypermissionid + "?_userid=" + user, "GetEmployeeHourlyLeaveBalanceDetails", "PermissionTypeId", type)
                .getString("TotalleaveBalance");
    }

    /** Creates a request through the server's create call, submitted when asked, and returns its id. */
    private static String created(String user, String type, String from, String to, boolean submit) throws JSONException {
        // The id is the fourth space-separated word of the Message, one word later than in the HR
        // create message. Date and notes are fixed, and times are passed as HH:mm strings.
        String id = call(Constants.gethourlycreate + "?_permissionTypeId=" + type + "&_transDate=03-04-2032&_fromTime=" + from
                + "&_toTime=" + to + "&_notes=Bank visit&_userid=" + user + "&dapAbsenceTransId=").getString("Message").split(" ")[3];
        if (submit) {
            // Submission goes straight to the submit endpoint with an empty note, not through the
            // inherited submit helper.
            call(Constants.gethourlysubmit + "?dapAbsenceTransId=" + id + "&UserId=" + user + "&Note=");
        }
        return id;
    }

    private static HourlyLeaveRequestActivity1 list(String user, boolean approval) {
        return list(HourlyLeaveRequestActivity1.class, user, approval);
    }

    private static HourlyLeaveRequestActivity2 form(String user, Intent intent) {
        // The form counts as ready only once its permissions list is non-empty, which pickType
        // relies on.
        return form(HourlyLeaveRequestActivity2.class, user, intent, "the permission types", f -> !f.permissions.isEmpty());
    }

    private static void pickType(HourlyLeaveRequestActivity2 form, int item) {
        form.permissiontype.performClick();
        // Item 0 is Personal and item 1 is Medical, as the labels and refusal message checked
        // below show.
        shadowOf((AlertDialog) dialog()).clickOnItem(item);
    }

    private static void pickTime(TextView field, int hour, int minute) {
        field.performClick();
        TimePickerDialog picker = (TimePickerDialog) dialog();
        picker.updateTime(hour, minute);
        // Only the positive button commits the chosen time to the field.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs any work the click posted, so the field holds the new time
        // before the test reads or submits it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void createFromTheHubIsListedNotSubmitted() throws JSONException {
        RequestsActivity hub = start(RequestsActivity.class);
        hub.findViewById(R.id.hourly_layout).performClick();
        // Sign-in happens after the hub tile is clicked but before the list is started from the
        // intent the hub fired.
        signedInAs("ahmed");
        HourlyLeaveRequestActivity1 own = start(HourlyLeaveRequestActivity1.class, shadowOf(hub).getNextStartedActivity());
        own.findViewById(R.id.plus).performClick();
        HourlyLeaveRequestActivity2 form = form("ahmed", shadowOf(own).getNextStartedActivity());
        pickType(form, 1);
        assertEquals("Medical", form.permissiontype.getText().toString());
        // Choosing Medical fills the balance field with 16.
        assertEquals("16", form.balance.getText().toString());
        // The month argument counts from zero: 2 is stored as month 03 in TRANSDATE.
        pickDate(form.datetext, 2032, 2, 3);
        pickTime(form.fromtime, 9, 0);
        pickTime(form.totime, 10, 30);
        form.notes.setText("Dentist");
        String id = create(form.create).split(" ")[3];
        dialog().findViewById(R.id.pos_btn).performClick();
        assertTrue(form.isFinishing());

        JSONObject stored = stored("ahmed", id);
        assertEquals("03/03/2032 12:00:00 AM", stored.getString("TRANSDATE"));
        assertEquals("09:00", stored.getString("FROMTIME"));
        // 09:00 to 10:30 is stored as 1.5 hours.
        assertEquals("1.5", stored.getString("NUMOFHOURS"));
        assertEquals("Not submitted", text(card(list("ahmed", false), id), R.id.status));
    }

    @Test
    public void submitThenTheManagerApprovesAndTheBalanceDrops() throws JSONException {
        String id = created("omar", "Personal", "08:00", "10:00", false);
        HourlyLeaveRequestActivity1 own = list("omar", false);
        // On a not submitted card the sumbit button submits with no note. The list then reloads,
        // so the test waits for the card to read Pending approval.
        assertEquals("Request submitted successfully", act(card(own, id), R.id.sumbit, null));
        waitFor("the reload", () -> card(own, id) != null && text(card(own, id), R.id.status).equals("Pending approval"));

        HourlyLeaveRequestActivity1 approvals = list("sara", true);
        assertEquals(": Omar Nasser", text(card(approvals, id), R.id.request_name));
        assertEquals("Approved Successfully", act(card(approvals, id), R.id.sumbit, "Fine"));
        // An approved request leaves the approver's list, so card returns null.
        assertNull(card(approvals, id));
        assertEquals("4", stored("omar", id).getString("WORKFLOWSTATENUM"));
        // 08:00 to 10:00 takes 2 hours from the Personal balance of 8, leaving 6.
        assertEquals("6", balance("omar", "Personal"));
    }

    @Test
    public void theManagerRejectsAndTheOwnerResubmits() throws JSONException {
        String id = created("omar", "Medical", "13:00", "14:00", true);
        // On an approver's card the delete button rejects, with the note as the reason.
        assertEquals("Rejected Successfully", act(card(list("sara", true), id), R.id.delete, "Not that day"));
        HourlyLeaveRequestActivity1 own = list("omar", false);
        assertEquals("Rejected", text(card(own, id), R.id.status));
        // On a rejected card the same sumbit button resubmits, and the state goes back to 2.
        assertEquals("Request resubmitted successfully", act(card(own, id), R.id.sumbit, "It is urgent"));
        assertEquals("2", stored("omar", id).getString("WORKFLOWSTATENUM"));
    }

    @Test
    public void cancelMakesAPendingRequestCanceledAndItsHistoryShowsTheSteps() throws JSONException {
        String id = created("ahmed", "Medical", "11:00", "12:00", true);
        HourlyLeaveRequestActivity1 own = list("ahmed", false);
        // On a pending request of the owner, the sumbit button cancels; the Canceled status and
        // state 10 follow after the reload.
        assertEquals("Request canceled successfully", act(card(own, id), R.id.sumbit, "Rescheduled"));
        waitFor("the reload", () -> card(own, id) != null && text(card(own, id), R.id.status).equals("Canceled"));
        assertEquals("10", stored("ahmed", id).getString("WORKFLOWSTATENUM"));

        // On a canceled card the delete button opens a history dialog whose list fills later,
        // hence the wait. Three entries are expected.
        card(own, id).findViewById(R.id.delete).performClick();
        waitFor("the history", () -> dialog().findViewById(R.id.statusviewlist) != null);
        assertEquals(3, ((RecyclerView) dialog().findViewById(R.id.statusviewlist)).getAdapter().getItemCount());
    }

    @Test
    public void deleteRemovesANotSubmittedRequest() throws JSONException {
        String id = created("ahmed", "Medical", "15:00", "16:00", false);
        delete(list("ahmed", false), id);
        assertNull(stored("ahmed", id));
    }

    @Test
    public void aNotSubmittedRowOpensTheFormToEditAndSave() throws JSONException {
        String id = created("ahmed", "Medical", "07:30", "08:00", false);
        HourlyLeaveRequestActivity1 own = list("ahmed", false);
        card(own, id).performClick();
        HourlyLeaveRequestActivity2 form = form("ahmed", shadowOf(own).getNextStartedActivity());
        assertEquals("SAVE", form.create.getText().toString());
        assertEquals("07:30", form.fromtime.getText().toString());
        form.findViewById(R.id.attactment).performClick();
        // Attachments open in LeaveAttachmentActivity with requesttype HourlyLeaveRequest.
        Intent toAttachments = shadowOf(form).getNextStartedActivity();
        assertEquals(LeaveAttachmentActivity.class.getName(), toAttachments.getComponent().getClassName());
        assertEquals("HourlyLeaveRequest", toAttachments.getStringExtra("requesttype"));

        pickTime(form.totime, 9, 0);
        // Moving the end time to 09:00 after a 07:30 start gives 1.5 hours; the save message
        // carries the id as its second word.
        assertEquals("Request " + id + " saved successfully", create(form.create));
        assertEquals("1.5", stored("ahmed", id).getString("NUMOFHOURS"));
    }

    @Test
    public void theFormsChecksRefuseWithoutACall() throws JSONException {
        // Rows are counted directly before and after the refusals, showing that none of the three
        // made a create call.
        int before = call(Constants.gethourlydetails + "?_userId=ahmed&_isAssignedMe=false").getJSONObject("Data")
                .getJSONArray("GetHourlyLeaveRequestDetails").length();
        HourlyLeaveRequestActivity2 form = form("ahmed", new Intent());
        form.notes.setText("Errand");
        form.create.performClick();
        assertEquals("Please select permission type", alertMessage());
        // Each check is satisfied in turn to reach the next one: type first, then times, then
        // notes.
        pickType(form, 0);
        pickTime(form.fromtime, 10, 0);
        // Equal times are refused, so the end time must be strictly after the start time.
        pickTime(form.totime, 10, 0);
        form.create.performClick();
        assertEquals("To time should be after from time", alertMessage());
        pickTime(form.totime, 11, 0);
        form.notes.setText("");
        form.create.performClick();
        assertEquals("Please enter notes", alertMessage());
        assertEquals(before, call(Constants.gethourlydetails + "?_userId=ahmed&_isAssignedMe=false").getJSONObject("Data")
                .getJSONArray("GetHourlyLeaveRequestDetails").length());
    }

    @Test
    public void aRefusalFromTheServerShowsItsMessage() {
        HourlyLeaveRequestActivity2 form = form("ahmed", new Intent());
        pickType(form, 0);
        pickTime(form.fromtime, 8, 0);
        pickTime(form.totime, 17, 30);
        form.notes.setText("Moving house");
        // 08:00 to 17:30 is 9.5 hours against a Personal balance of 8, so the service refuses and
        // the form stays open.
        assertEquals("The 9.5 hours asked exceed the Personal balance of 8 hours", create(form.create));
        assertFalse(form.isFinishing());
    }

    @Test
    public void offlineTheListStopsLoading() {
        // Even with no connection, the signed-in list must still leave its loading state.
        offline();
        signedInAs("ahmed");
        assertStoppedLoading(start(HourlyLeaveRequestActivity1.class));
    }
}
