package com.cs.ess.Adapter;

import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;

import com.cs.ess.Activites.ExpenseRequestReportActivity;
import com.cs.ess.Activites.LeaveRequestReportActivity;

import java.util.ArrayList;

/**
 * Request-id list of a report screen's bubble. A tap records the position in the host's
 * permissiontype, refreshes that screen and closes the popup.
 */
public class LeaveidAdapter extends PopupListAdapter {

    public LeaveidAdapter(Context context, ArrayList<String> cartArryLists, PopupWindow popupWindow) {
        super(context, cartArryLists, popupWindow);
    }

    /** Hands the picked row to the host screen: permissiontype is set before its initView reads it. */
    @Override
    void picked(int position) {
        if (context instanceof LeaveRequestReportActivity) {
            LeaveRequestReportActivity.hidden_layout.setVisibility(View.GONE);
            LeaveRequestReportActivity.permissiontype = position;
            ((LeaveRequestReportActivity) context).initView();
        }
        if (context instanceof ExpenseRequestReportActivity) {
            ExpenseRequestReportActivity.hidden_layout.setVisibility(View.GONE);
            ExpenseRequestReportActivity.permissiontype = position;
            ((ExpenseRequestReportActivity) context).initView();
        }
    }
}
