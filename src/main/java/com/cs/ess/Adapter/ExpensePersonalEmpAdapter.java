/*
 * Lists id - description strings in branch_list_child_currency rows, showing the id in
 * currency_type and the description in currency_name. A tap feeds one of two hosts. On
 * ExpensesItemizeActivity it stores the row index in expensetype_pos and calls initView. On
 * ExpensesCreateNewActivity it stores the entry's id text in expense_pers_emp_pos and calls
 * initpersonalView. Rows are recycled through a ViewHolder, and the divider is hidden on the last
 * row.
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

import com.cs.ess.Activites.ExpensesCreateNewActivity;
import com.cs.ess.Activites.ExpensesItemizeActivity;
import com.cs.ess.R;

import java.util.ArrayList;

public class ExpensePersonalEmpAdapter extends BaseAdapter {
    public Context context;
    private ArrayList<String> cartArryLists;
    public LayoutInflater inflater;
    PopupWindow popupWindow;
    String TAG = "TAG";
    int QTY = 0;

    public ExpensePersonalEmpAdapter(Context context, ArrayList<String> cartArryLists) {
        this.context = context;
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
            vi = inflater.inflate(R.layout.branch_list_child_currency, null);
            holder.currency_type = (TextView) vi.findViewById(R.id.currency_type);
            holder.currency_name = (TextView) vi.findViewById(R.id.currency_name);
            holder.branch_layout = (RelativeLayout) vi.findViewById(R.id.branch_layout);
            holder.view=vi.findViewById(R.id.view);

            vi.setTag(holder);
        } else {
            holder = (ViewHolder) vi.getTag();
        }
        Log.d("TAG", "getView: " + cartArryLists.get(position));
        // Every entry must contain " - ", or items[1] throws ArrayIndexOutOfBoundsException. For
        // example, "E01 - Travel" shows E01 in currency_type and Travel in currency_name.
        String[] items = cartArryLists.get(position).split(" - ");
        String currency_id = items[0];
        String currency_description = items[1];
        holder.currency_type.setText("" + currency_id);
        holder.currency_name.setText("" + currency_description);
        // With four entries only position 3 satisfies 3 + 1 == 4, so only the last row drops its
        // divider. The other rows reset it to VISIBLE, which recycled views need.
        if(cartArryLists.size()==position+1)
        {
            holder.view.setVisibility(View.GONE);
        }
        else {
            holder.view.setVisibility(View.VISIBLE);
        }
        holder.branch_layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // hidden_layout is hidden and the index stored before initView is called, so the
                // call already sees this row's position.
                if (context instanceof ExpensesItemizeActivity) {

                  ExpensesItemizeActivity.hidden_layout.setVisibility(View.GONE);
                    ExpensesItemizeActivity.expensetype_pos = position;
                    ((ExpensesItemizeActivity) context).initView();
                }
                if (context instanceof ExpensesCreateNewActivity) {

                    // The entry is split again inside the listener, and the id text itself, not
                    // the row index, goes into expense_pers_emp_pos; with "E01 - Travel" the field
                    // becomes "E01".
                    String[] items = cartArryLists.get(position).split(" - ");
                    String currency_id = items[0];

                    ExpensesCreateNewActivity.expense_pers_emp_pos =currency_id;
                    ((ExpensesCreateNewActivity) context).initpersonalView();
                }
            }
        });

        return vi;
    }

    public static class ViewHolder {
        TextView currency_type;
        RelativeLayout branch_layout;
        TextView currency_name;
        View view;
    }

}
