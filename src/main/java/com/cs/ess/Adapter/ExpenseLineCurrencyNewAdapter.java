/*
 * Lists currency entries stored as strings of the form id - description, showing the description
 * and the id in two text views of the branch_list_child_currency layout. A tap records the row
 * index in the static currency_pos of ExpensesLineActivity or ExpensesCreateNewActivity, whichever
 * the context is. It then calls initView2 or initView3 on that activity. Unlike
 * ExpenseLineCurrencyAdapter it never writes expense_pos, so the host keeps whatever value that
 * field already had.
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

public class ExpenseLineCurrencyNewAdapter extends BaseAdapter {
    public Context context;
    private ArrayList<String> cartArryLists;
    public LayoutInflater inflater;
    PopupWindow popupWindow;
    String TAG = "TAG";
    int QTY = 0;

    public ExpenseLineCurrencyNewAdapter(Context context, ArrayList<String> cartArryLists) {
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

        // Child lookups happen only when a row is first inflated; reused rows get their holder
        // back from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            vi = inflater.inflate(R.layout.branch_list_child_currency, null);
            holder.currency_type = (TextView) vi.findViewById(R.id.currency_type);
            holder.currency_name = (TextView) vi.findViewById(R.id.currency_name);
            holder.branch_layout = (RelativeLayout) vi.findViewById(R.id.branch_layout);
            holder.view = vi.findViewById(R.id.view);

            vi.setTag(holder);
        } else {
            holder = (ViewHolder) vi.getTag();
        }
        Log.d("TAG", "getView: " + cartArryLists.get(position));
        // Each entry must contain the separator " - "; without it split returns one element and
        // items[1] throws ArrayIndexOutOfBoundsException. For "EUR - Euro", items becomes ["EUR",
        // "Euro"]. A description that itself contains " - " is cut at that point, because only
        // items[1] is read.
        String[] items = cartArryLists.get(position).split(" - ");
        String currency_id = items[0];
        String currency_description = items[1];
        // The description lands in currency_type and the id in currency_name, the reverse of
        // ExpensePersonalEmpAdapter.
        holder.currency_type.setText("" + currency_description);
        holder.currency_name.setText("" + currency_id);
        if (cartArryLists.size() == position + 1) {
            holder.view.setVisibility(View.GONE);
        } else {
            holder.view.setVisibility(View.VISIBLE);
        }
        holder.branch_layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (context instanceof ExpensesLineActivity) {

                    ExpensesLineActivity.hidden_layout.setVisibility(View.GONE);
                    ExpensesLineActivity.currency_pos = position;
                    ((ExpensesLineActivity) context).initView2();
                }
                if (context instanceof ExpensesCreateNewActivity) {

                    ExpensesCreateNewActivity.currency_pos = position;
                    ((ExpensesCreateNewActivity) context).initView3();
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
