/*
 * Shows a bubble dialog for picking a currency, filtering a list of "name - currency" labels as
 * the user types. The caller's string list is shared state, cleared and rebuilt from the currency
 * details on every text change, with a new adapter bound each time. A query matches on either the
 * name or the currency value, so users can search by either.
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

import com.cs.ess.Adapter.BTR_Amend_CurrencyDetailsAdapter;
import com.cs.ess.Models.CurrencyDetailsResponse;
import com.cs.ess.R;
import com.xujiaji.happybubble.BubbleDialog;

import java.util.ArrayList;

public class CustomDialogBTRAmendCurrencyType extends BubbleDialog implements View.OnClickListener {
    /**
     * Rebuilt on every text change and bound to the list.
     */
    BTR_Amend_CurrencyDetailsAdapter madapter;

    /**
     * Receives button labels from onClick once set; null until then.
     */
    private OnClickCustomButtonListener mListener;
    private CustomDialogBTRAmendCurrencyType.ViewHolder mViewHolder;

    /**
     * Lowercased copy of the search text, refreshed on each change.
     */
    String search;


    /**
     * ListView is the caller's list and is mutated in place; currencyDetailsResponses is read-only
     * here and is the full source for each rebuild.
     */
    public CustomDialogBTRAmendCurrencyType(final Context context, final ArrayList<String> ListView,
                                            final ArrayList<CurrencyDetailsResponse> currencyDetailsResponses, String text) {
        super(context);
        setTransParentBackground();
        setPosition(BubbleDialog.Position.TOP);
        View content = LayoutInflater.from(context).inflate(R.layout.search_list_bubble, null);
        mViewHolder = new CustomDialogBTRAmendCurrencyType.ViewHolder(content);
        addContentView(content);

        // Shows the keyboard and focuses the search field when the input service exists.
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
            mViewHolder.search_text.requestFocus();
        }

        mViewHolder.search_text.setHint("Please enter Curreny Type");
        // The prefill is applied before the watcher is registered, so the first list is shown as
        // the caller provided it.
        mViewHolder.search_text.setText("" + text);
        mViewHolder.search_text.setSelection(mViewHolder.search_text.getText().length());

        Log.i("TAG", "CustomDialogAlternateEmp: " + ListView.size());
        mViewHolder.search_text.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Log.i("TAG", "orderhistorylist: " + ListView.size());
                search = mViewHolder.search_text.getText().toString().toLowerCase();
                // Starting from an empty list and scanning the full source means the results
                // always match only the current query.
                ListView.clear();
                for (int gh = 0; gh < currencyDetailsResponses.size(); gh++) {
                    if (!search.equals("")) {
                        // An entry is kept if the query appears in its name or its currency,
                        // ignoring case: for name "Euro" and currency "EUR", both "eur" and "ro"
                        // match, giving the label "Euro - EUR".
                        if (currencyDetailsResponses.get(gh).getName().toLowerCase().contains(search) ||
                                currencyDetailsResponses.get(gh).getCurrency().toLowerCase().contains(search)) {
                            ListView.add(currencyDetailsResponses.get(gh).getName()+" - "+currencyDetailsResponses.get(gh).getCurrency());
                        }
                    } else {
                        // With an empty query every entry is added, using the same "name -
                        // currency" label format as the matches.
                        ListView.add(currencyDetailsResponses.get(gh).getName()+" - "+currencyDetailsResponses.get(gh).getCurrency());
                    }
                }

                // A new adapter is bound on each keystroke instead of notifying the old one.
                madapter = new BTR_Amend_CurrencyDetailsAdapter(context, ListView
                );
                mViewHolder.branch_list.setAdapter(madapter);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        // Binds the caller's list unfiltered before any typing.
        madapter = new BTR_Amend_CurrencyDetailsAdapter(context, ListView
        );
        mViewHolder.branch_list.setAdapter(madapter);

    }

    /**
     * Forwards the clicked Button's label to the listener when one is set; a non-Button view fails
     * the cast.
     */
    @Override
    public void onClick(View v) {
        if (mListener != null) {
            Button b = (Button) v;
            String buttonText = b.getText().toString();
            mListener.onClick(buttonText);
        }
    }

    public void setClickListener(CustomDialogBTRAmendCurrencyType.OnClickCustomButtonListener listener) {
        this.mListener = listener;
    }


    public interface OnClickCustomButtonListener {
        void onClick(String data);
    }

    /**
     * Resolves the search field and list view once from the inflated layout.
     */
    private static class ViewHolder {
        EditText search_text;
        ListView branch_list;

        public ViewHolder(View v) {
            this.search_text = (EditText) v.findViewById(R.id.search_text);
            this.branch_list = (ListView) v.findViewById(R.id.branch_list);
        }
    }

}
