// The replacement ESS server's expense requests, the older expense screens (stubs/server): the
// purposes, locations, categories, payment methods and itemization sub-categories they pick from,
// and the requests kept in the Workflow store, each with its lines and a line's itemized lines in
// its fields. Every change to a request goes through Workflow.update, so only its owner changes it
// and only while it is not submitted or rejected.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

final class ExpenseRequests {

    static final String TYPE = "ExpenseRequest";
    private static final String[] NUMBERS = ("AccountingCurrencyOverBudgetAmount AccountingCurrencyReconciledAmount"
            + " AmountCurr AmountMST CorrectedTaxAmount CorrectedTaxAmountMST CreditCardTransactionCurrencyAmount"
            + " CreditCardTransactionExchRate ExchangeRate IntercompanySalesPrice IntercompanyTransferPrice InvoiceAmt"
            + " KMOwnCar KMPrice LineNumber NetTransactionAmount ReimburseAmt").split(" ");
    private static final String[] TEXTS = ("AdditionalInformation AddressCity AddressZipCode ApprovalStatus ApprovedDate"
            + " BillIssuedTo BusinessPurpose CashAdvanceRecId City CostOwner CostType CountryRegion CreatingWorker"
            + " CreditCardTransactionCurrency DateFrom DateTo DefaultDimension Description EntertainmentLocation"
            + " ExchangeCode ExpNumber ExpType InterCompanyCategory InterCompanyLE IntercompanySalesCurrency"
            + " IntercompanyTransferCurrency LegalEntity LineType Location MappedToRequisitionLine MerchantId"
            + " MileageFromAddress MileageToAddress NotApprovedDate OriginalSourceDocumentLine PBSRecId ParentRecId"
            + " PayMethod PostAccount PostAccountType PostingErrors ProjActivityNumber ProjId ProjPolicyStatus"
            + " ProjPolicyText ProjStatusId Reason RecId ReceiptNumber ReferenceDataAreaId SourceDocumentLine"
            + " SubCategoryRecId TableRecId TaxGroup TaxItemGroup TemporaryCredit TicketClass TicketNumber TransDate"
            + " TransactionText TrvExpNumberId UserId VehicleType Voucher ZipCode").split(" ");
    private static final String[] FLAGS = ("ApplyAction IntercompanyBilled IsBudgetCheckPending IsPreAuthorized IsSplit"
            + " LineLevelPosting OriginalReceiptsRecvd PBS_Statement ReceiptRequired ReceiptsAttached TaxIncluded"
            + " TicketUsed").split(" ");
    private static final String[] HEADER_TEXTS = ("CreatedSource CustAccount LegalEntity PostedDate ProjId ProjStatusId"
            + " ReferenceDataAreaId VendAccount").split(" ");
    private static final String[] SENT = {"ReceiptNumber", "PayMethod", "ExchangeCode", "AdditionalInformation", "CostType", "Description"};
    private static int lastRecId;

    private ExpenseRequests() {
    }

    static void register(Map<String, EssServer.Endpoint> endpoints) {
        endpoints.put("GETExpenseDetails", Workflow.list(TYPE, "ExpenseRequestHeader", "expense requests", "طلبات مصروفات",
                item -> header(item)));
        endpoints.put("CreateExpenseRequestHeader", ExpenseRequests::header);
        endpoints.put("CreateExpenseRequestLine", ExpenseRequests::lines);
        endpoints.put("CreateExpenseRequestItemizedLine", ExpenseRequests::items);
        endpoints.put("DeleteExpenseLineRequest", ExpenseRequests::deleteLine);
        endpoints.put("ExpensePurposeLookup", r -> lookup("ExpensePurposeLookup", Store.list("expenseRequestPurposes")));
        endpoints.put("ExpenseLocationLookup", r -> lookup("ExpenseLocationLookup", Store.list("expenseRequestLocations")));
        endpoints.put("ExpenseCategoryLookup", ExpenseRequests::categories);
        endpoints.put("ExpensePaymentMethodLookup", ExpenseRequests::payMethods);
        endpoints.put("ExpenseCatagoryItemizationLookup", ExpenseRequests::itemization);
        // The old screens have no resubmit or cancel, so the moves are put here one by one.
        endpoints.put("SubmitExpenseRequest", r -> move(r, Workflow.Move.SUBMIT));
        endpoints.put("ApproveExpenseRequest", r -> move(r, Workflow.Move.APPROVE));
        endpoints.put("RejectExpenseRequest", r -> move(r, Workflow.Move.REJECT));
        endpoints.put("DeleteExpenseRequest", ExpenseRequests::delete);
        endpoints.put("GetRecentWorkflowDetails", Workflow::history);
    }

    private static EssServer.Reply move(EssServer.Request request, Workflow.Move move) {
        return Workflow.move(Workflow.find(TYPE, request.param("RequestId")), request.param("UserId"), request.param("Note"), move);
    }

    /** DeleteExpenseRequest?RequestId&UserId: the list offers DELETE on a rejected request as on a saved one. */
    static EssServer.Reply delete(EssServer.Request request) {
        Workflow.Item item = Workflow.find(TYPE, request.param("RequestId"));
        if (item != null && item.state == Workflow.REJECTED && item.owner.equalsIgnoreCase(request.param("UserId"))) {
            item.state = Workflow.NOT_SUBMITTED;
        }
        return Workflow.delete(item, request.param("UserId"));
    }

    /**
     * The old screens' own status codes, as ExpensesViewAdapter reads them: "1" saved (submit,
     * delete), "2" pending (what the list sets after a submit), "3" approved, "0" rejected (delete).
     */
    private static String statusId(int state) {
        return state == Workflow.NOT_SUBMITTED ? "1" : state == Workflow.PENDING ? "2" : state == Workflow.APPROVED ? "3" : "0";
    }

    private static JsonObject header(Workflow.Item item) {
        JsonObject fields = item.fields;
        JsonObject owner = Store.employee(item.owner);
        JsonObject manager = Store.employee(Workflow.approver(item));
        JsonObject row = new JsonObject();
        for (String key : HEADER_TEXTS) {
            row.addProperty(key, "");
        }
        row.addProperty("Department", owner.get("Department").getAsString());
        row.addProperty("ApplicantName", owner.get("Name").getAsString());
        row.addProperty("Position", owner.get("Position").getAsString());
        row.addProperty("ReportToPosition", manager == null ? "" : manager.get("Position").getAsString());
        row.addProperty("ReportToWorker", manager == null ? "" : manager.get("Name").getAsString());
        row.addProperty("ApprovalStatus", Workflow.stateName(item.state));
        row.addProperty("ApprovalStatusId", statusId(item.state));
        row.addProperty("CreatedDate", fields.get("CreatedDate").getAsString());
        row.addProperty("Description", fields.get("Description").getAsString());
        row.addProperty("ExpNumber", item.id);
        row.addProperty("ExpensePurpose", fields.get("ExpensePurpose").getAsString());
        row.addProperty("Location", fields.get("Location").getAsString());
        row.addProperty("UserId", item.owner);
        // LeaveAttachmentActivity uploads an expense request's files as ExpenseClaimRequest.
        row.addProperty("DocumentAttachment", Attachments.FILES.containsKey("ExpenseClaimRequest/" + item.id));
        row.addProperty("isSubmitted", item.state != Workflow.NOT_SUBMITTED);
        JsonArray lines = new JsonArray();
        int number = 0;
        for (JsonElement line : fields.getAsJsonArray("lines")) {
            JsonObject shown = line(item, line.getAsJsonObject(), ++number, "");
            JsonArray items = new JsonArray();
            int itemNumber = 0;
            for (JsonElement child : line.getAsJsonObject().getAsJsonArray("items")) {
                JsonObject shownItem = line(item, child.getAsJsonObject(), ++itemNumber, shown.get("RecId").getAsString());
                shownItem.addProperty("CatagoryName", child.getAsJsonObject().get("CatagoryName").getAsString());
                items.add(shownItem);
            }
            shown.add("ExpenseItemLinesData", items);
            lines.add(shown);
        }
        row.add("ExpenseLineData", lines);
        return row;
    }

    /** A line, or with a parent an itemized line, with every key the screens read. */
    private static JsonObject line(Workflow.Item item, JsonObject stored, int number, String parentRecId) {
        JsonObject row = new JsonObject();
        for (String key : TEXTS) {
            row.addProperty(key, stored.has(key) ? stored.get(key).getAsString() : "");
        }
        for (String key : NUMBERS) {
            row.addProperty(key, 0);
        }
        for (String key : FLAGS) {
            row.addProperty(key, false);
        }
        double amount = stored.get("Amount").getAsDouble();
        row.addProperty("AmountCurr", amount);
        row.addProperty("AmountMST", amount);
        row.addProperty("NetTransactionAmount", amount);
        row.addProperty("ExchangeRate", 1);
        row.addProperty("LineNumber", number);
        JsonObject payMethod = Store.find("expensePayMethods", "PayMethod", stored.get("PayMethod").getAsString());
        row.addProperty("CostOwner", payMethod == null ? "" : payMethod.get("FromCustOrWork").getAsString());
        row.addProperty("ExpNumber", item.id);
        row.addProperty("ParentRecId", parentRecId);
        row.addProperty("UserId", item.owner);
        row.addProperty("ApprovalStatus", Workflow.stateName(item.state));
        return row;
    }

    /**
     * POST {"ExpenseHeaderData":[{ExpensePurpose, Location, Description, UserId, ExpNumber}]}:
     * creates a request, or with an ExpNumber saves its header. The reply carries TransactionId.
     */
    static EssServer.Reply header(EssServer.Request request) {
        JsonObject sent = request.json().getAsJsonArray("ExpenseHeaderData").get(0).getAsJsonObject();
        String user = sent.get("UserId").getAsString();
        String id = sent.get("ExpNumber").getAsString();
        JsonObject fields = new JsonObject();
        for (String key : new String[] {"ExpensePurpose", "Location", "Description"}) {
            fields.addProperty(key, sent.get(key).getAsString().trim());
        }
        String refusal = Store.employee(user) == null ? "Unknown user"
                : Store.find("expenseRequestPurposes", "ExpensePurpose", fields.get("ExpensePurpose").getAsString()) == null
                ? "Unknown expense purpose " + fields.get("ExpensePurpose").getAsString()
                : Store.find("expenseRequestLocations", "Location", fields.get("Location").getAsString()) == null
                ? "Unknown location " + fields.get("Location").getAsString()
                : fields.get("Description").getAsString().isEmpty() ? "Please enter description" : null;
        if (refusal != null) {
            return with(EssServer.Reply.fail(refusal), "TransactionId", id);
        }
        if (!id.isEmpty()) {
            Workflow.Item item = Workflow.find(TYPE, id);
            if (item != null) {
                fields.add("CreatedDate", item.fields.get("CreatedDate"));
                fields.add("lines", item.fields.get("lines"));
            }
            return with(Workflow.update(item, user, fields), "TransactionId", id);
        }
        fields.addProperty("CreatedDate", new SimpleDateFormat("MM/dd/yyyy hh:mm:ss", Locale.US).format(new Date()));
        fields.add("lines", new JsonArray());
        Workflow.Item item = Workflow.create(TYPE, "EXP", user, fields);
        return with(EssServer.Reply.done("Expense request " + item.id + " created successfully",
                "تم إنشاء طلب المصروفات " + item.id + " بنجاح"), "TransactionId", item.id);
    }

    /**
     * POST {"ExpenseLineData":[{CostType, Description, TransDate (MM/dd/yyyy), ReceiptNumber,
     * PayMethod, AmountCurr, ExchangeCode, AdditionalInformation, ExpNumber, UserId, RecId}]}: adds
     * the lines without a RecId and saves those with one. The reply's ParaentRecID is the last line's.
     */
    static EssServer.Reply lines(EssServer.Request request) {
        JsonArray sentLines = request.json().getAsJsonArray("ExpenseLineData");
        if (sentLines.size() == 0) {
            return with(EssServer.Reply.fail("No expense line sent"), "ParaentRecID", "");
        }
        JsonObject first = sentLines.get(0).getAsJsonObject();
        Workflow.Item item = Workflow.find(TYPE, first.get("ExpNumber").getAsString());
        JsonObject fields = item == null ? new JsonObject() : item.fields.deepCopy();
        String recId = "";
        for (JsonElement element : sentLines) {
            JsonObject sent = element.getAsJsonObject();
            JsonObject category = Store.find("expenseRequestCategories", "CategoryName", sent.get("CostType").getAsString());
            String refusal = category == null ? "Unknown expense category " + sent.get("CostType").getAsString()
                    : !category.getAsJsonArray("PayMethods").contains(sent.get("PayMethod"))
                    ? "Please select a payment method of the " + sent.get("CostType").getAsString() + " category"
                    : badAmountOrDate(sent, "MM/dd/yyyy");
            JsonObject line = refusal != null || item == null ? null : saved(fields.getAsJsonArray("lines"), sent);
            if (refusal == null && item != null) {
                refusal = line == null ? "No such expense line" : overItemized(line);
            }
            if (refusal != null) {
                return with(EssServer.Reply.fail(refusal), "ParaentRecID", "");
            }
            recId = line == null ? "" : line.get("RecId").getAsString();
        }
        EssServer.Reply reply = Workflow.update(item, first.get("UserId").getAsString(), fields);
        return with(reply, "ParaentRecID", item != null && item.fields == fields ? recId : "");
    }

    /**
     * POST {"ExpenseLineData":[{CostType, Description, TransDate (MM-dd-yyyy), ReceiptNumber,
     * PayMethod, AmountCurr, ExchangeCode, AdditionalInformation, ExpNumber, ParentRecId,
     * CatagoryName, RecId, UserId}]}: adds or saves an itemized line of an itemizable line, while
     * the items together stay within the line's amount.
     */
    static EssServer.Reply items(EssServer.Request request) {
        JsonObject sent = request.json().getAsJsonArray("ExpenseLineData").get(0).getAsJsonObject();
        Workflow.Item item = Workflow.find(TYPE, sent.get("ExpNumber").getAsString());
        JsonObject fields = item == null ? new JsonObject() : item.fields.deepCopy();
        JsonObject parent = item == null ? null : find(fields.getAsJsonArray("lines"), sent.get("ParentRecId").getAsString());
        JsonObject category = parent == null ? null
                : Store.find("expenseRequestCategories", "CategoryName", parent.get("CostType").getAsString());
        String refusal = item == null ? null : parent == null ? "No such expense line"
                : !category.get("isItemized").getAsBoolean() ? "The " + category.get("CategoryName").getAsString() + " category is not itemized"
                : !has(category.getAsJsonArray("Items"), sent.get("CatagoryName").getAsString())
                ? "Unknown item " + sent.get("CatagoryName").getAsString() : badAmountOrDate(sent, "MM-dd-yyyy");
        JsonObject saved = refusal != null || parent == null ? null : saved(parent.getAsJsonArray("items"), sent);
        if (saved != null) {
            saved.addProperty("CatagoryName", sent.get("CatagoryName").getAsString());
        }
        if (refusal == null && parent != null) {
            refusal = saved == null ? "No such itemized line" : overItemized(parent);
        }
        return (refusal != null ? EssServer.Reply.fail(refusal) : Workflow.update(item, sent.get("UserId").getAsString(), fields)).utf16le();
    }

    /** DeleteExpenseLineRequest?RecId&UserId: removes a line, with its items, or an itemized line. */
    static EssServer.Reply deleteLine(EssServer.Request request) {
        String recId = request.param("RecId");
        for (Workflow.Item item : Workflow.own(TYPE, request.param("UserId"))) {
            JsonObject fields = item.fields.deepCopy();
            boolean removed = remove(fields.getAsJsonArray("lines"), recId);
            for (JsonElement line : fields.getAsJsonArray("lines")) {
                removed = removed || remove(line.getAsJsonObject().getAsJsonArray("items"), recId);
            }
            if (removed) {
                EssServer.Reply reply = Workflow.update(item, request.param("UserId"), fields);
                return item.fields == fields ? EssServer.Reply.done("Expense line deleted successfully", "تم حذف البند بنجاح") : reply;
            }
        }
        return EssServer.Reply.fail("No such expense line of yours");
    }

    /** The refusal when a line's itemized lines come to more than its amount, or null. */
    private static String overItemized(JsonObject line) {
        double total = 0;
        for (JsonElement child : line.getAsJsonArray("items")) {
            total += child.getAsJsonObject().get("Amount").getAsDouble();
        }
        double amount = line.get("Amount").getAsDouble();
        return total > amount + 0.001 ? String.format(Locale.US, "The items total %.2f, more than the line's %.2f", total, amount) : null;
    }

    /** Why a sent line or item can't be kept (its amount and date), or null. */
    private static String badAmountOrDate(JsonObject sent, String datePattern) {
        try {
            if (Double.parseDouble(sent.get("AmountCurr").getAsString()) <= 0) {
                return "Please enter an amount above zero";
            }
        } catch (NumberFormatException e) {
            return "Please enter the amount as a number";
        }
        SimpleDateFormat format = new SimpleDateFormat(datePattern, Locale.US);
        format.setLenient(false);
        try {
            format.parse(sent.get("TransDate").getAsString());
        } catch (ParseException e) {
            return "Please send the date as " + datePattern;
        }
        return null;
    }

    /** Adds the sent line to the list under a new RecId, or saves the one with its RecId; null when there is none. */
    private static JsonObject saved(JsonArray lines, JsonObject sent) {
        JsonObject line = sent.get("RecId").getAsString().isEmpty() ? null : find(lines, sent.get("RecId").getAsString());
        if (line == null && !sent.get("RecId").getAsString().isEmpty()) {
            return null;
        }
        if (line == null) {
            line = new JsonObject();
            line.addProperty("RecId", String.valueOf(5637144576L + ++lastRecId));
            line.add("items", new JsonArray());
            lines.add(line);
        }
        for (String key : SENT) {
            line.add(key, sent.get(key));
        }
        line.addProperty("TransDate", sent.get("TransDate").getAsString());
        line.addProperty("Amount", Double.parseDouble(sent.get("AmountCurr").getAsString()));
        return line;
    }

    private static JsonObject find(JsonArray lines, String recId) {
        for (JsonElement line : lines) {
            if (line.getAsJsonObject().get("RecId").getAsString().equals(recId)) {
                return line.getAsJsonObject();
            }
        }
        return null;
    }

    private static boolean remove(JsonArray lines, String recId) {
        JsonObject line = find(lines, recId);
        return line != null && lines.remove(line);
    }

    private static boolean has(JsonArray entries, String name) {
        for (JsonElement entry : entries) {
            if (entry.getAsJsonObject().get("NAME").getAsString().equals(name)) {
                return true;
            }
        }
        return false;
    }

    /** ExpenseCategoryLookup: the categories, under the array key ExpensesLineActivity reads them from. */
    static EssServer.Reply categories(EssServer.Request request) {
        JsonArray rows = new JsonArray();
        for (JsonElement e : Store.list("expenseRequestCategories")) {
            JsonObject row = new JsonObject();
            for (String key : new String[] {"CategoryId", "CategoryName", "isItemized"}) {
                row.add(key, e.getAsJsonObject().get(key));
            }
            rows.add(row);
        }
        return lookup("ExpenseLocationLookup", rows);
    }

    /** ExpensePaymentMethodLookup?_catagoryId: the category's payment methods and who pays each. */
    static EssServer.Reply payMethods(EssServer.Request request) {
        JsonObject category = Store.find("expenseRequestCategories", "CategoryId", request.param("_catagoryId"));
        JsonArray rows = new JsonArray();
        for (JsonElement name : category == null ? new JsonArray() : category.getAsJsonArray("PayMethods")) {
            rows.add(Store.find("expensePayMethods", "PayMethod", name.getAsString()));
        }
        return lookup("ExpensePaymentMethodLookup", rows);
    }

    /** ExpenseCatagoryItemizationLookup: each itemizable category (its id is its name) with its sub-categories. */
    static EssServer.Reply itemization(EssServer.Request request) {
        JsonArray rows = new JsonArray();
        for (JsonElement e : Store.list("expenseRequestCategories")) {
            if (e.getAsJsonObject().get("isItemized").getAsBoolean()) {
                JsonObject row = new JsonObject();
                row.add("CATEGORYID", e.getAsJsonObject().get("CategoryId"));
                row.add("SubCatagoryItemDetails", e.getAsJsonObject().get("Items"));
                rows.add(row);
            }
        }
        return lookup("ExpenseCatagoryItemizationDetails", rows);
    }

    /** A lookup's reply: the envelope with its rows at the top level, where these screens read them. */
    private static EssServer.Reply lookup(String key, JsonArray rows) {
        JsonObject reply = new JsonObject();
        reply.addProperty("Status", true);
        reply.addProperty("Message", "Success");
        reply.addProperty("MessageAr", "نجاح");
        reply.add(key, rows);
        return EssServer.Reply.json(reply);
    }

    /** The reply with one more top-level key that its caller reads first, encoded UTF-16LE as the POST callers read it. */
    private static EssServer.Reply with(EssServer.Reply reply, String key, String value) {
        JsonObject json = JsonParser.parseString(new String(reply.body, StandardCharsets.UTF_8)).getAsJsonObject();
        json.addProperty(key, value);
        return EssServer.Reply.json(json).utf16le();
    }
}
