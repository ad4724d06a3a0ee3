/*
 * Carries the same expense line strings, record ids, save and flag booleans and payment response
 * list as ExpenseLineDetails, but without the category id, itemize and line-position fields.
 * Unlike that class it does not implement Serializable, so an instance cannot go through Java
 * object serialization. Each accessor only reads or writes one field, so values pass through
 * unchanged.
 */
package com.cs.ess.Models;

import java.util.ArrayList;

public class ExpenseLineList {

    /**
     * Transaction amount and date stay as unparsed strings; no method here validates or converts
     * them.
     */
    String expense_cat, expense_desc, transaction_date, receipt_no, payment_method, transaction_amount,
            currency, additional_info,expense_number;
    String LineRecId,ParentRecId;
    /**
     * Flags are primitives, false until set.
     */
    boolean save,expense_line_boolean,expense_cat_boolean;
    /**
     * Initialised to an empty list, so a new instance returns an empty list rather than null
     * unless the setter is later given null.
     */
    ArrayList<ExpensePaymentResponse> expensePaymentResponses = new ArrayList<>();

    public String getExpense_number() {
        return expense_number;
    }

    public void setExpense_number(String expense_number) {
        this.expense_number = expense_number;
    }

    public String getLineRecId() {
        return LineRecId;
    }

    public void setLineRecId(String lineRecId) {
        LineRecId = lineRecId;
    }

    public String getParentRecId() {
        return ParentRecId;
    }

    public void setParentRecId(String parentRecId) {
        ParentRecId = parentRecId;
    }

    public boolean isExpense_line_boolean() {
        return expense_line_boolean;
    }

    public void setExpense_line_boolean(boolean expense_line_boolean) {
        this.expense_line_boolean = expense_line_boolean;
    }

    public boolean isSave() {
        return save;
    }

    public void setSave(boolean save) {
        this.save = save;
    }

    public boolean isExpense_cat_boolean() {
        return expense_cat_boolean;
    }

    public void setExpense_cat_boolean(boolean expense_cat_boolean) {
        this.expense_cat_boolean = expense_cat_boolean;
    }
    /**
     * Hands back the live list, so changes the caller makes to it show up in this object.
     */
    public ArrayList<ExpensePaymentResponse> getExpensePaymentResponses() {
        return expensePaymentResponses;
    }

    /**
     * Stores the reference without copying, so this object and the caller then share one list.
     */
    public void setExpensePaymentResponses(ArrayList<ExpensePaymentResponse> expensePaymentResponses) {
        this.expensePaymentResponses = expensePaymentResponses;
    }

    public String getExpense_cat() {
        return expense_cat;
    }

    public void setExpense_cat(String expense_cat) {
        this.expense_cat = expense_cat;
    }

    public String getExpense_desc() {
        return expense_desc;
    }

    public void setExpense_desc(String expense_desc) {
        this.expense_desc = expense_desc;
    }

    public String getTransaction_date() {
        return transaction_date;
    }

    public void setTransaction_date(String transaction_date) {
        this.transaction_date = transaction_date;
    }

    public String getReceipt_no() {
        return receipt_no;
    }

    public void setReceipt_no(String receipt_no) {
        this.receipt_no = receipt_no;
    }

    public String getPayment_method() {
        return payment_method;
    }

    public void setPayment_method(String payment_method) {
        this.payment_method = payment_method;
    }

    public String getTransaction_amount() {
        return transaction_amount;
    }

    public void setTransaction_amount(String transaction_amount) {
        this.transaction_amount = transaction_amount;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getAdditional_info() {
        return additional_info;
    }

    public void setAdditional_info(String additional_info) {
        this.additional_info = additional_info;
    }
}
