package com.cs.ess.Models;

/**
 * A row of GetEmployeeLoanBalanceDetails: the amount the employee may still borrow of a loan type.
 */
public class LoanBalanceDetailsResponse {
    String LoanTypeId;
    String PersonnalNumber;
    String TotalLoanBalance;

    public String getLoanTypeId() {
        return LoanTypeId;
    }

    public void setLoanTypeId(String value) {
        this.LoanTypeId = value;
    }

    public String getPersonnalNumber() {
        return PersonnalNumber;
    }

    public void setPersonnalNumber(String value) {
        this.PersonnalNumber = value;
    }

    public String getTotalLoanBalance() {
        return TotalLoanBalance;
    }

    public void setTotalLoanBalance(String value) {
        this.TotalLoanBalance = value;
    }
}
