/*
 * Shows a bubble dialog with a search box that filters a list of places by their airport name. The
 * field is prefilled with the starting text, and each edit rebuilds the caller's branch list as
 * "airport - country" strings. A new adapter, which also receives the caller's position, is set on
 * the list after each rebuild.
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

import com.cs.ess.Adapter.PlaceDetailsAdapter;
import com.cs.ess.Models.PlaceResponse;
import com.cs.ess.R;
import com.xujiaji.happybubble.BubbleDialog;

import java.util.ArrayList;

public class CustomDialogPlaces extends BubbleDialog implements View.OnClickListener {
    private ViewHolder mViewHolder;
    PlaceDetailsAdapter madapter;
    private OnClickCustomButtonListener mListener;
    String search;
    /**
     * branch is cleared and refilled in place, so the caller's list object changes.
     * currencyDetailsResponses is the source list that each rebuild reads.
     */
    public CustomDialogPlaces(final Context context, final ArrayList<String> branch, final ArrayList<PlaceResponse> currencyDetailsResponses, String s, int position){
        super(context);
        setTransParentBackground();
        setPosition(Position.TOP);
        View view = LayoutInflater.from(context).inflate(R.layout.search_list_bubble1, null);
        mViewHolder = new ViewHolder(view );
        addContentView(view);
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if(imm!=null){
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,0);
            mViewHolder.search_text.requestFocus();
        }
        mViewHolder.search_text.setHint("Please enter place name");
        // This runs before the watcher is added, so the prefilled text does not filter the list.
        // The first list shown is branch as passed.
        mViewHolder.search_text.setText(s+"");
        mViewHolder.search_text.setSelection(mViewHolder.search_text.getText().length());
        Log.i("TAG", "CustomDialogAlternateEmp: "+branch.size());

        mViewHolder.search_text.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                Log.i("TAG", "orderhistorylist: "+branch.size());
                search = mViewHolder.search_text.getText().toString().toLowerCase();
                branch.clear();
                // Only getAIRPORT() is matched, without regard to case, while the country is added
                // just for display. For example, search lon keeps an entry with airport London and
                // country UK and adds "London - UK". An empty search keeps every place.
                for (int j=0; j<currencyDetailsResponses.size(); j++)
                {
                    if (!search.equals(""))
                    {
                        if (currencyDetailsResponses.get(j).getAIRPORT().toLowerCase().contains(search))
                        {
                            branch.add(currencyDetailsResponses.get(j).getAIRPORT()+" - "+currencyDetailsResponses.get(j).getCountry());

                        }
                    }else {
                        branch.add(currencyDetailsResponses.get(j).getAIRPORT()+" - "+currencyDetailsResponses.get(j).getCountry());
                    }

                }
                // The adapter is rebuilt with the unchanged position argument each time.
                madapter = new PlaceDetailsAdapter(context, branch,position);
                mViewHolder.branch_list.setAdapter(madapter);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        madapter = new PlaceDetailsAdapter(context, branch,position);
        mViewHolder.branch_list.setAdapter(madapter);
    }

    @Override
    public void onClick(View view) {
        if(mListener!=null){
            // The clicked view must be a Button, or the cast throws.
            mListener.onClick(((Button)view).getText().toString());
        }
    }
    public void setClickListener(OnClickCustomButtonListener listener){
        mListener = listener;
    }
    private static class ViewHolder{
        EditText search_text;
        ListView branch_list;
        public ViewHolder(View view){

            search_text=(EditText)view.findViewById(R.id.search_text);
            branch_list = (ListView) view.findViewById(R.id.branch_list);

        }

    }
    public interface OnClickCustomButtonListener{
        void onClick(String text);
    }


}
