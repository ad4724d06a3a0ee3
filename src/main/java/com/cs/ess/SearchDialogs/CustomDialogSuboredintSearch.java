/*
 * Shows a bubble dialog that searches a list of strings and flags the entries found in a
 * comma-separated selection string. Both the constructor and each later rebuild use the same
 * steps: refill branch (filtered by the search text on rebuilds), reset selected_list to one false
 * per entry, set true where an entry equals a part of the selection, then set a new
 * SuboredintDropAdapter1 on the list. Rebuilds happen on each text change and on each tap of the
 * clear icon. The flags and the selection are public static fields shared by every instance.
 * Tapping done sends a local broadcast with the action SubReportSearch.
 */
package com.cs.ess.SearchDialogs;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.cs.ess.Adapter.AlternateEmpAdapter;
import com.cs.ess.Adapter.SuboredintDropAdapter1;
import com.cs.ess.R;
import com.xujiaji.happybubble.BubbleDialog;

import java.util.ArrayList;

public class CustomDialogSuboredintSearch extends BubbleDialog implements View.OnClickListener {
    private ViewHolder mViewHolder;
    SuboredintDropAdapter1 madapter;
    AlternateEmpAdapter madapter1;
    private OnClickCustomButtonListener mListener;
    String search;
    /**
     * Static, so each new dialog overwrites the value that older dialogs' listeners read. A null
     * value makes split throw on the next rebuild.
     */
    public static String dropdownlist1;
    /**
     * selected_list.get(j) always refers to branch.get(j) after a rebuild, because both lists are
     * rebuilt together from empty.
     */
    public static ArrayList<Boolean> selected_list = new ArrayList<Boolean>();

    /**
     * The caller owns branch, and this dialog clears and refills it in place. dropdownlist stays
     * unchanged and is the full set that searches run against.
     */
    public CustomDialogSuboredintSearch(final Context context, final ArrayList<String> branch, final ArrayList<String> dropdownlist, String s, boolean checktype,String dropdown1) {
        super(context);
        setTransParentBackground();
        setPosition(Position.TOP);
        View view = LayoutInflater.from(context).inflate(R.layout.search_list_bubble2, null);
        mViewHolder = new ViewHolder(view);
        addContentView(view);
        selected_list.clear();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
            mViewHolder.search_text.requestFocus();
        }
        // This is assigned before the marking pass at the end of the constructor, which reads this
        // field.
        dropdownlist1=dropdown1;
        mViewHolder.search_text.setHint("");
        mViewHolder.search_text.setText(s + "");
        mViewHolder.search_text.setSelection(mViewHolder.search_text.getText().length());
        Log.i("TAG", "CustomDialogAlternateEmp: " + branch.size());
        mViewHolder.icon_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing the text triggers the text watcher's rebuild as well, because setText
                // notifies TextWatchers.
                mViewHolder.search_text.setText("");
                search = mViewHolder.search_text.getText().toString().toLowerCase();
                if (search.equalsIgnoreCase("")) {
                    mViewHolder.icon_cancel.setVisibility(View.GONE);
                } else {
                    mViewHolder.icon_cancel.setVisibility(View.VISIBLE);
                }
                branch.clear();
                selected_list.clear();
                // Matching is a case-insensitive substring test. For example, search AS keeps East
                // and drops West.
                for (int j = 0; j < dropdownlist.size(); j++) {
                    if (!search.equals("")) {
                        if (dropdownlist.get(j).toLowerCase().contains(search)) {
                            branch.add(dropdownlist.get(j));
                        }
                    } else {
                        branch.add(dropdownlist.get(j));
                    }
                }

                ArrayList<String> split = new ArrayList<>();
                for (int i = 0; i < branch.size(); i++) {
                    selected_list.add(false);
                }
                String dropdown = dropdownlist1;
                // split(",") drops trailing empty parts, so a selection such as South, yields the
                // single part South. No part is trimmed.
                String[] parts = dropdown.split(",");
                for (int i = 0; i < parts.length; i++) {
                    split.add(parts[i]);
                }
                // Mark entries already present in the comma-separated selection
                for (int j=0; j<branch.size();j++) {
                    for (int i=0; i<split.size();i++)
                    {
                        // equalsIgnoreCase needs the whole entry to match, so the part Sou does
                        // not flag South. Duplicate parts simply set the same flag again.
                        if (branch.get(j).equalsIgnoreCase(split.get(i)))
                        {
                            selected_list.set(j,true);
                        }
                    }
                }
                madapter = new SuboredintDropAdapter1(context, branch,dropdownlist);
                mViewHolder.branch_list.setAdapter(madapter);
            }
        });

        mViewHolder.search_text.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // The text is read from the field, not from the s argument. The clear icon is
                // visible only while the text is non-empty.
                search = mViewHolder.search_text.getText().toString().toLowerCase();
                if (search.equalsIgnoreCase("")) {
                    mViewHolder.icon_cancel.setVisibility(View.GONE);
                } else {
                    mViewHolder.icon_cancel.setVisibility(View.VISIBLE);
                }
                branch.clear();
                selected_list.clear();
                for (int j = 0; j < dropdownlist.size(); j++) {
                    if (!search.equals("")) {
                        if (dropdownlist.get(j).toLowerCase().contains(search)) {
                            branch.add(dropdownlist.get(j));
                        }
                    } else {
                        branch.add(dropdownlist.get(j));
                    }
                }

                ArrayList<String> split = new ArrayList<>();
                for (int i = 0; i < branch.size(); i++) {
                    selected_list.add(false);
                }
                String dropdown = dropdownlist1;
                String[] parts = dropdown.split(",");
                for (int i = 0; i < parts.length; i++) {
                    split.add(parts[i]);
                }
                for (int j=0; j<branch.size();j++) {
                    for (int i=0; i<split.size();i++)
                    {
                        if (branch.get(j).equalsIgnoreCase(split.get(i)))
                        {
                            selected_list.set(j,true);
                        }
                    }
                }
                madapter = new SuboredintDropAdapter1(context, branch,dropdownlist);
                mViewHolder.branch_list.setAdapter(madapter);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mViewHolder.done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i("TAG", "Done: ");
                // Only the action is sent, with no extras, and the dialog stays open.
                Intent intent = new Intent("SubReportSearch");
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            }
        });

        // The initial pass works on branch as given, without a search filter. With branch [North,
        // South, East] and selection East, the result is [false, false, true].
        selected_list.clear();
        ArrayList<String> split = new ArrayList<>();
        for (int i = 0; i < branch.size(); i++) {
            selected_list.add(false);
        }
        String dropdown = dropdownlist1;
        String[] parts = dropdown.split(",");
        for (int i = 0; i < parts.length; i++) {
            split.add(parts[i]);
        }
        for (int j=0; j<branch.size();j++) {
            for (int i=0; i<split.size();i++)
            {
                if (branch.get(j).equalsIgnoreCase(split.get(i)))
                {
                    selected_list.set(j,true);
                }
            }
        }
        madapter = new SuboredintDropAdapter1(context, branch,dropdownlist);
        mViewHolder.branch_list.setAdapter(madapter);
    }

    @Override
    public void onClick(View view) {
        if (mListener != null) {
            // If no listener has been set, clicks are ignored. The view must be a Button.
            mListener.onClick(((Button) view).getText().toString());
        }
    }

    public void setClickListener(OnClickCustomButtonListener listener) {
        mListener = listener;
    }

    /**
     * Each id must exist in the inflated layout; otherwise findViewById returns null and the first
     * use of that field throws.
     */
    private static class ViewHolder {
        EditText search_text;
        ListView branch_list;
        TextView done;
        ImageView icon_cancel;

        public ViewHolder(View view) {

            search_text = (EditText) view.findViewById(R.id.search_text);
            branch_list = (ListView) view.findViewById(R.id.branch_list);
            done = (TextView) view.findViewById(R.id.done);
            icon_cancel = (ImageView) view.findViewById(R.id.icon_cancel);

        }

    }

    public interface OnClickCustomButtonListener {
        void onClick(String text);
    }


}
