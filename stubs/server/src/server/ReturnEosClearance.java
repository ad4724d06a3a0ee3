// The replacement ESS server's return-date, end-of-service and clearance requests (stubs/server),
// kept in the Workflow store. A return-date request refers to one of the employee's approved leaves;
// a clearance arises from each approved end-of-service request.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.Map;

final class ReturnEosClearance {

    static final String RETURN = "ReturnDateRequest", EOS = "EOSRequest", CLEARANCE = "ClearanceRequest";
    private static final DateTimeFormatter RETURN_SENT = DateTimeFormatter.ofPattern("MM-dd-yyyy");
    private static final DateTimeFormatter EOS_SENT = DateTimeFormatter.ofPattern("MM/dd/yyyy");

    private ReturnEosClearance() {
    }

    static void register(Map<String, EssServer.Endpoint> endpoints) {
        endpoints.put("GetEmplReturnDateTransaction", ReturnEosClearance::leavesToReturnFrom);
        endpoints.put("GetReturnDateRequestDetails", Workflow.list(RETURN, "GetReturnDateRequestDetails",
                "ApprovalReturnDateRequestsWF", "return date requests", "طلبات تاريخ العودة", ReturnEosClearance::returnRow));
        endpoints.put("CreateReturnDateRequest", ReturnEosClearance::createReturn);
        Workflow.register(endpoints, RETURN, "requestId", "SubmitReturnDateRequest", "ResubmitReturnDateRequest",
                "CancelReturnDateRequest", "ApproveReturnDateRequest", "RejectReturnDateRequest", "DeleteReturnDateRequest");

        endpoints.put("GETENDOfServiceRequestDetails", Workflow.list(EOS, "GETENDOfServiceRequestDetails",
                "ApprovalLeaveRequestsWF", "end of service requests", "طلبات نهاية الخدمة", ReturnEosClearance::eosRow));
        endpoints.put("createEOSRequest", ReturnEosClearance::createEos);
        Workflow.register(endpoints, EOS, "dapEOSReqId", "SubmitEOS", "ResubmitEOS", "CancelEOS", "ApproveEOS", "RejectEOS", "DeleteEOS");

        EssServer.Endpoint clearances = Workflow.list(CLEARANCE, "GetClearanceRequestDetails", "ApprovalReturnDateRequestsWF",
                "clearance requests", "طلبات إخلاء الطرف", ReturnEosClearance::clearanceRow);
        endpoints.put("GetClearanceRequestDetails", r -> {
            arise();
            return clearances.handle(r);
        });
        endpoints.put("SubmitClearance", r -> clearanceMove(r, Workflow.Move.SUBMIT));
        endpoints.put("CancelClearance", r -> clearanceMove(r, Workflow.Move.CANCEL));
        endpoints.put("ApproveClearance", r -> clearanceMove(r, Workflow.Move.APPROVE));
        endpoints.put("RejectClearance", r -> clearanceMove(r, Workflow.Move.REJECT));
    }

    /** ?TransactionID&UserId&Note: a clearance has no resubmit or delete. */
    private static EssServer.Reply clearanceMove(EssServer.Request request, Workflow.Move move) {
        return Workflow.move(Workflow.find(CLEARANCE, request.param("TransactionID")), request.param("UserId"), request.param("Note"), move);
    }

    /** The state, with the worker name under nameKey (Workflow.list adds the requester block on an approver's row). */
    private static JsonObject row(Workflow.Item item, String stateKey, String nameKey) {
        JsonObject owner = Store.employee(item.owner);
        JsonObject row = new JsonObject();
        row.addProperty(stateKey, Workflow.stateName(item.state));
        row.addProperty(stateKey + "NUM", String.valueOf(item.state));
        row.addProperty("PERSONNELNUMBER", text(owner, "PersonnelNumber"));
        row.addProperty(nameKey, text(owner, "Name"));
        return row;
    }

    /** GetEmplReturnDateTransaction?UserId: the user's approved leaves that no open return-date request refers to. */
    static EssServer.Reply leavesToReturnFrom(EssServer.Request request) {
        JsonArray rows = new JsonArray();
        for (Workflow.Item leave : Workflow.own(Leave.TYPE, request.param("UserId"))) {
            if (leave.state == Workflow.APPROVED && returnFrom(leave.id, null) == null) {
                JsonObject row = new JsonObject();
                row.addProperty("LEAVETRANSID", leave.id);
                row.addProperty("FROMDATE", shown(text(leave.fields, "FROMDATE")));
                row.addProperty("TODATE", shown(text(leave.fields, "TODATE")));
                row.addProperty("LeaveType", text(leave.fields, "LEAVEID"));
                rows.add(row);
            }
        }
        return EssServer.Reply.ok("Approved leaves", "الإجازات المعتمدة", "GetEmplReturnDateTransaction", rows);
    }

    /** The open (not canceled) return-date request on the leave, other than the one given, or null. */
    private static Workflow.Item returnFrom(String leaveId, String other) {
        Workflow.Item leave = Workflow.find(Leave.TYPE, leaveId);
        for (Workflow.Item item : Workflow.own(RETURN, leave.owner)) {
            if (text(item.fields, "REFTRANSID").equals(leaveId) && item.state != Workflow.CANCELED && !item.id.equals(other)) {
                return item;
            }
        }
        return null;
    }

    private static JsonObject returnRow(Workflow.Item item, boolean approval) {
        JsonObject leave = Workflow.find(Leave.TYPE, text(item.fields, "REFTRANSID")).fields;
        JsonObject row = row(item, "WORKFLOWSTATE", "WORKERNAME");
        row.addProperty("REQUESTID", item.id);
        row.addProperty("TRANSDATE", shown(text(item.fields, "TRANSDATE")));
        row.addProperty("RETURNDATE", shown(text(item.fields, "RETURNDATE")));
        row.addProperty("REFTRANSID", text(item.fields, "REFTRANSID"));
        row.addProperty("FROMDATE", shown(text(leave, "FROMDATE")));
        row.addProperty("TODATE", shown(text(leave, "TODATE")));
        row.addProperty("LeaveType", text(leave, "LEAVEID"));
        return row;
    }

    /**
     * CreateReturnDateRequest?returnDate&transDate (MM-dd-yyyy)&refTransID&userId&requestId: the
     * return from one of the user's approved leaves, on or after its first day; with an id it saves.
     */
    static EssServer.Reply createReturn(EssServer.Request request) {
        String user = request.param("userId"), id = request.param("requestId");
        Workflow.Item leave = Workflow.find(Leave.TYPE, request.param("refTransID"));
        LocalDate returnDate;
        try {
            returnDate = LocalDate.parse(request.param("returnDate"), RETURN_SENT);
            LocalDate.parse(request.param("transDate"), RETURN_SENT);
        } catch (DateTimeParseException e) {
            return EssServer.Reply.fail("Please send the dates as MM-dd-yyyy");
        }
        if (leave == null || !leave.owner.equalsIgnoreCase(user) || leave.state != Workflow.APPROVED) {
            return EssServer.Reply.fail("No approved leave " + request.param("refTransID") + " of yours");
        } else if (returnDate.isBefore(LocalDate.parse(text(leave.fields, "FROMDATE")))) {
            return EssServer.Reply.fail("The return date is before the leave starts");
        } else if (returnFrom(leave.id, id) != null) {
            return EssServer.Reply.fail("Leave " + leave.id + " already has a return date request");
        }
        JsonObject fields = new JsonObject();
        fields.addProperty("REFTRANSID", leave.id);
        fields.addProperty("TRANSDATE", text(leave.fields, "FROMDATE"));
        fields.addProperty("RETURNDATE", returnDate.toString());
        if (!id.isEmpty()) {
            return Workflow.update(Workflow.find(RETURN, id), user, fields);
        }
        Workflow.Item item = Workflow.create(RETURN, "RD", user, fields);
        return EssServer.Reply.done("Return date request " + item.id + " created successfully", "تم إنشاء طلب تاريخ العودة " + item.id + " بنجاح");
    }

    private static JsonObject eosRow(Workflow.Item item, boolean approval) {
        JsonObject row = row(item, "WFDUMMIESWORKFLOWSTATE", approval ? "WORKERNAME" : "NAME");
        row.addProperty("DAPEOSREQID", item.id);
        row.addProperty("EOSTRANSTYPE", text(item.fields, "EOSTRANSTYPE"));
        row.addProperty("LASTWORKINGDATE", shown(text(item.fields, "LASTWORKINGDATE")));
        row.addProperty("SUBMITTINGDATE", shown(text(item.fields, "SUBMITTINGDATE")));
        row.addProperty("NOTES", text(item.fields, "NOTES"));
        return row;
    }

    /**
     * createEOSRequest?_dapEosTransType (a seeded type's label)&_lastWorkingDate (MM/dd/yyyy)&_notes
     * &_UserId&dapEOSReqId: creates a request dated today, or with an id saves it.
     */
    static EssServer.Reply createEos(EssServer.Request request) {
        String user = request.param("_UserId"), id = request.param("dapEOSReqId");
        LocalDate last;
        try {
            last = LocalDate.parse(request.param("_lastWorkingDate"), EOS_SENT);
        } catch (DateTimeParseException e) {
            return EssServer.Reply.fail("Please send the last working day as MM/dd/yyyy");
        }
        if (Store.employee(user) == null) {
            return EssServer.Reply.fail("Unknown user");
        } else if (Store.find("eosTypes", "Label", request.param("_dapEosTransType")) == null) {
            return EssServer.Reply.fail("Unknown end of service type " + request.param("_dapEosTransType"));
        }
        JsonObject fields = new JsonObject();
        fields.addProperty("EOSTRANSTYPE", request.param("_dapEosTransType"));
        fields.addProperty("LASTWORKINGDATE", last.toString());
        fields.addProperty("NOTES", request.param("_notes"));
        if (!id.isEmpty()) {
            Workflow.Item item = Workflow.find(EOS, id);
            fields.addProperty("SUBMITTINGDATE", item == null ? LocalDate.now().toString() : text(item.fields, "SUBMITTINGDATE"));
            return Workflow.update(item, user, fields);
        }
        fields.addProperty("SUBMITTINGDATE", LocalDate.now().toString());
        Workflow.Item item = Workflow.create(EOS, "EOS", user, fields);
        return EssServer.Reply.done("End of service request " + item.id + " created successfully", "تم إنشاء طلب نهاية الخدمة " + item.id + " بنجاح");
    }

    /** Gives each approved end-of-service request that has none its clearance, not yet submitted. */
    private static void arise() {
        for (JsonElement e : Store.list("employees")) {
            String user = text(e.getAsJsonObject(), "UserId");
            for (Workflow.Item eos : Workflow.own(EOS, user)) {
                boolean has = false;
                for (Workflow.Item clearance : Workflow.own(CLEARANCE, user)) {
                    has |= text(clearance.fields, "EOSREQID").equals(eos.id);
                }
                if (eos.state == Workflow.APPROVED && !has) {
                    JsonObject fields = new JsonObject();
                    fields.addProperty("EOSREQID", eos.id);
                    fields.addProperty("EOSTRANSTYPE", text(Store.find("eosTypes", "Label", text(eos.fields, "EOSTRANSTYPE")), "Code"));
                    fields.addProperty("TRANSDATE", text(eos.fields, "LASTWORKINGDATE"));
                    fields.addProperty("NOTES", text(eos.fields, "NOTES"));
                    Workflow.create(CLEARANCE, "CL", user, fields);
                }
            }
        }
    }

    /**
     * A clearance row. Of the settlement, the stand-in keeps only the unused annual leave days; the
     * amounts it does not keep go out as 0.
     */
    private static JsonObject clearanceRow(Workflow.Item item, boolean approval) {
        JsonObject row = row(item, "WORKFLOWSTATE", "WORKERNAME");
        row.addProperty("EOSTRANSID", item.id);
        row.addProperty("TRANSDATE", shown(text(item.fields, "TRANSDATE")));
        row.addProperty("EOSTRANSTYPE", text(item.fields, "EOSTRANSTYPE"));
        row.addProperty("NOTES", text(item.fields, "NOTES"));
        row.addProperty("POSTED", "No");
        row.addProperty("PAID", "No");
        if (!approval) {
            row.addProperty("UNPAIDLEAVENUMBEROFDAYS", String.valueOf(Leave.balance(item.owner, "Annual")));
            row.addProperty("DATAAREAID", "ess");
            row.addProperty("ARABICNAME", text(Store.employee(item.owner), "NameAr"));
            row.addProperty("TICKETPAYMENTMETHOD", "");
        }
        for (String amount : new String[] {"EOSCOMPENSATION", "TXLADVANCEHOUSING", "TXLEXPENSES", "TXLGRATUITY", "UNPAIDLASTWORKINGDAYS",
                "UNPAIDLOANS", "UNPAIDSALARIES", "UNPAIDNOTICEPERIOD", "UNPAIDTICKETS", "UNPAIDTICKETSAMOUNT", "UNPAIDVACATIONS"}) {
            if (!approval || amount.equals("EOSCOMPENSATION")) {
                row.addProperty(amount, "0");
            }
        }
        return row;
    }

    private static String text(JsonObject o, String key) {
        return o.get(key).getAsString();
    }

    private static String shown(String isoDate) {
        return LocalDate.parse(isoDate).format(EOS_SENT) + " 12:00:00 AM";
    }
}
