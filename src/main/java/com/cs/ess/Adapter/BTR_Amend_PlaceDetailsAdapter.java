/*
 * Lists place names for BTR_Amendmet_DestinationActivity and reports a tap to it. Unlike the other
 * lists, a tap stores the tapped string itself in place_pos rather than its index. It also stores
 * the constructor's pos in array_list_pos, then hides hidden_layout and calls initView2 when the
 * context is that activity. Rows are reused through a ViewHolder kept in the row tag.
 */
package com.cs.ess.Adapter;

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

public class BTR_Amend_PlaceDetailsAdapter extends BaseAdapter {


    private ArrayList<String> cartArryLists;
    String TAG = "TAG";
    int QTY = 0;
    public LayoutInflater inflater;
    PopupWindow popupWindow;
    public Context context;
 /**
  * Passed to the activity's array_list_pos on every tap.
  */
 int pos;





    /**
     * Takes the context, the names and pos; the inflater is fetched once here.
     */
    public BTR_Amend_PlaceDetailsAdapter(Context context, ArrayList<String> cartArryLists,int pos) {

        this.context = context;
        this.pos = pos;
        this.cartArryLists = cartArryLists;
        this.popupWindow = popupWindow;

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
        // A fresh row is inflated only when none is recycled, and its holder is saved as the tag.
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

        holder.branch_name.setText(cartArryLists.get(position));

        // Only the last row hides its separator; the else branch restores it on recycled rows.
        if (cartArryLists.size() == position+1) {

            holder.view.setVisibility(View.GONE);

        }else {
            holder.view.setVisibility(View.VISIBLE);
        }

        holder.branch_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                BTR_Amendmet_DestinationActivity.hidden_layout.setVisibility(View.GONE);
                // The text is stored, not the position; for example, tapping row 2 of
                // ["A","B","C"] stores "C".
                BTR_Amendmet_DestinationActivity.place_pos=cartArryLists.get(position);
                // Both static fields are written before initView2 runs, so it sees the new place.
                BTR_Amendmet_DestinationActivity.array_list_pos=pos;
                if (context instanceof BTR_Amendmet_DestinationActivity){
                    ((BTR_Amendmet_DestinationActivity) context).initView2();
                  }

            }
        });




        return rowView;
    }









}
