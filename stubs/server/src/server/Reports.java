// The replacement ESS server's reports (stubs/server): the request-id lookups the report screens
// pick from and the PDFs they show, built with OpenPDF from the stored requests and the seed, and
// returned bare as {getBaseSixFour, getFileExt, getFileName}. A report of nothing is an empty 404
// body, which the screens report as a failure. The manager reports cover the caller's subordinates
// (the employees whose Manager is the caller) only.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lowagie.text.Document;
import com.lowagie.text.Element;
import com.lowagie.text.Paragraph;
import com.lowagie.text.pdf.PdfPTable;
import com.lowagie.text.pdf.PdfWriter;

import java.io.ByteArrayOutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class Reports {

    private static final DateTimeFormatter SHOWN = DateTimeFormatter.ofPattern("dd MMM yyyy", Locale.US);
    private static final DateTimeFormatter LOOKUP = DateTimeFormatter.ofPattern("MM/dd/yyyy '12:00:00 AM'");

    private Reports() {
    }

    static void register(Map<String, EssServer.Endpoint> endpoints) {
        endpoints.put("GenerateLeaveBalanceReport", Reports::leaveBalance);
        endpoints.put("GetLeaveRequestReportLookup", Reports::leaveLookup);
        endpoints.put("GenerateLeaveRequestReport", Reports::leaveRequest);
        endpoints.put("GetLoanRequestReportLookup", Reports::loanLookup);
        endpoints.put("GenerateLoanRequestReport", Reports::loanRequest);
        endpoints.put("GetOutstandingLoanReportLookup", Reports::subordinates);
        endpoints.put("GenerateMSSOutstandingLoanReport", Reports::outstandingLoans);
        endpoints.put("GenerateMSSLeaveCalanderReport", Reports::leaveCalendar);
        endpoints.put("GenerateMSSSubordinateReport", Reports::subordinateDetails);
        endpoints.put("GetBTRReportLookup", Reports::tripLookup);
        endpoints.put("GenerateBTRReport", Reports::trip);
        endpoints.put("GenerateBTRAmendmentReport", Reports::tripAmendments);
        endpoints.put("ExpenseIdLookup", Reports::claimLookup);
        endpoints.put("GenerateExpenseClaimReport", Reports::claim);
    }

    /** GenerateLeaveBalanceReport?_transDate (MM-dd-yyyy)&_userId: each leave type's balance on that day. */
    static EssServer.Reply leaveBalance(EssServer.Request request) {
        JsonObject e = Store.employee(request.param("_userId"));
        LocalDate day = date(request.param("_transDate"), "MM-dd-yyyy");
        if (e == null || day == null) {
            return none();
        }
        PdfPTable table = table("Leave type", "Entitlement", "Taken", "Balance");
        for (JsonElement t : Store.list("leaveTypes")) {
            JsonObject type = t.getAsJsonObject();
            long taken = 0;
            for (Workflow.Item item : Workflow.own(Leave.TYPE, text(e, "UserId"))) {
                LocalDate from = LocalDate.parse(text(item.fields, "FROMDATE"));
                LocalDate to = LocalDate.parse(text(item.fields, "TODATE"));
                if (item.state == Workflow.APPROVED && text(item.fields, "LEAVEID").equals(text(type, "LEAVEID")) && !from.isAfter(day)) {
                    taken += ChronoUnit.DAYS.between(from, to.isAfter(day) ? day : to) + 1;
                }
            }
            long entitlement = type.get("Entitlement").getAsLong();
            cells(table, text(type, "DESCRIPTION"), entitlement, taken, entitlement - taken);
        }
        return pdf("LeaveBalance_" + text(e, "PersonnelNumber") + "_" + day, "Leave balance on " + day.format(SHOWN), who(e), table);
    }

    /** GetLeaveRequestReportLookup?_userId: the user's leave requests. */
    static EssServer.Reply leaveLookup(EssServer.Request request) {
        JsonArray rows = lookup(Leave.TYPE, request.param("_userId"), "LEAVEREQUESTID", "LEAVEID");
        return EssServer.Reply.ok(rows.size() + " leave requests", rows.size() + " طلبات إجازة", "GetLeaveRequestLookup", rows);
    }

    /** GenerateLeaveRequestReport?_transactionId&_userId: one of the user's leave requests and its history. */
    static EssServer.Reply leaveRequest(EssServer.Request request) {
        Workflow.Item item = own(Leave.TYPE, request.param("_transactionId"), request.param("_userId"));
        if (item == null) {
            return none();
        }
        JsonObject fields = item.fields;
        JsonObject alternate = Store.find("employees", "PersonnelNumber", text(fields, "ALTERNATIVEEMPLOYEEPN"));
        PdfPTable table = table("Leave type", "From", "To", "Alternate", "Status");
        cells(table, Store.find("leaveTypes", "LEAVEID", text(fields, "LEAVEID")).get("DESCRIPTION").getAsString(),
                shown(text(fields, "FROMDATE")), shown(text(fields, "TODATE")),
                alternate == null ? "" : text(alternate, "Name"), Workflow.stateName(item.state));
        return pdf("LeaveRequest_" + item.id, "Leave request " + item.id, who(Store.employee(item.owner)), table,
                new Paragraph("Notes: " + text(fields, "NOTES")), history(item));
    }

    /** GetLoanRequestReportLookup?_userId: the user's loan requests. */
    static EssServer.Reply loanLookup(EssServer.Request request) {
        JsonArray rows = lookup(Loan.TYPE, request.param("_userId"), "LOANREQUESTID", "LOANTYPE");
        return EssServer.Reply.ok(rows.size() + " loan requests", rows.size() + " طلبات قروض", "GetLoanRequestLookup", rows);
    }

    /** GenerateLoanRequestReport?_transactionId&_userId: one of the user's loan requests and its history. */
    static EssServer.Reply loanRequest(EssServer.Request request) {
        Workflow.Item item = own(Loan.TYPE, request.param("_transactionId"), request.param("_userId"));
        if (item == null) {
            return none();
        }
        JsonObject fields = item.fields;
        PdfPTable table = table("Loan type", "Loan date", "Deduction from", "Value", "Monthly", "Status");
        cells(table, text(Store.find("loanTypes", "LOANTYPEID", text(fields, "LOANTYPE")), "LOANDESCRIPTION"),
                shown(text(fields, "LOANDATE")), shown(text(fields, "DEDUCTIONSTARTDATE")), money(fields.get("LOANVALUE").getAsBigDecimal()),
                money(monthly(fields)), Workflow.stateName(item.state));
        return pdf("LoanRequest_" + item.id, "Loan request " + item.id, who(Store.employee(item.owner)), table,
                new Paragraph("Purpose: " + text(fields, "PRPOSEOFLOAN")), history(item));
    }

    /** GetOutstandingLoanReportLookup?_userId: the caller's subordinates, the three manager reports' choice. */
    static EssServer.Reply subordinates(EssServer.Request request) {
        JsonArray rows = new JsonArray();
        for (JsonObject e : subordinates(request.param("_userId"))) {
            JsonObject row = new JsonObject();
            row.addProperty("Name", text(e, "Name"));
            row.addProperty("PERSONNELNUMBER", text(e, "PersonnelNumber"));
            rows.add(row);
        }
        return EssServer.Reply.ok(rows.size() + " subordinates", rows.size() + " مرؤوسين", "GetOutstandingLoanReportLookup", rows);
    }

    /**
     * GenerateMSSLeaveCalanderReport, POST {MyDataList:[personnel numbers], parmFromDate,
     * parmToDate (MM-dd-yyyy), parmUserId}: the chosen subordinates' pending and approved leave
     * that falls in the period.
     */
    static EssServer.Reply leaveCalendar(EssServer.Request request) {
        JsonObject body = request.json();
        LocalDate from = date(body.get("parmFromDate").getAsString(), "MM-dd-yyyy");
        LocalDate to = date(body.get("parmToDate").getAsString(), "MM-dd-yyyy");
        List<JsonObject> chosen = chosen(body);
        if (from == null || to == null || chosen.isEmpty()) {
            return none();
        }
        PdfPTable table = table("Employee", "Leave type", "From", "To", "Status");
        for (JsonObject e : chosen) {
            for (Workflow.Item item : Workflow.own(Leave.TYPE, text(e, "UserId"))) {
                LocalDate first = LocalDate.parse(text(item.fields, "FROMDATE"));
                LocalDate last = LocalDate.parse(text(item.fields, "TODATE"));
                if ((item.state == Workflow.PENDING || item.state == Workflow.APPROVED) && !first.isAfter(to) && !last.isBefore(from)) {
                    cells(table, text(e, "Name"), text(item.fields, "LEAVEID"), first.format(SHOWN), last.format(SHOWN), Workflow.stateName(item.state));
                }
            }
        }
        return pdf("LeaveCalendar_" + from + "_" + to, "Leave calendar " + from.format(SHOWN) + " to " + to.format(SHOWN),
                "Manager: " + text(Store.employee(body.get("parmUserId").getAsString()), "Name"), table);
    }

    /**
     * GenerateMSSOutstandingLoanReport, POST {MyDataList:[personnel numbers], parmFromDate,
     * parmToDate (yyyy-MM-dd), parmUserId}: the chosen subordinates' earlier (seeded) loans and
     * the loans approved to them with a loan date in the period, each with what is still owed at
     * the period's end, a monthly installment being deducted from the deduction start on.
     */
    static EssServer.Reply outstandingLoans(EssServer.Request request) {
        JsonObject body = request.json();
        LocalDate from = date(body.get("parmFromDate").getAsString(), "yyyy-MM-dd");
        LocalDate to = date(body.get("parmToDate").getAsString(), "yyyy-MM-dd");
        List<JsonObject> chosen = chosen(body);
        if (from == null || to == null || chosen.isEmpty()) {
            return none();
        }
        PdfPTable table = table("Employee", "Loan", "Loan type", "Loan date", "Value", "Outstanding");
        BigDecimal total = BigDecimal.ZERO;
        for (JsonObject e : chosen) {
            for (JsonElement l : Store.list("loans")) {
                JsonObject loan = l.getAsJsonObject();
                if (text(loan, "UserId").equalsIgnoreCase(text(e, "UserId"))) {
                    cells(table, text(e, "Name"), "Earlier loan", text(loan, "LoanTypeId"), "", "", money(loan.get("Outstanding").getAsBigDecimal()));
                    total = total.add(loan.get("Outstanding").getAsBigDecimal());
                }
            }
            for (Workflow.Item item : Workflow.own(Loan.TYPE, text(e, "UserId"))) {
                LocalDate taken = LocalDate.parse(text(item.fields, "LOANDATE"));
                if (item.state == Workflow.APPROVED && !taken.isBefore(from) && !taken.isAfter(to)) {
                    BigDecimal owed = owed(item.fields, to);
                    cells(table, text(e, "Name"), item.id, text(item.fields, "LOANTYPE"), taken.format(SHOWN),
                            money(item.fields.get("LOANVALUE").getAsBigDecimal()), money(owed));
                    total = total.add(owed);
                }
            }
        }
        return pdf("OutstandingLoans_" + from + "_" + to, "Outstanding loans " + from.format(SHOWN) + " to " + to.format(SHOWN),
                "Manager: " + text(Store.employee(body.get("parmUserId").getAsString()), "Name"), table,
                new Paragraph("Total outstanding: " + money(total)));
    }

    /** A loan's monthly installment: its value over its type's installments. */
    private static BigDecimal monthly(JsonObject loan) {
        return loan.get("LOANVALUE").getAsBigDecimal().divide(BigDecimal.valueOf(installments(loan)), 2, RoundingMode.HALF_UP);
    }

    private static long installments(JsonObject loan) {
        return Store.find("loanTypes", "LOANTYPEID", text(loan, "LOANTYPE")).get("Installments").getAsLong();
    }

    /** What is owed of a loan on the day: its value less the installments deducted, one a month from the deduction start. */
    private static BigDecimal owed(JsonObject loan, LocalDate day) {
        LocalDate start = LocalDate.parse(text(loan, "DEDUCTIONSTARTDATE")).withDayOfMonth(1);
        long months = day.isBefore(start) ? 0 : ChronoUnit.MONTHS.between(start, day.withDayOfMonth(1)) + 1;
        return months >= installments(loan) ? BigDecimal.ZERO
                : loan.get("LOANVALUE").getAsBigDecimal().subtract(monthly(loan).multiply(BigDecimal.valueOf(months)));
    }

    private static String money(BigDecimal amount) {
        return amount.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /** GenerateMSSSubordinateReport, POST {MyDataList:[personnel numbers], parmUserId}: the chosen subordinates' details. */
    static EssServer.Reply subordinateDetails(EssServer.Request request) {
        JsonObject body = request.json();
        List<JsonObject> chosen = chosen(body);
        if (chosen.isEmpty()) {
            return none();
        }
        PdfPTable table = table("Personnel no", "Name", "Position", "Department", "Start date", "Phone", "Annual leave balance");
        for (JsonObject e : chosen) {
            cells(table, text(e, "PersonnelNumber"), text(e, "Name"), text(e, "Position"), text(e, "Department"),
                    text(e, "StartDate"), text(e, "Phone"), Leave.balance(text(e, "UserId"), "Annual"));
        }
        return pdf("Subordinates_" + body.get("parmUserId").getAsString(), "Subordinates",
                "Manager: " + text(Store.employee(body.get("parmUserId").getAsString()), "Name"), table);
    }

    /** GetBTRReportLookup?_userId: the user's business trips, each with its dates and its first leg's places. */
    static EssServer.Reply tripLookup(EssServer.Request request) {
        JsonArray rows = new JsonArray();
        for (Workflow.Item item : Workflow.own(Trips.TYPE, request.param("_userId"))) {
            JsonObject row = new JsonObject();
            row.addProperty("BUSINESSTRIPID", item.id);
            row.addProperty("FromDate", Trips.date(item.fields, "FromDate").format(LOOKUP));
            row.addProperty("ToDate", Trips.date(item.fields, "ToDate").format(LOOKUP));
            JsonArray lines = item.fields.getAsJsonArray("Lines");
            row.addProperty("FromPlace", lines.isEmpty() ? "" : text(lines.get(0).getAsJsonObject(), "FromPlace"));
            row.addProperty("ToPlace", lines.isEmpty() ? "" : text(lines.get(0).getAsJsonObject(), "ToPlace"));
            rows.add(row);
        }
        return EssServer.Reply.ok(rows.size() + " business trips", rows.size() + " رحلات عمل", "GetBTRReportLookup", rows);
    }

    /** GenerateBTRReport?_businessTripId&_userId: one of the user's trips with its destinations. */
    static EssServer.Reply trip(EssServer.Request request) {
        Workflow.Item item = own(Trips.TYPE, request.param("_businessTripId"), request.param("_userId"));
        if (item == null) {
            return none();
        }
        JsonObject fields = item.fields;
        PdfPTable header = table("Reason", "From", "To", "Advance", "Status");
        cells(header, text(fields, "ReasonCode"), Trips.date(fields, "FromDate").format(SHOWN), Trips.date(fields, "ToDate").format(SHOWN),
                fields.get("ReqiureAdvances").getAsBoolean() ? text(fields, "ReqiureAdvancesAmount") + " " + text(fields, "ReqiureAdvancesCC") : "None",
                Workflow.stateName(item.state));
        PdfPTable lines = table("From place", "To place", "From", "To", "Travel", "Trip type");
        for (JsonElement l : fields.getAsJsonArray("Lines")) {
            JsonObject line = l.getAsJsonObject();
            cells(lines, text(line, "FromPlace"), text(line, "ToPlace"), Trips.date(line, "FromDate").format(SHOWN),
                    text(line, "ToDate").isEmpty() ? "One way" : Trips.date(line, "ToDate").format(SHOWN), text(line, "TravelWith"), text(line, "TripType"));
        }
        return pdf("BusinessTrip_" + item.id, "Business trip " + item.id, who(Store.employee(item.owner)), header,
                new Paragraph("Destinations"), lines, new Paragraph("Notes: " + text(fields, "Notes")), history(item));
    }

    /**
     * GenerateBTRAmendmentReport?_businessTripId&_userId: the amendments (type BTRAmendmentRequest)
     * of one of the user's trips.
     */
    static EssServer.Reply tripAmendments(EssServer.Request request) {
        Workflow.Item trip = own(Trips.TYPE, request.param("_businessTripId"), request.param("_userId"));
        if (trip == null) {
            return none();
        }
        PdfPTable table = table("Amendment", "Reason", "From", "To", "Status");
        cells(table, "Trip as requested", text(trip.fields, "ReasonCode"), Trips.date(trip.fields, "FromDate").format(SHOWN),
                Trips.date(trip.fields, "ToDate").format(SHOWN), Workflow.stateName(trip.state));
        int count = 0;
        for (Workflow.Item item : Workflow.own(TripAmendments.TYPE, trip.owner)) {
            if (trip.id.equals(TripAmendments.amended(item.id))) {
                cells(table, item.id, text(item.fields, "ReasonCode"), Trips.date(item.fields, "FromDate").format(SHOWN),
                        Trips.date(item.fields, "ToDate").format(SHOWN), Workflow.stateName(item.state));
                count++;
            }
        }
        return pdf("BusinessTripAmendments_" + trip.id, "Amendments of business trip " + trip.id, who(Store.employee(trip.owner)),
                table, new Paragraph(count + " amendments"));
    }

    /** ExpenseIdLookup?_userId: {Status, Message, MessageAr, ExpenseApplicationIdLookup:[the user's claim ids]}. */
    static EssServer.Reply claimLookup(EssServer.Request request) {
        JsonArray rows = lookup(Expenses.TYPE, request.param("_userId"), "ExpenseApplicationId");
        JsonObject reply = new JsonObject();
        reply.addProperty("Status", true);
        reply.addProperty("Message", rows.size() + " expense claims");
        reply.addProperty("MessageAr", rows.size() + " مطالبات مصروفات");
        reply.add("ExpenseApplicationIdLookup", rows);
        return EssServer.Reply.json(reply);
    }

    /** GenerateExpenseClaimReport?_expenseId: an expense claim with its lines. */
    static EssServer.Reply claim(EssServer.Request request) {
        Workflow.Item item = Workflow.find(Expenses.TYPE, request.param("_expenseId"));
        if (item == null) {
            return none();
        }
        JsonObject fields = item.fields;
        PdfPTable header = table("Purpose", "Business trip", "Comment", "Status");
        cells(header, text(fields, "ExpensePurpose"), text(fields, "BusinessTripId"), text(fields, "EmployeeComment"), Workflow.stateName(item.state));
        PdfPTable lines = table("Date", "Category", "Details", "Vendor", "Amount", "Approved (SAR)");
        for (JsonElement l : fields.getAsJsonArray("Lines")) {
            JsonObject line = l.getAsJsonObject();
            cells(lines, shown(text(line, "Date")), text(line, "ExpenseCategory"), text(line, "Details"), text(line, "Vendor"),
                    String.format(Locale.US, "%.2f %s", line.get("Amount").getAsDouble(), text(line, "Currency")),
                    String.format(Locale.US, "%.2f", line.get("ApprovedAmount").getAsDouble()));
        }
        return pdf("ExpenseClaim_" + item.id, "Expense claim " + item.id + " of " + text(fields, "Date"), who(Store.employee(item.owner)),
                header, new Paragraph("Expense lines"), lines, history(item));
    }

    /** The user's requests of the type as lookup rows: the id under idKey, then each named field of the request. */
    private static JsonArray lookup(String type, String user, String idKey, String... fields) {
        JsonArray rows = new JsonArray();
        for (Workflow.Item item : Workflow.own(type, user)) {
            JsonObject row = new JsonObject();
            row.addProperty(idKey, item.id);
            for (String field : fields) {
                row.addProperty(field, text(item.fields, field));
            }
            rows.add(row);
        }
        return rows;
    }

    private static List<JsonObject> subordinates(String manager) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : Store.list("employees")) {
            if (!manager.isEmpty() && text(e.getAsJsonObject(), "Manager").equalsIgnoreCase(manager)) {
                rows.add(e.getAsJsonObject());
            }
        }
        return rows;
    }

    /** The caller's subordinates whose personnel numbers the body's MyDataList holds. */
    private static List<JsonObject> chosen(JsonObject body) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject e : subordinates(body.get("parmUserId").getAsString())) {
            for (JsonElement number : body.getAsJsonArray("MyDataList")) {
                if (number.getAsString().equals(text(e, "PersonnelNumber"))) {
                    rows.add(e);
                }
            }
        }
        return rows;
    }

    /** The request of that type and id if the user owns it, else null. */
    private static Workflow.Item own(String type, String id, String user) {
        Workflow.Item item = Workflow.find(type, id);
        return item != null && item.owner.equalsIgnoreCase(user) ? item : null;
    }

    private static String who(JsonObject e) {
        return text(e, "Name") + " (" + text(e, "PersonnelNumber") + "), " + text(e, "Position");
    }

    /** The request's workflow steps, one a line. */
    private static Paragraph history(Workflow.Item item) {
        StringBuilder steps = new StringBuilder("History:");
        for (JsonElement s : item.history) {
            JsonObject step = s.getAsJsonObject();
            steps.append("\n").append(text(step, "CreatedDate")).append("  ").append(text(step, "State"))
                    .append("  ").append(text(step, "User")).append(": ").append(text(step, "Comments"));
        }
        return new Paragraph(steps.toString());
    }

    private static PdfPTable table(String... header) {
        PdfPTable table = new PdfPTable(header.length);
        cells(table, (Object[]) header);
        return table;
    }

    private static void cells(PdfPTable table, Object... values) {
        for (Object value : values) {
            table.addCell(String.valueOf(value));
        }
    }

    /** The bare report reply: a PDF of the title, the subtitle and the tables and paragraphs given. */
    private static EssServer.Reply pdf(String fileName, String title, String subtitle, Element... body) {
        ByteArrayOutputStream pdf = new ByteArrayOutputStream();
        Document document = new Document();
        PdfWriter.getInstance(document, pdf);
        document.open();
        document.add(new Paragraph(title));
        document.add(new Paragraph(subtitle));
        for (Element element : body) {
            document.add(element);
        }
        document.close();
        JsonObject reply = new JsonObject();
        reply.addProperty("getBaseSixFour", Base64.getEncoder().encodeToString(pdf.toByteArray()));
        reply.addProperty("getFileExt", "pdf");
        reply.addProperty("getFileName", fileName);
        return EssServer.Reply.json(reply);
    }

    private static EssServer.Reply none() {
        return new EssServer.Reply(404, "text/plain", new byte[0]);
    }

    private static LocalDate date(String text, String pattern) {
        try {
            return LocalDate.parse(text, DateTimeFormatter.ofPattern(pattern));
        } catch (DateTimeParseException e) {
            return null;
        }
    }

    private static String shown(String isoDate) {
        return LocalDate.parse(isoDate).format(SHOWN);
    }

    private static String text(JsonObject o, String key) {
        JsonElement value = o.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }
}
