/*
 * Robolectric tests of the report screens: each test seeds the server with leave, loan, trip or
 * expense requests through its create and submit calls, signs in, opens a report screen, makes the
 * screen's choice and then reads the text of the PDF that the screen hands to its PDFView. The
 * create helpers send GET calls through the base class's call or POST through post, and take the
 * new id from a word of the reply's Message, while moved submits and optionally approves. shown
 * reaches into PDFView's private fields by reflection to get the PDF bytes, and flat strips white
 * space so table rows can be matched as one run. Screens start through open and are destroyed
 * after each test by close.
 */
package com.cs.ess.Activites;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cs.ess.R;
import com.cs.ess.Utils.Constants;
import com.github.barteksc.pdfviewer.PDFView;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ReportsTest extends WorkflowTestCase {

    /**
     * Every controller that open built during this test, kept so close can destroy each one.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    /** Starts the screen as the hub does; closed after the test, so its receivers leave with it. */
    private <T extends Activity> T open(Class<T> screen) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, new Intent(context(), screen)).setup();
        opened.add(controller);
        return controller.get();
    }

    @After
    public void close() {
        for (ActivityController<?> controller : opened) {
            // Destroying runs each screen's teardown, so no screen outlives the test that opened
            // it.
            controller.destroy();
        }
    }

    /** Creates a leave request through the server's create call and submits it, approved when asked; returns its id. */
    private static String leave(String user, String type, String from, String to, boolean approved) throws JSONException {
        // Dates are given month first, as the expected report texts show; the id is the third
        // space-separated word of the reply's Message.
        String id = call(Constants.getleaveupate + "?_leaveId=" + type + "&_fromDate=" + from + "&_toDate=" + to
                + "&_alternativeEmployee=&_notes=Rest&_userid=" + user + "&leaveRequestId=").getString("Message").split(" ")[2];
        return moved(id, Constants.getSubmit + "?leaveRequestId=", Constants.getleaveapproval, user, approved);
    }

    /** Creates a loan request through the server's create call and submits it, approved when asked; returns its id. */
    private static String loan(String user, String type, String value, String date, String deduction, boolean approved) throws JSONException {
        // Same pattern as leave: the query carries type, amount, loan date, deduction start and
        // owner, and the id is the third word of Message.
        String id = call(Constants.getLoanCreate + "?dapLoanTypeId=" + type + "&dapLoanValue=" + value + "&dapLoanDate=" + date
                + "&deductionStartDate=" + deduction + "&purposeOfLoan=Car repair&userid=" + user + "&loanRequestId=").getString("Message").split(" ")[2];
        return moved(id, Constants.getLoanSubmit + "?loanRequestId=", Constants.getloanapproval, user, approved);
    }

    /** Submits the request as its owner and, when asked, approves it as the owner's manager sara. */
    private static String moved(String id, String submit, String approve, String user, boolean approved) throws JSONException {
        call(submit + id + "&UserId=" + user + "&Note=");
        if (approved) {
            // Approval is a separate call made as the manager user, and only after the submit
            // above.
            call(approve + "?TransactionID=" + id + "&UserId=sara&Note=");
        }
        return id;
    }

    /** Creates a business trip with one destination through the server's create call (a POST answered in UTF-16LE); returns its id. */
    private static String trip(String user, String reason, String from, String to, String fromPlace, String toPlace) throws Exception {
        // One trip line in the single-quoted form that post turns into standard JSON; the ticket
        // flag is on while visa, accommodation and car booking are off.
        String line = "{'FromPlace':'" + fromPlace + "','ToPlace':'" + toPlace + "','FromDate':'" + from + "','ToDate':'" + to
                + "','FromDateTime':'" + from + "','TodateTime':'" + to + "','AccommodationFromDate':'','AccommodationToDate':'',"
                + "'RentCarBookingFromDate':'','RentCarBookingToDate':'','OneWay':false,'TravelTimeFrom':'08:00 AM','TravelTimeTo':'',"
                + "'TravelWith':'Air','TripType':'International','IsTicket':true,'IsTicketAmount':0,'IsTicketCurrency':'','IsVisa':false,"
                + "'IsVisaAmount':0,'IsVisaCurrency':'','Accommodation':false,'AccommodationAmount':0,'AccommodationCurrency':'',"
                + "'RentCarBooking':false,'RentCarBookingAmount':0,'RentCarBookingCurrency':''}";
        // The header repeats the trip's dates and asks for no advance; the line list holds just
        // the one line above.
        String body = "{'BTRHeaderData':[{'UserId':'" + user + "','BusinessTripId':'','ReasonCode':'" + reason + "','TransDate':'" + from
                + "','FromDate':'" + from + "','ToDate':'" + to + "','PersonnelNumber':'','ReqiureAdvances':false,"
                + "'ReqiureAdvancesAmount':0,'ReqiureAdvancesCC':'','Notes':'Visit'}],'BTRLineData':[" + line + "]}";
        return post(Constants.getBTRCreate, body);
    }

    /** Creates a Training expense claim with a line for each "category amount currency" through the server's create call; returns its id. */
    private static String claim(String user, String... lines) throws Exception {
        StringBuilder rows = new StringBuilder();
        for (String line : lines) {
            // Each line is split on single spaces: first word category, second the amount, written
            // into the JSON as a bare number, third the currency; so "Taxi 40 USD" gives category
            // Taxi, Amount 40 and Currency USD, and a category cannot contain a space.
            String[] l = line.split(" ");
            // A comma goes before every row but the first, since rows is still empty when the
            // first is appended.
            rows.append(rows.length() == 0 ? "" : ",").append("{'Date':'06/14/2034','ExpenseCategory':'").append(l[0])
                    .append("','Details':'Receipt','Vendor':'Shop','Currency':'").append(l[2]).append("','Amount':").append(l[1])
                    .append(",'ExchangeRate':'0.00','ApprovedAmount':'0.00','UserId':'").append(user).append("','LineRecId':''}");
        }
        return post(Constants.getExpenseCreateHeaderNew, "{'ExpenseClaimRequestHeaderData':[{'UserId':'" + user + "','ISFinanceUsr':false,"
                + "'ExpensePurpose':'Training','BusinessTripId':'','EmployeeComment':'Course','AccountsRemarks':'','CreatedBy':'',"
                + "'OnBehalf':'no'}],'ExpenseClaimRequestLineData':[" + rows + "]}");
    }

    /** POSTs the body as the app's create screens do, their replies coming back UTF-16LE; returns the id the reply's Message names. */
    private static String post(String url, String body) throws Exception {
        HttpURLConnection post = (HttpURLConnection) new URL(url).openConnection();
        post.setDoOutput(true);
        post.setRequestProperty("Content-type", "application/json");
        // org.json accepts the single-quoted text, and toString writes it back out as standard
        // double-quoted JSON, sent in UTF-8.
        post.getOutputStream().write(new JSONObject(body).toString().getBytes(StandardCharsets.UTF_8));
        // Reading the input stream is what sends the request and waits for the reply.
        String reply = new String(post.getInputStream().readAllBytes(), StandardCharsets.UTF_16LE);
        return new JSONObject(reply).getString("Message").split(" ")[2];
    }

    /** The text of the PDF that the screen last handed to its viewer, or "" before any. */
    static String shown(PDFView view) {
        try {
            // If the view still holds a waiting configurator, the source is taken from it;
            // otherwise it comes from the decoding task's docSource.
            Object source = field(view, "waitingDocumentConfigurator");
            source = source != null ? field(source, "documentSource") : field(field(view, "decodingAsyncTask"), "docSource");
            // The source's data field holds the raw PDF bytes that PdfReader opens.
            PdfReader pdf = new PdfReader((byte[]) field(source, "data"));
            StringBuilder text = new StringBuilder();
            // Pages are numbered from 1, and each page's text is ended with a newline.
            for (int page = 1; page <= pdf.getNumberOfPages(); page++) {
                text.append(new PdfTextExtractor(pdf).getTextFromPage(page)).append('\n');
            }
            return text.toString();
        } catch (NullPointerException e) {
            return "";
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Reads a field declared on the object's own class, not on a superclass; getDeclaredField
     * throws when the name is absent, and a null owner throws NullPointerException, which shown
     * turns into "".
     */
    private static Object field(Object owner, String name) throws ReflectiveOperationException {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    /** The text without its white space, as the table cells run together. */
    private static String flat(String text) {
        // For example "Car repair" becomes "Carrepair", as the loan test expects.
        return text.replaceAll("\\s", "");
    }

    private static void idle() {
        // Runs the tasks posted to the main looper, so the follow-up work of clicks is done before
        // the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The list of the bubble that the dropdown opens. */
    private static ListView bubble(View dropdown) {
        dropdown.performClick();
        // The popup is found as the application's latest popup window, so the dropdown must open
        // it just before.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return popup.getContentView().findViewById(R.id.branch_list);
    }

    /** Taps the row whose text starts with the given one. */
    private static void pickRow(ListView rows, String start) {
        for (int i = 0; i < rows.getCount(); i++) {
            // Each row is built fresh from the adapter with no view to reuse; every row whose name
            // starts with the text is tapped, not only the first.
            View row = rows.getAdapter().getView(i, null, rows);
            if (((TextView) row.findViewById(R.id.branch_name)).getText().toString().startsWith(start)) {
                row.findViewById(R.id.branch_layout).performClick();
            }
        }
    }

    /** Ticks the named employees in the search dialog that the dropdown opened, then Done. */
    private static void tick(View dropdown, String... names) {
        dropdown.performClick();
        // The search dialog is the latest dialog, the one the dropdown click just opened.
        Dialog search = ShadowDialog.getLatestDialog();
        ListView rows = search.findViewById(R.id.branch_list);
        for (int i = 0; i < rows.getCount(); i++) {
            View row = rows.getAdapter().getView(i, null, rows);
            for (String name : names) {
                if (((TextView) row.findViewById(R.id.branch_name)).getText().toString().equals(name)) {
                    // Clicking a checkbox toggles it, so naming an already ticked employee unticks
                    // them, which the tests use to drop one of two.
                    row.findViewById(R.id.checkbox).performClick();
                }
            }
        }
        // Done applies the ticks to the screen, and idle lets its posted updates run.
        search.findViewById(R.id.done).performClick();
        idle();
    }

    @Test
    public void theHubOpensEachReportAndShowsTheManagerOnesToManagers() {
        signedInAs("sara");
        EmepolyReportsActivity hub = open(EmepolyReportsActivity.class);
        // The manager section shows only once the subordinates call has returned, so the test
        // waits on its visibility.
        waitFor("the subordinates", () -> hub.manager_layout.getVisibility() == View.VISIBLE);
        int[] buttons = {R.id.leave_balance_layout, R.id.leave_request_layout, R.id.loan_request_layout, R.id.btr_layout,
                R.id.btr_amendment_layout, R.id.expense_request_layout, R.id.expenses_layout, R.id.leave_calendar_layout,
                R.id.outstanding_loan_layout, R.id.subordinate_layout};
        Class<?>[] screens = {LeaveBalanceReportActivity.class, LeaveRequestReportActivity.class, LoanRequestReportActivity.class,
                BTRReportActivity.class, BTRAmendmentReportActivity.class, ExpenseRequestReportActivity.class,
                ExpensesReportActivity.class, MSSLeaveReportActivity.class, MSSOutStandingLoanActivity.class, MSSSubordinateActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            hub.findViewById(buttons[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
        }

        signedInAs("ahmed");
        EmepolyReportsActivity own = open(EmepolyReportsActivity.class);
        // For an employee without subordinates the section must stay hidden; the test waits until
        // the latest dialog, shown during the call, is closed before checking.
        waitFor("the call", () -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(View.GONE, own.manager_layout.getVisibility());
    }

    @Test
    public void leaveBalanceOnAPickedDateCountsTheApprovedDaysBeforeIt() throws JSONException {
        leave("omar", "Emergency", "04-06-2031", "04-08-2031", true);
        signedInAs("omar");
        LeaveBalanceReportActivity screen = open(LeaveBalanceReportActivity.class);
        // The screen first renders a report for the current date; waiting for it keeps that first
        // PDF from being taken for the one asked for below.
        waitFor("today's report", () -> shown(screen.pdfView).contains("Leave balance on"));
        // The month argument is counted from zero, so 3 shows as April.
        pickDate(screen.mdate, 2031, 3, 7);
        assertEquals("07 Apr 2031", screen.mdate.getText().toString());
        screen.view.performClick();
        waitFor("the report", () -> shown(screen.pdfView).contains("Leave balance on 07 Apr 2031"));
        String text = shown(screen.pdfView);
        // Flattened, the cells run together, so the type name and its figures are matched as one
        // string.
        assertTrue(text, text.contains("Omar Nasser") && flat(text).contains("Emergencyleave523"));
    }

    @Test
    public void leaveRequestReportShowsThePickedRequest() throws JSONException {
        // Submitted but not approved, so the report should show it as pending.
        String id = leave("ahmed", "Sick", "10-05-2033", "10-07-2033", false);
        signedInAs("ahmed");
        LeaveRequestReportActivity screen = open(LeaveRequestReportActivity.class);
        // Request ids arrive asynchronously in transidarray; the test waits for the new one before
        // opening the bubble.
        waitFor("the lookup", () -> screen.transidarray.contains(id));
        pickRow(bubble(screen.iddropdown), id);
        // The chosen text joins the id and the leave type with a hyphen.
        assertEquals(id + "-Sick", screen.idspinnet.getText().toString());
        screen.view.performClick();
        waitFor("the report", () -> shown(screen.pdfView).contains(id));
        String text = shown(screen.pdfView);
        assertTrue(text, text.contains("Sick leave") && text.contains("05 Oct 2033") && text.contains("07 Oct 2033")
                && text.contains("Pending approval") && text.contains("Ahmed Hassan"));
    }

    @Test
    public void aReportOfNoRequestIsAFailure() {
        signedInAs("ahmed");
        LeaveRequestReportActivity screen = open(LeaveRequestReportActivity.class);
        // Without a chosen request the view button gives a toast, and no PDF reaches the viewer.
        screen.view.performClick();
        assertEquals("Please select a leave request", ShadowToast.getTextOfLatestToast());
        assertEquals("", shown(screen.pdfView));
    }

    @Test
    public void loanRequestReportShowsThePickedLoan() throws JSONException {
        String id = loan("ahmed", "Personal", "2500", "09-05-2035", "10-01-2035", false);
        signedInAs("ahmed");
        LoanRequestReportActivity screen = open(LoanRequestReportActivity.class);
        waitFor("the lookup", () -> screen.transidarray.contains(id));
        pickRow(bubble(screen.iddropdown), id);
        assertEquals(id + "-Personal", screen.idspinnet.getText().toString());
        screen.view.performClick();
        waitFor("the report", () -> shown(screen.pdfView).contains("Loan request " + id));
        String text = flat(shown(screen.pdfView));
        // Flattened, the row runs type, loan date, deduction start, amount and a further amount
        // with two decimals, then the status; the purpose comes from the create call.
        assertTrue(text, text.contains("Personalloan05Sep203501Oct20352500.00250.00Pendingapproval") && text.contains("Purpose:Carrepair"));
    }

    /** Signs in through MainActivity, which loads the work calendar that bounds the manager reports' date pickers. */
    private static void fromMain(String user) {
        signedInAs(user);
        start(MainActivity.class);
        // calDisableDatesResponses is static on Constants, so once MainActivity fills it, report
        // screens opened later see it.
        waitFor("the work calendar", () -> !Constants.calDisableDatesResponses.isEmpty());
    }

    @Test
    public void outstandingLoanReportListsTheChosenSubordinatesLoans() throws JSONException {
        // Approved, so it counts as outstanding for that subordinate.
        String id = loan("omar", "Personal", "3000", "01-10-2025", "02-01-2025", true);
        fromMain("sara");
        MSSOutStandingLoanActivity screen = open(MSSOutStandingLoanActivity.class);
        // Two entries in loanidarray mean both of the manager's subordinates are loaded.
        waitFor("the subordinates", () -> screen.loanidarray.size() == 2);
        pickDate(screen.fromdatelayout, 2025, 0, 1);
        pickDate(screen.todatelayout, 2025, 3, 30);
        // Ticking both and then the second again leaves only the first chosen; the report must
        // then leave the unticked employee out.
        tick(screen.iddropdown, "Omar Nasser", "Ahmed Hassan");
        tick(screen.iddropdown, "Ahmed Hassan");
        assertEquals("Omar Nasser", screen.suboadenttext.getText().toString());
        screen.view.performClick();
        waitFor("the report", () -> shown(screen.pdfView).contains("Outstanding loans 01 Jan 2025 to 30 Apr 2025"));
        String text = flat(shown(screen.pdfView));
        assertTrue(text, text.contains("OmarNasserEarlierloanHousing15000.00") && text.contains("OmarNasser" + id + "Personal10Jan20253000.002100.00")
                && text.contains("Totaloutstanding:17100.00") && !text.contains("Ahmed"));
    }

    @Test
    public void leaveCalendarListsTheChosenSubordinatesLeaveInThePeriod() throws JSONException {
        // One approved leave of the first subordinate falls inside the period, and an unapproved
        // one belongs to the second, who is unticked later.
        leave("omar", "Annual", "11-02-2025", "11-04-2025", true);
        leave("ahmed", "Annual", "11-10-2025", "11-11-2025", false);
        fromMain("sara");
        MSSLeaveReportActivity screen = open(MSSLeaveReportActivity.class);
        waitFor("the subordinates", () -> screen.loanidarray.size() == 2);
        // Month 10 is November, counted from zero; the period covers that whole month.
        pickDate(screen.fromdatelayout, 2025, 10, 1);
        pickDate(screen.todatelayout, 2025, 10, 30);
        tick(screen.iddropdown, "Omar Nasser", "Ahmed Hassan");
        tick(screen.iddropdown, "Ahmed Hassan");
        assertEquals("Omar Nasser", screen.suboadenttext.getText().toString());
        screen.view.performClick();
        waitFor("the report", () -> shown(screen.pdfView).contains("Leave calendar 01 Nov 2025 to 30 Nov 2025"));
        String text = shown(screen.pdfView);
        assertTrue(text, flat(text).contains("OmarNasserAnnual02Nov202504Nov2025Approved") && !text.contains("Ahmed"));
    }

    @Test
    public void aFromDateAfterTheToDateMovesTheToDateUpToIt() throws JSONException {
        leave("omar", "Annual", "11-20-2025", "11-21-2025", true);
        fromMain("sara");
        MSSLeaveReportActivity screen = open(MSSLeaveReportActivity.class);
        waitFor("the subordinates", () -> screen.loanidarray.size() == 2);
        pickDate(screen.fromdatelayout, 2025, 10, 1);
        pickDate(screen.todatelayout, 2025, 10, 10);
        // Picking a from-date later than the current to-date pulls the to-date up to the same day,
        // making a one-day period.
        pickDate(screen.fromdatelayout, 2025, 10, 20);
        assertEquals("20 Nov 2025", screen.todate.getText().toString());
        tick(screen.iddropdown, "Omar Nasser");
        screen.view.performClick();
        waitFor("the report", () -> shown(screen.pdfView).contains("Leave calendar 20 Nov 2025 to 20 Nov 2025"));
        // A leave starting on that single day is still listed, even though it ends after the
        // period.
        assertTrue(flat(shown(screen.pdfView)).contains("OmarNasserAnnual20Nov202521Nov2025Approved"));
    }

    @Test
    public void subordinateReportDescribesTheChosenSubordinates() {
        signedInAs("sara");
        MSSSubordinateActivity screen = open(MSSSubordinateActivity.class);
        waitFor("the subordinates", () -> screen.loanidarray.size() == 2);
        tick(screen.iddropdown, "Omar Nasser", "Ahmed Hassan");
        // The chosen names are joined by commas without spaces; unticking removes one, and ticking
        // it again puts it back in front, so the order does not follow the order of ticking.
        assertEquals("Ahmed Hassan,Omar Nasser", screen.idspinner.getText().toString());
        tick(screen.iddropdown, "Ahmed Hassan");
        assertEquals("Omar Nasser", screen.idspinner.getText().toString());
        tick(screen.iddropdown, "Ahmed Hassan");
        assertEquals("Ahmed Hassan,Omar Nasser", screen.idspinner.getText().toString());
        screen.view.performClick();
        waitFor("the report", () -> shown(screen.pdfView).contains("Subordinates"));
        String text = shown(screen.pdfView);
        assertTrue(text, flat(text).contains("1001AhmedHassanSeniorAccountant") && flat(text).contains("1003OmarNasserAccountsClerk"));
    }

    @Test
    public void tripReportShowsThePickedTripAndItsDestinations() throws Exception {
        // After the create POST, the trip is submitted as its owner so the report shows it
        // pending.
        String id = trip("ahmed", "Client visit", "03-01-2034", "03-04-2034", "RUH", "DXB");
        call(Constants.getBTRSubmit + "?RequestId=" + id + "&UserId=ahmed&Note=");
        signedInAs("ahmed");
        BTRReportActivity screen = open(BTRReportActivity.class);
        waitFor("the lookup", () -> screen.transidarray.contains(id));
        // This screen lists ids in filter_list directly rather than in a popup, so pickRow works
        // on that list after the dropdown click.
        screen.iddropdown.performClick();
        pickRow(screen.filter_list, id);
        // The chosen text joins the id, both dates and both places with spaced hyphens.
        assertEquals(id + " - 01 Mar 2034 - 04 Mar 2034 - RUH - DXB", screen.suboadenttext.getText().toString());
        screen.view.performClick();
        waitFor("the report", () -> shown(screen.pdfView).contains("Business trip " + id));
        String text = flat(shown(screen.pdfView));
        assertTrue(text, text.contains("Clientvisit01Mar203404Mar2034NonePendingapproval") && text.contains("RUHDXB01Mar203404Mar2034AirInternational"));
    }

    @Test
    public void amendmentReportListsThePickedTripsAmendments() throws Exception {
        String id = trip("omar", "Training", "05-01-2034", "05-03-2034", "JED", "CAI");
        call(Constants.getBTRSubmit + "?RequestId=" + id + "&UserId=omar&Note=");
        call(Constants.getBTRApprove + "?RequestId=" + id + "&UserId=sara&Note=");
        // The amendment id is the second word of this reply's Message, unlike the third word used
        // for the other create calls.
        String amendment = call(Constants.getBTRAmendmentCreate + "?_businesstripAmendmentId=" + id
                + "&_reasonCode=Extended stay&_userId=omar").getString("Message").split(" ")[1];
        signedInAs("omar");
        BTRAmendmentReportActivity screen = open(BTRAmendmentReportActivity.class);
        waitFor("the lookup", () -> screen.transidarray.contains(id));
        screen.iddropdown.performClick();
        pickRow(screen.filter_list, id);
        screen.view.performClick();
        waitFor("the report", () -> shown(screen.pdfView).contains("Amendments of business trip " + id));
        String text = flat(shown(screen.pdfView));
        // The report holds the approved trip as requested, the new amendment not yet submitted,
        // and a count of one amendment.
        assertTrue(text, text.contains("Tripasrequested" + "Training01May203403May2034Approved")
                && text.contains(amendment + "Extendedstay01May203403May2034Notsubmitted") && text.contains("1amendments"));
    }

    @Test
    public void expenseClaimReportShowsThePickedClaimsLines() throws Exception {
        // Amounts are shown with two decimals, so 450.5 appears as 450.50 and 40 as 40.00; the
        // claim is never submitted.
        String id = claim("ahmed", "Hotel 450.5 SAR", "Taxi 40 USD");
        signedInAs("ahmed");
        ExpenseRequestReportActivity screen = open(ExpenseRequestReportActivity.class);
        waitFor("the lookup", () -> screen.transidarray.contains(id));
        pickRow(bubble(screen.iddropdown), id);
        // Here the chosen text is the id alone.
        assertEquals(id, screen.idspinnet.getText().toString());
        screen.view.performClick();
        waitFor("the report", () -> shown(screen.pdfView).contains("Expense claim " + id));
        String text = flat(shown(screen.pdfView));
        assertTrue(text, text.contains("TrainingCourseNotsubmitted") && text.contains("14Jun2034HotelReceiptShop450.50SAR0.00")
                && text.contains("14Jun2034TaxiReceiptShop40.00USD0.00"));
    }

    @Test
    public void expensesReportOpensAndSwapsItsPanels() {
        ExpensesReportActivity screen = open(ExpensesReportActivity.class);
        // Each panel click makes the other panel visible.
        screen.layout1.performClick();
        assertEquals(View.VISIBLE, screen.layout2.getVisibility());
        screen.layout2.performClick();
        assertEquals(View.VISIBLE, screen.layout1.getVisibility());
    }

    @Test
    public void reportsThatNeedAChoiceRefuseWithoutOne() {
        signedInAs("sara");
        MSSLeaveReportActivity calendar = open(MSSLeaveReportActivity.class);
        calendar.view.performClick();
        // Each refusal comes as an alert, checked right after its click.
        assertEquals("Please Select Leave Reqest ID", alertMessage());
        MSSOutStandingLoanActivity loans = open(MSSOutStandingLoanActivity.class);
        loans.view.performClick();
        assertEquals("Please Select Loan Reqest ID", alertMessage());
        MSSSubordinateActivity subordinates = open(MSSSubordinateActivity.class);
        subordinates.view.performClick();
        assertEquals("Please Select Subordinate", alertMessage());
        BTRReportActivity trips = open(BTRReportActivity.class);
        trips.view.performClick();
        assertEquals("Please select BTR Request ID", alertMessage());
        BTRAmendmentReportActivity amendments = open(BTRAmendmentReportActivity.class);
        amendments.view.performClick();
        assertEquals("Please select BTR Amendment Request ID", alertMessage());
        idle();
        // The five texts joined equal "" only when no screen handed a PDF to its viewer.
        assertEquals("", shown(calendar.pdfView) + shown(loans.pdfView) + shown(subordinates.pdfView) + shown(trips.pdfView) + shown(amendments.pdfView));
    }
}
