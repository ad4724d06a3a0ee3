package com.cs.ess.Adapter;

import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;

import com.cs.ess.Activites.LoanRequestReportActivity;

import java.util.ArrayList;

/**
 * Loan-request-id list of LoanRequestReportActivity's bubble: LeaveidAdapter's rows, handing the
 * pick to the loan report screen.
 */
public class LoanidAdapter extends LeaveidAdapter {

    public LoanidAdapter(Context context, ArrayList<String> cartArryLists, PopupWindow popupWindow) {
        super(context, cartArryLists, popupWindow);
    }

    @Override
    void picked(int position) {
        LoanRequestReportActivity.hidden_layout.setVisibility(View.GONE);
        LoanRequestReportActivity.permissiontype = position;
        ((LoanRequestReportActivity) context).initView();
    }
}
