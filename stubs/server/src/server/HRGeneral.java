// The replacement ESS server's HR general (document) requests (stubs/server): the seeded document
// types and the requests for them kept in the Workflow store.
package server;

import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.Map;

final class HRGeneral {

    static final String TYPE = "HRGeneralRequest";
    private static final DateTimeFormatter SENT = DateTimeFormatter.ofPattern("MM-dd-yyyy");
    private static final DateTimeFormatter SHOWN = DateTimeFormatter.ofPattern("MM/dd/yyyy");

    private HRGeneral() {
    }

    static void register(Map<String, EssServer.Endpoint> endpoints) {
        endpoints.put("GetHRGeneralDocTypeDetails", request ->
                EssServer.Reply.ok("Document types", "أنواع المستندات", "HRGeneralDocType", Store.list("hrDocTypes")));
        endpoints.put("GetHRGeneralRequestDetails", Workflow.list(TYPE, "GetHRGeneralRequestDetails",
                "ApprovalReturnDateRequestsWF", "HR requests", "طلبات الموارد البشرية", HRGeneral::row));
        endpoints.put("CreateHRGeneralRequest", HRGeneral::create);
        Workflow.register(endpoints, TYPE, "_dapDocReqId", "SubmitHRGeneralRequest", "ResubmitHRGeneralRequest",
                "CancelHRGeneralRequest", "ApproveHRGeneralRequest", "RejectHRGeneralRequest", "DeleteHRGeneralRequest");
    }

    /** A request's row; COMMENTS is the comment of its last workflow step. */
    private static JsonObject row(Workflow.Item item, boolean approval) {
        JsonObject fields = item.fields;
        JsonObject owner = Store.employee(item.owner);
        JsonObject row = new JsonObject();
        row.addProperty("DAPDOCREQID", item.id);
        row.addProperty("DOCID", fields.get("DOCID").getAsString());
        row.addProperty("TRANSDATE", LocalDate.parse(fields.get("TRANSDATE").getAsString()).format(SHOWN) + " 12:00:00 AM");
        row.addProperty("COMMENTS", item.history.get(item.history.size() - 1).getAsJsonObject().get("Comments").getAsString());
        row.addProperty("DESCRIPTION", fields.get("DESCRIPTION").getAsString());
        row.addProperty("PersonnalNumber", owner.get("PersonnelNumber").getAsString());
        row.addProperty("WORKFLOWSTATE", Workflow.stateName(item.state));
        row.addProperty("WORKFLOWSTATENUM", String.valueOf(item.state));
        if (approval) {
            row.addProperty("WORKERNAME", owner.get("Name").getAsString());
        }
        return row;
    }

    /**
     * CreateHRGeneralRequest?_personnalNum&_docId&_description&_transdate (MM-dd-yyyy)&_userid
     * &_dapDocReqId: creates a request for a document, or with an id saves it.
     */
    static EssServer.Reply create(EssServer.Request request) {
        String user = request.param("_userid");
        String docId = request.param("_docId");
        LocalDate date;
        try {
            date = LocalDate.parse(request.param("_transdate"), SENT);
        } catch (DateTimeParseException e) {
            return EssServer.Reply.fail("Please send the date as MM-dd-yyyy");
        }
        if (Store.employee(user) == null) {
            return EssServer.Reply.fail("Unknown user");
        } else if (Store.find("hrDocTypes", "DOCID", docId) == null) {
            return EssServer.Reply.fail("Unknown document type " + docId);
        }
        JsonObject fields = new JsonObject();
        fields.addProperty("DOCID", docId);
        fields.addProperty("TRANSDATE", date.toString());
        fields.addProperty("DESCRIPTION", request.param("_description"));
        if (!request.param("_dapDocReqId").isEmpty()) {
            return Workflow.update(Workflow.find(TYPE, request.param("_dapDocReqId")), user, fields);
        }
        Workflow.Item item = Workflow.create(TYPE, "HR", user, fields);
        return EssServer.Reply.done("HR request " + item.id + " created successfully", "تم إنشاء طلب الموارد البشرية " + item.id + " بنجاح");
    }
}
