/*
 * Holds one itemized expense row as six descriptive String fields plus two record identifiers,
 * with a plain getter and setter for each and no checks; unset fields read null.
 */
package com.cs.ess.Models;

public class ItemizeViewData {
    /**
     * The snake_case names carry into the accessor names, so callers use getCost_type and
     * setCost_type.
     */
    String cost_type;
    String descript;
    String receipt_no;
    String paymethod;
    String additional_info;
    String exp_no;

    public String getCost_type() {
        return cost_type;
    }

    public void setCost_type(String cost_type) {
        this.cost_type = cost_type;
    }

    public String getDescript() {
        return descript;
    }

    public void setDescript(String descript) {
        this.descript = descript;
    }

    public String getReceipt_no() {
        return receipt_no;
    }

    public void setReceipt_no(String receipt_no) {
        this.receipt_no = receipt_no;
    }

    public String getPaymethod() {
        return paymethod;
    }

    public void setPaymethod(String paymethod) {
        this.paymethod = paymethod;
    }

    public String getAdditional_info() {
        return additional_info;
    }

    public void setAdditional_info(String additional_info) {
        this.additional_info = additional_info;
    }

    public String getExp_no() {
        return exp_no;
    }

    public void setExp_no(String exp_no) {
        this.exp_no = exp_no;
    }

    public String getParent_recid() {
        return parent_recid;
    }

    public void setParent_recid(String parent_recid) {
        this.parent_recid = parent_recid;
    }

    public String getRec_id() {
        return rec_id;
    }

    public void setRec_id(String rec_id) {
        this.rec_id = rec_id;
    }

    /**
     * Declared after the accessors that use them. Java allows this because a field's scope is the
     * whole class body, so moving these lines changes nothing.
     */
    String parent_recid;
    String rec_id;
}
