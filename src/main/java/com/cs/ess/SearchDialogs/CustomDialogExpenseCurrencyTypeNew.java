/*
 * Shows a searchable currency picker in a bubble dialog anchored at the top. The caller's list is
 * the adapter's data. On every text change it is cleared and refilled in place from
 * currencyDetailsResponses, so the caller sees the filtered rows afterwards. Each change also
 * builds a new ExpenseLineCurrencyNewAdapter over that same list. Any Button routed to onClick has
 * its label forwarded to the listener given to setClickListener.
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

import com.cs.ess.Adapter.ExpenseLineCurrencyNewAdapter;
import com.cs.ess.Models.CurrencyDetailsResponse;
import com.cs.ess.R;
import com.xujiaji.happybubble.BubbleDialog;

import java.util.ArrayList;

public class CustomDialogExpenseCurrencyTypeNew extends BubbleDialog implements View.OnClickListener {
    private OnClickCustomButtonListener mListener;
    private ViewHolder mViewHolder;
    /**
     * Last query, lowercased. It is overwritten on each text change and read only inside the
     * watcher.
     */
    String search;
    /**
     * Replaced by a new adapter on each text change, not notified of changes.
     */
    ExpenseLineCurrencyNewAdapter madapter;

    public CustomDialogExpenseCurrencyTypeNew(Activity context, ArrayList<String> list,
                                              ArrayList<CurrencyDetailsResponse> currencyDetailsResponses, String name) {
        super(context);
        setTransParentBackground();

        setPosition(Position.TOP);
        View view = LayoutInflater.from(context).inflate(R.layout.search_list_bubble, null);

        mViewHolder = new ViewHolder(view);

        addContentView(view);


        // Forces the soft keyboard open and focuses the search box. If the service is null,
        // neither happens, and the dialog still opens.
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
            mViewHolder.search_text.requestFocus();
        }


        mViewHolder.search_text.setHint("Please enter Curreny Type");


        Log.i("TAG", "CustomDialogAlternateEmp: " + list.size());

        mViewHolder.search_text.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Log.i("TAG", "orderhistorylist: " + list.size());
                // Matching ignores case because the query, each name and each currency code are
                // all lowercased. Example: typing "US" gives "us". This matches name "US Dollar"
                // with currency "USD", and the row "US Dollar - USD" is added.
                search = mViewHolder.search_text.getText().toString().toLowerCase();
                // This empties the caller's own list object. Rows are then rebuilt from
                // currencyDetailsResponses, which is never changed here, so earlier filters are
                // not lost.
                list.clear();
                for (int i = 0; i < currencyDetailsResponses.size(); i++) {
                    if (!search.equals("")) {
                        if (currencyDetailsResponses.get(i).getName().toLowerCase().contains(search)||currencyDetailsResponses.get(i).getCurrency().toLowerCase().contains(search)) {
                            list.add(currencyDetailsResponses.get(i).getName()+" - "+currencyDetailsResponses.get(i).getCurrency());
                        }
                    } else {
                        list.add(currencyDetailsResponses.get(i).getName()+" - "+currencyDetailsResponses.get(i).getCurrency());
                    }
                }


                madapter = new ExpenseLineCurrencyNewAdapter(context, list);

                mViewHolder.branch_list.setAdapter(madapter);


            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        // Until the first text change, the list shows exactly what the caller passed in. This
        // class has not filtered or formatted it yet.
        madapter = new ExpenseLineCurrencyNewAdapter(context, list);

        mViewHolder.branch_list.setAdapter(madapter);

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
