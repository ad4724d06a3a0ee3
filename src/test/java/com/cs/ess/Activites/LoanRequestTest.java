/*
 * Drives the loan screens against the test server: create from the hub, edit and save, the form's
 * checks, a server refusal, and the workflow through approval, rejection, resubmission, cancel and
 * delete. created makes requests straight through the server's create call, optionally submitting
 * them, so each test starts from a known state. stored and balance read the results back from the
 * server. Most screen steps go through WorkflowTestCase helpers, so this class mainly supplies the
 * loan list, form, type picker and URLs they act on.
 */
package com.cs.ess.Activites;

import android.content.Intent;
import android.view.View;

import com.cs.ess.R;
import com.cs.ess.Utils.Constants;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class LoanRequestTest extends WorkflowTestCase {

    private static JSONObject stored(String user, String id) throws JSONException {
        // The owner's own list holds the request in every state these tests reach, keyed on
        // LOANREQUESTID.
        return row(Constants.getLoanview + "?_userId=" + user + "&_isAssignedMe=false", "GetLoanRequestDetails", "LOANREQUESTID", id);
    }

    /** Creates a request through the server's create call, submitted when asked, and returns its id. */
    private static String created(String user, String type, String value, boolean submit) throws JSONException {
        // Loan and deduction dates are fixed month first, so the edit test expects a stored
        // deduction start of 04/01/2032; the new id is the third word of the reply.
        String id = call(Constants.getLoanCreate + "?dapLoanTypeId=" + type + "&dapLoanValue=" + value
                + "&dapLoanDate=03-01-2032&deductionStartDate=04-01-2032&purposeOfLoan=Car repair&userid=" + user
                + "&loanRequestId=").getString("Message").split(" ")[2];
        // When submit is true, the id goes through the base class's submit helper along with the
        // loan submit URL.
        return submit ? submit(Constants.getLoanSubmit + "?loanRequestId=", id, user) : id;
    }

    /**
     * Balances are listed per loan type; the first row whose LoanTypeId matches is returned.
     */
    private static double balance(String user, String type) throws JSONException {
        JSONArray rows = call(Constants.getLoanBalancedetails + "?_userid=" + user).getJSONObject("Data").getJSONArray("GetEmployeeLoanBalanceDetails");
        for (int i = 0; i < rows.length(); i++) {
            if (rows.getJSONObject(i).getString("LoanTypeId").equals(type)) {
                return rows.getJSONObject(i).getDouble("TotalLoanBalance");
            }
        }
        // A missing type fails the test rather than yielding a default.
        throw new AssertionError("no balance of " + type);
    }

    private static LoanReaquest_1Activity list(String user, boolean approval) {
        return list(LoanReaquest_1Activity.class, user, approval);
    }

    private static LoanReaquestActivity2 form(String user, Intent intent) {
        // The form counts as ready once loantype has been filled from the server.
        return form(LoanReaquestActivity2.class, user, intent, "the loan types", f -> !f.loantype.isEmpty());
    }

    private static void pickType(LoanReaquestActivity2 form, String type) {
        // spintext opens the type list, and pick chooses the type through branchadapter.
        form.spintext.performClick();
        pick(form.branchadapter, type);
    }

    @Test
    public void createFromTheHubIsListedNotSubmitted() throws JSONException {
        LoanReaquestActivity2 form = form("ahmed",
                newFromTheHub(R.id.loan_layout, LoanReaquest_1Activity.class, LoanReaquestActivity2.class, "ahmed"));
        pickType(form, "Personal");
        // Personal comes with a fixed value the user cannot change, while Emergency is typed in.
        assertEquals("12000.00", form.edit_loanvalu.getText().toString());
        assertFalse(form.edit_loanvalu.isEnabled());
        pickType(form, "Emergency");
        assertTrue(form.edit_loanvalu.isEnabled());
        form.edit_loanvalu.setText("1500");
        form.date_loanperpose.setText("Car repair");
        String id = create(form.create).split(" ")[2];
        dialog().findViewById(R.id.pos_btn).performClick();
        assertTrue(form.isFinishing());

        LocalDate today = LocalDate.now();
        // Deduction starts on the first of next month after the 15th, else on the first of this
        // month: on the 16th it moves a month on, on the 15th it stays.
        LocalDate deduction = today.getDayOfMonth() > 15 ? today.plusMonths(1).withDayOfMonth(1) : today.withDayOfMonth(1);
        DateTimeFormatter shown = DateTimeFormatter.ofPattern("MM/dd/yyyy");
        JSONObject stored = stored("ahmed", id);
        assertEquals("0", stored.getString("WORKFLOWSTATENUM"));
        assertEquals("Emergency", stored.getString("LOANTYPE"));
        assertEquals("1500.00", stored.getString("LOANVALUE"));
        // The form dates the loan today, and stored dates come back as MM/dd/yyyy with a midnight
        // time.
        assertEquals(today.format(shown) + " 12:00:00 AM", stored.getString("LOANDATE"));
        assertEquals(deduction.format(shown) + " 12:00:00 AM", stored.getString("DEDUCTIONSTARTDATE"));
        assertEquals("Car repair", stored.getString("PRPOSEOFLOAN"));
        assertEquals("Not submitted", text(card(list("ahmed", false), id), R.id.status));
    }

    @Test
    public void managerApprovesAndTheBalanceDrops() throws JSONException {
        double before = balance("omar", "Housing");
        String id = created("omar", "Housing", "1000", true);
        LoanReaquest_1Activity approvals = list("sara", true);
        View card = card(approvals, id);
        assertEquals(": Omar Nasser", text(card, R.id.request_name));
        // The approver's card shows the value with grouping, so 1000 reads 1,000.00.
        assertEquals(": 1,000.00", text(card, R.id.loanvalue));
        approve(approvals, id, "Approved");
        assertEquals("4", stored("omar", id).getString("WORKFLOWSTATENUM"));
        // Balances are doubles, hence the tolerance on the drop of 1000.
        assertEquals(before - 1000, balance("omar", "Housing"), 0.001);
    }

    @Test
    public void submitThenTheManagerRejectsTheOwnerResubmitsAndCancelsAndTheHistoryShowsTheSteps() throws JSONException {
        String id = created("omar", "Emergency", "300", false);
        // The card is read from the list the helper returns after its last step.
        View card = card(submitRejectResubmitCancel(LoanReaquest_1Activity.class, "omar", "sara", id), id);
        assertEquals("10", stored("omar", id).getString("WORKFLOWSTATENUM"));
        // The history is checked against the manager who rejected.
        canceledHistory(card, "Sara Khalid");
    }

    @Test
    public void deleteRemovesANotSubmittedRequest() throws JSONException {
        String id = created("ahmed", "Emergency", "200", false);
        delete(list("ahmed", false), id);
        assertNull(stored("ahmed", id));
    }

    @Test
    public void aNotSubmittedRowOpensTheFormToEditAndSave() throws JSONException {
        String id = created("ahmed", "Emergency", "400", false);
        LoanReaquest_1Activity own = list("ahmed", false);
        Intent toForm = opensToEdit(own, id);
        LoanReaquestActivity2 form = form("ahmed", toForm);
        assertEquals("SAVE", form.create.getText().toString());
        assertEquals("400.00", form.edit_loanvalu.getText().toString());
        // The loan date that created fixes as 03-01-2032 shows month first, as 01 Mar.
        assertEquals("01 Mar 2032", form.date_loandate.getText().toString());
        form.findViewById(R.id.attactment).performClick();
        opensAttachments(form, id, "LoanRequest");

        form.edit_loanvalu.setText("450");
        form.date_loanperpose.setText("Car repair & tyres");
        assertEquals("Request " + id + " saved successfully", create(form.create));
        JSONObject stored = stored("ahmed", id);
        assertEquals("450.00", stored.getString("LOANVALUE"));
        assertEquals("Car repair & tyres", stored.getString("PRPOSEOFLOAN"));
        // Saving other fields keeps the deduction start given at creation.
        assertEquals("04/01/2032 12:00:00 AM", stored.getString("DEDUCTIONSTARTDATE"));
    }

    @Test
    public void theFormsChecksRefuseWithoutACall() throws JSONException {
        int before = count(Constants.getLoanview + "?_userId=ahmed&_isAssignedMe=false", "GetLoanRequestDetails");
        LoanReaquestActivity2 form = form("ahmed", new Intent());
        form.edit_loanvalu.setText("100");
        form.date_loanperpose.setText("Rent");
        form.create.performClick();
        assertEquals("Please select LoanType", alertMessage());
        // The 100 typed before the type was picked does not satisfy the value check, which is why
        // the third refusal is about the value.
        pickType(form, "Emergency");
        form.date_loanperpose.setText("");
        form.create.performClick();
        assertEquals("Please enter purpose of loan", alertMessage());
        form.date_loanperpose.setText("Rent");
        form.create.performClick();
        assertEquals("Please enter loan value", alertMessage());
        // An unchanged count proves that no create call reached the server.
        assertEquals(before, count(Constants.getLoanview + "?_userId=ahmed&_isAssignedMe=false", "GetLoanRequestDetails"));
    }

    @Test
    public void aRefusalFromTheServerShowsItsMessage() {
        LoanReaquestActivity2 form = form("ahmed", new Intent());
        pickType(form, "Emergency");
        form.edit_loanvalu.setText("9000");
        form.date_loanperpose.setText("Medical bills");
        // 9000 exceeds the Emergency balance of 5000, so the form shows the server's reply and
        // stays open.
        assertEquals("The loan value 9000.00 exceeds the Emergency balance of 5000.00", create(form.create));
        assertFalse(form.isFinishing());
    }

    @Test
    public void offlineTheListStopsLoading() {
        offline();
        signedInAs("ahmed");
        assertStoppedLoading(start(LoanReaquest_1Activity.class));
    }
}
