/*
 * Tests the end-of-service request lifecycle and the clearance an approved request produces,
 * mixing direct server calls for setup with the EOS and clearance screens for the step under test.
 * The helpers chain: created() makes a request, submitted() also submits it, and
 * approvedClearance() has sara approve it and returns the resulting clearance's id. Results are
 * checked through workflow state numbers read back from the server: 0 not submitted, 2 pending, 4
 * approved, 5 rejected and 10 canceled. Each test uses its own last working day, because
 * clearance() finds a clearance by that date alone.
 */
package com.cs.ess.Activites;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.cs.ess.R;
import com.cs.ess.Utils.Constants;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class EndOfServiceTest extends WorkflowTestCase {

    private static JSONObject stored(String user, String id) throws JSONException {
        // Looks up the owner's own request by DAPEOSREQID; the delete test relies on it giving
        // null once the row is gone.
        return row(Constants.geteosdetals + "?_userId=" + user + "&_isAssignedMe=false", "GETENDOfServiceRequestDetails", "DAPEOSREQID", id);
    }

    /** An end-of-service request with that last working day (MM/dd/yyyy), through the server's create call. */
    private static String created(String user, String lastDay) throws JSONException {
        // The new id is the fifth space-separated word of the create call's Message.
        return call(Constants.geteoscreate + "?_dapEosTransType=End of Contract&_lastWorkingDate=" + lastDay
                + "&_notes=Contract ends&_UserId=" + user + "&dapEOSReqId=").getString("Message").split(" ")[4];
    }

    private static String submitted(String user, String lastDay) throws JSONException {
        return submit(Constants.geteosSubmit + "?dapEOSReqId=", created(user, lastDay), user);
    }

    /** The clearance that arose from the approved request with that last working day, as its owner lists it. */
    private static JSONObject clearance(String user, String lastDay) throws JSONException {
        // The rows hold no link to the request, so the clearance is matched on TRANSDATE, the last
        // working day with a midnight time; 08/31/2026 matches 08/31/2026 12:00:00 AM.
        JSONArray rows = call(Constants.getclearancedetails + "?_userId=" + user + "&_isAssignedMe=false")
                .getJSONObject("Data").getJSONArray("GetClearanceRequestDetails");
        for (int i = 0; i < rows.length(); i++) {
            if (rows.getJSONObject(i).getString("TRANSDATE").equals(lastDay + " 12:00:00 AM")) {
                return rows.getJSONObject(i);
            }
        }
        // No clearance with that date; approvedClearance would then throw on getString.
        return null;
    }

    private static String approvedClearance(String user, String lastDay) throws JSONException {
        // The clearance only exists once sara has approved the submitted request.
        call(Constants.geteosapproval + "?TransactionID=" + submitted(user, lastDay) + "&UserId=sara&Note=");
        return clearance(user, lastDay).getString("EOSTRANSID");
    }

    private static EOSRequestActivity2 form(String user, Intent intent) {
        // The form is ready once its own calendar dates have loaded.
        return form(EOSRequestActivity2.class, user, intent, "the calendar", f -> !f.calDisableDatesResponses.isEmpty());
    }

    private static void pickType(EOSRequestActivity2 form, int type) {
        // Clicking the type field opens the picker; clicking the adapter view at a position
        // chooses that type, 1 being Resignation and 0 the one used in the checks test.
        form.text_pid.performClick();
        form.madapter.getView(type, null, null).performClick();
    }

    @Test
    public void aResignationIsCreatedFromTheHub() throws JSONException {
        EOSRequestActivity2 form = form("ahmed", newFromTheHub(R.id.eos_layout, EOSActivity1.class, EOSRequestActivity2.class, "ahmed"));
        pickType(form, 1);
        assertEquals("Resignation", form.text_pid.getText().toString());
        // The month is zero-based: 2026, 11, 31 is stored as 12/31/2026 12:00:00 AM.
        pickDate(form.datepiker, 2026, 11, 31);
        form.notes_input.setText("Moving abroad");
        String id = create(form.create).split(" ")[4];
        // Confirming the success dialog is what closes the form.
        dialog().findViewById(R.id.pos_btn).performClick();
        assertTrue(form.isFinishing());

        JSONObject stored = stored("ahmed", id);
        assertEquals("0", stored.getString("WFDUMMIESWORKFLOWSTATENUM"));
        assertEquals("Resignation", stored.getString("EOSTRANSTYPE"));
        assertEquals("12/31/2026 12:00:00 AM", stored.getString("LASTWORKINGDATE"));
        assertEquals("Moving abroad", stored.getString("NOTES"));
        // The list shows state 0 as Not submitted.
        assertEquals("Not submitted", text(card(list(EOSActivity1.class, "ahmed", false), id), R.id.status));
    }

    @Test
    public void submitMakesItPending() throws JSONException {
        String id = created("ahmed", "06/30/2026");
        submit(list(EOSActivity1.class, "ahmed", false), id);
        assertEquals("2", stored("ahmed", id).getString("WFDUMMIESWORKFLOWSTATENUM"));
    }

    @Test
    public void managerApprovesAndTheClearanceIsListed() throws JSONException {
        String id = submitted("omar", "07/31/2026");
        EOSActivity1 approvals = list(EOSActivity1.class, "sara", true);
        // Cards in the approvals list show the requester's name after a colon.
        assertEquals(": Omar Nasser", text(card(approvals, id), R.id.request_name));
        approve(approvals, id, "All the best");
        assertEquals("4", stored("omar", id).getString("WFDUMMIESWORKFLOWSTATENUM"));

        RequestsActivity hub = start(RequestsActivity.class);
        hub.findViewById(R.id.clearance_layout).performClick();
        // The clearance tile lives on the requests hub.
        assertEquals(ClearanceActivity1.class.getName(), startedFrom(hub));
        View card = card(list(ClearanceActivity1.class, "omar", false), clearance("omar", "07/31/2026").getString("EOSTRANSID"));
        assertEquals("Not submitted", text(card, R.id.status));
        assertEquals(": End Of Contract", text(card, R.id.transtype));
        // The list reformats the 07/31/2026 last day as 31 Jul 2026.
        assertEquals(": 31 Jul 2026", text(card, R.id.lastdate));
    }

    @Test
    public void theClearanceIsSubmittedFromItsScreen() throws JSONException {
        String id = approvedClearance("omar", "08/31/2026");
        ClearanceActivity1 own = list(ClearanceActivity1.class, "omar", false);
        Intent toScreen = opensToEdit(own, id);
        assertEquals(ClearanceRequestActivity2.class.getName(), toScreen.getComponent().getClassName());
        ClearanceRequestActivity2 screen = start(ClearanceRequestActivity2.class, toScreen);
        assertEquals("31 Aug 2026", screen.last_working_date.getText().toString());
        screen.notes_input.setText("Keys and laptop handed over");
        assertEquals("Request submitted successfully", create(screen.submit));
        dialog().findViewById(R.id.pos_btn).performClick();
        assertTrue(screen.isFinishing());
        // Submitting from the screen moves the clearance to pending.
        assertEquals("2", clearance("omar", "08/31/2026").getString("WORKFLOWSTATENUM"));
    }

    @Test
    public void managerApprovesTheClearance() throws JSONException {
        String id = approvedClearance("omar", "09/30/2026");
        // The owner submits the clearance directly, so it reaches sara's approvals.
        call(Constants.getclearanceSubmit + "?TransactionID=" + id + "&UserId=omar&Note=");
        ClearanceActivity1 approvals = list(ClearanceActivity1.class, "sara", true);
        assertEquals(": Omar Nasser", text(card(approvals, id), R.id.request_name));
        approve(approvals, id, "Cleared");
        assertEquals("4", clearance("omar", "09/30/2026").getString("WORKFLOWSTATENUM"));
    }

    @Test
    public void managerRejects() throws JSONException {
        String id = submitted("omar", "10/30/2026");
        reject(EOSActivity1.class, "sara", id, "Stay a while");
        assertEquals("5", stored("omar", id).getString("WFDUMMIESWORKFLOWSTATENUM"));
    }

    @Test
    public void resubmitMakesARejectedRequestPendingAgain() throws JSONException {
        String id = submitted("omar", "11/30/2026");
        // The rejection is made straight on the server; only the resubmit goes through the screen.
        call(Constants.geteosreject + "?TransactionID=" + id + "&UserId=sara&Note=Too soon");
        resubmit(EOSActivity1.class, "omar", id, "Handover planned");
        assertEquals("2", stored("omar", id).getString("WFDUMMIESWORKFLOWSTATENUM"));
    }

    @Test
    public void cancelMakesAPendingRequestCanceled() throws JSONException {
        String id = submitted("ahmed", "05/29/2026");
        EOSActivity1 own = list(EOSActivity1.class, "ahmed", false);
        cancel(own, id, "Staying");
        shows(own, id, "Canceled");
        assertEquals("10", stored("ahmed", id).getString("WFDUMMIESWORKFLOWSTATENUM"));
    }

    @Test
    public void deleteRemovesANotSubmittedRequest() throws JSONException {
        String id = created("ahmed", "04/30/2026");
        EOSActivity1 own = list(EOSActivity1.class, "ahmed", false);
        delete(own, id);
        assertNull(stored("ahmed", id));
    }

    @Test
    public void theFormsChecksRefuseWithoutACall() throws JSONException {
        // The owner's row count is taken first, so an unchanged count at the end proves neither
        // refused create reached the server.
        int before = count(Constants.geteosdetals + "?_userId=ahmed&_isAssignedMe=false", "GETENDOfServiceRequestDetails");
        EOSRequestActivity2 form = form("ahmed", new Intent());
        form.notes_input.setText("Leaving");
        // No type picked yet, so the type check refuses first even with notes filled.
        form.create.performClick();
        assertEquals("Please select transation type", alertMessage());
        pickType(form, 0);
        // With a type picked, clearing the notes trips the notes check instead.
        form.notes_input.setText("");
        form.create.performClick();
        assertEquals("Please enter notes", alertMessage());
        assertEquals(before, count(Constants.geteosdetals + "?_userId=ahmed&_isAssignedMe=false", "GETENDOfServiceRequestDetails"));

        String id = approvedClearance("ahmed", "03/31/2026");
        ClearanceActivity1 own = list(ClearanceActivity1.class, "ahmed", false);
        card(own, id).performClick();
        ClearanceRequestActivity2 clearance = start(ClearanceRequestActivity2.class, shadowOf(own).getNextStartedActivity());
        clearance.submit.performClick();
        assertEquals("Please enter notes", alertMessage());
        // The refused clearance submit leaves it at state 0.
        assertEquals("0", clearance("ahmed", "03/31/2026").getString("WORKFLOWSTATENUM"));
    }

    @Test
    public void aRefusalFromTheServerShowsItsMessage() throws JSONException {
        String id = created("ahmed", "02/27/2026");
        EOSActivity1 own = list(EOSActivity1.class, "ahmed", false);
        card(own, id).performClick();
        EOSRequestActivity2 form = form("ahmed", shadowOf(own).getNextStartedActivity());
        // An existing not-submitted request opens with the button labelled SAVE.
        assertEquals("SAVE", form.create.getText().toString());
        // Submitting behind the open form's back makes the save below hit the server's refusal,
        // whose message is shown and which leaves the form open.
        call(Constants.geteosSubmit + "?dapEOSReqId=" + id + "&UserId=ahmed&Note=");
        form.notes_input.setText("Contract ends in February");
        assertEquals("A request that is pending approval cannot be changed", create(form.create));
        assertFalse(form.isFinishing());
    }

    @Test
    public void offlineTheListsStopLoading() {
        offline();
        signedInAs("omar");
        // Both lists are started while offline and must still stop loading.
        for (Activity own : new Activity[]{start(EOSActivity1.class), start(ClearanceActivity1.class)}) {
            assertStoppedLoading(own);
        }
    }
}
