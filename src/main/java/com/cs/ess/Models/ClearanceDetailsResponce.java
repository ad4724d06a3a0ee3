/*
 * Carries one clearance record for a worker as thirty-one String fields: identity and names,
 * department and reporting line, the transaction id, date, type and workflow state, posting and
 * payment status, and a set of fields named for amounts and counts. Every field is a String,
 * including the ones whose names suggest amounts, day counts or status, so nothing here parses,
 * validates or relates values, and callers must convert them. Each field has one getter and one
 * setter that store and return the reference as given, and an unset field reads null.
 */
package com.cs.ess.Models;

import java.io.Serializable;

/**
 * Serializable with no declared serialVersionUID, so the JVM computes one from the field list, and
 * editing the fields changes the stream format.
 */
public class ClearanceDetailsResponce implements Serializable {
    String WORKERNAME;
    String DEPARTMENT;
    String POSITION;
    String REPORTTOWORKER;
    String REPORTTOPOSITION;
    String REQUESTER;
    /**
     * The class defines no equals or hashCode, so two objects holding the same EOSTRANSID compare
     * unequal and act as distinct keys in hash collections.
     */
    String EOSTRANSID;
    /**
     * A date kept as text; any ordering or arithmetic needs the caller to parse it in the sender's
     * format first.
     */
    String TRANSDATE;
    /**
     * This text state and WORKFLOWSTATENUM further down are set separately, so nothing keeps the
     * two in agreement.
     */
    String WORKFLOWSTATE;
    String EOSTRANSTYPE;
    /**
     * POSTED and PAID are Strings rather than booleans, so the values they hold and how to read
     * them are set by the data source, not by this class.
     */
    String POSTED;
    String PAID;
    String EOSCOMPENSATION;
    String TICKETPAYMENTMETHOD;
    /**
     * The TXL fields and the UNPAID fields that follow are text even where their names suggest
     * counts or amounts; summing them means parsing each one and deciding what a null or empty
     * value counts as.
     */
    String TXLADVANCEHOUSING;
    String TXLEXPENSES;
    String TXLGRATUITY;
    String UNPAIDLASTWORKINGDAYS;
    String UNPAIDLEAVENUMBEROFDAYS;
    String UNPAIDLOANS;
    String UNPAIDNOTICEPERIOD;
    String UNPAIDSALARIES;
    String UNPAIDTICKETS;
    /**
     * UNPAIDTICKETS and UNPAIDTICKETSAMOUNT are separate fields with no link in code, so updating
     * one leaves the other as it was.
     */
    String UNPAIDTICKETSAMOUNT;
    String UNPAIDVACATIONS;
    String WORKFLOWSTATENUM;
    String DATAAREAID;
    /**
     * PERSONNELNUMBER, NAME and ARABICNAME sit apart from WORKERNAME at the top; each is stored on
     * its own, and none is derived from another.
     */
    String PERSONNELNUMBER;
    String NAME;
    String ARABICNAME;
    String NOTES;


    /**
     * Accessors follow the field names exactly, upper case included, so getNOTES and setNOTES map
     * to the property NOTES under the JavaBeans naming rules, where a name whose first two letters
     * are capitals stays unchanged.
     */
    public String getNOTES() {
        return NOTES;
    }

    public void setNOTES(String NOTES) {
        this.NOTES = NOTES;
    }

    public String getARABICNAME() {
        return ARABICNAME;
    }

    public void setARABICNAME(String ARABICNAME) {
        this.ARABICNAME = ARABICNAME;
    }

    public String getNAME() {
        return NAME;
    }

    public void setNAME(String NAME) {
        this.NAME = NAME;
    }

    public String getPERSONNELNUMBER() {
        return PERSONNELNUMBER;
    }

    public void setPERSONNELNUMBER(String PERSONNELNUMBER) {
        this.PERSONNELNUMBER = PERSONNELNUMBER;
    }

    public String getDATAAREAID() {
        return DATAAREAID;
    }

    public void setDATAAREAID(String DATAAREAID) {
        this.DATAAREAID = DATAAREAID;
    }

    public String getWORKFLOWSTATENUM() {
        return WORKFLOWSTATENUM;
    }

    public void setWORKFLOWSTATENUM(String WORKFLOWSTATENUM) {
        this.WORKFLOWSTATENUM = WORKFLOWSTATENUM;
    }

    /**
     * Like every getter here, it returns the stored reference with no trimming or default, so a
     * null from the source stays null.
     */
    public String getUNPAIDVACATIONS() {
        return UNPAIDVACATIONS;
    }

    public void setUNPAIDVACATIONS(String UNPAIDVACATIONS) {
        this.UNPAIDVACATIONS = UNPAIDVACATIONS;
    }

    public String getUNPAIDTICKETSAMOUNT() {
        return UNPAIDTICKETSAMOUNT;
    }

    public void setUNPAIDTICKETSAMOUNT(String UNPAIDTICKETSAMOUNT) {
        this.UNPAIDTICKETSAMOUNT = UNPAIDTICKETSAMOUNT;
    }

    public String getUNPAIDTICKETS() {
        return UNPAIDTICKETS;
    }

    public void setUNPAIDTICKETS(String UNPAIDTICKETS) {
        this.UNPAIDTICKETS = UNPAIDTICKETS;
    }

    public String getUNPAIDSALARIES() {
        return UNPAIDSALARIES;
    }

    public void setUNPAIDSALARIES(String UNPAIDSALARIES) {
        this.UNPAIDSALARIES = UNPAIDSALARIES;
    }

    public String getUNPAIDNOTICEPERIOD() {
        return UNPAIDNOTICEPERIOD;
    }

    public void setUNPAIDNOTICEPERIOD(String UNPAIDNOTICEPERIOD) {
        this.UNPAIDNOTICEPERIOD = UNPAIDNOTICEPERIOD;
    }

    public String getUNPAIDLOANS() {
        return UNPAIDLOANS;
    }

    public void setUNPAIDLOANS(String UNPAIDLOANS) {
        this.UNPAIDLOANS = UNPAIDLOANS;
    }

    public String getUNPAIDLEAVENUMBEROFDAYS() {
        return UNPAIDLEAVENUMBEROFDAYS;
    }

    public void setUNPAIDLEAVENUMBEROFDAYS(String UNPAIDLEAVENUMBEROFDAYS) {
        this.UNPAIDLEAVENUMBEROFDAYS = UNPAIDLEAVENUMBEROFDAYS;
    }

    public String getUNPAIDLASTWORKINGDAYS() {
        return UNPAIDLASTWORKINGDAYS;
    }

    public void setUNPAIDLASTWORKINGDAYS(String UNPAIDLASTWORKINGDAYS) {
        this.UNPAIDLASTWORKINGDAYS = UNPAIDLASTWORKINGDAYS;
    }

    public String getTXLGRATUITY() {
        return TXLGRATUITY;
    }

    public void setTXLGRATUITY(String TXLGRATUITY) {
        this.TXLGRATUITY = TXLGRATUITY;
    }

    public String getTXLEXPENSES() {
        return TXLEXPENSES;
    }

    public void setTXLEXPENSES(String TXLEXPENSES) {
        this.TXLEXPENSES = TXLEXPENSES;
    }

    public String getTXLADVANCEHOUSING() {
        return TXLADVANCEHOUSING;
    }

    public void setTXLADVANCEHOUSING(String TXLADVANCEHOUSING) {
        this.TXLADVANCEHOUSING = TXLADVANCEHOUSING;
    }

    public String getTICKETPAYMENTMETHOD() {
        return TICKETPAYMENTMETHOD;
    }

    public void setTICKETPAYMENTMETHOD(String TICKETPAYMENTMETHOD) {
        this.TICKETPAYMENTMETHOD = TICKETPAYMENTMETHOD;
    }

    public String getEOSCOMPENSATION() {
        return EOSCOMPENSATION;
    }

    public void setEOSCOMPENSATION(String EOSCOMPENSATION) {
        this.EOSCOMPENSATION = EOSCOMPENSATION;
    }

    public String getPAID() {
        return PAID;
    }

    public void setPAID(String PAID) {
        this.PAID = PAID;
    }

    public String getPOSTED() {
        return POSTED;
    }

    public void setPOSTED(String POSTED) {
        this.POSTED = POSTED;
    }

    public String getEOSTRANSTYPE() {
        return EOSTRANSTYPE;
    }

    public void setEOSTRANSTYPE(String EOSTRANSTYPE) {
        this.EOSTRANSTYPE = EOSTRANSTYPE;
    }

    public String getWORKFLOWSTATE() {
        return WORKFLOWSTATE;
    }

    public void setWORKFLOWSTATE(String WORKFLOWSTATE) {
        this.WORKFLOWSTATE = WORKFLOWSTATE;
    }

    public String getTRANSDATE() {
        return TRANSDATE;
    }

    public void setTRANSDATE(String TRANSDATE) {
        this.TRANSDATE = TRANSDATE;
    }

    public String getEOSTRANSID() {
        return EOSTRANSID;
    }

    public void setEOSTRANSID(String EOSTRANSID) {
        this.EOSTRANSID = EOSTRANSID;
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

    public String getWORKERNAME() {
        return WORKERNAME;
    }

    public void setWORKERNAME(String WORKERNAME) {
        this.WORKERNAME = WORKERNAME;
    }
}
