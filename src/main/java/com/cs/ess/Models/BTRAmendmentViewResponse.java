/*
 * Gathers everything held for one business-trip amendment: requester and reporting-line details,
 * workflow state, trip dates and reason, an advance amount and currency, an alternative employee,
 * per-destination lines and four service flags. Every member is a plain field with a getter and
 * setter. Fields are declared in several groups between the accessors, so their order follows no
 * scheme. Destination lines reuse BTRDestinationResponse, so any change there also changes this
 * type's nested content.
 */
package com.cs.ess.Models;

import java.io.Serializable;
import java.util.ArrayList;

public class BTRAmendmentViewResponse implements Serializable {
    /**
     * The getter hands back this same list, not a copy, so edits made through it change this
     * object; the list is null until set.
     */
    ArrayList<BTRDestinationResponse> Destinationlines;

    public ArrayList<BTRDestinationResponse> getDestinationlines() {
        return Destinationlines;
    }

    public void setDestinationlines(ArrayList<BTRDestinationResponse> destinationlines) {
        Destinationlines = destinationlines;
    }

    String REPORTTOPOSITION;
    String REPORTTOWORKER;
    String POSITION;
    String Requester;
    String DEPARTMENT;
    /**
     * The workflow state is held twice, as WFDUMMIESWORKFLOWSTATENUM and WFDUMMIESWORKFLOWSTATE.
     * Each is set on its own, with no check that the two agree.
     */
    String WFDUMMIESWORKFLOWSTATENUM;
    String WFDUMMIESWORKFLOWSTATE;
    String Notes;

    /**
     * Reporting-line and requester details are plain strings with no link to any other object.
     */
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

    public String getRequester() {
        return Requester;
    }

    public void setRequester(String requester) {
        this.Requester = requester;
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

    public String getNotes() {
        return Notes;
    }

    public void setNotes(String notes) {
        Notes = notes;
    }



    /**
     * Transaction date as a plain string, separate from FromDate and ToDate below.
     */
    String TransDate;

    public String getTransDate() {
        return TransDate;
    }

    public void setTransDate(String transDate) {
        TransDate = transDate;
    }

    public String getCurrencyCode() {
        return CurrencyCode;
    }

    public void setCurrencyCode(String currencyCode) {
        CurrencyCode = currencyCode;
    }

    public String getAmount() {
        return Amount;
    }

    public void setAmount(String amount) {
        Amount = amount;
    }

    public boolean getReqiureAdvances() {
        return ReqiureAdvances;
    }

    public void setReqiureAdvances(boolean reqiureAdvances) {
        ReqiureAdvances = reqiureAdvances;
    }

    public String getAirclass() {
        return Airclass;
    }

    public void setAirclass(String airclass) {
        Airclass = airclass;
    }

    /**
     * The advance flag is a primitive boolean that defaults to false, so an unset flag reads the
     * same as an explicit false. Amount and CurrencyCode are strings that stay null until set.
     */
    boolean ReqiureAdvances;
    String Amount;
    String CurrencyCode;
    String Airclass;

    public String getNumberOfDays() {
        return NumberOfDays;
    }

    public void setNumberOfDays(String numberOfDays) {
        NumberOfDays = numberOfDays;
    }

    /**
     * The day count is kept as a string, so any arithmetic on it needs parsing first.
     */
    String NumberOfDays;

    /**
     * The alternative employee is recorded by name and by a second identifier string, each set
     * independently.
     */
    public String getAlterNativeEmployeeName() {
        return AlterNativeEmployeeName;
    }

    public void setAlterNativeEmployeeName(String alterNativeEmployeeName) {
        AlterNativeEmployeeName = alterNativeEmployeeName;
    }

    public String getAlterNativeEmployeePN() {
        return AlterNativeEmployeePN;
    }

    public void setAlterNativeEmployeePN(String alterNativeEmployeePN) {
        AlterNativeEmployeePN = alterNativeEmployeePN;
    }

    public String getToDate() {
        return ToDate;
    }

    public void setToDate(String toDate) {
        ToDate = toDate;
    }

    public String getFromDate() {
        return FromDate;
    }

    public void setFromDate(String fromDate) {
        FromDate = fromDate;
    }

    public String getReasonCode() {
        return ReasonCode;
    }

    public void setReasonCode(String reasonCode) {
        ReasonCode = reasonCode;
    }

    public String getBusinessTripAmendmentId() {
        return BusinessTripAmendmentId;
    }

    public void setBusinessTripAmendmentId(String businessTripAmendmentId) {
        BusinessTripAmendmentId = businessTripAmendmentId;
    }

    public String getBusinessTripId() {
        return BusinessTripId;
    }

    public void setBusinessTripId(String businessTripId) {
        BusinessTripId = businessTripId;
    }

    /**
     * FromDate and ToDate are unparsed strings, and nothing here checks their format or that
     * FromDate comes first. BusinessTripAmendmentId and BusinessTripId are separate fields, so
     * both the amendment and the trip it changes are tracked.
     */
    String ToDate;
    String FromDate;
    String ReasonCode;
    String AlterNativeEmployeeName;
    String AlterNativeEmployeePN;
    String BusinessTripAmendmentId;
    String BusinessTripId;

    /**
     * Service flags use an is prefix, unlike getReqiureAdvances above; check the exact accessor
     * name when wiring a new caller.
     */
    public boolean isAccomadation() {
        return accomadation;
    }

    public void setAccomadation(boolean accomadation) {
        this.accomadation = accomadation;
    }

    public boolean isRentacar() {
        return rentacar;
    }

    public void setRentacar(boolean rentacar) {
        this.rentacar = rentacar;
    }

    public boolean isTicket() {
        return ticket;
    }

    public void setTicket(boolean ticket) {
        this.ticket = ticket;
    }

    public boolean isVisa() {
        return visa;
    }

    public void setVisa(boolean visa) {
        this.visa = visa;
    }

    /**
     * The explicit false initialisers match Java's default for boolean fields, so behaviour is
     * unchanged without them.
     */
    boolean accomadation = false;
    boolean rentacar = false;
    boolean ticket = false;
    boolean visa = false;
    boolean req_advance = false;
}
