/*
 * Binds one benefit_contract_list row per element of the list it is given. The adapter keeps the
 * caller's list itself, not a copy, so changes to that list show once the caller notifies the
 * adapter.
 */
package com.cs.ess.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cs.ess.Models.BenefitContractResponse;
import com.cs.ess.R;
import com.cs.ess.Utils.Constants;

import java.util.ArrayList;

/**
 * Shows the allowance and deduction lines of the benefit contract: name, amount with currency,
 * percent and how often it is paid.
 */
public class BenefitContractAdapter extends RecyclerView.Adapter<BenefitContractAdapter.MyViewHolder> {

    private Context context;
    private ArrayList<BenefitContractResponse> benefitContractLines = new ArrayList<>();

    public BenefitContractAdapter(Context context, ArrayList<BenefitContractResponse> benefitContractLines) {
        this.context = context;
        this.benefitContractLines = benefitContractLines;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent and attachToRoot false applies the row's layout params without
        // adding the row, because the RecyclerView adds it itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.benefit_contract_list, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        BenefitContractResponse line = benefitContractLines.get(position);
        // Concatenating with an empty string turns the value into text, and a null value shows as
        // the word null.
        holder.allowance.setText("" + line.getAllowancededuction());
        // The amount is formatted by Constants.priceFormat1, then followed by a space and the
        // currency code.
        holder.amount.setText(Constants.priceFormat1.format(line.getAmount()) + " " + line.getCURRENCYCODE());
        // A percent of 5 shows as 5 %.
        holder.percent.setText(line.getPERCENT() + " %");
        holder.deserved_every.setText("" + line.getDESERVEDEVERY());
    }

    @Override
    public int getItemCount() {
        return benefitContractLines.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView allowance, amount, percent, deserved_every;

        public MyViewHolder(View itemView) {
            super(itemView);
            allowance = (TextView) itemView.findViewById(R.id.allowance);
            amount = (TextView) itemView.findViewById(R.id.amount);
            percent = (TextView) itemView.findViewById(R.id.percent);
            deserved_every = (TextView) itemView.findViewById(R.id.deserved_every);
        }
    }
}
