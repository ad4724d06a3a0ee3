/*
 * Carries five values, three Strings, a double amount and an int percent, each behind a plain
 * getter and setter that store and return the value unchanged.
 */
package com.cs.ess.Models;

public class BenefitContractResponse {

    String Allowancededuction;
    /**
     * Primitive, so an object never given an amount reports 0.0, the same as a real zero amount;
     * PERCENT likewise reads 0 when unset.
     */
    double Amount;
    String CURRENCYCODE;
    String DESERVEDEVERY;
    int PERCENT;

    public String getDESERVEDEVERY() {
        return DESERVEDEVERY;
    }

    public void setDESERVEDEVERY(String DESERVEDEVERY) {
        this.DESERVEDEVERY = DESERVEDEVERY;
    }

    public int getPERCENT() {
        return PERCENT;
    }

    public void setPERCENT(int PERCENT) {
        this.PERCENT = PERCENT;
    }

    public String getCURRENCYCODE() {
        return CURRENCYCODE;
    }

    public void setCURRENCYCODE(String CURRENCYCODE) {
        this.CURRENCYCODE = CURRENCYCODE;
    }

    public double getAmount() {
        return Amount;
    }

    public void setAmount(double amount) {
        Amount = amount;
    }

    public String getAllowancededuction() {
        return Allowancededuction;
    }

    public void setAllowancededuction(String allowancededuction) {
        Allowancededuction = allowancededuction;
    }

}
