/*
 * Holds three String values for one calendar entry: a transaction date, an open or closed marker
 * and a day. The getters and setters store and return them unchanged, and because they are Strings
 * their formats are whatever the sender supplied.
 */
package com.cs.ess.Models;

import java.io.Serializable;

public class CalDisableDatesResponse implements Serializable {

    String parmTransDate;
    String parmIsOpenClosed;
    String parmDay;


    public String getParmTransDate() {
        return parmTransDate;
    }

    public void setParmTransDate(String parmTransDate) {
        this.parmTransDate = parmTransDate;
    }

    public String getParmIsOpenClosed() {
        return parmIsOpenClosed;
    }

    public void setParmIsOpenClosed(String parmIsOpenClosed) {
        this.parmIsOpenClosed = parmIsOpenClosed;
    }

    public String getParmDay() {
        return parmDay;
    }

    public void setParmDay(String parmDay) {
        this.parmDay = parmDay;
    }
}
