package com.cs.ess.Adapter;

import android.content.Context;

import com.cs.ess.Activites.ExpensesCreateNewActivity;

import java.util.ArrayList;

/**
 * Approver group list of the claim form: a click stores the row index in the host's static
 * expense_approval_pos and calls the host's initapprovalView.
 */
public class ExpenseApprovalAdapter extends PopupListAdapter {

    public ExpenseApprovalAdapter(Context context, ArrayList<String> cartArryLists) {
        super(context, cartArryLists);
    }

    @Override
    void picked(int position) {
        ExpensesCreateNewActivity.expense_approval_pos = position;
        ((ExpensesCreateNewActivity) context).initapprovalView();
    }
}
