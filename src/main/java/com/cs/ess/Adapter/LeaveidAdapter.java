package com.cs.ess.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.cs.ess.Activites.ExpenseRequestReportActivity;
import com.cs.ess.Activites.LeaveRequestReportActivity;
import com.cs.ess.R;

import java.util.ArrayList;

/**
 * Request-id list of a report screen's bubble, in AlternateEmpAdapter's rows. A tap records the
 * position in the host's permissiontype, refreshes that screen and closes the popup.
 */
public class LeaveidAdapter extends AlternateEmpAdapter {

    PopupWindow popupWindow;

    public LeaveidAdapter(Context context, ArrayList<String> cartArryLists, PopupWindow popupWindow) {
        super(context, cartArryLists);
        this.popupWindow = popupWindow;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View row = super.getView(position, convertView, parent);
        row.findViewById(R.id.branch_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                picked(position);
                popupWindow.dismiss();
            }
        });
        return row;
    }

    /** Hands the picked row to the host screen: permissiontype is set before its initView reads it. */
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
