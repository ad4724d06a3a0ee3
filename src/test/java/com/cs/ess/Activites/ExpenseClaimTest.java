/*
 * Robolectric tests that drive the expense-claim list and form screens against a live server and
 * then check the server's own record. Some helpers seed the server directly over HTTP: created
 * builds a claim, submitted also submits it, and stored reads a claim back by id. Other helpers
 * put a user into shared preferences before a screen is started, wait for the screen's
 * asynchronous loads, and click through RecyclerView cards, picker dialogs and the form's line
 * rows. A typical test seeds a claim, drives the UI, asserts the alert text that comes back, and
 * finally reads the stored claim to confirm the change reached the server.
 */
package com.cs.ess.Activites;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cc.cloudist.acplibrary.ACProgressFlower;

import com.cs.ess.R;
import com.cs.ess.Utils.Constants;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

public class ExpenseClaimTest extends WorkflowTestCase {

    /** Stores what SignInActivity and the dashboard store: the roles, then the name, number and position. */
    private static void signedIn(String user) {
        // Only the id "sara" gets the approver profile and the on-behalf and finance roles; any
        // other id, not just "omar", gets the clerk profile.
        String[] me = user.equals("sara") ? new String[] {"Sara Khalid", "1002", "Finance Manager"}
                : new String[] {"Omar Nasser", "1003", "Accounts Clerk"};
        // commit() writes synchronously, so the values are already in place when the next screen
        // is started and reads them.
        context().getSharedPreferences("USER_PREFS", Context.MODE_PRIVATE).edit().putString("UserId", user)
                .putBoolean("onBehalfRole", user.equals("sara")).putBoolean("financeRole", user.equals("sara"))
                .putString("depart", "Finance").putString("Empname", me[0]).putString("personal_no", me[1])
                .putString("Emppos", me[2]).commit();
    }

    /** POSTs as the app does and decodes the reply as UTF-16LE, as the app does. */
    private static JSONObject post(String url, JSONObject body) throws IOException, JSONException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // setDoOutput makes the connection send a body, which turns the request into a POST.
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-type", "application/json");
        // The stream is closed before getInputStream is called, so the whole body has been sent
        // before the reply is read.
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        // The body goes out as UTF-8 but the reply is decoded as UTF-16LE, matching the way the
        // app reads it.
        return new JSONObject(new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_16LE));
    }

    /** Creates a Training claim through the server's create call, a line for each "category amount currency", and returns its id. */
    private static String created(String owner, String... lines) throws IOException, JSONException {
        // The header is fixed: not a finance user, not on behalf, and no business trip, so only
        // the owner and the lines vary.
        JSONObject header = new JSONObject().put("UserId", owner).put("ISFinanceUsr", false).put("ExpensePurpose", "Training")
                .put("BusinessTripId", "").put("EmployeeComment", "Course").put("AccountsRemarks", "").put("CreatedBy", "").put("OnBehalf", "no");
        JSONArray rows = new JSONArray();
        for (String line : lines) {
            // Each line is split on single spaces, so a category must be one word: "Hotel 150 SAR"
            // gives category Hotel, amount 150.0 and currency SAR.
            String[] l = line.split(" ");
            // Exchange rate and approved amount go out as the string "0.00", leaving them for the
            // finance approver to fill in.
            rows.put(new JSONObject().put("Date", "03/14/2031").put("ExpenseCategory", l[0]).put("Details", "Receipt").put("Vendor", "Shop")
                    .put("Currency", l[2]).put("Amount", Double.parseDouble(l[1])).put("ExchangeRate", "0.00").put("ApprovedAmount", "0.00")
                    .put("UserId", owner).put("LineRecId", ""));
        }
        // The claim id is the third word of the reply's Message; for "Expense claim 57 created …",
        // split(" ")[2] is "57".
        return post(Constants.getExpenseCreateHeaderNew, new JSONObject().put("ExpenseClaimRequestHeaderData", new JSONArray().put(header))
                .put("ExpenseClaimRequestLineData", rows)).getString("Message").split(" ")[2];
    }

    /**
     * The reply to the submit call is not checked; tests that use this helper rely on the later
     * server status instead.
     */
    private static String submitted(String owner, String... lines) throws IOException, JSONException {
        String id = created(owner, lines);
        call(Constants.getExpenseSubmitRequestNew + "?ApplicationId=" + id + "&Note=&UserId=" + owner);
        return id;
    }

    /** The owner's claim with that id as the server lists it, or null. */
    private static JSONObject stored(String owner, String id) throws JSONException {
        // Both flags are false, so only the owner's own claims are listed; the search is linear
        // and returns null once the claim has been deleted.
        JSONArray rows = call(Constants.getExpenseViewNew + "?_userId=" + owner + "&_isAssignedMe=false&_onBehalf=false")
                .getJSONObject("Data").getJSONArray("ExpenseClaimRequestDetails");
        for (int i = 0; i < rows.length(); i++) {
            if (rows.getJSONObject(i).getString("ApplicationId").equals(id)) {
                return rows.getJSONObject(i);
            }
        }
        return null;
    }

    /** The claim list as the dashboard's tile (no extras), ExpensesRequestActivity or ApprovalActivity starts it. */
    private static ExpensesViewNewActivity list(String user, Intent intent) {
        signedIn(user);
        ExpensesViewNewActivity screen = start(ExpensesViewNewActivity.class, intent);
        // The wait needs the refresh to have stopped and an adapter to be set, so the returned
        // screen has cards ready to lay out.
        waitFor("the list", () -> !((SwipeRefreshLayout) screen.findViewById(R.id.swipe_refresh)).isRefreshing()
                && ((RecyclerView) screen.findViewById(R.id.leave_list)).getAdapter() != null);
        return screen;
    }

    /**
     * Laying the list out at 1080 by 20000 pixels makes it bind a holder for every card a test
     * creates; a position with no bound holder gives null.
     */
    private static View laidOut(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    /** The card of that claim, laid out, or null. */
    private static View card(ExpensesViewNewActivity screen, String id) {
        RecyclerView cards = screen.findViewById(R.id.leave_list);
        // The loop stops at the first position with no holder, so a claim that is not in the list
        // gives null. Each check lays the list out again.
        for (int i = 0; laidOut(cards, i) != null; i++) {
            if (text(laidOut(cards, i), R.id.id).equals("ID : " + id)) {
                return laidOut(cards, i);
            }
        }
        return null;
    }

    /**
     * Waits for a dialog other than before that shows a non-empty message, then taps its OK
     * button; passing null accepts the first such dialog.
     */
    private static String answer(Dialog before) {
        waitFor("the answer", () -> dialog() != before && alertMessage() != null && !alertMessage().isEmpty());
        String message = alertMessage();
        dialog().findViewById(R.id.pos_btn).performClick();
        return message;
    }

    /** Waits for the progress of the form's calls, the line adapters' work calendar among them, so none answers into the next test. */
    @After
    public void callsAnswered() {
        // Runs after every test, and is also called inside a test, so a call still in flight
        // cannot answer into the next test's screens.
        waitFor("the form's calls", () -> ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof ACProgressFlower && d.isShowing()));
    }

    /** The claim form as the list starts it, once its lookups have arrived. */
    private static ExpensesCreateNewActivity form(Intent intent) {
        ExpensesCreateNewActivity form = start(ExpensesCreateNewActivity.class, intent);
        // expenses_cat and approval are static, so they belong to the activity class rather than
        // this form. Approval mode also waits for the approval groups to load and for
        // update_layout to become visible.
        waitFor("the lookups", () -> !form.expenses_purpose_list.isEmpty() && !ExpensesCreateNewActivity.expenses_cat.isEmpty()
                && !form.currency.isEmpty() && (!ExpensesCreateNewActivity.approval
                || !form.expenses_approval_group_list.isEmpty() && form.update_layout.getVisibility() == View.VISIBLE));
        return form;
    }

    /** Clicks the row of the bubble list shown last whose text view holds that text. */
    private static void choose(int textView, String text) {
        // Each row is built anew with getView and its branch_layout is clicked, so the dialog's
        // own click handler runs. The test fails if no row matches.
        ListView rows = dialog().findViewById(R.id.branch_list);
        for (int i = 0; i < rows.getCount(); i++) {
            View row = rows.getAdapter().getView(i, null, rows);
            if (text(row, textView).equals(text)) {
                row.findViewById(R.id.branch_layout).performClick();
                return;
            }
        }
        fail("no " + text + " to choose");
    }

    /** Picks the claim's purpose and types the employee comment. */
    private static void header(ExpensesCreateNewActivity form, String purpose, String comment) {
        // The purpose is picked before the comment is typed; the business-trip field only shows up
        // after the purpose is set.
        form.expenses_purpose.performClick();
        choose(R.id.branch_name, purpose);
        form.employee_input.setText(comment);
    }

    private static View line(ExpensesCreateNewActivity form, int position) {
        return laidOut(form.findViewById(R.id.exp_details_list), position);
    }

    /** Opens a line's details, fills them (a null currency keeps SAR) and saves the line. */
    private static void fillLine(ExpensesCreateNewActivity form, int position, String category, String amount, String currency) {
        ((Switch) line(form, position).findViewById(R.id.exp_details_view)).setChecked(true);
        // A null category leaves it unpicked, which lets the validation test reach the category
        // check.
        if (category != null) {
            line(form, position).findViewById(R.id.expense_cat).performClick();
            choose(R.id.branch_name, category);
        }
        ((EditText) line(form, position).findViewById(R.id.details)).setText("Receipt " + (position + 1));
        ((EditText) line(form, position).findViewById(R.id.vendor_supplier_txt)).setText("Vendor " + (position + 1));
        ((EditText) line(form, position).findViewById(R.id.amount)).setText(amount);
        // The currency picker reuses currency_type as the id of its row text.
        if (currency != null) {
            line(form, position).findViewById(R.id.currency_type).performClick();
            choose(R.id.currency_type, currency);
        }
        // Saving puts the line into the form's list; the form refuses to create while any line is
        // left unsaved.
        line(form, position).findViewById(R.id.save).performClick();
    }

    /**
     * Asserts that the form finishes, so use this only where the save is expected to succeed;
     * refusals are checked through alertMessage instead.
     */
    private static String create(ExpensesCreateNewActivity form) {
        form.update.performClick();
        waitFor("the answer", () -> alertMessage() != null);
        String message = alertMessage();
        dialog().findViewById(R.id.pos_btn).performClick();
        assertTrue(form.isFinishing());
        return message;
    }

    @Test
    public void anOwnClaimWithTwoLinesInTwoCurrenciesIsSavedWithItsTotalAndListed() throws JSONException {
        // The dashboard tile's plain intent opens the owner's own list, and its plus button opens
        // an empty form labelled CREATE.
        ExpensesViewNewActivity own = list("omar", new Intent());
        own.findViewById(R.id.plus).performClick();
        ExpensesCreateNewActivity form = form(shadowOf(own).getNextStartedActivity());
        assertEquals("CREATE", form.update.getText().toString());
        // The personal number comes from the prefs that signedIn stored.
        assertEquals("1003", form.personal_no.getText().toString());
        header(form, "Training", "Course in Riyadh");
        // A Training purpose keeps the business-trip field hidden.
        assertEquals(View.GONE, form.business_trip_trans_layout.getVisibility());
        fillLine(form, 0, "Hotel", "150", null);
        ExpensesCreateNewActivity.plus.performClick();
        fillLine(form, 1, "Meals", "40", "USD");
        String message = create(form);
        // Totals are kept per currency with no conversion: 150 SAR and 40 USD are shown as "150.00
        // SAR + 40.00 USD". The message doubles as the assertion text.
        assertTrue(message, message.endsWith(" created successfully, total 150.00 SAR + 40.00 USD"));
        String id = message.split(" ")[2];

        // The lines come back in the order they were entered: Hotel first, then Meals in USD.
        JSONArray lines = stored("omar", id).getJSONArray("ExpenseClaimLinesData");
        assertEquals(2, lines.length());
        assertEquals("Hotel", lines.getJSONObject(0).getString("ExpenseCategory"));
        assertEquals("USD", lines.getJSONObject(1).getString("Currency"));
        assertEquals(40.0, lines.getJSONObject(1).getDouble("Amount"), 0);
        View card = card(list("omar", new Intent()), id);
        assertEquals("Not submitted", text(card, R.id.status));
        assertEquals(": Training", text(card, R.id.expenses_purpose));
        assertEquals(": Jeddah", text(card, R.id.location));
    }

    @Test
    public void aLineDateCannotBePickedBeforeTheWorkCalendarStarts() throws Exception {
        signedIn("omar");
        ExpensesCreateNewActivity form = form(new Intent());
        callsAnswered();
        line(form, 0).findViewById(R.id.date_layout).performClick();
        // The expected minimum is midnight on that day in the default time zone, the same zone the
        // picker works in.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse("2025-01-01").getTime(),
                ((DatePickerDialog) dialog()).getDatePicker().getMinDate());
    }

    @Test
    public void theLineThatMovesUpAfterARemovalShowsItsOwnEmptyFields() throws JSONException {
        // Three lines are set up: Hotel saved, Meals saved, and an empty third line added by the
        // second plus.
        signedIn("omar");
        ExpensesCreateNewActivity form = form(new Intent());
        header(form, "Training", "Course in Riyadh");
        fillLine(form, 0, "Hotel", "150", null);
        ExpensesCreateNewActivity.plus.performClick();
        fillLine(form, 1, "Meals", "40", null);
        ExpensesCreateNewActivity.plus.performClick();
        // Text typed but not saved in the line above stays through the rebind.
        ((EditText) line(form, 0).findViewById(R.id.details)).setText("Receipt 1, corrected");
        line(form, 1).findViewById(R.id.delete).performClick();
        assertEquals(2, ExpensesCreateNewActivity.expenseLineNew.size());
        assertEquals("Receipt 1, corrected", text(line(form, 0), R.id.details));
        assertEquals("", text(line(form, 1), R.id.expense_cat));
        assertEquals("", text(line(form, 1), R.id.details));
        assertEquals("", text(line(form, 1), R.id.vendor_supplier_txt));
        assertEquals("", text(line(form, 1), R.id.amount));
    }

    @Test
    public void aBusinessTravelClaimNamesAnApprovedTripOfTheOwner() throws Exception {
        // Trip dates are month-day-year: "05-10-2033" is shown as "10 May 2033" in the picker at
        // the bottom of this test.
        JSONObject trip = new JSONObject().put("UserId", "omar").put("BusinessTripId", "").put("FromDate", "05-10-2033")
                .put("ToDate", "05-12-2033").put("ReasonCode", "Audit in Dammam").put("TransDate", "05-01-2033").put("PersonnelNumber", "")
                .put("ReqiureAdvances", false).put("ReqiureAdvancesAmount", 0).put("ReqiureAdvancesCC", "").put("Notes", "");
        // The trip id is the third word of the create reply's Message. The trip is then submitted
        // by its owner and approved by the approver, so that it can be offered.
        String tripId = post(Constants.getBTRCreate, new JSONObject().put("BTRHeaderData", new JSONArray().put(trip))
                .put("BTRLineData", new JSONArray())).getString("Message").split(" ")[2];
        call(Constants.getBTRSubmit + "?RequestId=" + tripId + "&UserId=omar&Note=");
        call(Constants.getBTRApprove + "?RequestId=" + tripId + "&UserId=sara&Note=");
        signedIn("omar");
        ExpensesCreateNewActivity form = form(new Intent());
        // Trips load separately from the lookups that form waits for, so this wait is needed
        // before the picker is opened.
        waitFor("the trips", () -> !form.expenses_business_trip_list.isEmpty());
        header(form, "Business travel", "Audit trip");
        assertEquals(View.VISIBLE, form.business_trip_trans_layout.getVisibility());
        fillLine(form, 0, "Airfare", "1200", null);
        form.update.performClick();
        // With the Business travel purpose, saving without a trip is refused before any call is
        // made.
        assertEquals("Please select Business trip transaction", alertMessage());
        form.business_trip_trans.performClick();
        // The picker row shows "id - from - to", but the field keeps only the id, which is also
        // what the server stores.
        choose(R.id.branch_name, tripId + " - 10 May 2033 - 12 May 2033");
        assertEquals(tripId, form.business_trip_trans.getText().toString());
        String id = create(form).split(" ")[2];
        assertEquals(tripId, stored("omar", id).getString("BusinessTripTransaction"));
    }

    @Test
    public void anOpenedClaimDeletesALineAndOpensItsAttachments() throws Exception {
        // Seeds a not-submitted claim of 150 SAR and 30 SAR, so removing the Taxi line leaves a
        // total of 150.00 SAR.
        String id = created("omar", "Hotel 150 SAR", "Taxi 30 SAR");
        ExpensesViewNewActivity own = list("omar", new Intent());
        Intent toForm = opensToEdit(own, id);
        ExpensesCreateNewActivity form = form(toForm);
        // An existing claim opens in edit mode, so the button reads SAVE instead of CREATE.
        assertEquals("SAVE", form.update.getText().toString());
        line(form, 1).findViewById(R.id.delete).performClick();
        // Deleting a line of a saved claim calls the server at once; its answer gives the new
        // total, and both the form's list and the stored claim drop to one line.
        assertEquals("Expense line deleted successfully, the claim's total is now 150.00 SAR", answer(null));
        assertEquals(1, ExpensesCreateNewActivity.expenseLineNew.size());
        assertEquals(1, stored("omar", id).getJSONArray("ExpenseClaimLinesData").length());

        // The attachments button passes the claim id and the type ExpenseClaimRequest to the
        // attachment screen.
        form.findViewById(R.id.attactment).performClick();
        Intent toAttachments = shadowOf(form).getNextStartedActivity();
        assertEquals(LeaveAttachmentActivity.class.getName(), toAttachments.getComponent().getClassName());
        assertEquals(id, toAttachments.getStringExtra("requestid"));
        assertEquals("ExpenseClaimRequest", toAttachments.getStringExtra("requesttype"));
    }

    @Test
    public void submitMakesItPending() throws Exception {
        String id = created("omar", "Meals 80 SAR");
        ExpensesViewNewActivity own = list("omar", new Intent());
        // act is given a null comment because submitting a not-submitted claim asks for none; the
        // list then reloads and shows the new status.
        assertEquals("Request submitted successfully", act(card(own, id), R.id.sumbit, null));
        waitFor("the reload", () -> card(own, id) != null && text(card(own, id), R.id.status).equals("Pending approval"));
        assertEquals(2, stored("omar", id).getInt("WorkflowStatusNumber"));
    }

    @Test
    public void theManagerApproves() throws Exception {
        String id = submitted("omar", "Meals 80 SAR");
        // The approval extra makes the same list screen show the claims assigned to the signed-in
        // approver, with the owner's name on each card.
        ExpensesViewNewActivity approvals = list("sara", new Intent().putExtra("approval", true));
        View card = card(approvals, id);
        assertEquals(": Omar Nasser", text(card, R.id.request_name));
        assertEquals("Approved Successfully", act(card, R.id.sumbit, "Fine"));
        // An approved claim leaves the approver's list.
        assertNull(card(approvals, id));
        assertEquals(4, stored("omar", id).getInt("WorkflowStatusNumber"));
    }

    @Test
    public void anOnBehalfClaimForAnotherEmployeeIsListedInTheOnBehalfView() throws JSONException {
        // Only the "sara" profile has the on-behalf role that opens this view. The hub's intent is
        // kept so the list can be reopened the same way afterwards.
        signedIn("sara");
        ExpensesRequestActivity hub = start(ExpensesRequestActivity.class);
        hub.findViewById(R.id.onbehalf_expense_layout).performClick();
        Intent toList = shadowOf(hub).getNextStartedActivity();
        ExpensesViewNewActivity onBehalf = list("sara", toList);
        onBehalf.findViewById(R.id.plus).performClick();
        ExpensesCreateNewActivity form = form(shadowOf(onBehalf).getNextStartedActivity());
        // An on-behalf form starts with no employee; picking one by personal number fills in the
        // name.
        assertEquals("", form.personal_no.getText().toString());
        form.personal_layout.performClick();
        waitFor("the employees", () -> dialog() instanceof com.cs.ess.SearchDialogs.CustomDialogExpensePersonalEmp);
        // The employee picker's rows carry their number in the currency_type view.
        choose(R.id.currency_type, "1003");
        assertEquals("Omar Nasser", form.name.getText().toString());
        header(form, "Client entertainment", "Lunch with a client");
        fillLine(form, 0, "Meals", "220", null);
        String id = create(form).split(" ")[2];

        // The claim is stored under the employee's user id, yet it shows in the on-behalf list of
        // the user who created it.
        View card = card(list("sara", toList), id);
        assertEquals(": Omar Nasser", text(card, R.id.onbehalf_request_name));
        assertEquals("omar", stored("omar", id).getString("UserId"));
    }

    @Test
    public void aFinanceApproverSavesRatesApprovedAmountsAndRemarks() throws Exception {
        // The claim holds 300 SAR and 25 USD, so the approved total is 300 + 25 × 3.75 = 300 +
        // 93.75 = 393.75 SAR.
        String id = submitted("omar", "Hotel 300 SAR", "Taxi 25 USD");
        ExpensesViewNewActivity approvals = list("sara", new Intent().putExtra("approval", true));
        card(approvals, id).performClick();
        // Opening a card from the approval list gives the finance approver an edit form with the
        // owner's name and the remarks, approver-group and rate fields.
        ExpensesCreateNewActivity form = form(shadowOf(approvals).getNextStartedActivity());
        assertEquals("SAVE", form.update.getText().toString());
        assertEquals("Omar Nasser", form.name.getText().toString());
        form.account_remarks_input.setText("Receipts checked");
        form.approver_group_input.performClick();
        // The group is picked by its display name, but the server stores its code, as the FIN-L2
        // assertion below shows.
        choose(R.id.branch_name, "Finance level 2");
        ((Switch) line(form, 0).findViewById(R.id.exp_details_view)).setChecked(true);
        ((EditText) line(form, 0).findViewById(R.id.approved_amount)).setText("300");
        line(form, 0).findViewById(R.id.save).performClick();
        ((Switch) line(form, 1).findViewById(R.id.exp_details_view)).setChecked(true);
        ((EditText) line(form, 1).findViewById(R.id.exchange_rate)).setText("3.75");
        ((EditText) line(form, 1).findViewById(R.id.approved_amount)).setText("93.75");
        line(form, 1).findViewById(R.id.save).performClick();
        assertEquals("Expense claim " + id + " saved successfully, approved 393.75 SAR", create(form));

        JSONObject stored = stored("omar", id);
        assertEquals("Receipts checked", stored.getString("AccountsRemark"));
        assertEquals("FIN-L2", stored.getString("ApproverGroup"));
        assertEquals(3.75, stored.getJSONArray("ExpenseClaimLinesData").getJSONObject(1).getDouble("ExchangeRate"), 0);
        assertEquals(300, stored.getJSONArray("ExpenseClaimLinesData").getJSONObject(0).getDouble("ApprovedAmount"), 0);
    }

    @Test
    public void theManagerRejects() throws Exception {
        String id = submitted("omar", "Taxi 45 SAR");
        // On an approval card the delete button rejects the claim, with the comment given.
        assertEquals("Rejected Successfully", act(card(list("sara", new Intent().putExtra("approval", true)), id), R.id.delete, "No receipt"));
        assertEquals(5, stored("omar", id).getInt("WorkflowStatusNumber"));
    }

    @Test
    public void resubmitMakesARejectedClaimPendingAgain() throws Exception {
        String id = submitted("omar", "Taxi 45 SAR");
        // The rejection goes straight to the server, so only the owner's side is driven through
        // the UI.
        call(Constants.getExpenseRejectNew + "?RequestId=" + id + "&UserId=sara&Note=No%20receipt");
        ExpensesViewNewActivity own = list("omar", new Intent());
        assertEquals("Rejected", text(card(own, id), R.id.status));
        // On a rejected card the sumbit button resubmits with a note, which returns the claim to
        // the status that a first submit gives.
        assertEquals("Request resubmitted successfully", act(card(own, id), R.id.sumbit, "Receipt attached"));
        assertEquals(2, stored("omar", id).getInt("WorkflowStatusNumber"));
    }

    @Test
    public void cancelMakesAPendingClaimCanceled() throws Exception {
        String id = submitted("omar", "Taxi 45 SAR");
        ExpensesViewNewActivity own = list("omar", new Intent());
        // On a pending card of the owner the same button cancels the claim, and the list reloads
        // to show Canceled.
        assertEquals("Request canceled successfully", act(card(own, id), R.id.sumbit, "Not needed"));
        waitFor("the reload", () -> card(own, id) != null && text(card(own, id), R.id.status).equals("Canceled"));
        assertEquals(10, stored("omar", id).getInt("WorkflowStatusNumber"));
    }

    @Test
    public void deleteRemovesANotSubmittedClaim() throws Exception {
        String id = created("omar", "Taxi 45 SAR");
        ExpensesViewNewActivity own = list("omar", new Intent());
        // Deleting a not-submitted claim asks for confirmation first; the card disappears and the
        // server no longer lists the claim.
        card(own, id).findViewById(R.id.delete).performClick();
        dialog().findViewById(R.id.pos_btn).performClick();
        waitFor("the removal", () -> card(own, id) == null);
        assertNull(stored("omar", id));
    }

    @Test
    public void statusHistoryShowsTheSteps() throws Exception {
        String id = submitted("omar", "Taxi 45 SAR");
        // Once a claim is submitted, the card's delete button opens its status history instead.
        card(list("omar", new Intent()), id).findViewById(R.id.delete).performClick();
        waitFor("the history", () -> dialog().findViewById(R.id.statusviewlist) != null);
        View step = laidOut(dialog().findViewById(R.id.statusviewlist), 1);
        assertEquals("ID : " + id, ((TextView) dialog().findViewById(R.id.id)).getText().toString());
        assertEquals(": Pending approval", text(step, R.id.status));
        assertEquals(": Omar Nasser", text(step, R.id.assigneduser));
    }

    @Test
    public void theHeaderAndLineChecksRefuseWithoutACall() throws JSONException {
        // The stored claim count taken before and after shows that none of the refusals below
        // reached the create call.
        int before = call(Constants.getExpenseViewNew + "?_userId=omar&_isAssignedMe=false&_onBehalf=false")
                .getJSONObject("Data").getJSONArray("ExpenseClaimRequestDetails").length();
        signedIn("omar");
        ExpensesCreateNewActivity form = form(new Intent());
        form.employee_input.setText("Course");
        form.update.performClick();
        // The checks run in order: purpose first, then each line's category and amount, then
        // whether every line has been saved.
        assertEquals("Please select expense purpose", alertMessage());
        form.expenses_purpose.performClick();
        choose(R.id.branch_name, "Training");
        fillLine(form, 0, null, "90", null);
        assertEquals("Please select expense category", alertMessage());
        fillLine(form, 0, "Taxi", "", null);
        assertEquals("Please enter amount", alertMessage());
        form.update.performClick();
        assertEquals("Please save all the expense details", alertMessage());
        assertFalse(form.isFinishing());
        assertEquals(before, call(Constants.getExpenseViewNew + "?_userId=omar&_isAssignedMe=false&_onBehalf=false")
                .getJSONObject("Data").getJSONArray("ExpenseClaimRequestDetails").length());
    }

    @Test
    public void aRefusalFromTheServerShowsItsMessage() throws Exception {
        // The form opens while the claim can still be edited; the claim is then submitted directly
        // on the server, so the SAVE is refused by the server rather than by the form.
        String id = created("omar", "Taxi 45 SAR");
        ExpensesViewNewActivity own = list("omar", new Intent());
        card(own, id).performClick();
        ExpensesCreateNewActivity form = form(shadowOf(own).getNextStartedActivity());
        call(Constants.getExpenseSubmitRequestNew + "?ApplicationId=" + id + "&Note=&UserId=omar");
        form.update.performClick();
        waitFor("the answer", () -> alertMessage() != null);
        assertEquals("A request that is pending approval cannot be changed", alertMessage());
        // A refusal leaves the form open.
        assertFalse(form.isFinishing());
    }
}
