/*
 * Holds one leave balance keyed by leave type and person as three String fields with plain
 * accessors. It matches HourlyPermissionResponce in shape, but it is not Serializable and names
 * its type field LeaveTypeId.
 */
package com.cs.ess.Models;

public class LeaveBalanceResponse {
    String LeaveTypeId;
    String PersonnalNumber;
    String TotalleaveBalance;

    public String getTotalleaveBalance() {
        return TotalleaveBalance;
    }

    public void setTotalleaveBalance(String value) {
        this.TotalleaveBalance = value;
    }

    public String getPersonnalNumber() {
        return PersonnalNumber;
    }

    public void setPersonnalNumber(String value) {
        this.PersonnalNumber = value;
    }


    public String getLeaveTypeId() {
        return LeaveTypeId;
    }

    public void setLeaveTypeId(String value) {
        this.LeaveTypeId = value;
    }

}
