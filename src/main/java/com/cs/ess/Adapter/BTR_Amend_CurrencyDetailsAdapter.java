/*
 * Shows currency strings and reports a tapped row to BTR_Amendment_CreateActivity. The tapped
 * position is stored in the activity's static currency_pos, its hidden_layout is hidden, and
 * initView is called when the context is that activity. Unlike the travel-type lists, this adapter
 * passes no outer index and dismisses no popup.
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

import com.cs.ess.Activites.BTR_Amendment_CreateActivity;
import com.cs.ess.R;

import java.util.ArrayList;

public class BTR_Amend_CurrencyDetailsAdapter extends BaseAdapter {


    /**
     * currency_pos is a position in this list, so the list order decides which currency a stored
     * index names.
     */
    private ArrayList<String> cartArryLists;
    String TAG = "TAG";
    int QTY = 0;
    public LayoutInflater inflater;
    PopupWindow popupWindow;
    public Context context;



    /**
     * Takes only the context and the list; the inflater is obtained once here for getView.
     */
    public BTR_Amend_CurrencyDetailsAdapter(Context context, ArrayList<String> cartArryLists) {

        this.context = context;

        this.cartArryLists = cartArryLists;
        this.popupWindow = popupWindow;

        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        Log.i(TAG, "getCount: " + cartArryLists.size());
        // An empty list gives zero rows and no selection is possible.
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
        // The row is inflated and its views cached only when there is no recycled row.
        if (convertView == null) {


            holder = new ViewHolder();
            rowView = inflater.inflate(R.layout.branch_list_child, null);
            holder.branch_name = rowView.findViewById(R.id.branch_name);
            holder.branch_layout = rowView.findViewById(R.id.branch_layout);
            holder.view = rowView.findViewById(R.id.view);


            rowView.setTag(holder);

        } else {
            // A reused row carries the holder set when it was first inflated.
            holder = (ViewHolder) convertView.getTag();
        }

        Log.d(TAG, "getView: "+cartArryLists.get(position));
        holder.branch_name.setText(cartArryLists.get(position));

        // The separator is hidden under the last row only, and shown again on recycled rows
        // elsewhere.
        if (cartArryLists.size() == position+1) {

            holder.view.setVisibility(View.GONE);

        }else {
            holder.view.setVisibility(View.VISIBLE);
        }

        holder.branch_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                BTR_Amendment_CreateActivity.hidden_layout.setVisibility(View.GONE);
                // The index is stored before initView, so the activity reads the new value.
                BTR_Amendment_CreateActivity.currency_pos =position;
                if (context instanceof BTR_Amendment_CreateActivity){
                    ((BTR_Amendment_CreateActivity) context).initView();
                  }



            }
        });




        return rowView;
    }









}
