/*
 * Lists expense type strings in branch_list_child rows and turns a tap into an expense type
 * choice. On ExpensesItemizeActivity the tap hides the static hidden_layout, stores the row index
 * in expensetype_pos and calls initView. On ExpensesCreateNewActivity it stores the index in that
 * class's own expensetype_pos and calls its initView. Rows are recycled through a ViewHolder, and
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
import com.cs.ess.Activites.ExpensesItemizeActivity;
import com.cs.ess.R;

import java.util.ArrayList;

public class ExpenseTypeAdapter extends BaseAdapter {
    public Context context;
    private ArrayList<String> cartArryLists;
    public LayoutInflater inflater;
    PopupWindow popupWindow;
    String TAG = "TAG";
    int QTY = 0;

    public ExpenseTypeAdapter(Context context, ArrayList<String> cartArryLists) {
        this.context = context;
        this.cartArryLists = cartArryLists;
        this.popupWindow = popupWindow;
        this.inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Logged on every call. The list is the caller's own reference, not a copy, so entries added
     * there show up once the list widget is told the data changed.
     */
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
            // Inflating with a null parent means the inflater does not apply the row root's layout
            // parameters from the XML.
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
        // With a single entry, position 0 gives 0 + 1 == 1, so the only row has no divider.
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
                if (context instanceof ExpensesItemizeActivity) {

                   ExpensesItemizeActivity.hidden_layout.setVisibility(View.GONE);
                    ExpensesItemizeActivity.expensetype_pos = position;
                    ((ExpensesItemizeActivity) context).initView();
                }
                // The checks are independent and write different static fields; a context matching
                // neither leaves all state unchanged.
                if (context instanceof ExpensesCreateNewActivity) {

                    ExpensesCreateNewActivity.expensetype_pos = position;
                    ((ExpensesCreateNewActivity) context).initView();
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
