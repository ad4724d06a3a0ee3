package com.cs.ess.Adapter;

import android.content.Context;
import android.view.View;

import com.cs.ess.Activites.BTR_DestinationActivity;

import java.util.ArrayList;

/**
 * Lists the "AIRPORT - Country" place labels of the search dialog. A tap stores the chosen text
 * itself, not its index, with the caller's row pos, in BTR_DestinationActivity and calls its
 * initView2.
 */
public class PlaceDetailsAdapter extends PopupListAdapter {

    int pos;

    public PlaceDetailsAdapter(Context context, ArrayList<String> cartArryLists, int pos) {
        super(context, cartArryLists);
        this.pos = pos;
    }

    @Override
    void picked(int position) {
        BTR_DestinationActivity.hidden_layout.setVisibility(View.GONE);
        BTR_DestinationActivity.place_pos = (String) getItem(position);
        BTR_DestinationActivity.array_list_pos = pos;
        if (context instanceof BTR_DestinationActivity) {
            ((BTR_DestinationActivity) context).initView2();
        }
    }
}
