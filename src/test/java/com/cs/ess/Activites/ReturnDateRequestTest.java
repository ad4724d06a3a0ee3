/*
 * Drives the return-date request screens end to end against the test server. Approved leaves are
 * made through raw server calls. BusinessRetunActivity2 creates a return request from one of them,
 * and BusinessRetunActivity1's own and approval lists submit, approve, reject, resubmit, cancel
 * and delete it. Each check reads the stored row back through the details list call and compares
 * its WORKFLOWSTATENUM, which the tests expect as 0 after create, 2 pending, 4 approved, 5
 * rejected and 10 canceled. The helpers build on one another: approvedLeave, then created, then
 * submitted.
 */
package com.cs.ess.Activites;

import android.content.Intent;
import android.view.View;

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

public class ReturnDateRequestTest extends WorkflowTestCase {

    /**
     * Returns the user's own (not assigned-to-me) return request whose REQUESTID is id, or null
     * when it is absent, which deleteRemovesANotSubmittedRequest relies on.
     */
    private static JSONObject stored(String user, String id) throws JSONException {
        return row(Constants.getretundetails + "?_userId=" + user + "&_isAssignedMe=false", "GetReturnDateRequestDetails", "REQUESTID", id);
    }

    /** A one-day annual leave on that day (MM-dd-yyyy), submitted and approved by the manager. */
    private static String approvedLeave(String user, String day) throws JSONException {
        // Creates the leave with an empty leaveRequestId and takes the third space-separated word
        // of the server's Message as its id; the leave is then submitted by its owner and approved
        // by sara, the same manager who handles the returns below.
        String id = call(Constants.getleaveupate + "?_leaveId=Annual&_fromDate=" + day + "&_toDate=" + day
                + "&_alternativeEmployee=&_notes=Errand&_userid=" + user + "&leaveRequestId=").getString("Message").split(" ")[2];
        call(Constants.getSubmit + "?leaveRequestId=" + id + "&UserId=" + user + "&Note=");
        call(Constants.getleaveapproval + "?TransactionID=" + id + "&UserId=sara&Note=");
        return id;
    }

    /** A return-date request from that leave, created through the server's create call. */
    private static String created(String user, String leave, String day, String returnDay) throws JSONException {
        // The return's id is the fourth space-separated word of the create call's Message, one
        // word later than for a leave; transDate is the leave's day and refTransID ties the return
        // to that leave.
        return call(Constants.getreturnCreate + "?returnDate=" + returnDay + "&transDate=" + day + "&refTransID=" + leave
                + "&userId=" + user + "&requestId=").getString("Message").split(" ")[3];
    }

    private static String submitted(String user, String day, String returnDay) throws JSONException {
        // Chains the three server steps: an approved leave on day, a return request from it, then
        // the owner's submit, which leaves it pending (state 2).
        return submit(Constants.getreturnSubmit + "?requestId=", created(user, approvedLeave(user, day), day, returnDay), user);
    }

    private static BusinessRetunActivity2 form(String user, Intent intent) {
        // Waits until the form has loaded both the leaves it offers as references and the dates
        // its calendar disables, so that pickLeave and pickDate find what they need.
        return form(BusinessRetunActivity2.class, user, intent, "the leaves and the calendar",
                f -> !f.getretuntyresponcearray.isEmpty() && !f.calDisableDatesResponses.isEmpty());
    }

    /** Taps the reference field and, in its popup, the row of that leave. */
    private static void pickLeave(BusinessRetunActivity2 form, String leave) {
        form.text_pid.performClick();
        // Each row is built fresh through getView with no recycled view; every row whose
        // request_id matches is tapped, since the loop has no early exit.
        for (int i = 0; i < form.madapter.getCount(); i++) {
            View row = form.madapter.getView(i, null, null);
            if (text(row, R.id.request_id).equals(leave)) {
                row.findViewById(R.id.branch_layout).performClick();
            }
        }
    }

    @Test
    public void aReturnFromAnApprovedLeaveIsCreatedFromTheHub() throws JSONException {
        String leave = approvedLeave("omar", "03-02-2026");
        RequestsActivity hub = start(RequestsActivity.class);
        hub.findViewById(R.id.return_layout).performClick();
        Intent toList = shadowOf(hub).getNextStartedActivity();
        // The hub opens the user's own list, so the intent carries no approval extra.
        assertFalse(toList.hasExtra("approval"));
        signedInAs("omar");
        BusinessRetunActivity1 own = start(BusinessRetunActivity1.class, toList);
        own.findViewById(R.id.plus).performClick();
        BusinessRetunActivity2 form = form("omar", shadowOf(own).getNextStartedActivity());
        pickLeave(form, leave);
        // Picking the leave fills the form from it: the leave day 03-02-2026 (MM-dd-yyyy) shows as
        // 02 Mar 2026.
        assertEquals("Annual", form.leavetype.getText().toString());
        assertEquals("02 Mar 2026", form.fromdatetext.getText().toString());
        // The month is zero-based, so 2, 3 means 3 March 2026, stored below as 03/03/2026 12:00:00
        // AM.
        pickDate(form.datepiker, 2026, 2, 3);
        String id = create(form.create).split(" ")[3];
        // Confirming the success dialog closes the form.
        dialog().findViewById(R.id.pos_btn).performClick();
        assertTrue(form.isFinishing());

        JSONObject stored = stored("omar", id);
        assertEquals("0", stored.getString("WORKFLOWSTATENUM"));
        assertEquals(leave, stored.getString("REFTRANSID"));
        assertEquals("03/03/2026 12:00:00 AM", stored.getString("RETURNDATE"));
        assertEquals("Not submitted", text(card(list(BusinessRetunActivity1.class, "omar", false), id), R.id.status));
    }

    @Test
    public void submitMakesItPending() throws JSONException {
        String id = created("omar", approvedLeave("omar", "03-09-2026"), "03-09-2026", "03-10-2026");
        submit(list(BusinessRetunActivity1.class, "omar", false), id);
        assertEquals("2", stored("omar", id).getString("WORKFLOWSTATENUM"));
    }

    @Test
    public void managerApproves() throws JSONException {
        String id = submitted("omar", "03-16-2026", "03-17-2026");
        BusinessRetunActivity1 approvals = list(BusinessRetunActivity1.class, "sara", true);
        // The approval card names the request's owner.
        assertEquals(": Omar Nasser", text(card(approvals, id), R.id.request_name));
        approve(approvals, id, "Welcome back");
        assertEquals("4", stored("omar", id).getString("WORKFLOWSTATENUM"));
    }

    @Test
    public void managerRejects() throws JSONException {
        String id = submitted("omar", "03-23-2026", "03-24-2026");
        reject(BusinessRetunActivity1.class, "sara", id, "Came back later");
        assertEquals("5", stored("omar", id).getString("WORKFLOWSTATENUM"));
    }

    @Test
    public void resubmitMakesARejectedRequestPendingAgain() throws JSONException {
        String id = submitted("omar", "03-30-2026", "03-31-2026");
        // The rejection is made directly on the server, so only the owner's resubmit goes through
        // the screens.
        call(Constants.getreturnreject + "?TransactionID=" + id + "&UserId=sara&Note=Check");
        resubmit(BusinessRetunActivity1.class, "omar", id, "Checked");
        assertEquals("2", stored("omar", id).getString("WORKFLOWSTATENUM"));
    }

    @Test
    public void cancelMakesAPendingRequestCanceled() throws JSONException {
        String id = submitted("omar", "04-06-2026", "04-07-2026");
        BusinessRetunActivity1 own = list(BusinessRetunActivity1.class, "omar", false);
        cancel(own, id, "Wrong leave");
        shows(own, id, "Canceled");
        assertEquals("10", stored("omar", id).getString("WORKFLOWSTATENUM"));
    }

    @Test
    public void deleteRemovesANotSubmittedRequest() throws JSONException {
        String id = created("omar", approvedLeave("omar", "04-13-2026"), "04-13-2026", "04-14-2026");
        BusinessRetunActivity1 own = list(BusinessRetunActivity1.class, "omar", false);
        delete(own, id);
        // Once deleted, the row is gone from the details list.
        assertNull(stored("omar", id));
    }

    @Test
    public void theFormsChecksRefuseWithoutACall() throws JSONException {
        String leave = approvedLeave("omar", "04-20-2026");
        // Counts the owner's stored requests, so that the end can show no refused click reached
        // the server.
        int before = call(Constants.getretundetails + "?_userId=omar&_isAssignedMe=false").getJSONObject("Data")
                .getJSONArray("GetReturnDateRequestDetails").length();
        BusinessRetunActivity2 form = form("omar", new Intent());
        form.create.performClick();
        assertEquals("Please select Reference Id", alertMessage());
        form.datepiker.performClick();
        // The date field also refuses until a reference leave is chosen.
        assertEquals("Please select Reference Id", alertMessage());
        pickLeave(form, leave);
        form.create.performClick();
        assertEquals("Please Select RetunDate ", alertMessage());
        assertEquals(before, call(Constants.getretundetails + "?_userId=omar&_isAssignedMe=false").getJSONObject("Data")
                .getJSONArray("GetReturnDateRequestDetails").length());
    }

    @Test
    public void aRefusalFromTheServerShowsItsMessage() throws JSONException {
        String leave = approvedLeave("omar", "04-27-2026");
        BusinessRetunActivity2 form = form("omar", new Intent());
        pickLeave(form, leave);
        // Month 3 is zero-based April, so the return date is 28 April 2026.
        pickDate(form.datepiker, 2026, 3, 28);
        // A request for the same leave is made on the server after the form has loaded, so the
        // form's own create passes its checks and is then refused by the server.
        created("omar", leave, "04-27-2026", "04-29-2026");
        assertEquals("Leave " + leave + " already has a return date request", create(form.create));
        // On a refusal the form stays open.
        assertFalse(form.isFinishing());
    }

    @Test
    public void offlineTheListStopsLoading() {
        offline();
        signedInAs("ahmed");
        // With no network, the list's load still ends with its spinner off and its overlay hidden.
        assertStoppedLoading(start(BusinessRetunActivity1.class));
    }
}
