package com.cs.ess.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.cs.ess.Activites.BTR_Amendment_CreateActivity;
import com.cs.ess.R;

import java.util.ArrayList;

/**
 * Lists the alternate employees' names in the rows AlternateEmpAdapter1 builds. A tap stores the
 * index in BTR_Amendment_CreateActivity.alternate_pos and calls its initView1.
 */
public class BTR_Amendment_AlternateEmpAdapter extends AlternateEmpAdapter1 {

    public BTR_Amendment_AlternateEmpAdapter(Context context, ArrayList<String> cartArryLists) {
        super(context, cartArryLists);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View rowView = super.getView(position, convertView, parent);
        rowView.findViewById(R.id.branch_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // alternate_pos is written before initView1 so that it reads the new index.
                BTR_Amendment_CreateActivity.hidden_layout.setVisibility(View.GONE);
                BTR_Amendment_CreateActivity.alternate_pos = position;
                if (context instanceof BTR_Amendment_CreateActivity) {
                    ((BTR_Amendment_CreateActivity) context).initView1();
                }
            }
        });
        return rowView;
    }
}
