package com.cs.ess.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.cs.ess.Activites.BusinessTripCreateActivity;
import com.cs.ess.R;

import java.util.ArrayList;

/**
 * Lists the "Name - Code" currency labels in the rows AlternateEmpAdapter1 builds. A tap stores the
 * index in BusinessTripCreateActivity.currency_pos and calls its initView.
 */
public class CurrencyDetailsAdapter extends AlternateEmpAdapter1 {

    public CurrencyDetailsAdapter(Context context, ArrayList<String> cartArryLists) {
        super(context, cartArryLists);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View rowView = super.getView(position, convertView, parent);
        rowView.findViewById(R.id.branch_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // currency_pos is written before initView so that it reads the new index.
                BusinessTripCreateActivity.hidden_layout.setVisibility(View.GONE);
                BusinessTripCreateActivity.currency_pos = position;
                if (context instanceof BusinessTripCreateActivity) {
                    ((BusinessTripCreateActivity) context).initView();
                }
            }
        });
        return rowView;
    }
}
