/*
 * Gathers the details of one business trip request: identifier, dates, reason code, alternative
 * employee, an amount and currency, requester and reporting chain, workflow state, a list of
 * destination lines, and a group of boolean flags. Nearly every value is a String, so dates, day
 * counts and amounts arrive and leave as text, and any parsing or formatting happens in the
 * callers. The getters and setters only store and return references; nothing validates one field
 * or links it to another.
 */
package com.cs.ess.Models;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Implements Serializable without a serialVersionUID, so the JVM derives one from the class
 * layout, and adding, removing or retyping a field changes it.
 */
public class BusinessTripDetatilsResponse implements Serializable {

    String BusinessTripId;
    String FromDate;
    String ToDate;
    String ReasonCode;
    String AlterNativeEmployeePN;
    String AlterNativeEmployeeName;
    /**
     * Held as text, not a number; nothing here checks it against FromDate and ToDate.
     */
    String NumberOfDays;
    /**
     * Primitive, so it reads false until set; this class does not tie it to req_advance below, and
     * each is set on its own.
     */
    boolean ReqiureAdvances;
    /**
     * A String, so decimal separators and precision stay as supplied, and arithmetic needs the
     * caller to parse it first.
     */
    String Amount;
    String CurrencyCode;
    String TransDate;
    String Notes;
    String Requester;
    String REPORTTOPOSITION;
    String REPORTTOWORKER;
    String POSITION;
    String DEPARTMENT;
    String Airclass;
    String WFDUMMIESWORKFLOWSTATENUM;
    String WFDUMMIESWORKFLOWSTATE;

    /**
     * Null until setDestinationlines runs; the getter hands back this same list, so changes a
     * caller makes to it change this object too.
     */
    ArrayList<BTRDestinationResponse> Destinationlines;


    public ArrayList<BTRDestinationResponse> getDestinationlines() {
        return Destinationlines;
    }

    /**
     * Stores the caller's list itself rather than a copy, so the caller and this object share it
     * afterwards.
     */
    public void setDestinationlines(ArrayList<BTRDestinationResponse> destinationlines) {
        Destinationlines = destinationlines;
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

    public String getRequester() {
        return Requester;
    }

    public void setRequester(String requester) {
        Requester = requester;
    }

    public String getNotes() {
        return Notes;
    }

    public void setNotes(String notes) {
        Notes = notes;
    }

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

    /**
     * Uses the get prefix for a boolean instead of is; the JavaBeans introspection rules accept
     * either prefix for boolean properties, so both spellings resolve to the same property.
     */
    public boolean getReqiureAdvances() {
        return ReqiureAdvances;
    }

    public void setReqiureAdvances(boolean reqiureAdvances) {
        ReqiureAdvances = reqiureAdvances;
    }

    public String getNumberOfDays() {
        return NumberOfDays;
    }

    public void setNumberOfDays(String numberOfDays) {
        NumberOfDays = numberOfDays;
    }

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

    public String getBusinessTripId() {
        return BusinessTripId;
    }

    public void setBusinessTripId(String businessTripId) {
        BusinessTripId = businessTripId;
    }

    public String getAirclass() {
        return Airclass;
    }

    public void setAirclass(String airclass) {
        Airclass = airclass;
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

    //ticket info
    boolean accomadation = false;
    /**
     * The explicit false initializers match Java's default for boolean fields, so every flag in
     * this group, accomadation through req_advance, reads false on a new object until something
     * changes it.
     */
    boolean rentacar = false;
    boolean ticket = false;
    boolean visa = false;
    boolean req_advance = false;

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

}
