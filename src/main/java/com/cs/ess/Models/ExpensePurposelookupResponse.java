/*
 * Wraps a single expense purpose string, which stays null until set.
 */
package com.cs.ess.Models;

public class ExpensePurposelookupResponse {
    String ExpensePurpose;

    public String getExpensePurpose() {
        return ExpensePurpose;
    }

    public void setExpensePurpose(String expensePurpose) {
        ExpensePurpose = expensePurpose;
    }
}
