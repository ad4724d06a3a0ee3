/*
 * Holds a business trip ID, its from and to dates and a reason code, all as strings, without
 * implementing Serializable.
 */
package com.cs.ess.Models;

public class BTRAmendmentLookupResponse  {

    String BUSINESSTRIPID;
    /**
     * Dates stay as unparsed strings, so callers choose the format and check the order; nothing
     * here ensures FROMDATE precedes TODATE.
     */
    String TODATE;
    String FROMDATE;
    String REASONCODE;

    public String getTODATE() {
        return TODATE;
    }

    public void setTODATE(String TODATE) {
        this.TODATE = TODATE;
    }

    public String getFROMDATE() {
        return FROMDATE;
    }

    public void setFROMDATE(String FROMDATE) {
        this.FROMDATE = FROMDATE;
    }

    public String getBUSINESSTRIPID() {
        return BUSINESSTRIPID;
    }

    public void setBUSINESSTRIPID(String BUSINESSTRIPID) {
        this.BUSINESSTRIPID = BUSINESSTRIPID;
    }

    public String getREASONCODE() {
        return REASONCODE;
    }

    public void setREASONCODE(String REASONCODE) {
        this.REASONCODE = REASONCODE;
    }
}
