package com.cs.ess.Adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Holds the views of one R.layout.branch_list_child row, as AlternateEmpAdapter fills them.
 */
public class BranchListAdapter {

    public static class ViewHolder {
        TextView branch_name;
        RelativeLayout branch_layout;
        View view;
    }
}
