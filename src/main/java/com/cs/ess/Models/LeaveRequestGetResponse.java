/*
 * Carries one leave request as nineteen string fields, each with a plain getter and setter, so a
 * reply row can be copied in field by field and read back later. Since every field is a String,
 * default Java serialization writes the whole object with no custom code; with no serialVersionUID
 * declared, the runtime computes one from the class shape, so adding, removing or renaming a field
 * changes it.
 */
package com.cs.ess.Models;

import java.io.Serializable;

/**
 * A leave request row of GETLeaveRequestDetails. Serializable: the list goes to LeaveRequestActivity as an extra.
 */
public class LeaveRequestGetResponse implements Serializable {
    /**
     * Every field starts null and stays so unless its setter is called, so readers should expect
     * null for keys a row lacked.
     */
    String LEAVEREQUESTID;
    String FROMDATE;
    String TODATE;
    String LEAVEID;
    /**
     * Balance and day count are numbers kept as text; parse them before any arithmetic.
     */
    String LEAVEBALANCE;
    String NUMBEROFDAYS;
    /**
     * Contact details and the visa value are free text here; no type or format is enforced.
     */
    String CONTACTINFODURINGLEAVE;
    String PROVIDEVISA;
    String NOTES;
    /**
     * The alternate employee's number and name are separate fields; setting one does not touch the
     * other, so set both together.
     */
    String ALTERNATIVEEMPLOYEEPN;
    String ALTERNATIVEEMPLOYEENAME;
    /**
     * The workflow state is kept both as text and as a numeric string; nothing keeps the two in
     * step.
     */
    String WORKFLOWSTATE;
    String WORKERNAME;
    String WORKFLOWSTATENUM;
    String DEPARTMENT;
    String POSITION;
    /**
     * Who the worker reports to and that person's position, copied from the row as given.
     */
    String REPORTTOWORKER;
    String REPORTTOPOSITION;
    String REQUESTER;

    public String getLEAVEREQUESTID() {
        return LEAVEREQUESTID;
    }

    /**
     * Setters store the value as given, null included; none trims, validates or parses it.
     */
    public void setLEAVEREQUESTID(String LEAVEREQUESTID) {
        this.LEAVEREQUESTID = LEAVEREQUESTID;
    }

    public String getFROMDATE() {
        return FROMDATE;
    }

    public void setFROMDATE(String FROMDATE) {
        this.FROMDATE = FROMDATE;
    }

    public String getTODATE() {
        return TODATE;
    }

    public void setTODATE(String TODATE) {
        this.TODATE = TODATE;
    }

    public String getLEAVEID() {
        return LEAVEID;
    }

    public void setLEAVEID(String LEAVEID) {
        this.LEAVEID = LEAVEID;
    }

    public String getLEAVEBALANCE() {
        return LEAVEBALANCE;
    }

    public void setLEAVEBALANCE(String LEAVEBALANCE) {
        this.LEAVEBALANCE = LEAVEBALANCE;
    }

    public String getNUMBEROFDAYS() {
        return NUMBEROFDAYS;
    }

    public void setNUMBEROFDAYS(String NUMBEROFDAYS) {
        this.NUMBEROFDAYS = NUMBEROFDAYS;
    }

    public String getCONTACTINFODURINGLEAVE() {
        return CONTACTINFODURINGLEAVE;
    }

    public void setCONTACTINFODURINGLEAVE(String CONTACTINFODURINGLEAVE) {
        this.CONTACTINFODURINGLEAVE = CONTACTINFODURINGLEAVE;
    }

    public String getPROVIDEVISA() {
        return PROVIDEVISA;
    }

    public void setPROVIDEVISA(String PROVIDEVISA) {
        this.PROVIDEVISA = PROVIDEVISA;
    }

    public String getNOTES() {
        return NOTES;
    }

    public void setNOTES(String NOTES) {
        this.NOTES = NOTES;
    }

    public String getALTERNATIVEEMPLOYEEPN() {
        return ALTERNATIVEEMPLOYEEPN;
    }

    public void setALTERNATIVEEMPLOYEEPN(String ALTERNATIVEEMPLOYEEPN) {
        this.ALTERNATIVEEMPLOYEEPN = ALTERNATIVEEMPLOYEEPN;
    }

    public String getALTERNATIVEEMPLOYEENAME() {
        return ALTERNATIVEEMPLOYEENAME;
    }

    public void setALTERNATIVEEMPLOYEENAME(String ALTERNATIVEEMPLOYEENAME) {
        this.ALTERNATIVEEMPLOYEENAME = ALTERNATIVEEMPLOYEENAME;
    }

    public String getWORKFLOWSTATE() {
        return WORKFLOWSTATE;
    }

    public void setWORKFLOWSTATE(String WORKFLOWSTATE) {
        this.WORKFLOWSTATE = WORKFLOWSTATE;
    }

    public String getWORKERNAME() {
        return WORKERNAME;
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

    public String getREPORTTOPOSITION() {
        return REPORTTOPOSITION;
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
