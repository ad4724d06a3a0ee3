/*
 * Lists purpose strings in branch_list_child rows and turns a tap into a purpose choice on
 * ExpensesCreateActivity. The tap hides that activity's static hidden_layout and stores the row
 * index in the static purpose_pos. It then calls initView when the context is that activity, and
 * finally dismisses the PopupWindow given to the constructor. Rows are recycled through a
 * ViewHolder kept as the view tag, and the divider is hidden on the last row.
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

import com.cs.ess.Activites.ExpensesCreateActivity;
import com.cs.ess.R;

import java.util.ArrayList;

public class ExpensePurposeAdapter extends BaseAdapter {
    public Context context;
    private ArrayList<String> cartArryLists;
    public LayoutInflater inflater;
    PopupWindow popupWindow;
    String TAG= "TAG";
    int QTY =0;

    /**
     * The popupWindow argument is kept and dismissed on every tap, so it must be non-null.
     */
    public ExpensePurposeAdapter(Context context,ArrayList<String>cartArryLists,PopupWindow popupWindow) {
        this.context = context;
        this.cartArryLists=cartArryLists;
        this.popupWindow=popupWindow;
        this.inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public int getCount() {

        Log.i(TAG, "getCount: "+cartArryLists.size());

        return cartArryLists.size();
    }

    /**
     * No item object is exposed; the position, which getItemId returns unchanged, is the only row
     * identity.
     */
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
            holder.branch_layout=(RelativeLayout)vi.findViewById(R.id.branch_layout);
            holder.view=vi.findViewById(R.id.view);

            vi.setTag(holder);
        } else {
            holder = (ViewHolder) vi.getTag();
        }
        Log.d("TAG", "getView: " + cartArryLists.get(position));
        holder.branch_name.setText(cartArryLists.get(position));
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
                // The two static writes are unconditional, while initView runs only for an
                // ExpensesCreateActivity context. Dismissal follows the init call, so the popup
                // closes even when the context is of another type.
                ExpensesCreateActivity.hidden_layout.setVisibility(View.GONE);
                ExpensesCreateActivity.purpose_pos=position;
                if (context instanceof ExpensesCreateActivity){
                    ((ExpensesCreateActivity) context).initView();
                }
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
