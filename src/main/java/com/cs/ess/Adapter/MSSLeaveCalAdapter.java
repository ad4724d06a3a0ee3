/*
 * Keeps four static stores in step with one checkbox list:
 * CustomDialogLeaveCalSearch.selected_list, indexed by row position, holds each box's state. Each
 * click also updates the comma-joined dropdownlist1 string, MSSLeaveReportActivity.pos (a list of
 * names) and, for one special name, namelist[0]. Drawing only reads selected_list, so that list
 * must be at least as long as the names shown.
 */
package com.cs.ess.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.cs.ess.Activites.MSSLeaveReportActivity;
import com.cs.ess.R;
import com.cs.ess.SearchDialogs.CustomDialogLeaveCalSearch;
import com.cs.ess.Utils.Constants;

import java.util.ArrayList;

/**
 * Checkbox list for the leave-calendar search dropdown, as SuboredintDropAdapter1 is for the
 * subordinate one: AlternateEmpAdapter's list of names, drawn with checkboxes. Row state comes from
 * CustomDialogLeaveCalSearch.selected_list, and clicks update it, the comma-joined dropdownlist1
 * string and MSSLeaveReportActivity's static namelist and pos.
 */
public class MSSLeaveCalAdapter extends AlternateEmpAdapter {
    /**
     * Only its first entry is consulted: a tapped name equal to it, ignoring case, drives
     * namelist[0].
     */
    ArrayList<String> complete_list = new ArrayList<>();
    private ArrayList<String> cartArryLists;

    public MSSLeaveCalAdapter(Context context, ArrayList<String> cartArryList, ArrayList<String> complete_list) {
        super(context, cartArryList);
        this.cartArryLists = cartArryList;
        this.complete_list = complete_list;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup arg2) {
        // Recycled rows are reused, so every field below is set again for each position.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.branch_list_child2, null);
        }
        final CheckBox checkBox = convertView.findViewById(R.id.checkbox);
        ((TextView) convertView.findViewById(R.id.branch_name)).setText(cartArryLists.get(position));
        // Only the last row hides its divider line.
        convertView.findViewById(R.id.view).setVisibility(cartArryLists.size() == position + 1 ? View.GONE : View.VISIBLE);
        // The box state comes from the shared list, not from the view, so a recycled row shows the
        // right tick.
        checkBox.setChecked(CustomDialogLeaveCalSearch.selected_list.get(position));

        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = cartArryLists.get(position);
                boolean checked = checkBox.isChecked();
                // The last-touched row index is recorded whether the box was ticked or cleared.
                MSSLeaveReportActivity.permissiontype = position;
                CustomDialogLeaveCalSearch.selected_list.set(position, checked);
                // The size check keeps get(0) from failing when complete_list is empty.
                if (complete_list.size() > 0 && name.equalsIgnoreCase(complete_list.get(0))) {
                    MSSLeaveReportActivity.namelist.set(0, checked);
                }
                if (checked) {
                    // The name is only appended if it is absent, so ticking twice does not
                    // duplicate it.
                    if (!Constants.hasName(CustomDialogLeaveCalSearch.dropdownlist1, name)) {
                        // Joining with commas: starting from "", ticking A gives "A", then ticking
                        // B gives "A,B".
                        CustomDialogLeaveCalSearch.dropdownlist1 = CustomDialogLeaveCalSearch.dropdownlist1.equals("")
                                ? name : CustomDialogLeaveCalSearch.dropdownlist1 + "," + name;
                    }
                    if (!MSSLeaveReportActivity.pos.contains(name)) {
                        MSSLeaveReportActivity.pos.add(name);
                    }
                } else {
                    // Unticking drops the name from the joined string through
                    // Constants.withoutName.
                    CustomDialogLeaveCalSearch.dropdownlist1 = Constants.withoutName(CustomDialogLeaveCalSearch.dropdownlist1, name);
                    // Names are matched ignoring case, the same way as the namelist check above.
                    for (int k = 0; k < MSSLeaveReportActivity.pos.size(); k++) {
                        if (MSSLeaveReportActivity.pos.get(k).equalsIgnoreCase(name)) {
                            MSSLeaveReportActivity.pos.remove(k);
                        }
                    }
                }
            }
        });
        return convertView;
    }
}
