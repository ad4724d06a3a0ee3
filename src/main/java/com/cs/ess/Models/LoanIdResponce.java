package com.cs.ess.Models;

/**
 * One row of GetLoanRequestLookup: a loan request id and its loan type.
 */
public class LoanIdResponce {
    String LOANREQUESTID;
    String LOANTYPE;

    public String getLOANREQUESTID() {
        return LOANREQUESTID;
    }

    public void setLOANREQUESTID(String LOANREQUESTID) {
        this.LOANREQUESTID = LOANREQUESTID;
    }

    public String getLOANTYPE() {
        return LOANTYPE;
    }

    public void setLOANTYPE(String LOANTYPE) {
        this.LOANTYPE = LOANTYPE;
    }
}
