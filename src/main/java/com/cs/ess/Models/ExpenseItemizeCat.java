/*
 * Pairs one category identifier with a list of its subcategory item details; both are plain
 * properties with no checks.
 */
package com.cs.ess.Models;

import java.util.ArrayList;

public class ExpenseItemizeCat {


    String CATEGORYID;
    /**
     * Starts null, so getSubCatagoryItemDetails returns null, not an empty list, until the setter
     * runs.
     */
    ArrayList<ExpenseSubCatagoryItemDetails>  SubCatagoryItemDetails;

    public ArrayList<ExpenseSubCatagoryItemDetails> getSubCatagoryItemDetails() {
        return SubCatagoryItemDetails;
    }

    public void setSubCatagoryItemDetails(ArrayList<ExpenseSubCatagoryItemDetails> subCatagoryItemDetails) {
        SubCatagoryItemDetails = subCatagoryItemDetails;
    }

    public String getCATEGORYID() {
        return CATEGORYID;
    }

    public void setCATEGORYID(String CATEGORYID) {
        this.CATEGORYID = CATEGORYID;
    }
}
