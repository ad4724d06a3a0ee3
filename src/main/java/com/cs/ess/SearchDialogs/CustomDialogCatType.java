/*
 * Shows a searchable bubble dialog listing expense category names, filtered as the user types. The
 * constructor inflates search_list_bubble, forces the soft keyboard up and focuses the search
 * field, then binds an ExpenseCatTypeAdapter to the caller's names list. Each text change rebuilds
 * that same list from expensecatResponses and swaps in a fresh adapter. The caller's names list is
 * therefore shared state that this dialog rewrites in place. onClick separately forwards a
 * Button's label to the listener from setClickListener.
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

import com.cs.ess.Adapter.ExpenseCatTypeAdapter;
import com.cs.ess.Models.ExpenseCatResponse;
import com.cs.ess.R;
import com.xujiaji.happybubble.BubbleDialog;

import java.util.ArrayList;

public class CustomDialogCatType extends BubbleDialog implements View.OnClickListener {
    private OnClickCustomButtonListener mListener;
    private ViewHolder mViewHolder;
    String search;
    ExpenseCatTypeAdapter madapter1;

    public interface OnClickCustomButtonListener {
        void onClick(String option_selected);
    }

    public CustomDialogCatType(Context context, ArrayList<String> names, ArrayList<ExpenseCatResponse> expensecatResponses, Activity expenseAddActivity) {
        super(context);
        setTransParentBackground();
        setPosition(Position.TOP);
        View mView = LayoutInflater.from(context).inflate(R.layout.search_list_bubble, null);
        mViewHolder = new ViewHolder(mView);


        addContentView(mView);

       // Shows the keyboard with SHOW_FORCED and focuses the search field, so typing can start as
       // soon as the dialog opens. If the service is unavailable, both steps are skipped.
       InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            {
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                mViewHolder.search_text.requestFocus();
            }
        }
        mViewHolder.search_text.setHint("Please enter category name");


        mViewHolder.search_text.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                Log.i("TAG", "orderhistorylist: "+names.size());
                search= mViewHolder.search_text.getText().toString().toLowerCase();
                // Clears the caller's own list before refilling it, so the caller sees the
                // filtered contents as well. Each keystroke starts again from expensecatResponses
                // rather than narrowing the previous result.
                names.clear();
                for (int k=0;k<expensecatResponses.size();k++){
                    if (!search.equals("")) {
                        if ((expensecatResponses.get(k).getExpenseCategory().toLowerCase().contains(search))) {
                            names.add(expensecatResponses.get(k).getExpenseCategory());
                        }
                    }else {
                        names.add(expensecatResponses.get(k).getExpenseCategory());
                    }

                }
                // A new adapter is created on every keystroke instead of notifying the old one, so
                // any state held by the previous adapter is lost.
                madapter1 = new ExpenseCatTypeAdapter(context, names);
                mViewHolder.branch_list.setAdapter(madapter1);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // The first display uses names exactly as the caller passed it. Filtering only begins
        // after the first text change.
        madapter1=new ExpenseCatTypeAdapter(context,names);
        mViewHolder.branch_list.setAdapter(madapter1);


    }


    private static class ViewHolder {
        EditText search_text;
        ListView branch_list;

        public ViewHolder(View mView) {
            search_text=(EditText) mView.findViewById(R.id.search_text);
            branch_list= (ListView) mView.findViewById(R.id.branch_list);
        }
    }

    /**
     * Forwards the clicked Button's label to the listener if one is set. A view that is not a
     * Button would fail the cast.
     */
    @Override
    public void onClick(View v) {
        if (mListener != null) {
            mListener.onClick(((Button) v).getText().toString());
        }
    }

    PopupWindow popupWindow;
    public void setClickListener(OnClickCustomButtonListener listener) {
        this.mListener = listener;
    }
}
