/*
 * Shows a bubble dialog that holds a plain list of strings, with no search box. The constructor
 * picks one of two adapters to display it.
 */
package com.cs.ess.SearchDialogs;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.cs.ess.Adapter.OvertimeTypeAdapter;
import com.cs.ess.Adapter.OvertimeTypeAdapter2;
import com.cs.ess.R;
import com.xujiaji.happybubble.BubbleDialog;

import java.util.ArrayList;

public class CustomDialogTimePicker extends BubbleDialog implements View.OnClickListener {
    private ViewHolder mViewHolder;
    OvertimeTypeAdapter madapter;
    OvertimeTypeAdapter2 madapter1;
    private OnClickCustomButtonListener mListener;
    String search;
    PopupWindow popupWindow;
    public CustomDialogTimePicker(final Context context, final ArrayList<String> branch, boolean fromnon247, Activity activity){
        super(context);
        setTransParentBackground();
        setPosition(Position.TOP);
        View view = LayoutInflater.from(context).inflate(R.layout.list_bubble, null);
        mViewHolder = new ViewHolder(view );
        addContentView(view);
        // When fromnon247 is true, OvertimeTypeAdapter gets the list and popupWindow. Otherwise
        // OvertimeTypeAdapter2 gets those plus the activity. Only one of madapter and madapter1 is
        // assigned per dialog.
        if (fromnon247){
            madapter = new OvertimeTypeAdapter(context, branch,popupWindow);
            mViewHolder.branch_list.setAdapter(madapter);
        }else {
            madapter1 = new OvertimeTypeAdapter2(context, branch,popupWindow,activity);
            mViewHolder.branch_list.setAdapter(madapter1);
        }

    }

    @Override
    public void onClick(View view) {
        if(mListener!=null){
            // Forwards the clicked Button's label to the listener set through setClickListener. If
            // no listener has been set, the click is ignored.
            mListener.onClick(((Button)view).getText().toString());
        }
    }
    public void setClickListener(OnClickCustomButtonListener listener){
        mListener = listener;
    }
    private static class ViewHolder{
        ListView branch_list;
        public ViewHolder(View view){
            branch_list = (ListView) view.findViewById(R.id.branch_list);
        }

    }
    public interface OnClickCustomButtonListener{
        void onClick(String text);
    }
}
