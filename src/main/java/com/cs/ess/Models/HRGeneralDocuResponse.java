/*
 * Holds one document entry as three String fields, a description and two identifiers, each read
 * and written unchanged through its getter and setter; unset fields read null.
 */
package com.cs.ess.Models;

public class HRGeneralDocuResponse {
    String DESCRIPTION;
    String DOCTYPEID;
    String DOCID;

    public String getDESCRIPTION() {
        return DESCRIPTION;
    }

    public void setDESCRIPTION(String value) {
        this.DESCRIPTION = value;
    }

    public String getDOCTYPEID() {
        return DOCTYPEID;
    }

    public void setDOCTYPEID(String value) {
        this.DOCTYPEID = value;
    }

    public String getDOCID() {
        return DOCID;
    }

    public void setDOCID(String value) {
        this.DOCID = value;
    }
}
