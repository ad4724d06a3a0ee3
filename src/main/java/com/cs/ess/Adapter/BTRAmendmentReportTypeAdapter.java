/*
 * Lists report entries for BTRAmendmentReportActivity, where each entry is one string whose parts
 * are joined by " - ". getView splits the string on that separator and uses getColoredSpanned to
 * wrap the first part in a black font tag and later parts in grey. It adds a line break before the
 * fourth part, and Html.fromHtml renders the result into the row's text. A tap hides the
 * activity's static hidden_layout and stores the row index in its static permissiontype field. It
 * then calls initView when the context is that activity.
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

import com.cs.ess.Activites.BTRAmendmentReportActivity;
import com.cs.ess.R;

import java.util.ArrayList;

public class BTRAmendmentReportTypeAdapter extends BaseAdapter {

    public Context context;
    public LayoutInflater inflater;
    private ArrayList<String> cartArryLists;
    String TAG = "TAG";
    int QTY = 0;
    PopupWindow popupWindow;

    /**
     * Keeps the caller's list by reference and takes the inflater from the context.
     */
    public BTRAmendmentReportTypeAdapter(Context context, ArrayList<String> cartArryLists) {

        this.context = context;
        this.cartArryLists = cartArryLists;
        this.popupWindow = popupWindow;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    @Override
    public int getCount() {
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
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.branch_list_child, null);
            // The single text view of branch_list_child is held as request_id.
            holder.request_id = (TextView) convertView.findViewById(R.id.branch_name);
            holder.branch_layout = (RelativeLayout) convertView.findViewById(R.id.branch_layout);
            holder.view = convertView.findViewById(R.id.view);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        String cartArryList = cartArryLists.get(position);

        String input = cartArryList;
        // split takes a regex, but " - " has no special characters, so it matches the literal
        // separator. Trailing empty parts are dropped, so "A - B - " gives 2 tokens. An entry that
        // is exactly " - " gives 0 tokens, while an empty entry gives 1 empty token.
        String[] tokens = input.split(" - ");

        // Zero tokens clear the text; six or more show the entry as plain text.
        if (tokens.length == 0){
            holder.request_id.setText("");
        }else if (tokens.length == 1){
            // A single part is shown alone in black.
            String tokens1 = getColoredSpanned(tokens[0], "#000000");
            holder.request_id.setText(Html.fromHtml(tokens1));
        }else if (tokens.length == 2){

            // For two parts, the first is black and the second grey, kept on one line with the
            // separator restored.
            String tokens1 = getColoredSpanned(tokens[0], "#000000");
            String tokens2 = getColoredSpanned(tokens[1], "#888888");

            holder.request_id.setText(Html.fromHtml(tokens1+" - "+tokens2));

        }else if (tokens.length == 3){

            String tokens1 = getColoredSpanned(tokens[0], "#000000");
            String tokens2 = getColoredSpanned(tokens[1], "#888888");
            String tokens3 = getColoredSpanned(tokens[2], "#888888");

            holder.request_id.setText(Html.fromHtml(tokens1+" - "+tokens2+" - "+tokens3));

        }else if (tokens.length == 4){

            String tokens1 = getColoredSpanned(tokens[0], "#000000");
            String tokens2 = getColoredSpanned(tokens[1], "#888888");
            String tokens3 = getColoredSpanned(tokens[2], "#888888");
            String tokens4 = getColoredSpanned(tokens[3], "#888888");

            // With four parts the text breaks before the fourth. For example, "A - B - C - D"
            // shows "A - B - C" on the first line and D alone below it.
            holder.request_id.setText(Html.fromHtml(tokens1+" - "+tokens2+" - "+tokens3+"<br>"+tokens4));

        }else if (tokens.length == 5){

            String tokens1 = getColoredSpanned(tokens[0], "#000000");
            String tokens2 = getColoredSpanned(tokens[1], "#888888");
            String tokens3 = getColoredSpanned(tokens[2], "#888888");
            String tokens4 = getColoredSpanned(tokens[3], "#888888");
            String tokens5 = getColoredSpanned(tokens[4], "#888888");

            // With five parts, the fourth and fifth share the second line. For example, "A - B - C
            // - D - E" shows "A - B - C" above "D - E".
            holder.request_id.setText(Html.fromHtml(tokens1+" - "+tokens2+" - "+tokens3+"<br>"+tokens4+" - "+tokens5));

        }else{
            holder.request_id.setText(input);
        }


        // Only the last row hides its separator. With 2 items, position 1 gives 1 + 1 == 2, and
        // position 0 keeps its separator.
        if (cartArryLists.size() == position + 1){
            holder.view.setVisibility(View.GONE);
        }else{
            holder.view.setVisibility(View.VISIBLE);
        }

        // The tapped index goes into the static permissiontype field before initView runs, and no
        // popup is involved here.
        holder.branch_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                BTRAmendmentReportActivity.hidden_layout.setVisibility(View.GONE);
                BTRAmendmentReportActivity.permissiontype = position;
                if (context instanceof BTRAmendmentReportActivity){
                    ((BTRAmendmentReportActivity)context).initView();
                }
            }
        });
        return convertView;

    }

    /**
     * Builds the markup for one part. For example, getColoredSpanned("B", "#888888") returns <font
     * color=#888888>B</font>, which Html.fromHtml shows as grey B.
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
