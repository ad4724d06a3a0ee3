/*
 * Tests the business trip amendment workflow end to end on the test server. The setup helpers
 * create and submit a trip with BusinessTripTest's helpers, approve it as sara through the URL
 * endpoint, and then create, and optionally submit, an amendment of it. Each test drives a screen
 * and re-reads the stored row from the amendment list endpoint. The tests expect these
 * WorkflowStateNum values: 0 after creation, 2 after submit or resubmit, 4 after approval, 5 after
 * rejection and 10 after cancellation.
 */
package com.cs.ess.Activites;

import android.content.Intent;
import android.view.View;

import com.cs.ess.R;
import com.cs.ess.Utils.Constants;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static com.cs.ess.Activites.BusinessTripTest.choose;
import static com.cs.ess.Activites.BusinessTripTest.chooseInDialog;
import static com.cs.ess.Activites.BusinessTripTest.submitted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class BTRAmendmentTest extends WorkflowTestCase {

    /** A trip of the user's (MM-dd-yyyy dates, one bus line RUH to JED) that the manager approved, through the trip endpoints. */
    private static String approvedTrip(String user, String from, String to) throws Exception {
        // The trip is created with one RUH to JED bus line and submitted. It is then approved as
        // sara with an empty note, so it becomes eligible for amendment.
        String id = submitted(user, from, to);
        call(Constants.getBTRApprove + "?RequestId=" + id + "&UserId=sara&Note=");
        return id;
    }

    /** A new amendment of a new approved trip, through the create call; returns its id. */
    private static String amendment(String user, String from, String to) throws Exception {
        String trip = approvedTrip(user, from, to);
        // The reply reads "Amendment <id> of business trip <trip> created successfully", so the
        // second space-separated word is the new amendment's id.
        return call(Constants.getBTRAmendmentCreate + "?_businesstripAmendmentId=" + trip + "&_reasonCode=Longer stay&_userId=" + user)
                .getString("Message").split(" ")[1];
    }

    private static String submittedAmendment(String user, String from, String to) throws Exception {
        return submit(Constants.getBTRSubmit + "?RequestId=", amendment(user, from, to), user);
    }

    /** The user's amendment with that id as the server lists it, or null. */
    private static JSONObject stored(String user, String id) throws JSONException {
        // Amendments are listed under ApprovalBTRRequestsWF and keyed by BusinessTripId, the same
        // key trips use, so the id is matched there. The result is null when no row has that id.
        return row(Constants.getBTRAmendmentView + "?_userId=" + user + "&_isAssignedMe=false", "ApprovalBTRRequestsWF", "BusinessTripId", id);
    }

    private static BTRAmendmentViewActivity list(String user, boolean approval) {
        return list(BTRAmendmentViewActivity.class, user, approval);
    }

    private static BTRAmendmentCreateActivity creating(String user, Intent intent) {
        signedInAs(user);
        BTRAmendmentCreateActivity form = start(BTRAmendmentCreateActivity.class, intent);
        // Waiting for "Economy" in the air class ensures the form's lookups have loaded before the
        // test taps anything.
        waitFor("the air class", () -> form.air_class.getText().toString().equals("Economy"));
        return form;
    }

    /** Opens the amendment's card into its header screen, with the lookups loaded. */
    private static BTR_Amendment_CreateActivity header(BTRAmendmentViewActivity own, String id) {
        // For the owner's own list, tapping the card opens the header screen with "medit" true,
        // meaning an editable amendment.
        card(own, id).performClick();
        Intent toHeader = shadowOf(own).getNextStartedActivity();
        assertTrue(toHeader.getBooleanExtra("medit", false));
        BTR_Amendment_CreateActivity header = start(BTR_Amendment_CreateActivity.class, toHeader);
        // Both the employee and currency lookups are awaited, so updates and assertions do not run
        // while the screen is still loading.
        waitFor("the lookups", () -> !header.employeeDetails.isEmpty() && !header.currencyDetailsResponses.isEmpty());
        return header;
    }

    @Test
    public void createFromTheHubCopiesAnApprovedTripWithTheReason() throws Exception {
        String trip = approvedTrip("ahmed", "01-05-2036", "01-07-2036");
        BTRAmendmentCreateActivity form = creating("ahmed",
                newFromTheHub(R.id.btr_amendemet_layout, BTRAmendmentViewActivity.class, BTRAmendmentCreateActivity.class, "ahmed"));
        // Trip dates are sent as MM-dd-yyyy and listed as dd MMM yyyy: "01-05-2036" becomes "05
        // Jan 2036" in the lookup entry.
        waitFor("the approved trips", () -> form.lookup.contains(trip + " - 05 Jan 2036 - 07 Jan 2036"));
        form.text_pid.performClick();
        // The trip chooser is a popup window, not a dialog. Choosing the trip copies its reason,
        // "Site visit", into the form.
        choose(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.branch_list), trip);
        assertEquals("Site visit", form.reason_code.getText().toString());
        // The new reason contains "&", and the stored ReasonCode must come back with it intact.
        form.reason_code.setText("Longer stay & meetings");
        form.create.performClick();
        waitFor("the answer", () -> alertMessage() != null);
        String id = alertMessage().split(" ")[1];
        assertEquals("Amendment " + id + " of business trip " + trip + " created successfully", alertMessage());
        dialog().findViewById(R.id.pos_btn).performClick();
        // Tapping OK on the success alert finishes the create form.
        assertTrue(form.isFinishing());

        JSONObject stored = stored("ahmed", id);
        assertEquals("0", stored.getString("WorkflowStateNum"));
        assertEquals("Longer stay & meetings", stored.getString("ReasonCode"));
        // The stored dates come back in ISO form with a zero time, for example
        // "2036-01-05T00:00:00".
        assertEquals("2036-01-05T00:00:00", stored.getString("FromDate"));
        assertEquals("JED", stored.getJSONArray("Destinationlines").getJSONObject(0).getString("ToPlace"));
        View card = card(list("ahmed", false), id);
        assertEquals("Not submitted", text(card, R.id.status));
        assertEquals(trip, text(card, R.id.amended_from));
    }

    @Test
    public void editSavesTheHeaderWithinItsTripsDatesAndUpdatesALine() throws Exception {
        String id = amendment("ahmed", "02-05-2036", "02-07-2036");
        BTR_Amendment_CreateActivity header = header(list("ahmed", false), id);
        assertEquals("05 Feb 2036", header.from_date.getText().toString());
        // pickDate's month is zero-based, so (2036, 1, 9) is 9 February. That date is stored below
        // as "2036-02-09T00:00:00".
        pickDate(header.to_layout, 2036, 1, 9);
        header.reqiure_amount.performClick();
        header.advance_amount.setText("250.00");
        header.update.performClick();
        waitFor("the answer", () -> alertMessage() != null);
        assertEquals("Request " + id + " saved successfully", alertMessage());
        dialog().findViewById(R.id.pos_btn).performClick();
        assertEquals("2036-02-09T00:00:00", stored("ahmed", id).getString("ToDate"));
        // The typed "250.00" is stored and listed as "250".
        assertEquals("250", stored("ahmed", id).getString("Amount"));

        BTR_Amendmet_DestinationActivity lines = start(BTR_Amendmet_DestinationActivity.class, shadowOf(header).getNextStartedActivity());
        waitFor("the places", () -> lines.mAdapter != null);
        // A line that is already stored shows UPDATE where a new line shows SAVE.
        assertEquals("UPDATE", text(laidOut(lines.findViewById(R.id.listview)).getChildAt(0), R.id.save));
        // This click switches the stored line's Visa on, and the update just below saves that
        // state.
        laidOut(lines.findViewById(R.id.listview)).getChildAt(0).findViewById(R.id.visaview).performClick();
        create(laidOut(lines.findViewById(R.id.listview)).getChildAt(0).findViewById(R.id.save));
        dialog().findViewById(R.id.pos_btn).performClick();
        // The second visaview click switches Visa off again, so the saved line has DXB as its
        // destination and IsVisa false.
        chooseInDialog(laidOut(lines.findViewById(R.id.listview)).getChildAt(0).findViewById(R.id.to_place_txt), "DXB");
        laidOut(lines.findViewById(R.id.listview)).getChildAt(0).findViewById(R.id.visaview).performClick();
        laidOut(lines.findViewById(R.id.listview)).getChildAt(0).findViewById(R.id.save).performClick();
        // The wait is for a message starting "Request", so it is the reply to this save that is
        // checked.
        waitFor("the line saved", () -> alertMessage() != null && alertMessage().startsWith("Request"));
        assertEquals("DXB", stored("ahmed", id).getJSONArray("Destinationlines").getJSONObject(0).getString("ToPlace"));
        assertFalse(stored("ahmed", id).getJSONArray("Destinationlines").getJSONObject(0).getBoolean("IsVisa"));
    }

    @Test
    public void submitMakesItPending() throws Exception {
        String id = amendment("ahmed", "03-05-2036", "03-05-2036");
        BTRAmendmentViewActivity own = list("ahmed", false);
        // A null note means the submit is performed without typing a comment.
        assertEquals("Request submitted successfully", act(card(own, id), R.id.sumbit, null));
        assertEquals("2", stored("ahmed", id).getString("WorkflowStateNum"));
    }

    @Test
    public void managerApproves() throws Exception {
        String id = submittedAmendment("omar", "04-05-2036", "04-06-2036");
        BTRAmendmentViewActivity approvals = list("sara", true);
        View card = card(approvals, id);
        assertEquals(": Omar Nasser", text(card, R.id.request_name));
        // The approval note contains "&", which the approve helper has to send intact.
        approve(approvals, id, "Fine & agreed");
        assertEquals("4", stored("omar", id).getString("WorkflowStateNum"));
    }

    @Test
    public void managerRejects() throws Exception {
        String id = submittedAmendment("omar", "05-05-2036", "05-05-2036");
        reject(BTRAmendmentViewActivity.class, "sara", id, "Too long");
        assertEquals("5", stored("omar", id).getString("WorkflowStateNum"));
    }

    @Test
    public void resubmitMakesARejectedAmendmentPendingAgain() throws Exception {
        String id = submittedAmendment("omar", "06-05-2036", "06-05-2036");
        // The rejection is done directly through the URL, so only the resubmit is driven through
        // the screen.
        call(Constants.getBTRReject + "?RequestId=" + id + "&UserId=sara&Note=Busy");
        resubmit(BTRAmendmentViewActivity.class, "omar", id, "One day & no more");
        assertEquals("2", stored("omar", id).getString("WorkflowStateNum"));
    }

    @Test
    public void cancelMakesAPendingAmendmentCanceled() throws Exception {
        String id = submittedAmendment("ahmed", "07-05-2036", "07-05-2036");
        cancel(list("ahmed", false), id, "Plans changed");
        assertEquals("10", stored("ahmed", id).getString("WorkflowStateNum"));
    }

    @Test
    public void deleteRemovesANotSubmittedAmendment() throws Exception {
        String id = amendment("ahmed", "08-05-2036", "08-05-2036");
        BTRAmendmentViewActivity own = list("ahmed", false);
        // Tapping the attachment icon must open the attachments screen for this id with request
        // type "BTRAmendmentRequest".
        card(own, id).findViewById(R.id.attachementimg).performClick();
        opensAttachments(own, id, "BTRAmendmentRequest");
        delete(own, id);
        assertNull(stored("ahmed", id));
    }

    @Test
    public void statusHistoryShowsTheSteps() throws Exception {
        String id = submittedAmendment("ahmed", "09-05-2036", "09-05-2036");
        pendingHistory(card(list("ahmed", false), id), id);
    }

    @Test
    public void creatingWithNoReasonOrNoTripIsRefusedWithoutACall() throws Exception {
        // Both refusals must leave omar's amendment count unchanged, which proves that neither tap
        // reached the server.
        int before = count(Constants.getBTRAmendmentView + "?_userId=omar&_isAssignedMe=false", "ApprovalBTRRequestsWF");
        BTRAmendmentCreateActivity form = creating("omar", new Intent());
        form.create.performClick();
        // The reason is checked before the trip choice, so the empty form is refused for the
        // reason first.
        assertEquals("Please enter reason code", alertMessage());
        form.reason_code.setText("Extra day");
        form.create.performClick();
        assertEquals("Please select Amendment ID", alertMessage());
        assertEquals(before, count(Constants.getBTRAmendmentView + "?_userId=omar&_isAssignedMe=false", "ApprovalBTRRequestsWF"));
    }

    @Test
    public void datesOverlappingAnotherTripAreRefusedByTheServer() throws Exception {
        // The other trip runs from 12 to 14 October 2036. The amendment covers 5 to 7 October, and
        // moving its end to (2036, 9, 12), which is 12 October, overlaps the other trip.
        String other = approvedTrip("ahmed", "10-12-2036", "10-14-2036");
        String id = amendment("ahmed", "10-05-2036", "10-07-2036");
        BTR_Amendment_CreateActivity header = header(list("ahmed", false), id);
        pickDate(header.to_layout, 2036, 9, 12);
        header.update.performClick();
        waitFor("the answer", () -> alertMessage() != null);
        assertEquals("The dates overlap business trip " + other + " from 10-12-2036 to 10-14-2036", alertMessage());
        // After the refusal the stored ToDate is still 7 October.
        assertEquals("2036-10-07T00:00:00", stored("ahmed", id).getString("ToDate"));
    }
}
