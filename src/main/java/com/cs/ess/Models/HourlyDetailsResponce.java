/*
 * Holds the details of one hourly leave request as Serializable text fields: who asked and their
 * position, the workflow state, the time span with its hour count, and the leave balance. Each
 * getter and setter returns or stores one field unchanged, so no value is parsed, computed or
 * checked here. With no serialVersionUID declared, editing the field list changes the derived one
 * and prevents reading older serialized copies.
 */
package com.cs.ess.Models;

import java.io.Serializable;

/**
 * The getters mirror the upper-case field names. A JavaBeans introspector keeps property names
 * such as WORKERNAME unchanged, since a name whose first two letters are capitals is not
 * decapitalized.
 */
public class HourlyDetailsResponce implements Serializable {
    String WORKERNAME;
    String REQUESTER;
    String REPORTTOPOSITION;
    String REPORTTOWORKER;
    String POSITION;
    String DEPARTMENT;
    String WORKFLOWSTATE;
    String WORKFLOWSTATENUM;
    /**
     * The balance is text, so arithmetic on it needs parsing: Double.parseDouble("2.5") gives 2.5,
     * while an unset field is null and makes that call throw NullPointerException.
     */
    String TXLLEAVEBALANCEREAL;
    /**
     * Stored as text and not derived from FROMTIME and TOTIME, and setting the times leaves it
     * unchanged, so the three can disagree unless the caller sets them together.
     */
    String NUMOFHOURS;
    String TOTIME;
    String FROMTIME;
    String TRANSDATE;
    String DESCRIPTION;
    String PERMISSIONLEAVETYPE;
    String DAPABSENCETRANSTYPE;
    String DAPABSENCETRANS;

    public String getWORKERNAME() {
        return WORKERNAME;
    }

    public void setWORKERNAME(String value) {
        this.WORKERNAME = value;
    }

    public String getREQUESTER() {
        return REQUESTER;
    }

    public void setREQUESTER(String value) {
        this.REQUESTER = value;
    }

    public String getREPORTTOPOSITION() {
        return REPORTTOPOSITION;
    }

    public void setREPORTTOPOSITION(String value) {
        this.REPORTTOPOSITION = value;
    }


    public String getREPORTTOWORKER() {
        return REPORTTOWORKER;
    }

    public void setREPORTTOWORKER(String value) {
        this.REPORTTOWORKER = value;
    }


    public String getPOSITION() {
        return POSITION;
    }

    public void setPOSITION(String value) {
        this.POSITION = value;
    }


    public String getDEPARTMENT() {
        return DEPARTMENT;
    }

    public void setDEPARTMENT(String value) {
        this.DEPARTMENT = value;
    }


    public String getWORKFLOWSTATENUM() {
        return WORKFLOWSTATENUM;
    }

    public void setWORKFLOWSTATENUM(String value) {
        this.WORKFLOWSTATENUM = value;
    }


    public String getWORKFLOWSTATE() {
        return WORKFLOWSTATE;
    }

    public void setWORKFLOWSTATE(String value) {
        this.WORKFLOWSTATE = value;
    }


    public String getTXLLEAVEBALANCEREAL() {
        return TXLLEAVEBALANCEREAL;
    }

    public void setTXLLEAVEBALANCEREAL(String value) {
        this.TXLLEAVEBALANCEREAL = value;
    }


    public String getNUMOFHOURS() {
        return NUMOFHOURS;
    }

    public void setNUMOFHOURS(String value) {
        this.NUMOFHOURS = value;
    }


    public String getTOTIME() {
        return TOTIME;
    }

    public void setTOTIME(String value) {
        this.TOTIME = value;
    }


    public String getFROMTIME() {
        return FROMTIME;
    }

    public void setFROMTIME(String value) {
        this.FROMTIME = value;
    }


    public String getTRANSDATE() {
        return TRANSDATE;
    }

    public void setTRANSDATE(String value) {
        this.TRANSDATE = value;
    }


    public String getDESCRIPTION() {
        return DESCRIPTION;
    }

    public void setDESCRIPTION(String value) {
        this.DESCRIPTION = value;
    }


    public String getPERMISSIONLEAVETYPE() {
        return PERMISSIONLEAVETYPE;
    }

    public void setPERMISSIONLEAVETYPE(String value) {
        this.PERMISSIONLEAVETYPE = value;
    }


    public String getDAPABSENCETRANSTYPE() {
        return DAPABSENCETRANSTYPE;
    }

    public void setDAPABSENCETRANSTYPE(String value) {
        this.DAPABSENCETRANSTYPE = value;
    }


    public String getDAPABSENCETRANS() {
        return DAPABSENCETRANS;
    }

    public void setDAPABSENCETRANS(String value) {
        this.DAPABSENCETRANS = value;
    }

}
