/*
 * Fills a PopupWindow pick list for BTRAmendmentCreateActivity from a list of strings, one per
 * row. A tap hides the activity's static hidden_layout and stores the row index in its static
 * lookup_pos field. It calls initView when the context is that activity, and finally dismisses the
 * popup given to the constructor. Because the popup is dismissed on every tap, the caller must
 * pass a non-null PopupWindow. The selection is held in lookup_pos before initView runs.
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

import com.cs.ess.Activites.BTRAmendmentCreateActivity;
import com.cs.ess.R;

import java.util.ArrayList;

public class BTRAmendLookupAdapter extends BaseAdapter {

    public Context context;
    public LayoutInflater inflater;
    private ArrayList<String> cartArryLists;
    String TAG = "TAG";
    int QTY = 0;
    PopupWindow popupWindow;

    /**
     * The popup passed here is the one closed after a pick. The list is kept by reference, and the
     * inflater comes from the context.
     */
    public BTRAmendLookupAdapter(Context context, ArrayList<String> cartArryLists,PopupWindow popupWindow) {

        this.context = context;
        this.cartArryLists = cartArryLists;
        this.popupWindow = popupWindow;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    @Override
    public int getCount() {
        // Logs the size at info level each time the list asks for the count, which can happen many
        // times during layout.
        Log.i(TAG, "getCount: "+cartArryLists.size());
        return cartArryLists.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Standard holder pattern: a new row inflates branch_list_child and tags itself with its
        // holder, and a recycled row reads the holder back.
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.branch_list_child, null);
            holder.branch_name = (TextView) convertView.findViewById(R.id.branch_name);
            holder.branch_layout = (RelativeLayout) convertView.findViewById(R.id.branch_layout);
            holder.view = convertView.findViewById(R.id.view);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Log.d(TAG, "getView: "+cartArryLists.get(position));
        holder.branch_name.setText(cartArryLists.get(position));


        // The separator is hidden only when position + 1 equals the size. With 4 items only
        // position 3 hides it, and the else branch restores it on reused rows.
        if (cartArryLists.size() == position + 1){
            holder.view.setVisibility(View.GONE);
        }else{
            holder.view.setVisibility(View.VISIBLE);
        }

        // The listener is rebound on each getView so that the position it stores is current.
        holder.branch_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                BTRAmendmentCreateActivity.hidden_layout.setVisibility(View.GONE);
                // lookup_pos is written before initView, so initView sees the new pick.
                BTRAmendmentCreateActivity.lookup_pos = position;
                if (context instanceof BTRAmendmentCreateActivity){
                    ((BTRAmendmentCreateActivity)context).initView();
                }
                // The popup is dismissed last, after the activity has handled the choice, and
                // whatever type context is.
                popupWindow.dismiss();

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
