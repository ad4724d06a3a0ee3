/*
 * Holds one record's values as plain String fields, each read and written through a matching
 * getter and setter pair. The class implements Serializable, so a record can be handed on as a
 * single object. No method computes, converts or checks anything, and no field depends on another,
 * so setters may be called in any order and any field left unset stays null.
 */
package com.cs.ess.Models;

import java.io.Serializable;

public class RetunTripDetailsResponce implements Serializable {

    /**
     * Every value, including the dates, state number and identifiers, is kept as the exact String
     * it was set with; nothing here parses or validates it, so a malformed date or an empty string
     * is stored and returned unchanged.
     */
    String WORKERNAME;
    String REQUESTER;
    String REPORTTOPOSITION;
    String REPORTTOWORKER;
    String POSITION;
    String Leave_Type;
    String DEPARTMENT;
    String WORKFLOWSTATENUM;
    String WORKFLOWSTATE;
    String REFTRANSID;
    String RETURNDATE;
    String TRANSDATE;
    String REQUESTID;
    String FromDate;
    String ToDate;

    public String getWORKERNAME() {
        return WORKERNAME;
    }

    public void setWORKERNAME(String WORKERNAME) {
        this.WORKERNAME = WORKERNAME;
    }

    public String getREQUESTER() {
        return REQUESTER;
    }

    public void setREQUESTER(String REQUESTER) {
        this.REQUESTER = REQUESTER;
    }

    public String getREPORTTOPOSITION() {
        return REPORTTOPOSITION;
    }

    public void setREPORTTOPOSITION(String REPORTTOPOSITION) {
        this.REPORTTOPOSITION = REPORTTOPOSITION;
    }

    public String getREPORTTOWORKER() {
        return REPORTTOWORKER;
    }

    public void setREPORTTOWORKER(String REPORTTOWORKER) {
        this.REPORTTOWORKER = REPORTTOWORKER;
    }

    public String getPOSITION() {
        return POSITION;
    }

    public void setPOSITION(String POSITION) {
        this.POSITION = POSITION;
    }

    public String getDEPARTMENT() {
        return DEPARTMENT;
    }

    public void setDEPARTMENT(String DEPARTMENT) {
        this.DEPARTMENT = DEPARTMENT;
    }

    public String getWORKFLOWSTATENUM() {
        return WORKFLOWSTATENUM;
    }

    public void setWORKFLOWSTATENUM(String WORKFLOWSTATENUM) {
        this.WORKFLOWSTATENUM = WORKFLOWSTATENUM;
    }

    public String getWORKFLOWSTATE() {
        return WORKFLOWSTATE;
    }

    public void setWORKFLOWSTATE(String WORKFLOWSTATE) {
        this.WORKFLOWSTATE = WORKFLOWSTATE;
    }

    public String getREFTRANSID() {
        return REFTRANSID;
    }

    public void setREFTRANSID(String REFTRANSID) {
        this.REFTRANSID = REFTRANSID;
    }

    public String getRETURNDATE() {
        return RETURNDATE;
    }

    public void setRETURNDATE(String RETURNDATE) {
        this.RETURNDATE = RETURNDATE;
    }

    public String getTRANSDATE() {
        return TRANSDATE;
    }

    public void setTRANSDATE(String TRANSDATE) {
        this.TRANSDATE = TRANSDATE;
    }

    public String getREQUESTID() {
        return REQUESTID;
    }

    public void setREQUESTID(String REQUESTID) {
        this.REQUESTID = REQUESTID;
    }

    public String getLeave_Type() {
        return Leave_Type;
    }

    /**
     * The parameter differs from the field only in the case of its first letter, so the plain
     * assignment targets the field without needing "this".
     */
    public void setLeave_Type(String leave_Type) {
        Leave_Type = leave_Type;
    }

    public String getFromDate() {
        return FromDate;
    }

    /**
     * As with the other mixed-case fields, the lower-case parameter name keeps this assignment
     * from being a self-assignment.
     */
    public void setFromDate(String fromDate) {
        FromDate = fromDate;
    }

    public String getToDate() {
        return ToDate;
    }

    public void setToDate(String toDate) {
        ToDate = toDate;
    }
}
