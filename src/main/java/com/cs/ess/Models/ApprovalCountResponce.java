/*
 * Holds one string value per request category, such as clearance, purchase order, leave, overtime,
 * loan and expense. Each value has a plain getter and setter, and no logic links the values to one
 * another.
 */
package com.cs.ess.Models;

import java.io.Serializable;

/**
 * Implements Serializable without a serialVersionUID, so the JVM derives one from the class shape;
 * adding, removing or retyping a field makes earlier serialized forms fail to load.
 */
public class ApprovalCountResponce implements Serializable {
    String ClearanceRequest;

    public String getClearanceRequest() {
        return ClearanceRequest;
    }

    public void setClearanceRequest(String clearanceRequest) {
        ClearanceRequest = clearanceRequest;
    }

    String PurchaseOrderRequest;

    public String getPurchaseOrderRequest() {
        return PurchaseOrderRequest;
    }

    public void setPurchaseOrderRequest(String purchaseOrderRequest) {
        PurchaseOrderRequest = purchaseOrderRequest;
    }

    String HRGeneralRequest;

    public String getHRGeneralRequest() {
        return HRGeneralRequest;
    }

    public void setHRGeneralRequest(String HRGeneralRequest) {
        this.HRGeneralRequest = HRGeneralRequest;
    }

    String ReturnDateRequest;

    public String getReturnDateRequest() {
        return ReturnDateRequest;
    }

    public void setReturnDateRequest(String returnDateRequest) {
        ReturnDateRequest = returnDateRequest;
    }

    String HourlyLeaveRequest;

    public String getHourlyLeaveRequest() {
        return HourlyLeaveRequest;
    }

    public void setHourlyLeaveRequest(String hourlyLeaveRequest) {
        HourlyLeaveRequest = hourlyLeaveRequest;
    }

    String EOSRequest;

    public String getEOSRequest() {
        return EOSRequest;
    }

    public void setEOSRequest(String EOSRequest) {
        this.EOSRequest = EOSRequest;
    }

    String OvertimeRequest;

    public String getOvertimeRequest() {
        return OvertimeRequest;
    }

    public void setOvertimeRequest(String overtimeRequest) {
        OvertimeRequest = overtimeRequest;
    }

    String LoanRequest;

    public String getLoanRequest() {
        return LoanRequest;
    }

    public void setLoanRequest(String loanRequest) {
        LoanRequest = loanRequest;
    }

    /**
     * Values are strings, not numbers: a caller that shows or adds them must parse each one and
     * cope with null for any field never set.
     */
    String LeaveRequest;

    public String getLeaveRequest() {
        return LeaveRequest;
    }

    public void setLeaveRequest(String leaveRequest) {
        LeaveRequest = leaveRequest;
    }

    String BTRRequest;

    public String getBTRRequest() {
        return BTRRequest;
    }

    public void setBTRRequest(String BTRRequest) {
        this.BTRRequest = BTRRequest;
    }

    String BTRAmendmentRequest;

    public String getBTRAmendmentRequest() {
        return BTRAmendmentRequest;
    }

    public void setBTRAmendmentRequest(String BTRAmendmentRequest) {
        this.BTRAmendmentRequest = BTRAmendmentRequest;
    }

    /**
     * This is the last of twelve category fields. A new category needs its own field, getter and
     * setter, since nothing iterates over them.
     */
    String ExpenseRequest;

    public String getExpenseRequest() {
        return ExpenseRequest;
    }

    public void setExpenseRequest(String expenseRequest) {
        ExpenseRequest = expenseRequest;
    }
}
