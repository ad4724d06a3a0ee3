package com.cs.ess.SearchDialogs;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.cs.ess.Adapter.ExpenseApprovalAdapter;
import com.cs.ess.R;
import com.xujiaji.happybubble.BubbleDialog;

import java.util.ArrayList;

/**
 * Bubble dialog shown at the TOP position, listing the given names through an
 * ExpenseApprovalAdapter, with no search box.
 */
public class CustomDialogExpenseApprovalType extends BubbleDialog implements View.OnClickListener {
    private OnClickCustomButtonListener mListener;
    private ViewHolder mViewHolder;
    String search;
    ExpenseApprovalAdapter madapter1;

    public interface OnClickCustomButtonListener {
        void onClick(String option_selected);
    }

    /**
     * The names list is shown as given, without filtering. The activity argument is not used here.
     */
    public CustomDialogExpenseApprovalType(Context context, ArrayList<String> names, Activity expenserequest) {
        super(context);
        setTransParentBackground();
        setPosition(Position.TOP);
        View mView = LayoutInflater.from(context).inflate(R.layout.list_bubble1, null);
        mViewHolder = new ViewHolder(mView);


        addContentView(mView);




        madapter1=new ExpenseApprovalAdapter(context,names);
        mViewHolder.branch_list.setAdapter(madapter1);


    }


    private static class ViewHolder {
        ListView branch_list;

        public ViewHolder(View mView) {
            branch_list= (ListView) mView.findViewById(R.id.branch_list);
        }
    }

    /**
     * Passes the clicked button's label to the listener. The cast requires that only Button views
     * use this handler. With no listener set, the click is ignored.
     */
    @Override
    public void onClick(View v) {
        if (mListener != null) {
            mListener.onClick(((Button) v).getText().toString());
        }
    }

    PopupWindow popupWindow;
    public void setClickListener(OnClickCustomButtonListener listener) {
        this.mListener = listener;
    }
}
