/*
 * Carries one loan request as fifteen strings and one boolean, filled through setters from a reply
 * row. Because its fields are Strings and a primitive, default Java serialization writes it whole;
 * field names take part in that form, so renaming one changes what is written.
 */
package com.cs.ess.Models;

import java.io.Serializable;

/**
 * A loan request row of GetLoanRequestDetails. Serializable: the list goes to LoanReaquestActivity2 as an extra.
 */
public class LoanRequestResponce implements Serializable {
    String LOANREQUESTID;
    String LOANTYPE;
    String LOANDATE;
    String DEDUCTIONSTARTDATE;
    /**
     * Loan value and monthly pay are amounts kept as text; parse them before any arithmetic.
     */
    String LOANVALUE;
    /**
     * Like the workflow state text, worker name, mSubmit and report-to position, this field has a
     * setter but no getter, so code outside the package cannot read it back.
     */
    String LOANMONTHLYPAY;
    String WORKFLOWSTATE;
    String WORKFLOWSTATENUM;
    String WORKERNAME;
    /**
     * The name stands as written; its getter and setter names follow it.
     */
    String PRPOSEOFLOAN;
    /**
     * A primitive, so it is false until setmSubmit is called and cannot be null.
     */
    boolean mSubmit;
    String DEPARTMENT;
    String POSITION;
    String REPORTTOWORKER;
    String REPORTTOPOSITION;
    /**
     * Stored apart from WORKERNAME; setting one leaves the other unchanged.
     */
    String REQUESTER;

    public String getLOANREQUESTID() {
        return LOANREQUESTID;
    }

    public void setLOANREQUESTID(String value) {
        this.LOANREQUESTID = value;
    }

    public String getLOANTYPE() {
        return LOANTYPE;
    }

    public void setLOANTYPE(String value) {
        this.LOANTYPE = value;
    }

    public String getLOANDATE() {
        return LOANDATE;
    }

    public void setLOANDATE(String value) {
        this.LOANDATE = value;
    }

    public String getDEDUCTIONSTARTDATE() {
        return DEDUCTIONSTARTDATE;
    }

    public void setDEDUCTIONSTARTDATE(String value) {
        this.DEDUCTIONSTARTDATE = value;
    }

    public String getLOANVALUE() {
        return LOANVALUE;
    }

    public void setLOANVALUE(String value) {
        this.LOANVALUE = value;
    }

    public void setLOANMONTHLYPAY(String value) {
        this.LOANMONTHLYPAY = value;
    }

    public void setWORKFLOWSTATE(String value) {
        this.WORKFLOWSTATE = value;
    }

    public String getWORKFLOWSTATENUM() {
        return WORKFLOWSTATENUM;
    }

    public void setWORKFLOWSTATENUM(String value) {
        this.WORKFLOWSTATENUM = value;
    }

    public void setWORKERNAME(String value) {
        this.WORKERNAME = value;
    }

    public String getPRPOSEOFLOAN() {
        return PRPOSEOFLOAN;
    }

    public void setPRPOSEOFLOAN(String value) {
        this.PRPOSEOFLOAN = value;
    }

    public void setmSubmit(boolean value) {
        this.mSubmit = value;
    }

    public String getDEPARTMENT() {
        return DEPARTMENT;
    }

    public void setDEPARTMENT(String value) {
        this.DEPARTMENT = value;
    }

    public String getPOSITION() {
        return POSITION;
    }

    public void setPOSITION(String value) {
        this.POSITION = value;
    }

    public String getREPORTTOWORKER() {
        return REPORTTOWORKER;
    }

    public void setREPORTTOWORKER(String value) {
        this.REPORTTOWORKER = value;
    }

    public void setREPORTTOPOSITION(String value) {
        this.REPORTTOPOSITION = value;
    }

    public String getREQUESTER() {
        return REQUESTER;
    }

    public void setREQUESTER(String value) {
        this.REQUESTER = value;
    }
}
