/*
 * Holds an expense purpose string together with a Redirection flag.
 */
package com.cs.ess.Models;

public class ExpensePurposeResponse {
    String ExpensePurpose;
    /**
     * As a boxed Boolean this stays null until set, so unboxing getRedirection into a boolean
     * throws NullPointerException.
     */
    Boolean Redirection;

    public String getExpensePurpose() {
        return ExpensePurpose;
    }

    public void setExpensePurpose(String expensePurpose) {
        ExpensePurpose = expensePurpose;
    }

    public Boolean getRedirection() {
        return Redirection;
    }

    public void setRedirection(Boolean redirection) {
        Redirection = redirection;
    }
}
