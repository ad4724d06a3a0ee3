/*
 * Lists payment options as plain strings in branch_list_child rows and turns a tap into a payment
 * choice on ExpensesLineActivity. The tap stores the row index in payment_pos and the
 * constructor's pos in expense_pos, calls initView1, then dismisses the PopupWindow given to the
 * constructor. Rows are recycled through a ViewHolder, and the divider is hidden on the last row.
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

import com.cs.ess.Activites.ExpensesLineActivity;
import com.cs.ess.R;

import java.util.ArrayList;

public class ExpensePaymentAdapter extends BaseAdapter {

    public Context context;
    private ArrayList<String> cartArryLists;
    public LayoutInflater inflater;
    PopupWindow popupWindow;
    String TAG = "TAG";
    /**
     * Caller-supplied index, copied into expense_pos on each tap.
     */
    int pos;
    int QTY = 0;

    public ExpensePaymentAdapter(Context context, ArrayList<String> cartArryLists, PopupWindow popupWindow, int pos) {
        this.context = context;
        this.pos = pos;
        this.cartArryLists = cartArryLists;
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


        if (cartArryLists.size() == position + 1) {
            holder.view.setVisibility(View.GONE);
        } else {
            holder.view.setVisibility(View.VISIBLE);
        }
        holder.branch_layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // These three static writes run whatever the context is; only the initView1 call
                // is guarded by the instanceof check. That call runs after the writes, so it sees
                // this row's values.
                ExpensesLineActivity.hidden_layout.setVisibility(View.GONE);
                ExpensesLineActivity.payment_pos = position;
                ExpensesLineActivity.expense_pos = pos;

                if (context instanceof ExpensesLineActivity) {
                    ((ExpensesLineActivity) context).initView1();


                }
                // Dismissal comes last, after the selection is stored. The popupWindow passed to
                // the constructor must be non-null, or this line throws NullPointerException.
                popupWindow.dismiss();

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
