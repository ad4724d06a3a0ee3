/*
 * Shows a list of strings as the alternate-employee pick list for BusinessTripCreateActivity. A
 * tap on a row hides that activity's static hidden_layout and writes the row index to its static
 * alternate_pos field. It then calls initView1 when the adapter's context is that activity. The
 * index is written first, so initView1 already finds the new selection in alternate_pos.
 */
package com.cs.ess.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cs.ess.Activites.BusinessTripCreateActivity;
import com.cs.ess.R;

import java.util.ArrayList;

public class AlternateEmpAdapter1 extends BaseAdapter {

    public Context context;
    public LayoutInflater inflater;
    private ArrayList<String> cartArryLists;
    String TAG = "TAG";
    int QTY = 0;
    PopupWindow popupWindow;

    /**
     * Holds the caller's list by reference and builds the inflater from the context, so the
     * context must not be null.
     */
    public AlternateEmpAdapter1(Context context, ArrayList<String> cartArryLists) {

        this.context = context;
        this.cartArryLists = cartArryLists;
        this.popupWindow = popupWindow;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    @Override
    public int getCount() {
        // An empty list gives zero rows, and getView is then never called.
        return cartArryLists.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // This class's own ViewHolder caches the name text, the clickable row layout and the
        // separator view, so a scrolled-back row skips the lookups.
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.branch_list_child, null);
            holder.branch_name = (TextView) convertView.findViewById(R.id.branch_name);
            holder.branch_layout = (RelativeLayout) convertView.findViewById(R.id.branch_layout);
            holder.view = convertView.findViewById(R.id.view);
            convertView.setTag(holder);
        } else {
            // On reuse, the holder is read back from the tag set when the row was first inflated.
            holder = (ViewHolder) convertView.getTag();
        }

        holder.branch_name.setText(cartArryLists.get(position));
        // Only the final row drops its separator. For a single-item list, position 0 gives 0 + 1
        // == 1 and the separator is hidden. The else branch restores it on a recycled row.
        if (cartArryLists.size() == position + 1){
            holder.view.setVisibility(View.GONE);
        }else{
            holder.view.setVisibility(View.VISIBLE);
        }

        // The listener is replaced on each bind, so a recycled row never reports the position it
        // held before.
        holder.branch_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Both static writes run before the type check, so they apply even if the adapter
                // sits in another screen.
                BusinessTripCreateActivity.hidden_layout.setVisibility(View.GONE);
                BusinessTripCreateActivity.alternate_pos = position;

                // initView1 is called only when the context really is BusinessTripCreateActivity.
                if (context instanceof BusinessTripCreateActivity){
                    ((BusinessTripCreateActivity)context).initView1();
                }


            }
        });
        return convertView;

    }

    public static  class ViewHolder {

        TextView branch_name;
        RelativeLayout branch_layout;
        View view;


    }

}
