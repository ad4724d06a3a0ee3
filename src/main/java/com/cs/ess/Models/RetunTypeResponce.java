/*
 * Carries four String values for one record through getter and setter pairs, with no logic between
 * them, and is Serializable so it can be passed on as one object.
 */
package com.cs.ess.Models;

import java.io.Serializable;

public class RetunTypeResponce implements Serializable {
    /**
     * The date and identifier fields are raw Strings; nothing here parses or checks them, and
     * unset fields stay null.
     */
    String FROMDATE;
    String TODATE;
    String LeaveType;

    String LEAVETRANSID;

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

    public String getLeaveType() {
        return LeaveType;
    }

    public void setLeaveType(String leaveType) {
        LeaveType = leaveType;
    }

    public String getLEAVETRANSID() {
        return LEAVETRANSID;
    }

    public void setLEAVETRANSID(String LEAVETRANSID) {
        this.LEAVETRANSID = LEAVETRANSID;
    }
}
