/*
 * Holds four String values for one employee: personnel number, name, Arabic name and phone. Each
 * is stored and returned unchanged by a getter and setter pair, and an unset value reads null.
 */
package com.cs.ess.Models;

import java.io.Serializable;

/**
 * Serializable with no declared serialVersionUID, so the identifier comes from the class shape.
 */
public class EmeployeeDetailsResponce implements Serializable {

    String PERSONNELNUMBER;
    String NAME;
    String ARABICNAME;
    String PHONE;


    public String getPHONE() {
        return PHONE;
    }

    public void setPHONE(String PHONE) {
        this.PHONE = PHONE;
    }

    public String getARABICNAME() {
        return ARABICNAME;
    }

    public void setARABICNAME(String ARABICNAME) {
        this.ARABICNAME = ARABICNAME;
    }

    public String getNAME() {
        return NAME;
    }

    public void setNAME(String NAME) {
        this.NAME = NAME;
    }

    public String getPERSONNELNUMBER() {
        return PERSONNELNUMBER;
    }

    public void setPERSONNELNUMBER(String PERSONNELNUMBER) {
        this.PERSONNELNUMBER = PERSONNELNUMBER;
    }

}
