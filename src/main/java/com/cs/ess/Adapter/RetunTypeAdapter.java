/*
 * Binds a list of return-type records to rows of a popup list, showing each record's transaction
 * id and its from and to dates turned from the server pattern into a day, short month name and
 * year form. getView recycles rows through a ViewHolder kept in the view tag and hides the divider
 * under the last row. A click on a row stores the chosen position in static fields of
 * BusinessRetunActivity2, asks that activity to rebuild its view when it is the hosting context,
 * and closes the popup passed to the constructor.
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

import com.cs.ess.Activites.BusinessRetunActivity2;
import com.cs.ess.Models.RetunTypeResponce;
import com.cs.ess.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class RetunTypeAdapter extends BaseAdapter {
    public LayoutInflater inflater;
    public Context context;
    String TAG = "TAG";
    int QTY = 0;
    private ArrayList<RetunTypeResponce> cartArryLists;

    PopupWindow popupWindow;

    /**
     * The popup window is kept so that a row click can dismiss it once a record is chosen.
     */
    public RetunTypeAdapter(Context context, ArrayList<RetunTypeResponce> cartArryList, PopupWindow popupwindow) {
        this.context = context;
        this.cartArryLists = cartArryList;
        this.popupWindow = popupwindow;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    @Override
    public int getCount() {
        Log.i(TAG, "getCount: " + cartArryLists.size());
        return cartArryLists.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup arg2) {
        final ViewHolder holder;


        if (convertView == null) {

            holder = new RetunTypeAdapter.ViewHolder();
            convertView = inflater.inflate(R.layout.return_list_child, null);

            holder.request_id= convertView.findViewById(R.id.request_id);
            holder.from_date= convertView.findViewById(R.id.from_date);
            holder.to_date= convertView.findViewById(R.id.to_date);

            holder.branch_layout =  convertView.findViewById(R.id.branch_layout);

            holder.view=convertView.findViewById(R.id.view);

            convertView.setTag(holder);
        } else {
            holder = (RetunTypeAdapter.ViewHolder) convertView.getTag();
        }

        holder.request_id.setText(cartArryLists.get(position).getLEAVETRANSID());

        // Input pattern of the server dates and the display pattern
        SimpleDateFormat outputFormat = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss a", Locale.US);
        SimpleDateFormat outputFormat1 = new SimpleDateFormat("dd MMM yyyy", Locale.US);

        try {
            // Both dates are parsed before either text is set, so if either parse fails, both text
            // views keep whatever a recycled row last showed, and the exception is only printed.
            Date date = outputFormat.parse(cartArryLists.get(position).getFROMDATE());
            Date date1 = outputFormat.parse(cartArryLists.get(position).getTODATE());

            holder.from_date.setText(outputFormat1.format(date)+"");
            holder.to_date.setText(outputFormat1.format(date1)+"");

        } catch (ParseException e) {
            e.printStackTrace();
        }


        // Only the last position hides the divider. For 3 items, position 2 hides it and positions
        // 0 and 1 show it. The else branch is needed because a recycled row may still carry GONE.
        if(cartArryLists.size()==position+1){
            holder.view.setVisibility(View.GONE);
        }else{
            holder.view.setVisibility(View.VISIBLE);
        }




        holder.branch_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The listener captures the position this row was bound with. alternate_pos is set
                // before initView is called, so the new value is already in place when that method
                // runs.
                BusinessRetunActivity2.hidden_layout.setVisibility(View.GONE);

                BusinessRetunActivity2.alternate_pos=position;

                // initView is called only when the adapter's context is a BusinessRetunActivity2,
                // but the popup is dismissed in either case.
                if (context instanceof BusinessRetunActivity2) {
                    ((BusinessRetunActivity2) context).initView();

                }
                popupWindow.dismiss();

            }
        });

        return convertView;
    }



    /**
     * Caches the row views looked up when the row was inflated.
     */
    public static class ViewHolder {


        RelativeLayout branch_layout;
        TextView request_id,from_date,to_date;

        View view;


    }

}
