package com.cs.ess.Models;

/**
 * A leave type row of GetLeaveIdDetails (also the reply type that Rest/APIInterface names; the
 * screens read the reply with org.json).
 */
public class LeaveRequestResponse {
    String LEAVEID;

    public String getLEAVEID() {
        return LEAVEID;
    }

    public void setLEAVEID(String LEAVEID) {
        this.LEAVEID = LEAVEID;
    }
}
