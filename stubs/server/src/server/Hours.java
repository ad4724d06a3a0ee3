// The replacement ESS server's requests counted in hours (stubs/server): hourly leave (permission)
// requests with the permission types and balances, and overtime requests with the overtime types, both
// kept in the Workflow store. A permission balance is the seeded hours of the type less the hours of
// the employee's approved requests of that type; an overtime amount is its hours at the type's rate.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.Locale;
import java.util.Map;

final class Hours {

    static final String HOURLY = "HourlyLeaveRequest", OVERTIME = "OvertimeRequest";
    private static final DateTimeFormatter SHOWN = DateTimeFormatter.ofPattern("MM/dd/yyyy");
    private static final DecimalFormat HOURS = new DecimalFormat("0.##", DecimalFormatSymbols.getInstance(Locale.US));
    private static final DecimalFormat AMOUNT = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));

    private Hours() {
    }

    static void register(Map<String, EssServer.Endpoint> endpoints) {
        endpoints.put("GetHourlyLeaveRequestDetails", Workflow.list(HOURLY, "GetHourlyLeaveRequestDetails",
                "ApprovalLeaveRequestsWF", "hourly leave requests", "طلبات استئذان", Hours::hourlyRow));
        endpoints.put("GetEmployeeHourlyLeaveBalanceDetails", Hours::balances);
        endpoints.put("createHourlyLeaveRequest", Hours::createHourly);
        Workflow.register(endpoints, HOURLY, "dapAbsenceTransId", "SubmitHourlyLeaveRequest", "ResubmitHourlyLeaveRequest",
                "CancelHourlyLeaveRequest", "ApproveHourlyLeaveRequest", "RejectHourlyLeaveRequest", "deleteHourlyLeaveRequest");
        endpoints.put("GetOverTimeRequestDetails", Workflow.list(OVERTIME, "GetOverTimeRequestDetails",
                "ApprovalLeaveRequestsWF", "overtime requests", "طلبات عمل إضافي", Hours::overtimeRow));
        endpoints.put("GetOvertimeTypeDetails", Hours::overtimeTypes);
        endpoints.put("CreateOverTimeWorkflow", Hours::createOvertime);
        Workflow.register(endpoints, OVERTIME, "overtimeTransId", "SubmitOverTimeRequest", "ResubmitOverTimeRequest",
                "CancelOverTimeWorkflow", "ApproveOverTimeWorkflow", "RejectOverTimeWorkflow", "DeleteOverTimeRequest");
    }

    /** An hourly leave row; the approver's list has the worker's name under WORKERNAME, the owner's under NAME. */
    private static JsonObject hourlyRow(Workflow.Item item, boolean approval) {
        JsonObject fields = item.fields;
        String type = fields.get("PERMISSIONLEAVETYPE").getAsString();
        JsonObject row = new JsonObject();
        row.addProperty("DAPABSENCETRANS", item.id);
        row.addProperty("DAPABSENCETRANSTYPE", Store.find("permissionTypes", "PermissionTypeId", type).get("Description").getAsString());
        row.addProperty("TRANSDATE", shown(fields.get("TRANSDATE").getAsString()));
        row.addProperty("FROMTIME", fields.get("FROMTIME").getAsString());
        row.addProperty("TOTIME", fields.get("TOTIME").getAsString());
        row.addProperty("NUMOFHOURS", HOURS.format(hours(fields)));
        row.addProperty("TXLLEAVEBALANCEREAL", HOURS.format(balance(item.owner, type)));
        row.addProperty("WORKFLOWSTATE", Workflow.stateName(item.state));
        row.addProperty(approval ? "WORKERNAME" : "NAME", Store.employee(item.owner).get("Name").getAsString());
        row.addProperty("WORKFLOWSTATENUM", String.valueOf(item.state));
        row.addProperty("PERMISSIONLEAVETYPE", type);
        row.addProperty("DESCRIPTION", fields.get("DESCRIPTION").getAsString());
        return row;
    }

    /** GetEmployeeHourlyLeaveBalanceDetails?_userid: the user's balance in hours of each permission type. */
    static EssServer.Reply balances(EssServer.Request request) {
        JsonObject employee = Store.employee(request.param("_userid"));
        if (employee == null) {
            return EssServer.Reply.fail("Unknown user");
        }
        JsonArray rows = new JsonArray();
        for (JsonElement type : Store.list("permissionTypes")) {
            String typeId = type.getAsJsonObject().get("PermissionTypeId").getAsString();
            JsonObject row = new JsonObject();
            row.addProperty("PermissionTypeId", typeId);
            row.addProperty("PersonnalNumber", employee.get("PersonnelNumber").getAsString());
            row.addProperty("TotalleaveBalance", HOURS.format(balance(request.param("_userid"), typeId)));
            rows.add(row);
        }
        return EssServer.Reply.ok("Permission balances", "أرصدة الاستئذان", "GetEmployeeHourlyLeaveBalanceDetails", rows);
    }

    /**
     * createHourlyLeaveRequest?_permissionTypeId&_transDate (MM-dd-yyyy)&_fromTime&_toTime (HH:mm)
     * &_notes&_userid&dapAbsenceTransId: creates a request, or with an id saves it.
     */
    static EssServer.Reply createHourly(EssServer.Request request) {
        String user = request.param("_userid");
        String type = request.param("_permissionTypeId");
        JsonObject fields = new JsonObject();
        try {
            fields.addProperty("TRANSDATE", LocalDate.parse(request.param("_transDate"), DateTimeFormatter.ofPattern("MM-dd-yyyy")).toString());
            fields.addProperty("FROMTIME", LocalTime.parse(request.param("_fromTime")).toString());
            fields.addProperty("TOTIME", LocalTime.parse(request.param("_toTime")).toString());
        } catch (DateTimeParseException e) {
            return EssServer.Reply.fail("Please send the date as MM-dd-yyyy and the times as HH:mm");
        }
        fields.addProperty("PERMISSIONLEAVETYPE", type);
        fields.addProperty("DESCRIPTION", request.param("_notes"));
        if (Store.employee(user) == null) {
            return EssServer.Reply.fail("Unknown user");
        } else if (Store.find("permissionTypes", "PermissionTypeId", type) == null) {
            return EssServer.Reply.fail("Unknown permission type " + type);
        } else if (hours(fields) <= 0) {
            return EssServer.Reply.fail("The to time is not after the from time");
        } else if (hours(fields) > balance(user, type)) {
            return EssServer.Reply.fail("The " + HOURS.format(hours(fields)) + " hours asked exceed the " + type
                    + " balance of " + HOURS.format(balance(user, type)) + " hours");
        }
        if (!request.param("dapAbsenceTransId").isEmpty()) {
            return Workflow.update(Workflow.find(HOURLY, request.param("dapAbsenceTransId")), user, fields);
        }
        Workflow.Item item = Workflow.create(HOURLY, "HL", user, fields);
        return EssServer.Reply.done("Hourly leave request " + item.id + " created successfully", "تم إنشاء طلب الاستئذان " + item.id + " بنجاح");
    }

    /** The seeded hours of the permission type less those of the user's approved requests of it. */
    static double balance(String user, String type) {
        double balance = Store.find("permissionTypes", "PermissionTypeId", type).get("Hours").getAsDouble();
        for (Workflow.Item item : Workflow.own(HOURLY, user)) {
            if (item.state == Workflow.APPROVED && item.fields.get("PERMISSIONLEAVETYPE").getAsString().equals(type)) {
                balance -= hours(item.fields);
            }
        }
        return balance;
    }

    /** The hours from the from time to the to time; not positive when the to time is not later. */
    private static double hours(JsonObject fields) {
        return Duration.between(LocalTime.parse(fields.get("FROMTIME").getAsString()),
                LocalTime.parse(fields.get("TOTIME").getAsString())).toMinutes() / 60.0;
    }

    private static JsonObject overtimeRow(Workflow.Item item, boolean approval) {
        JsonObject fields = item.fields;
        JsonObject owner = Store.employee(item.owner);
        JsonObject row = new JsonObject();
        row.addProperty("OVERTIMETRANSID", item.id);
        row.addProperty("TRANSDATE", shown(fields.get("TRANSDATE").getAsString()));
        row.addProperty("PERSONNELNUMBER", owner.get("PersonnelNumber").getAsString());
        row.addProperty("OVERTIMETYPE", fields.get("OVERTIMETYPE").getAsString());
        row.addProperty("AMOUNT", AMOUNT.format(fields.get("NUMBEROFHOURS").getAsDouble() * Store.find("overtimeTypes",
                "OVERTIMETYPE", fields.get("OVERTIMETYPE").getAsString()).get("HourlyRate").getAsDouble()));
        row.addProperty("NUMBEROFHOURS", HOURS.format(fields.get("NUMBEROFHOURS").getAsDouble()));
        row.addProperty("Notes", fields.get("Notes").getAsString());
        row.addProperty("WORKFLOWSTATE", Workflow.stateName(item.state));
        row.addProperty("WORKERNAME", owner.get("Name").getAsString());
        row.addProperty("WORKFLOWSTATENUM", String.valueOf(item.state));
        return row;
    }

    /** GetOvertimeTypeDetails: the seeded overtime types, under the key GetLeaveIdDetails as the app reads them. */
    static EssServer.Reply overtimeTypes(EssServer.Request request) {
        JsonArray rows = new JsonArray();
        for (JsonElement type : Store.list("overtimeTypes")) {
            JsonObject row = new JsonObject();
            row.addProperty("OVERTIMETYPE", type.getAsJsonObject().get("OVERTIMETYPE").getAsString());
            row.addProperty("DESCRIPTION", type.getAsJsonObject().get("DESCRIPTION").getAsString());
            rows.add(row);
        }
        return EssServer.Reply.ok("Overtime types", "أنواع العمل الإضافي", "GetLeaveIdDetails", rows);
    }

    /**
     * CreateOverTimeWorkflow?_numberOfHours (grouping commas allowed)&_dapOvertimeType&_transDate
     * (MM/dd/yyyy)&_notes&_userid&overtimeTransId: creates a request, or with an id saves it.
     */
    static EssServer.Reply createOvertime(EssServer.Request request) {
        String user = request.param("_userid");
        String type = request.param("_dapOvertimeType");
        JsonObject fields = new JsonObject();
        double hours;
        try {
            fields.addProperty("TRANSDATE", LocalDate.parse(request.param("_transDate"), SHOWN).toString());
            hours = Double.parseDouble(request.param("_numberOfHours").replace(",", ""));
        } catch (DateTimeParseException | NumberFormatException e) {
            return EssServer.Reply.fail("Please send the date as MM/dd/yyyy and the hours as a number");
        }
        if (Store.employee(user) == null) {
            return EssServer.Reply.fail("Unknown user");
        } else if (Store.find("overtimeTypes", "OVERTIMETYPE", type) == null) {
            return EssServer.Reply.fail("Unknown overtime type " + type);
        } else if (hours <= 0 || hours > 24) {
            return EssServer.Reply.fail("The number of hours must be more than 0 and at most 24");
        }
        fields.addProperty("OVERTIMETYPE", type);
        fields.addProperty("NUMBEROFHOURS", hours);
        fields.addProperty("Notes", request.param("_notes"));
        if (!request.param("overtimeTransId").isEmpty()) {
            return Workflow.update(Workflow.find(OVERTIME, request.param("overtimeTransId")), user, fields);
        }
        Workflow.Item item = Workflow.create(OVERTIME, "OT", user, fields);
        return EssServer.Reply.done("Overtime request " + item.id + " created successfully", "تم إنشاء طلب العمل الإضافي " + item.id + " بنجاح");
    }

    private static String shown(String isoDate) {
        return LocalDate.parse(isoDate).format(SHOWN) + " 12:00:00 AM";
    }
}
