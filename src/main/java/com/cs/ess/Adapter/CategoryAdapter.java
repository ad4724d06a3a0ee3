package com.cs.ess.Adapter;

import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;

import com.cs.ess.Activites.ExpensesLineActivity;

import java.util.ArrayList;

/**
 * Category list shown in a PopupWindow whose clicks go to ExpensesLineActivity: the row index goes
 * to its static cat_pos, then initView runs and the popup closes.
 */
public class CategoryAdapter extends PopupListAdapter {

    public CategoryAdapter(Context context, ArrayList<String> cartArryLists, PopupWindow popupWindow) {
        super(context, cartArryLists, popupWindow);
    }

    @Override
    void picked(int position) {
        ExpensesLineActivity.hidden_layout.setVisibility(View.GONE);
        ExpensesLineActivity.cat_pos = position;
        ((ExpensesLineActivity) context).initView();
    }
}
