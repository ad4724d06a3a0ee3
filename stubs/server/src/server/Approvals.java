// The replacement ESS server's approvals (stubs/server): the number of requests of each type that
// wait for a user, and the purchase orders, which arrive from seed.json waiting for their
// requester's manager and are approved or rejected in the Workflow store.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

final class Approvals {

    static final String PURCHASE = "PurchaseOrderRequest";
    /** The request types whose waiting requests the dashboard and ApprovalActivity count. */
    private static final String[] TYPES = {"LeaveRequest", "LoanRequest", "OvertimeRequest", "EOSRequest",
            "HourlyLeaveRequest", "ReturnDateRequest", "HRGeneralRequest", PURCHASE, "ClearanceRequest", "BTRRequest",
            "BTRAmendmentRequest", "ExpenseClaimRequest"};

    private Approvals() {
    }

    static void register(Map<String, EssServer.Endpoint> endpoints) {
        for (JsonElement order : Store.list("purchaseOrders")) {
            JsonObject fields = order.getAsJsonObject().deepCopy();
            Workflow.create(PURCHASE, "PO", fields.remove("Requester").getAsString(), fields).state = Workflow.PENDING;
        }
        endpoints.put("GETPurchaseDetails", Workflow.list(PURCHASE, "ApprovalLeaveRequestsWF", "ApprovalLeaveRequestsWF",
                "purchase orders", "أوامر شراء", Approvals::purchaseRow));
        endpoints.put("ApprovePurchaseOrder", r -> Workflow.move(Workflow.find(PURCHASE, r.param("TransactionID")),
                r.param("UserId"), r.param("Note"), Workflow.Move.APPROVE));
        endpoints.put("RejectPurchaseOrder", r -> Workflow.move(Workflow.find(PURCHASE, r.param("TransactionID")),
                r.param("UserId"), r.param("Note"), Workflow.Move.REJECT));
        endpoints.put("GetApprovalRecordCountDetails", Approvals::counts);
    }

    private static JsonObject purchaseRow(Workflow.Item item, boolean approval) {
        JsonObject row = item.fields.deepCopy();
        row.addProperty("ORDERACCOUNT", item.id);
        row.addProperty("ApprovalStatus", Workflow.stateName(item.state));
        return row;
    }

    /** GetApprovalRecordCountDetails?_UserId: one row, the number waiting for the user of each type. */
    static EssServer.Reply counts(EssServer.Request request) {
        String user = request.param("_UserId");
        if (Store.employee(user) == null) {
            return EssServer.Reply.fail("Unknown user");
        }
        JsonObject count = new JsonObject();
        for (String type : TYPES) {
            count.addProperty(type, String.valueOf(Workflow.assigned(type, user).size()));
        }
        JsonArray rows = new JsonArray();
        rows.add(count);
        return EssServer.Reply.ok("Approval counts", "أعداد الموافقات", "ApprovalRecordCount", rows);
    }
}
