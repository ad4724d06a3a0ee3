package com.cs.ess.Adapter;

import android.content.Context;
import android.view.View;

import com.cs.ess.Activites.BusinessTripCreateActivity;

import java.util.ArrayList;

/**
 * Lists the "Name - Code" currency labels of the search dialog. A tap stores the index in
 * BusinessTripCreateActivity.currency_pos and calls its initView.
 */
public class CurrencyDetailsAdapter extends PopupListAdapter {

    public CurrencyDetailsAdapter(Context context, ArrayList<String> cartArryLists) {
        super(context, cartArryLists);
    }

    @Override
    void picked(int position) {
        // currency_pos is written before initView so that it reads the new index.
        BusinessTripCreateActivity.hidden_layout.setVisibility(View.GONE);
        BusinessTripCreateActivity.currency_pos = position;
        if (context instanceof BusinessTripCreateActivity) {
            ((BusinessTripCreateActivity) context).initView();
        }
    }
}
