/*
 * Shows a bubble dialog above its anchor that lists time strings in a single ListView. The
 * constructor inflates list_bubble, reaches branch_list through ViewHolder, adds the view as
 * content, then gives the caller's list, index, activity and the from, to and pos strings to a
 * BTR_Amend_TimeAdapter. Separately, onClick passes a Button's label to whatever listener
 * setClickListener stored.
 */
package com.cs.ess.SearchDialogs;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.cs.ess.Adapter.BTR_Amend_TimeAdapter;
import com.cs.ess.R;
import com.xujiaji.happybubble.BubbleDialog;

import java.util.ArrayList;

public class CustomDialogBTRAmendTimePicker extends BubbleDialog implements View.OnClickListener {
    private OnClickCustomButtonListener mListener;
    private ViewHolder mViewHolder;
    String search;
    BTR_Amend_TimeAdapter madapter;

    public interface OnClickCustomButtonListener {
        void onClick(String option_selected);
    }

    public CustomDialogBTRAmendTimePicker(Context context, ArrayList<String> timedata, int i, Activity shortrequestform , String from, String to ,String pos) {
        super(context);
        setTransParentBackground();
        setPosition(Position.TOP);
        View mView = LayoutInflater.from(context).inflate(R.layout.list_bubble, null);
        mViewHolder = new ViewHolder(mView);
        addContentView(mView);
        // The dialog keeps no record of which time is picked; all it passes on are these arguments
        // to the adapter.
        madapter=new BTR_Amend_TimeAdapter(context,timedata,popupWindow,shortrequestform,i,from,to,pos);
        mViewHolder.branch_list.setAdapter(madapter);


    }

    private static class ViewHolder {
        ListView branch_list;
        public ViewHolder(View mView) {
            branch_list= (ListView) mView.findViewById(R.id.branch_list);
        }
    }

    /**
     * Sends the clicked Button's text to the stored listener. With no listener set, the click does
     * nothing, and a view that is not a Button fails the cast.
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
