package com.cs.ess.Adapter;

import android.content.Context;

import com.cs.ess.Activites.ExpensesCreateNewActivity;

import java.util.ArrayList;

/**
 * Expense category list of the claim form. A click stores the category's text in the host's static
 * expensecattype_pos (the search dialog filters the list in place, so an index would not last) and
 * calls the host's initView2.
 */
public class ExpenseCatTypeAdapter extends PopupListAdapter {

    public ExpenseCatTypeAdapter(Context context, ArrayList<String> cartArryLists) {
        super(context, cartArryLists);
    }

    @Override
    void picked(int position) {
        ExpensesCreateNewActivity.expensecattype_pos = (String) getItem(position);
        ((ExpensesCreateNewActivity) context).initView2();
    }
}
