/*
 * Drives the HR general request screens through Robolectric. One is a list activity showing a
 * user's own requests or those awaiting their approval; the other is a form activity that creates
 * or edits a request. Fixtures are set up by calling the service directly, then the UI is
 * exercised, and results are checked by reading the stored row back through the view endpoint.
 * Inherited WorkflowTestCase helpers do the clicking, waiting and dialog handling. The local list
 * and form wrappers only fix the activity classes and the form's readiness condition.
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

public class HRGeneralRequestTest extends WorkflowTestCase {

    /**
     * Finds the row whose DAPDOCREQID equals id among the user's own requests, with assigned-to-me
     * off; the delete test expects null once the row is gone.
     */
    private static JSONObject stored(String user, String id) throws JSONException {
        return row(Constants.getHRView + "?_userId=" + user + "&_isAssignedMe=false", "GetHRGeneralRequestDetails", "DAPDOCREQID", id);
    }

    /** Creates a request through the server's create call, submitted when asked, and returns its id. */
    private static String created(String user, String docId, boolean submit) throws JSONException {
        // The id is the third space-separated word of the create call's Message, so a change in
        // that wording breaks every test built on this helper. Description and date are fixed: the
        // edit test expects For the bank back in the form, and docId 1 shows as Salary
        // certificate.
        String id = call(Constants.getHRCreate + "?_personnalNum=&_docId=" + docId
                + "&_description=For the bank&_transdate=03-01-2032&_userid=" + user + "&_dapDocReqId=").getString("Message").split(" ")[2];
        // When submit is true, the id goes through the inherited submit helper with the submit
        // endpoint, and that helper's return value becomes the result.
        return submit ? submit(Constants.getHRSubmit + "?_dapDocReqId=", id, user) : id;
    }

    private static HRGeneralRequestActivtity1 list(String user, boolean approval) {
        return list(HRGeneralRequestActivtity1.class, user, approval);
    }

    private static HRGeneralRequestActivity form(String user, Intent intent) {
        // The readiness condition holds only once the request-type list is non-empty, which
        // pickType needs before it can choose an entry by name.
        return form(HRGeneralRequestActivity.class, user, intent, "the document types", f -> !f.requestTypelist.isEmpty());
    }

    private static void pickType(HRGeneralRequestActivity form, String type) {
        // The spinner is clicked first so its adapter's choices are showing, then pick selects the
        // entry by its text.
        form.spinner_requesttype.performClick();
        pick(form.branchadapter, type);
    }

    @Test
    public void createFromTheHubIsListedNotSubmitted() throws JSONException {
        HRGeneralRequestActivity form = form("ahmed",
                newFromTheHub(R.id.hr_layout, HRGeneralRequestActivtity1.class, HRGeneralRequestActivity.class, "ahmed"));
        pickType(form, "Experience letter");
        assertEquals("Experience letter", form.spinner_requesttype.getText().toString());
        form.comment.setText("For a visa application");
        // The id is the third word of the creation message, and the confirmation dialog's positive
        // button must be pressed before the form finishes.
        String id = create(form.create).split(" ")[2];
        dialog().findViewById(R.id.pos_btn).performClick();
        assertTrue(form.isFinishing());

        JSONObject stored = stored("ahmed", id);
        // Experience letter is stored as DOCID 2, and a request that was only created keeps state
        // 0, which its card shows as Not submitted.
        assertEquals("0", stored.getString("WORKFLOWSTATENUM"));
        assertEquals("2", stored.getString("DOCID"));
        assertEquals("For a visa application", stored.getString("DESCRIPTION"));
        View card = card(list("ahmed", false), id);
        assertEquals("Not submitted", text(card, R.id.status));
        assertEquals(": Experience letter", text(card, R.id.doctype));
    }

    @Test
    public void managerApproves() throws JSONException {
        String id = created("omar", "1", true);
        HRGeneralRequestActivtity1 approvals = list("sara", true);
        View card = card(approvals, id);
        assertEquals(": Omar Nasser", text(card, R.id.request_name));
        assertEquals(": Salary certificate", text(card, R.id.doctype));
        approve(approvals, id, "Issued");
        // After Sara approves Omar's submitted request with the note Issued, the stored state is
        // 4.
        assertEquals("4", stored("omar", id).getString("WORKFLOWSTATENUM"));
    }

    @Test
    public void submitThenTheManagerRejectsTheOwnerResubmitsAndCancelsAndTheHistoryShowsTheSteps() throws JSONException {
        String id = created("omar", "3", false);
        View card = card(submitRejectResubmitCancel(HRGeneralRequestActivtity1.class, "omar", "sara", id), id);
        // After the reject, resubmit and cancel round, the state is 10 and the card's history
        // names the approver.
        assertEquals("10", stored("omar", id).getString("WORKFLOWSTATENUM"));
        canceledHistory(card, "Sara Khalid");
    }

    @Test
    public void deleteRemovesANotSubmittedRequest() throws JSONException {
        String id = created("ahmed", "1", false);
        delete(list("ahmed", false), id);
        assertNull(stored("ahmed", id));
    }

    @Test
    public void aNotSubmittedRowOpensTheFormToEditAndSave() throws JSONException {
        String id = created("ahmed", "1", false);
        HRGeneralRequestActivtity1 own = list("ahmed", false);
        Intent toForm = opensToEdit(own, id);
        HRGeneralRequestActivity form = form("ahmed", toForm);
        assertEquals("SAVE", form.create.getText().toString());
        assertEquals("Salary certificate", form.spinner_requesttype.getText().toString());
        assertEquals("For the bank", form.comment.getText().toString());
        // Attachments are opened for this id with request type HRGeneralRequest before any field
        // is changed.
        form.findViewById(R.id.attactment).performClick();
        opensAttachments(form, id, "HRGeneralRequest");

        pickType(form, "No objection letter");
        form.comment.setText("For the bank & the embassy");
        // For an existing row the button reads SAVE and the message carries the id as its second
        // word; No objection letter is then stored as DOCID 3.
        assertEquals("Request " + id + " saved successfully", create(form.create));
        JSONObject stored = stored("ahmed", id);
        assertEquals("3", stored.getString("DOCID"));
        assertEquals("For the bank & the embassy", stored.getString("DESCRIPTION"));
    }

    @Test
    public void theFormsCheckRefusesWithoutACall() throws JSONException {
        // Rows are counted before and after, proving the missing-type check stopped the form
        // before any create call.
        int before = count(Constants.getHRView + "?_userId=ahmed&_isAssignedMe=false", "GetHRGeneralRequestDetails");
        HRGeneralRequestActivity form = form("ahmed", new Intent());
        form.comment.setText("For the bank");
        form.create.performClick();
        assertEquals("Please select requestType", alertMessage());
        assertEquals(before, count(Constants.getHRView + "?_userId=ahmed&_isAssignedMe=false", "GetHRGeneralRequestDetails"));
    }

    @Test
    public void aRefusalFromTheServerShowsItsMessage() throws JSONException {
        String id = created("ahmed", "2", false);
        HRGeneralRequestActivtity1 own = list("ahmed", false);
        card(own, id).performClick();
        HRGeneralRequestActivity form = form("ahmed", shadowOf(own).getNextStartedActivity());
        // The request is submitted directly, so the form's save meets a pending request; the
        // service's refusal text is shown and the form stays open.
        call(Constants.getHRSubmit + "?_dapDocReqId=" + id + "&UserId=ahmed&Note=");
        form.comment.setText("For the bank, urgently");
        assertEquals("A request that is pending approval cannot be changed", create(form.create));
        assertFalse(form.isFinishing());
    }

    @Test
    public void offlineTheListStopsLoading() {
        // Going offline before sign-in and start means no data can arrive, yet the list must leave
        // its loading state.
        offline();
        signedInAs("ahmed");
        assertStoppedLoading(start(HRGeneralRequestActivtity1.class));
    }
}
