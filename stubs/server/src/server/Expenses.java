// The replacement ESS server's expense claims (stubs/server): the purposes, categories and approver
// groups seeded for the claim form (its currencies are the trips' GetCurrencyDetails), the employees
// a claim can be filed for, and the claims kept in the Workflow store with their lines. A claim's total is summed from its stored lines,
// one sum a currency.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

final class Expenses {

    static final String TYPE = "ExpenseClaimRequest";
    /** The business trips' Workflow type; a claim may name one of its owner's approved trips. */
    private static final String TRIP = "BTRRequest";
    private static final DateTimeFormatter LINE_SENT = DateTimeFormatter.ofPattern("MM/dd/yyyy");
    private static final DateTimeFormatter TRIP_SENT = DateTimeFormatter.ofPattern("MM-dd-yyyy");
    private static final DateTimeFormatter TRIP_SHOWN = DateTimeFormatter.ofPattern("dd/MM/yyyy");

    private Expenses() {
    }

    static void register(Map<String, EssServer.Endpoint> endpoints) {
        endpoints.put("GETExpenseClaimDetails", Expenses::list);
        endpoints.put("CreateExpenseClaimHeaderRequest", r -> save(r).utf16le());
        endpoints.put("DeleteExpenseClaimLine", r -> deleteLine(r).utf16le());
        endpoints.put("ExpenseClaimPurposeLookup", r -> lookup("ExpenseClaimPurposeLookup", Store.list("expensePurposes"), "ExpensePurpose", "Redirection"));
        endpoints.put("ExpenseClaimCategoryLookup", r -> lookup("ExpenseClaimCategoryLookup", Store.list("expenseCategories"), "ExpenseCategory", "ExpenseDescription"));
        endpoints.put("ExpenseClaimApproverGrpLookup", r -> lookup("ExpenseClaimApproverGroupLookup", Store.list("expenseApproverGroups"), "GroupId", "UserGroupName"));
        endpoints.put("ExpenseClaimBusinessTripIdLookup", Expenses::trips);
        endpoints.put("IsFinanceUser", Expenses::isFinanceUser);
        endpoints.put("GETPersonalEmployeeDetails", Expenses::employees);
        endpoints.put("GetExpenseClaimWorkflowDetails", Workflow::history);
        Workflow.register(endpoints, TYPE, "ApplicationId", "ExpenseClaimSubmitRequest", "ExpenseClaimResubmitRequest",
                "CancelExpenseClaimHeaderRequest", "ApproveExpenseClaim", "RejectExpenseClaim", "DeleteExpenseClaimRequest");
        // Approve, reject and delete name the claim in RequestId rather than ApplicationId.
        endpoints.put("ApproveExpenseClaim", r -> Workflow.move(claim(r), r.param("UserId"), r.param("Note"), Workflow.Move.APPROVE));
        endpoints.put("RejectExpenseClaim", r -> Workflow.move(claim(r), r.param("UserId"), r.param("Note"), Workflow.Move.REJECT));
        endpoints.put("DeleteExpenseClaimRequest", r -> Workflow.delete(claim(r), r.param("UserId")));
    }

    private static Workflow.Item claim(EssServer.Request request) {
        return Workflow.find(TYPE, request.param("RequestId"));
    }

    /** {Env, key:[rows of the seeded list with just those fields]}: the lookups' array stands at the top level. */
    private static EssServer.Reply lookup(String key, JsonArray seeded, String... fields) {
        JsonArray rows = new JsonArray();
        for (JsonElement e : seeded) {
            JsonObject row = new JsonObject();
            for (String field : fields) {
                row.add(field, e.getAsJsonObject().get(field));
            }
            rows.add(row);
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("Status", true);
        reply.addProperty("Message", rows.size() + " entries");
        reply.addProperty("MessageAr", rows.size() + " عناصر");
        reply.add(key, rows);
        return EssServer.Reply.json(reply);
    }

    /**
     * GETExpenseClaimDetails?_userId&_isAssignedMe&_onBehalf: the user's own claims, the claims
     * they filed for others, or those waiting for their approval.
     */
    static EssServer.Reply list(EssServer.Request request) {
        String user = request.param("_userId");
        if (Store.employee(user) == null) {
            return EssServer.Reply.fail("Unknown user");
        }
        JsonArray rows = new JsonArray();
        if (request.param("_isAssignedMe").equalsIgnoreCase("true")) {
            for (Workflow.Item item : Workflow.assigned(TYPE, user)) {
                rows.add(row(item));
            }
        } else if (request.param("_onBehalf").equalsIgnoreCase("true")) {
            for (JsonElement e : Store.list("employees")) {
                for (Workflow.Item item : Workflow.own(TYPE, text(e.getAsJsonObject(), "UserId"))) {
                    if (text(item.fields, "CreatedBy").equalsIgnoreCase(user)) {
                        rows.add(row(item));
                    }
                }
            }
        } else {
            for (Workflow.Item item : Workflow.own(TYPE, user)) {
                rows.add(row(item));
            }
        }
        return EssServer.Reply.ok(rows.size() + " expense claims", rows.size() + " مطالبات مصروفات", "ExpenseClaimRequestDetails", rows);
    }

    private static JsonObject row(Workflow.Item item) {
        JsonObject fields = item.fields;
        JsonObject owner = Store.employee(item.owner);
        JsonObject manager = Store.employee(Workflow.approver(item));
        JsonObject purpose = Store.find("expensePurposes", "ExpensePurpose", text(fields, "ExpensePurpose"));
        JsonObject branch = Store.find("employeeBranches", "UserId", item.owner);
        JsonObject row = new JsonObject();
        row.addProperty("ApplicationId", item.id);
        row.addProperty("Date", text(fields, "Date"));
        row.addProperty("PersonnelNumber", text(owner, "PersonnelNumber"));
        row.addProperty("UserId", text(owner, "UserId"));
        row.addProperty("ExpensePurpose", text(fields, "ExpensePurpose"));
        row.addProperty("ExpensePurposeName", text(purpose, "Name"));
        row.addProperty("EmployeeComment", text(fields, "EmployeeComment"));
        row.addProperty("AccountsRemark", text(fields, "AccountsRemarks"));
        row.addProperty("ApproverGroup", text(fields, "ApproverGroup"));
        row.addProperty("BusinessTripTransaction", text(fields, "BusinessTripId"));
        row.addProperty("Branch", branch == null ? "" : text(branch, "Branch"));
        row.addProperty("WorkflowStatus", Workflow.stateName(item.state));
        row.addProperty("WorkflowStatusNumber", item.state);
        row.addProperty("Requester", text(owner, "Name"));
        row.addProperty("Position", text(owner, "Position"));
        row.addProperty("Department", text(owner, "Department"));
        row.addProperty("ReportToWorker", manager == null ? "" : text(manager, "Name"));
        row.addProperty("ReportToPosition", manager == null ? "" : text(manager, "Position"));
        JsonArray lines = new JsonArray();
        for (JsonElement e : fields.getAsJsonArray("Lines")) {
            JsonObject line = e.getAsJsonObject().deepCopy();
            line.addProperty("Date", line.get("Date").getAsString() + "T00:00:00");
            line.addProperty("ApplicationId", item.id);
            line.addProperty("UserId", item.owner);
            lines.add(line);
        }
        row.add("ExpenseClaimLinesData", lines);
        return row;
    }

    /**
     * POST CreateExpenseClaimHeaderRequest {ExpenseClaimRequestHeaderData:[header],
     * ExpenseClaimRequestLineData:[lines]}: creates a claim with its lines, or with an ApplicationID
     * saves it: its owner's changes, or a finance approver's remarks, approver group, exchange
     * rates and approved amounts (ISFinanceUsr, with an empty UserId).
     */
    static EssServer.Reply save(EssServer.Request request) {
        JsonObject body = request.json();
        JsonObject header = body.getAsJsonArray("ExpenseClaimRequestHeaderData").get(0).getAsJsonObject();
        String id = text(header, "ApplicationID");
        JsonArray lines = new JsonArray();
        for (JsonElement e : body.getAsJsonArray("ExpenseClaimRequestLineData")) {
            JsonObject sent = e.getAsJsonObject();
            JsonObject line = new JsonObject();
            try {
                line.addProperty("Date", LocalDate.parse(text(sent, "Date"), LINE_SENT).toString());
            } catch (DateTimeParseException ex) {
                return EssServer.Reply.fail("Please send the line dates as MM/dd/yyyy");
            }
            for (String key : new String[] {"ExpenseCategory", "Details", "Vendor", "Currency", "LineRecId"}) {
                line.addProperty(key, text(sent, key));
            }
            for (String key : new String[] {"Amount", "ExchangeRate", "ApprovedAmount"}) {
                line.addProperty(key, Double.parseDouble(text(sent, key)));
            }
            if (Store.find("expenseCategories", "ExpenseCategory", text(line, "ExpenseCategory")) == null) {
                return EssServer.Reply.fail("Unknown expense category " + text(line, "ExpenseCategory"));
            } else if (Store.find("currencies", "Currency", text(line, "Currency")) == null) {
                return EssServer.Reply.fail("Unknown currency " + text(line, "Currency"));
            } else if (line.get("Amount").getAsDouble() <= 0) {
                return EssServer.Reply.fail("The amount of a line must be more than 0");
            }
            lines.add(line);
        }
        if (lines.size() == 0) {
            return EssServer.Reply.fail("A claim needs at least one expense line");
        }
        if (header.get("ISFinanceUsr").getAsBoolean()) {
            return financeSave(Workflow.find(TYPE, id), header, lines);
        }
        String user = text(header, "UserId");
        Workflow.Item item = id.isEmpty() ? null : Workflow.find(TYPE, id);
        JsonObject purpose = Store.find("expensePurposes", "ExpensePurpose", text(header, "ExpensePurpose"));
        String trip = text(header, "BusinessTripId");
        String createdBy = item != null ? text(item.fields, "CreatedBy") : text(header, "OnBehalf").equals("yes") ? text(header, "CreatedBy") : "";
        if (Store.employee(user) == null) {
            return EssServer.Reply.fail("Unknown user " + user);
        } else if (!createdBy.isEmpty() && (Store.employee(createdBy) == null || !Store.employee(createdBy).get("onBehalfRole").getAsBoolean())) {
            return EssServer.Reply.fail("You may not file claims on behalf of others");
        } else if (purpose == null) {
            return EssServer.Reply.fail("Unknown expense purpose " + text(header, "ExpensePurpose"));
        } else if (purpose.get("Redirection").getAsBoolean() ? !approvedTrips(user).has(trip) : !trip.isEmpty()) {
            return EssServer.Reply.fail(trip.isEmpty() ? "Please name the business trip of this claim"
                    : trip + " is not an approved business trip of " + user + " for this purpose");
        }
        JsonObject fields = new JsonObject();
        fields.addProperty("Date", item != null ? text(item.fields, "Date")
                : new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a", Locale.US).format(new Date()));
        fields.addProperty("ExpensePurpose", text(purpose, "ExpensePurpose"));
        fields.addProperty("BusinessTripId", trip);
        fields.addProperty("EmployeeComment", text(header, "EmployeeComment"));
        fields.addProperty("AccountsRemarks", item != null ? text(item.fields, "AccountsRemarks") : "");
        fields.addProperty("ApproverGroup", item != null ? text(item.fields, "ApproverGroup") : "");
        fields.addProperty("CreatedBy", createdBy);
        fields.addProperty("NextLine", item != null ? item.fields.get("NextLine").getAsInt() : 1);
        if (item == null && !id.isEmpty()) {
            return EssServer.Reply.fail("No such expense claim " + id);
        }
        EssServer.Reply refused = numberLines(item, fields, lines);
        if (refused != null) {
            return refused;
        } else if (item != null) {
            EssServer.Reply reply = Workflow.update(item, user, fields);
            // Workflow.update takes the fields only when the owner may still change the claim.
            if (item.fields != fields) {
                return reply;
            }
        } else {
            item = Workflow.create(TYPE, "EC", user, fields);
        }
        String claimId = item.id;
        String total = total(lines, "Amount");
        return EssServer.Reply.done("Expense claim " + claimId + (id.isEmpty() ? " created" : " saved") + " successfully, total " + total,
                "تم حفظ مطالبة المصروفات " + claimId + " بنجاح، الإجمالي " + total);
    }

    /**
     * Gives the sent lines without a LineRecId the claim's next line numbers and makes them the
     * claim's lines; a sent id that is not one of the claim's lines refuses the save.
     */
    private static EssServer.Reply numberLines(Workflow.Item item, JsonObject fields, JsonArray lines) {
        for (JsonElement e : lines) {
            JsonObject line = e.getAsJsonObject();
            if (text(line, "LineRecId").isEmpty()) {
                int next = fields.get("NextLine").getAsInt();
                line.addProperty("LineRecId", String.valueOf(next));
                fields.addProperty("NextLine", next + 1);
            } else if (item == null || line(item, text(line, "LineRecId")) == null) {
                return EssServer.Reply.fail("No such expense line " + text(line, "LineRecId"));
            }
        }
        fields.add("Lines", lines);
        return null;
    }

    /** A finance approver's save of a claim waiting for approval: remarks, approver group, rates and approved amounts. */
    private static EssServer.Reply financeSave(Workflow.Item item, JsonObject header, JsonArray lines) {
        String group = text(header, "ApproverGroup");
        if (item == null || item.state != Workflow.PENDING) {
            return EssServer.Reply.fail("Only a claim waiting for approval can be saved by finance");
        } else if (Store.find("expenseApproverGroups", "GroupId", group) == null) {
            return EssServer.Reply.fail("Unknown approver group " + group);
        }
        for (JsonElement e : lines) {
            JsonObject sent = e.getAsJsonObject();
            JsonObject stored = line(item, text(sent, "LineRecId"));
            if (stored == null) {
                return EssServer.Reply.fail("No such expense line " + text(sent, "LineRecId"));
            }
        }
        for (JsonElement e : lines) {
            JsonObject sent = e.getAsJsonObject();
            JsonObject stored = line(item, text(sent, "LineRecId"));
            stored.add("ExchangeRate", sent.get("ExchangeRate"));
            stored.add("ApprovedAmount", sent.get("ApprovedAmount"));
        }
        item.fields.addProperty("AccountsRemarks", text(header, "AccountsRemarks"));
        item.fields.addProperty("ApproverGroup", group);
        String approved = total(item.fields.getAsJsonArray("Lines"), "ApprovedAmount");
        return EssServer.Reply.done("Expense claim " + item.id + " saved successfully, approved " + approved,
                "تم حفظ مطالبة المصروفات " + item.id + " بنجاح، المعتمد " + approved);
    }

    /** POST DeleteExpenseClaimLine {ApplicationId, LineRecId, UserId}: removes a stored line of the owner's claim. */
    static EssServer.Reply deleteLine(EssServer.Request request) {
        JsonObject body = request.json();
        Workflow.Item item = Workflow.find(TYPE, text(body, "ApplicationId"));
        if (item == null || !item.owner.equalsIgnoreCase(text(body, "UserId"))) {
            return EssServer.Reply.fail("No such expense claim of yours");
        } else if (item.state != Workflow.NOT_SUBMITTED && item.state != Workflow.REJECTED && item.state != 11) {
            return EssServer.Reply.fail("A claim that is " + Workflow.stateName(item.state).toLowerCase() + " cannot be changed");
        }
        JsonArray lines = item.fields.getAsJsonArray("Lines");
        JsonObject line = line(item, text(body, "LineRecId"));
        if (line == null) {
            return EssServer.Reply.fail("No such expense line " + text(body, "LineRecId"));
        } else if (lines.size() == 1) {
            return EssServer.Reply.fail("A claim needs at least one expense line");
        }
        lines.remove(line);
        String total = total(lines, "Amount");
        return EssServer.Reply.done("Expense line deleted successfully, the claim's total is now " + total,
                "تم حذف بند المصروف بنجاح، الإجمالي الآن " + total);
    }

    private static JsonObject line(Workflow.Item item, String lineRecId) {
        for (JsonElement e : item.fields.getAsJsonArray("Lines")) {
            if (text(e.getAsJsonObject(), "LineRecId").equals(lineRecId)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The lines' sums of the amount, one a currency ("150.00 SAR + 40.00 USD"); approved amounts are in SAR. */
    private static String total(JsonArray lines, String amount) {
        Map<String, Double> sums = new TreeMap<>();
        for (JsonElement e : lines) {
            JsonObject line = e.getAsJsonObject();
            sums.merge(amount.equals("Amount") ? text(line, "Currency") : "SAR", line.get(amount).getAsDouble(), Double::sum);
        }
        StringBuilder total = new StringBuilder();
        for (Map.Entry<String, Double> sum : sums.entrySet()) {
            total.append(total.length() == 0 ? "" : " + ").append(String.format(Locale.US, "%.2f %s", sum.getValue(), sum.getKey()));
        }
        return total.toString();
    }

    /** The user's approved business trips by id, each with its dates as the trip form sent them. */
    private static JsonObject approvedTrips(String user) {
        JsonObject trips = new JsonObject();
        for (Workflow.Item trip : Workflow.own(TRIP, user)) {
            if (trip.state == Workflow.APPROVED) {
                trips.add(trip.id, trip.fields);
            }
        }
        return trips;
    }

    /** ExpenseClaimBusinessTripIdLookup?_userId: the user's approved business trips, dates as dd/MM/yyyy. */
    static EssServer.Reply trips(EssServer.Request request) {
        String user = request.param("_userId");
        if (Store.employee(user) == null) {
            return EssServer.Reply.fail("Unknown user");
        }
        JsonArray rows = new JsonArray();
        for (Map.Entry<String, JsonElement> trip : approvedTrips(user).entrySet()) {
            JsonObject fields = trip.getValue().getAsJsonObject();
            JsonObject row = new JsonObject();
            row.addProperty("BusinessTripId", trip.getKey());
            row.addProperty("FromDate", LocalDate.parse(text(fields, "FromDate"), TRIP_SENT).format(TRIP_SHOWN));
            row.addProperty("ToDate", LocalDate.parse(text(fields, "ToDate"), TRIP_SENT).format(TRIP_SHOWN));
            rows.add(row);
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("Status", true);
        reply.addProperty("Message", rows.size() + " business trips");
        reply.addProperty("MessageAr", rows.size() + " رحلات عمل");
        reply.add("ExpenseClaimBusinessTripIdLookup", rows);
        return EssServer.Reply.json(reply);
    }

    /** IsFinanceUser?userId&applicationId: whether the user handles the claim for finance, as its approver with the finance role. */
    static EssServer.Reply isFinanceUser(EssServer.Request request) {
        JsonObject employee = Store.employee(request.param("userId"));
        Workflow.Item item = Workflow.find(TYPE, request.param("applicationId"));
        if (employee == null || item == null) {
            return EssServer.Reply.fail("No such user or expense claim");
        }
        JsonObject row = new JsonObject();
        row.addProperty("UserId", text(employee, "UserId"));
        row.addProperty("FinanceRole", employee.get("financeRole").getAsBoolean() && Workflow.approver(item).equalsIgnoreCase(text(employee, "UserId")));
        JsonArray rows = new JsonArray();
        rows.add(row);
        return EssServer.Reply.ok("Finance role", "دور المالية", "IsFinanceUser", rows);
    }

    /** GETPersonalEmployeeDetails: the employees a claim can be filed for. */
    static EssServer.Reply employees(EssServer.Request request) {
        JsonArray rows = new JsonArray();
        for (JsonElement e : Store.list("employees")) {
            JsonObject employee = e.getAsJsonObject();
            JsonObject branch = Store.find("employeeBranches", "UserId", text(employee, "UserId"));
            JsonObject row = new JsonObject();
            row.addProperty("UserId", text(employee, "UserId"));
            row.addProperty("EmployeeNumber", text(employee, "PersonnelNumber"));
            row.addProperty("EmployeeName", text(employee, "Name"));
            row.addProperty("EmployeeDepartment", text(employee, "Department"));
            row.addProperty("EmployeePosition", text(employee, "Position"));
            row.addProperty("EmployeeBranch", branch == null ? "" : text(branch, "Branch"));
            rows.add(row);
        }
        return EssServer.Reply.ok("Employees", "الموظفون", "PersonalEmployeeDetails", rows);
    }

    /** The field's text, or "" when the object lacks it. */
    private static String text(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }
}
