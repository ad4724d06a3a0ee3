package com.cs.ess.Models;

/**
 * One row of GetOutstandingLoanReportLookup: a subordinate's name and personnel number, the list
 * the three manager reports pick from.
 */
public class MssOustandingdropResponce {
    String Name;
    String PERSONNELNUMBER;

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public String getPERSONNELNUMBER() {
        return PERSONNELNUMBER;
    }

    public void setPERSONNELNUMBER(String PERSONNELNUMBER) {
        this.PERSONNELNUMBER = PERSONNELNUMBER;
    }
}
