package com.cs.ess.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cs.ess.R;

import java.util.ArrayList;

/**
 * A bubble popup's list of texts in R.layout.branch_list_child rows, laid out as ExpensePurposeAdapter
 * lays out its purposes. A tap hands the row's position to picked(), which passes it to the form
 * or search dialog that opened the list, and then closes the popup if there is one.
 */
public abstract class PopupListAdapter extends BaseAdapter {
    public Context context;
    public LayoutInflater inflater;
    private ArrayList<String> cartArryLists;
    PopupWindow popupWindow;

    PopupListAdapter(Context context, ArrayList<String> cartArryLists, PopupWindow popupWindow) {
        this.context = context;
        this.cartArryLists = cartArryLists;
        this.popupWindow = popupWindow;
        this.inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /** A list in a search dialog, with no popup to close. */
    PopupListAdapter(Context context, ArrayList<String> cartArryLists) {
        this(context, cartArryLists, null);
    }

    /** Hands the tapped row's position to the form. */
    abstract void picked(int position);

    public int getCount() {
        return cartArryLists.size();
    }

    public Object getItem(int position) {
        return cartArryLists.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        BranchListAdapter.ViewHolder holder;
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
        // The last row drops its divider; a recycled row may still have it hidden.
        holder.view.setVisibility(cartArryLists.size() == position + 1 ? View.GONE : View.VISIBLE);
        holder.branch_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                picked(position);
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
            }
        });
        return convertView;
    }
}
