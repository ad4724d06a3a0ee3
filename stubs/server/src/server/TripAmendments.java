// The replacement ESS server's business trip amendments (stubs/server): an amendment is a copy of one
// of the user's approved trips, kept in the Workflow store under its own type and id, which the user
// then changes. The amendment screens save its header and lines through the trip endpoints (Trips
// finds amendments there too) and submit, approve, reject and delete it through the trip endpoints,
// with the amendment's id in RequestId; cancel and resubmit have endpoints of their own.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.Map;

final class TripAmendments {

    static final String TYPE = "BTRAmendmentRequest";
    private static final DateTimeFormatter LISTED = DateTimeFormatter.ofPattern("MM/dd/yyyy '12:00:00 AM'");
    /** Each amendment's id and the id of the trip it amends. */
    private static final Map<String, String> AMENDED = new HashMap<>();

    private TripAmendments() {
    }

    static void register(Map<String, EssServer.Endpoint> endpoints) {
        endpoints.put("GetBTRApprovedIdLookup", TripAmendments::approvedTrips);
        endpoints.put("GETBTRAmendmentDetails", Workflow.list(TYPE, "ApprovalBTRRequestsWF", "business trip amendments",
                "تعديلات رحلات عمل", TripAmendments::row));
        endpoints.put("CreateBTRAmendmentHeaderRequest", TripAmendments::create);
        endpoints.put("CancelBTRAmendmentRequest", r -> move(r, "_businesstripAmendmentId", Workflow.Move.CANCEL));
        endpoints.put("ResubmitBTRAmendmentRequest", r -> move(r, "_businesstripAmendmentId", Workflow.Move.RESUBMIT));
        share(endpoints, "SubmitBTRRequest", r -> move(r, "RequestId", Workflow.Move.SUBMIT));
        share(endpoints, "ApproveBTRRequest", r -> move(r, "RequestId", Workflow.Move.APPROVE));
        share(endpoints, "RejectBTRRequest", r -> move(r, "RequestId", Workflow.Move.REJECT));
        share(endpoints, "DeleteBTRRequest", r -> Workflow.delete(Workflow.find(TYPE, r.param("RequestId")), r.param("UserId")));
    }

    /** Lets a trip endpoint act on an amendment when its RequestId is one. */
    private static void share(Map<String, EssServer.Endpoint> endpoints, String name, EssServer.Endpoint onAmendment) {
        EssServer.Endpoint onTrip = endpoints.get(name);
        endpoints.put(name, r -> (Workflow.find(TYPE, r.param("RequestId")) == null ? onTrip : onAmendment).handle(r));
    }

    private static EssServer.Reply move(EssServer.Request request, String idParam, Workflow.Move move) {
        return Workflow.move(Workflow.find(TYPE, request.param(idParam)), request.param("UserId"), request.param("Note"), move);
    }

    /** The trip that the amendment with that id amends, or the id itself when it is not an amendment's. */
    static String amended(String id) {
        return AMENDED.getOrDefault(id, id);
    }

    /** GetBTRApprovedIdLookup?_userId: the user's approved trips, which can be amended. */
    static EssServer.Reply approvedTrips(EssServer.Request request) {
        String user = request.param("_userId");
        if (Store.employee(user) == null) {
            return EssServer.Reply.fail("Unknown user");
        }
        JsonArray rows = new JsonArray();
        for (Workflow.Item trip : Workflow.own(Trips.TYPE, user)) {
            if (trip.state == Workflow.APPROVED) {
                JsonObject row = new JsonObject();
                row.addProperty("BUSINESSTRIPID", trip.id);
                row.addProperty("FROMDATE", Trips.date(trip.fields, "FromDate").format(LISTED));
                row.addProperty("TODATE", Trips.date(trip.fields, "ToDate").format(LISTED));
                row.addProperty("REASONCODE", trip.fields.get("ReasonCode").getAsString());
                rows.add(row);
            }
        }
        return EssServer.Reply.ok(rows.size() + " approved business trips", rows.size() + " رحلات عمل معتمدة", "BTRAmendmentIdLookup", rows);
    }

    /** A row of GETBTRAmendmentDetails: the trip list's row, with the trip the amendment amends. */
    private static JsonObject row(Workflow.Item item) {
        JsonObject row = Trips.row(item);
        row.addProperty("BusinessTripAmendmentId", amended(item.id));
        return row;
    }

    /**
     * CreateBTRAmendmentHeaderRequest?_businesstripAmendmentId (the approved trip)&_reasonCode&_userId:
     * a new amendment holding a copy of the trip's header and lines, with that reason.
     */
    static EssServer.Reply create(EssServer.Request request) {
        String user = request.param("_userId");
        Workflow.Item trip = Workflow.find(Trips.TYPE, request.param("_businesstripAmendmentId"));
        if (trip == null || !trip.owner.equalsIgnoreCase(user) || trip.state != Workflow.APPROVED) {
            return EssServer.Reply.fail("No approved business trip of yours has that id");
        } else if (request.param("_reasonCode").trim().isEmpty()) {
            return EssServer.Reply.fail("Please enter reason code");
        }
        JsonObject fields = trip.fields.deepCopy();
        fields.addProperty("ReasonCode", request.param("_reasonCode"));
        fields.addProperty("TransDate", LocalDate.now().format(Trips.SENT));
        Workflow.Item amendment = Workflow.create(TYPE, "BTRA", user, fields);
        AMENDED.put(amendment.id, trip.id);
        return EssServer.Reply.done("Amendment " + amendment.id + " of business trip " + trip.id + " created successfully",
                "تم إنشاء التعديل " + amendment.id + " لرحلة العمل " + trip.id + " بنجاح");
    }
}
