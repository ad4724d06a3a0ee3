package com.cs.ess.Adapter;

import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;

import com.cs.ess.Activites.LoanReaquestActivity2;

import java.util.ArrayList;

/**
 * The loan types in LoanReaquestActivity2's bubble popup; a tap hands the type's position to the
 * form's initView1.
 */
public class LoanTypeApdater extends PopupListAdapter {

    public LoanTypeApdater(Context context, ArrayList<String> cartArryLists, PopupWindow popupWindow) {
        super(context, cartArryLists, popupWindow);
    }

    @Override
    void picked(int position) {
        LoanReaquestActivity2.hidden_layout.setVisibility(View.GONE);
        LoanReaquestActivity2.alternate_pos = position;
        if (context instanceof LoanReaquestActivity2) {
            ((LoanReaquestActivity2) context).initView1();
        }
    }
}
