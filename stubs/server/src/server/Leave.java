// The replacement ESS server's leave requests (stubs/server): the leave types and balances, the
// alternate employees, and the leave requests kept in the Workflow store. A balance is the seeded
// entitlement of the type less the days of the employee's approved requests of that type.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.temporal.ChronoUnit;
import java.util.Map;

final class Leave {

    static final String TYPE = "LeaveRequest";
    private static final DateTimeFormatter SENT = DateTimeFormatter.ofPattern("MM-dd-yyyy");
    private static final DateTimeFormatter SHOWN = DateTimeFormatter.ofPattern("MM/dd/yyyy");

    private Leave() {
    }

    static void register(Map<String, EssServer.Endpoint> endpoints) {
        endpoints.put("GETLeaveRequestDetails", r -> Workflow.list(r, TYPE, "GETLeaveRequestDetails",
                "ApprovalLeaveRequestsWF", Leave::row));
        endpoints.put("GetLeaveIdDetails", Leave::types);
        endpoints.put("GetEmployeeBalanceDetails", Leave::balances);
        endpoints.put("GetAlternativeEmployeeDetails", Leave::alternates);
        endpoints.put("CreateLeaveRequest", Leave::create);
        Workflow.register(endpoints, TYPE, "leaveRequestId", "SubmitLeaveRequest", "ResubmitLeaveRequest",
                "CancelLeaveRequest", "ApproveLeaveRequest", "RejectLeaveRequest", "DeleteLeaveRequest");
    }

    private static JsonObject row(Workflow.Item item, boolean approval) {
        JsonObject fields = item.fields;
        JsonObject owner = Store.employee(item.owner);
        JsonObject alternate = Store.find("employees", "PersonnelNumber", fields.get("ALTERNATIVEEMPLOYEEPN").getAsString());
        JsonObject row = new JsonObject();
        row.addProperty("LEAVEREQUESTID", item.id);
        row.addProperty("FROMDATE", shown(fields.get("FROMDATE").getAsString()));
        row.addProperty("TODATE", shown(fields.get("TODATE").getAsString()));
        row.addProperty("LEAVEID", fields.get("LEAVEID").getAsString());
        row.addProperty("LEAVEBALANCE", String.valueOf(balance(item.owner, fields.get("LEAVEID").getAsString())));
        row.addProperty("CONTACTINFODURINGLEAVE", owner.get("Phone").getAsString());
        row.addProperty("PROVIDEVISA", "No");
        row.addProperty("NOTES", fields.get("NOTES").getAsString());
        row.addProperty("ALTERNATIVEEMPLOYEEPN", fields.get("ALTERNATIVEEMPLOYEEPN").getAsString());
        row.addProperty("ALTERNATIVEEMPLOYEENAME", alternate == null ? "" : alternate.get("Name").getAsString());
        row.addProperty("WORKFLOWSTATE", Workflow.stateName(item.state));
        row.addProperty("WORKERNAME", owner.get("Name").getAsString());
        row.addProperty("WORKFLOWSTATENUM", String.valueOf(item.state));
        if (approval) {
            row.addProperty("NUMBEROFDAYS", String.valueOf(days(fields)));
            Workflow.requester(row, item);
        }
        return row;
    }

    /** GetLeaveIdDetails: the seeded leave types. */
    static EssServer.Reply types(EssServer.Request request) {
        JsonArray rows = new JsonArray();
        for (JsonElement type : Store.list("leaveTypes")) {
            JsonObject row = new JsonObject();
            row.addProperty("LEAVEID", type.getAsJsonObject().get("LEAVEID").getAsString());
            row.addProperty("DESCRIPTION", type.getAsJsonObject().get("DESCRIPTION").getAsString());
            rows.add(row);
        }
        return EssServer.Reply.ok("Leave types", "أنواع الإجازات", "GetLeaveIdDetails", rows);
    }

    /** GetEmployeeBalanceDetails?_userid: the user's balance of each leave type. */
    static EssServer.Reply balances(EssServer.Request request) {
        JsonObject employee = Store.employee(request.param("_userid"));
        if (employee == null) {
            return EssServer.Reply.fail("Unknown user");
        }
        JsonArray rows = new JsonArray();
        for (JsonElement type : Store.list("leaveTypes")) {
            String leaveId = type.getAsJsonObject().get("LEAVEID").getAsString();
            JsonObject row = new JsonObject();
            row.addProperty("LeaveTypeId", leaveId);
            row.addProperty("PersonnalNumber", employee.get("PersonnelNumber").getAsString());
            row.addProperty("TotalleaveBalance", String.valueOf(balance(request.param("_userid"), leaveId)));
            rows.add(row);
        }
        return EssServer.Reply.ok("Leave balances", "أرصدة الإجازات", "GetEmployeeBalanceDetails", rows);
    }

    /** GetAlternativeEmployeeDetails[?_userId]: the employees who can stand in, the caller left out. */
    static EssServer.Reply alternates(EssServer.Request request) {
        JsonArray rows = new JsonArray();
        for (JsonElement e : Store.list("employees")) {
            JsonObject employee = e.getAsJsonObject();
            if (!employee.get("UserId").getAsString().equalsIgnoreCase(request.param("_userId"))) {
                JsonObject row = new JsonObject();
                row.addProperty("PERSONNELNUMBER", employee.get("PersonnelNumber").getAsString());
                row.addProperty("NAME", employee.get("Name").getAsString());
                rows.add(row);
            }
        }
        return EssServer.Reply.ok("Employees", "الموظفون", "EmployeeDetails", rows);
    }

    /**
     * CreateLeaveRequest?_leaveId&_fromDate&_toDate (MM-dd-yyyy)&_alternativeEmployee (personnel
     * number or empty)&_notes&_userid&leaveRequestId: creates a request, or with an id saves it.
     */
    static EssServer.Reply create(EssServer.Request request) {
        String user = request.param("_userid");
        String leaveId = request.param("_leaveId");
        String alternate = request.param("_alternativeEmployee");
        LocalDate from, to;
        try {
            from = LocalDate.parse(request.param("_fromDate"), SENT);
            to = LocalDate.parse(request.param("_toDate"), SENT);
        } catch (DateTimeParseException e) {
            return EssServer.Reply.fail("Please send the dates as MM-dd-yyyy");
        }
        if (Store.employee(user) == null) {
            return EssServer.Reply.fail("Unknown user");
        } else if (entitlement(leaveId) < 0) {
            return EssServer.Reply.fail("Unknown leave type " + leaveId);
        } else if (to.isBefore(from)) {
            return EssServer.Reply.fail("The to date is before the from date");
        } else if (!alternate.isEmpty() && Store.find("employees", "PersonnelNumber", alternate) == null) {
            return EssServer.Reply.fail("Unknown alternate employee " + alternate);
        }
        JsonObject fields = new JsonObject();
        fields.addProperty("LEAVEID", leaveId);
        fields.addProperty("FROMDATE", from.toString());
        fields.addProperty("TODATE", to.toString());
        fields.addProperty("ALTERNATIVEEMPLOYEEPN", alternate);
        fields.addProperty("NOTES", request.param("_notes"));
        long days = days(fields), balance = balance(user, leaveId);
        if (days > balance) {
            return EssServer.Reply.fail("The " + days + " days asked exceed the " + leaveId + " balance of " + balance + " days");
        }
        if (!request.param("leaveRequestId").isEmpty()) {
            return Workflow.update(Workflow.find(TYPE, request.param("leaveRequestId")), user, fields);
        }
        Workflow.Item item = Workflow.create(TYPE, "LR", user, fields);
        return EssServer.Reply.done("Leave request " + item.id + " created successfully", "تم إنشاء طلب الإجازة " + item.id + " بنجاح");
    }

    static long balance(String user, String leaveId) {
        long balance = entitlement(leaveId);
        for (Workflow.Item item : Workflow.own(TYPE, user)) {
            if (item.state == Workflow.APPROVED && item.fields.get("LEAVEID").getAsString().equals(leaveId)) {
                balance -= days(item.fields);
            }
        }
        return balance;
    }

    /** The seeded entitlement of the leave type, or -1 for an unknown type. */
    private static long entitlement(String leaveId) {
        for (JsonElement type : Store.list("leaveTypes")) {
            if (type.getAsJsonObject().get("LEAVEID").getAsString().equals(leaveId)) {
                return type.getAsJsonObject().get("Entitlement").getAsLong();
            }
        }
        return -1;
    }

    /** Calendar days from the first to the last, both counted. */
    private static long days(JsonObject fields) {
        return ChronoUnit.DAYS.between(LocalDate.parse(fields.get("FROMDATE").getAsString()),
                LocalDate.parse(fields.get("TODATE").getAsString())) + 1;
    }

    private static String shown(String isoDate) {
        return LocalDate.parse(isoDate).format(SHOWN) + " 12:00:00 AM";
    }
}
