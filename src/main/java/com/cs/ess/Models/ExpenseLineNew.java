/*
 * Holds one expense line as text fields for date, category, details, vendor, amount, currency,
 * exchange rate, approved amount and a line record value, plus two nullable Boolean flags, with a
 * getter and setter per field and no logic between them.
 */
package com.cs.ess.Models;

public class ExpenseLineNew {
    /**
     * Amounts and the exchange rate are strings, so nothing here computes an approved amount from
     * amount and rate; any arithmetic needs the caller to parse them first.
     */
    String date,expenseCategory,details,vendorSupplier,
            amount,currency,exchangerate,approved_amount,expenselinerec;
    /**
     * These are Boolean wrappers, so they are null until set; unboxing getSave() or
     * getExpense_details() into a boolean, for example in an if test, throws NullPointerException
     * on a fresh instance.
     */
    Boolean save,expense_details;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getExpenseCategory() {
        return expenseCategory;
    }

    public void setExpenseCategory(String expenseCategory) {
        this.expenseCategory = expenseCategory;
    }

    public String getDetails() {
        return details;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    public String getVendorSupplier() {
        return vendorSupplier;
    }

    public void setVendorSupplier(String vendorSupplier) {
        this.vendorSupplier = vendorSupplier;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getExchangerate() {
        return exchangerate;
    }

    public void setExchangerate(String exchangerate) {
        this.exchangerate = exchangerate;
    }

    public String getApproved_amount() {
        return approved_amount;
    }

    public void setApproved_amount(String approved_amount) {
        this.approved_amount = approved_amount;
    }

    public String getExpenselinerec() {
        return expenselinerec;
    }

    public void setExpenselinerec(String expenselinerec) {
        this.expenselinerec = expenselinerec;
    }

    public Boolean getSave() {
        return save;
    }

    public void setSave(Boolean save) {
        this.save = save;
    }

    public Boolean getExpense_details() {
        return expense_details;
    }

    public void setExpense_details(Boolean expense_details) {
        this.expense_details = expense_details;
    }
}
