// The replacement ESS server's business trips (stubs/server): the air classes, currencies and places
// that the trip screens list, and the trips kept in the Workflow store. A trip's fields are its
// header as CreateHeaderBTRRequest's BTRHeaderData sends it (FromDate and ToDate as MM-dd-yyyy,
// ReasonCode, TransDate, PersonnelNumber, ReqiureAdvances, ReqiureAdvancesAmount, ReqiureAdvancesCC,
// Notes) and its destination lines under "Lines", each as sent plus the LineRecId given here.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.temporal.ChronoUnit;
import java.util.Map;

final class Trips {

    static final String TYPE = "BTRRequest";
    static final DateTimeFormatter SENT = DateTimeFormatter.ofPattern("MM-dd-yyyy");
    private static final DateTimeFormatter SHOWN = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'00:00:00");
    private static final DateTimeFormatter TRANS = DateTimeFormatter.ofPattern("MM/dd/yyyy '12:00:00 AM'");
    private static final String[] LINE_DATES = {"FromDate", "ToDate", "AccommodationFromDate", "AccommodationToDate",
            "RentCarBookingFromDate", "RentCarBookingToDate", "FromDateTime", "TodateTime"};
    private static long lastLine = 5637144576L;

    private Trips() {
    }

    static void register(Map<String, EssServer.Endpoint> endpoints) {
        endpoints.put("GETBTRDetails", Workflow.list(TYPE, "ApprovalBTRRequestsWF", "business trips", "رحلات عمل", Trips::row));
        endpoints.put("GetAirClassDetails", Trips::airClass);
        endpoints.put("GetCurrencyDetails", r -> EssServer.Reply.ok("Currencies", "العملات", "CurrencyDetails", Store.list("currencies")));
        endpoints.put("GetPlacesDetails", r -> EssServer.Reply.ok("Places", "الأماكن", "PlacesDetails", Store.list("places")));
        endpoints.put("BTRValidateDates", Trips::validateDates);
        endpoints.put("CreateHeaderBTRRequest", r -> createHeader(r).utf16le());
        endpoints.put("CreateLineBTRRequest", r -> createLine(r).utf16le());
        endpoints.put("DeleteLineBTRRequest", r -> deleteLine(r).utf16le());
        Workflow.register(endpoints, TYPE, "RequestId", "SubmitBTRRequest", "ResubmitBTRRequest",
                "CancelBTRRequest", "ApproveBTRRequest", "RejectBTRRequest", "DeleteBTRRequest");
    }

    /** A trip as the trip lists read it, its dates in the forms they parse. */
    static JsonObject row(Workflow.Item item) {
        JsonObject fields = item.fields;
        JsonObject owner = Store.employee(item.owner);
        JsonObject manager = Store.employee(Workflow.approver(item));
        JsonObject alternate = Store.find("employees", "PersonnelNumber", text(fields, "PersonnelNumber"));
        JsonObject row = new JsonObject();
        row.addProperty("BusinessTripId", item.id);
        row.addProperty("ReasonCode", text(fields, "ReasonCode"));
        row.addProperty("FromDate", date(fields, "FromDate").format(SHOWN));
        row.addProperty("ToDate", date(fields, "ToDate").format(SHOWN));
        row.addProperty("Airclass", airClassOf(item.owner));
        row.addProperty("WorkflowState", Workflow.stateName(item.state));
        row.addProperty("WorkflowStateNum", String.valueOf(item.state));
        row.addProperty("AlterNativeEmployeePN", text(fields, "PersonnelNumber"));
        row.addProperty("AlterNativeEmployeeName", alternate == null ? "" : text(alternate, "Name"));
        row.addProperty("NumberOfDays", String.valueOf(ChronoUnit.DAYS.between(date(fields, "FromDate"), date(fields, "ToDate")) + 1));
        row.addProperty("ReqiureAdvances", fields.get("ReqiureAdvances").getAsBoolean());
        row.addProperty("Amount", String.valueOf(fields.get("ReqiureAdvancesAmount").getAsInt()));
        row.addProperty("CurrencyCode", text(fields, "ReqiureAdvancesCC"));
        row.addProperty("Notes", text(fields, "Notes"));
        row.addProperty("TransDate", date(fields, "TransDate").format(TRANS));
        row.addProperty("Requester", text(owner, "Name"));
        row.addProperty("DEPARTMENT", text(owner, "Department"));
        row.addProperty("POSITION", text(owner, "Position"));
        row.addProperty("REPORTTOWORKER", text(manager, "Name"));
        row.addProperty("REPORTTOPOSITION", text(manager, "Position"));
        JsonArray lines = new JsonArray();
        for (JsonElement e : fields.getAsJsonArray("Lines")) {
            JsonObject line = e.getAsJsonObject().deepCopy();
            String from = text(line, "FromDate");
            for (String key : LINE_DATES) {
                // A date left empty (a one-way return, a service not booked) goes out as the line's
                // from date, since the destination screen parses all of them.
                String value = text(line, key).isEmpty() ? from : text(line, key);
                line.addProperty(key, LocalDate.parse(value, SENT).format(SHOWN));
            }
            for (Map.Entry<String, JsonElement> entry : e.getAsJsonObject().entrySet()) {
                if (entry.getValue().isJsonPrimitive() && entry.getValue().getAsJsonPrimitive().isNumber()) {
                    line.addProperty(entry.getKey(), String.valueOf(entry.getValue().getAsInt()));
                }
            }
            lines.add(line);
        }
        row.add("Destinationlines", lines);
        return row;
    }

    /** GetAirClassDetails?_userid: the air class the employee travels in. */
    static EssServer.Reply airClass(EssServer.Request request) {
        if (Store.employee(request.param("_userid")) == null) {
            return EssServer.Reply.fail("Unknown user");
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("Status", true);
        reply.addProperty("Message", "Air class");
        reply.addProperty("MessageAr", "درجة السفر");
        reply.addProperty("AirClass", airClassOf(request.param("_userid")));
        return EssServer.Reply.json(reply);
    }

    private static String airClassOf(String user) {
        JsonObject airClass = Store.find("airClasses", "UserId", user);
        return airClass == null ? "" : text(airClass, "AirClass");
    }

    /** BTRValidateDates?_fromDate&_toDate (MM-dd-yyyy)&_user: refuses dates that overlap another trip. */
    static EssServer.Reply validateDates(EssServer.Request request) {
        String user = request.param("_user");
        if (Store.employee(user) == null) {
            return EssServer.Reply.fail("Unknown user");
        }
        String refusal = refusal(user, request.param("_fromDate"), request.param("_toDate"), "");
        return refusal == null ? EssServer.Reply.done("Dates are valid", "التواريخ صحيحة") : EssServer.Reply.fail(refusal);
    }

    /** Why the dates cannot be a trip of the user's (bad, reversed, or overlapping a live trip other than except), or null. */
    private static String refusal(String user, String fromText, String toText, String except) {
        LocalDate from, to;
        try {
            from = LocalDate.parse(fromText, SENT);
            to = LocalDate.parse(toText, SENT);
        } catch (DateTimeParseException e) {
            return "Please send the dates as MM-dd-yyyy";
        }
        if (to.isBefore(from)) {
            return "The to date is before the from date";
        }
        for (Workflow.Item trip : Workflow.own(TYPE, user)) {
            if (!trip.id.equals(except) && trip.state != Workflow.CANCELED
                    && !from.isAfter(date(trip.fields, "ToDate")) && !to.isBefore(date(trip.fields, "FromDate"))) {
                return "The dates overlap business trip " + trip.id + " from " + text(trip.fields, "FromDate")
                        + " to " + text(trip.fields, "ToDate");
            }
        }
        return null;
    }

    /**
     * POST CreateHeaderBTRRequest {"BTRHeaderData":[header],"BTRLineData":[lines]}: with an empty
     * BusinessTripId creates a trip with those lines, else saves the header of that trip.
     */
    static EssServer.Reply createHeader(EssServer.Request request) {
        JsonObject body = request.json();
        JsonObject header = body.getAsJsonArray("BTRHeaderData").get(0).getAsJsonObject().deepCopy();
        String user = text(header, "UserId");
        String id = text(header, "BusinessTripId");
        String alternate = text(header, "PersonnelNumber");
        header.remove("UserId");
        header.remove("BusinessTripId");
        String refusal = refusal(user, text(header, "FromDate"), text(header, "ToDate"), TripAmendments.amended(id));
        if (Store.employee(user) == null) {
            return EssServer.Reply.fail("Unknown user");
        } else if (refusal != null) {
            return EssServer.Reply.fail(refusal);
        } else if (text(header, "ReasonCode").trim().isEmpty()) {
            return EssServer.Reply.fail("Please enter reason code");
        } else if (!alternate.isEmpty() && Store.find("employees", "PersonnelNumber", alternate) == null) {
            return EssServer.Reply.fail("Unknown alternate employee " + alternate);
        }
        if (!id.isEmpty()) {
            Workflow.Item trip = find(id);
            if (trip != null) {
                header.add("Lines", trip.fields.getAsJsonArray("Lines").deepCopy());
                header.add("TransDate", trip.fields.get("TransDate"));
            }
            return Workflow.update(trip, user, header);
        }
        JsonArray lines = new JsonArray();
        for (JsonElement line : body.getAsJsonArray("BTRLineData")) {
            lines.add(newLine(line.getAsJsonObject()));
        }
        header.add("Lines", lines);
        Workflow.Item trip = Workflow.create(TYPE, "BTR", user, header);
        return EssServer.Reply.done("Business trip " + trip.id + " created successfully", "تم إنشاء رحلة العمل " + trip.id + " بنجاح");
    }

    private static JsonObject newLine(JsonObject sent) {
        JsonObject line = sent.deepCopy();
        line.remove("UserId");
        line.remove("BusinessTripId");
        line.addProperty("LineRecId", String.valueOf(++lastLine));
        return line;
    }

    /** POST CreateLineBTRRequest {UserId, BusinessTripId, LineRecId ("" adds a line), line keys}. */
    static EssServer.Reply createLine(EssServer.Request request) {
        JsonObject sent = request.json();
        Workflow.Item trip = find(text(sent, "BusinessTripId"));
        if (trip == null) {
            return EssServer.Reply.fail("No such business trip");
        }
        JsonObject fields = trip.fields.deepCopy();
        JsonArray lines = fields.getAsJsonArray("Lines");
        int at = indexOf(lines, text(sent, "LineRecId"));
        if (text(sent, "LineRecId").isEmpty()) {
            lines.add(newLine(sent));
        } else if (at < 0) {
            return EssServer.Reply.fail("No such destination line");
        } else {
            JsonObject line = newLine(sent);
            line.addProperty("LineRecId", text(sent, "LineRecId"));
            lines.set(at, line);
        }
        return Workflow.update(trip, text(sent, "UserId"), fields);
    }

    /** POST DeleteLineBTRRequest {BusinessTripId, LineRecId, UserId}. */
    static EssServer.Reply deleteLine(EssServer.Request request) {
        JsonObject sent = request.json();
        Workflow.Item trip = find(text(sent, "BusinessTripId"));
        JsonObject fields = trip == null ? null : trip.fields.deepCopy();
        int at = fields == null ? -1 : indexOf(fields.getAsJsonArray("Lines"), text(sent, "LineRecId"));
        if (at < 0) {
            return EssServer.Reply.fail("No such destination line");
        }
        fields.getAsJsonArray("Lines").remove(at);
        return Workflow.update(trip, text(sent, "UserId"), fields);
    }

    /** The trip, or the amendment of one, with that id: the amendment screens save through these endpoints too. */
    static Workflow.Item find(String id) {
        Workflow.Item trip = Workflow.find(TYPE, id);
        return trip != null ? trip : Workflow.find(TripAmendments.TYPE, id);
    }

    private static int indexOf(JsonArray lines, String lineRecId) {
        for (int i = 0; i < lines.size(); i++) {
            if (text(lines.get(i).getAsJsonObject(), "LineRecId").equals(lineRecId)) {
                return i;
            }
        }
        return -1;
    }

    static LocalDate date(JsonObject fields, String key) {
        return LocalDate.parse(text(fields, key), SENT);
    }

    private static String text(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }
}
