// The replacement ESS server's personal section (stubs/server): the employee's record, benefit
// contract, phone number, the work calendar and the monthly payslip.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.lowagie.text.Document;
import com.lowagie.text.Paragraph;
import com.lowagie.text.pdf.PdfPTable;
import com.lowagie.text.pdf.PdfWriter;

import java.io.ByteArrayOutputStream;
import java.text.DecimalFormat;
import java.time.LocalDate;
import java.time.Month;
import java.time.format.TextStyle;
import java.util.Base64;
import java.util.Locale;
import java.util.Map;

final class Personal {

    private static final String MIDNIGHT = " 12:00:00 AM";

    private Personal() {
    }

    static void register(Map<String, EssServer.Endpoint> endpoints) {
        endpoints.put("GetPersonalInfo", Personal::personalInfo);
        endpoints.put("GetBenefitContractsDetails", Personal::benefitContract);
        endpoints.put("GetEmployeePhoneDetails", Personal::phoneDetails);
        endpoints.put("UpdateEmployeePhone", Personal::updatePhone);
        endpoints.put("GetWorkCalenderDetails", Personal::workCalendar);
        endpoints.put("GeneratePayslip", Personal::payslip);
    }

    /** GetPersonalInfo?UserId */
    static EssServer.Reply personalInfo(EssServer.Request request) {
        JsonObject e = Store.employee(request.param("UserId"));
        if (e == null) {
            return EssServer.Reply.fail("No such employee");
        }
        JsonObject row = row(e, "PersonalNumber", "PersonnelNumber", "WorkerName", "Name", "WorkerNameAR", "NameAr",
                "Job", "Job", "Description", "Position");
        row.addProperty("Empstartdate", text(e, "StartDate") + MIDNIGHT);
        return EssServer.Reply.ok("Personal details", "البيانات الشخصية", "GetPersonalInfo", one(row));
    }

    /** GetBenefitContractsDetails?UserId: the contract header and its allowance and deduction lines. */
    static EssServer.Reply benefitContract(EssServer.Request request) {
        JsonObject e = Store.employee(request.param("UserId"));
        JsonObject contract = e == null ? null : Store.find("benefitContracts", "UserId", text(e, "UserId"));
        if (contract == null) {
            return EssServer.Reply.fail("No benefit contract found");
        }
        JsonObject row = row(e, "PERSONNELNUMBER", "PersonnelNumber", "NAME", "Name", "ARABICNAME", "NameAr");
        for (String key : new String[] {"CONTRACTNUM", "CONTRACTPERIODS", "DATAAREAID", "EMPLOYEEGRADE"}) {
            row.addProperty(key, text(contract, key));
        }
        row.add("BASICSALARY", contract.get("BASICSALARY"));
        row.addProperty("ValidFrom", text(contract, "ValidFrom") + MIDNIGHT);
        row.addProperty("ValidTo", text(contract, "ValidTo") + MIDNIGHT);
        JsonObject data = new JsonObject();
        data.add("GetBenefitContractsDetails", one(row));
        data.add("GetBenefitContractsDetailsLines", contract.getAsJsonArray("Lines").deepCopy());
        return EssServer.Reply.envelope(true, "Benefit contract", "عقد المزايا", data);
    }

    /** GetEmployeePhoneDetails?_UserId */
    static EssServer.Reply phoneDetails(EssServer.Request request) {
        JsonObject e = Store.employee(request.param("_UserId"));
        if (e == null) {
            return EssServer.Reply.fail("No such employee");
        }
        JsonObject row = row(e, "PERSONNELNUMBER", "PersonnelNumber", "NAME", "Name", "ARABICNAME", "NameAr", "PHONE", "Phone");
        return EssServer.Reply.ok("Employee details", "بيانات الموظف", "GetEmployeePhoneDetails", one(row));
    }

    /** UpdateEmployeePhone?_personnalNumber&_phone: stores the new phone number. */
    static EssServer.Reply updatePhone(EssServer.Request request) {
        JsonObject e = Store.find("employees", "PersonnelNumber", request.param("_personnalNumber"));
        String phone = request.param("_phone").trim();
        if (e == null) {
            return EssServer.Reply.fail("No employee with personnel number " + request.param("_personnalNumber"));
        }
        if (phone.isEmpty()) {
            return EssServer.Reply.fail("Please Enter Phone Number");
        }
        e.addProperty("Phone", phone);
        return EssServer.Reply.done("Phone number updated successfully", "تم تحديث رقم الهاتف بنجاح");
    }

    /** GetWorkCalenderDetails: every day of the seeded calendar, first to last, open or closed. */
    static EssServer.Reply workCalendar(EssServer.Request request) {
        JsonObject calendar = Store.seed.getAsJsonObject("workCalendar");
        JsonArray closed = calendar.getAsJsonArray("ClosedDays");
        JsonArray rows = new JsonArray();
        LocalDate last = LocalDate.parse(text(calendar, "To"));
        for (LocalDate d = LocalDate.parse(text(calendar, "From")); !d.isAfter(last); d = d.plusDays(1)) {
            String day = d.getDayOfWeek().getDisplayName(TextStyle.FULL, Locale.US);
            JsonObject row = new JsonObject();
            row.addProperty("parmDay", day);
            row.addProperty("parmIsOpenClosed", closed.contains(new JsonPrimitive(day)) ? "Closed" : "Open");
            row.addProperty("parmTransDate", d + "T00:00:00");
            rows.add(row);
        }
        return EssServer.Reply.ok("Work calendar", "تقويم العمل", "GetWorkCalenderDetails", rows);
    }

    /**
     * GeneratePayslip?_month=January..December&_year&_userId: a PDF of the employee's pay lines for
     * that month. Without any the body is empty, which the payslip screen reports as a failure.
     */
    static EssServer.Reply payslip(EssServer.Request request) {
        JsonObject e = Store.employee(request.param("_userId"));
        Month month = null;
        for (Month m : Month.values()) {
            if (m.getDisplayName(TextStyle.FULL, Locale.US).equalsIgnoreCase(request.param("_month"))) {
                month = m;
            }
        }
        String year = request.param("_year");
        String period = month == null ? "" : month.getDisplayName(TextStyle.FULL, Locale.US) + " " + year;
        DecimalFormat money = new DecimalFormat("#,##0.00");
        PdfPTable table = new PdfPTable(2);
        double net = 0;
        for (JsonElement l : Store.list("payLines")) {
            JsonObject line = l.getAsJsonObject();
            if (e != null && month != null && text(line, "UserId").equals(text(e, "UserId"))
                    && text(line, "Year").equals(year) && line.get("Month").getAsInt() == month.getValue()) {
                table.addCell(text(line, "Line"));
                table.addCell(money.format(line.get("Amount").getAsDouble()));
                net += line.get("Amount").getAsDouble();
            }
        }
        if (table.size() == 0) {
            return new EssServer.Reply(404, "text/plain", new byte[0]);
        }
        table.addCell("Net pay");
        table.addCell(money.format(net));
        ByteArrayOutputStream pdf = new ByteArrayOutputStream();
        Document document = new Document();
        PdfWriter.getInstance(document, pdf);
        document.open();
        document.add(new Paragraph("Payslip for " + period));
        document.add(new Paragraph(text(e, "Name") + " (" + text(e, "PersonnelNumber") + "), " + text(e, "Position")));
        document.add(table);
        document.close();
        JsonObject reply = new JsonObject();
        reply.addProperty("getBaseSixFour", Base64.getEncoder().encodeToString(pdf.toByteArray()));
        reply.addProperty("getFileExt", "pdf");
        reply.addProperty("getFileName", "Payslip_" + text(e, "PersonnelNumber") + "_" + period.replace(' ', '_'));
        reply.addProperty("getNotes", "Net pay " + money.format(net));
        reply.addProperty("getRequestId", text(e, "PersonnelNumber"));
        reply.addProperty("getRequestType", "Payslip");
        return EssServer.Reply.json(reply);
    }

    private static String text(JsonObject o, String key) {
        return o.get(key).getAsString();
    }

    /** A reply row of the given fields, named in pairs: the reply's key, then the seed's. */
    private static JsonObject row(JsonObject source, String... keys) {
        JsonObject row = new JsonObject();
        for (int i = 0; i < keys.length; i += 2) {
            row.addProperty(keys[i], text(source, keys[i + 1]));
        }
        return row;
    }

    private static JsonArray one(JsonObject row) {
        JsonArray rows = new JsonArray();
        rows.add(row);
        return rows;
    }
}
