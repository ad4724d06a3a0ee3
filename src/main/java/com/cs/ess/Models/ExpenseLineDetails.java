/*
 * Holds one expense line as plain mutable properties: category, description, date, receipt,
 * payment method, amount, currency and notes as strings, record ids linking the line to a parent,
 * a set of boolean flags, and a list of payment responses. Every method is a plain getter or
 * setter, so no call order is required and no value is checked or converted. The class is
 * Serializable, which lets an instance be written through Java object serialization.
 */
package com.cs.ess.Models;

import java.io.Serializable;
import java.util.ArrayList;

public class ExpenseLineDetails implements Serializable{

    /**
     * Amount and date are kept as raw strings that nothing here parses, so a value like "12.50" or
     * an empty string is stored exactly as given and any format check belongs to the caller.
     */
    String cat_id,expense_cat, expense_desc, transaction_date, receipt_no, payment_method, transaction_amount,
            currency, additional_info,expense_number;
    String LineRecId,ParentRecId;
    /**
     * Primitive flags start as false on a new instance and can never be null.
     */
    boolean itemize,line_position,save,expense_line_boolean,expense_cat_boolean;
    /**
     * Starts as an empty list so a fresh object can be read without a null check; serializing an
     * instance whose list holds entries requires ExpensePaymentResponse to be Serializable as
     * well, or writing it throws NotSerializableException.
     */
    ArrayList<ExpensePaymentResponse> expensePaymentResponses = new ArrayList<>();

    public boolean isLine_position() {
        return line_position;
    }

    public void setLine_position(boolean line_position) {
        this.line_position = line_position;
    }

    public String getCat_id() {
        return cat_id;
    }

    public void setCat_id(String cat_id) {
        this.cat_id = cat_id;
    }

    public String getExpense_number() {
        return expense_number;
    }

    public void setExpense_number(String expense_number) {
        this.expense_number = expense_number;
    }

    public String getLineRecId() {
        return LineRecId;
    }

    /**
     * The parameter differs from the field only in case, so the plain assignment reaches the field
     * without this.
     */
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

    public boolean isItemize() {
        return itemize;
    }

    public void setItemize(boolean itemize) {
        this.itemize = itemize;
    }

    /**
     * Returns the stored list itself, so adding or removing entries through the result changes
     * this object.
     */
    public ArrayList<ExpensePaymentResponse> getExpensePaymentResponses() {
        return expensePaymentResponses;
    }

    /**
     * Keeps the given reference as is; passing null replaces the initial empty list, and later
     * getExpensePaymentResponses calls then return null.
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
