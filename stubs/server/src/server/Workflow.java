// The replacement ESS server's request workflow (stubs/server): the requests of every type that the
// app creates, each with its id, owner, fields, state and history, and the moves between the states.
// A request's approver is its owner's manager.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.BiFunction;
import java.util.function.Function;

final class Workflow {

    static final int NOT_SUBMITTED = 0, PENDING = 2, APPROVED = 4, REJECTED = 5, CANCELED = 10;
    private static final String[] STATES = {"Not submitted", "Submitted", "Pending approval", "Pending complete",
            "Approved", "Rejected", "Change requested", "Completed", "Completed", "Pending cancellation", "Canceled", "Rejected"};

    /** A move, the states it starts from and whether the approver (else the owner) makes it. */
    enum Move {
        SUBMIT(PENDING, false, "submitted", "تم إرسال الطلب بنجاح", NOT_SUBMITTED),
        RESUBMIT(PENDING, false, "resubmitted", "تمت إعادة إرسال الطلب بنجاح", REJECTED, 11),
        CANCEL(CANCELED, false, "canceled", "تم إلغاء الطلب بنجاح", PENDING, REJECTED, 11),
        APPROVE(APPROVED, true, "approved", "تمت الموافقة على الطلب بنجاح", PENDING),
        REJECT(REJECTED, true, "rejected", "تم رفض الطلب بنجاح", PENDING);

        final int to;
        final boolean byApprover;
        final String word, messageAr;
        final int[] from;

        Move(int to, boolean byApprover, String word, String messageAr, int... from) {
            this.to = to;
            this.byApprover = byApprover;
            this.word = word;
            this.messageAr = messageAr;
            this.from = from;
        }
    }

    /** One stored request of any type. */
    static final class Item {
        final String type, id, owner;
        JsonObject fields;
        int state = NOT_SUBMITTED;
        final JsonArray history = new JsonArray();

        Item(String type, String id, String owner, JsonObject fields) {
            this.type = type;
            this.id = id;
            this.owner = owner;
            this.fields = fields;
        }
    }

    private static final Map<String, Item> ITEMS = new LinkedHashMap<>();
    private static int lastId;

    private Workflow() {
    }

    /**
     * Registers a request type's submit, resubmit, cancel, approve, reject and delete endpoints,
     * which take the request id in idParam or TransactionID and the acting user in UserId, and the
     * status history endpoint that serves every type.
     */
    static void register(Map<String, EssServer.Endpoint> endpoints, String type, String idParam,
                         String submit, String resubmit, String cancel, String approve, String reject, String delete) {
        String[] names = {submit, resubmit, cancel, approve, reject};
        for (Move move : Move.values()) {
            endpoints.put(names[move.ordinal()], r -> move(find(type, id(r, idParam)), r.param("UserId"), r.param("Note"), move));
        }
        endpoints.put(delete, r -> delete(find(type, id(r, idParam)), r.param("UserId")));
        endpoints.put("GetRecentWorkflowDetails", Workflow::history);
    }

    private static String id(EssServer.Request request, String idParam) {
        return request.param(idParam).isEmpty() ? request.param("TransactionID") : request.param(idParam);
    }

    static Item create(String type, String prefix, String owner, JsonObject fields) {
        Item item = new Item(type, String.format("%s-%05d", prefix, ++lastId), owner, fields);
        ITEMS.put(item.id, item);
        record(item, owner, "Created");
        return item;
    }

    static Item find(String type, String id) {
        Item item = ITEMS.get(id);
        return item != null && item.type.equals(type) ? item : null;
    }

    /** The user's own requests of the type. */
    static List<Item> own(String type, String user) {
        List<Item> items = new ArrayList<>();
        for (Item item : ITEMS.values()) {
            if (item.type.equals(type) && item.owner.equalsIgnoreCase(user)) {
                items.add(item);
            }
        }
        return items;
    }

    /** The requests of the type that wait for the user's approval. */
    static List<Item> assigned(String type, String user) {
        List<Item> items = new ArrayList<>();
        for (Item item : ITEMS.values()) {
            if (item.type.equals(type) && item.state == PENDING && approver(item).equalsIgnoreCase(user)) {
                items.add(item);
            }
        }
        return items;
    }

    static String approver(Item item) {
        return Store.employee(item.owner).get("Manager").getAsString();
    }

    static String stateName(int state) {
        return STATES[state];
    }

    /** Replaces the fields of a request that its owner may still change (not submitted or rejected). */
    static EssServer.Reply update(Item item, String user, JsonObject fields) {
        if (item == null || !item.owner.equalsIgnoreCase(user)) {
            return EssServer.Reply.fail("No such request of yours");
        }
        if (item.state != NOT_SUBMITTED && item.state != REJECTED && item.state != 11) {
            return EssServer.Reply.fail("A request that is " + STATES[item.state].toLowerCase() + " cannot be changed");
        }
        item.fields = fields;
        return EssServer.Reply.done("Request " + item.id + " saved successfully", "تم حفظ الطلب " + item.id + " بنجاح");
    }

    static EssServer.Reply move(Item item, String user, String note, Move move) {
        if (item == null || !(move.byApprover ? approver(item) : item.owner).equalsIgnoreCase(user)) {
            return EssServer.Reply.fail("No such request for you to act on");
        }
        for (int from : move.from) {
            if (item.state == from) {
                item.state = move.to;
                record(item, user, note.isEmpty() ? "Request " + move.word : note);
                return EssServer.Reply.done("Request " + move.word + " successfully", move.messageAr);
            }
        }
        return EssServer.Reply.fail("A request that is " + STATES[item.state].toLowerCase() + " cannot be " + move.word);
    }

    static EssServer.Reply delete(Item item, String user) {
        if (item == null || !item.owner.equalsIgnoreCase(user)) {
            return EssServer.Reply.fail("No such request of yours");
        }
        if (item.state != NOT_SUBMITTED) {
            return EssServer.Reply.fail("Only a request that is not submitted can be deleted");
        }
        ITEMS.remove(item.id);
        return EssServer.Reply.done("Request deleted successfully", "تم حذف الطلب بنجاح");
    }

    private static void record(Item item, String user, String comments) {
        JsonObject step = new JsonObject();
        step.addProperty("User", Store.employee(user).get("Name").getAsString());
        step.addProperty("Comments", comments);
        step.addProperty("CreatedDate", new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a", Locale.US).format(new Date()));
        step.addProperty("DueDate", "");
        step.addProperty("State", STATES[item.state]);
        item.history.add(step);
    }

    /**
     * A list endpoint, ?_userId&_isAssignedMe: the user's own requests of the type under ownKey, or
     * with _isAssignedMe=true those waiting for them under approvalKey, with the requester block.
     * row makes a request's row, told whether it is for the approver.
     */
    static EssServer.Endpoint list(String type, String ownKey, String approvalKey, String what, String whatAr,
                                   BiFunction<Item, Boolean, JsonObject> row) {
        return list(type, ownKey, approvalKey, what, whatAr, row, true);
    }

    /** A list endpoint as above whose rows, under key either way, are row's alone, with no requester block. */
    static EssServer.Endpoint list(String type, String key, String what, String whatAr, Function<Item, JsonObject> row) {
        return list(type, key, key, what, whatAr, (item, assigned) -> row.apply(item), false);
    }

    private static EssServer.Endpoint list(String type, String ownKey, String approvalKey, String what, String whatAr,
                                           BiFunction<Item, Boolean, JsonObject> row, boolean requester) {
        return request -> {
            String user = request.param("_userId");
            if (Store.employee(user) == null) {
                return EssServer.Reply.fail("Unknown user");
            }
            boolean assigned = request.param("_isAssignedMe").equalsIgnoreCase("true");
            JsonArray rows = new JsonArray();
            for (Item item : assigned ? assigned(type, user) : own(type, user)) {
                JsonObject fields = row.apply(item, assigned);
                if (assigned && requester) {
                    JsonObject owner = Store.employee(item.owner), manager = Store.employee(approver(item));
                    fields.addProperty("DEPARTMENT", owner.get("Department").getAsString());
                    fields.addProperty("POSITION", owner.get("Position").getAsString());
                    fields.addProperty("REPORTTOWORKER", manager.get("Name").getAsString());
                    fields.addProperty("REPORTTOPOSITION", manager.get("Position").getAsString());
                    fields.addProperty("REQUESTER", owner.get("Name").getAsString());
                }
                rows.add(fields);
            }
            return EssServer.Reply.ok(rows.size() + " " + what, rows.size() + " " + whatAr, assigned ? approvalKey : ownKey, rows);
        };
    }

    /** GetRecentWorkflowDetails?_transactionId&_requestType: the steps of one request, oldest first. */
    static EssServer.Reply history(EssServer.Request request) {
        Item item = find(request.param("_requestType"), request.param("_transactionId"));
        if (item == null) {
            return EssServer.Reply.fail("No such request");
        }
        return EssServer.Reply.ok("Workflow history", "سجل سير العمل", "GetRecentWorkflowDetails", item.history.deepCopy());
    }
}
