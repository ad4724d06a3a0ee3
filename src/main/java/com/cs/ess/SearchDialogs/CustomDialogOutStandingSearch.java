/*
 * Shows a bubble dialog with a search box over a list of strings, plus a parallel list of flags
 * that marks which shown entries already appear in a comma-separated selection string. The
 * constructor shows the caller's branch list as given. Each edit of the search text, or a tap on
 * the clear icon, rebuilds branch from dropdownlist, rebuilds the flags and installs a new
 * adapter. The flags and the selection string are public static fields, so every instance of this
 * class shares them and other classes can read them. Tapping done sends a local broadcast with the
 * action OutStandingReportSearch.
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
import com.cs.ess.Adapter.SuboredintDropAdapter;
import com.cs.ess.R;
import com.xujiaji.happybubble.BubbleDialog;

import java.util.ArrayList;

public class CustomDialogOutStandingSearch extends BubbleDialog implements View.OnClickListener {
    private ViewHolder mViewHolder;
    SuboredintDropAdapter madapter;
    AlternateEmpAdapter madapter1;
    private OnClickCustomButtonListener mListener;
    String search;
    /**
     * Holds the selection string from the constructor argument. Because it is static, a later
     * dialog's constructor also replaces it for the listeners of any earlier dialog. It must be
     * non-null, since every rebuild calls split on it.
     */
    public static String dropdownlist1;
    /**
     * Holds one flag per entry of branch, at the same index. Every rebuild clears it and adds
     * exactly branch.size() false values before marking matches, so the two lists keep equal
     * sizes.
     */
    public static ArrayList<Boolean> selected_list = new ArrayList<Boolean>();

    /**
     * Every rebuild clears and refills branch in place, so the caller's list object changes.
     * dropdownlist is the full source that the filter reads and is not modified here, and s is the
     * starting search text.
     */
    public CustomDialogOutStandingSearch(final Context context, final ArrayList<String> branch, final ArrayList<String> dropdownlist, String s, boolean checktype,String dropdown1) {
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
        // This must run before the initial marking pass below, because that pass reads the static
        // field, not the parameter.
        dropdownlist1=dropdown1;
        mViewHolder.search_text.setHint("");
        // Appending an empty string turns a null s into the text null. The text is set before the
        // watcher is added, so it does not filter anything, and the first list shown is branch
        // exactly as passed.
        mViewHolder.search_text.setText(s + "");
        mViewHolder.search_text.setSelection(mViewHolder.search_text.getText().length());
        Log.i("TAG", "CustomDialogAlternateEmp: " + branch.size());
        mViewHolder.icon_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // setText also fires the text watcher registered below, which runs the same
                // rebuild for the empty text.
                mViewHolder.search_text.setText("");
                search = mViewHolder.search_text.getText().toString().toLowerCase();
                if (search.equalsIgnoreCase("")) {
                    mViewHolder.icon_cancel.setVisibility(View.GONE);
                } else {
                    mViewHolder.icon_cancel.setVisibility(View.VISIBLE);
                }
                branch.clear();
                selected_list.clear();
                // An empty search keeps every entry. Otherwise an entry is kept when its lowercase
                // form contains the lowercased search. For example, search th keeps North and
                // South but drops East.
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
                // Parts are not trimmed. With a selection of North, South, the second part is "
                // South" with a leading space, and it matches no entry named South.
                String[] parts = dropdown.split(",");
                for (int i = 0; i < parts.length; i++) {
                    split.add(parts[i]);
                }
                // Mark entries already present in the comma-separated selection
                for (int j=0; j<branch.size();j++) {
                    for (int i=0; i<split.size();i++)
                    {
                        // The comparison covers the whole entry and ignores case. With branch
                        // [North, South] and selection south,West, only index 1 is set, giving
                        // [false, true].
                        if (branch.get(j).equalsIgnoreCase(split.get(i)))
                        {
                            selected_list.set(j,true);
                        }
                    }
                }
                madapter = new SuboredintDropAdapter(context, branch,dropdownlist);
                mViewHolder.branch_list.setAdapter(madapter);
            }
        });

        mViewHolder.search_text.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                Log.i("TAG", "orderhistorylist: " + branch.size());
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
                madapter = new SuboredintDropAdapter(context, branch,dropdownlist);
                mViewHolder.branch_list.setAdapter(madapter);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mViewHolder.done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The intent carries only its action and no extras. LocalBroadcastManager delivers
                // it only to receivers registered in this app process for that action.
                Intent intent = new Intent("OutStandingReportSearch");
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            }
        });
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
        madapter = new SuboredintDropAdapter(context, branch,dropdownlist);
        mViewHolder.branch_list.setAdapter(madapter);
    }

    @Override
    public void onClick(View view) {
        // Forwards the label of the clicked view, which must be a Button or the cast throws
        // ClassCastException. Nothing is forwarded until setClickListener has supplied a listener.
        if (mListener != null) {
            mListener.onClick(((Button) view).getText().toString());
        }
    }

    public void setClickListener(OnClickCustomButtonListener listener) {
        mListener = listener;
    }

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
