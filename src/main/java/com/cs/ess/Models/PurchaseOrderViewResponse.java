/*
 * Holds one purchase order row as plain strings, each field written and read through its own
 * setter and getter with no checks, conversion or defaults, so a field never set reads back as
 * null. Nothing here parses or joins values. A screen that shows ": 12800.00 SAR" must put
 * PurchaseTotal and CURRENCYCODE together itself.
 */
package com.cs.ess.Models;

/** A purchase order row of GETPurchaseDetails, waiting for the user's approval. */
public class PurchaseOrderViewResponse {
    /**
     * ORDERACCOUNT is the key the approval tests use to find an order again in a requester's own
     * list once it has been approved.
     */
    String ORDERACCOUNT;
    String PURCHNAME;
    String ORDERACCOUNTT;
    String VendorName;
    String PurchaseType;
    String ApprovalStatus;
    /**
     * The total is text, not a number, so "12800.00" and "12800" are different values when
     * compared. Any arithmetic needs an explicit parse that can fail on bad input.
     */
    String PurchaseTotal;
    /**
     * The currency is kept apart from PurchaseTotal, and no getter combines the two.
     */
    String CURRENCYCODE;
    String DEPARTMENT;
    String POSITION;
    String REPORTTOWORKER;
    String REPORTTOPOSITION;
    /**
     * REQUESTER holds the name of the person who raised the order, which the approver's card
     * shows, as in ": Omar Nasser".
     */
    String REQUESTER;

    public String getORDERACCOUNT() {
        return ORDERACCOUNT;
    }

    public void setORDERACCOUNT(String ORDERACCOUNT) {
        this.ORDERACCOUNT = ORDERACCOUNT;
    }

    public String getPURCHNAME() {
        return PURCHNAME;
    }

    public void setPURCHNAME(String PURCHNAME) {
        this.PURCHNAME = PURCHNAME;
    }

    public void setORDERACCOUNTT(String ORDERACCOUNTT) {
        this.ORDERACCOUNTT = ORDERACCOUNTT;
    }

    public String getVendorName() {
        return VendorName;
    }

    public void setVendorName(String VendorName) {
        this.VendorName = VendorName;
    }

    public String getPurchaseType() {
        return PurchaseType;
    }

    public void setPurchaseType(String PurchaseType) {
        this.PurchaseType = PurchaseType;
    }

    public String getApprovalStatus() {
        return ApprovalStatus;
    }

    public void setApprovalStatus(String ApprovalStatus) {
        this.ApprovalStatus = ApprovalStatus;
    }

    public String getPurchaseTotal() {
        return PurchaseTotal;
    }

    public void setPurchaseTotal(String PurchaseTotal) {
        this.PurchaseTotal = PurchaseTotal;
    }

    public String getCURRENCYCODE() {
        return CURRENCYCODE;
    }

    public void setCURRENCYCODE(String CURRENCYCODE) {
        this.CURRENCYCODE = CURRENCYCODE;
    }

    public String getDEPARTMENT() {
        return DEPARTMENT;
    }

    public void setDEPARTMENT(String DEPARTMENT) {
        this.DEPARTMENT = DEPARTMENT;
    }

    public String getPOSITION() {
        return POSITION;
    }

    public void setPOSITION(String POSITION) {
        this.POSITION = POSITION;
    }

    public String getREPORTTOWORKER() {
        return REPORTTOWORKER;
    }

    public void setREPORTTOWORKER(String REPORTTOWORKER) {
        this.REPORTTOWORKER = REPORTTOWORKER;
    }

    public void setREPORTTOPOSITION(String REPORTTOPOSITION) {
        this.REPORTTOPOSITION = REPORTTOPOSITION;
    }

    public String getREQUESTER() {
        return REQUESTER;
    }

    public void setREQUESTER(String REQUESTER) {
        this.REQUESTER = REQUESTER;
    }
}
