/*
 * Fills the side menu list. Each row shows the title at its position in the string array and the
 * drawable whose resource id sits at the same position in the image array. Both arrays must
 * therefore have at least as many entries as the data handed to the ArrayAdapter, which sets the
 * row count. Rows are recycled through a ViewHolder stored in the view tag.
 */
package com.cs.ess.Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cs.ess.R;

/**
 * Side Menu Adapter [ Custom Array Adapter]. This class inflates the menu rows and binds each menu title and icon.
 *
 * @category Adapter
 */

public class SideMenuAdapter extends ArrayAdapter<String> {

    String[] menuItems;
    Integer[] menuImages;
    Context context;
    SharedPreferences languagePrefs;
    SharedPreferences.Editor languagePrefsEditor;
    String language;
    int layoutResourceId;
    int selectedPosition;

    /**
     * data goes both to ArrayAdapter, which takes the row count from it, and to menuItems, which
     * getView reads by position. position is kept as selectedPosition.
     */
    public SideMenuAdapter(Context context,
                           int layoutResourceId, String[] data, Integer[] bitmapData, int position) {
        super(context, layoutResourceId, data);
        this.context = context;
        this.menuItems = data;
        this.menuImages = bitmapData;
        this.layoutResourceId = layoutResourceId;
        this.selectedPosition = position;

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {


        View row = convertView;
        ViewHolder holder = null;

        if (row == null) {
            // The context is cast to Activity to reach its inflater, so this adapter needs an
            // Activity context; any other context throws ClassCastException when the first row is
            // built.
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            // Passing parent with false gives the row the parent's layout params but leaves
            // attaching it to the list itself.
            row = inflater.inflate(layoutResourceId, parent, false);

            holder = new ViewHolder();
            // The language preferences and their editor are fetched again each time a new row is
            // inflated, not when a recycled row is bound.
            languagePrefs = context.getSharedPreferences("LANGUAGE_PREFS", Context.MODE_PRIVATE);
            languagePrefsEditor = languagePrefs.edit();

            holder.textTitle = row.findViewById(R.id.menu_title);
            holder.menuImage = row.findViewById(R.id.menu_image);
            holder.menuItemLayout = row.findViewById(R.id.menu_item_layout);

            row.setTag(holder);
        } else {
            // Reuse the holder of the recycled row
            holder = (ViewHolder) row.getTag();

        }

        // Set menu name to textview
        holder.textTitle.setText(menuItems[position]);


        // Set images to imageview
        holder.menuImage.setImageDrawable(context.getResources().getDrawable(menuImages[position]));



        // The same row object is returned whether it was inflated or recycled, with its title and
        // icon rebound for this position.
        return row;
    }

    /**
     * Holds the title, icon and row layout views found once per inflated row.
     */
    static class ViewHolder {
        TextView textTitle;
        ImageView menuImage;
        LinearLayout menuItemLayout;


    }

}
