/*
 * Holds one leave balance for a person and permission type as three Serializable String fields,
 * each stored and returned unchanged. The balance is text, so arithmetic on it needs parsing
 * first.
 */
package com.cs.ess.Models;

import java.io.Serializable;

public class HourlyPermissionResponce implements Serializable {

    String PersonnalNumber;
    String PermissionTypeId;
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


    public String getPermissionTypeId() {
        return PermissionTypeId;
    }

    public void setPermissionTypeId(String value) {
        this.PermissionTypeId = value;
    }
}
