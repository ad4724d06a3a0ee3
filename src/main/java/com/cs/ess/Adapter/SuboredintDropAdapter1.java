/*
 * Shows a list of names as checkbox rows in the subordinate search dropdown and mirrors each click
 * into static state. That state is CustomDialogSuboredintSearch.selected_list, one flag per
 * position, and its comma-joined string dropdownlist1, plus the namelist flags and the pos list of
 * picked names in MSSSubordinateActivity. getView reads each checkbox state from selected_list, so
 * that list must cover every visible position. The "Select All" row writes its own flags and
 * refreshes all rows, and any other row adds or removes its name in dropdownlist1 and pos.
 */
package com.cs.ess.Adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cs.ess.Activites.MSSSubordinateActivity;
import com.cs.ess.R;
import com.cs.ess.SearchDialogs.CustomDialogSuboredintSearch;
import com.cs.ess.Utils.Constants;

import java.util.ArrayList;

public class SuboredintDropAdapter1 extends BaseAdapter {
    public LayoutInflater inflater;
    public Context context;
    String TAG = "TAG";
    int QTY = 0;
     ArrayList<String> complete_list = new ArrayList<>();

    private ArrayList<String> cartArryLists;
    boolean checked;

    /**
     * cartArryList gives the rows by position. complete_list matters only through its first entry,
     * which ties one name to namelist index 0.
     */
    public SuboredintDropAdapter1(Context context, ArrayList<String> cartArryList, ArrayList<String> complete_list) {
        this.context = context;
        this.cartArryLists = cartArryList;
        this.complete_list = complete_list;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    @Override
    public int getCount() {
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

            holder = new ViewHolder();
            // Inflated with a null root, so the layout params in the row XML are not applied.
            convertView = inflater.inflate(R.layout.branch_list_child2, null);
            holder.branch_name = convertView.findViewById(R.id.branch_name);

            holder.branch_layout =  convertView.findViewById(R.id.branch_layout);

            holder.view=convertView.findViewById(R.id.view);
            holder.checkBox = convertView.findViewById(R.id.checkbox);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.branch_name.setText(cartArryLists.get(position));


        // The divider under a row is hidden only for the final position; recycled rows get VISIBLE
        // back in the else branch.
        if(cartArryLists.size()==position+1){
            holder.view.setVisibility(View.GONE);
        }else{
            holder.view.setVisibility(View.VISIBLE);
        }


        // The stored flag, not the recycled view, decides the check mark. An index beyond
        // selected_list's size throws IndexOutOfBoundsException.
        holder.checkBox.setChecked(CustomDialogSuboredintSearch.selected_list.get(position));

         // A final holder reference lets the listener below work on this row's checkbox.
         final ViewHolder checkHolder=holder;



        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The clicked position is stored in permissiontype on every click, before the
                // branch on the row text.
                MSSSubordinateActivity.permissiontype=position;

                // "Select All" is detected with exact, case-sensitive text. In this adapter,
                // selected_list is written inside each branch rather than after both.
                if(cartArryLists.get(position).equals("Select All")){
                    if(checkHolder.checkBox.isChecked()){
                        checked=true;
                        CustomDialogSuboredintSearch.selected_list.set(position, true);
                        MSSSubordinateActivity.namelist.set(position,true);

                        MSSSubordinateActivity.pos.add(cartArryLists.get(position));
                        Log.i(TAG, "check: "+cartArryLists.get(position));
                        checkHolder.checkBox.setChecked(false);
                    }else{
                        checked=false;
                        CustomDialogSuboredintSearch.selected_list.set(position, false);
                        MSSSubordinateActivity.namelist.set(position,false);
                        for(int k=0;k<MSSSubordinateActivity.pos.size();k++){
                            if(MSSSubordinateActivity.pos.get(k).equalsIgnoreCase(cartArryLists.get(position))){
                                MSSSubordinateActivity.pos.remove(MSSSubordinateActivity.pos.get(k));
                            }
                        }


                       Log.i(TAG, "check: "+cartArryLists.get(position));
                        checkHolder.checkBox.setChecked(true);
                    }

                    Log.i(TAG, "check: "+ MSSSubordinateActivity.namelist.get(0));

                    // Refreshing the whole list makes every row re-read its check state from
                    // selected_list.
                    notifyDataSetChanged();

                }else {

                    // full list click on checkbox
                    if(checked){

                    }



                    // The CheckBox has already toggled when onClick runs, so isChecked gives the
                    // state after this click.
                    if (checkHolder.checkBox.isChecked()) {
                        CustomDialogSuboredintSearch.selected_list.set(position, true);

                        // dropdownlist1 is a comma-separated string with no leading comma, for
                        // example "A" then "B" gives "A,B". A name already present as a whole
                        // entry in the string is not appended.
                        if (!Constants.hasName(CustomDialogSuboredintSearch.dropdownlist1, cartArryLists.get(position))) {
                            if(CustomDialogSuboredintSearch.dropdownlist1.equalsIgnoreCase("")){
                                CustomDialogSuboredintSearch.dropdownlist1 =cartArryLists.get(position);

                            }else {
                                CustomDialogSuboredintSearch.dropdownlist1 = CustomDialogSuboredintSearch.dropdownlist1+","+cartArryLists.get(position);

                            }
                        }




                        // Checking the name that equals complete_list's first entry, ignoring
                        // case, also sets namelist index 0. This is skipped when complete_list is
                        // empty.
                        if(complete_list.size()>0){
                            if(cartArryLists.get(position).equalsIgnoreCase(complete_list.get(0))){
                                MSSSubordinateActivity.namelist.set(0,true);

                            }

                        }

                        Log.i(TAG, "check: "+cartArryLists.get(position));

                        // pos receives the name only if it is not already present, with
                        // case-sensitive contains. The empty-list branch and the contains branch
                        // both end in the same add.
                        if (MSSSubordinateActivity.pos.size()==0) {
                            MSSSubordinateActivity.pos.add(cartArryLists.get(position));


                        } else {

                            if(!MSSSubordinateActivity.pos.contains(cartArryLists.get(position)))
                                MSSSubordinateActivity.pos.add(cartArryLists.get(position));
                        }

                    } else {
                        CustomDialogSuboredintSearch.selected_list.set(position, false);



                        // Unchecking drops the name and its comma from the string, for example
                        // "A,B" with A unchecked becomes "B".
                        CustomDialogSuboredintSearch.dropdownlist1 = Constants.withoutName(CustomDialogSuboredintSearch.dropdownlist1, cartArryLists.get(position));


                        // Unchecking the name matching complete_list's first entry clears namelist
                        // index 0, the reverse of the checked branch.
                        if(complete_list.size()>0){
                            if(cartArryLists.get(position).equalsIgnoreCase(complete_list.get(0))){
                                MSSSubordinateActivity.namelist.set(0,false);
                            }

                        }

                        // Every pos entry equal to this name, ignoring case, is removed, so pos
                        // stops listing the unchecked name.
                        for(int k=0;k<MSSSubordinateActivity.pos.size();k++){
                            if(MSSSubordinateActivity.pos.get(k).equalsIgnoreCase(cartArryLists.get(position))){
                                MSSSubordinateActivity.pos.remove(MSSSubordinateActivity.pos.get(k));

                            }
                        }

                         Log.i(TAG, "check: "+cartArryLists.get(position));


                    }
                }







            }
        });




        return convertView;
    }



    /**
     * Holds the row's name text, divider, checkbox and layout, looked up once at inflation.
     */
    public static class ViewHolder {


        RelativeLayout branch_layout;
         TextView branch_name;

        View view;

        CheckBox checkBox;

    }

}
