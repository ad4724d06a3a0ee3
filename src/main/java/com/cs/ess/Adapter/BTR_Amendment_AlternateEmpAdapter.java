package com.cs.ess.Adapter;

import android.content.Context;
import android.view.View;

import com.cs.ess.Activites.BTR_Amendment_CreateActivity;

import java.util.ArrayList;

/**
 * Lists the alternate employees' names of the search dialog. A tap stores the index in
 * BTR_Amendment_CreateActivity.alternate_pos and calls its initView1.
 */
public class BTR_Amendment_AlternateEmpAdapter extends PopupListAdapter {

    public BTR_Amendment_AlternateEmpAdapter(Context context, ArrayList<String> cartArryLists) {
        super(context, cartArryLists);
    }

    @Override
    void picked(int position) {
        // alternate_pos is written before initView1 so that it reads the new index.
        BTR_Amendment_CreateActivity.hidden_layout.setVisibility(View.GONE);
        BTR_Amendment_CreateActivity.alternate_pos = position;
        if (context instanceof BTR_Amendment_CreateActivity) {
            ((BTR_Amendment_CreateActivity) context).initView1();
        }
    }
}
