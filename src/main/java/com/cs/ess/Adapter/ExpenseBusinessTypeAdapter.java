package com.cs.ess.Adapter;

import android.content.Context;

import com.cs.ess.Activites.ExpensesCreateNewActivity;

import java.util.ArrayList;

/**
 * Business trip list of the claim form: a click stores the row index in the host's static
 * expensebusinesstype_pos and calls the host's initView1.
 */
public class ExpenseBusinessTypeAdapter extends PopupListAdapter {

    public ExpenseBusinessTypeAdapter(Context context, ArrayList<String> cartArryLists) {
        super(context, cartArryLists);
    }

    @Override
    void picked(int position) {
        ExpensesCreateNewActivity.expensebusinesstype_pos = position;
        ((ExpensesCreateNewActivity) context).initView1();
    }
}
