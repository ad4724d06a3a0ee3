/*
 * Drives the overtime screens against the test server: create from the hub, edit and save, the
 * form's checks, a server refusal, notes with an ampersand, and the workflow of submit, approve,
 * reject, resubmit, cancel and delete. created makes a Holiday request straight through the
 * server, optionally submitting it. stored reads the owner's row back by OVERTIMETRANSID. Screen
 * steps go through WorkflowTestCase helpers, with this class supplying the overtime list, form,
 * type picker and URLs.
 */
package com.cs.ess.Activites;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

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

public class OverTimeRequestTest extends WorkflowTestCase {

    private static JSONObject stored(String user, String id) throws JSONException {
        return row(Constants.getovertimrview + "?_userId=" + user + "&_isAssignedMe=false", "GetOverTimeRequestDetails", "OVERTIMETRANSID", id);
    }

    /** Creates a request through the server's create call, submitted when asked, and returns its id. */
    private static String created(String user, String hours, boolean submit) throws JSONException {
        // Type and date are fixed and only the hours vary; the server works the amount out from
        // them, and the approver's card shows 200.00 for 2 hours.
        String id = call(Constants.getOverTimeCreate + "?_numberOfHours=" + hours + "&_dapOvertimeType=Holiday&_transDate=12/05/2026"
                + "&_notes=Year end closing&_userid=" + user + "&overtimeTransId=").getString("Message").split(" ")[2];
        return submit ? submit(Constants.getOverTimeSubmit + "?overtimeTransId=", id, user) : id;
    }

    private static OverTimeRequestActivtity1 list(String user, boolean approval) {
        return list(OverTimeRequestActivtity1.class, user, approval);
    }

    private static OverTimeRequestActivity form(String user, Intent intent) {
        // The form counts as ready once overtimetypearry holds the types.
        return form(OverTimeRequestActivity.class, user, intent, "the overtime types", f -> !f.overtimetypearry.isEmpty());
    }

    /** Opens the type bubble and taps the type's row. */
    private static void pickType(OverTimeRequestActivity form, String type) {
        form.findViewById(R.id.layout).performClick();
        // The type must be in overtimetypearry, because its index there picks the madapter row
        // that is built and tapped.
        View row = form.madapter.getView(form.overtimetypearry.indexOf(type), null, new ListView(form));
        row.findViewById(R.id.branch_layout).performClick();
    }

    @Test
    public void createFromTheHubIsListedNotSubmitted() throws JSONException {
        OverTimeRequestActivity form = form("ahmed",
                newFromTheHub(R.id.overtime_layout, OverTimeRequestActivtity1.class, OverTimeRequestActivity.class, "ahmed"));
        pickType(form, "Normal");
        // The chosen type is shown in overtimetypetext.
        assertEquals("Normal", form.overtimetypetext.getText().toString());
        // Month 11 is the twelfth month, as the stored TRANSDATE of 12/10/2026 shows.
        pickDate(form.datepiker, 2026, 11, 10);
        form.no_of_hours.setText("3");
        form.desc.setText("Stock count");
        String id = create(form.create).split(" ")[2];
        dialog().findViewById(R.id.pos_btn).performClick();
        assertTrue(form.isFinishing());

        JSONObject stored = stored("ahmed", id);
        assertEquals("12/10/2026 12:00:00 AM", stored.getString("TRANSDATE"));
        // The test server prices the 3 Normal hours at 225.00.
        assertEquals("225.00", stored.getString("AMOUNT"));
        assertEquals("Stock count", stored.getString("Notes"));
        assertEquals("Not submitted", text(card(list("ahmed", false), id), R.id.status));
    }

    @Test
    public void submitThenTheManagerApproves() throws JSONException {
        String id = created("omar", "2", false);
        // Submitting goes through the screen here, so only the creation skips the UI.
        submit(list("omar", false), id);

        OverTimeRequestActivtity1 approvals = list("sara", true);
        assertEquals(": Omar Nasser", text(card(approvals, id), R.id.request_name));
        assertEquals(": 200.00", text(card(approvals, id), R.id.amount));
        approve(approvals, id, "Thanks");
        assertEquals("4", stored("omar", id).getString("WORKFLOWSTATENUM"));
    }

    @Test
    public void theManagerRejectsAndTheOwnerResubmits() throws JSONException {
        String id = created("omar", "4", true);
        reject(OverTimeRequestActivtity1.class, "sara", id, "Not approved in advance");
        resubmit(OverTimeRequestActivtity1.class, "omar", id, "It was approved by mail");
        assertEquals("2", stored("omar", id).getString("WORKFLOWSTATENUM"));
    }

    @Test
    public void cancelMakesAPendingRequestCanceled() throws JSONException {
        String id = created("ahmed", "1", true);
        OverTimeRequestActivtity1 own = list("ahmed", false);
        cancel(own, id, "Done in work hours");
        // The list reloads after the cancel, and the card must reach Canceled.
        shows(own, id, "Canceled");
        assertEquals("10", stored("ahmed", id).getString("WORKFLOWSTATENUM"));
    }

    @Test
    public void deleteRemovesANotSubmittedRequest() throws JSONException {
        String id = created("ahmed", "1", false);
        delete(list("ahmed", false), id);
        assertNull(stored("ahmed", id));
    }

    @Test
    public void aNotSubmittedRowOpensTheFormToEditAndSave() throws JSONException {
        String id = created("ahmed", "3", false);
        OverTimeRequestActivtity1 own = list("ahmed", false);
        // Tapping a not-submitted card starts the form for editing, which is read as the next
        // started activity.
        card(own, id).performClick();
        OverTimeRequestActivity form = form("ahmed", shadowOf(own).getNextStartedActivity());
        assertEquals("SAVE", form.create.getText().toString());
        // Hours come back with two decimals.
        assertEquals("3.00", form.no_of_hours.getText().toString());
        form.findViewById(R.id.attactment).performClick();
        opensAttachments(form, id, "OvertimeRequest");

        form.desc.setText("Year end closing, second day");
        assertEquals("Request " + id + " saved successfully", create(form.create));
        assertEquals("Year end closing, second day", stored("ahmed", id).getString("Notes"));
    }

    @Test
    public void theFormsChecksRefuseWithoutACall() throws JSONException {
        int before = count(Constants.getovertimrview + "?_userId=ahmed&_isAssignedMe=false", "GetOverTimeRequestDetails");
        OverTimeRequestActivity form = form("ahmed", new Intent());
        form.no_of_hours.setText("2");
        form.create.performClick();
        // Type is checked before hours, and the count at the end proves neither refusal made a
        // create call.
        assertEquals("Please select overtime type", alertMessage());
        pickType(form, "Holiday");
        form.no_of_hours.setText("");
        form.create.performClick();
        assertEquals("Please enter no. of hours", alertMessage());
        assertEquals(before, count(Constants.getovertimrview + "?_userId=ahmed&_isAssignedMe=false", "GetOverTimeRequestDetails"));
    }

    @Test
    public void aRefusalFromTheServerShowsItsMessage() {
        OverTimeRequestActivity form = form("ahmed", new Intent());
        pickType(form, "Normal");
        form.no_of_hours.setText("30");
        // 30 passes the form's checks, and the server answers that hours must be above 0 and at
        // most 24.
        assertEquals("The number of hours must be more than 0 and at most 24", create(form.create));
        assertFalse(form.isFinishing());
    }

    @Test
    public void notesWithAnAmpersandAreStoredAsTyped() throws JSONException {
        OverTimeRequestActivity form = form("ahmed", new Intent());
        pickType(form, "Normal");
        pickDate(form.datepiker, 2026, 11, 11);
        form.no_of_hours.setText("2");
        // The stored note must match the typed text, ampersand included.
        form.desc.setText("Tools & parts count");
        String id = create(form.create).split(" ")[2];
        assertEquals("Tools & parts count", stored("ahmed", id).getString("Notes"));
    }

    @Test
    public void offlineTheListStopsLoading() {
        // With the network off, the list must still leave its loading state.
        offline();
        signedInAs("ahmed");
        assertStoppedLoading(start(OverTimeRequestActivtity1.class));
    }
}
