/*
 * Shows a searchable employee list in a bubble dialog, with a clear icon and a done button. The
 * caller's list is the visible data. On every query change it is cleared and refilled in place
 * from employeeDetails, and the static selected_list is rebuilt beside it with one flag per row. A
 * flag is true where the row equals an entry of the comma-separated static dropdownlist1. Both
 * statics belong to the class, so building a dialog resets state that any other reader sees. The
 * done button only sends a local broadcast.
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
import com.cs.ess.Adapter.MSSLeaveCalAdapter;
import com.cs.ess.R;
import com.xujiaji.happybubble.BubbleDialog;

import java.util.ArrayList;

public class CustomDialogLeaveCalSearch extends BubbleDialog implements View.OnClickListener {
    private OnClickCustomButtonListener mListener;
    private ViewHolder mViewHolder;

    String search;
    MSSLeaveCalAdapter madapter;
    AlternateEmpAdapter madapter1;
    /**
     * One flag per row of the visible list, at the same index. Every rebuild first clears it, then
     * adds false for each row, then marks matches true, so its size always equals the list's size
     * after a rebuild.
     */
    public static ArrayList<Boolean> selected_list = new ArrayList<>();
    /**
     * Comma-separated selected entries, taken from the constructor's SelectedlistItem. It must be
     * non-null, or split throws NullPointerException.
     */
    public static  String dropdownlist1 ;

    public CustomDialogLeaveCalSearch(Context context, ArrayList<String> list, ArrayList<String> employeeDetails, String name, boolean isDateSame, String SelectedlistItem) {
        super(context);
        setTransParentBackground();

        setPosition(Position.TOP);
        View view = LayoutInflater.from(context).inflate(R.layout.search_list_bubble2, null);

        mViewHolder = new ViewHolder(view);

        addContentView(view);

        // This is cleared again before the initial rebuild below. Both clears leave no flags from
        // an earlier dialog.
        selected_list.clear();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
            mViewHolder.search_text.requestFocus();
        }

        dropdownlist1 = SelectedlistItem;
        mViewHolder.search_text.setHint("");
        // The watcher is attached only further down, so this pre-fill does not filter the list.
        // Concatenating with "" turns a null name into the text "null".
        mViewHolder.search_text.setText("" + name);
        // Puts the cursor after the pre-filled text so typing appends to it.
        mViewHolder.search_text.setSelection(mViewHolder.search_text.getText().length());

        Log.i("TAG", "CustomDialogAlternateEmp: " + list.size());

        mViewHolder.icon_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty query hides the icon and restores every employee, with selections
                // reapplied from dropdownlist1.
                mViewHolder.search_text.setText("");
                search = mViewHolder.search_text.getText().toString().toLowerCase();

                if (search.equalsIgnoreCase("")) {
                    mViewHolder.icon_cancel.setVisibility(View.GONE);
                } else {
                    mViewHolder.icon_cancel.setVisibility(View.VISIBLE);
                }

                // The caller's list object is emptied and refilled. employeeDetails is the
                // unchanged source.
                list.clear();
                selected_list.clear();
                for (int i = 0; i < employeeDetails.size(); i++) {
                    if (!search.equals("")) {
                        if (employeeDetails.get(i).toLowerCase().contains(search)) {
                            list.add(employeeDetails.get(i));
                        }
                    } else {
                        list.add(employeeDetails.get(i));
                    }
                }

                // Holds the entries of dropdownlist1 as separate strings for matching.
                ArrayList<String> list1 = new ArrayList<>();

                for (int i = 0; i < list.size(); i++) {
                    selected_list.add(false);
                }

                // Pieces are not trimmed. Example: "Ann,Bob" yields "Ann" and "Bob", but "Ann,
                // Bob" yields " Bob", which matches only a row with that leading space.
                String[] strSplit = dropdownlist1.split(",");
                for (int i = 0; i < strSplit.length; i++) {
                    list1.add(strSplit[i]);
                }


                // Each row is compared with every entry, so the cost is rows times entries. A row
                // is flagged if any entry equals it, ignoring case, so duplicate entries do no
                // harm.
                for (int i = 0; i < list.size(); i++) {
                    for (int j = 0; j < list1.size(); j++) {

                        if (list.get(i).equalsIgnoreCase(list1.get(j))) {
                            selected_list.set(i, true);
                        }
                    }
                }

                madapter = new MSSLeaveCalAdapter(context, list, employeeDetails);
                mViewHolder.branch_list.setAdapter(madapter);


            }
        });


        mViewHolder.search_text.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Log.i("TAG", "orderhistorylist: " + list.size());
                // Filtering is a case-insensitive substring test on the whole employee string.
                search = mViewHolder.search_text.getText().toString().toLowerCase();

                // The clear icon shows only while there is text to clear.
                if (search.equalsIgnoreCase("")) {
                    mViewHolder.icon_cancel.setVisibility(View.GONE);
                } else {
                    mViewHolder.icon_cancel.setVisibility(View.VISIBLE);
                }

                list.clear();
                // The flags must be rebuilt whenever the list is, or the indices would refer to
                // the wrong rows.
                selected_list.clear();
                for (int i = 0; i < employeeDetails.size(); i++) {
                    if (!search.equals("")) {
                        if (employeeDetails.get(i).toLowerCase().contains(search)) {
                            list.add(employeeDetails.get(i));
                        }
                    } else {
                        list.add(employeeDetails.get(i));
                    }
                }

                ArrayList<String> list1 = new ArrayList<>();

                for (int i = 0; i < list.size(); i++) {
                    selected_list.add(false);
                }

                // The same selection set applies after every filter. Example: with dropdownlist1
                // "Ann,Bob" and a filter leaving rows [Bob, Bobby], the flags become [true,
                // false].
                String[] strSplit = dropdownlist1.split(",");
                for (int i = 0; i < strSplit.length; i++) {
                    list1.add(strSplit[i]);
                }


                for (int i = 0; i < list.size(); i++) {
                    for (int j = 0; j < list1.size(); j++) {

                        if (list.get(i).equalsIgnoreCase(list1.get(j))) {
                            selected_list.set(i, true);
                        }
                    }
                }

                // A new adapter is built each time. It also receives the full employeeDetails as
                // well as the filtered list.
                madapter = new MSSLeaveCalAdapter(context, list, employeeDetails);
                mViewHolder.branch_list.setAdapter(madapter);

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        mViewHolder.done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {



                // Sends a local broadcast with action "leaveReportSearch" and no extras. This
                // handler does not dismiss the dialog itself.
                Intent intent = new Intent("leaveReportSearch");
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);



            }
        });

        // The initial rebuild runs on the list as passed in, not filtered by the pre-filled name.
        // The rebuild steps match those in the watcher.
        selected_list.clear();
        ArrayList<String> list1 = new ArrayList<>();

        for (int i = 0; i < list.size(); i++) {
            selected_list.add(false);
        }

        String[] strSplit = dropdownlist1.split(",");
        for (int i = 0; i < strSplit.length; i++) {
            list1.add(strSplit[i]);
        }


        for (int i = 0; i < list.size(); i++) {
            for (int j = 0; j < list1.size(); j++) {

                if (list.get(i).equalsIgnoreCase(list1.get(j))) {
                    selected_list.set(i, true);
                }
            }
        }


        madapter = new MSSLeaveCalAdapter(context, list, employeeDetails);
        mViewHolder.branch_list.setAdapter(madapter);
    }


    public interface OnClickCustomButtonListener {
        public void onClick(String item);
    }

    @Override
    public void onClick(View v) {
        // With no listener set, clicks are ignored. The view must be a Button, or the cast throws
        // ClassCastException.
        if (mListener != null) {
            mListener.onClick(((Button) v).getText().toString());
        }
    }

    public void setClickListener(OnClickCustomButtonListener listener) {
        this.mListener = listener;
    }

    private static class ViewHolder {

        EditText search_text;
        ListView branch_list;
        TextView done;
        ImageView icon_cancel;
        public ViewHolder(View view) {

            search_text = view.findViewById(R.id.search_text);
            branch_list = view.findViewById(R.id.branch_list);
            done = view.findViewById(R.id.done);
            icon_cancel = view.findViewById(R.id.icon_cancel);
        }
    }

}
