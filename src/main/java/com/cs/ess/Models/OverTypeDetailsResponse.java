package com.cs.ess.Models;

/**
 * The reply of GetOvertimeTypeDetails; its rows under "GetLeaveIdDetails" are the overtime types.
 */
public class OverTypeDetailsResponse {

    public static class GetLeaveIdDetails {
        String OVERTIMETYPE;
        String DESCRIPTION;

        public String getOVERTIMETYPE() {
            return OVERTIMETYPE;
        }

        public void setOVERTIMETYPE(String OVERTIMETYPE) {
            this.OVERTIMETYPE = OVERTIMETYPE;
        }

        public void setDESCRIPTION(String DESCRIPTION) {
            this.DESCRIPTION = DESCRIPTION;
        }
    }
}
