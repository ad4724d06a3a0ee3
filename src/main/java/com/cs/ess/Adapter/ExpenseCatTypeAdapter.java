package com.cs.ess.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cs.ess.Activites.ExpensesCreateNewActivity;
import com.cs.ess.R;

import java.util.ArrayList;

/**
 * Expense category list of the claim form. A click stores the category's text in the host's static
 * expensecattype_pos (the search dialog filters the list in place, so an index would not last) and
 * calls the host's initView2.
 */
public class ExpenseCatTypeAdapter extends BaseAdapter {
    public Context context;
    ArrayList<String> cartArryLists;
    public LayoutInflater inflater;

    public ExpenseCatTypeAdapter(Context context, ArrayList<String> cartArryLists) {
        this.context = context;
        this.cartArryLists = cartArryLists;
        this.inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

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
        View vi = convertView;
        ViewHolder holder;

        if (convertView == null) {
            holder = new ViewHolder();
            vi = inflater.inflate(R.layout.branch_list_child, null);
            holder.branch_name = (TextView) vi.findViewById(R.id.branch_name);
            holder.branch_layout = (RelativeLayout) vi.findViewById(R.id.branch_layout);
            holder.view = (View) vi.findViewById(R.id.view);

            vi.setTag(holder);
        } else {
            holder = (ViewHolder) vi.getTag();
        }
        holder.branch_name.setText(cartArryLists.get(position));
        // The divider is hidden only below the last item.
        if (cartArryLists.size() == position + 1) {
            holder.view.setVisibility(View.GONE);
        } else {
            holder.view.setVisibility(View.VISIBLE);
        }
        holder.branch_layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                picked(position);
            }
        });

        return vi;
    }

    /** Hands the clicked row to the host that built the list. */
    void picked(int position) {
        ExpensesCreateNewActivity.expensecattype_pos = cartArryLists.get(position);
        ((ExpensesCreateNewActivity) context).initView2();
    }

    public static class ViewHolder {
        TextView branch_name;
        RelativeLayout branch_layout;
        View view;
    }

}
