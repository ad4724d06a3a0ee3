/*
 * Carries one overtime request as fifteen strings, filled through setters from a reply row and
 * read back through getters. Since every field is a String, default Java serialization writes it
 * whole; field names take part in that form, so renaming one changes what is written.
 */
package com.cs.ess.Models;

import java.io.Serializable;

/**
 * An overtime request row of GetOverTimeRequestDetails; TRASNACTIONTXT holds its "Notes". Serializable:
 * the list goes to OverTimeRequestActivity as an extra.
 */
public class OverTimeViewResponse implements Serializable {
    String OVERTIMETRANSID;
    /**
     * The date is text in whatever form the reply used; nothing here parses or checks it.
     */
    String TRANSDATE;
    /**
     * Personnel number, workflow state text, worker name and report-to position have setters but
     * no getters, so code outside the package cannot read them back.
     */
    String PERSONNELNUMBER;
    String OVERTIMETYPE;
    /**
     * Amount and hours are numbers kept as text; parse them before any arithmetic.
     */
    String AMOUNT;
    String NUMBEROFHOURS;
    /**
     * The name stands as written; its getter and setter names follow it.
     */
    String TRASNACTIONTXT;
    String WORKFLOWSTATE;
    String WORKERNAME;
    /**
     * The numeric state is a separate string from WORKFLOWSTATE; nothing keeps the two in step.
     */
    String WORKFLOWSTATENUM;
    String DEPARTMENT;
    String POSITION;
    String REPORTTOWORKER;
    String REPORTTOPOSITION;
    String REQUESTER;

    public String getOVERTIMETRANSID() {
        return OVERTIMETRANSID;
    }

    /**
     * Setters store the value as given, null included; unset fields stay null.
     */
    public void setOVERTIMETRANSID(String OVERTIMETRANSID) {
        this.OVERTIMETRANSID = OVERTIMETRANSID;
    }

    public String getTRANSDATE() {
        return TRANSDATE;
    }

    public void setTRANSDATE(String TRANSDATE) {
        this.TRANSDATE = TRANSDATE;
    }

    public void setPERSONNELNUMBER(String PERSONNELNUMBER) {
        this.PERSONNELNUMBER = PERSONNELNUMBER;
    }

    public String getOVERTIMETYPE() {
        return OVERTIMETYPE;
    }

    public void setOVERTIMETYPE(String OVERTIMETYPE) {
        this.OVERTIMETYPE = OVERTIMETYPE;
    }

    public String getAMOUNT() {
        return AMOUNT;
    }

    public void setAMOUNT(String AMOUNT) {
        this.AMOUNT = AMOUNT;
    }

    public String getNUMBEROFHOURS() {
        return NUMBEROFHOURS;
    }

    public void setNUMBEROFHOURS(String NUMBEROFHOURS) {
        this.NUMBEROFHOURS = NUMBEROFHOURS;
    }

    public String getTRASNACTIONTXT() {
        return TRASNACTIONTXT;
    }

    public void setTRASNACTIONTXT(String TRASNACTIONTXT) {
        this.TRASNACTIONTXT = TRASNACTIONTXT;
    }

    public void setWORKFLOWSTATE(String WORKFLOWSTATE) {
        this.WORKFLOWSTATE = WORKFLOWSTATE;
    }

    public void setWORKERNAME(String WORKERNAME) {
        this.WORKERNAME = WORKERNAME;
    }

    public String getWORKFLOWSTATENUM() {
        return WORKFLOWSTATENUM;
    }

    public void setWORKFLOWSTATENUM(String WORKFLOWSTATENUM) {
        this.WORKFLOWSTATENUM = WORKFLOWSTATENUM;
    }

    public String getDEPARTMENT() {
        return DEPARTMENT;
    }

    public void setDEPARTMENT(String DEPARTMENT) {
        this.DEPARTMENT = DEPARTMENT;
    }

    public String getPOSITION() {
        return POSITION;
    }

    public void setPOSITION(String POSITION) {
        this.POSITION = POSITION;
    }

    public String getREPORTTOWORKER() {
        return REPORTTOWORKER;
    }

    public void setREPORTTOWORKER(String REPORTTOWORKER) {
        this.REPORTTOWORKER = REPORTTOWORKER;
    }

    public void setREPORTTOPOSITION(String REPORTTOPOSITION) {
        this.REPORTTOPOSITION = REPORTTOPOSITION;
    }

    public String getREQUESTER() {
        return REQUESTER;
    }

    public void setREQUESTER(String REQUESTER) {
        this.REQUESTER = REQUESTER;
    }
}
