package com.cs.ess.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.PopupWindow;

import com.cs.ess.Activites.OverTimeRequestActivity;
import com.cs.ess.R;

import java.util.ArrayList;

/**
 * Lists the overtime types in R.layout.branch_list_child rows. A tap passes the row position to
 * OverTimeRequestActivity and closes the popup, when there is one (CustomDialogTimePicker gives none).
 */
public class OvertimeTypeAdapter extends ArrayAdapter<String> {
    PopupWindow popupWindow;

    public OvertimeTypeAdapter(Context context, ArrayList<String> types, PopupWindow popupWindow) {
        super(context, R.layout.branch_list_child, R.id.branch_name, types);
        this.popupWindow = popupWindow;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View row = super.getView(position, convertView, parent);
        // Only the last row hides its divider.
        row.findViewById(R.id.view).setVisibility(position == getCount() - 1 ? View.GONE : View.VISIBLE);
        row.findViewById(R.id.branch_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OverTimeRequestActivity.hidden_layout.setVisibility(View.GONE);
                OverTimeRequestActivity.alternate_pos = position;
                if (getContext() instanceof OverTimeRequestActivity) {
                    ((OverTimeRequestActivity) getContext()).initView1();
                }
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
            }
        });
        return row;
    }
}
