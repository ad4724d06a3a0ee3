package com.cs.ess.Models;

/**
 * The reply of GetAlternativeEmployeeDetails; its rows under "EmployeeDetails" are the employees
 * that can stand in for the requester.
 */
public class AlternateEmpResponse {

    public static class EmployeeDetails {
        String PERSONNELNUMBER;
        String NAME;

        public String getPERSONNELNUMBER() {
            return PERSONNELNUMBER;
        }

        public void setPERSONNELNUMBER(String PERSONNELNUMBER) {
            this.PERSONNELNUMBER = PERSONNELNUMBER;
        }

        public String getNAME() {
            return NAME;
        }

        public void setNAME(String NAME) {
            this.NAME = NAME;
        }
    }
}
