/*
 * Pairs a payment method with a FromCustOrWork value as two plain strings; each accessor reads or
 * assigns only its own field.
 */
package com.cs.ess.Models;

public class ExpensePaymentResponse {
    String PayMethod;
    String FromCustOrWork;

    public String getPayMethod() {
        return PayMethod;
    }

    public void setPayMethod(String payMethod) {
        PayMethod = payMethod;
    }

    public String getFromCustOrWork() {
        return FromCustOrWork;
    }

    public void setFromCustOrWork(String fromCustOrWork) {
        FromCustOrWork = fromCustOrWork;
    }


}
