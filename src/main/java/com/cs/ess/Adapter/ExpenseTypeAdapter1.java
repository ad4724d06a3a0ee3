/*
 * Lists expense type strings in branch_list_child rows, tied to the index pos given at
 * construction. A tap hides ExpensesItemizeActivity's static hidden_layout and stores the row
 * index in expensetype_pos and pos in expense_itemize_pos. It then calls initView1 when the
 * context is that activity. Rows are recycled through a ViewHolder, and the divider is hidden on
 * the last row.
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

import com.cs.ess.Activites.ExpensesItemizeActivity;
import com.cs.ess.R;

import java.util.ArrayList;

public class ExpenseTypeAdapter1 extends BaseAdapter {
    public Context context;
    private ArrayList<String> cartArryLists;
    public LayoutInflater inflater;
    PopupWindow popupWindow;
    String TAG = "TAG";
    int pos;
    int QTY = 0;

    public ExpenseTypeAdapter1(Context context, ArrayList<String> cartArryLists, int pos) {
        this.context = context;
        this.cartArryLists = cartArryLists;
        this.pos = pos;
        this.popupWindow = popupWindow;
        this.inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public int getCount() {

        Log.i(TAG, "getCount: " + cartArryLists.size());

        return cartArryLists.size();
    }

    public Object getItem(int position) {
        return null;
    }

    /**
     * Returns the position itself, so ids shift whenever the list is reordered or shrunk and are
     * not stable across data changes.
     */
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
            holder.view = vi.findViewById(R.id.view);

            vi.setTag(holder);
        } else {
            holder = (ViewHolder) vi.getTag();
        }
        Log.d("TAG", "getView: " + cartArryLists.get(position));
        holder.branch_name.setText(cartArryLists.get(position));

        // Of five entries, only position 4 gives 4 + 1 == 5, so only the last row hides its
        // divider; the else branch restores it on recycled views.
        if (cartArryLists.size() == position + 1) {
            holder.view.setVisibility(View.GONE);
        } else {
            holder.view.setVisibility(View.VISIBLE);
        }
        holder.branch_layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The three static writes run for any context. initView1 is called only afterwards
                // and only for ExpensesItemizeActivity, so it sees this row's index and pos.
                // Unlike ExpensePaymentAdapter, no popup is dismissed here.
                ExpensesItemizeActivity.hidden_layout.setVisibility(View.GONE);
                ExpensesItemizeActivity.expensetype_pos = position;
                ExpensesItemizeActivity.expense_itemize_pos = pos;

                if (context instanceof ExpensesItemizeActivity) {
                    ((ExpensesItemizeActivity) context).initView1();


                }

            }
        });


        return vi;
    }

    public static class ViewHolder {
        TextView branch_name;
        RelativeLayout branch_layout;
        View view;
    }

}
