package com.cs.ess.Models;

/**
 * One row of a report's request-id lookup: GetLeaveRequestLookup's leave request id and leave type,
 * or, in the expense report, the expense application id kept in LEAVEID.
 */
public class LeaveRequestReportResponce {
    String LEAVEID;
    String LEAVEREQUESTID;

    public String getLEAVEID() {
        return LEAVEID;
    }

    public void setLEAVEID(String LEAVEID) {
        this.LEAVEID = LEAVEID;
    }

    public String getLEAVEREQUESTID() {
        return LEAVEREQUESTID;
    }

    public void setLEAVEREQUESTID(String LEAVEREQUESTID) {
        this.LEAVEREQUESTID = LEAVEREQUESTID;
    }
}
