/*
 * Shows report entries for BTRReportActivity, where each entry is a string made of parts separated
 * by " - ". getView splits each entry and uses getColoredSpanned to tag the first part black and
 * the others grey. Four or five parts wrap onto a second line, and Html.fromHtml turns the joined
 * markup into styled text for the row. Tapping a row hides the activity's static hidden_layout and
 * stores the index in its static permissiontype field. initView is then called when the context is
 * that activity.
 */
package com.cs.ess.Adapter;

import android.content.Context;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cs.ess.Activites.BTRReportActivity;
import com.cs.ess.R;

import java.util.ArrayList;

public class BTRReportTypeAdapter extends BaseAdapter {

    public Context context;
    public LayoutInflater inflater;
    private ArrayList<String> cartArryLists;
    String TAG = "TAG";
    int QTY = 0;
    PopupWindow popupWindow;

    /**
     * Holds the caller's list by reference, so entries added to it later show up after the list is
     * refreshed. The inflater is taken from the context.
     */
    public BTRReportTypeAdapter(Context context, ArrayList<String> cartArryLists) {

        this.context = context;
        this.cartArryLists = cartArryLists;
        this.popupWindow = popupWindow;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    @Override
    public int getCount() {
        Log.i(TAG, "getCount: "+cartArryLists.size());
        // An empty list yields zero rows.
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
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.branch_list_child, null);
            holder.request_id = (TextView) convertView.findViewById(R.id.branch_name);
            holder.branch_layout = (RelativeLayout) convertView.findViewById(R.id.branch_layout);
            holder.view = convertView.findViewById(R.id.view);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Logs the raw entry for each row bound.
        Log.i("TAG", "getView: "+cartArryLists.get(position));

        String cartArryList = cartArryLists.get(position);

        String input = cartArryList;
        // " - " contains no regex metacharacters, so split cuts on the literal separator and drops
        // trailing empty parts. For example, "X - Y" gives 2 tokens, while " - " on its own gives
        // 0.
        String[] tokens = input.split(" - ");

        // 1 to 5 tokens get their own layout; zero tokens clear the text and more than five are
        // joined on one line.
        if (tokens.length == 0){
            holder.request_id.setText("");
        }else if (tokens.length == 1){
            // A one-part entry is shown in black with no separator.
            String tokens1 = getColoredSpanned(tokens[0], "#000000");
            holder.request_id.setText(Html.fromHtml(tokens1));
        }else if (tokens.length == 2){

            String tokens1 = getColoredSpanned(tokens[0], "#000000");
            String tokens2 = getColoredSpanned(tokens[1], "#888888");

            // For two parts, the first is black, the second grey, and the separator is written
            // back between them.
            holder.request_id.setText(Html.fromHtml(tokens1+" - "+tokens2));

        }else if (tokens.length == 3){

            String tokens1 = getColoredSpanned(tokens[0], "#000000");
            String tokens2 = getColoredSpanned(tokens[1], "#888888");
            String tokens3 = getColoredSpanned(tokens[2], "#888888");

            // Three parts stay on one line, with the first in black.
            holder.request_id.setText(Html.fromHtml(tokens1+" - "+tokens2+" - "+tokens3));

        }else if (tokens.length == 4){

            String tokens1 = getColoredSpanned(tokens[0], "#000000");
            String tokens2 = getColoredSpanned(tokens[1], "#888888");
            String tokens3 = getColoredSpanned(tokens[2], "#888888");
            String tokens4 = getColoredSpanned(tokens[3], "#888888");

            // Four parts break before the last one. For example, "A - B - C - D" shows "A - B - C"
            // on top and D underneath.
            holder.request_id.setText(Html.fromHtml(tokens1+" - "+tokens2+" - "+tokens3+"<br>"+tokens4));

        }else if (tokens.length == 5){

            String tokens1 = getColoredSpanned(tokens[0], "#000000");
            String tokens2 = getColoredSpanned(tokens[1], "#888888");
            String tokens3 = getColoredSpanned(tokens[2], "#888888");
            String tokens4 = getColoredSpanned(tokens[3], "#888888");
            String tokens5 = getColoredSpanned(tokens[4], "#888888");

            // Five parts put the fourth and fifth together on the second line, joined by " - ".
            holder.request_id.setText(Html.fromHtml(tokens1+" - "+tokens2+" - "+tokens3+"<br>"+tokens4+" - "+tokens5));

        }else{
            // Example: six parts A to F give A in black followed by " - B" through " - F" in grey,
            // all on one line with no break.
            String text = getColoredSpanned(tokens[0], "#000000");
            // Starts at 1 because part 0 is already in text in black.
            for (int i = 1; i < tokens.length; i++){
                text += " - " + getColoredSpanned(tokens[i], "#888888");
            }
            holder.request_id.setText(Html.fromHtml(text));
        }


        // The separator view is hidden only for the row whose position + 1 equals the list size,
        // and shown again for every other row, including recycled ones.
        if (cartArryLists.size() == position + 1){
            holder.view.setVisibility(View.GONE);
        }else{
            holder.view.setVisibility(View.VISIBLE);
        }

        // The position captured at bind time is written to permissiontype before initView is
        // called.
        holder.branch_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                BTRReportActivity.hidden_layout.setVisibility(View.GONE);
                BTRReportActivity.permissiontype = position;
                if (context instanceof BTRReportActivity){
                    ((BTRReportActivity)context).initView();
                }


            }
        });
        return convertView;

    }

    /**
     * Wraps text in a font tag with the given colour. For example, getColoredSpanned("A",
     * "#000000") returns <font color=#000000>A</font>.
     */
    private String getColoredSpanned(String text, String color) {
        return "<font color=" + color + ">" + text + "</font>";
    }

    public static  class ViewHolder {

        TextView request_id,from_date,to_date;
        RelativeLayout branch_layout;
        View view;


    }

}
