/*
 * Shows a fixed list of expense type strings in a bubble dialog anchored at the top, with no
 * search box. It uses the list_bubble1 layout and an ExpenseTypeAdapter over the caller's list.
 * Any Button routed to onClick has its label passed to the listener set through setClickListener.
 */
package com.cs.ess.SearchDialogs;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.cs.ess.Adapter.ExpenseTypeAdapter;
import com.cs.ess.R;
import com.xujiaji.happybubble.BubbleDialog;

import java.util.ArrayList;

public class CustomDialogExpenseType extends BubbleDialog implements View.OnClickListener {
    private OnClickCustomButtonListener mListener;
    private ViewHolder mViewHolder;
    PopupWindow popupWindow;
    String search;
    ExpenseTypeAdapter madapter1;

    public CustomDialogExpenseType(Context context, ArrayList<String> list, Activity activity) {
        super(context);
        setTransParentBackground();
        setPosition(Position.TOP);
        View view = LayoutInflater.from(context).inflate(R.layout.list_bubble1, null);

        mViewHolder = new ViewHolder(view);

        addContentView(view);


        // The list is handed to the adapter as is and is never changed by this class. The rows are
        // built once, when the dialog is constructed.
        madapter1 = new ExpenseTypeAdapter(context, list);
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

    public void setClickListener(OnClickCustomButtonListener listener) {
        this.mListener = listener;
    }

    private static class ViewHolder {
        ListView branch_list;

        public ViewHolder(View view) {

            branch_list = view.findViewById(R.id.branch_list);
        }
    }

}
