/*
 * Shows a searchable employee picker in a bubble dialog anchored at the top. The caller's
 * empdomenlist is the adapter's data. On every text change it is cleared and refilled in place
 * from response, so the caller's list holds the current matches. Each change also builds a new
 * ExpensePersonalEmpAdapter over that list. Any Button routed to onClick has its label forwarded
 * to the listener given to setClickListener.
 */
package com.cs.ess.SearchDialogs;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.cs.ess.Adapter.ExpensePersonalEmpAdapter;
import com.cs.ess.Models.ExpensePersonalEmpResponse;
import com.cs.ess.R;
import com.xujiaji.happybubble.BubbleDialog;

import java.util.ArrayList;

public class CustomDialogExpensePersonalEmp extends BubbleDialog implements View.OnClickListener {
    private OnClickCustomButtonListener mListener;
    private ViewHolder mViewHolder;
    PopupWindow popupWindow;
    /**
     * Last query, lowercased. It is overwritten on each text change.
     */
    String search;
    /**
     * Replaced by a new adapter on each text change, not notified of changes.
     */
    ExpensePersonalEmpAdapter madapter1;

    public CustomDialogExpensePersonalEmp(Context context, ArrayList<String> empdomenlist,
                                          ArrayList<ExpensePersonalEmpResponse> response, Activity activity) {
        super(context);
        setTransParentBackground();

        setPosition(Position.TOP);
        View view = LayoutInflater.from(context).inflate(R.layout.search_list_bubble, null);

        mViewHolder = new ViewHolder(view);

        addContentView(view);


        // Forces the soft keyboard open and focuses the search box. If the service is null, the
        // dialog opens without either.
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
            mViewHolder.search_text.requestFocus();
        }


        mViewHolder.search_text.setHint("Please enter Personal no.");


        Log.i("TAG", "CustomDialogAlternateEmp: " + empdomenlist.size());

        mViewHolder.search_text.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Log.i("TAG", "orderhistorylist: " + empdomenlist.size());
                // Matching ignores case: the query, the employee number and the name are all
                // lowercased. Example: typing "E12" gives "e12". This matches number "E1203" with
                // name "Test User" and adds "E1203 - Test User".
                search = mViewHolder.search_text.getText().toString().toLowerCase();
                // This empties the caller's list object itself. Rows come back only from response,
                // which is never changed here, so each keystroke filters the full set again.
                empdomenlist.clear();
                for (int i = 0; i < response.size(); i++) {
                    if (!search.equals("")) {
                        if (response.get(i).getEmployeeNumber().toLowerCase().contains(search)|| response.get(i).getEmployeeName().toLowerCase().contains(search)) {
                            empdomenlist.add(response.get(i).getEmployeeNumber()+" - "+response.get(i).getEmployeeName());
                        }
                    } else {
                        empdomenlist.add(response.get(i).getEmployeeNumber()+" - "+response.get(i).getEmployeeName());
                    }
                }


                madapter1 = new ExpensePersonalEmpAdapter(context, empdomenlist);

                mViewHolder.branch_list.setAdapter(madapter1);


            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        // Before any typing, the caller's list is shown as passed in, without this class's number
        // and name format applied.
        madapter1 = new ExpensePersonalEmpAdapter(context, empdomenlist);

        mViewHolder.branch_list.setAdapter(madapter1);

    }

    public interface OnClickCustomButtonListener {
        public void onClick(String item);
    }

    @Override
    public void onClick(View v) {
        // With no listener set, clicks are dropped. The view must be a Button, or the cast throws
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

        public ViewHolder(View view) {
            search_text = view.findViewById(R.id.search_text);
            branch_list = view.findViewById(R.id.branch_list);
        }
    }

}
