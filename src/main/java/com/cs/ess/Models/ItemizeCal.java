package com.cs.ess.Models;

/**
 * One itemized row as the itemize screen shows it: sub-category, date, amount and currency, all
 * as text.
 */
public class ItemizeCal {

    String expense_cat;
    String trans_date;
    String trans_amount;
    String currency;

    public String getExpense_cat() {
        return expense_cat;
    }

    public void setExpense_cat(String expense_cat) {
        this.expense_cat = expense_cat;
    }

    public String getTrans_date() {
        return trans_date;
    }

    public void setTrans_date(String trans_date) {
        this.trans_date = trans_date;
    }

    public String getTrans_amount() {
        return trans_amount;
    }

    public void setTrans_amount(String trans_amount) {
        this.trans_amount = trans_amount;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }
}
