/*
 * Carries one request record as fourteen String fields: worker and requester, reporting line,
 * position and department, a workflow state pair, submitting and last working dates, notes,
 * personnel number, a transaction type and a request id. Each field has a plain getter and setter
 * that store and return the reference unchanged, with no parsing or validation, so dates and
 * workflow numbers stay text.
 */
package com.cs.ess.Models;

import java.io.Serializable;

/**
 * Serializable without a serialVersionUID, so the JVM computes one from the fields, and changing
 * them alters it.
 */
public class EOSDetailsResponce implements Serializable {
    String WORKERNAME;
    String REQUESTER;
    String REPORTTOPOSITION;
    String REPORTTOWORKER;
    String POSITION;
    String DEPARTMENT;
    /**
     * The NUM field and the plain state field are set separately; nothing here derives one from
     * the other.
     */
    String WFDUMMIESWORKFLOWSTATENUM;
    String WFDUMMIESWORKFLOWSTATE;
    /**
     * SUBMITTINGDATE and LASTWORKINGDATE are text, so comparing them means parsing both in the
     * sender's format first.
     */
    String SUBMITTINGDATE;
    String NOTES;
    String PERSONNELNUMBER;
    String LASTWORKINGDATE;
    String EOSTRANSTYPE;
    /**
     * The class defines no equals or hashCode, so two objects with the same DAPEOSREQID are still
     * distinct to collections.
     */
    String DAPEOSREQID;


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

    public String getWFDUMMIESWORKFLOWSTATENUM() {
        return WFDUMMIESWORKFLOWSTATENUM;
    }

    public void setWFDUMMIESWORKFLOWSTATENUM(String WFDUMMIESWORKFLOWSTATENUM) {
        this.WFDUMMIESWORKFLOWSTATENUM = WFDUMMIESWORKFLOWSTATENUM;
    }

    public String getWFDUMMIESWORKFLOWSTATE() {
        return WFDUMMIESWORKFLOWSTATE;
    }

    public void setWFDUMMIESWORKFLOWSTATE(String WFDUMMIESWORKFLOWSTATE) {
        this.WFDUMMIESWORKFLOWSTATE = WFDUMMIESWORKFLOWSTATE;
    }

    public String getSUBMITTINGDATE() {
        return SUBMITTINGDATE;
    }

    public void setSUBMITTINGDATE(String SUBMITTINGDATE) {
        this.SUBMITTINGDATE = SUBMITTINGDATE;
    }

    public String getNOTES() {
        return NOTES;
    }

    public void setNOTES(String NOTES) {
        this.NOTES = NOTES;
    }

    public String getPERSONNELNUMBER() {
        return PERSONNELNUMBER;
    }

    public void setPERSONNELNUMBER(String PERSONNELNUMBER) {
        this.PERSONNELNUMBER = PERSONNELNUMBER;
    }

    public String getLASTWORKINGDATE() {
        return LASTWORKINGDATE;
    }

    public void setLASTWORKINGDATE(String LASTWORKINGDATE) {
        this.LASTWORKINGDATE = LASTWORKINGDATE;
    }

    public String getEOSTRANSTYPE() {
        return EOSTRANSTYPE;
    }

    public void setEOSTRANSTYPE(String EOSTRANSTYPE) {
        this.EOSTRANSTYPE = EOSTRANSTYPE;
    }

    public String getDAPEOSREQID() {
        return DAPEOSREQID;
    }

    public void setDAPEOSREQID(String DAPEOSREQID) {
        this.DAPEOSREQID = DAPEOSREQID;
    }
}
