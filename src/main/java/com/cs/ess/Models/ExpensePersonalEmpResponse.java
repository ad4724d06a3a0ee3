/*
 * Holds an employee's identity and placement details as six strings, each written through a
 * setter; fields left unset stay null.
 */
package com.cs.ess.Models;

public class ExpensePersonalEmpResponse {

    String UserId;
    String EmployeeNumber;
    String EmployeeName;
    String EmployeeDepartment;
    String EmployeePosition;
    /**
     * Has a setter but no getter, so outside this package a stored branch cannot be read back
     * through this class.
     */
    String EmployeeBranch;

    /**
     * Getters return the field as stored, so a value never set comes back as null.
     */
    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }

    public String getEmployeeNumber() {
        return EmployeeNumber;
    }

    public void setEmployeeNumber(String employeeNumber) {
        EmployeeNumber = employeeNumber;
    }

    public String getEmployeeName() {
        return EmployeeName;
    }

    public void setEmployeeName(String employeeName) {
        EmployeeName = employeeName;
    }

    public String getEmployeeDepartment() {
        return EmployeeDepartment;
    }

    public void setEmployeeDepartment(String employeeDepartment) {
        EmployeeDepartment = employeeDepartment;
    }

    public String getEmployeePosition() {
        return EmployeePosition;
    }

    public void setEmployeePosition(String employeePosition) {
        EmployeePosition = employeePosition;
    }

    public void setEmployeeBranch(String employeeBranch) {
        EmployeeBranch = employeeBranch;
    }
}
