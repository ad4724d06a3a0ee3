/*
 * Robolectric tests for the header, line and itemization expense-request screens, run against a
 * live server. The seeding helpers post hand-built JSON: header returns the new request number,
 * line returns the record id of the new line, and item attaches a sub-amount to that line. The UI
 * helpers start the list, header, line and itemize screens, open pickers through the latest popup
 * or dialog, and lay out RecyclerViews so that their rows can be read. Each test checks the alert
 * or toast the screen shows and then reads the stored request, with its lines and items, back from
 * the server.
 */
package com.cs.ess.Activites;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.cs.ess.EssTestCase;
import com.cs.ess.JSONParser;
import com.cs.ess.R;
import com.cs.ess.Utils.Constants;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

public class ExpenseRequestTest extends EssTestCase {

    /**
     * JSON errors become AssertionErrors, so a reply that cannot be parsed fails the test at once.
     */
    private static JSONObject call(String url) {
        try {
            return new JSONObject(new JSONParser().getJSONFromUrl(url));
        } catch (JSONException e) {
            throw new AssertionError(e);
        }
    }

    /** POSTs as the screens do and reads the UTF-16LE reply. */
    private static JSONObject post(String url, String body) {
        // Same as the app's POST: UTF-8 out, UTF-16LE back; both I/O and JSON errors are rethrown
        // as AssertionError.
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-type", "application/json");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
            return new JSONObject(new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_16LE));
        } catch (IOException | JSONException e) {
            throw new AssertionError(e);
        }
    }

    private static String header(String user) throws JSONException {
        // Values are pasted into the JSON without escaping, so they must hold no quote characters.
        // The reply's TransactionId is the new request number.
        return post(Constants.getExpenseCreateHeader, "{\"ExpenseHeaderData\":[{\"ExpensePurpose\":\"Client visit\",\"Location\":\"Riyadh\","
                + "\"Description\":\"Visit\",\"UserId\":\"" + user + "\",\"ExpNumber\":\"\"}]}").getString("TransactionId");
    }

    private static String line(String user, String id, String category, String payMethod, String amount) throws JSONException {
        // The reply's ParaentRecID, spelled as the server sends it, is the record id of the new
        // line that items point to.
        return post(Constants.getExpenseCreateLine, "{\"ExpenseLineData\":[{\"CostType\":\"" + category + "\",\"Description\":\"" + category
                + "\",\"TransDate\":\"03/14/2026\",\"ReceiptNumber\":\"R-1\",\"PayMethod\":\"" + payMethod + "\",\"AmountCurr\":\"" + amount
                + "\",\"ExchangeCode\":\"SAR\",\"AdditionalInformation\":\"\",\"ExpNumber\":\"" + id + "\",\"UserId\":\"" + user
                + "\",\"RecId\":\"\"}]}").getString("ParaentRecID");
    }

    private static void item(String user, String id, String parent, String name, String amount) {
        // The item's CostType is always Hotel, and ParentRecId ties it to the line; the reply is
        // not read.
        post(Constants.getExpenseItemizationLine, "{\"ExpenseLineData\":[{\"CostType\":\"Hotel\",\"Description\":\"Hotel\",\"TransDate\":"
                + "\"03-14-2026\",\"ReceiptNumber\":\"R-1\",\"PayMethod\":\"Company card\",\"AmountCurr\":\"" + amount + "\",\"ExchangeCode\":"
                + "\"SAR\",\"AdditionalInformation\":\"\",\"ExpNumber\":\"" + id + "\",\"ParentRecId\":\"" + parent + "\",\"CatagoryName\":\""
                + name + "\",\"RecId\":\"\",\"UserId\":\"" + user + "\"}]}");
    }

    /** Ahmed's request with a 300 hotel line paid by card, itemized into a 200 room and 100 of meals. */
    private static String hotelRequest() throws JSONException {
        // The card line of 300 is itemized into 200 + 100, leaving 0.00 remaining.
        String id = header("ahmed");
        String hotel = line("ahmed", id, "Hotel", "Company card", "300");
        item("ahmed", id, hotel, "Room", "200");
        item("ahmed", id, hotel, "Meals", "100");
        return id;
    }

    private static String submitted(String user) throws JSONException {
        // The request is submitted with no lines and an empty note.
        String id = header(user);
        call(Constants.getExpenseSubmitRequest + "?RequestId=" + id + "&UserId=" + user + "&Note=");
        return id;
    }

    /** The user's request with that number as the server lists it, or null. */
    private static JSONObject stored(String user, String id) throws JSONException {
        // Lists the user's own requests and matches on ExpNumber; gives null once the request has
        // been deleted.
        JSONArray rows = call(Constants.getExpenseView + "?_userId=" + user + "&_isAssignedMe=false")
                .getJSONObject("Data").getJSONArray("ExpenseRequestHeader");
        for (int i = 0; i < rows.length(); i++) {
            if (rows.getJSONObject(i).getString("ExpNumber").equals(id)) {
                return rows.getJSONObject(i);
            }
        }
        return null;
    }

    private static ExpensesViewActivity list(String user, Intent intent) {
        signedInAs(user);
        ExpensesViewActivity screen = start(ExpensesViewActivity.class, intent);
        // The wait needs the refresh to have stopped and madapter to be set before any card is
        // read.
        waitFor("the list", () -> !((SwipeRefreshLayout) screen.findViewById(R.id.swipe_refresh)).isRefreshing()
                && screen.madapter != null);
        return screen;
    }

    /** The laid-out rows of a list. */
    private static List<View> rows(RecyclerView list) {
        // The tall layout brings every row into view, and the child order is the order in which
        // the rows are shown.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }

    /** The card of that request, or null. */
    private static View card(ExpensesViewActivity screen, String id) {
        for (View card : rows(screen.findViewById(R.id.leave_list))) {
            if (text(card, R.id.id).equals("ID : " + id)) {
                return card;
            }
        }
        return null;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * The most recently shown dialog, whether an alert, a picker or a comment dialog.
     */
    private static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    private static void ok() {
        dialog().findViewById(R.id.pos_btn).performClick();
    }

    private static String answer() {
        // Unlike the claim tests' answer, this one does not press OK; callers call ok()
        // themselves.
        waitFor("the answer", () -> alertMessage() != null);
        return alertMessage();
    }

    /** Taps the entry of a picker list (a popup's or a bubble dialog's). */
    private static void choose(ListView list, String name) {
        // Popup lists and bubble dialogs use the same branch_name and branch_layout row ids, so
        // this one helper serves both.
        for (int i = 0; i < list.getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (text(row, R.id.branch_name).equals(name)) {
                row.findViewById(R.id.branch_layout).performClick();
                return;
            }
        }
        fail("no " + name + " to pick");
    }

    private static ListView popupList() {
        // Takes the newest popup shown anywhere in the application, so it must be called right
        // after the click that opens it.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.branch_list);
    }

    /** Types into a field as a user does: a touch, the focus, the text. */
    private static void type(View field, String text) {
        long now = SystemClock.uptimeMillis();
        // Only a down event is sent, with no up, so the field is touched but not clicked.
        field.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        field.requestFocus();
        ((EditText) field).setText(text);
    }

    /** The lines screen of a new header as its create opens it, with the category dialog it opens. */
    private static ExpensesLineActivity newLines(String id) {
        signedInAs("ahmed");
        // A new header's lines screen opens with its number in Expense_no and shows the category
        // dialog at once.
        ExpensesLineActivity lines = start(ExpensesLineActivity.class, new Intent().putExtra("Expense_no", id));
        waitFor("the category dialog", () -> lines.customDialog != null && lines.customDialog.isShowing());
        return lines;
    }

    /** A new Hotel line with its details on, the receipt and a company card payment, not yet saved. */
    private static RecyclerView newHotelLine(ExpensesLineActivity lines, String receipt) {
        // The view named comment opens the category popup; pressing done turns the chosen category
        // into the first line row.
        lines.comment.performClick();
        choose(popupList(), "Hotel");
        lines.customDialog.findViewById(R.id.done).performClick();
        RecyclerView list = lines.findViewById(R.id.listview);
        waitFor("the line", () -> list.getAdapter() != null);
        View row = rows(list).get(0);
        ((Switch) row.findViewById(R.id.expense_line_view)).setChecked(true);
        type(row.findViewById(R.id.receipt_num), receipt);
        row.findViewById(R.id.payment).performClick();
        choose(popupList(), "Company card");
        return list;
    }

    /** From the list, the request's header and then its lines, as the row and the EXPENSE LINE label open them. */
    private static ExpensesLineActivity linesOf(String user, String id) {
        ExpensesViewActivity own = list(user, new Intent());
        // Tapping a card's layout opens the header form in edit mode, and that form's des_details
        // label opens the lines screen.
        card(own, id).findViewById(R.id.layout).performClick();
        ExpensesCreateActivity form = start(ExpensesCreateActivity.class, shadowOf(own).getNextStartedActivity());
        form.des_details.performClick();
        ExpensesLineActivity lines = start(ExpensesLineActivity.class, shadowOf(form).getNextStartedActivity());
        waitFor("the lines", () -> lines.madapter1 != null);
        return lines;
    }

    /**
     * The wait for sub-category names means the item picker has entries before a test uses it.
     */
    private static ExpensesItemizeActivity itemize(ExpensesLineActivity lines, int row) {
        rows(lines.findViewById(R.id.listview)).get(row).findViewById(R.id.itemization).performClick();
        ExpensesItemizeActivity items = start(ExpensesItemizeActivity.class, shadowOf(lines).getNextStartedActivity());
        waitFor("the sub-categories", () -> !items.expenseItemize_name.isEmpty());
        return items;
    }

    /** The plus dialog of the itemize screen, filled with a sub-category and an amount. */
    private static void newItem(ExpensesItemizeActivity items, String name, String amount) {
        items.plus.performClick();
        items.expense_type.performClick();
        choose(dialog().findViewById(R.id.branch_list), name);
        items.transaction_amount.setText(amount);
        // done is looked up through the amount field's root view because it sits in the plus
        // dialog, not in the activity.
        items.transaction_amount.getRootView().findViewById(R.id.done).performClick();
    }

    @Test
    public void theMenuOpensTheListWhosePlusCreatesAHeader() throws JSONException {
        signedInAs("ahmed");
        MainActivity main = start(MainActivity.class);
        ((ListView) main.findViewById(R.id.side_menu_list)).performItemClick(null, 3, 3);
        Intent toList = shadowOf(main).getNextStartedActivity();
        assertEquals(ExpensesViewActivity.class.getName(), toList.getComponent().getClassName());
        assertFalse(toList.getBooleanExtra("approval", false));
        ExpensesViewActivity own = list("ahmed", toList);
        own.findViewById(R.id.plus).performClick();
        ExpensesCreateActivity form = start(ExpensesCreateActivity.class, shadowOf(own).getNextStartedActivity());
        waitFor("the lookups", () -> !form.expensepurpose.isEmpty() && !form.expenselocation.isEmpty());
        form.expense_purpose.performClick();
        choose(popupList(), "Training");
        form.expense_loaction.performClick();
        choose(popupList(), "Jeddah");
        form.expense_description.setText("Sales course");
        form.update.performClick();
        // The new request number is the third word of the create answer, and OK then opens the
        // lines screen for it.
        String id = answer().split(" ")[2];
        ok();
        Intent toLines = shadowOf(form).getNextStartedActivity();
        assertEquals(ExpensesLineActivity.class.getName(), toLines.getComponent().getClassName());
        assertEquals(id, toLines.getStringExtra("Expense_no"));
        JSONObject stored = stored("ahmed", id);
        assertEquals("Training", stored.getString("ExpensePurpose"));
        assertEquals("Jeddah", stored.getString("Location"));
        assertEquals("Sales course", stored.getString("Description"));
        // A newly created header is stored with status id "1".
        assertEquals("1", stored.getString("ApprovalStatusId"));
    }

    @Test
    public void aNewLineIsSavedAndItemizedIntoTwoItems() throws JSONException {
        String id = header("ahmed");
        ExpensesLineActivity lines = newLines(id);
        RecyclerView list = newHotelLine(lines, "INV-77");
        View row = rows(list).get(0);
        type(row.findViewById(R.id.trans_amount), "300");
        row.findViewById(R.id.save).performClick();
        assertEquals("Request " + id + " saved successfully", answer());
        ok();
        // Once a line is saved, its button reads UPDATE.
        assertEquals("UPDATE", text(rows(list).get(0), R.id.save));

        ExpensesItemizeActivity items = itemize(lines, 0);
        assertEquals("Hotel", items.expense_item.getText().toString());
        newItem(items, "Room", "200");
        answer();
        ok();
        waitFor("the first item", () -> items.itemizeCals.size() == 1);
        newItem(items, "Meals", "100");
        answer();
        ok();
        waitFor("the second item", () -> items.itemizeCals.size() == 2);
        assertEquals("300.00", items.itemized_cost.getText().toString());
        assertEquals("0.00", items.remaining_cost.getText().toString());
        assertEquals(View.GONE, items.plus.getVisibility());

        JSONObject stored = stored("ahmed", id).getJSONArray("ExpenseLineData").getJSONObject(0);
        assertEquals("INV-77", stored.getString("ReceiptNumber"));
        // A company card payment is stored as the cost owner Company.
        assertEquals("Company", stored.getString("CostOwner"));
        assertEquals(300, stored.getDouble("NetTransactionAmount"), 0);
        JSONArray storedItems = stored.getJSONArray("ExpenseItemLinesData");
        assertEquals("Room", storedItems.getJSONObject(0).getString("CatagoryName"));
        assertEquals(100, storedItems.getJSONObject(1).getDouble("NetTransactionAmount"), 0);
        assertEquals(stored.getString("RecId"), storedItems.getJSONObject(1).getString("ParentRecId"));
    }

    @Test
    public void theListShowsTheRequestWithItsLinesAndItems() throws JSONException {
        String id = hotelRequest();
        line("ahmed", id, "Taxi", "Cash", "50");
        ExpensesViewActivity own = list("ahmed", new Intent());
        View card = card(own, id);
        assertEquals("Not submitted", text(card, R.id.status));
        assertEquals(": Riyadh", text(card, R.id.location));
        assertEquals(": Client visit", text(card, R.id.expenses_purpose));
        card.findViewById(R.id.layout).performClick();
        Intent toForm = shadowOf(own).getNextStartedActivity();
        assertTrue(toForm.getBooleanExtra("medit", false));
        ExpensesCreateActivity form = start(ExpensesCreateActivity.class, toForm);
        assertEquals("300.00 SAR", form.company_paid.getText().toString());
        assertEquals("50.00 SAR", form.worker_paid.getText().toString());
        assertEquals("350.00 SAR", form.total_expense_amount.getText().toString());

        ExpensesLineActivity lines = linesOf("ahmed", id);
        List<View> rows = rows(lines.findViewById(R.id.listview));
        assertEquals(2, rows.size());
        assertEquals("Expense Line - Hotel", text(rows.get(0), R.id.expense_line_txt));
        // The row shows the amount as a plain double, "50.0", and the cash line has no itemization
        // button.
        assertEquals("50.0", text(rows.get(1), R.id.trans_amount));
        assertEquals(View.GONE, rows.get(1).findViewById(R.id.itemization).getVisibility());
        ExpensesItemizeActivity items = itemize(lines, 0);
        List<View> itemRows = rows(items.findViewById(R.id.listview));
        assertEquals(2, itemRows.size());
        // The item row's text starts with a space, so the space is part of the expected value.
        assertEquals(" Meals", text(itemRows.get(1), R.id.expense_cat));
        assertEquals("300.00", items.itemized_cost.getText().toString());
    }

    @Test
    public void filesUploadedForARequestShowFromItsHeader() throws JSONException {
        String id = submitted("ahmed");
        // The attachment is stored directly against the request, under the type
        // ExpenseClaimRequest.
        post(Constants.getAttachment, "{\"Attachments\":[{\"getBaseSixFour\":\"UmVjZWlwdA==\",\"getFileExt\":\"txt\",\"getFileName\":"
                + "\"ExpenseClaimRequest_1\",\"getNotes\":\"Taxi receipt\",\"getRequestId\":\"" + id + "\",\"getRequestType\":\"ExpenseClaimRequest\"}]}");
        ExpensesViewActivity own = list("ahmed", new Intent());
        card(own, id).findViewById(R.id.layout).performClick();
        ExpensesCreateActivity form = start(ExpensesCreateActivity.class, shadowOf(own).getNextStartedActivity());
        assertEquals(": Yes", form.receipt_attached.getText().toString());
        form.mattachment.performClick();
        Intent toFiles = shadowOf(form).getNextStartedActivity();
        assertEquals(ViewAttachmentActivity.class.getName(), toFiles.getComponent().getClassName());
        // The header form opens the viewer with the type ExpenseRequest, and the viewer lists the
        // one stored file.
        assertEquals("ExpenseRequest", toFiles.getStringExtra("requesttype"));
        ViewAttachmentActivity viewer = start(ViewAttachmentActivity.class, toFiles);
        waitFor("the files", () -> viewer.attachment_list.getAdapter() != null);
        assertEquals(1, viewer.attachment_list.getAdapter().getItemCount());
    }

    @Test
    public void deleteRemovesALine() throws JSONException {
        String id = header("ahmed");
        line("ahmed", id, "Hotel", "Cash", "120");
        line("ahmed", id, "Taxi", "Cash", "40");
        ExpensesLineActivity lines = linesOf("ahmed", id);
        rows(lines.findViewById(R.id.listview)).get(1).findViewById(R.id.delete).performClick();
        ok();
        waitFor("the removal", () -> rows(lines.findViewById(R.id.listview)).size() == 1);
        assertEquals("Expense line deleted successfully", ShadowToast.getTextOfLatestToast());
        JSONArray stored = stored("ahmed", id).getJSONArray("ExpenseLineData");
        assertEquals(1, stored.length());
        assertEquals("Hotel", stored.getJSONObject(0).getString("CostType"));
    }

    @Test
    public void submitMakesItPending() throws JSONException {
        String id = header("ahmed");
        ExpensesViewActivity own = list("ahmed", new Intent());
        assertEquals("SUBMIT", text(card(own, id), R.id.sumbit));
        card(own, id).findViewById(R.id.sumbit).performClick();
        assertEquals("Request submitted successfully", answer());
        ok();
        waitFor("the reload", () -> card(own, id) != null && text(card(own, id), R.id.status).equals("Pending approval"));
        assertEquals("View Status", text(card(own, id), R.id.delete));
        assertEquals("2", stored("ahmed", id).getString("ApprovalStatusId"));
    }

    @Test
    public void viewStatusShowsTheSteps() throws JSONException {
        // A submitted request's history has two rows, and row 1 is the pending step.
        String id = submitted("ahmed");
        card(list("ahmed", new Intent()), id).findViewById(R.id.delete).performClick();
        waitFor("the history", () -> dialog().findViewById(R.id.statusviewlist) != null);
        assertEquals("ID : " + id, ((TextView) dialog().findViewById(R.id.id)).getText().toString());
        List<View> steps = rows(dialog().findViewById(R.id.statusviewlist));
        assertEquals(2, steps.size());
        assertEquals(": Pending approval", text(steps.get(1), R.id.status));
    }

    /** Approves or rejects through the card's button and its comment dialog. */
    private static String act(View card, int button, String comment) {
        // The comment dialog's gallery button is what sends the decision.
        card.findViewById(button).performClick();
        ((EditText) dialog().findViewById(R.id.comments)).setText(comment);
        dialog().findViewById(R.id.gallery).performClick();
        String message = answer();
        ok();
        return message;
    }

    private static ExpensesViewActivity approvals(String user) {
        signedInAs(user);
        MainActivity main = start(MainActivity.class);
        ((ListView) main.findViewById(R.id.side_menu_list)).performItemClick(null, MainActivity.EXPENSE_APPROVALS, MainActivity.EXPENSE_APPROVALS);
        Intent toList = shadowOf(main).getNextStartedActivity();
        assertTrue(toList.getBooleanExtra("approval", false));
        return list(user, toList);
    }

    @Test
    public void theManagerApprovesThroughTheApprovalsEntry() throws JSONException {
        String id = submitted("omar");
        ExpensesViewActivity approvals = approvals("sara");
        // The approvals list hides the plus button, and an approved request leaves it with status
        // id "3".
        assertEquals(View.GONE, approvals.findViewById(R.id.plus).getVisibility());
        View card = card(approvals, id);
        assertEquals(": Omar Nasser", text(card, R.id.request_name));
        assertEquals("Approved Successfully", act(card, R.id.sumbit, "Fine"));
        assertNull(card(approvals, id));
        assertEquals("Approved", stored("omar", id).getString("ApprovalStatus"));
        assertEquals("3", stored("omar", id).getString("ApprovalStatusId"));
    }

    @Test
    public void theManagerRejectsAndTheOwnerDeletesIt() throws JSONException {
        String id = submitted("omar");
        // On an approval card the delete button rejects; the owner then sees Rejected, no submit
        // button, and can still delete the request.
        assertEquals("Rejected Successfully", act(card(approvals("sara"), id), R.id.delete, "No receipts"));
        ExpensesViewActivity own = list("omar", new Intent());
        assertEquals("Rejected", text(card(own, id), R.id.status));
        assertEquals(View.GONE, card(own, id).findViewById(R.id.sumbit).getVisibility());
        card(own, id).findViewById(R.id.delete).performClick();
        ok();
        waitFor("the removal", () -> card(own, id) == null);
        assertNull(stored("omar", id));
    }

    @Test
    public void deleteRemovesANotSubmittedRequest() throws JSONException {
        String id = header("ahmed");
        ExpensesViewActivity own = list("ahmed", new Intent());
        card(own, id).findViewById(R.id.delete).performClick();
        ok();
        waitFor("the removal", () -> card(own, id) == null);
        assertEquals("Request deleted successfully", ShadowToast.getTextOfLatestToast());
        assertNull(stored("ahmed", id));
    }

    @Test
    public void theHeaderChecksRefuseWithoutACall() throws JSONException {
        // Equal counts before and after show that none of the refusals reached the server.
        int before = call(Constants.getExpenseView + "?_userId=omar&_isAssignedMe=false").getJSONObject("Data")
                .getJSONArray("ExpenseRequestHeader").length();
        signedInAs("omar");
        ExpensesCreateActivity form = start(ExpensesCreateActivity.class);
        waitFor("the lookups", () -> !form.expensepurpose.isEmpty() && !form.expenselocation.isEmpty());
        form.expense_description.setText("Taxi to the airport");
        form.update.performClick();
        // The checks run in order: purpose, location, description.
        assertEquals("Please select expense purpose", alertMessage());
        form.expense_purpose.performClick();
        choose(popupList(), "Conference");
        form.update.performClick();
        assertEquals("Please select location", alertMessage());
        form.expense_loaction.performClick();
        choose(popupList(), "Riyadh");
        form.expense_description.setText("");
        form.update.performClick();
        assertEquals("Please enter description", alertMessage());
        assertEquals(before, call(Constants.getExpenseView + "?_userId=omar&_isAssignedMe=false").getJSONObject("Data")
                .getJSONArray("ExpenseRequestHeader").length());
    }

    @Test
    public void theLineChecksRefuseWithoutACall() throws JSONException {
        String id = header("ahmed");
        ExpensesLineActivity lines = newLines(id);
        // Pressing done with no category picked is refused before any line row is created.
        lines.customDialog.findViewById(R.id.done).performClick();
        assertEquals("Please Select Category", alertMessage());
        lines.comment.performClick();
        choose(popupList(), "Taxi");
        lines.customDialog.findViewById(R.id.done).performClick();
        RecyclerView list = lines.findViewById(R.id.listview);
        waitFor("the line", () -> list.getAdapter() != null);
        // Saving with the details switch off asks for the line to be opened; with it on and no
        // amount, the amount is asked for. The server ends up with no lines.
        rows(list).get(0).findViewById(R.id.save).performClick();
        assertEquals("Please select expense line", alertMessage());
        View row = rows(list).get(0);
        ((Switch) row.findViewById(R.id.expense_line_view)).setChecked(true);
        type(row.findViewById(R.id.receipt_num), "T-9");
        row.findViewById(R.id.payment).performClick();
        choose(popupList(), "Cash");
        rows(list).get(0).findViewById(R.id.save).performClick();
        assertEquals("Please enter transaction amount", alertMessage());
        assertEquals(0, stored("ahmed", id).getJSONArray("ExpenseLineData").length());
    }

    @Test
    public void aLineTheServerRefusesStaysUnsavedAndCannotBeItemized() throws JSONException {
        // An amount of 0 passes the screen's own checks but is refused by the server. The row
        // stays savable, and itemization stays disabled because the line was never saved.
        String id = header("ahmed");
        ExpensesLineActivity lines = newLines(id);
        RecyclerView list = newHotelLine(lines, "INV-78");
        type(rows(list).get(0).findViewById(R.id.trans_amount), "0");
        rows(list).get(0).findViewById(R.id.save).performClick();
        assertEquals("Please enter an amount above zero", answer());
        ok();
        assertTrue(rows(list).get(0).findViewById(R.id.save).isEnabled());
        assertFalse(rows(list).get(0).findViewById(R.id.itemization).isEnabled());
        assertEquals(0, stored("ahmed", id).getJSONArray("ExpenseLineData").length());
    }

    @Test
    public void aLoneDecimalPointAsTheLineAmountIsRefusedWhenItemizing() throws JSONException {
        ExpensesLineActivity lines = linesOf("ahmed", hotelRequest());
        // "." is text in the amount field but not a number, so itemizing is refused and no screen
        // is started.
        type(rows(lines.findViewById(R.id.listview)).get(0).findViewById(R.id.trans_amount), ".");
        rows(lines.findViewById(R.id.listview)).get(0).findViewById(R.id.itemization).performClick();
        assertEquals("Please enter a valid transaction amount", alertMessage());
        assertNull(shadowOf(lines).getNextStartedActivity());
    }

    @Test
    public void anItemAmountTypedFromItsDecimalPointIsAdded() throws JSONException {
        String id = header("ahmed");
        item("ahmed", id, line("ahmed", id, "Hotel", "Company card", "300"), "Room", "200");
        ExpensesItemizeActivity items = itemize(linesOf("ahmed", id), 0);
        items.plus.performClick();
        items.expense_type.performClick();
        choose(dialog().findViewById(R.id.branch_list), "Meals");
        // Typing "." first and then ".5" must still store 0.5 as the second item, after Room.
        items.transaction_amount.setText(".");
        items.transaction_amount.setText(".5");
        items.transaction_amount.getRootView().findViewById(R.id.done).performClick();
        answer();
        ok();
        assertEquals(0.5, stored("ahmed", id).getJSONArray("ExpenseLineData").getJSONObject(0).getJSONArray("ExpenseItemLinesData")
                .getJSONObject(1).getDouble("NetTransactionAmount"), 0);
    }

    @Test
    public void anItemUpdatedAfterAnotherIsDeletedKeepsTheTotalsRight() throws JSONException {
        // After Room is deleted, 100 is itemized; updating Meals to 150 gives itemized 150.00 and
        // remaining 300 − 150 = 150.00.
        String id = hotelRequest();
        ExpensesItemizeActivity items = itemize(linesOf("ahmed", id), 0);
        rows(items.findViewById(R.id.listview)).get(0).findViewById(R.id.delete).performClick();
        ok();
        waitFor("the removal", () -> items.itemizeCals.size() == 1 && items.itemized_cost.getText().toString().equals("100.00"));
        View meals = rows(items.findViewById(R.id.listview)).get(0);
        ((EditText) meals.findViewById(R.id.transaction_amount)).setText("150");
        meals.findViewById(R.id.update).performClick();
        assertEquals("Request " + id + " saved successfully", answer());
        ok();
        waitFor("the totals", () -> !items.itemized_cost.getText().toString().equals("100.00"));
        assertEquals("150.00", items.itemized_cost.getText().toString());
        assertEquals("150.00", items.remaining_cost.getText().toString());
    }

    @Test
    public void anItemOverTheRemainingAmountIsRefusedWithoutACall() throws JSONException {
        String id = header("ahmed");
        // With Room at 200, 100 remains; 150 is refused with a toast and the field is cleared, so
        // done then reports the empty amount and the server keeps one item.
        item("ahmed", id, line("ahmed", id, "Hotel", "Company card", "300"), "Room", "200");
        ExpensesItemizeActivity items = itemize(linesOf("ahmed", id), 0);
        assertEquals("100.00", items.remaining_cost.getText().toString());
        newItem(items, "Laundry", "150");
        assertEquals("Entered Amount is greater than remaining", ShadowToast.getTextOfLatestToast());
        assertEquals("", items.transaction_amount.getText().toString());
        assertEquals("Please Enter Transaction Amount", alertMessage());
        assertEquals(1, stored("ahmed", id).getJSONArray("ExpenseLineData").getJSONObject(0).getJSONArray("ExpenseItemLinesData").length());
    }

    @Test
    public void anItemUpdateOverTheLineAmountIsRefusedByTheServer() throws JSONException {
        // Room at 250 plus Meals at 100 makes 350, over the line's 300, so the server refuses;
        // Room at 150 makes 250, which is saved.
        String id = hotelRequest();
        ExpensesItemizeActivity items = itemize(linesOf("ahmed", id), 0);
        View room = rows(items.findViewById(R.id.listview)).get(0);
        ((EditText) room.findViewById(R.id.transaction_amount)).setText("250");
        room.findViewById(R.id.update).performClick();
        assertEquals("The items total 350.00, more than the line's 300.00", answer());
        ok();
        ((EditText) room.findViewById(R.id.transaction_amount)).setText("150");
        room.findViewById(R.id.update).performClick();
        assertEquals("Request " + id + " saved successfully", answer());
        ok();
        waitFor("the totals", () -> items.itemized_cost.getText().toString().equals("250.00"));
        assertEquals(150, stored("ahmed", id).getJSONArray("ExpenseLineData").getJSONObject(0).getJSONArray("ExpenseItemLinesData")
                .getJSONObject(0).getDouble("NetTransactionAmount"), 0);
    }
}
