/*
 * Backs the alternate-employee pick list on LeaveRequestActivity with a list of plain strings, one
 * per row. Tapping a row hides the activity's static hidden_layout, stores the row index in its
 * static alternate_pos field, and then calls initView1 on the activity. Because the index is
 * stored before initView1 is called, initView1 already sees the new value.
 */
package com.cs.ess.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cs.ess.Activites.LeaveRequestActivity;
import com.cs.ess.R;

import java.util.ArrayList;

public class AlternateEmpAdapter extends BaseAdapter {

    public Context context;
    public LayoutInflater inflater;
    private ArrayList<String> cartArryLists;
    String TAG = "TAG";
    int QTY = 0;

    /**
     * Keeps the caller's list itself rather than a copy, so later changes to that list reach
     * getCount and getView. The inflater comes from the given context.
     */
    public AlternateEmpAdapter(Context context, ArrayList<String> cartArryLists) {

        this.context = context;
        this.cartArryLists = cartArryLists;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    @Override
    public int getCount() {
        // The row count is the list size, so an empty list shows no rows.
        return cartArryLists.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        // The row id is the position itself.
        return i;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Rows use the holder type nested in BranchListAdapter and the branch_list_child layout,
        // so the three ids looked up below must exist in that layout.
        BranchListAdapter.ViewHolder holder;
        // A recycled row already carries its holder as its tag, so the findViewById lookups run
        // only when a new row is inflated.
        if (convertView == null) {
            holder = new BranchListAdapter.ViewHolder();
            convertView = inflater.inflate(R.layout.branch_list_child, null);
            holder.branch_name = (TextView) convertView.findViewById(R.id.branch_name);
            holder.branch_layout = (RelativeLayout) convertView.findViewById(R.id.branch_layout);
            holder.view = convertView.findViewById(R.id.view);
            convertView.setTag(holder);
        } else {
            holder = (BranchListAdapter.ViewHolder) convertView.getTag();
        }

        holder.branch_name.setText(cartArryLists.get(position));
        // Hides the separator under the last row only. With 3 items, position 2 gives 2 + 1 == 3
        // and hides it, while positions 0 and 1 show it. The else branch is needed because a
        // recycled row may come back at another position.
        if (cartArryLists.size() == position + 1){
            holder.view.setVisibility(View.GONE);
        }else{
            holder.view.setVisibility(View.VISIBLE);
        }

        // A listener is set on every bind, so the captured position matches the item now shown in
        // this row.
        holder.branch_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // These two writes go to static fields, so they happen whatever context is; only
                // the initView1 call depends on the type check.
                LeaveRequestActivity.hidden_layout.setVisibility(View.GONE);
                LeaveRequestActivity.alternate_pos = position;

                if (context instanceof LeaveRequestActivity){
                    ((LeaveRequestActivity)context).initView1();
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
