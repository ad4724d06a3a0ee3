/*
 * Shows a list of names as checkbox rows in the outstanding-loan search dropdown and keeps several
 * static selection stores in step with each click. These are the per-position flags in
 * CustomDialogOutStandingSearch.selected_list, the comma-joined name string dropdownlist1 in that
 * dialog, and the namelist flags and pos name list in MSSOutStandingLoanActivity. getView restores
 * each checkbox from selected_list, so that list must hold an entry for every visible position.
 * Clicking the "Select All" row updates its own flags and redraws the list, while any other row
 * adds or removes its name in the joined string and in pos.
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

import com.cs.ess.Activites.MSSOutStandingLoanActivity;
import com.cs.ess.R;
import com.cs.ess.SearchDialogs.CustomDialogOutStandingSearch;
import com.cs.ess.Utils.Constants;

import java.util.ArrayList;

public class SuboredintDropAdapter extends BaseAdapter {
    public LayoutInflater inflater;
    public Context context;
    String TAG = "TAG";
    int QTY = 0;
     ArrayList<String> complete_list = new ArrayList<>();

    private ArrayList<String> cartArryLists;
    boolean checked;

    /**
     * cartArryList supplies the visible rows by position. complete_list is read only for its size
     * and its first entry, which decides when namelist index 0 follows a row's check state.
     */
    public SuboredintDropAdapter(Context context, ArrayList<String> cartArryList, ArrayList<String> complete_list) {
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
            // The row is inflated with no parent, so its root layout params from the XML are not
            // applied.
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


        // Only the last position hides the divider, for example position 4 of 5 rows. Recycled
        // rows need the explicit VISIBLE in the else branch.
        if(cartArryLists.size()==position+1){
            holder.view.setVisibility(View.GONE);
        }else{
            holder.view.setVisibility(View.VISIBLE);
        }


        // The check state comes from the dialog's static selected_list by position, not from the
        // recycled view. A position past the end of that list throws IndexOutOfBoundsException.
        holder.checkBox.setChecked(CustomDialogOutStandingSearch.selected_list.get(position));

         // A final copy of the holder lets the click listener reach the checkbox of the row it was
         // attached to.
         final ViewHolder checkHolder=holder;



        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Every click first records its position in permissiontype, whichever branch runs
                // after it.
                MSSOutStandingLoanActivity.permissiontype=position;

                // "Select All" is matched with case-sensitive equals, while the other name
                // comparisons in this listener ignore case.
                if(cartArryLists.get(position).equals("Select All")){
                    if(checkHolder.checkBox.isChecked()){
                        checked=true;
                        MSSOutStandingLoanActivity.namelist.set(position,true);
                        MSSOutStandingLoanActivity.pos.add(cartArryLists.get(position));
                        Log.i(TAG, "check: "+cartArryLists.get(position));
                        checkHolder.checkBox.setChecked(false);
                    }else{
                        checked=false;
                        MSSOutStandingLoanActivity.namelist.set(position,false);
                        for(int k=0;k<MSSOutStandingLoanActivity.pos.size();k++){
                            if(MSSOutStandingLoanActivity.pos.get(k).equalsIgnoreCase(cartArryLists.get(position))){
                                MSSOutStandingLoanActivity.pos.remove(MSSOutStandingLoanActivity.pos.get(k));
                            }
                        }


                       Log.i(TAG, "check: "+cartArryLists.get(position));
                        checkHolder.checkBox.setChecked(true);
                    }

                    // The checked field carries the state chosen above into selected_list.
                    // notifyDataSetChanged then rebinds every visible row from selected_list.
                    CustomDialogOutStandingSearch.selected_list.set(position, checked);

                    Log.i(TAG, "check: "+ MSSOutStandingLoanActivity.namelist.get(0));

                    notifyDataSetChanged();

                }else {

                    // full list click on checkbox
                    if(checked){

                    }



                    // isChecked already holds the new state here, because a CheckBox toggles
                    // itself before its click listener is called.
                    if (checkHolder.checkBox.isChecked()) {
                        CustomDialogOutStandingSearch.selected_list.set(position, true);

                        // dropdownlist1 has no leading comma. The first name is stored as is and
                        // later ones are appended after ",", for example "A" then "B" gives "A,B".
                        // A name already present as a whole entry in the string is not appended
                        // again.
                        if (!Constants.hasName(CustomDialogOutStandingSearch.dropdownlist1, cartArryLists.get(position))) {
                            if(CustomDialogOutStandingSearch.dropdownlist1.equalsIgnoreCase("")){
                                CustomDialogOutStandingSearch.dropdownlist1 =cartArryLists.get(position);

                            }else {
                                CustomDialogOutStandingSearch.dropdownlist1 = CustomDialogOutStandingSearch.dropdownlist1+","+cartArryLists.get(position);

                            }
                        }




                        // When this name equals the first entry of complete_list, ignoring case,
                        // namelist index 0 is set to true as well. An empty complete_list skips
                        // the check.
                        if(complete_list.size()>0){
                            if(cartArryLists.get(position).equalsIgnoreCase(complete_list.get(0))){
                                MSSOutStandingLoanActivity.namelist.set(0,true);

                            }

                        }

                        // The name is added to pos only when pos does not already contain it.
                        // contains is case-sensitive, unlike the removal loop in the unchecked
                        // branch.
                        if (MSSOutStandingLoanActivity.pos.size()==0) {
                            MSSOutStandingLoanActivity.pos.add(cartArryLists.get(position));


                        } else {

                            if(!MSSOutStandingLoanActivity.pos.contains(cartArryLists.get(position)))
                                MSSOutStandingLoanActivity.pos.add(cartArryLists.get(position));
                        }
                        Log.i(TAG, "check: "+cartArryLists.get(position));

                    } else {
                        CustomDialogOutStandingSearch.selected_list.set(position, false);



                        // Unchecking drops the name and its comma from the joined string, for example "A,B" with
                        // B unchecked gives "A".
                        CustomDialogOutStandingSearch.dropdownlist1=Constants.withoutName(CustomDialogOutStandingSearch.dropdownlist1,cartArryLists.get(position));


                        // This mirrors the checked branch: unchecking the name that matches
                        // complete_list's first entry clears namelist index 0.
                        if(complete_list.size()>0){
                            if(cartArryLists.get(position).equalsIgnoreCase(complete_list.get(0))){
                                MSSOutStandingLoanActivity.namelist.set(0,false);
                            }

                        }

                        // Entries of pos equal to this name, ignoring case, are removed. pos is
                        // the activity's list of currently picked names.
                        for(int k=0;k<MSSOutStandingLoanActivity.pos.size();k++){
                            if(MSSOutStandingLoanActivity.pos.get(k).equalsIgnoreCase(cartArryLists.get(position))){
                                MSSOutStandingLoanActivity.pos.remove(MSSOutStandingLoanActivity.pos.get(k));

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
     * Caches the name text, divider, checkbox and row layout found when the row was inflated.
     */
    public static class ViewHolder {


        RelativeLayout branch_layout;
         TextView branch_name;

        View view;

        CheckBox checkBox;

    }

}
