/*
 * Shows a searchable bubble dialog of currencies, filtered as the user types. The constructor
 * inflates search_list_bubble, forces the keyboard up, prefills the search field with currency_,
 * attaches a TextWatcher and binds a CurrencyDetailsAdapter to the caller's names list. Each text
 * change rebuilds names in place from currencyDetailsResponses as "name - code" strings and swaps
 * in a new adapter, so the caller's list is shared and rewritten. onClick separately forwards a
 * Button's label to the listener from setClickListener.
 */
package com.cs.ess.SearchDialogs;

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

import com.cs.ess.Adapter.CurrencyDetailsAdapter;
import com.cs.ess.Models.CurrencyDetailsResponse;
import com.cs.ess.R;
import com.xujiaji.happybubble.BubbleDialog;

import java.util.ArrayList;

public class CustomDialogCurrencyType extends BubbleDialog implements View.OnClickListener {
    private OnClickCustomButtonListener mListener;
    private ViewHolder mViewHolder;
    String search;
    CurrencyDetailsAdapter madapter;

    public interface OnClickCustomButtonListener {
        void onClick(String option_selected);
    }

    public CustomDialogCurrencyType(Context context, ArrayList<String> names, ArrayList<CurrencyDetailsResponse> currencyDetailsResponses, String currency_) {
        super(context);
        setTransParentBackground();
        setPosition(Position.TOP);
        View mView = LayoutInflater.from(context).inflate(R.layout.search_list_bubble, null);
        mViewHolder = new ViewHolder(mView);


        addContentView(mView);

       // Forces the soft keyboard open and focuses the search field; if the input service is null,
       // neither step happens.
       InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            {
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                mViewHolder.search_text.requestFocus();
            }
        }
        mViewHolder.search_text.setHint("Please enter Curreny Type");
        // String concatenation turns a null currency_ into the text "null". setSelection then
        // places the cursor after the prefilled text so typing appends to it.
        mViewHolder.search_text.setText(""+currency_);
        mViewHolder.search_text.setSelection(mViewHolder.search_text.getText().length());

        Log.i("TAG", "CustomDialogAlternateEmp: "+names.size());

        // The watcher is added after setText, so the prefilled currency does not filter the list.
        // The first filtering happens on the user's first edit.
        mViewHolder.search_text.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                Log.i("TAG", "orderhistorylist: "+names.size());
                search= mViewHolder.search_text.getText().toString().toLowerCase();
                // Empties the caller's list and rebuilds it from the full currencyDetailsResponses
                // each time, so deleting characters widens the results again.
                names.clear();
                for (int k=0;k<currencyDetailsResponses.size();k++){
                    if (!search.equals("")) {
                        // Matches the lowercased query against either the name or the code. For
                        // example, "eur" matches name "Euro" with code "EUR" and adds "Euro -
                        // EUR". An empty query adds every entry in source order.
                        if ((currencyDetailsResponses.get(k).getName().toLowerCase().contains(search))
                                || (currencyDetailsResponses.get(k).getCurrency().toLowerCase().contains(search))) {
                            names.add(currencyDetailsResponses.get(k).getName() + " - " + currencyDetailsResponses.get(k).getCurrency());
                        }
                    }else {
                        names.add(currencyDetailsResponses.get(k).getName() + " - " + currencyDetailsResponses.get(k).getCurrency());
                    }

                }
                // Builds a fresh adapter over the rebuilt list on every change rather than
                // notifying the existing one.
                madapter = new CurrencyDetailsAdapter(context, names);
                mViewHolder.branch_list.setAdapter(madapter);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // The initial list is names as the caller supplied it, unfiltered by the prefilled text.
        madapter=new CurrencyDetailsAdapter(context,names);
        mViewHolder.branch_list.setAdapter(madapter);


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
     * Sends the clicked Button's label to the listener. If no listener is set, nothing happens; a
     * view that is not a Button throws on the cast.
     */
    @Override
    public void onClick(View v) {
        if (mListener != null) {
            mListener.onClick(((Button) v).getText().toString());
        }
    }

    public void setClickListener(OnClickCustomButtonListener listener) {
        this.mListener = listener;
    }
}
