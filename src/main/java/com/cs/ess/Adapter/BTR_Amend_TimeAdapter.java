/*
 * Shows a list of time strings for BTR_Amendmet_DestinationActivity and turns a tapped row into a
 * start or end time choice. getView builds a row or reuses one, sets its text, hides the last
 * row's separator and attaches a click handler. The handler writes the tapped index into the
 * activity's static start_time, writes the constructor's pos into array_list_pos, hides
 * hidden_layout and calls initView1 when the context is that activity. When the activity's
 * str_time flag is false, the tap is checked against the index of from_time. If the two dates are
 * equal, a slot before it is refused with a dialog.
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
import com.cs.ess.Utils.Constants;

import java.util.ArrayList;

public class BTR_Amend_TimeAdapter extends BaseAdapter {


    /**
     * Time labels in display order; the stored start_time is an index into this list.
     */
    private ArrayList<String> cartArryLists;
    String TAG = "TAG";
    int QTY = 0;
    public LayoutInflater inflater;
    PopupWindow popupWindow;
    Activity activity;
    public Context context;
 /**
  * Index handed to the activity as array_list_pos with every accepted tap.
  */
 int pos;
    /**
     * Matched with equals against the entries to find the start slot; it must be non-null when
     * str_time is false, and an unmatched value leaves the start index at -1, so nothing is
     * refused.
     */
    String from_time;
    /**
     * Compared with to_date as plain strings; only identical text counts as the same day.
     */
    String from_date;
    String to_date;




    /**
     * Keeps the caller's list and values and fetches the inflater once for getView.
     */
    public BTR_Amend_TimeAdapter(Context context, ArrayList<String> cartArryLists,PopupWindow popupWindow,Activity activity,int pos,String from_date,String to_date,String from_time) {

        this.context = context;
        this.cartArryLists = cartArryLists;
        this.popupWindow = popupWindow;
        this.activity = activity;
        this.pos = pos;
        this.from_time=from_time;
        this.from_date=from_date;
        this.to_date=to_date;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        Log.i(TAG, "getCount: " + cartArryLists.size());
        // The row count is the list size; an empty list shows nothing to tap.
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
        // With no recycled row, a new one is inflated and its holder saved as the tag.
        if (convertView == null) {


            holder = new ViewHolder();
            rowView = inflater.inflate(R.layout.branch_list_child, null);
            holder.branch_name = rowView.findViewById(R.id.branch_name);
            holder.branch_layout = rowView.findViewById(R.id.branch_layout);
            holder.view = rowView.findViewById(R.id.view);


            rowView.setTag(holder);

        } else {
            // A reused row already holds the ViewHolder set at inflation.
            holder = (ViewHolder) convertView.getTag();
        }

        Log.d(TAG, "getView: "+cartArryLists.get(position));
        holder.branch_name.setText(cartArryLists.get(position));

        // The separator is hidden only for position == size - 1; the else branch resets recycled
        // rows.
        if (cartArryLists.size() == position+1) {

            holder.view.setVisibility(View.GONE);

        }else {
            holder.view.setVisibility(View.VISIBLE);
        }

        // The listener is replaced on each bind, so it uses the row's current position.
        holder.branch_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // In start-time mode every row is accepted without comparison.
                if (BTR_Amendmet_DestinationActivity.str_time){
                    BTR_Amendmet_DestinationActivity.hidden_layout.setVisibility(View.GONE);
                    // The static fields are set before initView1 so the activity reads them.
                    BTR_Amendmet_DestinationActivity.start_time =position;
                    BTR_Amendmet_DestinationActivity.array_list_pos =pos;
                    if (context instanceof BTR_Amendmet_DestinationActivity){
                        ((BTR_Amendmet_DestinationActivity) context).initView1();

                    }
                }else {
                    // The last equal entry wins; i is -1 when from_time is not listed.
                    int i=-1;
                    for(int n=0;n<cartArryLists.size();n++){
                        if (from_time.equals(cartArryLists.get(n))){
                            i=n;
                        }
                    }
                    // on the same day the end time may not lie before the start time
                    if (from_date.equals(to_date)){



                        // Example: with ["08:00","09:00","10:00"] and from_time "09:00", i is 1;
                        // tapping 0 raises the dialog, while 1 or 2 are accepted, so an end equal
                        // to the start passes.
                        if (i>position){
                            Constants.showOneButtonAlertDialog("Please select Different Time",context.getResources().getString(R.string.app_name),
                                    context.getResources().getString(R.string.ok),activity);
                        }else {
                            // An accepted end time makes the same three writes as start-time mode.
                            BTR_Amendmet_DestinationActivity.hidden_layout.setVisibility(View.GONE);
                            BTR_Amendmet_DestinationActivity.start_time =position;
                            BTR_Amendmet_DestinationActivity.array_list_pos =pos;
                            if (context instanceof BTR_Amendmet_DestinationActivity){
                                ((BTR_Amendmet_DestinationActivity) context).initView1();

                            }
                        }



                    }else {
                        // On different dates any slot is accepted.
                        BTR_Amendmet_DestinationActivity.hidden_layout.setVisibility(View.GONE);
                        BTR_Amendmet_DestinationActivity.start_time =position;
                        BTR_Amendmet_DestinationActivity.array_list_pos =pos;
                        if (context instanceof BTR_Amendmet_DestinationActivity){
                            ((BTR_Amendmet_DestinationActivity) context).initView1();

                        }
                    }

                }




            }
        });




        return rowView;
    }









}
