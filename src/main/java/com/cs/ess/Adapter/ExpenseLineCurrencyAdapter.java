/*
 * Shows a list of strings, one row each from the branch_list_child layout, and turns a tap on a
 * row into a currency choice on the hosting screen. A tap writes the row index into currency_pos
 * and the constructor's pos into expense_pos. These are static fields of ExpensesLineActivity or
 * ExpensesCreateNewActivity, whichever the context is, and the tap then calls that activity's
 * initView2 or initView3. Row views are recycled through a ViewHolder kept as the view tag, and
 * the divider is hidden on the last row.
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
import com.cs.ess.Activites.ExpensesLineActivity;
import com.cs.ess.R;

import java.util.ArrayList;

public class ExpenseLineCurrencyAdapter extends BaseAdapter {
    public Context context;
    private ArrayList<String> cartArryLists;
    public LayoutInflater inflater;
    PopupWindow popupWindow;
    /**
     * Caller-supplied index, copied into expense_pos on every tap; it stays fixed for the
     * adapter's life.
     */
    int pos;
    String TAG = "TAG";
    int QTY = 0;

    public ExpenseLineCurrencyAdapter(Context context, ArrayList<String> cartArryLists, int pos) {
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
            holder.view=vi.findViewById(R.id.view);

            vi.setTag(holder);
        } else {
            holder = (ViewHolder) vi.getTag();
        }
        Log.d("TAG", "getView: " + cartArryLists.get(position));
        holder.branch_name.setText(cartArryLists.get(position));
        // The divider shows only between rows: with three entries, position 2 gives 2 + 1 == 3 and
        // hides it, while positions 0 and 1 show it. Setting VISIBLE in the else branch matters
        // because a recycled view may come from a former last row whose divider is still GONE.
        if(cartArryLists.size()==position+1)
        {
            holder.view.setVisibility(View.GONE);
        }
        else
        {
            holder.view.setVisibility(View.VISIBLE);
        }
        holder.branch_layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {


                // The two instanceof checks are independent, and a context of any other type makes
                // the tap do nothing. In each branch the static fields are written before the init
                // call, so they already hold this row's values when it runs.
                if (context instanceof ExpensesLineActivity) {

                    ExpensesLineActivity.hidden_layout.setVisibility(View.GONE);
                    ExpensesLineActivity.currency_pos = position;
                    ExpensesLineActivity.expense_pos = pos;
                    ((ExpensesLineActivity) context).initView2();

                }
                if (context instanceof ExpensesCreateNewActivity) {

                    ExpensesCreateNewActivity.currency_pos = position;
                    ExpensesCreateNewActivity.expense_pos = pos;
                    ((ExpensesCreateNewActivity) context).initView3();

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
