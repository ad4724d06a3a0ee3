package com.cs.ess.Adapter;

import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;

import com.cs.ess.Activites.HRGeneralRequestActivity;

import java.util.ArrayList;

/**
 * The HR document types in HRGeneralRequestActivity's bubble popup; a tap hands the type's position
 * to the form's initView1.
 */
public class HRRequestTypeApdater extends PopupListAdapter {

    public HRRequestTypeApdater(Context context, ArrayList<String> cartArryLists, PopupWindow popupWindow) {
        super(context, cartArryLists, popupWindow);
    }

    @Override
    void picked(int position) {
        HRGeneralRequestActivity.hidden_layout.setVisibility(View.GONE);
        HRGeneralRequestActivity.alternate_pos = position;
        if (context instanceof HRGeneralRequestActivity) {
            ((HRGeneralRequestActivity) context).initView1();
        }
    }
}
