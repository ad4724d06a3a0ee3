/*
 * Shows a fixed list of expense type strings in a bubble dialog anchored at the top, with no
 * search box. The pos argument is passed along to ExpenseTypeAdapter1 together with the caller's
 * list. Any Button routed to onClick has its label passed to the listener given to
 * setClickListener.
 */
package com.cs.ess.SearchDialogs;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.cs.ess.Adapter.ExpenseTypeAdapter1;
import com.cs.ess.R;
import com.xujiaji.happybubble.BubbleDialog;

import java.util.ArrayList;

public class CustomDialogExpenseType1 extends BubbleDialog implements View.OnClickListener {
    private OnClickCustomButtonListener mListener;
    private CustomDialogExpenseType1.ViewHolder mViewHolder;
    PopupWindow popupWindow;
    String search;
    ExpenseTypeAdapter1 madapter1;
    int pos;

    public CustomDialogExpenseType1(Context context, ArrayList<String> list, Activity activity, int pos) {
        super(context);
        setTransParentBackground();
        setPosition(Position.TOP);
        View view = LayoutInflater.from(context).inflate(R.layout.list_bubble1, null);

        mViewHolder = new CustomDialogExpenseType1.ViewHolder(view);

        addContentView(view);


        // This uses the constructor's pos argument, which shadows the field of the same name. Rows
        // are built once, and the list is not changed here.
        madapter1 = new ExpenseTypeAdapter1(context, list,pos);
        mViewHolder.branch_list.setAdapter(madapter1);

    }


    public interface OnClickCustomButtonListener {
        public void onClick(String item);
    }

    /**
     * Forwards the label of the clicked view to the listener.
     */
    @Override
    public void onClick(View v) {
        // With no listener set, clicks are ignored. The view must be a Button, or the cast throws
        // ClassCastException.
        if (mListener != null) {
            mListener.onClick(((Button) v).getText().toString());
        }
    }

    public void setClickListener(CustomDialogExpenseType1.OnClickCustomButtonListener listener) {
        this.mListener = listener;
    }

    private static class ViewHolder {
        ListView branch_list;

        public ViewHolder(View view) {

            branch_list = view.findViewById(R.id.branch_list);
        }
    }

}
