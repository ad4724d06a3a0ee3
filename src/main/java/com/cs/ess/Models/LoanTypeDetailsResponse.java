package com.cs.ess.Models;

/**
 * A row of GetLoanTypeDetails: a loan type and its description.
 */
public class LoanTypeDetailsResponse {
    String LOANTYPEID;
    String LOANDESCRIPTION;

    public String getLOANTYPEID() {
        return LOANTYPEID;
    }

    public void setLOANTYPEID(String value) {
        this.LOANTYPEID = value;
    }

    public void setLOANDESCRIPTION(String value) {
        this.LOANDESCRIPTION = value;
    }
}
