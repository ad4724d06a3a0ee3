/*
 * Holds an expense category and its description as two plain string properties; both stay null
 * until set, and same-package code may read the fields directly.
 */
package com.cs.ess.Models;

public class ExpenseCatResponse {

    String ExpenseCategory;
    String ExpenseDescription;

    public String getExpenseCategory() {
        return ExpenseCategory;
    }

    public void setExpenseCategory(String expenseCategory) {
        ExpenseCategory = expenseCategory;
    }

    public String getExpenseDescription() {
        return ExpenseDescription;
    }

    public void setExpenseDescription(String expenseDescription) {
        ExpenseDescription = expenseDescription;
    }
}
