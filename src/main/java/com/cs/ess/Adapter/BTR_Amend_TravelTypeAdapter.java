/*
 * Lists travel-type strings for BTR_Amendmet_DestinationActivity. A tap stores the tapped index in
 * the activity's static travel_time and the constructor's pos in array_list_pos. It then hides
 * hidden_layout, calls initView when the context is that activity and dismisses the popup. Rows
 * are inflated once and reused through a ViewHolder kept in the row tag.
 */
package com.cs.ess.Adapter;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cs.ess.Activites.BTR_Amendmet_DestinationActivity;
import com.cs.ess.R;

import java.util.ArrayList;

public class BTR_Amend_TravelTypeAdapter extends BaseAdapter {


    /**
     * travel_time is a position in this list, so the list order fixes its meaning.
     */
    private ArrayList<String> cartArryLists;
    String TAG = "TAG";
    int QTY = 0;
    public LayoutInflater inflater;
    PopupWindow popupWindow;
    Activity activity;
    public Context context;
 /**
  * Copied into the activity's array_list_pos on every tap.
  */
 int pos;





    /**
     * popupWindow must be non-null, because each tap dismisses it.
     */
    public BTR_Amend_TravelTypeAdapter(Context context, ArrayList<String> cartArryLists, PopupWindow popupWindow, int pos) {

        this.context = context;
        this.pos = pos;
        this.cartArryLists = cartArryLists;
        this.popupWindow = popupWindow;
        this.activity = activity;

        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        Log.i(TAG, "getCount: " + cartArryLists.size());
        return cartArryLists.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public static class ViewHolder {
        TextView branch_name;
        RelativeLayout branch_layout;
        View view;

    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View rowView = convertView;

        final ViewHolder holder;
        // A row is inflated only when none is recycled, and its holder is stored as the tag.
        if (convertView == null) {


            holder = new ViewHolder();
            rowView = inflater.inflate(R.layout.branch_list_child, null);
            holder.branch_name = rowView.findViewById(R.id.branch_name);
            holder.branch_layout = rowView.findViewById(R.id.branch_layout);
            holder.view = rowView.findViewById(R.id.view);


            rowView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Log.d(TAG, "getView: "+cartArryLists.get(position));
        holder.branch_name.setText(cartArryLists.get(position));

        // Only the last row hides its separator; the else branch shows it again on reused rows.
        if (cartArryLists.size() == position+1) {

            holder.view.setVisibility(View.GONE);

        }else {
            holder.view.setVisibility(View.VISIBLE);
        }

        // The listener is set again on each bind so it captures the current position.
        holder.branch_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                BTR_Amendmet_DestinationActivity.hidden_layout.setVisibility(View.GONE);
                // The fields are written before initView, so the refresh uses the new choice.
                BTR_Amendmet_DestinationActivity.travel_time =position;
                BTR_Amendmet_DestinationActivity.array_list_pos =pos;
                if (context instanceof BTR_Amendmet_DestinationActivity){
                    ((BTR_Amendmet_DestinationActivity) context).initView();
                  }
                // The popup is dismissed after the activity has been updated.
                popupWindow.dismiss();


            }
        });




        return rowView;
    }









}
