package com.cs.ess.Adapter;

import android.app.Activity;
import android.view.View;
import android.widget.PopupWindow;

import com.cs.ess.Activites.EOSRequestActivity2;

import java.util.ArrayList;

/**
 * The end-of-service types in the bubble popup of EOSRequestActivity2. A tap hands the position to
 * EOSRequestActivity2 and closes the popup.
 */
public class EOSRequestTypeAdapter extends PopupListAdapter {

    public EOSRequestTypeAdapter(Activity context, ArrayList<String> cartArryLists, PopupWindow popupWindow) {
        super(context, cartArryLists, popupWindow);
    }

    @Override
    void picked(int position) {
        EOSRequestActivity2.hidden_layout.setVisibility(View.GONE);
        EOSRequestActivity2.alternate_pos = position;
        if (context instanceof EOSRequestActivity2) {
            ((EOSRequestActivity2) context).initView();
        }
    }
}
