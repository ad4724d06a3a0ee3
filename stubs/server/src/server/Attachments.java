// The replacement ESS server's attachments and announcements (stubs/server): files uploaded for a
// request are kept in memory under its request id and type and listed back; announcements and their
// files come from the seed data.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

final class Attachments {

    /** "<request type>/<request id>" to the files stored for it, in the shape the list call returns. */
    static final Map<String, JsonArray> FILES = new HashMap<>();

    private Attachments() {
    }

    static void register(Map<String, EssServer.Endpoint> endpoints) {
        endpoints.put("GetDocumentFileTypeDetails", request ->
                EssServer.Reply.ok("Success", "نجاح", "GetDocuFiletypeDetails", Store.list("fileTypes")));
        endpoints.put("DocumentAttachment", Attachments::upload);
        endpoints.put("getDocurefRefAttachmentDetails", request ->
                list(request.param("_transactionId"), request.param("_requestType")));
        endpoints.put("GetAnnouncementDetails", request ->
                EssServer.Reply.ok("Success", "نجاح", "AnnouncementDetails", Store.list("announcements")));
        for (JsonElement file : Store.list("announcementFiles")) {
            JsonObject row = file.getAsJsonObject().deepCopy();
            String key = "AnnouncementRequest/" + row.remove("AnnouncementId").getAsString();
            FILES.computeIfAbsent(key, k -> new JsonArray()).add(row);
        }
    }

    /** POST {"Attachments":[{getBaseSixFour, getFileExt, getFileName, getNotes, getRequestId, getRequestType}]} */
    static EssServer.Reply upload(EssServer.Request request) {
        JsonArray uploads = request.json().getAsJsonArray("Attachments");
        if (uploads.size() == 0) {
            return EssServer.Reply.done("No Records Found.", "لا توجد سجلات").utf16le();
        }
        for (JsonElement element : uploads) {
            JsonObject upload = element.getAsJsonObject();
            JsonObject file = new JsonObject();
            file.addProperty("Base64", upload.get("getBaseSixFour").getAsString().replaceAll("\\s", ""));
            file.addProperty("FileType", upload.get("getFileExt").getAsString());
            file.addProperty("Description", upload.get("getNotes").getAsString());
            file.addProperty("FileName", upload.get("getFileName").getAsString());
            String key = upload.get("getRequestType").getAsString() + "/" + upload.get("getRequestId").getAsString();
            FILES.computeIfAbsent(key, k -> new JsonArray()).add(file);
        }
        return EssServer.Reply.done(uploads.size() + " attachment(s) uploaded successfully", "تم رفع المرفقات").utf16le();
    }

    static EssServer.Reply list(String requestId, String requestType) {
        // LeaveAttachmentActivity uploads an ExpenseRequest's files as ExpenseClaimRequest.
        requestType = requestType.equals("ExpenseRequest") ? "ExpenseClaimRequest" : requestType;
        JsonArray files = FILES.getOrDefault(requestType + "/" + requestId, new JsonArray());
        JsonObject data = new JsonObject();
        data.add("GetDocurefRefAttachmentDetails", files);
        return files.size() == 0 ? EssServer.Reply.envelope(false, "No Records Found.", "لا توجد سجلات", data)
                : EssServer.Reply.ok("Success", "نجاح", "GetDocurefRefAttachmentDetails", files);
    }
}
