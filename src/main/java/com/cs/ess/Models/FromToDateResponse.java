package com.cs.ess.Models;

/**
 * A business trip's from and to dates, as the trip list copies them from each request.
 */
public class FromToDateResponse {

    String FromDate;
    String ToDate;

    public void setFromDate(String fromDate) {
        FromDate = fromDate;
    }

    public void setToDate(String toDate) {
        ToDate = toDate;
    }
}
