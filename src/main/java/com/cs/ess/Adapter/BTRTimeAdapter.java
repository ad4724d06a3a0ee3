/*
 * Shows a list of time strings and turns a tapped row into a start or end time choice on
 * BTR_DestinationActivity. getView builds a row or reuses one, sets its text, hides the separator
 * on the last row and attaches a click handler. The handler writes the tapped index into the
 * activity's static start_time, writes the constructor's pos into array_list_pos, hides the
 * activity's hidden_layout and then calls initView1 when the context is that activity. When the
 * activity's str_time flag is false, the tap is first checked against the index of fromtime in the
 * list. If both dates match, an earlier slot is refused with a dialog.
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

import com.cs.ess.Activites.BTR_DestinationActivity;
import com.cs.ess.R;
import com.cs.ess.Utils.Constants;

import java.util.ArrayList;

public class BTRTimeAdapter extends BaseAdapter {


    /**
     * Time labels in display order; a row's position is the index handed to the activity, so this
     * list must keep its order while it is shown.
     */
    private ArrayList<String> cartArryLists;
    String TAG = "TAG";
    int QTY = 0;
    public LayoutInflater inflater;
    PopupWindow popupWindow;
    Activity activity;
    public Context context;
 /**
  * Index passed on as array_list_pos with every accepted tap; the adapter does not read it
  * otherwise.
  */
 int pos;
 /**
  * Matched with equals against the list entries to find the start slot; it must be non-null when
  * str_time is false, and if it matches no entry the start index stays -1 and no slot is refused.
  */
 String fromtime;
 /**
  * Compared with to_date as plain text, so only identical strings count as the same day.
  */
 String from_date;

 String to_date;





    /**
     * Keeps references to the caller's list and values; the inflater is fetched once here so
     * getView can inflate rows.
     */
    public BTRTimeAdapter(Context context, ArrayList<String> cartArryLists,PopupWindow popupWindow,Activity activity,int pos,String from_date,String to_date,String fromtime) {

        this.context = context;
        this.cartArryLists = cartArryLists;
        this.popupWindow = popupWindow;
        this.activity = activity;
        this.pos = pos;
        this.from_date=from_date;
        this.fromtime=fromtime;
        this.to_date=to_date;

        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        Log.i(TAG, "getCount: " + cartArryLists.size());
        // The row count is the list size, so an empty list shows no rows.
        return cartArryLists.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The row id is simply the position.
        return position;
    }

    /**
     * Holds a row's views in its tag, so a recycled row needs no repeated findViewById lookups.
     */
    public static class ViewHolder {
        TextView branch_name;
        RelativeLayout branch_layout;
        View view;

    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View rowView = convertView;

        final ViewHolder holder;
        // A null convertView means there is no recycled row, so a new one is inflated and its
        // holder stored as the tag.
        if (convertView == null) {


            holder = new ViewHolder();
            rowView = inflater.inflate(R.layout.branch_list_child, null);
            holder.branch_name = rowView.findViewById(R.id.branch_name);
            holder.branch_layout = rowView.findViewById(R.id.branch_layout);
            holder.view = rowView.findViewById(R.id.view);


            rowView.setTag(holder);

        } else {
            // Recycled rows come from this adapter's own inflation, so the tag is a ViewHolder.
            holder = (ViewHolder) convertView.getTag();
        }

        Log.d(TAG, "getView: "+cartArryLists.get(position));
        holder.branch_name.setText(cartArryLists.get(position));

        // Only the last row (position == size - 1) hides the separator; the else branch is needed
        // because a recycled row keeps its old visibility.
        if (cartArryLists.size() == position+1) {

            holder.view.setVisibility(View.GONE);

        }else {
            holder.view.setVisibility(View.VISIBLE);
        }

        // A new listener replaces the old one on every bind, so a recycled row reports its current
        // position.
        holder.branch_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // In start-time mode any row is accepted without a check.
                if (BTR_DestinationActivity.str_time){
                    BTR_DestinationActivity.hidden_layout.setVisibility(View.GONE);
                    // The static fields are written before initView1 so the activity reads the new
                    // values.
                    BTR_DestinationActivity.start_time =position;
                    BTR_DestinationActivity.array_list_pos =pos;
                    if (context instanceof BTR_DestinationActivity){
                        ((BTR_DestinationActivity) context).initView1();

                    }
                }else {
                    // The last matching index wins; i stays -1 when fromtime is not in the list.
                    int i=-1;
                    for(int n=0;n<cartArryLists.size();n++){
                        if (fromtime.equals(cartArryLists.get(n))){
                            i=n;
                        }
                    }
                    // on the same day the end time may not lie before the start time
                    if (from_date.equals(to_date)){



                        // Example: with ["09:00","10:00","11:00"] and fromtime "10:00", i is 1;
                        // tapping 0 shows the dialog, while 1 or 2 are accepted, so the same time
                        // as the start passes.
                        if (i>position){
                            Constants.showOneButtonAlertDialog("Please select Different Time",context.getResources().getString(R.string.app_name),
                                    context.getResources().getString(R.string.ok),activity);
                        }else {
                            // An accepted end time makes the same three writes as start-time mode.
                            BTR_DestinationActivity.hidden_layout.setVisibility(View.GONE);
                            BTR_DestinationActivity.start_time =position;
                            BTR_DestinationActivity.array_list_pos =pos;
                            if (context instanceof BTR_DestinationActivity){
                                ((BTR_DestinationActivity) context).initView1();

                            }
                        }



                    }else {
                        // On different dates any slot is accepted.
                        BTR_DestinationActivity.hidden_layout.setVisibility(View.GONE);
                        BTR_DestinationActivity.start_time =position;
                        BTR_DestinationActivity.array_list_pos =pos;
                        if (context instanceof BTR_DestinationActivity){
                            ((BTR_DestinationActivity) context).initView1();

                        }
                    }

                }




            }
        });




        return rowView;
    }









}
