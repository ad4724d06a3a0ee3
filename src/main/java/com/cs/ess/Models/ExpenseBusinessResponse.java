/*
 * Holds a trip identifier with its from and to dates as three Strings, stored and returned
 * unchanged; nothing checks the date format or that FromDate comes before ToDate.
 */
package com.cs.ess.Models;

public class ExpenseBusinessResponse {

    String BusinessTripId;
    String FromDate;
    String ToDate;

    public String getBusinessTripId() {
        return BusinessTripId;
    }

    public void setBusinessTripId(String businessTripId) {
        BusinessTripId = businessTripId;
    }

    public String getFromDate() {
        return FromDate;
    }

    public void setFromDate(String fromDate) {
        FromDate = fromDate;
    }

    public String getToDate() {
        return ToDate;
    }

    public void setToDate(String toDate) {
        ToDate = toDate;
    }

}
