package com.cs.ess.Adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.cs.ess.Activites.EOSRequestActivity2;

import java.util.ArrayList;

/**
 * The end-of-service types in the bubble popup of EOSRequestActivity2, in AlternateEmpAdapter's
 * rows. A tap hands the position to EOSRequestActivity2 and closes the popup.
 */
public class EOSRequestTypeAdapter extends AlternateEmpAdapter {
    PopupWindow popupWindow;

    public EOSRequestTypeAdapter(Activity context, ArrayList<String> cartArryLists, PopupWindow popupWindow) {
        super(context, cartArryLists);
        this.popupWindow = popupWindow;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View row = super.getView(position, convertView, parent);
        // branch_layout is the row's root, so its click listener replaces the leave form's.
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EOSRequestActivity2.hidden_layout.setVisibility(View.GONE);
                EOSRequestActivity2.alternate_pos = position;
                if (context instanceof EOSRequestActivity2) {
                    ((EOSRequestActivity2) context).initView();
                }
                popupWindow.dismiss();
            }
        });
        return row;
    }
}
