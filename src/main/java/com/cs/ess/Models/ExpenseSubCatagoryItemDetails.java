/*
 * Holds a NAME and DESCRIPTION string pair; the setters need this. because their parameters shadow
 * the fields.
 */
package com.cs.ess.Models;

public class ExpenseSubCatagoryItemDetails {
    String DESCRIPTION;
    String NAME;

    public String getDESCRIPTION() {
        return DESCRIPTION;
    }

    public void setDESCRIPTION(String DESCRIPTION) {
        this.DESCRIPTION = DESCRIPTION;
    }

    public String getNAME() {
        return NAME;
    }

    public void setNAME(String NAME) {
        this.NAME = NAME;
    }
}
