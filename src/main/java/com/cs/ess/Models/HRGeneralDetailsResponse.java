/*
 * Holds the details of one HR general request as Serializable flat text fields, each with a getter
 * and setter that store or return it unchanged. Every field is a String, including
 * WORKFLOWSTATENUM and TRANSDATE, so no number or date is parsed here, and an unset field reads
 * null. With no serialVersionUID declared, changing the field list alters the derived one and
 * blocks reading copies serialized before the change.
 */
package com.cs.ess.Models;

import java.io.Serializable;

public class HRGeneralDetailsResponse implements Serializable {
    String REQUESTER;
    String REPORTTOPOSITION;
    String REPORTTOWORKER;
    String POSITION;
    String DEPARTMENT;
    String WORKERNAME;
    String WORKFLOWSTATE;
    /**
     * This is the only mixed-case name, and its accessors follow it, so a JavaBeans introspector
     * sees the property as personnalNumber. An all-capital name such as WORKFLOWSTATE stays
     * unchanged, because a name whose first two letters are capitals is not decapitalized.
     */
    String PersonnalNumber;
    String DESCRIPTION;
    String COMMENTS;
    String TRANSDATE;
    String DAPDOCREQID;
    String DOCID;
    /**
     * Unlike the int WorkflowStatusNumber in the expense model, this state number is text. Numeric
     * comparison needs parsing, and as strings "10" sorts before "9".
     */
    String WORKFLOWSTATENUM;

    public String getWORKFLOWSTATENUM() {
        return WORKFLOWSTATENUM;
    }

    public void setWORKFLOWSTATENUM(String value) {
        this.WORKFLOWSTATENUM = value;
    }

    public String getWORKERNAME() {
        return WORKERNAME;
    }

    public void setWORKERNAME(String value) {
        this.WORKERNAME = value;
    }

    public String getREQUESTER() {
        return REQUESTER;
    }

    public void setREQUESTER(String value) {
        this.REQUESTER = value;
    }

    public String getREPORTTOPOSITION() {
        return REPORTTOPOSITION;
    }

    public void setREPORTTOPOSITION(String value) {
        this.REPORTTOPOSITION = value;
    }


    public String getREPORTTOWORKER() {
        return REPORTTOWORKER;
    }

    public void setREPORTTOWORKER(String value) {
        this.REPORTTOWORKER = value;
    }


    public String getPOSITION() {
        return POSITION;
    }

    public void setPOSITION(String value) {
        this.POSITION = value;
    }


    public String getDEPARTMENT() {
        return DEPARTMENT;
    }

    public void setDEPARTMENT(String value) {
        this.DEPARTMENT = value;
    }


    public String getWORKFLOWSTATE() {
        return WORKFLOWSTATE;
    }

    public void setWORKFLOWSTATE(String value) {
        this.WORKFLOWSTATE = value;
    }


    public String getPersonnalNumber() {
        return PersonnalNumber;
    }

    public void setPersonnalNumber(String value) {
        this.PersonnalNumber = value;
    }


    public String getDESCRIPTION() {
        return DESCRIPTION;
    }

    public void setDESCRIPTION(String value) {
        this.DESCRIPTION = value;
    }


    public String getCOMMENTS() {
        return COMMENTS;
    }

    public void setCOMMENTS(String value) {
        this.COMMENTS = value;
    }


    public String getTRANSDATE() {
        return TRANSDATE;
    }

    public void setTRANSDATE(String value) {
        this.TRANSDATE = value;
    }

    public String getDOCID() {
        return DOCID;
    }

    public void setDOCID(String value) {
        this.DOCID = value;
    }

    public String getDAPDOCREQID() {
        return DAPDOCREQID;
    }

    public void setDAPDOCREQID(String value) {
        this.DAPDOCREQID = value;
    }
}
