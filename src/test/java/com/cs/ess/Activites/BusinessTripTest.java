/*
 * Tests business trip requests on the test server. Trips are created through the JSON create
 * endpoint or through the header and destination-line screens. Each test then acts on cards in the
 * owner's or the manager's list and re-reads the stored row from the view endpoint.
 * BTRAmendmentTest shares created/submitted and the list-choosing helpers. fill() walks one
 * destination line through its place, time-slot and travel choices, in the order the line's own
 * checks require. The last two tests trigger each client-side refusal in order, without a
 * successful create call.
 */
package com.cs.ess.Activites;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cs.ess.Models.BTRCreateResponse;
import com.cs.ess.R;
import com.cs.ess.Utils.Constants;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class BusinessTripTest extends WorkflowTestCase {

    /** Posts as the trip screens do, and reads the reply as UTF-16LE as they do. */
    private static JSONObject post(String url, JSONObject body) throws IOException, JSONException {
        // Only the body is written; the request method follows from setDoOutput(true).
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setDoOutput(true);
        connection.getOutputStream().write(body.toString().getBytes(StandardCharsets.UTF_8));
        // The request body is sent as UTF-8, but the reply is decoded as UTF-16LE. Decoding the
        // reply any other way would not give valid JSON.
        return new JSONObject(new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_16LE));
    }

    /** Creates a trip (MM-dd-yyyy dates), with one bus line or none, through the server's create call; returns its id. */
    static String created(String user, String from, String to, boolean withLine) throws IOException, JSONException {
        // An empty BusinessTripId asks the server for a new trip. TransDate and FromDate both use
        // the from date, and no advance is requested.
        JSONObject header = new JSONObject().put("UserId", user).put("BusinessTripId", "").put("ReasonCode", "Site visit")
                .put("TransDate", from).put("FromDate", from).put("ToDate", to).put("PersonnelNumber", "")
                .put("ReqiureAdvances", false).put("ReqiureAdvancesAmount", 0).put("ReqiureAdvancesCC", "").put("Notes", "");
        // The single line goes from RUH to JED by bus on the trip's first day, with fixed morning
        // time slots.
        JSONObject line = new JSONObject().put("FromPlace", "RUH").put("ToPlace", "JED").put("FromDate", from).put("ToDate", from)
                .put("TravelTimeFrom", "06:00 - 09:00").put("TravelTimeTo", "09:00 - 12:00").put("TravelWith", "By bus").put("TripType", "Business");
        // The optional line fields are filled in explicitly, with blank strings, false and 0, so
        // that the body carries every key.
        for (String key : ("FromDateTime TodateTime AccommodationFromDate AccommodationToDate RentCarBookingFromDate RentCarBookingToDate"
                + " AccommodationCurrency IsTicketCurrency IsVisaCurrency RentCarBookingCurrency").split(" ")) {
            line.put(key, "");
        }
        for (String key : "Accommodation IsTicket IsVisa RentCarBooking OneWay".split(" ")) {
            line.put(key, false);
        }
        for (String key : "AccommodationAmount IsTicketAmount IsVisaAmount RentCarBookingAmount".split(" ")) {
            line.put(key, 0);
        }
        JSONObject body = new JSONObject().put("BTRHeaderData", new JSONArray().put(header))
                .put("BTRLineData", withLine ? new JSONArray().put(line) : new JSONArray());
        // The reply reads "Business trip <id> ...", so the third space-separated word is the new
        // trip's id.
        return post(Constants.getBTRCreate, body).getString("Message").split(" ")[2];
    }

    static String submitted(String user, String from, String to) throws IOException, JSONException {
        return submit(Constants.getBTRSubmit + "?RequestId=", created(user, from, to, true), user);
    }

    /** The user's trip with that id as the server lists it, or null. */
    private static JSONObject stored(String user, String id) throws JSONException {
        return row(Constants.getBTRView + "?_userId=" + user + "&_isAssignedMe=false", "ApprovalBTRRequestsWF", "BusinessTripId", id);
    }

    private static int lineCount(String id) {
        // The JSONException is turned into an AssertionError so lineCount can be called inside a
        // waitFor lambda, which cannot throw checked exceptions. A trip that is not found gives a
        // null row and fails here.
        try {
            return stored("ahmed", id).getJSONArray("Destinationlines").length();
        } catch (JSONException e) {
            throw new AssertionError(e);
        }
    }

    private static BusinessTripViewActivity list(String user, boolean approval) {
        return list(BusinessTripViewActivity.class, user, approval);
    }

    private static BusinessTripCreateActivity header(String user, Intent intent) {
        signedInAs(user);
        BusinessTripCreateActivity header = start(BusinessTripCreateActivity.class, intent);
        waitFor("the lookups", () -> !header.employeeDetails.isEmpty() && !header.currencyDetailsResponses.isEmpty());
        return header;
    }

    private static BTR_DestinationActivity lines(Intent intent) {
        BTR_DestinationActivity lines = start(BTR_DestinationActivity.class, intent);
        // The line screen is used only once its adapter exists, which happens after the places
        // have loaded.
        waitFor("the places", () -> lines.mAdapter != null);
        return lines;
    }

    private static View line(BTR_DestinationActivity lines, int i) {
        // Child i matches line i only because laidOut lays out every line.
        return laidOut(lines.findViewById(R.id.listview)).getChildAt(i);
    }

    /** Clicks the row of the latest list dialog (or the given list) whose text starts with the choice. */
    static void choose(ListView rows, String choice) {
        // Each row is built fresh with a null convertView, and the first one whose text starts
        // with the choice is clicked. Prefix matching lets "06:00" select the "06:00 - 09:00"
        // slot. If no row matches, the test fails.
        for (int i = 0; i < rows.getCount(); i++) {
            View row = rows.getAdapter().getView(i, null, rows);
            if (text(row, R.id.branch_name).startsWith(choice)) {
                row.findViewById(R.id.branch_layout).performClick();
                return;
            }
        }
        throw new AssertionError("no " + choice);
    }

    static void chooseInDialog(View field, String choice) {
        field.performClick();
        // Advancing the main looper by one second lets the chooser dialog open, so dialog()
        // returns it rather than an earlier one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        choose(dialog().findViewById(R.id.branch_list), choice);
    }

    /** Fills line i: switched on, places, time slots, travel mode (a flight takes a ticket), then SAVE or UPDATE. */
    private static void fill(BTR_DestinationActivity lines, int i, String from, String to, String travel) {
        // A line takes no choices until its destination switch is turned on.
        line(lines, i).findViewById(R.id.destnationview).performClick();
        chooseInDialog(line(lines, i).findViewById(R.id.from_place_txt), from);
        chooseInDialog(line(lines, i).findViewById(R.id.to_place_txt), to);
        chooseInDialog(line(lines, i).findViewById(R.id.from_time_layout), "06:00");
        chooseInDialog(line(lines, i).findViewById(R.id.to_time_layout), "09:00");
        line(lines, i).findViewById(R.id.traval_with_txt).performClick();
        // The travel-mode chooser is a popup window, so it is read from the application's latest
        // popup rather than from dialog().
        choose(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.branch_list), travel);
        if (travel.equals("By flight")) {
            // A flight line is refused without a ticket, so the ticket switch is turned on for "By
            // flight" only.
            line(lines, i).findViewById(R.id.ticketview).performClick();
        }
        line(lines, i).findViewById(R.id.save).performClick();
    }

    @Test
    public void createFromTheHubWithTwoLinesOneDeleted() throws JSONException {
        BusinessTripCreateActivity header = header("ahmed",
                newFromTheHub(R.id.btr_layout, BusinessTripViewActivity.class, BusinessTripCreateActivity.class, "ahmed"));
        waitFor("the air class", () -> header.air_class.getText().toString().equals("Economy"));
        header.reason_code.setText("Client audit");
        // Months are zero-based, so (2033, 2, 5) is 5 March. From 5 to 7 March gives "3" days,
        // counting both ends.
        pickDate(header.from_layout, 2033, 2, 5);
        pickDate(header.to_layout, 2033, 2, 7);
        assertEquals("3", header.num_of_days.getText().toString());
        header.alternate_employee_name.performClick();
        // Choosing Omar Nasser as the alternate employee stores his personnel number, 1003.
        choose(dialog().findViewById(R.id.branch_list), "Omar Nasser");
        assertEquals("Omar Nasser", header.alternate_employee_name.getText().toString());
        header.reqiure_amount.performClick();
        header.advance_amount.setText("1500.00");
        header.save.performClick();
        // Save checks the dates with the server before opening the lines screen, so the test waits
        // for that start.
        waitFor("the date check", () -> startedFrom(header) != null);

        BTR_DestinationActivity lines = lines(shadowOf(header).getNextStartedActivity());
        fill(lines, 0, "RUH", "DXB", "By flight");
        lines.findViewById(R.id.plus).performClick();
        fill(lines, 1, "DXB", "CAI", "By bus");
        // Deleting the second line before the trip exists leaves one row on screen, and the
        // asserts below show it is not stored.
        line(lines, 1).findViewById(R.id.delete).performClick();
        assertEquals(1, laidOut(lines.findViewById(R.id.listview)).getChildCount());
        lines.findViewById(R.id.create).performClick();
        // The wait requires the "Business trip" reply, so an earlier alert cannot satisfy it.
        waitFor("the answer", () -> alertMessage() != null && alertMessage().startsWith("Business trip"));
        String id = alertMessage().split(" ")[2];
        dialog().findViewById(R.id.pos_btn).performClick();
        // OK on the create reply finishes both the lines screen and the header screen.
        assertTrue(lines.isFinishing() && header.isFinishing());

        JSONObject stored = stored("ahmed", id);
        assertEquals("0", stored.getString("WorkflowStateNum"));
        assertEquals("1003", stored.getString("AlterNativeEmployeePN"));
        assertEquals("1500", stored.getString("Amount"));
        // No currency was chosen, so the advance is stored in the default SAR.
        assertEquals("SAR", stored.getString("CurrencyCode"));
        assertEquals("2033-03-05T00:00:00", stored.getString("FromDate"));
        JSONArray destinations = stored.getJSONArray("Destinationlines");
        assertEquals(1, destinations.length());
        assertEquals("DXB", destinations.getJSONObject(0).getString("ToPlace"));
        assertTrue(destinations.getJSONObject(0).getBoolean("IsTicket"));
        View card = card(list("ahmed", false), id);
        assertEquals("Not submitted", text(card, R.id.status));
        assertEquals("05 Mar 2033", text(card, R.id.from_date));
    }

    @Test
    public void submitNeedsALineThenMakesItPending() throws Exception {
        String empty = created("ahmed", "01-10-2034", "01-10-2034", false);
        String id = created("ahmed", "01-20-2034", "01-21-2034", true);
        BusinessTripViewActivity own = list("ahmed", false);
        // The trip with no lines is refused on the client, and its state stays "0".
        card(own, empty).findViewById(R.id.sumbit).performClick();
        assertEquals("Atleast one destination is mandatory", alertMessage());
        assertEquals("Request submitted successfully", act(card(own, id), R.id.sumbit, null));
        assertEquals("2", stored("ahmed", id).getString("WorkflowStateNum"));
        assertEquals("0", stored("ahmed", empty).getString("WorkflowStateNum"));
    }

    @Test
    public void managerApproves() throws Exception {
        String id = submitted("omar", "02-10-2034", "02-12-2034");
        BusinessTripViewActivity approvals = list("sara", true);
        View card = card(approvals, id);
        assertEquals(": Omar Nasser", text(card, R.id.request_name));
        assertEquals(": Sara Khalid", text(card, R.id.line_manager));
        // The "&" and "%" in the approval note must come back unchanged as the latest workflow
        // step's comment.
        approve(approvals, id, "Have a good trip & 100% success");
        assertEquals("4", stored("omar", id).getString("WorkflowStateNum"));
        JSONArray steps = call(Constants.getviewstatus + "?_transactionId=" + id + "&_requestType=BTRRequest")
                .getJSONObject("Data").getJSONArray("GetRecentWorkflowDetails");
        assertEquals("Have a good trip & 100% success", steps.getJSONObject(steps.length() - 1).getString("Comments"));
    }

    @Test
    public void managerViewsTheTripReadOnly() throws Exception {
        String id = submitted("omar", "02-20-2034", "02-20-2034");
        BusinessTripViewActivity approvals = list("sara", true);
        card(approvals, id).performClick();
        Intent toHeader = shadowOf(approvals).getNextStartedActivity();
        // The manager's card opens the header with "medit" false, meaning read-only.
        assertFalse(toHeader.getBooleanExtra("medit", true));
        BusinessTripCreateActivity header = header("sara", toHeader);
        assertEquals("Omar Nasser", header.name.getText().toString());
        assertFalse(header.reason_code.isEnabled());
        // In read-only mode save only opens the lines screen, where SAVE and the add button are
        // hidden.
        header.save.performClick();
        BTR_DestinationActivity lines = lines(shadowOf(header).getNextStartedActivity());
        assertEquals("RUH", ((TextView) line(lines, 0).findViewById(R.id.from_place_txt)).getText().toString());
        assertEquals(View.GONE, line(lines, 0).findViewById(R.id.save).getVisibility());
        assertEquals(View.GONE, lines.findViewById(R.id.plus).getVisibility());
    }

    @Test
    public void managerRejects() throws Exception {
        String id = submitted("omar", "03-10-2034", "03-10-2034");
        reject(BusinessTripViewActivity.class, "sara", id, "Too long");
        assertEquals("5", stored("omar", id).getString("WorkflowStateNum"));
    }

    @Test
    public void resubmitMakesARejectedTripPendingAgain() throws Exception {
        String id = submitted("omar", "04-10-2034", "04-10-2034");
        // The rejection is done directly through the URL, so only the resubmit goes through the
        // screen.
        call(Constants.getBTRReject + "?RequestId=" + id + "&UserId=sara&Note=Busy");
        resubmit(BusinessTripViewActivity.class, "omar", id, "One day only");
        assertEquals("2", stored("omar", id).getString("WorkflowStateNum"));
    }

    @Test
    public void cancelMakesAPendingTripCanceled() throws Exception {
        String id = submitted("ahmed", "05-10-2034", "05-10-2034");
        cancel(list("ahmed", false), id, "Client postponed");
        assertEquals("10", stored("ahmed", id).getString("WorkflowStateNum"));
    }

    @Test
    public void deleteRemovesANotSubmittedTrip() throws Exception {
        String id = created("ahmed", "06-10-2034", "06-10-2034", true);
        BusinessTripViewActivity own = list("ahmed", false);
        card(own, id).findViewById(R.id.attachementimg).performClick();
        opensAttachments(own, id, "BTRRequest");
        delete(own, id);
        assertNull(stored("ahmed", id));
    }

    @Test
    public void statusHistoryShowsTheSteps() throws Exception {
        String id = submitted("ahmed", "07-10-2034", "07-10-2034");
        pendingHistory(card(list("ahmed", false), id), id);
    }

    @Test
    public void editSavesTheHeaderAddsALineAndDeletesAStoredOne() throws Exception {
        String id = created("ahmed", "08-10-2034", "08-12-2034", true);
        BusinessTripViewActivity own = list("ahmed", false);
        card(own, id).performClick();
        Intent toHeader = shadowOf(own).getNextStartedActivity();
        assertTrue(toHeader.getBooleanExtra("medit", false));
        BusinessTripCreateActivity header = header("ahmed", toHeader);
        assertEquals("10 Aug 2034", header.from_date.getText().toString());
        header.reason_code.setText("Supplier visit");
        header.update.performClick();
        waitFor("the answer", () -> alertMessage() != null);
        assertEquals("Request " + id + " saved successfully", alertMessage());
        dialog().findViewById(R.id.pos_btn).performClick();
        assertEquals("Supplier visit", stored("ahmed", id).getString("ReasonCode"));

        BTR_DestinationActivity lines = lines(shadowOf(header).getNextStartedActivity());
        assertEquals("UPDATE", ((TextView) line(lines, 0).findViewById(R.id.save)).getText().toString());
        // The stored line's Visa, switched on and updated, then switched off and updated, is stored as off.
        for (boolean visa : new boolean[] {true, false}) {
            line(lines, 0).findViewById(R.id.visaview).performClick();
            // Each toggle is saved through UPDATE and confirmed before the stored IsVisa is read.
            create(line(lines, 0).findViewById(R.id.save));
            dialog().findViewById(R.id.pos_btn).performClick();
            assertEquals(visa, stored("ahmed", id).getJSONArray("Destinationlines").getJSONObject(0).getBoolean("IsVisa"));
        }
        lines.findViewById(R.id.plus).performClick();
        fill(lines, 1, "JED", "LHR", "By flight");
        // The wait is for the server to list two lines, not just for an alert, so the new line is
        // really stored before the next step.
        waitFor("the line saved", () -> alertMessage() != null && lineCount(id) == 2);
        dialog().findViewById(R.id.pos_btn).performClick();
        // The deleted line's Visa section is open; the line that takes its row has Visa off and shows it closed.
        line(lines, 0).findViewById(R.id.visaview).performClick();
        line(lines, 0).findViewById(R.id.delete).performClick();
        waitFor("the line deleted", () -> alertMessage() != null && lineCount(id) == 1);
        dialog().findViewById(R.id.pos_btn).performClick();
        assertEquals(1, laidOut(lines.findViewById(R.id.listview)).getChildCount());
        // The row reused by the remaining line must show its own Visa state, which is off, and not
        // the open state of the deleted line.
        assertEquals(View.GONE, line(lines, 0).findViewById(R.id.visalayout).getVisibility());
        assertEquals("LHR", stored("ahmed", id).getJSONArray("Destinationlines").getJSONObject(0).getString("ToPlace"));
    }

    @Test
    public void overlappingDatesAreRefusedByTheServer() throws Exception {
        String id = created("ahmed", "09-10-2034", "09-12-2034", true);
        BusinessTripCreateActivity header = header("ahmed", new Intent());
        header.reason_code.setText("Training");
        // (2034, 8, 12) is 12 September, which falls inside the stored trip's 10 to 12 September
        // dates.
        pickDate(header.from_layout, 2034, 8, 12);
        pickDate(header.to_layout, 2034, 8, 14);
        header.save.performClick();
        waitFor("the answer", () -> alertMessage() != null);
        assertEquals("The dates overlap business trip " + id + " from 09-10-2034 to 09-12-2034", alertMessage());
        // No lines screen is started after the overlap refusal.
        assertNull(startedFrom(header));
    }

    @Test
    public void theHeadersChecksRefuseWithoutACall() throws Exception {
        BusinessTripCreateActivity header = header("ahmed", new Intent());
        // The checks run in a fixed order: reason, alternate employee, advance amount, currency
        // presence, then currency validity.
        header.save.performClick();
        assertEquals("Please enter reason code", alertMessage());
        header.reason_code.setText("Conference");
        // Typed text that matches no employee in the lookup is refused.
        header.alternate_employee_name.setText("Nobody");
        header.save.performClick();
        assertEquals("Entered alternate employee name is invalid", alertMessage());
        header.alternate_employee_name.setText("");
        header.reqiure_amount.performClick();
        // Switching the advance on fills in SAR as the currency.
        assertEquals("SAR", header.currency_type.getText().toString());
        header.save.performClick();
        assertEquals("Please enter advance amount", alertMessage());
        header.advance_amount.setText("500");
        header.currency_type.setText("");
        header.save.performClick();
        assertEquals("Please select currency type", alertMessage());
        // "XYZ" is not in the currency lookup, so it is refused even though the field is not
        // empty.
        header.currency_type.setText("XYZ");
        header.save.performClick();
        assertEquals("Entered currency code in invalid", alertMessage());
        // With an alternate employee chosen, the advance is still checked.
        header.alternate_employee_name.performClick();
        choose(dialog().findViewById(R.id.branch_list), "Omar Nasser");
        header.currency_type.setText("");
        header.save.performClick();
        assertEquals("Please select currency type", alertMessage());
        header.currency_type.performClick();
        choose(dialog().findViewById(R.id.branch_list), "US Dollar");
        // Choosing the name "US Dollar" puts its code, USD, into the field.
        assertEquals("USD", header.currency_type.getText().toString());
        assertNull(startedFrom(header));
    }

    @Test
    public void theLinesChecksRefuseWithoutACall() {
        // The header is built in memory with an empty id and passed as the "btrcreate" extra, so
        // the line checks can run without creating a trip.
        BTRCreateResponse trip = new BTRCreateResponse();
        trip.setBusinessTripId("");
        trip.setFromDate("10-10-2034");
        trip.setToDate("10-11-2034");
        ArrayList<BTRCreateResponse> header = new ArrayList<>();
        header.add(trip);
        signedInAs("ahmed");
        BTR_DestinationActivity lines = lines(new Intent().putExtra("btrcreate", header));
        line(lines, 0).findViewById(R.id.save).performClick();
        assertEquals("Please select Destination", alertMessage());
        line(lines, 0).findViewById(R.id.destnationview).performClick();
        line(lines, 0).findViewById(R.id.save).performClick();
        assertEquals("Please select from place", alertMessage());
        chooseInDialog(line(lines, 0).findViewById(R.id.from_place_txt), "RUH");
        line(lines, 0).findViewById(R.id.save).performClick();
        assertEquals("Please select to place", alertMessage());
        chooseInDialog(line(lines, 0).findViewById(R.id.to_place_txt), "JED");
        // Tapping the To time before a From time is chosen is refused.
        line(lines, 0).findViewById(R.id.to_time_layout).performClick();
        assertEquals("Please select From Time", alertMessage());
        line(lines, 0).findViewById(R.id.save).performClick();
        assertEquals("Please select from time", alertMessage());
        chooseInDialog(line(lines, 0).findViewById(R.id.from_time_layout), "09:00");
        chooseInDialog(line(lines, 0).findViewById(R.id.to_time_layout), "06:00");
        // A To time earlier than the From time is refused, and the field is left empty; the save
        // after the travel mode reports it as missing.
        assertEquals("Please select Different Time", alertMessage());
        line(lines, 0).findViewById(R.id.save).performClick();
        assertEquals("Please select travelling with opition", alertMessage());
        line(lines, 0).findViewById(R.id.traval_with_txt).performClick();
        choose(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.branch_list), "By flight");
        line(lines, 0).findViewById(R.id.save).performClick();
        assertEquals("Please select to time", alertMessage());
        chooseInDialog(line(lines, 0).findViewById(R.id.to_time_layout), "12:00");
        line(lines, 0).findViewById(R.id.save).performClick();
        // A flight line without the ticket switched on is refused with the travel mode quoted in
        // the message.
        assertEquals("Please select ticket as travel with is \"By flight\" ", alertMessage());
        lines.findViewById(R.id.create).performClick();
        // Create is refused while the line on screen has not been saved.
        assertEquals("Please save your Destination before creating", alertMessage());
    }
}
