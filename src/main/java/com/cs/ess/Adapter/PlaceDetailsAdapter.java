package com.cs.ess.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.cs.ess.Activites.BTR_DestinationActivity;
import com.cs.ess.R;

import java.util.ArrayList;

/**
 * Lists the "AIRPORT - Country" place labels in the rows AlternateEmpAdapter1 builds. A tap stores
 * the chosen text itself, not its index, with the caller's row pos, in BTR_DestinationActivity and
 * calls its initView2.
 */
public class PlaceDetailsAdapter extends AlternateEmpAdapter1 {

    private final ArrayList<String> cartArryLists;
    int pos;

    public PlaceDetailsAdapter(Context context, ArrayList<String> cartArryLists, int pos) {
        super(context, cartArryLists);
        this.cartArryLists = cartArryLists;
        this.pos = pos;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View rowView = super.getView(position, convertView, parent);
        rowView.findViewById(R.id.branch_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BTR_DestinationActivity.hidden_layout.setVisibility(View.GONE);
                BTR_DestinationActivity.place_pos = cartArryLists.get(position);
                BTR_DestinationActivity.array_list_pos = pos;
                if (context instanceof BTR_DestinationActivity) {
                    ((BTR_DestinationActivity) context).initView2();
                }
            }
        });
        return rowView;
    }
}
