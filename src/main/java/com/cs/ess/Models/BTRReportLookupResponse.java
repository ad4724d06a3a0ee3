/*
 * Holds one row of a lookup result as five String fields, a trip identifier plus start and end
 * dates and places, each read and written through a plain getter and setter pair with no checks or
 * conversion.
 */
package com.cs.ess.Models;

public class BTRReportLookupResponse {

    /**
     * Package-private with no initializer, so each field is null until its setter runs.
     */
    String BUSINESSTRIPID;
    String FromDate;
    String FromPlace;
    String ToDate;
    String ToPlace;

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

    public String getToPlace() {
        return ToPlace;
    }

    public void setToPlace(String toPlace) {
        ToPlace = toPlace;
    }

    public String getFromPlace() {
        return FromPlace;
    }

    public void setFromPlace(String fromPlace) {
        FromPlace = fromPlace;
    }

    public String getBUSINESSTRIPID() {
        return BUSINESSTRIPID;
    }

    public void setBUSINESSTRIPID(String BUSINESSTRIPID) {
        this.BUSINESSTRIPID = BUSINESSTRIPID;
    }
}
