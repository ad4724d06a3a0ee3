// The replacement ESS server's loan requests (stubs/server): the loan types, the employees' loan
// balances and the loan requests kept in the Workflow store. A balance is the type's seeded limit
// less the employee's seeded outstanding loans and approved requests of that type.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.Map;

final class Loan {

    static final String TYPE = "LoanRequest";
    private static final DateTimeFormatter SENT = DateTimeFormatter.ofPattern("MM-dd-yyyy");
    private static final DateTimeFormatter SHOWN = DateTimeFormatter.ofPattern("MM/dd/yyyy");

    private Loan() {
    }

    static void register(Map<String, EssServer.Endpoint> endpoints) {
        endpoints.put("GetLoanRequestDetails", Workflow.list(TYPE, "GetLoanRequestDetails", "ApprovalLoanRequestsWF",
                "loan requests", "طلبات قروض", Loan::row));
        endpoints.put("GetLoanTypeDetails", Loan::types);
        endpoints.put("GetEmployeeLoanBalanceDetails", Loan::balances);
        endpoints.put("createLoanRequest", Loan::create);
        Workflow.register(endpoints, TYPE, "loanRequestId", "SubmitLoanRequest", "ResubmitLoanRequest",
                "CancelLoanRequest", "ApproveLoanRequest", "RejectLoanRequest", "DeleteLoanRequest");
    }

    private static JsonObject row(Workflow.Item item, boolean approval) {
        JsonObject fields = item.fields;
        BigDecimal value = fields.get("LOANVALUE").getAsBigDecimal();
        JsonObject row = new JsonObject();
        row.addProperty("LOANREQUESTID", item.id);
        row.addProperty("LOANTYPE", fields.get("LOANTYPE").getAsString());
        row.addProperty("LOANDATE", shown(fields.get("LOANDATE").getAsString()));
        row.addProperty("DEDUCTIONSTARTDATE", shown(fields.get("DEDUCTIONSTARTDATE").getAsString()));
        row.addProperty("LOANVALUE", value.toPlainString());
        row.addProperty("LOANMONTHLYPAY", value.divide(type(fields.get("LOANTYPE").getAsString())
                .get("Installments").getAsBigDecimal(), 2, RoundingMode.HALF_UP).toPlainString());
        row.addProperty("WORKFLOWSTATE", Workflow.stateName(item.state));
        row.addProperty("WORKFLOWSTATENUM", String.valueOf(item.state));
        row.addProperty("WORKERNAME", Store.employee(item.owner).get("Name").getAsString());
        row.addProperty("PRPOSEOFLOAN", fields.get("PRPOSEOFLOAN").getAsString());
        return row;
    }

    /** GetLoanTypeDetails: the seeded loan types. */
    static EssServer.Reply types(EssServer.Request request) {
        JsonArray rows = new JsonArray();
        for (JsonElement type : Store.list("loanTypes")) {
            JsonObject row = new JsonObject();
            row.addProperty("LOANTYPEID", type.getAsJsonObject().get("LOANTYPEID").getAsString());
            row.addProperty("LOANDESCRIPTION", type.getAsJsonObject().get("LOANDESCRIPTION").getAsString());
            rows.add(row);
        }
        return EssServer.Reply.ok("Loan types", "أنواع القروض", "GetLoanTypeDetails", rows);
    }

    /** GetEmployeeLoanBalanceDetails?_userid: what the user may still borrow of each loan type. */
    static EssServer.Reply balances(EssServer.Request request) {
        JsonObject employee = Store.employee(request.param("_userid"));
        if (employee == null) {
            return EssServer.Reply.fail("Unknown user");
        }
        JsonArray rows = new JsonArray();
        for (JsonElement type : Store.list("loanTypes")) {
            String loanType = type.getAsJsonObject().get("LOANTYPEID").getAsString();
            JsonObject row = new JsonObject();
            row.addProperty("LoanTypeId", loanType);
            row.addProperty("PersonnalNumber", employee.get("PersonnelNumber").getAsString());
            row.addProperty("TotalLoanBalance", balance(request.param("_userid"), loanType).toPlainString());
            rows.add(row);
        }
        return EssServer.Reply.ok("Loan balances", "أرصدة القروض", "GetEmployeeLoanBalanceDetails", rows);
    }

    /**
     * createLoanRequest?dapLoanTypeId&dapLoanValue&dapLoanDate&deductionStartDate (MM-dd-yyyy)
     * &purposeOfLoan&userid&loanRequestId: creates a request, or with an id saves it.
     */
    static EssServer.Reply create(EssServer.Request request) {
        String user = request.param("userid");
        String loanType = request.param("dapLoanTypeId");
        LocalDate loanDate, deduction;
        BigDecimal value;
        try {
            loanDate = LocalDate.parse(request.param("dapLoanDate"), SENT);
            deduction = LocalDate.parse(request.param("deductionStartDate"), SENT);
            value = new BigDecimal(request.param("dapLoanValue")).setScale(2, RoundingMode.HALF_UP);
        } catch (DateTimeParseException | NumberFormatException e) {
            return EssServer.Reply.fail("Please send the dates as MM-dd-yyyy and the loan value as a number");
        }
        if (Store.employee(user) == null) {
            return EssServer.Reply.fail("Unknown user");
        } else if (type(loanType) == null) {
            return EssServer.Reply.fail("Unknown loan type " + loanType);
        } else if (value.signum() <= 0) {
            return EssServer.Reply.fail("The loan value must be more than zero");
        } else if (value.compareTo(balance(user, loanType)) > 0) {
            return EssServer.Reply.fail("The loan value " + value + " exceeds the " + loanType + " balance of " + balance(user, loanType));
        }
        JsonObject fields = new JsonObject();
        fields.addProperty("LOANTYPE", loanType);
        fields.addProperty("LOANVALUE", value);
        fields.addProperty("LOANDATE", loanDate.toString());
        fields.addProperty("DEDUCTIONSTARTDATE", deduction.toString());
        fields.addProperty("PRPOSEOFLOAN", request.param("purposeOfLoan"));
        if (!request.param("loanRequestId").isEmpty()) {
            return Workflow.update(Workflow.find(TYPE, request.param("loanRequestId")), user, fields);
        }
        Workflow.Item item = Workflow.create(TYPE, "LN", user, fields);
        return EssServer.Reply.done("Loan request " + item.id + " created successfully", "تم إنشاء طلب القرض " + item.id + " بنجاح");
    }

    /** The type's limit less the user's seeded outstanding loans and approved requests of the type. */
    static BigDecimal balance(String user, String loanType) {
        BigDecimal balance = type(loanType).get("Limit").getAsBigDecimal();
        for (JsonElement e : Store.list("loans")) {
            JsonObject loan = e.getAsJsonObject();
            if (loan.get("UserId").getAsString().equalsIgnoreCase(user) && loan.get("LoanTypeId").getAsString().equals(loanType)) {
                balance = balance.subtract(loan.get("Outstanding").getAsBigDecimal());
            }
        }
        for (Workflow.Item item : Workflow.own(TYPE, user)) {
            if (item.state == Workflow.APPROVED && item.fields.get("LOANTYPE").getAsString().equals(loanType)) {
                balance = balance.subtract(item.fields.get("LOANVALUE").getAsBigDecimal());
            }
        }
        return balance.setScale(2, RoundingMode.HALF_UP);
    }

    /** The seeded loan type, or null. */
    private static JsonObject type(String loanType) {
        return Store.find("loanTypes", "LOANTYPEID", loanType);
    }

    private static String shown(String isoDate) {
        return LocalDate.parse(isoDate).format(SHOWN) + " 12:00:00 AM";
    }
}
