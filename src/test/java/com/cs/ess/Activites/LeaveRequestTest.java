/*
 * Drives the leave screens end to end against the test server: the own or approval list, the
 * create and edit form with its checks, and the workflow moves of submit, approve, reject,
 * resubmit, cancel and delete. Each test makes its request either straight through the server's
 * calls (created, submitted) or by tapping the screens. It then checks the result twice, on screen
 * and in the stored row that stored fetches back. The state numbers the tests expect are 0 not
 * submitted, 2 pending approval, 4 approved, 5 rejected and 10 canceled. Form tests must go
 * through form, which signs in and waits for the lookups before any tap.
 */
package com.cs.ess.Activites;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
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

public class LeaveRequestTest extends WorkflowTestCase {

    /** The user's request with that id as the server lists it, or null. */
    private static JSONObject stored(String user, String id) throws JSONException {
        // Reads the owner's own list (_isAssignedMe=false) rather than an approver's, so the row
        // is found in every state these tests reach, approved and canceled included, keyed on
        // LEAVEREQUESTID.
        return row(Constants.getleaveget + "?_userId=" + user + "&_isAssignedMe=false", "GETLeaveRequestDetails", "LEAVEREQUESTID", id);
    }

    /** Creates a request through the server's create call and returns its id. */
    private static String created(String user, String from, String to) throws JSONException {
        String message = call(Constants.getleaveupate + "?_leaveId=Annual&_fromDate=" + from + "&_toDate=" + to
                + "&_alternativeEmployee=&_notes=Family visit&_userid=" + user + "&leaveRequestId=").getString("Message");
        // The create reply carries the new id as its third space-separated word, so index 2 is the
        // id.
        return message.split(" ")[2];
    }

    /**
     * Creates and then submits in one step, for tests that need to start from a request already
     * pending approval.
     */
    private static String submitted(String user, String from, String to) throws JSONException {
        String id = created(user, from, to);
        // Submits with an empty note; after this the request sits in the approver's list, which
        // the approve, reject and cancel tests depend on.
        call(Constants.getSubmit + "?leaveRequestId=" + id + "&UserId=" + user + "&Note=");
        return id;
    }

    /**
     * Signs in as user and opens the list; approval true shows the requests the user acts on,
     * false the user's own.
     */
    private static LeaveRequestActivity1 list(String user, boolean approval) {
        return list(LeaveRequestActivity1.class, user, approval);
    }

    private static LeaveRequestActivity form(String user, Intent intent) {
        signedInAs(user);
        LeaveRequestActivity form = start(LeaveRequestActivity.class, intent);
        // The form fills employeeDetails from its lookup calls, and the type, balance and employee
        // pickers tapped afterwards need that data, so taps made before it arrives would find
        // empty pickers.
        waitFor("the lookups", () -> !form.employeeDetails.isEmpty());
        return form;
    }

    /**
     * Tapping the type field opens the popup held in pop; the loop taps each row whose item equals
     * type, and a type not in the list leaves the form without one.
     */
    private static void pickType(LeaveRequestActivity form, String type) {
        form.leavetype.performClick();
        ListView types = form.pop.getContentView().findViewById(R.id.branch_list);
        for (int i = 0; i < types.getCount(); i++) {
            if (types.getItemAtPosition(i).equals(type)) {
                types.performItemClick(null, i, i);
            }
        }
    }

    @Test
    public void createFromTheHubWithAnAlternateIsListedNotSubmitted() throws JSONException {
        // Follows the real path: hub tile to own list, then the plus button to the form.
        RequestsActivity hub = start(RequestsActivity.class);
        hub.findViewById(R.id.leave_layout).performClick();
        Intent toList = shadowOf(hub).getNextStartedActivity();
        // Without the approval extra the list opens as the signed-in user's own requests.
        assertFalse(toList.hasExtra("approval"));
        signedInAs("ahmed");
        LeaveRequestActivity1 own = start(LeaveRequestActivity1.class, toList);
        own.findViewById(R.id.plus).performClick();
        Intent toForm = shadowOf(own).getNextStartedActivity();
        assertEquals(LeaveRequestActivity.class.getName(), toForm.getComponent().getClassName());

        LeaveRequestActivity form = form("ahmed", toForm);
        pickType(form, "Annual");
        // Picking Annual shows its balance, 30 for this user on the test server.
        assertEquals("30", form.leave_balance.getText().toString());
        // pickDate's month is zero-based, as the stored FROMDATE shows: month 2 comes back as
        // month 03.
        pickDate(form.fromdate, 2032, 2, 1);
        pickDate(form.todate, 2032, 2, 2);
        form.alternate_employee_name.performClick();
        ListView employees = dialog().findViewById(R.id.branch_list);
        for (int i = 0; i < employees.getCount(); i++) {
            // Each row view is built through the adapter so its name can be read and its layout
            // tapped.
            View row = employees.getAdapter().getView(i, null, employees);
            if (text(row, R.id.branch_name).equals("Omar Nasser")) {
                row.findViewById(R.id.branch_layout).performClick();
            }
        }
        assertEquals("Omar Nasser", form.alternate_employee_name.getText().toString());
        form.notes.setText("Family visit");
        form.create.performClick();
        waitFor("the answer", () -> alertMessage() != null);
        // The answer shown after create carries the id as its third word, like the reply created
        // parses.
        String id = alertMessage().split(" ")[2];
        // Confirming the alert is what closes the form, which isFinishing then checks.
        dialog().findViewById(R.id.pos_btn).performClick();
        assertTrue(form.isFinishing());

        JSONObject stored = stored("ahmed", id);
        assertEquals("0", stored.getString("WORKFLOWSTATENUM"));
        // The alternate is stored by its number, not by the name shown in the form.
        assertEquals("1003", stored.getString("ALTERNATIVEEMPLOYEEPN"));
        assertEquals("03/01/2032 12:00:00 AM", stored.getString("FROMDATE"));
        assertEquals("Not submitted", text(card(list("ahmed", false), id), R.id.status));
    }

    @Test
    public void submitMakesItPending() throws JSONException {
        String id = created("ahmed", "04-01-2032", "04-02-2032");
        LeaveRequestActivity1 own = list("ahmed", false);
        // The same sumbit button resubmits a rejected card and cancels a pending one in the tests
        // below, so its action follows the card's status.
        assertEquals("Request submitted successfully", act(card(own, id), R.id.sumbit, null));
        // The list reloads after the action, so the card is looked up afresh until it shows the
        // new status.
        waitFor("the reload", () -> card(own, id) != null && text(card(own, id), R.id.status).equals("Pending approval"));
        assertEquals("2", stored("ahmed", id).getString("WORKFLOWSTATENUM"));
    }

    @Test
    public void statusHistoryShowsTheSteps() throws JSONException {
        String id = submitted("ahmed", "05-01-2032", "05-01-2032");
        // On a submitted card the delete button opens the status history dialog instead of
        // deleting.
        card(list("ahmed", false), id).findViewById(R.id.delete).performClick();
        waitFor("the history", () -> dialog().findViewById(R.id.statusviewlist) != null);
        RecyclerView steps = dialog().findViewById(R.id.statusviewlist);
        // A RecyclerView creates no child rows until it is measured and laid out; without these
        // two calls getChildCount would be 0.
        steps.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        steps.layout(0, 0, 1000, 2000);
        assertEquals("ID : " + id, ((TextView) dialog().findViewById(R.id.id)).getText().toString());
        // Two steps are expected: the creation, not submitted, and the submission, pending with
        // its assignee.
        assertEquals(2, steps.getChildCount());
        assertEquals(": Not submitted", text(steps.getChildAt(0), R.id.status));
        assertEquals(": Pending approval", text(steps.getChildAt(1), R.id.status));
        assertEquals(": Ahmed Hassan", text(steps.getChildAt(1), R.id.assigneduser));
    }

    @Test
    public void managerApprovesAndTheBalanceDrops() throws JSONException {
        // Days 10 to 12 count inclusively as 3, which both the approver's card and the balance
        // drop show.
        String id = submitted("omar", "01-10-2031", "01-12-2031");
        int before = call(Constants.getLeaveBalance + "?_userid=omar").getJSONObject("Data")
                .getJSONArray("GetEmployeeBalanceDetails").getJSONObject(0).getInt("TotalleaveBalance");
        LeaveRequestActivity1 approvals = list("sara", true);
        View card = card(approvals, id);
        assertEquals(": Omar Nasser", text(card, R.id.request_name));
        assertEquals(": 3", text(card, R.id.no_of_days));
        assertEquals("Approved Successfully", act(card, R.id.sumbit, "Enjoy"));
        // Once approved the request leaves the approver's list.
        assertNull(card(approvals, id));
        assertEquals("4", stored("omar", id).getString("WORKFLOWSTATENUM"));
        assertEquals(before - 3, call(Constants.getLeaveBalance + "?_userid=omar").getJSONObject("Data")
                .getJSONArray("GetEmployeeBalanceDetails").getJSONObject(0).getInt("TotalleaveBalance"));
    }

    @Test
    public void managerRejects() throws JSONException {
        String id = submitted("omar", "02-10-2031", "02-10-2031");
        assertEquals("Rejected Successfully", act(card(list("sara", true), id), R.id.delete, "Busy week"));
        assertEquals("5", stored("omar", id).getString("WORKFLOWSTATENUM"));
    }

    @Test
    public void resubmitMakesARejectedRequestPendingAgain() throws JSONException {
        String id = submitted("omar", "03-10-2031", "03-10-2031");
        // Rejects through the server call so only the owner's resubmit is driven through the
        // screen.
        call(Constants.getleavereject + "?TransactionID=" + id + "&UserId=sara&Note=Busy");
        LeaveRequestActivity1 own = list("omar", false);
        assertEquals("Rejected", text(card(own, id), R.id.status));
        assertEquals("Request resubmitted successfully", act(card(own, id), R.id.sumbit, "Moved a day"));
        assertEquals("2", stored("omar", id).getString("WORKFLOWSTATENUM"));
    }

    @Test
    public void cancelMakesAPendingRequestCanceled() throws JSONException {
        String id = submitted("ahmed", "06-01-2032", "06-01-2032");
        LeaveRequestActivity1 own = list("ahmed", false);
        assertEquals("Request canceled successfully", act(card(own, id), R.id.sumbit, "Plans changed"));
        waitFor("the reload", () -> card(own, id) != null && text(card(own, id), R.id.status).equals("Canceled"));
        assertEquals("10", stored("ahmed", id).getString("WORKFLOWSTATENUM"));
    }

    @Test
    public void deleteRemovesANotSubmittedRequest() throws JSONException {
        String id = created("ahmed", "07-01-2032", "07-01-2032");
        // delete acts on a not-submitted request here; the null from stored proves the row is
        // gone.
        delete(list("ahmed", false), id);
        assertNull(stored("ahmed", id));
    }

    @Test
    public void aNotSubmittedRowOpensTheFormToEditAndSave() throws JSONException {
        String id = created("ahmed", "08-01-2032", "08-03-2032");
        LeaveRequestActivity1 own = list("ahmed", false);
        // A not-submitted card opens the form for editing, which the SAVE label below confirms.
        Intent toForm = opensToEdit(own, id);
        LeaveRequestActivity form = form("ahmed", toForm);
        assertEquals("SAVE", form.create.getText().toString());
        // The created from date 08-01-2032 is read month first and shown as 01 Aug 2032.
        assertEquals("01 Aug 2032", form.fromdate.getText().toString());
        form.findViewById(R.id.attactment).performClick();
        Intent toAttachments = shadowOf(form).getNextStartedActivity();
        assertEquals(LeaveAttachmentActivity.class.getName(), toAttachments.getComponent().getClassName());
        // The attachment screen is keyed by the request id and the type LeaveRequest.
        assertEquals(id, toAttachments.getStringExtra("requestid"));
        assertEquals("LeaveRequest", toAttachments.getStringExtra("requesttype"));

        // The note must come back exactly as typed, ampersand included.
        form.notes.setText("Family visit & wedding");
        form.create.performClick();
        waitFor("the answer", () -> alertMessage() != null);
        assertEquals("Request " + id + " saved successfully", alertMessage());
        assertEquals("Family visit & wedding", stored("ahmed", id).getString("NOTES"));
    }

    @Test
    public void theFormsChecksRefuseWithoutACall() throws JSONException {
        // Counting rows before and after proves the refused attempts made no create call.
        int before = call(Constants.getleaveget + "?_userId=ahmed&_isAssignedMe=false").getJSONObject("Data")
                .getJSONArray("GETLeaveRequestDetails").length();
        LeaveRequestActivity form = form("ahmed", new Intent());
        form.notes.setText("Rest");
        form.create.performClick();
        // The checks run in order, type, then to date not before from date, then notes, and each
        // step fixes only the field just refused.
        assertEquals("Please select leave type", alertMessage());
        pickType(form, "Annual");
        pickDate(form.fromdate, 2032, 8, 10);
        // To date one day before from date in the same month.
        pickDate(form.todate, 2032, 8, 9);
        form.create.performClick();
        assertEquals("To date should not be before from date", alertMessage());
        pickDate(form.todate, 2032, 8, 10);
        form.notes.setText("");
        form.create.performClick();
        assertEquals("Please enter notes", alertMessage());
        assertEquals(before, call(Constants.getleaveget + "?_userId=ahmed&_isAssignedMe=false").getJSONObject("Data")
                .getJSONArray("GETLeaveRequestDetails").length());
    }

    @Test
    public void aRefusalFromTheServerShowsItsMessage() {
        LeaveRequestActivity form = form("ahmed", new Intent());
        pickType(form, "Sick");
        assertEquals("14", form.leave_balance.getText().toString());
        pickDate(form.fromdate, 2032, 9, 1);
        pickDate(form.todate, 2032, 9, 20);
        form.notes.setText("Surgery");
        form.create.performClick();
        waitFor("the answer", () -> alertMessage() != null);
        // The form's own checks pass; 20 days from the 1st to the 20th exceed the Sick balance of
        // 14, so the server's message is shown as is and the form stays open.
        assertEquals("The 20 days asked exceed the Sick balance of 14 days", alertMessage());
        assertFalse(form.isFinishing());
    }

    @Test
    public void offlineTheListStopsLoading() {
        // With the network off, the list must still leave its loading state.
        offline();
        signedInAs("ahmed");
        assertStoppedLoading(start(LeaveRequestActivity1.class));
    }
}
